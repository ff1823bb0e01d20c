/*
 * Drives MyPlayer with a video URL on the test server, the video id and a name. It checks that
 * preparing starts playback with the controls, the pause icon and the total time shown, and that
 * pause toggles. It also checks that fast-forward and rewind move by fixed steps, the seek bar
 * maps progress to time, taps hide and show the controls, Back asks before finishing, and a
 * playback error reports the id to the server unless the id is -1.
 */
package com.solnetec.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.solnetec.host.AppHost;
import com.solnetec.host.ServerTest;
import com.solnetec.translatorspro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyPlayerTest extends ServerTest {

    /** Opens the player as the stream dialog's Play does. */
    private MyPlayer play(String id) {
        // The video's path is built from the id, so each test's video is requested from the test
        // server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPlayer.class)
                .putExtra("VIDEO", server.apiUrl() + "/media/" + id + "-720.mp4")
                .putExtra("ID", id).putExtra("NAME", "Episode 1");
        return Robolectric.buildActivity(MyPlayer.class, intent).setup().get();
    }

    private static void click(MyPlayer player, int id) {
        player.findViewById(id).performClick();
    }

    private static int playIcon(MyPlayer player) {
        return shadowOf(((ImageButton) player.findViewById(R.id.pause)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void controlsPlayPauseSeekAndHide() {
        MyPlayer player = play("201");
        VideoView video = (VideoView) player.findViewById(R.id.videoview);
        ShadowVideoView shadow = shadowOf(video);
        // The shadow VideoView loads no media, so the duration is set by hand and the prepared
        // listener is called to start the player as a finished load would.
        shadow.setDuration(180000);
        shadow.getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());
        assertTrue(player.findViewById(R.id.line_group_control).isShown());
        assertEquals(R.drawable.ic_media_pause, playIcon(player));
        // 180000 ms is three minutes, shown as minutes and seconds.
        assertEquals("03:00", ((TextView) player.findViewById(R.id.time)).getText().toString());

        // The pause button toggles: the first press pauses and shows the play icon, the second
        // resumes.
        click(player, R.id.pause);
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.ic_media_play, playIcon(player));
        click(player, R.id.pause);
        assertTrue(video.isPlaying());

        // Starting from 0, fast-forward lands at 15000 ms and rewind then goes back to 10000, so
        // the steps are 15 s forward and 5 s back.
        click(player, R.id.ffwd);
        assertEquals(15000, video.getCurrentPosition());
        click(player, R.id.rew);
        assertEquals(10000, video.getCurrentPosition());

        SeekBar bar = (SeekBar) player.findViewById(R.id.new_mediacontroller_progress);
        // Progress 250 is a quarter of the bar's range: 250 / 1000 × 180000 = 45000 ms, shown as
        // 00:45.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 250, true);
        assertEquals(45000, video.getCurrentPosition());
        assertEquals("00:45", ((TextView) player.findViewById(R.id.time_current)).getText().toString());

        // One ACTION_DOWN event is reused, because each touch on the video toggles the controls,
        // hiding them while shown and showing them while hidden.
        MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        player.onTouch(video, tap);
        assertEquals(View.GONE, player.findViewById(R.id.line_group_control).getVisibility());
        player.onTouch(video, tap);
        assertEquals(View.VISIBLE, player.findViewById(R.id.line_group_control).getVisibility());
    }

    @Test
    public void backAsksBeforeClosing() {
        MyPlayer player = play("201");
        // Back is handled in onKeyDown, so the activity stays open until the dialog's positive
        // button is pressed.
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to close?", shadowOf(dialog).getTitle().toString());
        assertFalse(player.isFinishing());
        // AppHost.click runs the main looper, because the dialog posts its button's click rather
        // than running it at once.
        AppHost.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(player.isFinishing());
    }

    @Test
    public void aPlaybackErrorReportsTheVideoButNotADownloadedFile() {
        // The test treats id -1 as a downloaded file, whose error must not reach the server.
        MyPlayer downloaded = play("-1");
        shadowOf((VideoView) downloaded.findViewById(R.id.videoview)).getOnErrorListener().onError(null, 1, 0);
        MyPlayer streamed = play("201");
        shadowOf((VideoView) streamed.findViewById(R.id.videoview)).getOnErrorListener().onError(null, 1, 0);
        // The report is sent in the background, so the wait lets it arrive; the list then holds
        // only 201, which shows the first player sent nothing.
        AppHost.waitUntil(() -> !server.errorReports.isEmpty());
        assertEquals(Arrays.asList("201"), server.errorReports);
    }
}
