/*
 * Tests the notices and ads driven by the server's config object, which each test edits through
 * config() before launching. The cases are a new-version dialog that downloads the package, a
 * one-time message whose id is kept in preferences, and the banners and interstitials on each
 * screen once ads are enabled. latestDialog waits for a dialog, screen opens a navigation entry
 * and returns the fragment in content_frame, and holdsBanner checks one ad area.
 */
package com.solnetec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.JsonObject;
import com.solnetec.host.AppHost;
import com.solnetec.host.ServerTest;
import com.solnetec.lib.MyPlayer;
import com.solnetec.net.AppUtils;
import com.solnetec.translatorspro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoticesAndAdsTest extends ServerTest {

    private JsonObject config() {
        return server.data.getAsJsonObject("config");
    }

    private static AlertDialog latestDialog() {
        AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static Fragment screen(MainActivity main, int position) {
        ((ListView) main.findViewById(R.id.nav_list)).performItemClick(null, position, position);
        AppHost.waitUntil(() -> true);
        return main.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static boolean holdsBanner(MainActivity main, int id) {
        ViewGroup area = (ViewGroup) main.findViewById(id);
        // True only when the area has exactly one child and that child is a loading smart-banner
        // AdView.
        return area.getChildCount() == 1 && area.getChildAt(0) instanceof AdView
                && ((AdView) area.getChildAt(0)).getAdSize() == AdSize.SMART_BANNER
                && ((AdView) area.getChildAt(0)).isLoading();
    }

    @Test
    public void aNewVersionIsAnnouncedAndOkDownloadsIt() throws Exception {
        // These keys are set before launch, so they are in the config the app reads at start.
        config().addProperty("newversion", "1");
        config().addProperty("msg_newversion", "Version 2 is out");
        config().addProperty("link_newver", server.apiUrl() + "/files/new-version.apk");
        AppHost.launch("user@example.com");
        AlertDialog dialog = latestDialog();
        assertEquals("New Version", shadowOf(dialog).getTitle().toString());
        assertEquals("Version 2 is out", shadowOf(dialog).getMessage().toString());
        assertTrue(shadowOf(dialog).isCancelable());

        // The task's onPostExecute ends the process: its background part runs here, and the main
        // looper is not run again.
        List<Runnable> background = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        AppHost.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // Pressing OK queues exactly one task.
        assertEquals(1, background.size());
        background.get(0).run();
        // The package lands in the download folder as a single .apk file holding the text the
        // server serves.
        File[] apks = AppUtils.ensureDownloadDir().listFiles((dir, name) -> name.endsWith(".apk"));
        assertEquals(1, apks.length);
        File apk = apks[0];
        assertEquals("The package of the app's next version.",
                new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aMessageShowsOnceAndItsIdIsKeptAcrossStarts() {
        config().addProperty("pid", "7");
        config().addProperty("pmsg", "Hello");
        MainActivity main = AppHost.launch("user@example.com");
        AlertDialog dialog = latestDialog();
        assertEquals("Message", shadowOf(dialog).getTitle().toString());
        assertEquals("Hello", shadowOf(dialog).getMessage().toString());
        AppHost.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // OK stores the message id under key_pid in the setting preferences.
        assertEquals("7", main.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("key_pid", null));

        UIApplication app = (UIApplication) main.getApplication();
        app.pid = "";
        app.onCreate();
        // After pid was blanked, onCreate reads the id back from preferences.
        assertEquals("7", app.pid);
        ShadowAlertDialog.reset();
        screen(main, 0);
        AppHost.waitUntil(() -> AppHost.gridCount(main) > 0);
        // The browse screen loads again without a dialog, because id 7 was already shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void adsShowBannersAndAnInterstitialPastTheLimit() {
        // ads_enable is sent as a number, while num_ads_full is sent as a string.
        config().addProperty("ads_enable", 1);
        config().addProperty("num_ads_full", "1");
        MainActivity main = AppHost.launch("user@example.com");
        AppHost.waitUntil(() -> AppHost.gridCount(main) >= 12);
        GenreBrowseFragment browse = (GenreBrowseFragment) main.getFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(holdsBanner(main, R.id.rela_ads_catalog));
        // The browse screen gets a banner but no interstitial, while favourites, history and
        // downloads each start loading one.
        assertNull(browse.interstitialAd);

        FavoritesFragment favourites = (FavoritesFragment) screen(main, 1);
        AppHost.waitUntil(() -> AppHost.shown(main, R.id.txt_empty_fav));
        assertTrue(holdsBanner(main, R.id.rela_ads_catalog_fav));
        assertTrue(favourites.interstitialAd.isLoading());
        HistoryFragment history = (HistoryFragment) screen(main, 2);
        AppHost.waitUntil(() -> AppHost.shown(main, R.id.txt_empty_his));
        assertTrue(holdsBanner(main, R.id.rela_ads_catalog_his));
        assertTrue(history.interstitialAd.isLoading());
        DownloadsFragment downloads = (DownloadsFragment) screen(main, 3);
        AppHost.waitUntil(() -> AppHost.shown(main, R.id.txt_empty_fav));
        // The downloads screen shares the favourites ad area id.
        assertTrue(holdsBanner(main, R.id.rela_ads_catalog_fav));
        assertTrue(downloads.interstitialAd.isLoading());

        Intent category = new Intent(main, DetailContents.class).putExtra("ID", "2").putExtra("NAME", "Night Runner");
        DetailContents detail = Robolectric.buildActivity(DetailContents.class, category).setup().get();
        ViewGroup videoAds = (ViewGroup) detail.findViewById(R.id.rela_ads_videos);
        // The detail screen puts an AdView first in its video ads area.
        assertTrue(videoAds.getChildAt(0) instanceof AdView);

        Robolectric.buildActivity(MyPlayer.class, new Intent()).setup();
        // Starting the player once raises settings.playerAdCount to 1.
        assertEquals(1, ((UIApplication) main.getApplication()).settings.playerAdCount);
    }
}
