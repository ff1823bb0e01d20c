/*
 * Sends blocking HTTP requests and returns each response body as a string. get prefixes the
 * configured base URL and calls request as a GET with no extra parameters. request creates a new
 * client per call, sends either a form-encoded POST or a GET with the parameters in the query
 * string, and reads the whole entity. setKeys derives two 16-character keys from version and
 * extra1 values and stores them in the application's preferences.
 */
package com.solnetec.net;

import com.solnetec.config.AppConstants;
import com.solnetec.ui.UIApplication;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/** Performs blocking HTTP requests against the API with HttpClient. */
public final class ServiceHandler {
    
    public String serviceName = "ServiceHandler";
    
	public final static String get(String url) {
		
        String request = AppConstants.baseUrl + url;
        
        // Each request keeps its body in its own local, so concurrent requests never share one.
        String responseBody = ServiceHandler.request(request, 1, null); 
        return responseBody;
        
    }
	
    /** method 2 sends a POST, method 1 a GET; other values leave the response unset. */
    public final static String request(String request, int method, List<NameValuePair> params) {
        
        String responseBody = "";
        try {
            // A fresh client per call means no connections or cookies carry over between requests.
            DefaultHttpClient httpClient = new DefaultHttpClient();              
            HttpResponse httpResponse = null;
                        
            if (method == 2) {
                HttpPost httpPost = new HttpPost(request);
                if (params != null) {
                    httpPost.setEntity(new UrlEncodedFormEntity(params));
                }

                httpResponse = httpClient.execute(httpPost);

            } else if (method == 1) {
                // With params, the pairs are URL-encoded as UTF-8 and joined after '?'. Without
                // params, the URL is sent exactly as given, which is the path get takes.
                String url = params != null ? request + "?" + URLEncodedUtils.format(params, "utf-8") : request;
                
                HttpGet httpGet = new HttpGet(url);
                httpResponse = httpClient.execute(httpGet);
            }
            // The status code is not examined, so the body of an error response is returned like
            // any other.
            responseBody = EntityUtils.toString(httpResponse.getEntity());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        // After any caught failure the empty string is returned.
        return responseBody; 
    }
    
    public static void setKeys(UIApplication ap)
    {
    	// k1 is 32 hex characters. The keys are characters 0–15 and 5–20: two 16-character slices
    	// that share characters 5–15.
    	String k1 = AppUtils.md5Hex(AppConstants.versionCode+AppConstants.version+AppConstants.extra1);
		ap.preferences.setPrimaryKey(k1.substring(0, 16));
		ap.preferences.setSecondaryKey(k1.substring(5,21));
    }
}
