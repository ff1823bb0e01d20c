/*
 * Builds the navigation list and, on a fresh start with no genres loaded yet, signs in. The
 * account name goes to TokenManager, a non-empty token is sent with the config parameters through
 * DataLoadManager, and the config answer is parsed into the application before the browse screen
 * is shown. The chooser's result, request 1000, stores the picked account name and asks for a
 * token again, and result 1001 asks again with the stored name.
 */
package com.solnetec.ui;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solnetec.adapter.DrawerAdapter;
import com.solnetec.auth.TokenCallback;
import com.solnetec.auth.TokenManager;
import com.solnetec.config.AppConfig;
import com.solnetec.data.DataLoadManager;
import com.solnetec.data.StringCallback;
import com.solnetec.model.Stream;
import com.solnetec.net.AppUtils;
import com.solnetec.net.JsonParser;
import com.solnetec.net.RequestParams;
import com.solnetec.translatorspro.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The start: signs in through the account chooser, loads the server's config, then shows the
 * screen picked in the navigation list, browsing first.
 */
public final class MainActivity extends Activity {

    private UIApplication app;
    private final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

    private final TokenCallback tokenCallback = new TokenCallback() {
        @Override
        public void onResult(String token) {
            // A null or empty token sends no request, so no screen is shown until a later token
            // arrives.
            if (token != null && !token.equals("")) {
                RequestParams.fillConfigParams(params);
                params.add(new BasicNameValuePair("access_token", token));
                // The answer arrives through configCallback.
                DataLoadManager.getInstance().load("", configCallback, app, params);
            }
        }
    };

    private final StringCallback configCallback = new StringCallback() {
        @Override
        public void onResult(String result) {
            // An empty or null answer leaves the application's settings as they were, but the
            // browse screen is still shown.
            if (!TextUtils.isEmpty(result)) {
                JsonParser.parseConfig(result, app);
            }
            showScreen(0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        app = (UIApplication) getApplication();
        // The category icons are one browse grid column wide and as tall.
        AppConfig.iconHeight = getResources().getDisplayMetrics().widthPixels
                / AppUtils.getColumnCount(getResources().getConfiguration(), this);
        // The order here fixes the positions showScreen switches on: 0 Browse, 1 Favorites, 2
        // History, 3 Downloads, 4 Other Apps.
        ArrayList<Stream> items = new ArrayList<Stream>();
        items.add(new Stream("Browse", R.drawable.ic_drawer));
        items.add(new Stream("Favorites", R.drawable.faved));
        items.add(new Stream("History", R.drawable.icon_item_history));
        items.add(new Stream("Downloads", R.drawable.menu_icon_download));
        items.add(new Stream("Other Apps", R.drawable.no_image_android));
        ListView navList = (ListView) findViewById(R.id.nav_list);
        navList.setAdapter(new DrawerAdapter(this, items));
        navList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showScreen(position);
            }
        });
        // Only a fresh start picks a screen. When the application already holds genres, the
        // sign-in is skipped and browsing is shown at once.
        if (savedInstanceState == null) {
            if (app.genres.isEmpty()) {
                fetchToken();
            } else {
                showScreen(0);
            }
        }
    }

    /**
     * Uses the name held in AppConfig; as TokenManagerTest shows, an empty name makes TokenManager
     * open the account chooser as request 1000 and deliver an empty token.
     */
    private void fetchToken() {
        TokenManager.getInstance().fetchToken(AppConfig.userName, tokenCallback, this);
    }

    private void showScreen(int position) {
        Fragment screen;
        // Any position outside 1 to 4, including 0, gives the browse screen.
        switch (position) {
            case 1:
                screen = new FavoritesFragment();
                break;
            case 2:
                screen = new HistoryFragment();
                break;
            case 3:
                screen = new DownloadsFragment();
                break;
            case 4:
                screen = new TopAppsFragment();
                break;
            default:
                screen = new GenreBrowseFragment();
        }
        // Replaces whatever screen is in the content frame, without adding it to the back stack.
        getFragmentManager().beginTransaction().replace(R.id.content_frame, screen).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser or other screen leaves the app with no screen shown.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request 1000 carries the picked account name; 1001 only asks for a token again with the
        // name already stored.
        if (requestCode == 1000 && data != null) {
            AppConfig.userName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            fetchToken();
        } else if (requestCode == 1001) {
            fetchToken();
        }
    }
}
