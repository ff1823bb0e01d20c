/*
 * Shows a grid of app entries loaded from a remote service and opens an entry's link when it is
 * tapped. onCreateView binds the views, attaches an empty adapter and starts a token fetch.
 * tokenListener then adds the token to the request parameters and asks the data loader to load.
 * responseListener parses the JSON reply into entries, appends them to the adapter and hides the
 * loading view. The grid's column count follows the device configuration, both when the view is
 * created and when the configuration changes.
 */
package com.solnetec.ui;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnetec.adapter.TopAppsAdapter;
import com.solnetec.data.DataLoadManager;
import com.solnetec.data.StringCallback;
import com.solnetec.config.AppConfig;
import com.solnetec.model.VideoDetail;
import com.solnetec.auth.TokenCallback;
import com.solnetec.auth.TokenManager;
import com.solnetec.translatorspro.R;
import com.solnetec.net.AppUtils;
import com.solnetec.net.JsonParser;
import com.solnetec.net.RequestParams;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class TopAppsFragment extends Fragment {

	// Class variables
	
	String tag = getClass().getSimpleName();
	GridView gridView;
	RelativeLayout loadingLayout, adsLayout;
	protected TokenManager tokenManager;
	ArrayList<VideoDetail> apps;
	TopAppsAdapter adapter;
	protected String accessToken = "";
	protected ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
	private TextView emptyText;
	protected DataLoadManager api;
	protected UIApplication app;


	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated without attaching it, because the fragment system adds the returned
		// view to the container itself.
		View rootView = inflater.inflate(R.layout.fragment_topapps, container, false);	
		
		gridView = (GridView) rootView.findViewById(R.id.grid_catalog_topapps);
		loadingLayout = (RelativeLayout)rootView.findViewById(R.id.rela_load_catalog_topapps);
		adsLayout = (RelativeLayout)rootView.findViewById(R.id.rela_ads_catalog_topapps);
		emptyText = (TextView) rootView.findViewById(R.id.txt_empty_topapps);
		// The adapter gets an empty list before any data arrives, and entries are appended later
		// through addApps.
		apps = new ArrayList<VideoDetail>();
		adapter = new TopAppsAdapter(getActivity(),apps);
		gridView.setAdapter(adapter);

		Configuration config = getResources().getConfiguration();
		int columns = AppUtils.getFixedColumnCount(config, getActivity());
		gridView.setNumColumns(columns);

		gridView.setOnItemClickListener(itemClickListener);
		setHasOptionsMenu(true);
		
		app = (UIApplication) getActivity().getApplication();
		// Any loader or token request held from an earlier view of this fragment is cancelled
		// before getInstance is called again.
		if(api != null){
			api.cancel();
		}
		// init & initiate dataloader
		api = DataLoadManager.getInstance();
		if(tokenManager != null){
			tokenManager.cancel();
		}
		// init & initiate token loader
		tokenManager = TokenManager.getInstance();
		// fetch token
		tokenManager.fetchToken(AppConfig.userName,tokenListener,getActivity());
		return rootView;
	}

	protected StringCallback responseListener = new StringCallback() {

		@Override
		public final void onResult(String result) {

			// A null or empty reply skips parsing, but the loading view is still hidden, so the
			// grid keeps what it already shows.
			if(!TextUtils.isEmpty(result)){
				apps = JsonParser.parseMoreApps(result);
				// A null parse result adds nothing to the grid.
				if(apps!=null){
					adapter.addApps(apps);
				}
			}
			loadingLayout.setVisibility(View.GONE);
		}
	};

	/**
	 * Item Click event.
	 */
	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@SuppressWarnings("deprecation")
		public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = null;
			// The entry's description holds either a link or a bare package id, and it chooses
			// which branch below runs.
			String url = adapter.getApp(position).getDescription();
			if(url!=null){
				// Any text containing "http" is opened as a view intent, and if no activity can
				// handle it the tap does nothing.
				if(url.contains("http")){
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException anfe) {
					}
				}else{
					if(url.contains("market://")){
						try{
							startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
						}catch(Exception e) {
							//Opening market, with the package id taken out of the link
							String packageId = Uri.parse(url).getQueryParameter("id");
							try {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageId)));
							} catch (ActivityNotFoundException anfe) {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageId)));
							}
						}
					}else{
						//Opening market
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url)));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + url)));
						}
					}
				}
			}
		}
	};
	
	protected TokenCallback tokenListener = new TokenCallback() {
		public final void onResult(String result) {
			// A null or empty token sends no request, so the loading view stays shown.
			if (result != null && !result.equals("")) {
				accessToken = result;
				// The common parameters are filled in first, and the access token is appended
				// after them in the same field list.
				RequestParams.fillMoreAppParams(params);
				params.add(new BasicNameValuePair("access_token", accessToken));
				api.load("", responseListener, app, params);
			}
		}
	};
	
	/**
	 * gridView is assigned only in onCreateView, so this recomputes the columns for the view that
	 * already exists.
	 */
	public final void onConfigurationChanged(Configuration newConfig) {
		int columns = AppUtils.getFixedColumnCount(newConfig, getActivity());
		gridView.setNumColumns(columns);
		super.onConfigurationChanged(newConfig);
	}

}
