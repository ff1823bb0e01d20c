/*
 * Holds one category's video grid and the stream dialog for a chosen video. onCreateView clears
 * loadingStreams and calls fetchToken, whose callback routes to loadVideos, and detailCallback
 * then fills the adapter. A tap stores videoId and videoName, sets the flag and calls fetchToken
 * again, so loadStreams runs and streamCallback opens showStreamDialog. Both requests share
 * requestParams, accessToken and requestManager, so the flag must be set before each fetchToken
 * call. The dialog's buttons act on selectedStreamUrl, which the quality list updates when a row
 * is tapped.
 */
package com.solnetec.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.solnetec.adapter.QualityAdapter;
import com.solnetec.adapter.VideoAdapter;
import com.solnetec.auth.TokenCallback;
import com.solnetec.auth.TokenManager;
import com.solnetec.config.AppConfig;
import com.solnetec.config.AppConstants;
import com.solnetec.data.DataLoadManager;
import com.solnetec.data.StringCallback;
import com.solnetec.keepmodel.Category;
import com.solnetec.lib.MyPlayer;
import com.solnetec.model.Link;
import com.solnetec.model.Option;
import com.solnetec.model.Section;
import com.solnetec.net.AdsUtils;
import com.solnetec.net.AppUtils;
import com.solnetec.net.JsonParser;
import com.solnetec.net.RequestParams;
import com.solnetec.translatorspro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Shows a category's video list and, when a video is tapped, fetches its stream links and offers
 * them in a dialog to play, open elsewhere or download. Every request first obtains an access
 * token through fetchToken, whose callback picks the request from loadingStreams.
 */
public final class VideoListFragment extends Fragment {
    /**
     * Replaced on every fetchToken call, after cancel has been called on the previous manager.
     */
    protected TokenManager tokenManager;
    protected StringCallback detailCallback;
    /**
     * Set once in onCreateView from DataLoadManager.getInstance and used for both the list and the
     * stream requests.
     */
    protected DataLoadManager requestManager;
    protected StringCallback streamCallback;
    Button retryButton;
    ArrayList<Link> videos;
    /**
     * After showStreamDialog, holds only the URL tokens of the last link string, trimmed to their
     * count.
     */
    String[] streamUrls;
    VideoAdapter videoAdapter;
    AdView adView;
    RelativeLayout loadingLayout;
    RelativeLayout retryLayout;
    RelativeLayout adsLayout;
    RelativeLayout buttonWithoutLayout;
    GridView videoGrid;
    protected UIApplication app;
    Category category;
    ProgressDialog progressDialog;
    String logTag = "DetailVideoTab";
    /**
     * Set from the tapped Link's getName; sent as the id in stream requests, to history and to
     * MyPlayer.
     */
    String videoId;
    /**
     * Set from the tapped Link's getUrl, or from the activity's selectedVideoName after a list
     * load; used for highlighting, history and player data.
     */
    String videoName = "";
    /**
     * Overwritten by each non-empty token and added as access_token to every request.
     */
    private String accessToken = "";
    /**
     * Reset to "" at the start of each dialog, then set to the first URL, and changed by taps on
     * the quality list.
     */
    String selectedStreamUrl;
    QualityAdapter streamAdapter;
    private final AdapterView.OnItemClickListener videoClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the adapter, which may be showing the list reversed by the Sort
            // item.
            Link video = videoAdapter.getVideo(position);
            videoId = video.getName();
            videoName = video.getUrl(); 
            videoAdapter.setHighlight(videoName);

