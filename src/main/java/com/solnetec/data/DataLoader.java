/*
 * Background task that posts its parameters to the fixed API address. It decrypts the reply with
 * the key from the application's preferences, then delivers the text in onPostExecute through
 * ResultCallback to a StringCallback.
 */
package com.solnetec.data;

import android.os.AsyncTask;

import com.solnetec.config.AppConstants;
import com.solnetec.net.CryptoUtils;
import com.solnetec.net.ServiceHandler;
import com.solnetec.ui.UIApplication;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * DataLoader class
 * Handle loading data from URL
 */

public final class DataLoader extends AsyncTask<String, Void, String> {
	private StringCallback resultReceiver;
	private ResultCallback callback;
	private String tag = "DataLoader";
	private UIApplication application;
	private ArrayList<NameValuePair> params;

	@Override
	protected final String doInBackground(String... url) {
		return fetchData();
	}

	@Override
	protected final void onPostExecute(String result) {
		// Any exception from the callback is caught and dropped here, so a failing receiver cannot
		// crash the UI thread.
		try {
			callback.onResult(resultReceiver, result);
			super.onPostExecute(result);
		} catch (Exception e) {
		}
	}

	public DataLoader(StringCallback receiver, ResultCallback callback, UIApplication app, ArrayList<NameValuePair> params) {
		this.resultReceiver = receiver;
		this.callback = callback;
		this.application = app;
		this.params = params;
	}

	/**
	 * Fetch data from the server
	 *
	 * @return Result from downloaded data
	 */
	private String fetchData() {
		// Stays null when the request returns null or decryption throws, so receivers must accept
		// a null result.
		String decrypt = null;
		// Making a request to url and getting response
		String jsonStr = ServiceHandler.request(AppConstants.API_URL, 2, params);

		if (jsonStr != null) {
			try {
				decrypt = CryptoUtils.decrypt(jsonStr, application.preferences.getKey());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return decrypt;
	}

}
