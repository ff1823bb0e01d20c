/*
 * Lists history entries from the local database in a grid and opens the matching category's detail
 * screen on tap. A button clears all history after confirmation, and the screen shows banner and
 * interstitial ads. onResume and the clear action both call reload, which starts LoadHistoryTask.
 * Its onPostExecute refills the adapter and shows the clear button only when entries exist;
 * otherwise it shows the empty message. The Search menu entry opens the category search screen.
 */
package com.solnetec.ui;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.solnetec.adapter.FileAdapter;
import com.solnetec.config.AppConstants;
import com.solnetec.data.DatabaseManager;
import com.solnetec.model.HistoryEntry;
import com.solnetec.net.AdsUtils;
import com.solnetec.net.AppUtils;
import com.solnetec.translatorspro.R;

import java.util.ArrayList;

public final class HistoryFragment extends Fragment {

	GridView gridView;
	RelativeLayout loadingLayout;
	RelativeLayout adLayout;
	AdView adView;
	InterstitialAd interstitialAd;
	FileAdapter adapter;
	/**
	 * Hidden at creation; LoadHistoryTask shows it only when the history has entries.
	 */
	Button clearButton;
	ArrayList<HistoryEntry> items;
	TextView emptyView;
	String screenName = "FrmHistory";
	protected UIApplication app;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_history, container, false);
		gridView = (GridView) v.findViewById(R.id.grid_catalog_his);
		loadingLayout = (RelativeLayout) v.findViewById(R.id.rela_load_catalog_his);
		adLayout = (RelativeLayout) v.findViewById(R.id.rela_ads_catalog_his);
		emptyView = (TextView) v.findViewById(R.id.txt_empty_his);
		clearButton = (Button) v.findViewById(R.id.button_clear);
		// Stays hidden until a load finds something to clear.
		clearButton.setVisibility(View.GONE);
		items = new ArrayList<HistoryEntry>();
		adapter = new FileAdapter(getActivity(), items);
		gridView.setAdapter(adapter);

		Configuration configuration = getResources().getConfiguration();
		gridView.setNumColumns(AppUtils.getWideColumnCount(configuration, getActivity()));
		gridView.setOnItemClickListener(itemClickListener);
		clearButton.setOnClickListener(clearClickListener);

		setHasOptionsMenu(true);
		// app must be assigned before the AdsUtils calls and showBannerAd, because they read it.
		app = (UIApplication) getActivity().getApplication();

		// Each view creation bumps the counter. An interstitial is requested only when
		// shouldShowFullAd then agrees and adsType equals 1.
		AdsUtils.incrementFullAdCount(app);
		if (AdsUtils.shouldShowFullAd(app)) {
			if (app.settings.adsType == 1) {
				interstitialAd = new InterstitialAd(getActivity());
				interstitialAd.setAdUnitId(AppConstants.interstitialAdUnitId);
				AdRequest.Builder builder = new AdRequest.Builder();
				builder.addTestDevice("");
				interstitialAd.setAdListener(new HistoryInterstitialListener(this));
				interstitialAd.loadAd(builder.build());
			}
		}
		showBannerAd();
		return v;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Uses the same getWideColumnCount rule as onCreateView.
		gridView.setNumColumns(AppUtils.getWideColumnCount(newConfig, getActivity()));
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
		// Reloads on every resume, so entries added elsewhere appear on return.
		reload();
	}

	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// Along with the category extras, NAME_EPS passes the entry's episode to
			// DetailContents.
			HistoryEntry file = adapter.getFile(position);
			Intent intent = new Intent(getActivity(), DetailContents.class);
			intent.putExtra("ID", file.categoryId);
			intent.putExtra("NAME", file.categoryName);
			intent.putExtra("IMAGE", file.categoryImage);
			intent.putExtra("NAME_EPS", file.episode);
			startActivity(intent);
		}
	};

	/**
	 * The database read runs off the main thread; onPostExecute casts the Object result back to
	 * the list.
	 */
	final class LoadHistoryTask extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			return new DatabaseManager(getActivity()).getHistory();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			ArrayList<HistoryEntry> files = (ArrayList<HistoryEntry>) result;
			// A screen left before the load ended has nothing to show it in.
			if (getActivity() == null)
				return;
			if (adapter != null) {
				adapter.clear();
			}
			// A null result and an empty list both lead to the empty state.
			if (files != null && files.size() > 0) {
				adapter.addFiles(files);
				// Clear button visibility follows the result: visible when there are entries, gone
				// when there are none.
				clearButton.setVisibility(View.VISIBLE);
				showState(false, 1);
			} else {
				clearButton.setVisibility(View.GONE);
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
				// Same string resource as the other screens, with "History" passed for "#".
				str = AppUtils.replaceText(str, "#", "History");
				emptyView.setText(str);
				emptyView.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	public void reload() {
		// A new task each time, because an AsyncTask instance can be executed only once.
		new LoadHistoryTask().execute();
	}

	private void showBannerAd() {
		// A banner is built only when ads are enabled and adsType equals 1; old children are
		// removed first so only one banner remains.
		if (app.settings.adsEnabled) {
			if (app.settings.adsType == 1) {
				if (adLayout.getChildCount() > 0) {
					adLayout.removeAllViews();
				}
				adLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				adLayout.setVisibility(View.VISIBLE);
				adLayout.setVisibility(View.VISIBLE);
				adView = AdsUtils.createBannerAd(getActivity());
				adLayout.addView(adView);
				adView.setAdListener(new HistoryBannerListener(this));
			}
		}
	}

	/**
	 * Asks for confirmation before clearing. No just cancels, and Yes clears and reloads.
	 */
	private View.OnClickListener clearClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(getActivity().getResources().getString(R.string.title_clear_history));
			builder.setNegativeButton(getActivity().getResources().getString(R.string.no),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
						}
					});
			builder.setNeutralButton(getActivity().getResources().getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// The history is cleared on the main thread, then reload rescans so
							// the grid and clear button update. The toast shows right away, before
							// the reload finishes.
							new DatabaseManager(getActivity()).clearHistory();
							reload();
							Toast.makeText(getActivity(), "Done",
									Toast.LENGTH_LONG).show();
						}
					});
			AlertDialog alert = builder.create();
			// Tapping outside the dialog dismisses it without clearing anything.
			alert.setCanceledOnTouchOutside(true);
			alert.show();
		}
	};
}
