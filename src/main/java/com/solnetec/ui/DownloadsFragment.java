/*
 * Lists video files from the download directory in a grid and shows banner and interstitial ads. A
 * tapped file can be deleted, played in the built-in player or opened with another app.
 * onCreateView wires the views, adapter and ad requests. Each onResume starts LoadDownloadsTask,
 * which scans external storage on a background thread; back on the main thread it refills the
 * adapter and shows or hides the empty message through showState. Deleting a file calls reload so
 * the grid is rescanned. The options menu adds a Downloads entry that opens the system download
 * list.
 */
package com.solnetec.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.solnetec.adapter.FolderAdapter;
import com.solnetec.config.AppConstants;
import com.solnetec.lib.MyPlayer;
import com.solnetec.model.MediaInfo;
import com.solnetec.net.AdsUtils;
import com.solnetec.net.AppUtils;
import com.solnetec.translatorspro.R;

import java.io.File;
import java.util.ArrayList;

public final class DownloadsFragment extends Fragment {

    GridView gridView;
    RelativeLayout loadingLayout;
    RelativeLayout adLayout;
    AdView adView;
    /**
     * Stays null unless onCreateView requests a full-screen ad; DownloadsInterstitialListener
     * reads this field to show the ad once it has loaded.
     */
    InterstitialAd interstitialAd;
    FolderAdapter adapter;
    /**
     * List handed to the adapter at creation; later loads refill the grid through adapter.clear
     * and adapter.addEntries, not through this field.
     */
    ArrayList<MediaInfo> items;
    TextView emptyView;
    String screenName = "FrmDownloads";
    /**
     * Set in onCreateView and read by showBannerAd, the AdsUtils calls and
     * DownloadsInterstitialListener.
     */
    protected UIApplication app;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_favorites, container, false);
        gridView = (GridView) v.findViewById(R.id.grid_catalog_fav);
        loadingLayout = (RelativeLayout) v.findViewById(R.id.rela_load_catalog_fav);
        adLayout = (RelativeLayout) v.findViewById(R.id.rela_ads_catalog_fav);
        emptyView = (TextView) v.findViewById(R.id.txt_empty_fav);
        items = new ArrayList<MediaInfo>();
        // The adapter starts with the empty list; rows arrive later from LoadDownloadsTask.
        adapter = new FolderAdapter(getActivity(), items);
        gridView.setAdapter(adapter);

        Configuration configuration = getResources().getConfiguration();
        // The column count is computed from the current configuration here and again in
        // onConfigurationChanged.
        gridView.setNumColumns(AppUtils.getWideColumnCount(configuration, getActivity()));
        gridView.setOnItemClickListener(itemClickListener);

        // Without this call the framework never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);

        // app must be assigned before showBannerAd and the AdsUtils calls below, because they all
        // read it.
        app = (UIApplication) getActivity().getApplication();
        showBannerAd();
        // Each creation of this screen bumps the full-ad counter. An interstitial is requested
        // only when shouldShowFullAd then agrees and adsType equals 1.
        AdsUtils.incrementFullAdCount(app);
        if (AdsUtils.shouldShowFullAd(app)) {
            if (app.settings.adsType == 1) {
                interstitialAd = new InterstitialAd(getActivity());
                interstitialAd.setAdUnitId(AppConstants.interstitialAdUnitId);
                AdRequest.Builder builder = new AdRequest.Builder();
                builder.addTestDevice("");
                // The listener shows the ad as soon as it loads and resets the counter.
                interstitialAd.setAdListener(new DownloadsInterstitialListener(this));
                interstitialAd.loadAd(builder.build());
            }
        }

        return v;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        gridView.setNumColumns(AppUtils.getWideColumnCount(newConfig, getActivity()));
        // A fresh banner replaces the old one after each configuration change.
        showBannerAd();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // onOptionsItemSelected matches items by this title text, so both "Downloads" strings must
        // change together.
        MenuItem downloads = menu.add("Downloads");
        downloads.setIcon(R.drawable.menu_icon_download);
        MenuItemCompat.setShowAsAction(downloads, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM
                | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String text = item.getTitle().toString();
        if (text.equals("Downloads")) {
            Intent intent = new Intent();
            // Opens the system downloads list. The method then falls through to super, so it
            // returns whatever the base class returns.
            intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);

            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescans on every resume, so files added or removed elsewhere appear when the user
        // returns.
        reload();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // The entry is final so the three button handlers below can capture it.
            final MediaInfo info = adapter.getEntry(position);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(info.url);
            builder.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // info.image is used as the file path. reload rescans whether or not the
                    // delete succeeded.
                    deleteFile(info.image);
                    reload();
                }
            });
            builder.setPositiveButton("Custom", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The chooser lets the user pick any app that handles a video MIME type for
                    // this URI.
                    intent.setDataAndType(Uri.parse(info.image), "video/*");
                    getActivity().startActivity(Intent.createChooser(intent, "Choose Player"));
                }
            });
            builder.setNeutralButton("Play", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(getActivity(), MyPlayer.class);
                    intent.putExtra("VIDEO", info.image);
                    // MyPlayer receives the path as VIDEO, a fixed ID of "-1", and info.url as
                    // NAME.
                    intent.putExtra("ID", "-1");
                    intent.putExtra("NAME", info.url);
                    getActivity().startActivity(intent);
                }
            });
            AlertDialog alert = builder.create();
            // Tapping outside the dialog dismisses it without any action.
            alert.setCanceledOnTouchOutside(true);
            alert.show();
        }
    };

    /**
     * Runs the storage scan off the main thread. The result type is Object, so onPostExecute casts
     * it back to the list.
     */
    final class LoadDownloadsTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected Object doInBackground(Object... params) {
            return loadDownloads();
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Object result) {
            ArrayList<MediaInfo> downloads = (ArrayList<MediaInfo>) result;
            // A screen left before the scan ended has nothing to show it in.
            if (getActivity() == null)
                return;
            if (adapter != null) {
                adapter.clear();
            }
            // A null result and an empty list both end in the empty message. A non-empty list is
            // added and both overlays are hidden.
            if (downloads != null && downloads.size() > 0) {
                adapter.addEntries(downloads);
                showState(false, 1);
            } else {
                showState(true, 2);
            }

            super.onPostExecute(result);
        }

        /**
         * Returns null, not an empty list, when external storage is not mounted or the directory
         * listing throws; onPostExecute treats both cases alike.
         */
        private ArrayList<MediaInfo> loadDownloads() {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                try {
                    File file = AppUtils.getDownloadDir();
                    return AppUtils.listVideoFiles(file.getPath());
                } catch (Exception e) {
                    return null;
                }
            }

            return null;
        }
    }

    // state 1 shows the loading layout, state 2 the empty message
    public void showState(boolean isVisible, int state) {
        // Both overlays are hidden first, so passing isVisible as false leaves neither shown,
        // whatever state is passed.
        loadingLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        if (isVisible) {
            switch (state) {
                case 1:
                    loadingLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // The favorites and history screens use the same string resource; here
                    // replaceText is given "#" and "Download".
                    String str = getActivity().getResources().getString(
                            R.string.txt_empty_fav_download);
                    str = AppUtils.replaceText(str, "#", "Download");
                    emptyView.setText(str);
                    emptyView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    public void reload() {
        // A new task is created each time, because an AsyncTask instance can be executed only
        // once. Overlapping reloads each post their own result.
        new LoadDownloadsTask().execute();
    }

    private void showBannerAd() {
        // A banner is added only when ads are enabled and adsType equals 1. Otherwise adLayout
        // keeps its layout-defined state.
        if (app.settings.adsEnabled) {
            if (app.settings.adsType == 1) {
                // Removing earlier children leaves a single banner when this runs again after a
                // configuration change.
                if (adLayout.getChildCount() > 0) {
                    adLayout.removeAllViews();
                }
                adLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                adLayout.setVisibility(View.VISIBLE);
                adLayout.setVisibility(View.VISIBLE);
                adView = AdsUtils.createBannerAd(getActivity());
                adLayout.addView(adView);
                // The listener holds this fragment but takes no action on load or failure.
                adView.setAdListener(new DownloadsBannerListener(this));
            }
        }
    }

    /**
     * Shows a toast either way. A thrown exception gives the same message as a false return from
     * delete.
     */
    private void deleteFile(String url) {
        Activity activity = getActivity();
        File file;
        try {
            file = new File(url);
            // "Deleted" only when the file was removed.
            Toast.makeText(activity, file.delete() ? "Deleted" : "Can not delete this file",
                    Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(activity, "Can not delete this file",
                    Toast.LENGTH_LONG).show();
        }
    }
}
