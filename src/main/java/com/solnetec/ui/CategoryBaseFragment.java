/*
 * Shows a paged grid of categories with banner and interstitial ads, and leaves the actual page
 * and genre requests to subclass overrides of fetchPage, resetAndLoad and loadAll. Initial loads,
 * retries and scroll loads all go through loadMore, which fetches an access token.
 * pageTokenListener stores that token and then either restarts from page one, when allPagesLoaded
 * is true, or fetches the next page. Page responses arrive in categoryListener, which appends
 * categories to the adapter, records totals and marks the end once the last page is reached, or
 * clears the grid and shows the retry panel on failure. The loading, load-more and retry panels
 * are switched through showPanel, which shows at most one at a time.
 */
package com.solnetec.ui;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.solnetec.adapter.CategoryAdapter;
import com.solnetec.auth.TokenCallback;
import com.solnetec.auth.TokenManager;
import com.solnetec.config.AppConfig;
import com.solnetec.config.AppConstants;
import com.solnetec.data.DataLoadManager;
import com.solnetec.data.StringCallback;
import com.solnetec.keepmodel.Category;
import com.solnetec.model.CategoryPage;
import com.solnetec.net.AdsUtils;
import com.solnetec.net.AppUtils;
import com.solnetec.net.DialogUtils;
import com.solnetec.net.JsonParser;
import com.solnetec.translatorspro.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class CategoryBaseFragment extends Fragment {

    protected ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
    /**
     * Last page number requested; fetchPage pre-increments it, so 0 means nothing has been fetched
     * yet and the next request is page 1.
     */
    protected int currentPage;
    /**
     * Taken from the page field of the last parsed response and compared with currentPage to
     * detect the end.
     */
    protected int totalPages;
    protected int totalCount;
    /**
     * Also acts as a mode switch: when true, scrolling loads nothing and a fresh token triggers
     * resetAndLoad instead of the next page.
     */
    protected boolean allPagesLoaded;
    protected UIApplication application;
    /**
     * Replaced by each non-empty token callback and appended to every request.
     */
    protected String accessToken = "";
    /**
     * Held so that a pending token request can be cancelled before a new one starts.
     */
    protected TokenManager tokenManager;

    protected DataLoadManager requestSender;

    GridView gridCatalog;
    RelativeLayout loadingLayout;
    RelativeLayout loadMoreLayout;
    RelativeLayout adsLayout;
    RelativeLayout retryLayout;
    Button retryButton;
    ArrayList<Category> categories;
    AdView bannerAd;
    CategoryAdapter adapter;
    InterstitialAd interstitialAd;
    String tag = "FRMBASE";
    /**
     * Handles a page response; an empty body, an unparseable body or a page with no category list
     * all end in showError, which also clears categories already shown.
     */
    protected StringCallback categoryListener = new StringCallback() {
        @Override
        public final void onResult(String result) {
            if (!TextUtils.isEmpty(result)) {
                CategoryPage catalog = JsonParser.parseCategoryPage(result);

                if (catalog != null) {
                    // The field is rebound to the new page's list, so after this it no longer
                    // refers to the list handed to the adapter in onCreateView.
                    categories = catalog.categories;
                }

                if (categories != null && catalog != null) {
                    adapter.addCategories(categories);
                    totalPages = catalog.page;
                    totalCount = catalog.total;

                    // Example: with currentPage 3 and a response reporting 3, allPagesLoaded
                    // becomes true and further scrolling requests nothing.
                    if (currentPage >= totalPages) {
                        allPagesLoaded = true;
                    }
                    // Hides every panel; the type argument has no effect when shown is false.
                    showPanel(false, 3);
                } else {
                    showError();
                }
            } else {
                showError();
            }
        }
    };
    /**
     * Ignores null or empty tokens and leaves the current panel as it is.
     */
    protected TokenCallback pageTokenListener = new TokenCallback() {
        @Override
        public final void onResult(String token) {
            if (token != null && !token.equals("")) {
                accessToken = token;
                // allPagesLoaded is true on first creation and after a retry, so those paths
                // restart from page one; during scrolling it is false and the next page is
                // appended.
                if (!allPagesLoaded) {
                    reloadPage();
                } else {
                    resetAndLoad();
                }
            }
        }
    };
    /**
     * Opens DetailContents for the tapped cell and passes the category's id, name and image,
     * looked up by adapter position, as extras.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public final void onItemClick(AdapterView<?> parent,
                                      View v, int position, long id) {
            Category item = adapter.getCategory(position);
            Intent myIntent = new Intent(getActivity(),
                    DetailContents.class);
            myIntent.putExtra("ID", item.getId());
            myIntent.putExtra("NAME", item.getName());
            myIntent.putExtra("IMAGE", item.getImage());

            startActivity(myIntent);
        }
    };

    protected final void reloadPage() {
        fetchPage();
    }

    /**
     * Overridden by the subclasses; here these three hooks do nothing, so a bare instance never
     * requests data.
     */
    protected void fetchPage() {
    }

    public void resetAndLoad() {
    }

    protected void loadAll() {
    }

    // Requests an access token; the token callback then loads the next page
    protected final void loadMore() {
        // No token is requested while a new-version notice is pending; onCreateView calls this
        // before it clears that flag, so the first load is skipped in that case.
        if (!application.settings.newVersion) {
            if (tokenManager != null) {
                tokenManager.cancel();
            }
            tokenManager = TokenManager
                    .getInstance();
            tokenManager.fetchToken(AppConfig.userName, pageTokenListener,
                    getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categorybase, container, false);

        gridCatalog = (GridView) view.findViewById(R.id.grid_catalog);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.rela_load_catalog);
        loadMoreLayout = (RelativeLayout) view.findViewById(R.id.rela_load_more_catalog);
        retryLayout = (RelativeLayout) view.findViewById(R.id.rela_retry_film);
        retryButton = (Button) view.findViewById(R.id.btretry_film);
        adsLayout = (RelativeLayout) view.findViewById(R.id.rela_ads_catalog);

        // Must be set before setupBannerAd and the ad counters, which read its settings.
        application = (UIApplication) getActivity().getApplication();
        setupBannerAd();
        // The full-screen ad counter grows on every view creation; the interstitial is loaded only
        // when shouldShowFullAd agrees and the ad type is 1.
        AdsUtils.incrementFullAdCount(application);
        if (AdsUtils.shouldShowFullAd(application)) {
            if (application.settings.adsType == 1) {
                interstitialAd = new InterstitialAd(getActivity());
                interstitialAd.setAdUnitId(AppConstants.interstitialAdUnitId);
                AdRequest.Builder adReqBuilder = new AdRequest.Builder();
                adReqBuilder.addTestDevice("");
                interstitialAd.setAdListener(new InterstitialAdListener(this));
                // The listener shows the interstitial once this load completes.
                interstitialAd.loadAd(adReqBuilder.build());
            }
        }

        final Configuration config = getResources().getConfiguration();
        gridCatalog.setNumColumns(AppUtils.getColumnCount(config,
                getActivity()));
        // Spacing is 20 on large screens and 10 otherwise, and vertical padding is half of that,
        // for example 10 and 5.
        int margin = AppUtils.isLargeScreen(getActivity()) ? 20 : 10;
        gridCatalog.setVerticalSpacing(margin);
        gridCatalog.setHorizontalSpacing(margin);
        gridCatalog.setPadding(margin, margin / 2, margin, margin / 2);

        categories = new ArrayList<Category>();
        adapter = new CategoryAdapter(getActivity(), categories);
        gridCatalog.setAdapter(adapter);
        gridCatalog.setOnItemClickListener(itemClickListener);

        // Set true so the scroll listener stays idle until the first page arrives, and so the
        // first token triggers resetAndLoad.
        allPagesLoaded = true;
        gridCatalog.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public final void loadMore() {
                if (!allPagesLoaded) {
                    CategoryBaseFragment.this.loadMore();
                }
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Retry shows the full loading panel and forces the reset path, so the grid
                // reloads from page one.
                CategoryBaseFragment.this.showPanel(true, 1);
                CategoryBaseFragment.this.allPagesLoaded = true;
                CategoryBaseFragment.this.loadMore();
            }
        });

        // Cancels requests left over from a previous view before taking the DataLoadManager
        // instance.
        if (requestSender != null) {
            requestSender.cancel();
        }
        requestSender = DataLoadManager
                .getInstance();
        currentPage = 0;

        // Enables onCreateOptionsMenu, where the subclasses add their Genres and Search items.
        setHasOptionsMenu(true);
        loadMore();

        // A pending new-version notice takes priority over the message dialog, and its flag is
        // cleared so the notice is shown once.
        if (application.settings.newVersion) {
            application.settings.newVersion = false;
            DialogUtils.showNewVersionDialog(getActivity(),
                    application.settings.newVersionMessage,
                    application.settings.newVersionLink,
                    application.settings.requireNewVersion);
        } else if (application.settings.pidCode != null
                && !application.settings.pidCode.contentEquals("-1")
                && !application.settings.pidCode
                .contentEquals(application.pid)) {
            // Storing pidCode first means the message dialog appears once per new code; a code of
            // "-1", or one equal to the stored pid, shows nothing.
            application.pid = application.settings.pidCode;
            DialogUtils.showMessageDialog(getActivity(),
                    application.settings.playerMessage,
                    application.settings.playerType,
                    application.settings.pidCode,
                    application.settings.playerUrl);
        }

        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebuilds the columns and the banner for the new configuration; setupBannerAd removes the
        // old banner first.
        gridCatalog.setNumColumns(AppUtils.getColumnCount(newConfig,
                getActivity()));
        setupBannerAd();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Clears the adapter, if it exists, before showing the retry panel, so that stale pages are
     * not left behind the panel.
     */
    public final void showError() {
        if (adapter != null) {
            adapter.clear();
        }
        showPanel(true, 3);
    }

    // requestType: 1 = loading, 2 = loading more, 3 = retry
    public final void showPanel(boolean shown, int requestType) {
        // All panels are hidden first so that at most one is visible; an unknown type leaves them
        // all hidden.
        loadingLayout.setVisibility(View.GONE);
        loadMoreLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);

        if (shown) {
            switch (requestType) {
                case 1:
                    loadingLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    retryLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Runs only when ads are enabled with ad type 1; existing children are removed so that
     * repeated calls keep a single banner.
     */
    private void setupBannerAd() {
        if (this.application.settings.adsEnabled
                && this.application.settings.adsType == 1) {
            if (adsLayout.getChildCount() > 0) {
                adsLayout.removeAllViews();
            }
            adsLayout
                    .getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            adsLayout.setVisibility(View.VISIBLE);

            adsLayout.setVisibility(View.VISIBLE);
            bannerAd = AdsUtils.createBannerAd(getActivity());
            adsLayout.addView(bannerAd);
            bannerAd.setAdListener(new BannerAdListener(this));
        }
    }
}
