package com.solnetec.host;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.solnetec.config.AppConfig;
import com.solnetec.config.AppConstants;
import com.solnetec.translatorspro.R;
import com.solnetec.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

import apiserver.ContentApiServer;

/**
 * The host's part: starts the stand-in API server, points the app at it, launches MainActivity,
 * answers the account chooser as the device would and waits for the first screen.
 */
public final class AppHost {

    private AppHost() {
    }

    /** Starts the server on any free port and points AppConstants at it. */
    public static ContentApiServer startServer() throws Exception {
        // Port 0 takes any free port, and apiUrl reports the port actually taken.
        ContentApiServer server = new ContentApiServer(0);
        AppConstants.API_URL = server.apiUrl();
        // baseUrl was copied from API_URL when the class loaded, so it has to be pointed at the
        // server separately.
        AppConstants.baseUrl = server.apiUrl();
        return server;
    }

    /** Launches MainActivity, picks the account in the chooser and waits for the browse grid. */
    public static MainActivity launch(String account) {
        // A new process starts signed out.
        AppConfig.userName = "";
        // setup runs onCreate, where empty genres start the token fetch; the empty user name then
        // opens the chooser.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        answerChooser(main, account);
        // The grid exists only after the config answer has shown browsing.
        waitUntil(() -> main.findViewById(R.id.grid_catalog) != null);
        return main;
    }

    /** Waits for the account chooser (request 1000) and answers it with the account name. */
    public static void answerChooser(Activity activity, String account) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult[] chooser = new ShadowActivity.IntentForResult[1];
        // Each call takes the next pending request off the list, so the first non-null result is
        // kept here.
        waitUntil(() -> (chooser[0] = shadow.getNextStartedActivityForResult()) != null);
        // The chooser is also on the list of started activities: it is answered, so it leaves it.
        shadow.getNextStartedActivity();
        // Sends the result with the chooser's own request code, which MainActivity expects to be
        // 1000.
        shadow.receiveResult(chooser[0].intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
    }

    /** Clicks a view, and runs what the click posts (a dialog's buttons post their clicks). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many categories the activity's grid holds. */
    public static int gridCount(Activity activity) {
        GridView grid = (GridView) activity.findViewById(R.id.grid_catalog);
        return grid.getAdapter().getCount();
    }

    /**
     * False when the view is missing, or when it or one of its ancestors is hidden.
     */
    public static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /** Runs the main looper, letting background tasks finish, until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper runs before each check so that results posted back from background tasks
            // land.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                // The pause gives background threads time to progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
