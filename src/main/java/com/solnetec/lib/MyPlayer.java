/*
 * A full-screen video player screen that plays a link passed in the launching intent's extras in a
 * VideoView, with an overlay of controls (play/pause, rewind, fast forward, seek bar, time labels)
 * plus the action bar title. Touches toggle the overlay, and a timed FADE_OUT message hides it
 * again. While the overlay is up and video is playing, SHOW_PROGRESS messages refresh the seek bar
 * and labels about once a second. The controlsShown and userSeeking flags, shared by the listeners
 * and the handler, decide whether those loops run. Playback errors go to the analytics tracker
 * and, for a known video id, to a server on a background thread; back and home ask for
 * confirmation before closing.
 */
package com.solnetec.lib;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.solnetec.config.AppConstants;
import com.solnetec.net.AdsUtils;
import com.solnetec.net.ServiceHandler;
import com.solnetec.net.UrlProvider;
import com.solnetec.translatorspro.R;
import com.solnetec.ui.UIApplication;

import java.util.Formatter;
import java.util.Locale;

public class MyPlayer extends Activity implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnTouchListener,
		RadioGroup.OnCheckedChangeListener {
	private VideoView videoView;
	private String videoUrl;
	private String strVideoId;
	private ProgressBar loadingBar;
	private ImageButton pauseButton;
	private ImageButton forwardButton;
	private ImageButton rewindButton;

	private LinearLayout controlGroup;

	/**
	 * Runs on a 0..1000 scale: primary progress is thousandths of the duration and secondary
	 * progress is the buffer percentage times ten.
	 */
	private ProgressBar seekBar;
	private TextView durationLabel;
	private TextView currentTimeLabel;
	/**
	 * timeBuilder and timeFormatter are shared by formatTime, which empties the builder on each
	 * call so the formatter writes only the latest time.
	 */
	StringBuilder timeBuilder;
	Formatter timeFormatter;
	// On screen title
	private ActionBar actionBar;
	private String videoName;
	private ImageButton nextButton;
	private ImageButton prevButton;
	private boolean hasQueue;// Query Queue
	private boolean isPlaylist; // Playlist

	/**
	 * Message codes handled by ControlHandler: FADE_OUT hides the overlay, SHOW_PROGRESS refreshes
	 * it and may schedule itself again.
	 */
	private static final int FADE_OUT = 1;
	private static final int SHOW_PROGRESS = 2;
	// Google Tracker
	protected UIApplication app;

	/**
	 * Set by showControls and cleared by hideControls; onTouch reads it to decide whether a tap
	 * shows or hides the overlay.
	 */
	private boolean controlsShown;
	/**
	 * True between start and stop of a seek-bar drag; while set, updateProgress returns 0 without
	 * touching the views and hideControls hides nothing.
	 */
	private boolean userSeeking;

	/**
	 * Created at field initialisation, so it posts to the looper of the thread that builds the
	 * activity.
	 */
	private Handler messageHandler = new ControlHandler(this);

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle instance) {

		super.onCreate(instance);

		// Window features must be requested before setContentView; the overlay feature lets the
		// video draw underneath the action bar.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		// keep the screen on
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_my_player_new);
		// Show title on actionbar
		actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true); // Display Icon Back
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#AA222222"))); // semi-transparent background
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// setHomeAsUpIndicator exists only from API 18, so older devices keep the default up
		// arrow.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			actionBar.setHomeAsUpIndicator(R.drawable.back); // Set my own icon
		}

		videoView = (VideoView) findViewById(R.id.videoview);
		loadingBar = (ProgressBar) findViewById(R.id.progressBar_player);

		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setOnTouchListener(this);

		controlGroup = (LinearLayout) findViewById(R.id.line_group_control);

		pauseButton = (ImageButton) findViewById(R.id.pause);
		if (pauseButton != null) {
			pauseButton.requestFocus();
			pauseButton.setOnClickListener(playPauseListener);
			pauseButton.setEnabled(true);
		}

		// fast forward
		forwardButton = (ImageButton) findViewById(R.id.ffwd);
		if (forwardButton != null) {
			forwardButton.setOnClickListener(forwardListener);
		}

		// rewind
		rewindButton = (ImageButton) findViewById(R.id.rew);
		if (rewindButton != null) {
			rewindButton.setOnClickListener(rewindListener);
		}
		nextButton = (ImageButton) findViewById(R.id.next);
		// Next and previous are hidden unless the playlist or queue flag is set.
		if (nextButton != null && !isPlaylist && !hasQueue) {
			nextButton.setVisibility(View.GONE);
		}
		prevButton = (ImageButton) findViewById(R.id.prev);
		if (prevButton != null && !isPlaylist && !hasQueue) {
			prevButton.setVisibility(View.GONE);
		}
		seekBar = (SeekBar) findViewById(R.id.new_mediacontroller_progress);
		if (seekBar != null) {
			if (seekBar instanceof SeekBar) {

				SeekBar seeker = (SeekBar) seekBar;
				seeker.setOnSeekBarChangeListener(seekListener);

			}
			// Matches the thousandths scale used by updateProgress and onProgressChanged.
			seekBar.setMax(1000);

		}

		durationLabel = (TextView) findViewById(R.id.time);
		currentTimeLabel = (TextView) findViewById(R.id.time_current);
		timeBuilder = new StringBuilder();
		timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
		Bundle data = getIntent().getExtras();
		// Extras VIDEO (the link), ID (used in error reports) and NAME (the title) are read
		// together; playback starts only when extras are present.
		if (data != null) {
			videoUrl = data.getString("VIDEO").toString();

			strVideoId = data.getString("ID").toString();
			videoName = data.getString("NAME").toString();
			actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>" + videoName
					+ " </font>"));

			if (videoUrl != null) {
				playVideoLink(videoUrl);
			}

		}

		// Used by confirmExit as the dialog's context and to finish this screen.
		activityRef = this;

		app = (UIApplication) getApplication();
		// Counts one more player opening in the ad counter each time this screen is created.
		AdsUtils.incrementPlayerAdCount(app);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only pauses when something is playing; onResume starts the view again on return.
		if (videoView != null){
			if (videoView.isPlaying()){
				videoView.pause();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (videoView != null) {
			videoView.start();
		}
		Log.d("VideoControllerView", "onResume"); //$NON-NLS-1$
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	protected void onStop() {
		super.onStop();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handledHere;
		// Back opens the confirmation dialog instead of leaving at once; closing happens only if
		// the user presses OK.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			handledHere = false;
		} else {
			handledHere = super.onKeyDown(keyCode, event);
		}

		return handledHere;

	}
	public void showControls(int timeout) {

		// The immediate refresh and focus change happen only on the hidden-to-shown transition; a
		// repeat call just reschedules the fade.
		if (controlsShown == false) {
			updateProgress();
			if (pauseButton != null) {
				pauseButton.requestFocus();
			}
			controlsShown = true; // Set as true
		}
		controlGroup.setVisibility(View.VISIBLE);
		actionBar.show(); // Show actionbar included title
		// Clearing the fullscreen flag brings the status bar back alongside the action bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// leave full screen
		// updates the state of the play/pause button
		updatePlayPauseButton();

		// Starts the progress loop; ControlHandler keeps it going only while controls are shown
		// and video plays.
		messageHandler.sendEmptyMessage(SHOW_PROGRESS);

		Message message = messageHandler.obtainMessage(FADE_OUT);
		// A timeout of 0 keeps the overlay up until something hides it. Otherwise any pending fade
		// is dropped first, so only the latest call counts: calls at 0 ms and 2000 ms with 3000
		// hide at 5000 ms.
		if (timeout != 0) {
			messageHandler.removeMessages(FADE_OUT);
			messageHandler.sendMessageDelayed(message, timeout);
		}

	}

	private static final class ControlHandler extends Handler {
		private final MyPlayer player;

		ControlHandler(MyPlayer mediaController) {
			this.player = mediaController;
		}

		public void handleMessage(Message msg) {
			// Messages may still arrive when there is no view to query, so they are ignored.
			if (player.videoView == null) {
				return;
			}

			int pos;
			switch (msg.what) {
			case FADE_OUT:
				player.hideControls();
				break;
			case SHOW_PROGRESS:
				pos = player.updateProgress();
				if (!player.userSeeking && player.controlsShown
						&& player.videoView.isPlaying()) {
					msg = obtainMessage(SHOW_PROGRESS);
					// schedule the next update at the next full second
					sendMessageDelayed(msg, 1000 - (pos % 1000));
				}
				break;
			}
		}
	}

	public void hideControls() {
		try {
			// Stops the progress loop before hiding, so no refresh runs on an invisible overlay.
			messageHandler.removeMessages(SHOW_PROGRESS);
		} catch (IllegalArgumentException ex) {
		}

		if (!userSeeking) {
			// While paused or stopped the overlay stays visible even after a fade timeout, so the
			// play button remains reachable.
			if (videoView.isPlaying()) {
				controlGroup.setVisibility(View.GONE);
				controlsShown = false;
				actionBar.hide(); // Hide actionbar included title
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);// full screen
			}
		}

	}

	/**
	 * Splits milliseconds into h:mm:ss or mm:ss: 3725000 ms is 3725 s, giving 1:02:05, while 65000
	 * ms gives 01:05.
	 */
	private String formatTime(int durationMs) {
		int totalSeconds = durationMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		timeBuilder.setLength(0);
		return hours > 0 ? timeFormatter.format("%d:%02d:%02d", hours,
				minutes, seconds).toString() : timeFormatter.format("%02d:%02d",
				minutes, seconds).toString();
	}

	/**
	 * Returns the current position in milliseconds, which ControlHandler uses to align its next
	 * tick.
	 */
	private int updateProgress() {
		if (videoView == null || userSeeking) {
			return 0;
		}
		int position = videoView.getCurrentPosition();
		int duration = videoView.getDuration();

		if (seekBar != null) {
			if (duration > 0) {
				// Multiplies in long so large positions do not overflow int; position 30000 with
				// duration 120000 gives 250.
				long pos = 1000L * position / duration;
				seekBar.setProgress((int) pos);
			}
			int percent = videoView.getBufferPercentage();
			// Buffer percent 0..100 scaled to the 0..1000 bar, so 40% becomes 400.
			seekBar.setSecondaryProgress(percent * 10);
		}

		if (durationLabel != null) {
			durationLabel.setText(formatTime(duration));
		}
		if (currentTimeLabel != null) {
			currentTimeLabel.setText(formatTime(position));
		}

		return position;
	}

	private View.OnClickListener playPauseListener = new View.OnClickListener() {
		// Toggles playback, refreshes the icon, then shows the overlay for another three seconds.
		public void onClick(View v) {
			if (videoView != null) {

				if (videoView.isPlaying()) {
					videoView.pause();
				} else {
					videoView.start();
				}
				updatePlayPauseButton();
			}
			showControls(3000);
		}
	};

	public void onCheckedChanged(RadioGroup g, int checkedId) {

	}

	public boolean onTouch(View v, MotionEvent event) {
		// Only the down event toggles, once per tap; returning true consumes the rest of the
		// gesture.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (controlsShown == false) {
				showControls(3000);
			} else {
				hideControls();
			}
		}
		return true;
	}

	// Playback errors
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Hides the spinner and sends a non-fatal exception hit that includes the link.
		loadingBar.setVisibility(View.GONE);
		String strMessage = AppConstants.VIDEO_ERROR_MESSAGE + " with linkVideo=" + videoUrl;

		UIApplication application = (UIApplication) getApplicationContext();
		Tracker crashTracker = application
				.getTracker(UIApplication.TrackerType.APP_TRACKER);
		HitBuilders.ExceptionBuilder builder = new HitBuilders.ExceptionBuilder();
		builder.setDescription("MyPlayer.onError(): " + strMessage);
		builder.setFatal(false);
		crashTracker.send(builder.build());

		// The server is told only for a non-null id other than "-1".
		if (strVideoId != null)
			if (!strVideoId.equals("-1"))
				new Thread(new VideoIdReporter()).start();
		// Returning false leaves the error unhandled here, so VideoView goes on with its own error
		// handling.
		return false;
	}

	public void onCompletion(MediaPlayer mp) {
		// Playback has stopped, so the fade timeout will not hide these controls.
		showControls(3000);
	}

	/**
	 * Called once the view has prepared the link; starts playback, syncs the icon and labels,
	 * shows the overlay, and drops the loading spinner.
	 */
	public void onPrepared(MediaPlayer mp) {
		if (videoView != null) {
			videoView.start();
		}
		updatePlayPauseButton();
		updateProgress();
		showControls(3000);
		loadingBar.setVisibility(View.GONE);
	}

	/**
	 * Runs the error query off the main thread because ServiceHandler.get makes a network request.
	 */
	final class VideoIdReporter implements Runnable {
		@Override
		public void run() {
			ServiceHandler.get(UrlProvider.errorQuery(strVideoId));
		}
	}

	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

		public void onStartTrackingTouch(SeekBar bar) {
			// A one-hour timeout keeps the overlay up for the whole drag; the progress loop is
			// stopped so it does not move the thumb under the finger.
			showControls(3600000);// 1hour

			userSeeking = true;
			messageHandler.removeMessages(SHOW_PROGRESS);
		}

		public void onProgressChanged(SeekBar bar, int progress,
				boolean fromuser) {
			// Only user-driven changes seek; the calls from updateProgress arrive with fromuser
			// false and are ignored.
			if (videoView == null || !fromuser) {
				return;
			}

			// Maps thousandths back to milliseconds in long arithmetic: duration 120000 and
			// progress 250 seek to 30000.
			long newposition = (videoView.getDuration() * (long) progress) / 1000;
			videoView.seekTo((int) newposition);

			if (currentTimeLabel != null) {
				currentTimeLabel.setText(formatTime((int) newposition));
			}

		}

		public void onStopTrackingTouch(SeekBar bar) {
			// Cleared before updateProgress, which would otherwise return early without refreshing
			// the views.
			userSeeking = false;
			updateProgress();
			updatePlayPauseButton();
			showControls(3000);

			messageHandler.sendEmptyMessage(SHOW_PROGRESS);
		}
	};

	private View.OnClickListener rewindListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (videoView == null) {
				return;
			}
			int pos = videoView.getCurrentPosition();
			// Steps back five seconds with no clamping here; the value goes to seekTo as is.
			pos -= 5000; // milliseconds
			videoView.seekTo(pos);
			updateProgress();
			showControls(3000);
		}
	};

	private View.OnClickListener forwardListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (videoView == null) {
				return;
			}

			int pos = videoView.getCurrentPosition();
			// Steps forward fifteen seconds, likewise passed to seekTo without clamping.
			pos += 15000; // milliseconds
			videoView.seekTo(pos);
			updateProgress();
			showControls(3000);
		}
	};

	private Activity activityRef;

	/**
	 * Shows the pause icon while playing and the play icon otherwise; callers invoke it after
	 * every state change.
	 */
	public void updatePlayPauseButton() {
		if (pauseButton == null || videoView == null) {
			return;
		}

		if (videoView.isPlaying()) {
			pauseButton.setImageResource(R.drawable.ic_media_pause);
		} else {
			pauseButton.setImageResource(R.drawable.ic_media_play);
		}
	}

	private Handler progressUpdater = new Handler() {

		public void handleMessage(Message msg) {
			if (videoView != null) {
				updateProgress();
			}
			sendEmptyMessageDelayed(0 /* don't care what's in the message */,
					500 /* in milliseconds */);
		}
	};

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action bar's up button asks for confirmation just like the back key.
		case android.R.id.home:
			confirmExit();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	protected void onDestroy() {
		super.onDestroy();

	}

	public void finish() {
		super.finish();
	}

	/**
	 * Builds the close dialog: OK finishes the activity, while Cancel or a touch outside only
	 * dismisses it.
	 */
	private void confirmExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activityRef);
		builder.setTitle("Do you want to close?");
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activityRef.finish();
					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}

	// load the given link into the video view
	private void playVideoLink(String link) {
		// Preparation is asynchronous; playback begins in onPrepared, and a parse or setup
		// exception is only printed.
		try {
			// Parse the given String into a Uri
			Uri uri = Uri.parse(link);

			videoView.setVideoURI(uri);
			videoView.requestFocus();
			updatePlayPauseButton();
			updateProgress();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