            // Sends an analytics event with the category id as action and its name as label.
            Tracker t = ((UIApplication) getActivity().getApplicationContext()).getTracker(
                    UIApplication.TrackerType.APP_TRACKER);
            t.send(new HitBuilders.EventBuilder().setCategory(AppConstants.trackerCategory)
                    .setAction(category.getId()).setLabel(category.getName()).build());
            // cancel is called on the shared manager before streams are requested with it.
            if (requestManager != null)
                requestManager.cancel();
            // Must be set before fetchToken so the token callback loads streams instead of the video
            // list.
            loadingStreams = true;
            fetchToken();
        }

    };
    /**
     * Marks the tapped quality row in the adapter.
     */
    private final AdapterView.OnItemClickListener streamClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            streamAdapter.setSelected(position);
            // The tapped stream's URL is what playback and download use, so it replaces the
            // default first entry.
            selectedStreamUrl = streamAdapter.getStreamUrl(position);
        }
    };

    public VideoListFragment() {
        // Runs with the category detail response. An empty response, or a Section with null items,
        // leads to the retry view; otherwise the list and info are shown.
        detailCallback = new StringCallback() {

            @Override
            public final void onResult(String content) {
                if (!TextUtils.isEmpty(content)) {
                    Section section = JsonParser.parseMovieDetail(content);
                    if (section.items != null) {
                        videos = section.items;
                        contentDetails = section.title;
                        contentDescription = section.subtitle;
                        videoAdapter.addVideos(videos);
                        // The highlight follows the name held by DetailContents, not the last
                        // tapped video.
                        videoName = ((DetailContents) getActivity()).selectedVideoName;
                        videoAdapter.setHighlight(videoName);
                        ContentInfoFragment.showContent(contentDetails, contentDescription);
                        // Called with false, so both the loading and the retry layouts are hidden.
                        setViewState(false, 0);
                    } else {
                        showRetry();
                    }
                } else {
                    showRetry();
                }

            }
        };

        // Runs with the stream response and opens the quality dialog for a usable link.
        streamCallback = new StringCallback() {

            @Override
            public final void onResult(String streamContent) {                          
                if (!TextUtils.isEmpty(streamContent)) {
                    String link = JsonParser.parseVideoLink(streamContent, app);
                    // Links that are null or 20 characters or shorter count as no stream and only
                    // produce a toast.
                    if (link != null && link.length() > 20) {
                        showStreamDialog(link, videoName, getActivity());

                        ((DetailContents) getActivity()).database.addHistory(category, videoName, videoId);
                        hideProgress();
                    } else {
                        hideProgress();
                        Toast.makeText(getActivity(), "No have stream", Toast.LENGTH_LONG).show();
                    }
                }
            }
            
        };
    }

    String contentDetails;
    String contentDescription;
    /**
     * Reused by loadVideos and loadStreams; each fill call refills it before access_token is
     * appended.
     */
    protected ArrayList<NameValuePair> requestParams = new ArrayList<NameValuePair>();

    /**
     * Calls cancel on any previous token manager, then requests a token for AppConfig.userName.
     * The result goes to tokenCallback.
     */
    protected void fetchToken() {
        if (tokenManager != null) {
            tokenManager.cancel();
        }

        tokenManager = TokenManager.getInstance();
        tokenManager.fetchToken(AppConfig.userName,tokenCallback, getActivity());
       
    }

    /**
     * Picks the request from loadingStreams at the moment the token arrives. A null or empty token
     * leaves everything as it is, including any visible loading layout.
     */
    protected TokenCallback tokenCallback = new TokenCallback() {

        @Override
        public final void onResult(String token) {
            if (token != null && !token.equals("")) {
                accessToken = token;
                if(loadingStreams){
                    loadStreams();
                }else{
                    loadVideos();
                }
            }
        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contentvideos, container, false);
        videoGrid = (GridView) view.findViewById(R.id.grid_videos);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.rela_load_videos);
        retryLayout = (RelativeLayout) view.findViewById(R.id.rela_retry_videos);
        retryButton = (Button) view.findViewById(R.id.btretry_videos);
        adsLayout = (RelativeLayout) view.findViewById(R.id.rela_ads_videos);
        // The adapter is built around this empty list. detailCallback later passes the loaded
        // items to addVideos.
        videos = new ArrayList<Link>();
        videoAdapter = new VideoAdapter(getActivity(), videos, videoName);
        videoGrid.setAdapter(videoAdapter);

        // The host must be a DetailContents; the cast fails otherwise. The category is read from
        // it once per view creation.
        DetailContents dc = (DetailContents) getActivity();
        category = dc.getCategory();

        Configuration configuration = getResources().getConfiguration();
        // The column count comes from the current configuration and is recomputed in
        // onConfigurationChanged.
        videoGrid.setNumColumns(AppUtils.getWideColumnCount(configuration, getActivity()));
        videoGrid.setOnItemClickListener(videoClickListener);
        app = (UIApplication) getActivity().getApplication();
        // Retry always reloads the video list, so the flag is cleared before fetchToken.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingStreams = false;
                fetchToken();
            }
        });

        if (requestManager != null) {
            requestManager.cancel();
        }

        requestManager = DataLoadManager.getInstance();
        // Created once per view and shown by loadStreams; hideProgress hides it so it can be shown
        // again.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(true);
        // The first load is always the video list.
        loadingStreams = false;
        fetchToken();
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        loadBannerAd();
        return view;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // A new orientation or size recomputes the columns and rebuilds the banner.
        videoGrid.setNumColumns(AppUtils.getWideColumnCount(newConfig, getActivity()));
        loadBannerAd();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Starts false, which matches the sortza icon set in onCreateOptionsMenu.
     */
    boolean sortAscending = false;

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Items are added by title only, and onOptionsItemSelected tells them apart by these exact
        // strings.
        MenuItem sortItem = menu.add("Sort");
        sortItem.setIcon(R.drawable.sortza);
        MenuItemCompat.setShowAsAction(sortItem,
                MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT);

        MenuItem favoriteItem = menu.add("Favorite");
        favoriteItem.setIcon(((DetailContents) getActivity()).isFavorite() ? R.drawable.faved : R.drawable.fav);
        MenuItemCompat.setShowAsAction(favoriteItem,
                MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        String title = item.getTitle().toString();
       
        if (title.equals("Sort")) {
            // The first tap sets true, shows the sortaz icon and calls setReversed(true); a second
            // tap undoes all three.
            sortAscending = !sortAscending;
            item.setIcon(sortAscending ?  R.drawable.sortaz: R.drawable.sortza );
            videoAdapter.setReversed(sortAscending);
        } else if (title.equals("Favorite")) {
            ((DetailContents) getActivity()).toggleFavorite();
            // The icon is read back from DetailContents after toggling, so it shows the stored
            // state.
            item.setIcon(((DetailContents) getActivity()).isFavorite()? R.drawable.faved : R.drawable.fav);
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Read by tokenCallback: true leads to loadStreams and false to loadVideos.
     */
    boolean loadingStreams = false;
    /**
     * Shows the progress dialog, then requests the links for videoId in the current category.
     * streamCallback hides the dialog on both of its non-empty outcomes.
     */
    final void loadStreams() {      
        if (progressDialog != null) {
            progressDialog.show();
        }
        
        // requestParams is a shared list that fillStreamParams clears, so each call carries only
        // its own pairs and token.
        RequestParams.fillStreamParams(videoId,category.getId(), requestParams);
        requestParams.add(new BasicNameValuePair("access_token", accessToken));
        requestManager .load("", streamCallback, app, requestParams);
    }

    final void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.hide();
    }

    /**
     * Shows only the retry layout and tells ContentInfoFragment to stop its loading view.
     */
    public final void showRetry() {
        setViewState(true, 3);
        ContentInfoFragment.hideLoading();
    }

    /**
     * viewId 1 shows the loading layout and 3 the retry layout; any other value, or show false,
     * hides both.
     */
    public final void setViewState(boolean show, int viewId) {
        // Both layouts are hidden first, so at most one is visible afterwards.
        loadingLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
        if (show) {
            switch (viewId) {
                case 1:
                    loadingLayout.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    retryLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Builds a banner only when ads are enabled with adsType 1. Old children are removed, so
     * repeated calls from onConfigurationChanged leave a single banner.
     */
    private void loadBannerAd() {
        if (app.settings.adsEnabled && app.settings.adsType == 1) {
            if (adsLayout.getChildCount() > 0)
                adsLayout.removeAllViews();
            // The container had a height set elsewhere; here it is made to wrap the new banner.
            adsLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            adsLayout.setVisibility(View.VISIBLE);
            adsLayout.setVisibility(View.VISIBLE);
            adView = AdsUtils.createBannerAd(getActivity());
            adsLayout.addView(adView);
            adView.setAdListener(new AdListener() {

                @Override
                public final void onAdLoaded() {}

                @Override
                public final void onAdFailedToLoad(int i) {}
            });
        }
    }

    /**
     * Shows the loading layout and requests the category detail; detailCallback handles the reply.
     */
    public final void loadVideos() {

        setViewState(true, 1);

        RequestParams.fillDetailParams(category.getId(), requestParams);
        requestParams.add(new BasicNameValuePair("access_token", accessToken));
        requestManager.load("", detailCallback, app, requestParams);
       
    }

    /**
     * linkServices holds '#'-separated tokens where non-numeric ones are URLs and numeric ones are
     * heights, e.g. "u1#720#u2#360" gives two options "Video 720p" and "Video 360p". Each URL is
     * offered, titled by the height at its place if there is one.
     */
    public final void showStreamDialog(String linkServices, final String title, final Activity activity) {
        // Cleared first so a failed parse does not leave the previous video's URL behind.
        selectedStreamUrl = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
       
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_popup, null);
        buttonWithoutLayout = (RelativeLayout) dialogView.findViewById(R.id.rela_button_without);
        usePlayerCheckBox = (CheckBox) dialogView.findViewById(R.id.checkbox_use_player);
        // The checkbox mirrors the global AppConfig.useAppPlayer, which also decides the Play
        // branch.
        usePlayerCheckBox.setChecked(AppConfig.useAppPlayer);
        usePlayerCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click has already toggled the box, so it is set again from the flipped
                // global to keep both equal.
                AppConfig.useAppPlayer = !AppConfig.useAppPlayer;
                usePlayerCheckBox.setChecked(AppConfig.useAppPlayer);
                
            }
        });
        // Tapping the row around the checkbox flips the same setting.
        buttonWithoutLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppConfig.useAppPlayer = !AppConfig.useAppPlayer;
                usePlayerCheckBox.setChecked(AppConfig.useAppPlayer);
            }
        });      
        builder.setView(dialogView);
        ListView streamList = (ListView) dialogView.findViewById(R.id.list_streaming);
        builder.setIcon(R.drawable.play);
        builder.setTitle(title);

        // The link list mixes stream URLs and numeric resolutions separated by '#'
        String[] streamArr = linkServices.split("#");
        // Returns without a dialog when the split yields no tokens.
        if (streamArr == null || streamArr.length == 0)
            return;
        // Both arrays are sized to the token count, an upper bound for URLs and for heights.
        streamUrls = new String[streamArr.length];
        String[] streamTypes = new String[streamArr.length];

        int typeID = 0;
        int linkID = 0;
        // For "u1#720#u2#360", u1 goes to slot 0, 720 becomes "Video 720p" in slot 0, and u2 and
        // 360 fill slot 1. Both counters end at 2.
        for (int ii = 0; ii < streamArr.length; ii++) {
            if (!AppUtils.isNumeric(streamArr[ii])) {
                streamUrls[linkID] = streamArr[ii];
                linkID++;
            } else {
                streamTypes[typeID] = "Video " + streamArr[ii] + "p";
                typeID++;
            }
        }
        // Only the URLs found are offered.
        streamUrls = Arrays.copyOf(streamUrls, linkID);
        
        // The first URL is preselected so Play works without tapping a row.
        selectedStreamUrl = streamUrls[0];
        ArrayList<Option> options = new ArrayList<Option>();
        // Titles pair with URLs by order, not by position. "u1#u2#720" gives u1 the title "Video
        // 720p" and u2 a null title.
        for (int jj = 0; jj < streamUrls.length; jj++) {
            Option option = new Option();
            option.setTitle(streamTypes[jj]);
            option.setUrl(streamUrls[jj]);
            options.add(option);
        }
        streamAdapter = new QualityAdapter(getActivity(), options);
        streamList.setAdapter(streamAdapter);
        streamList.setOnItemClickListener(streamClickListener);

        builder.setPositiveButton("Play", new DialogInterface.OnClickListener() {
           
            @Override
            public final void onClick(DialogInterface dialog, int which) {
           
                // The external player gets the URL and name joined by "##" in one data URI; if it
                // cannot start, the user is sent to the player's link or the store listing for that
                // package.
                if (app.settings.requireAppPlayer || AppConfig.useAppPlayer) {
                    // Launches AppConfig.appMainActivity inside AppConfig.appPackage explicitly.
                    // Any exception in starting it leads to the install prompt.
                    try {
                        Intent intent = new Intent();
                        intent.putExtra("title", title);
                        intent.setClassName(AppConfig.appPackage, AppConfig.appMainActivity);
                        intent.setDataAndType(Uri.parse(selectedStreamUrl + "##" + videoName), "video/*");
                        startActivity(intent);
                    } catch (Exception e) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder
                                .setMessage("You need install New Player to support subtitle and play this video. It's available and free on google play.");
                        builder.setTitle(getString(R.string.player_download_tile));
                        builder.setNegativeButton(getString(R.string.ok),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // A link containing "http" is opened in a viewer.
                                        // Otherwise the market URI is tried first, then the web
                                        // store page if no app handles it.
                                        if (AppConfig.appPlayerLink != null
                                                && AppConfig.appPlayerLink.contains("http")) {
                                            try {
                                                Intent myIntent = new Intent(
                                                        Intent.ACTION_VIEW,
                                                        Uri.parse(AppConfig.appPlayerLink));
                                                startActivity(myIntent);
                                            } catch (Exception e) {
                                            }
                                        } else {
                                            try {

                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                                        .parse("market://details?id="
                                                                + AppConfig.appPackage)));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(
                                                        Intent.ACTION_VIEW,
                                                        Uri.parse("https://play.google.com/store/apps/details?id="
                                                                + AppConfig.appPackage)));
                                            }
                                        }
                                    }
                                });
                        Dialog dialog2 = builder.create();
                        // The prompt can be dismissed by touching outside it.
                        dialog2.setCanceledOnTouchOutside(true);
                        dialog2.show();
                    }
                } else {
                        // With neither flag set, playback uses the bundled MyPlayer, given the
                        // URL, id and name as extras.
                        Intent intent = new Intent(activity, MyPlayer.class);
                        intent.putExtra("VIDEO", selectedStreamUrl);
                        intent.putExtra("ID", videoId);
                        intent.putExtra("NAME", videoName);
                        activity.startActivity(intent);
                }

            }
        });
        // Custom and Download are offered only when the settings do not require the external
        // player.
        if (app.settings.requireAppPlayer == false) {
            builder.setNeutralButton("Custom", new DialogInterface.OnClickListener() {

                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    DetailContents detailContents = (DetailContents) getActivity();
                    // Each Custom or Download tap adds to the full-screen ad counter kept in the
                    // application.
                    AdsUtils.incrementFullAdCount(detailContents.application);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.putExtra("title", title);                   
                    intent.setDataAndType(Uri.parse(selectedStreamUrl), "video/*");
                    activity.startActivity(Intent.createChooser(intent, title));

                }
            });
        }
        if (app.settings.requireAppPlayer == false) {
            builder.setNegativeButton("Download", new DialogInterface.OnClickListener() {

                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    DetailContents detailContents = (DetailContents) getActivity();
                    AdsUtils.incrementFullAdCount(detailContents.application);
                    Context context = getActivity();
                    String categoryName = category.getName();
                    String source = videoName;
                    String uri = selectedStreamUrl;                 
                    try {
                        // The name and category are cleaned of illegal characters before becoming
                        // folder and file names.
                        source = AppUtils.stripIllegalChars(source);
                        categoryName = AppUtils.stripIllegalChars(categoryName);
                        DownloadManager manager = (DownloadManager) context
                                .getSystemService(Context.DOWNLOAD_SERVICE);
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(uri));

                        // Files go to a per-category folder under the download dir, created if
                        // absent.
                        String categoryDir = AppUtils.getDownloadDir().getAbsolutePath() + File.separator + categoryName;
                        new File(categoryDir).mkdirs();
                        // Description, title and completion notification are set only from
                        // Honeycomb on.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            request.setDescription(source);
                            request.setTitle(categoryName);
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        }
                        // This path is only shown to the user. For category "Films" and name
                        // "Clip" it reads "/<appFolder>/Download/Films/Clip.mp4", matching the
                        // destination set next.
                        String path = "/" + AppConstants.appFolder + "/Download/" + categoryName + "/"
                                + source + ".mp4";
                        Toast.makeText(context, "Download to: " + path, Toast.LENGTH_LONG).show();
                        request.setDestinationUri(Uri.fromFile(new File(categoryDir, source + ".mp4")));
                        manager.enqueue(request);
                    } catch (Exception e) {
                        Toast.makeText(context, "Can not download this video", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        AlertDialog alert = builder.create();
        alert.show();

    }
    /**
     * Rebound to the new dialog's checkbox every time showStreamDialog runs.
     */
    CheckBox usePlayerCheckBox;
}
