package com.solnetec.data;

/**
 * This interface handle back result
 */

public interface ResultCallback {
	/**
	 * @param receiver
	 *            : Receiver when loaded data
	 * @param result
	 *            : Callback for result.
	 */
	void onResult(StringCallback receiver, String result);
}
