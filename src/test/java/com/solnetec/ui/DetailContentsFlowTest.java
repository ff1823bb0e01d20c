/*
 * Drives the category detail screen against the test server from ServerTest. openDetail launches
 * MainActivity, taps the second category and builds DetailContents from the captured intent. The
 * tests then check the info page, video grid, sorting, favourites, history highlighting, the
 * quality dialog and the play, custom and download buttons. tapVideo resets the dialog shadow
 * before each tap so that the dialog it returns belongs to that tap.
 */
package com.solnetec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnetec.config.AppConfig;
import com.solnetec.data.DatabaseManager;
import com.solnetec.host.AppHost;
import com.solnetec.host.ServerTest;
import com.solnetec.lib.MyPlayer;
import com.solnetec.model.HistoryEntry;
import com.solnetec.translatorspro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailContentsFlowTest extends ServerTest {

    @Before
    public void useTheOutsidePlayer() {
        // One test clicks checkbox_use_player, which clears this static flag; without setting it
        // here, later tests would start with false.
        AppConfig.useAppPlayer = true;
    }

    /** Starts the app, taps the second category (Night Runner, 3 videos) and opens its detail. */
    private DetailContents openDetail(String highlighted) {
        MainActivity main = AppHost.launch("user@example.com");
        // The grid must hold all 15 categories before the tap, or position 1 may not exist yet.
        AppHost.waitUntil(() -> AppHost.gridCount(main) == 15);
        GridView grid = (GridView) main.findViewById(R.id.grid_catalog);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Robolectric only records the intent and does not run it, so the intent can still be
        // changed before the detail activity is built from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        if (highlighted != null) {
            // NAME_EPS is the extra a history row passes, and the detail screen highlights the
            // named episode.
            intent.putExtra("NAME_EPS", highlighted);
        }
        // setup() takes the activity through create, start, resume and visible, so its loads begin
        // here.
        DetailContents detail = Robolectric.buildActivity(DetailContents.class, intent).setup().get();
        AppHost.waitUntil(() -> videos(detail).getAdapter().getCount() > 0);
        return detail;
    }

    private static GridView videos(DetailContents detail) {
        return (GridView) detail.findViewById(R.id.grid_videos);
    }

    private static String videoName(DetailContents detail, int position) {
        // A null convertView makes the adapter build a fresh row for that position, whether or not
        // the grid has laid it out.
        return ((TextView) videos(detail).getAdapter().getView(position, null, videos(detail))
                .findViewById(R.id.name_videos)).getText().toString();
    }

    private static int iconOf(MenuItem item) {
        // getCreatedFromResId gives the drawable resource the icon was made from, which can then
        // be compared with R.drawable ids.
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    private AlertDialog tapVideo(DetailContents detail, int position) {
        // With the shadow's record cleared, the latest dialog below can only come from this tap.
        ShadowAlertDialog.reset();
        videos(detail).performItemClick(null, position, position);
        // The wait ends when a toast has shown or when the latest dialog is anything but a
        // ProgressDialog, which covers both the no-stream outcome and the quality-dialog outcome.
        AppHost.waitUntil(() -> ShadowToast.shownToastCount() > 0
                || !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // If a ProgressDialog is still the latest dialog, no quality dialog followed, and null is
        // returned, as the no-stream check expects.
        return ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog ? null
                : ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void detailShowsInfoAndVideosAndSortsAndKeepsFavourites() {
        DetailContents detail = openDetail(null);
        assertEquals("Night Runner", detail.getTitle().toString());
        // The text views are read only after progress_content hides, which happens once the
        // category info has loaded.
        AppHost.waitUntil(() -> !AppHost.shown(detail, R.id.progress_content));
        String details = ((TextView) detail.findViewById(R.id.txt_details)).getText().toString();
        assertTrue(details, details.contains("2001") && details.contains("Action, Drama"));
        assertEquals("Night Runner: a story in 3 parts.",
                ((TextView) detail.findViewById(R.id.txt_description)).getText().toString());
        assertEquals(3, videos(detail).getAdapter().getCount());
        assertEquals("Episode 1", videoName(detail, 0));

        ((ViewPager) detail.findViewById(R.id.pager_detail)).setCurrentItem(1);
        // The pager has just moved to page 1, the video list. The menu item is matched by title
        // only, and the handler sets the icon on this same item, which is read back below.
        MenuItem sort = new RoboMenuItem(RuntimeEnvironment.getApplication()).setTitle("Sort");
        detail.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, sort);
        // The first Sort reverses the three videos, so Episode 3 comes first with the sortaz icon;
        // the second Sort restores Episode 1 first with sortza.
        assertEquals("Episode 3", videoName(detail, 0));
        assertEquals(R.drawable.sortaz, iconOf(sort));
        detail.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, sort);
        assertEquals("Episode 1", videoName(detail, 0));
        assertEquals(R.drawable.sortza, iconOf(sort));

        MenuItem favourite = new RoboMenuItem(RuntimeEnvironment.getApplication()).setTitle("Favorite");
        detail.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, favourite);
        // Each Favorite tap flips isFavorite and swaps the icon between faved and fav.
        assertTrue(detail.isFavorite());
        assertEquals(R.drawable.faved, iconOf(favourite));
        detail.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, favourite);
        assertFalse(detail.isFavorite());
        assertEquals(R.drawable.fav, iconOf(favourite));
    }

    @Test
    public void theVideoFromHistoryIsHighlighted() {
        DetailContents detail = openDetail("Episode 2");
        TextView second = (TextView) videos(detail).getAdapter().getView(1, null, videos(detail))
                .findViewById(R.id.name_videos);
        TextView first = (TextView) videos(detail).getAdapter().getView(0, null, videos(detail))
                .findViewById(R.id.name_videos);
        // Only the row named by NAME_EPS, Episode 2 at position 1, turns green; the other rows
        // keep the #FFE2E2E2 text colour.
        assertEquals(Color.GREEN, second.getCurrentTextColor());
        assertEquals(Color.parseColor("#FFE2E2E2"), first.getCurrentTextColor());
    }

    @Test
    public void aVideoListsItsQualitiesAndIsSavedToHistory() {
        DetailContents detail = openDetail(null);
        AlertDialog dialog = tapVideo(detail, 1);
        assertEquals("Episode 2", shadowOf(dialog).getTitle().toString());
        ListView qualities = (ListView) dialog.findViewById(R.id.list_streaming);
        // Episode 2 offers two qualities: the first row starts checked and the second, Video 360p,
        // starts unchecked.
        assertEquals(2, qualities.getAdapter().getCount());
        assertEquals(R.drawable.dialog_checked, checkIcon(qualities, 0));
        assertEquals(R.drawable.dialog_unchecked, checkIcon(qualities, 1));
        assertEquals("Video 360p", ((TextView) qualities.getAdapter().getView(1, null, qualities)
                .findViewById(R.id.txt_quality)).getText().toString());
        // A click moves the check to the clicked row, so one row is checked at a time.
        qualities.performItemClick(null, 1, 1);
        assertEquals(R.drawable.dialog_checked, checkIcon(qualities, 1));
        assertEquals(R.drawable.dialog_unchecked, checkIcon(qualities, 0));

        // Only the quality dialog was opened and no play button was pressed, yet the entry is
        // already stored, with id 2 and the name of the opened category.
        HistoryEntry saved = new DatabaseManager(detail).getHistory().get(0);
        assertEquals("Night Runner", saved.categoryName);
        assertEquals("Episode 2", saved.episode);
        assertEquals("2", saved.categoryId);

        // Removes the element at index 2 of the second category's videos array on the server,
        // while the grid keeps its three loaded rows. A tap on position 2 then finds no stream and
        // ends in a toast instead of a dialog.
        server.data.getAsJsonArray("categories").get(1).getAsJsonObject().getAsJsonArray("videos").remove(2);
        ShadowToast.reset();
        assertEquals(null, tapVideo(detail, 2));
        assertEquals("No have stream", ShadowToast.getTextOfLatestToast());

        // A stream without its height is still offered.
        VideoListFragment list = (VideoListFragment) detail.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager_detail + ":1");
        // The page-1 fragment is found by the android:switcher:<pager id>:<position> tag that
        // FragmentPagerAdapter gives its pages. The plain 201.mp4 URL has no height suffix like
        // 201-720.mp4, and it yields one quality row.
        list.showStreamDialog(server.apiUrl() + "/media/201.mp4", "Episode 1", detail);
        qualities = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_streaming);
        assertEquals(1, qualities.getAdapter().getCount());
    }

    private static int checkIcon(ListView list, int position) {
        ImageView icon = (ImageView) list.getAdapter().getView(position, null, list).findViewById(R.id.rd_quality);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playOpensTheOutsidePlayerOrItsInstallDialogOrTheBuiltInPlayer() {
        DetailContents detail = openDetail(null);
        AlertDialog dialog = tapVideo(detail, 0);
        // The first, pre-checked quality of Episode 1 is the 720 stream.
        String url = server.apiUrl() + "/media/201-720.mp4";
        AppHost.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent outside = shadowOf(detail).getNextStartedActivity();
        assertEquals(AppConfig.appMainActivity, outside.getComponent().getClassName());
        // With the flag set, play starts AppConfig.appMainActivity, and the intent data is the URL
        // and the episode name joined by ##.
        assertEquals(url + "##Episode 1", outside.getData().toString());

        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for an intent no
        // activity resolves, as happens when the outside player is not installed. The same tap
        // then shows the install dialog.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowAlertDialog.reset();
        AppHost.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(detail.getString(R.string.player_download_tile), shadowOf(install).getTitle().toString());
        // Switched off again so the market intent from the install dialog is recorded instead of
        // rejected.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        AppHost.click(install.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("market://details?id=" + AppConfig.appPackage,
                shadowOf(detail).getNextStartedActivity().getData().toString());

        // Clearing the flag makes the next play start the built-in MyPlayer, with the stream URL,
        // the video id and the episode name as extras.
        dialog.findViewById(R.id.checkbox_use_player).performClick();
        assertFalse(AppConfig.useAppPlayer);
        AppHost.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent player = shadowOf(detail).getNextStartedActivity();
        assertEquals(MyPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals(url, player.getStringExtra("VIDEO"));
        assertEquals("201", player.getStringExtra("ID"));
        assertEquals("Episode 1", player.getStringExtra("NAME"));
    }

    @Test
    public void customOpensAChooserAndDownloadEnqueuesTheStream() {
        DetailContents detail = openDetail(null);
        AlertDialog dialog = tapVideo(detail, 0);
        String url = server.apiUrl() + "/media/201-720.mp4";
        // Neutral wraps a view intent for the stream in a chooser.
        AppHost.click(dialog.getButton(AlertDialog.BUTTON_NEUTRAL));
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().toString());

        // Negative enqueues the stream with DownloadManager. The target path is built from the
        // category and episode names, percent-encoded in the local URI and plain in the toast.
        AppHost.click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        DownloadManager manager = (DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor download = manager.query(new DownloadManager.Query());
        assertTrue(download.moveToFirst());
        assertEquals(url, download.getString(download.getColumnIndex(DownloadManager.COLUMN_URI)));
        assertTrue(download.getString(download.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                .endsWith("/VideoCatalogue/Download/Night%20Runner/Episode%201.mp4"));
        assertEquals("Download to: /VideoCatalogue/Download/Night Runner/Episode 1.mp4", ShadowToast.getTextOfLatestToast());
    }
}
