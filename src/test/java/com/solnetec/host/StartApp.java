package com.solnetec.host;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnetec.config.AppConfig;
import com.solnetec.keepmodel.Category;
import com.solnetec.model.Stream;
import com.solnetec.translatorspro.R;
import com.solnetec.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ContentApiServer;

/**
 * The start command (see README): runs the app against the stand-in server and prints its first
 * screen. The account picked in the chooser is the system property "account".
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentApiServer server = AppHost.startServer();
        try {
            MainActivity main = AppHost.launch(System.getProperty("account", "user@example.com"));
            GridView grid = (GridView) main.findViewById(R.id.grid_catalog);
            // Either outcome ends the wait, since the grid stays empty on failure; waitUntil fails
            // after ten seconds if neither comes.
            AppHost.waitUntil(() -> grid.getAdapter().getCount() > 0
                    || AppHost.shown(main, R.id.rela_retry_film));
            StringBuilder screen = new StringBuilder("Account: ").append(AppConfig.userName).append('\n')
                    .append("Screen: ").append(main.getTitle()).append('\n');
            ListView nav = (ListView) main.findViewById(R.id.nav_list);
            for (int i = 0; i < nav.getAdapter().getCount(); i++) {
                // Each item is one of the Stream entries MainActivity built for the navigation
                // list.
                screen.append("  [nav] ").append(((Stream) nav.getAdapter().getItem(i)).getLink()).append('\n');
            }
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                screen.append("  [grid] ").append(((Category) grid.getAdapter().getItem(i)).getName()).append('\n');
            }
            if (AppHost.shown(main, R.id.rela_retry_film)) {
                screen.append("  [retry] the categories did not load\n");
            }
            System.out.print(screen);
        } finally {
            server.stop();
        }
    }
}
