/*
 * Starts a TokenLoader for an account name and passes its string result straight to the caller's
 * TokenCallback. The lazily created shared instance keeps only the most recent loader, so cancel()
 * stops that one alone.
 */
package com.solnetec.auth;

import android.app.Activity;

public final class TokenManager {
	private static TokenManager instance = null;

	/**
	 * Get an instance of itself
	 *
	 * @return An instance of TokenManager.
	 */
	public static TokenManager getInstance() {
		if (instance == null)
			instance = new TokenManager();
		return instance;
	}

	private TokenLoader loader;

	public final void cancel() {
		if (loader != null)
			loader.cancel(true);
	}

	public final void fetchToken(String accountName, TokenCallback receiver, Activity activity) {
		loader = new TokenLoader(receiver, new TokenResultCallback() {
			@Override
			public final void onResult(TokenCallback receiver, String result) {
				receiver.onResult(result);
			}
		}, activity);
		loader.execute(accountName);
	}
}
