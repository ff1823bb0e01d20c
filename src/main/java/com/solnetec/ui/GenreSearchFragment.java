/*
 * Genre-filtered search grid that works like the browse variant but builds its page requests with
 * fillSearchParams. A page load pre-increments currentPage, fills params with the genre, query,
 * page, previous total and token, and passes the response to categoryListener. The Genres menu
 * item opens a single-choice dialog from the cached genres. When none are cached, it first fetches
 * a token, loads the configuration, and then opens the dialog. Choosing a genre restarts paging
 * from page one.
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
import com.solnetec.translatorspro.R;

import org.apache.http.message.BasicNameValuePair;

@SuppressLint("ValidFragment")
public final class GenreSearchFragment extends CategoryBaseFragment {

    /**
     * Parses a non-empty configuration body into the application and opens the dialog; afterwards
     * the retry panel appears unless categories are already shown.
     */
    protected StringCallback genresListener = new StringCallback() {
        @Override
        public final void onResult(String result) {
            if (!TextUtils.isEmpty(result)) {
                JsonParser.parseConfig(result, application);
                showGenreDialog();
            }
            if (categories != null && categories.size() > 0) {
                showPanel(false, 1);
            } else {
                showPanel(true, 3);
            }
        }
    };

    /**
     * Token callback for the Genres path; it loads the configuration rather than a page.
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
     * Genre sent with each request; it stays "-1" until a genre is picked.
     */
    String genreId = "-1";
    String query = "";

    AlertDialog genreDialog;

    /**
     * The query comes only from this constructor; the no-argument constructor leaves it empty.
     */
    public GenreSearchFragment(String query) {
        this.query = query;
    }

    public GenreSearchFragment() {

    }

    /**
     * Index preselected when the genre dialog reopens; it starts at 0.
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
        // Items are matched by their title strings, which must equal the titles added in
        // onCreateOptionsMenu.
        String title = item.getTitle().toString();
        if (title.equals("Search")) {
            startActivity(new Intent(getActivity(), FrmCategorySearch.class));
        } else if (title.equals("Genres")) {
            // Cached genres open the dialog directly; otherwise tokenListener loads them after a
            // token arrives.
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

    /**
     * Dialog labels are taken in list order, so the clicked index maps directly to a genre.
     */
    private void showGenreDialog() {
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
                                // Saves the choice for preselection, stores the genre's value and
                                // restarts paging before closing the dialog.
                                GenreSearchFragment.this.selectedIndex = which;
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
    protected final void fetchPage() {
        // After a reset currentPage is 0, so the first request asks for page 1.
        int page = ++currentPage;
        RequestParams.fillSearchParams(genreId, query,
                String.valueOf(page), "" + totalCount, params);
        params.add(new BasicNameValuePair("access_token", accessToken));
        // params is a shared field that fillSearchParams clears, so each request carries only its
        // own pairs and token.
        this.requestSender.load("", this.categoryListener, this.application, params);
    }

    @Override
    public final void resetAndLoad() {
        showPanel(true, 1);
        currentPage = 0;
        allPagesLoaded = false;

        adapter.clear();
        fetchPage();
    }

    @Override
    protected final void loadAll() {
        showPanel(true, 1);
        RequestParams.fillConfigParams(params);
        params.add(new BasicNameValuePair("access_token", accessToken));
        requestSender.load("", this.genresListener, this.application, params);
    }

}
