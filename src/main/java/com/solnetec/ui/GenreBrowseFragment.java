/*
 * Category grid filtered by a genre id and a query string, both sent with every page request.
 * fetchPage builds the parameters and URL from the genre, query, page number and previous total,
 * and the response goes to categoryListener. The Genres menu item shows a single-choice dialog
 * built from the application's cached genre list. If that list is empty, it first requests a token
 * whose callback runs loadAll to fetch and parse the configuration before the dialog opens.
 * Picking a genre stores it and restarts paging through resetAndLoad.
 */
package com.solnetec.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.solnetec.auth.TokenCallback;
import com.solnetec.auth.TokenManager;
import com.solnetec.config.AppConfig;
import com.solnetec.data.StringCallback;
import com.solnetec.net.JsonParser;
import com.solnetec.net.RequestParams;
import com.solnetec.net.UrlProvider;
import com.solnetec.translatorspro.R;

import org.apache.http.message.BasicNameValuePair;

@SuppressLint("ValidFragment")
public final class GenreBrowseFragment extends CategoryBaseFragment {

    /**
     * Genre sent with each request; it stays "-1" until a genre is picked in the dialog.
     */
    String genreId = "-1";
    String query = "";

    AlertDialog genreDialog;

    /**
     * The query is set only through this constructor; the no-argument constructor leaves it empty.
     */
    public GenreBrowseFragment(String query) {
        this.query = query;
    }

    public GenreBrowseFragment() {

    }

    /**
     * Handles the configuration response: a non-empty body is parsed into the application before
     * the dialog reads its genres.
     */
    protected StringCallback genresListener = new StringCallback() {
        @Override
        public final void onResult(String result) {
            if (!TextUtils.isEmpty(result)) {
                JsonParser.parseConfig(result, application);
                showGenreDialog();
            }
            // The panel is then hidden if categories are already shown; otherwise the retry panel
            // appears, even when the configuration loaded.
            if (categories != null && categories.size() > 0) {
                showPanel(false, 1);
            } else {
                showPanel(true, 3);
            }
        }
    };
    /**
     * Token callback for the Genres path; unlike pageTokenListener it loads the configuration
     * rather than a page.
     */
    protected TokenCallback tokenListener = new TokenCallback() {
        @Override
        public final void onResult(String token) {
            if (token != null && !token.equals("")) {
                accessToken = token;
                loadAll();
            }
        }
    };
    /**
     * Index preselected in the genre dialog, so reopening the dialog shows the last choice; it
     * starts at 0.
     */
    private int selectedIndex;

    @Override
    public final void onCreateOptionsMenu(Menu menu,
                                          MenuInflater inflater) {
        MenuItem genresItem = menu.add("Genres");
        genresItem.setIcon(R.drawable.ic_drawer);
        MenuItemCompat.setShowAsAction(genresItem,
                MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT);
        MenuItem searchItem = menu.add("Search");
        searchItem.setIcon(R.drawable.icon_search);
        MenuItemCompat.setShowAsAction(searchItem,
                MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final boolean onOptionsItemSelected(
            MenuItem item) {
        // Items are told apart by their title strings, which must match the titles added in
        // onCreateOptionsMenu.
        String title = item.getTitle().toString();
        if (title.equals("Search")) {
            startActivity(new Intent(getActivity(), FrmCategorySearch.class));
        } else if (title.equals("Genres")) {
            // Cached genres open the dialog at once; otherwise a token is fetched and
            // tokenListener loads them.
            if (application.genres.size() > 0) {
                this.showGenreDialog();
            } else {
                if (tokenManager != null) {
                    tokenManager.cancel();
                }
                tokenManager = TokenManager
                        .getInstance();
                tokenManager.fetchToken(
                        AppConfig.userName,
                        tokenListener,
                        getActivity());
            }
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected final void fetchPage() {
        // After a reset currentPage is 0, so the pre-increment makes the first request ask for
        // page 1 and the next scroll ask for page 2.
        int page = ++currentPage;
        // The total from the previous response travels with the request, as "0" after a reset.
        RequestParams.fillMovieParams(genreId, query,
                String.valueOf(page), "" + totalCount, params);
        // params is a shared field that fillMovieParams clears, so each request carries only its
        // own pairs and token.
        params.add(new BasicNameValuePair("access_token", accessToken));
        this.requestSender.load(
                UrlProvider.movieQuery(genreId, query,
                        String.valueOf(page), "" + totalCount),
                this.categoryListener, this.application, params);
    }

    @Override
    public final void resetAndLoad() {
        // Resets the page number and total before fetching, so the first response starts a fresh
        // grid; clearing allPagesLoaded re-enables scroll loading.
        showPanel(true, 1);
        currentPage = 0;
        totalCount = 0;
        allPagesLoaded = false;

        adapter.clear();
        fetchPage();
    }

    protected final void showGenreDialog() {
        // Labels follow the order of genres, so the clicked index maps straight to a genre
        // id.
        int i = this.application.genres.size();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String[] arrGenres = new String[application.genres.size()];

        for (int j = 0; j < i; j++)
            arrGenres[j] = application.genres.get(j).name;
        builder.setTitle("Choose Genres")
                .setSingleChoiceItems(arrGenres, selectedIndex,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(
                                    DialogInterface dialog, int which) {
                                // which is the clicked index; it is saved for preselection and
                                // mapped to the genre's value, and paging restarts before the
                                // dialog closes.
                                GenreBrowseFragment.this.selectedIndex = which;
                                genreId = application.genres
                                        .get(which).value;
                                resetAndLoad();
                                genreDialog.dismiss();
                            }
                        });
        builder.setIcon(R.drawable.ic_drawer);
        genreDialog = builder.create();
        genreDialog.setCanceledOnTouchOutside(true);
        genreDialog.show();
    }

    @Override
    protected final void loadAll() {
        // Shows the loading panel, then requests the configuration with the current token; the
        // response goes to genresListener.
        showPanel(true, 1);
        RequestParams.fillConfigParams(params);
        params.add(new BasicNameValuePair("access_token", accessToken));
        requestSender.load("", this.genresListener, this.application, params);
    }

}
