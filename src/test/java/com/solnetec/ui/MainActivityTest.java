/*
 * Tests MainActivity's category browser and the search screen against the test server: the first
 * page, paging to the end, retry after a failed load, genre filtering and opening a detail.
 * gridNames reads the Category items from a grid's adapter. chooseGenre opens the Genres menu,
 * checks the four listed entries and clicks one by name. ALL holds the full server order, and
 * ACTION holds the seven Action categories.
 */
package com.solnetec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;

import com.solnetec.config.AppConstants;
import com.solnetec.host.AppHost;
import com.solnetec.host.ServerTest;
import com.solnetec.keepmodel.Category;
import com.solnetec.translatorspro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {

    private static final List<String> ALL = Arrays.asList("Star Harbor", "Night Runner", "Iron Valley",
            "Laugh Lines", "Desert Storm", "Blue River", "Star Patrol", "Quiet House", "Fast Lane",
            "Silver Coast", "Happy Days Inn", "Deep Forest", "Last Mile", "Red Horizon", "Winter Road");
    private static final List<String> ACTION = Arrays.asList("Star Harbor", "Night Runner", "Iron Valley",
            "Desert Storm", "Star Patrol", "Fast Lane", "Last Mile");

    private static List<String> gridNames(Activity activity) {
        GridView grid = (GridView) activity.findViewById(R.id.grid_catalog);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // getItem returns the Category itself, so names are read even for rows that are not
            // laid out.
            names.add(((Category) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static void chooseGenre(Activity activity, String genre) {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem().setTitle("Genres"));
        AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            items.add(String.valueOf(dialog.getListView().getAdapter().getItem(i)));
        }
        assertEquals(Arrays.asList("All Genres", "Action", "Comedy", "Drama"), items);
        shadowOf(dialog).clickOnItem(items.indexOf(genre));
    }

    @Test
    public void startShowsTheFirstPageAfterTheAccountAndConfig() {
        MainActivity main = AppHost.launch("user@example.com");
        AppHost.waitUntil(() -> AppHost.gridCount(main) > 0);
        // Only the first six names are compared, so the check holds whatever number of rows the
        // first page brought.
        assertEquals(ALL.subList(0, 6), gridNames(main).subList(0, 6));
        // A nonzero icon height shows that the first row was laid out with its image area sized.
        assertTrue(((GridView) main.findViewById(R.id.grid_catalog)).getChildAt(0)
                .findViewById(R.id.icon_category).getHeight() > 0);
        // The four genres match the dialog's four entries, All Genres included.
        assertEquals(4, ((UIApplication) main.getApplication()).genres.size());
    }

    @Test
    public void scrollingLoadsTheNextPagesUntilTheLast() {
        MainActivity main = AppHost.launch("user@example.com");
        GenreBrowseFragment browse = (GenreBrowseFragment) main.getFragmentManager().findFragmentById(R.id.content_frame);
        // allPagesLoaded marks the end of paging; by then all 15 names are present in server
        // order, and three pages have been read.
        AppHost.waitUntil(() -> browse.allPagesLoaded && AppHost.gridCount(main) == 15);
        assertEquals(ALL, gridNames(main));
        assertEquals(3, browse.currentPage);
    }

    @Test
    public void aFailedLoadShowsRetryAndRetryLoadsAgain() {
        // Localhost port 1 refuses the connection, so the first load fails and shows the retry
        // view.
        AppConstants.API_URL = "http://localhost:1/api";
        MainActivity main = AppHost.launch("user@example.com");
        AppHost.waitUntil(() -> AppHost.shown(main, R.id.rela_retry_film));
        assertEquals(0, AppHost.gridCount(main));

        AppConstants.API_URL = server.apiUrl();
        UIApplication app = (UIApplication) main.getApplication();
        String key = app.preferences.getKey();
        // The right URL with another primary key still fails, so the grid stays empty until the
        // key is restored.
        app.preferences.setPrimaryKey("0123456789abcdef");
        main.findViewById(R.id.btretry_film).performClick();
        AppHost.waitUntil(() -> AppHost.shown(main, R.id.rela_retry_film));
        assertEquals(0, AppHost.gridCount(main));

        app.preferences.setPrimaryKey(key);
        main.findViewById(R.id.btretry_film).performClick();
        AppHost.waitUntil(() -> AppHost.gridCount(main) > 0);
        assertFalse(AppHost.shown(main, R.id.rela_retry_film));
        assertEquals(ALL.subList(0, 6), gridNames(main).subList(0, 6));
    }

    @Test
    public void aGenreReloadsTheGridWithItsCategoriesOnly() {
        MainActivity main = AppHost.launch("user@example.com");
        AppHost.waitUntil(() -> AppHost.gridCount(main) == 15);
        chooseGenre(main, "Action");
        AppHost.waitUntil(() -> AppHost.gridCount(main) == 7);
        assertEquals(ACTION, gridNames(main));
    }

    @Test
    public void searchShowsTheMatchesAndItsGenreNarrowsThem() {
        MainActivity main = AppHost.launch("user@example.com");
        AppHost.waitUntil(() -> AppHost.gridCount(main) == 15);
        FrmCategorySearch search = Robolectric.buildActivity(FrmCategorySearch.class).setup().get();
        ((EditText) search.findViewById(R.id.edit_search)).setText("star");
        // The lower-case query star finds both names that start with Star.
        search.findViewById(R.id.button_search).performClick();
        AppHost.waitUntil(() -> search.findViewById(R.id.grid_catalog) != null && AppHost.gridCount(search) == 2);
        assertEquals(Arrays.asList("Star Harbor", "Star Patrol"), gridNames(search));

        // A genre chosen on the search screen narrows the current matches: of the two, only Star
        // Patrol is Comedy.
        chooseGenre(search, "Comedy");
        AppHost.waitUntil(() -> AppHost.gridCount(search) == 1);
        assertEquals(Arrays.asList("Star Patrol"), gridNames(search));

        ((EditText) search.findViewById(R.id.edit_search)).setText("night runner");
        search.findViewById(R.id.button_search).performClick();
        // A count check alone would pass at once, because the Comedy result already held one row,
        // so the names are compared instead.
        AppHost.waitUntil(() -> gridNames(search).equals(Arrays.asList("Night Runner")));
    }

    @Test
    public void tappingACategoryOpensItsDetail() {
        MainActivity main = AppHost.launch("user@example.com");
        AppHost.waitUntil(() -> AppHost.gridCount(main) > 1);
        GridView grid = (GridView) main.findViewById(R.id.grid_catalog);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailContents.class.getName(), detail.getComponent().getClassName());
        // Position 1 is Night Runner with id 2, and its image URL ends in /images/2.png.
        assertEquals("2", detail.getStringExtra("ID"));
        assertEquals("Night Runner", detail.getStringExtra("NAME"));
        assertTrue(detail.getStringExtra("IMAGE").endsWith("/images/2.png"));
    }
}
