/*
 * Fills a caller-owned list of name-value pairs for each API request type. Every fill method first
 * clears the list, then adds the request's own pairs, and last appends the shared pairs from
 * addCommonParams. The list can therefore be reused across requests, and the common pairs always
 * come at the end. Values are added raw, with no encoding here. The common set holds os, version,
 * versioncode, extra_1, deviceid and devicename, without the token, time and extra_3 to extra_5
 * values that the query-string builder adds.
 */
package com.solnetec.net;

import com.solnetec.config.AppConstants;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** Fills name-value parameter lists for API requests. */
public final class RequestParams {

	public static String tag="TAG_URL_PROVIDER";

	public final static void fillMovieParams(String filter, String sort, 
			String pageNo, String pageSize, ArrayList<NameValuePair> params) {

		// Clearing first drops any pairs left from an earlier request that used the same list.
		params.clear();
		
		params.add(new BasicNameValuePair("select", "main"));
		params.add(new BasicNameValuePair("type", "movie"));
		params.add(new BasicNameValuePair("page", pageNo));
		// page and total are passed through as strings, unchecked.
		params.add(new BasicNameValuePair("total", pageSize));
		params.add(new BasicNameValuePair("sort", sort));
		params.add(new BasicNameValuePair("filter", filter));
		RequestParams.addCommonParams(params);
	}
	
	public final static void fillTvShowParams(String filter, String sort, 
			String pageNo, String pageSize, ArrayList<NameValuePair> params) {

		params.clear();
		
		params.add(new BasicNameValuePair("select", "main"));
		params.add(new BasicNameValuePair("type", "tvshow"));
		params.add(new BasicNameValuePair("page", pageNo));
		params.add(new BasicNameValuePair("total", pageSize));
		params.add(new BasicNameValuePair("sort", sort));
		params.add(new BasicNameValuePair("filter", filter));
		RequestParams.addCommonParams(params);
	}
	
	
	public final static void fillDetailParams(String id, ArrayList<NameValuePair> params) {

		params.clear();
		
		params.add(new BasicNameValuePair("select", "detail"));
		params.add(new BasicNameValuePair("id", id));
		RequestParams.addCommonParams(params);
	}
	
	public final static void fillStreamParams(String id, String cataId, ArrayList<NameValuePair> params) {

		params.clear();
		
		params.add(new BasicNameValuePair("select", "stream"));
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("cataid", cataId));
		RequestParams.addCommonParams(params);
	}
	
	
	/**
	 * q is added as typed: the list is form-encoded once when it is sent.
	 */
	public final static void fillSearchParams(String filter, String q, String pageNo, String pageSize, ArrayList<NameValuePair> params) {

		params.clear();
		
		params.add(new BasicNameValuePair("select", "search"));
		params.add(new BasicNameValuePair("q", q));
		params.add(new BasicNameValuePair("page", pageNo));
		params.add(new BasicNameValuePair("total", pageSize));
		params.add(new BasicNameValuePair("filter", filter));
		RequestParams.addCommonParams(params);
	}
	
	public final static void fillConfigParams(ArrayList<NameValuePair> params) {

		params.clear();
		// Config and moreapp requests carry only select plus the common pairs.
		params.add(new BasicNameValuePair("select", "config"));
		RequestParams.addCommonParams(params);
	}
	
	public final static void fillMoreAppParams(ArrayList<NameValuePair> params) {

		params.clear();
		params.add(new BasicNameValuePair("select", "moreapp"));
		RequestParams.addCommonParams(params);
	}
	
	/**
	 * Core parameters common in the requests
	 */
	private static void addCommonParams(ArrayList<NameValuePair> params)
	{
		try {
			
			params.add(new BasicNameValuePair("os", "android"));
			
			// toString on a null version or versionCode throws. The catch then keeps the pairs
			// added so far and skips the rest, so the list can end up only partly filled.
			params.add(new BasicNameValuePair("version", AppConstants.version.toString()));
			
			params.add(new BasicNameValuePair("versioncode", AppConstants.versionCode.toString()));
			params.add(new BasicNameValuePair("extra_1", AppConstants.extra1));
			params.add(new BasicNameValuePair("deviceid", AppConstants.deviceId));
			// Like the other values, devicename is left for the sender to encode.
			params.add(new BasicNameValuePair("devicename", AppConstants.deviceName));	
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
}
