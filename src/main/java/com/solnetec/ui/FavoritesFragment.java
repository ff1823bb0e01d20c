/*
 * Shows favorite categories from the local database in a grid, opens a category's detail screen on
 * tap, and shows banner and interstitial ads. onCreateView wires the views and ads. Every onResume
 * runs LoadFavoritesTask, which queries DatabaseManager off the main thread; it then refills the
 * adapter or shows the empty message through showState. The Search menu entry opens the category
 * search screen.
 */
package com.solnetec.ui;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.solnetec.adapter.CategoryAdapter;
import com.solnetec.config.AppConstants;
import com.solnetec.data.DatabaseManager;
import com.solnetec.keepmodel.Category;
import com.solnetec.net.AdsUtils;
import com.solnetec.net.AppUtils;
import com.solnetec.net.FileUtils;
import com.solnetec.translatorspro.R;

import java.util.ArrayList;

public final class FavoritesFragment extends Fragment {

	GridView gridView;
	RelativeLayout loadingLayout;
	RelativeLayout adLayout;
	AdView adView;
	InterstitialAd interstitialAd;
	CategoryAdapter adapter;
	/**
	 * List handed to the adapter at creation; later loads go through adapter.clear and
	 * adapter.addCategories.
	 */
	ArrayList<Category> items;
	TextView emptyView;
	String screenName = "FrmFavorites";
	protected UIApplication app;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_favorites, container, false);
		gridView = (GridView) v.findViewById(R.id.grid_catalog_fav);
		loadingLayout = (RelativeLayout) v.findViewById(R.id.rela_load_catalog_fav);
		adLayout = (RelativeLayout) v.findViewById(R.id.rela_ads_catalog_fav);
		emptyView = (TextView) v.findViewById(R.id.txt_empty_fav);
		items = new ArrayList<Category>();
		adapter = new CategoryAdapter(getActivity(), items);
		gridView.setAdapter(adapter);

		Configuration configuration = getResources().getConfiguration();
		// Unlike the other screens, columns come from getColumnCount.
		gridView.setNumColumns(AppUtils.getColumnCount(configuration, getActivity()));
		gridView.setOnItemClickListener(itemClickListener);

		setHasOptionsMenu(true);

		// app must be assigned before the AdsUtils calls and showBannerAd, because they all read
		// it.
		app = (UIApplication) getActivity().getApplication();

		// Each view creation bumps the counter. A full-screen ad is requested only when
		// shouldShowFullAd then agrees and adsType equals 1.
		AdsUtils.incrementFullAdCount(app);
		if (AdsUtils.shouldShowFullAd(app)) {
			if (app.settings.adsType == 1) {
				interstitialAd = new InterstitialAd(getActivity());
				interstitialAd.setAdUnitId(AppConstants.interstitialAdUnitId);
				AdRequest.Builder builder = new AdRequest.Builder();
				builder.addTestDevice("");
				interstitialAd.setAdListener(new FavoritesInterstitialListener(this));
				interstitialAd.loadAd(builder.build());
			}
		}
		// Unlike the downloads screen, this screen sets up the banner after the interstitial
		// request.
		showBannerAd();
		return v;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Uses getColumnCount, as onCreateView does, so both paths give the same column rule.
		gridView.setNumColumns(AppUtils.getColumnCount(newConfig, getActivity()));
		showBannerAd();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// onOptionsItemSelected matches items by this title text, so both "Search" strings must
		// stay equal.
		MenuItem search = menu.add("Search");
		search.setIcon(R.drawable.icon_search);
		MenuItemCompat.setShowAsAction(search,
				MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String text = item.getTitle().toString();
		if (text.equals("Search")) {
			Intent intent = new Intent(getActivity(), FrmCategorySearch.class);
			startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so changes made while the user was away appear on return.
		new LoadFavoritesTask().execute();
	}

	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// DetailContents receives the category's ID, NAME and IMAGE as extras.
			Category category = adapter.getCategory(position);
			Intent intent = new Intent(getActivity(), DetailContents.class);
			intent.putExtra("ID", category.getId());
			intent.putExtra("NAME", category.getName());
			intent.putExtra("IMAGE", category.getImage());
			FavoritesFragment.this.startActivity(intent);
		}
	};

	/**
	 * The database read runs off the main thread; the result comes back as Object and is cast in
	 * onPostExecute.
	 */
	final class LoadFavoritesTask extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			// A new DatabaseManager is built for each load, using the activity obtained on the
			// background thread.
			return new DatabaseManager(getActivity()).getFavorites();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			ArrayList<Category> favorites = (ArrayList<Category>) result;
			// A screen left before the load ended has nothing to show it in.
			if (getActivity() == null)
				return;
			if (adapter != null) {
				adapter.clear();
			}
			// A null result and an empty list both lead to the empty message. Otherwise the list
			// is added and both overlays are hidden.
			if (favorites != null && favorites.size() > 0) {
				adapter.addCategories(favorites);
				showState(false, 1);
			} else {
				showState(true, 2);
			}

			super.onPostExecute(result);
		}
	}

	// state 1 shows the loading layout, state 2 the empty message
	public void showState(boolean isVisible, int state) {
		// Both overlays are hidden first, so passing isVisible as false leaves neither shown.
		loadingLayout.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		if (isVisible) {
			switch (state) {
			case 1:
				loadingLayout.setVisibility(View.VISIBLE);
				break;
			case 2:
				String str = getActivity().getResources().getString(R.string.txt_empty_fav_download);
				// Same string resource as the other screens, with "Favorite" passed for "#".
				str = AppUtils.replaceText(str, "#", "Favorite");
				emptyView.setText(str);
				emptyView.setVisibility(View.VISIBLE);
				// Reaching the empty message also calls FileUtils.deleteSaveFile, so this branch
				// does more than change the view.
				FileUtils.deleteSaveFile();
				break;
			}
		}
	}

	private void showBannerAd() {
		// A banner is built only when ads are enabled and adsType equals 1.
		if (app.settings.adsEnabled) {
			if (app.settings.adsType == 1) {
				// Old children are removed so a configuration change leaves exactly one banner.
				if (adLayout.getChildCount() > 0) {
					adLayout.removeAllViews();
				}
				adLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				adLayout.setVisibility(View.VISIBLE);
				adLayout.setVisibility(View.VISIBLE);
				adView = AdsUtils.createBannerAd(getActivity());
				adLayout.addView(adView);
				adView.setAdListener(new FavoritesBannerListener(this));
			}
		}
	}
}
