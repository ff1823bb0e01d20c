package com.solnetec.auth;

/**
 * This interface handle back result
 */

public interface TokenCallback {
	/**
	 * Receives the token, or an empty string when no token was obtained.
	 */
	void onResult(String result);
}
