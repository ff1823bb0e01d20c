/*
 * Runs a DataLoader that posts the given params to the server and hands the decrypted string to
 * the caller's StringCallback on the UI thread. The lazily built shared instance keeps only the
 * latest loader, so cancel() stops that one alone while earlier loads keep running.
 */
package com.solnetec.data;

import com.solnetec.ui.UIApplication;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * DataLoadManager class
 * Handle downloading data from URL
 */

public final class DataLoadManager {
	private static DataLoadManager instance = null;

	/**
	 * Get an instance of itself
	 *
	 * @return An instance of DataLoadManager.
	 */
	public static DataLoadManager getInstance() {
		if (instance == null)
			instance = new DataLoadManager();
		return instance;
	}

	private DataLoader loader;

	public final void cancel() {
		if (loader != null)
			loader.cancel(true);
	}

	public final void load(String url, StringCallback receiver, UIApplication app, ArrayList<NameValuePair> params) {
		loader = new DataLoader(receiver, new ResultCallback() {
			@Override
			public final void onResult(StringCallback receiver, String result) {
				receiver.onResult(result);
			}
		}, app, params);
		loader.execute(url);
	}
}
