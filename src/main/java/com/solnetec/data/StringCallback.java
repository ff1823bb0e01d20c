package com.solnetec.data;

/**
 * This interface handle back result
 */

public interface StringCallback {
	/**
	 * Called on the main thread with the decrypted response, or null on failure.
	 */
	void onResult(String result);
}
