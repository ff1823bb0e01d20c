/*
 * Exercises the library screens reached from MainActivity's navigation list: favourites with their
 * save file, history, downloaded files and other apps. Each screen is checked for its empty text,
 * its rows and the intent or dialog that a tap gives. Rows are built straight from a grid's
 * adapter. The open helper clicks the list row and leaves the wait for the loaded screen to the
 * caller. One test holds back every AsyncTask the screens start and runs them only after those
 * screens were left.
 */
package com.solnetec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.solnetec.data.DatabaseManager;
import com.solnetec.host.AppHost;
import com.solnetec.host.ServerTest;
import com.solnetec.keepmodel.Category;
import com.solnetec.lib.MyPlayer;
import com.solnetec.net.AppUtils;
import com.solnetec.net.FileUtils;
import com.solnetec.translatorspro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest extends ServerTest {

    /** Opens a screen from the navigation list: 1 Favorites, 2 History, 3 Downloads, 4 Other Apps. */
    private static void open(MainActivity main, int position) {
        ((android.widget.ListView) main.findViewById(R.id.nav_list)).performItemClick(null, position, position);
        // The condition holds from the start, so this waits for no screen state; each caller then
        // waits for its own sign that the screen has loaded.
        AppHost.waitUntil(() -> true);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(MainActivity main, int gridId, int position) {
        GridView grid = (GridView) main.findViewById(gridId);
        // A null convertView gives a freshly built row, so rows that are not yet laid out can
        // still be read.
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void favouritesAreListedSavedToFileAndRestoredAtStart() {
        MainActivity main = AppHost.launch("user@example.com");
        open(main, 1);
        AppHost.waitUntil(() -> AppHost.shown(main, R.id.txt_empty_fav));
        assertEquals("Your Favorite list is empty", text(main.findViewById(android.R.id.content), R.id.txt_empty_fav));

        DatabaseManager database = new DatabaseManager(main);
        database.addFavorite(new Category("4", "Laugh Lines", "i4"));
        database.addFavorite(new Category("2", "Night Runner", "i2"));
        // Adding a favourite also writes the save file, before the screen is reopened.
        assertTrue(FileUtils.hasSaveFile());
        open(main, 1);
        GridView grid = (GridView) main.findViewById(R.id.grid_catalog_fav);
        AppHost.waitUntil(() -> grid.getAdapter().getCount() == 2);
        // Rows follow the order in which favourites were added: Laugh Lines at row 0 and Night
        // Runner at row 1.
        assertEquals("Night Runner", text(row(main, R.id.grid_catalog_fav, 1), R.id.name_category));
        grid.performItemClick(null, 1, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailContents.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the category's id and image as ID and IMAGE.
        assertEquals("2", detail.getStringExtra("ID"));
        assertEquals("i2", detail.getStringExtra("IMAGE"));

        database.clearFavorites();
        ((UIApplication) main.getApplication()).onCreate();
        // With the table emptied, running UIApplication.onCreate again brings both favourites back
        // from the save file.
        assertEquals(2, database.getFavorites().size());

        database.clearFavorites();
        open(main, 1);
        AppHost.waitUntil(() -> AppHost.shown(main, R.id.txt_empty_fav));
        // After the list is cleared and the screen reopened, the save file is gone as well.
        assertFalse(FileUtils.hasSaveFile());
    }

    @Test
    public void historyIsNewestFirstOpensItsVideoAndClears() throws Exception {
        MainActivity main = AppHost.launch("user@example.com");
        DatabaseManager database = new DatabaseManager(main);
        database.addHistory(new Category("4", "Laugh Lines", "i4"), "Episode 1", "401");
        // The pause stores the second entry later than the first, so newest-first order puts Night
        // Runner at row 0.
        Thread.sleep(5);
        database.addHistory(new Category("2", "Night Runner", "i2"), "Episode 2", "202");
        open(main, 2);
        GridView grid = (GridView) main.findViewById(R.id.grid_catalog_his);
        AppHost.waitUntil(() -> grid.getAdapter().getCount() == 2);
        assertEquals("Night Runner", text(row(main, R.id.grid_catalog_his, 0), R.id.name_folder));
        assertEquals("Episode 2", text(row(main, R.id.grid_catalog_his, 0), R.id.name_file));
        assertEquals("Laugh Lines", text(row(main, R.id.grid_catalog_his, 1), R.id.name_folder));

        grid.performItemClick(null, 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("2", detail.getStringExtra("ID"));
        // NAME_EPS carries the episode on to the detail screen, which highlights it.
        assertEquals("Episode 2", detail.getStringExtra("NAME_EPS"));

        assertTrue(AppHost.shown(main, R.id.button_clear));
        AppHost.click(main.findViewById(R.id.button_clear));
        // Clear asks first: the dialog's message is title_clear_history, and its neutral button
        // confirms.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.title_clear_history), shadowOf(ask).getMessage().toString());
        AppHost.click(ask.getButton(AlertDialog.BUTTON_NEUTRAL));
        AppHost.waitUntil(() -> AppHost.shown(main, R.id.txt_empty_his));
        assertEquals(0, grid.getAdapter().getCount());
        // The clear button hides once the list is empty.
        assertFalse(AppHost.shown(main, R.id.button_clear));
        assertEquals("Your History list is empty", text(main.findViewById(android.R.id.content), R.id.txt_empty_his));
    }

    @Test
    public void downloadsAreListedPlayedSharedAndDeleted() throws Exception {
        MainActivity main = AppHost.launch("user@example.com");
        open(main, 3);
        AppHost.waitUntil(() -> AppHost.shown(main, R.id.txt_empty_fav));
        // The downloads screen reuses the favourites ids txt_empty_fav and grid_catalog_fav.
        assertEquals("Your Download list is empty", text(main.findViewById(android.R.id.content), R.id.txt_empty_fav));

        File folder = new File(AppUtils.getDownloadDir(), "Night Runner");
        folder.mkdirs();
        File video = new File(folder, "Episode 1.mp4");
        assertTrue(video.createNewFile());
        // There is one folder per category; only the .mp4 file is listed, and notes.txt is not.
        assertTrue(new File(folder, "notes.txt").createNewFile());
        open(main, 3);
        GridView grid = (GridView) main.findViewById(R.id.grid_catalog_fav);
        AppHost.waitUntil(() -> grid.getAdapter().getCount() == 1);
        assertEquals("Night Runner", text(row(main, R.id.grid_catalog_fav, 0), R.id.name_folder));
        assertEquals("Episode 1", text(row(main, R.id.grid_catalog_fav, 0), R.id.name_file));

        grid.performItemClick(null, 0, 0);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // The tap's dialog has three actions. Neutral plays the file in MyPlayer with its path and
        // ID -1, positive opens a chooser, and negative deletes the file and empties the list.
        AppHost.click(choice.getButton(AlertDialog.BUTTON_NEUTRAL));
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(MyPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals(video.getPath(), player.getStringExtra("VIDEO"));
        assertEquals("-1", player.getStringExtra("ID"));
        AppHost.click(choice.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        AppHost.click(choice.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(video.exists());
        AppHost.waitUntil(() -> AppHost.shown(main, R.id.txt_empty_fav));

        // The Downloads menu item opens the system downloads view.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem().setTitle("Downloads"));
        assertEquals("android.intent.action.VIEW_DOWNLOADS", shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void screensLeftBeforeTheirListsLoadLetTheAppGoOn() {
        MainActivity main = AppHost.launch("user@example.com");
        AppHost.waitUntil(() -> AppHost.gridCount(main) == 15);
        List<Runnable> loads = new ArrayList<Runnable>();
        // Each AsyncTask's background runnable is collected in loads instead of being run, so
        // every screen is left before its list loads. Position 4 is mapped back to 1, which makes
        // favourites the last screen opened.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        for (int screen = 1; screen <= 4; screen++) {
            open(main, screen == 4 ? 1 : screen);
        }
        for (Runnable load : loads) {
            // The held loads run after their screens are gone, and the app must go on; the
            // favourites' empty text still shows afterwards.
            load.run();
        }
        AppHost.waitUntil(() -> AppHost.shown(main, R.id.txt_empty_fav));
    }

    @Test
    public void otherAppsAreListedAndOpenTheirLinks() {
        MainActivity main = AppHost.launch("user@example.com");
        AppHost.waitUntil(() -> AppHost.gridCount(main) == 15);
        open(main, 4);
        GridView grid = (GridView) main.findViewById(R.id.grid_catalog_topapps);
        AppHost.waitUntil(() -> grid.getAdapter().getCount() == 3);
        View first = row(main, R.id.grid_catalog_topapps, 0);
        assertEquals("Photo Frame", text(first, R.id.name_topapp));
        assertEquals("Frame Works", text(first, R.id.name_publisher));
        assertEquals("4.5", text(first, R.id.app_rate));

        // The first app opens its web link; the other two open market details pages.
        String[] opened = {"http://localhost/photo-frame", "market://details?id=org.example.notes",
                "market://details?id=org.example.musicbox"};
        for (int i = 0; i < 3; i++) {
            grid.performItemClick(null, i, i);
            Intent link = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(opened[i], link.getData().toString());
        }
    }
}
