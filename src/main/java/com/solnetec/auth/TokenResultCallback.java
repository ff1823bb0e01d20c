package com.solnetec.auth;

/**
 * This interface handle back result
 */

public interface TokenResultCallback {
	/**
	 * @param receiver
	 *            : Receiver when loaded data
	 * @param result
	 *            : Callback for result.
	 */
	void onResult(TokenCallback receiver, String result);
}
