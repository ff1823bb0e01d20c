package com.solnetec.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;
import com.solnetec.net.AppUtils;

import java.io.IOException;

/**
 * TokenLoader class
 * Handle loading an auth token
 */

public final class TokenLoader extends AsyncTask<String, Void, String> {
	private TokenCallback resultReceiver;
	private TokenResultCallback callback;
	private String tag = "DataLoaderToken";
	private Activity activity;
	/**
	 * Reset to empty on every failure path, so callers get "" instead of null.
	 */
	private String token = "";
	/**
	 * 0 means success, 1 means failure, 2 means a recovery activity was launched; states 1 and 2
	 * deliver the empty token.
	 */
	private int errorState = 0;

	@Override
	protected final String doInBackground(String... accounts) {
		return fetchToken(accounts);
	}

	@Override
	protected final void onPostExecute(String result) {
		// Failures and pending recovery deliver the empty token, as TokenCallback promises.
		if (errorState == 1 || errorState == 2)
			result = "";
		try {
			if (callback != null)
				callback.onResult(resultReceiver, result);
			super.onPostExecute(result);
		} catch (Exception e) {
		}
	}

	public TokenLoader(TokenCallback receiver, TokenResultCallback callback, Activity activity) {
		this.resultReceiver = receiver;
		this.callback = callback;
		this.activity = activity;
	}

	private void requestAccountPicker() {
		Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google", "com.google.android.legacyimap"},
				false, null, null, null, null);
		// Request code 1000 marks the account picker result in the activity's onActivityResult.
		activity.startActivityForResult(intent, 1000);
	}

	private String fetchToken(String... accounts) {
		String scope = "audience:server:client_id:YOUR_CLIENT_ID.apps.googleusercontent.com";
		String mail = accounts[0];
		if (mail != null && !mail.equals(""))
			token = AppUtils.getEncodedToken();
		else {
			// An empty mail opens the account picker and asks for no token; its result starts a new
			// fetch.
			if ("".equals(mail)) {
				requestAccountPicker();
				return token;
			}
			token = "";
			try {
				token = GoogleAuthUtil.getToken(activity.getApplicationContext(), mail, scope);
				if (token != null) {
					return token;
				}
				errorState = 1;
			} catch (IOException transientEx) {
				errorState = 1;
				// Network or server error
				transientEx.printStackTrace();
			} catch (UserRecoverableAuthException e) {
				e.printStackTrace();
				errorState = 2;
				// Recover (with e.getIntent())
				activity.startActivityForResult(e.getIntent(), 1001);
				return token;
			} catch (GoogleAuthException authEx) {
				errorState = 1;
				authEx.printStackTrace();
				if (authEx.getMessage() != null && authEx.getMessage().contains("BadUsername")) {
					requestAccountPicker();
				}
			} catch (Exception e) {
				errorState = 1;
				e.printStackTrace();
			}
			token = "";
		}
		return token;
	}

}
