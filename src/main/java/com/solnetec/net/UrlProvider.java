/*
 * Builds GET query strings for the API's request types, each starting with '?'. Every builder
 * appends commonParams, which adds version and device values plus a time-based token computed
 * afresh on each call, so each query is stamped when it is built. Only q, extra_4, extra_5 and
 * devicename are URL-encoded; all other values are inserted as given.
 */
package com.solnetec.net;

import com.solnetec.config.AppConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlProvider {

	public static String tag="TAG_URL_PROVIDER";
	
	public final static String movieQuery(String filter, String sort, 
			String pageNo, String pageSize) {
		
		String query = "?"
				+ "select=main&type=movie"
				+ "&page=" + pageNo
				+ "&total=" + pageSize
				+ "&sort=" + sort
				+ "&filter=" + filter
				+ "&" + commonParams();

		return query;
	}
	
	public final static String tvShowQuery(String filter, String sort, 
			String pageNo, String pageSize) {
		
		String query = "?"
				+ "select=main&type=tvshow"
				+ "&page=" + pageNo
				+ "&total=" + pageSize
				+ "&sort=" + sort
				+ "&filter=" + filter
				+ "&" + commonParams();

		return query;
	}
	
	public final static String streamQuery(String id, String cataId) {
		
			String query = "?"
				+ "select=stream"
				+ "&id=" + id
				+ "&cataid=" + cataId
				+ "&" + commonParams();

		return query;
	}
	
	public final static String searchQuery(String q, String pageNo, String pageSize) {
		
		// Stays null if encoding fails; the other builders always return a string.
		String query=null;
		try {
			query = "?"
				+ "select=search"
				+ "&q=" + URLEncoder.encode(q, "UTF-8")
				+ "&page=" + pageNo
				+ "&total=" + pageSize
				+ "&" + commonParams();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return query;
	}
	
	public final static String errorQuery(String msg) {
		String query = "?"
			+ "select=error"
			+ "&id=" + msg
			+ "&" + commonParams();
		
		return query;
	}
	
	private static String commonParams()
	{
		// Keeping the first 10 of the 13 millisecond digits gives whole seconds; for example,
		// 1700000000123 becomes 1700000000.
		String timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
		// The token is the MD5 of this seconds string, and the same string is sent as time, so
		// both come from one value.
		String token = AppUtils.md5Hex(timestamp);
		String params = "";
		try {
			params = params + "os=android";
			params = params + "&version="+AppConstants.version;
			params = params + "&versioncode="+AppConstants.versionCode.toString();
			params = params + "&extra_1="+AppConstants.extra1.toString();
			params = params + "&deviceid="+AppConstants.deviceId.toString();
			params = params + "&extra_3="+AppConstants.extra3.toString();
			params = params + "&extra_4="+URLEncoder.encode(AppConstants.extra4.toString(),"UTF-8");
			params = params + "&extra_5="+URLEncoder.encode(AppConstants.extra5,"UTF-8");
			params = params + "&token="+token;
			params = params + "&time="+timestamp;
			params = params + "&devicename="+URLEncoder.encode(AppConstants.deviceName, "UTF-8");	
		} catch (Exception ex)
		{
			ex.printStackTrace();
			// On any exception the whole common part is dropped, and the query then ends in '&'.
			params = "";
		}
		return params;
	}
}
