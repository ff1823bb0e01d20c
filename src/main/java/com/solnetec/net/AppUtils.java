/*
 * Static helpers for the networking code. They create the external download folder, hash and
 * encode strings, and pick grid column counts from screen size and orientation. They also read
 * package, signature, device and telephony details, scan a folder tree for video files, and store
 * a profile id in private preferences. md5Hex is the shared hashing step: the token, signature
 * hash and package hash all pass through it. The methods keep no state of their own and read
 * configuration only from AppConstants statics.
 */
package com.solnetec.net;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.solnetec.config.AppConstants;
import com.solnetec.model.MediaInfo;

import java.io.File;
import java.io.FileFilter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public final class AppUtils {
	
/**
 * Builds <external storage>/<appFolder>/Download and creates any missing parent folders. The
 * result of mkdirs is not checked, so the returned File may still not exist when storage is
 * unavailable.
 */
public final static File getDownloadDir() {
		
		String path = "/" + AppConstants.appFolder + File.separator + "Download";
		File file = new File(Environment.getExternalStorageDirectory().getPath() + path);
		
		if (file.exists() == false)
			file.mkdirs();
		
		return file;
	}
	
	/**
	 * Gives the same path and takes the same creation steps as getDownloadDir, so the two return
	 * equal Files.
	 */
	public final static File ensureDownloadDir() {

		String path = "/" + AppConstants.appFolder + File.separator + "Download";
		File file = new File(Environment.getExternalStorageDirectory().getPath() + path);
		
		if (!file.exists())
			file.mkdirs();
		
		return file;
	}
	
	/**
	 * Removes the characters listed in badChars from the text.
	 */
	public final static String stripIllegalChars(String text) {		
		StringBuilder builder = new StringBuilder();

		// For example "a:b/c?" becomes "abc". Characters outside this set, including spaces, are
		// kept.
		String badChars = "|\\?*#<\":>+[]/'";
		
		for (Character ch : text.toCharArray()) {
			if (badChars.indexOf(ch) == -1) {
				builder.append(ch);
			}
		}
		
		return builder.toString();
	}

	/** Digest to 32 character hex string of MD5, in lower case */
	public final static String md5Hex(String message) {
		String digest = "";
		try {
			MessageDigest msgDigest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input is hashed as that
			// encoding's bytes.
			msgDigest.update(message.getBytes());
			byte[] hash = msgDigest.digest();

			StringBuilder builder = new StringBuilder();
			for (byte currentByte : hash) {
				// Unsigned byte value as hex, zero-padded to two digits
				String hexBytes = Integer.toHexString(currentByte & 0xff);
				// For example, byte 0x0a gives "a", which is padded to "0a". Every byte then
				// yields exactly two digits, 32 in all.
				while (hexBytes.length() < 2) {
					hexBytes = "0" + hexBytes;
				}
				builder.append(hexBytes);
			}
			digest = builder.toString();

		} catch (NoSuchAlgorithmException ex) {
			// When the algorithm is missing, the trace is printed and the empty string is
			// returned.
			ex.printStackTrace();
		}

		return digest;
	}
	
	public static boolean isLargeScreen(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;  
        // Masking keeps only the size bits. The size constants rise from small to xlarge, so >=
        // LARGE matches both large and xlarge.
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;

        return screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
	
	public final static int getColumnCount(Configuration config, Activity act)
    {
		// Large screens get 6 columns in landscape and 4 in portrait; other screens 5 and 3.
		return isLargeScreen(act) ?
				(config.orientation == Configuration.ORIENTATION_LANDSCAPE) ?
					6:
					4:
						
				(config.orientation == Configuration.ORIENTATION_LANDSCAPE) ?
						5:
						3;
	}
	
	/**
	 * Both screen classes give the same values here: 2 in landscape and 1 in portrait.
	 */
	public final static int getFixedColumnCount(Configuration config, Activity act)
    {
		return 	isLargeScreen(act) ?
					(config.orientation == Configuration.ORIENTATION_LANDSCAPE) ?
		            	2:
		            	1:
		            	
		            (config.orientation == Configuration.ORIENTATION_LANDSCAPE) ?
		            2:
		            1;
    }
	
	public final static String getEncodedToken()
	{
		String token="";
		try {
			// Hashes secret, extra1 and deviceId joined in that order; any other order gives a
			// different token.
			token = AppUtils.md5Hex(AppConstants.secret+AppConstants.extra1+AppConstants.deviceId);
			// Base64.DEFAULT appends a newline, so the 32 hex characters become 44 Base64
			// characters ending in one '=' and then '\n'.
			token = Base64.encodeToString(token.getBytes(), Base64.DEFAULT);
			// URL-encoding turns '=' into %3D and the newline into %0A, so the value can go into a
			// query string as is.
			token = URLEncoder.encode(token,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			token = "";
		}
		return token;
	}
	
	/**
	 * Large screens give 3 in landscape and 2 in portrait; other screens give 2 and 1.
	 */
	public final static int getWideColumnCount(Configuration config, Activity act)
    {
        return  isLargeScreen(act) ?
        		(config.orientation == Configuration.ORIENTATION_LANDSCAPE) ?
                 3:
                 2:
                    	
                 (config.orientation == Configuration.ORIENTATION_LANDSCAPE) ?
                 2:
                 1;
    }
	
	public static boolean isNumeric(String str)
	{
	  try
	  {
	    // Only the exception matters. Null, empty or non-digit text, or a value outside int range
	    // such as "2147483648", gives false. A leading '-' is accepted.
	    @SuppressWarnings("unused")
		int d = Integer.parseInt(str);
	  }
	  catch(NumberFormatException nfe)
	  {
	    return false;
	  }
	  return true;
	}
	
	public static String replaceText(String htmlText,String tobeReplace,String replacewith)
	{
		// Replaces every literal occurrence; the pattern is not a regular expression.
		htmlText=htmlText.replace(tobeReplace,replacewith);
		return htmlText;
	}
	
	public static ArrayList<MediaInfo> listVideoFiles(String dirPath)
	{
		ArrayList<MediaInfo> videoList=new ArrayList<MediaInfo>();
		File f = new File(dirPath);
		// listFiles returns null when dirPath is not a readable directory: nothing is listed then.
		final File[] dirs = f.listFiles();
		if (dirs == null)
			return videoList;
		// Entries are sorted by last-modified time, so folders, and the videos inside them, come
		// newest folder first.
		Arrays.sort(dirs, new Comparator<File>() {
		    public int compare(final File object1, final File object2) {
		    	long lm1=object1.lastModified();
		    	long lm2=object2.lastModified();
		        // Both comparisons hold only when the times are equal, and then the entries tie.
		        if (lm1 >= lm2 && lm1 <= lm2) {
		            return 0;
		        }
		        // Newest first.
		        return lm1 > lm2 ? -1 : 1;
		    }
		});
		if(dirs.length>0)
		for (final File ff: dirs) {
		   
		    // Only direct subfolders are scanned. Files lying directly in dirPath, and folders
		    // nested deeper, are never listed.
		    if(ff.isDirectory()) {
		    	String name=ff.getName();
				String path=ff.getPath();
			 	 
			 	 File f1 = new File(path);
			     FileFilter fileFilter = new FileFilter() {
			
			         public boolean accept(File file) {
			             // The suffix check is case-sensitive, so "Clip.MP4" is skipped.
			             return file.getPath().endsWith(".mp4") || file.getPath().endsWith(".avi"); }
			     };
			  
			     File[] myFiles = f1.listFiles(fileFilter);
			     if (myFiles != null)
			     for (File myFile : myFiles) {
			    	 MediaInfo mediaf=new MediaInfo();
			    	 // Each video takes the name of its folder as its title.
			    	 mediaf.title = name;
			    	
			    	 // Only ".mp4" is removed: "Clip.mp4" gives "Clip", while "Clip.avi" stays
			    	 // "Clip.avi".
			    	 mediaf.url = replaceText(myFile.getName(),".mp4","");
			    	
			    	 mediaf.image = myFile.getPath();
			     	videoList.add(mediaf);
			     }
		    }
		}
		return videoList;
	}
	
	public static void saveProfileId(Context mContext, String profileId){
		// The id is stored in the private "setting" file under key_pid, and each call overwrites
		// the previous id.
		SharedPreferences sharedPreferences= mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = sharedPreferences.edit();
		 
		editor.putString("key_pid", profileId);
		// Commit preferences
		editor.commit();
	}
	public static String getSignatureHash(Context context){
		String signatureHash=null;
		try
          {
              String packageName = context.getApplicationContext().getPackageName();
              PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
              Signature[] signatures = info.signatures;
          
              for (Signature signature : signatures)
              {    
                  // The algorithm name "SHA" selects SHA-1.
                  MessageDigest md = MessageDigest.getInstance("SHA");
                  md.update(signature.toByteArray());
                  // Each pass overwrites the previous value, so only the last signature counts.
                  // The trailing newline from Base64.DEFAULT is part of the string that md5Hex
                  // then hashes.
                  signatureHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
              }
          } 
          catch (NameNotFoundException e) {}
          catch (NoSuchAlgorithmException e) {} 
          catch(Exception e){}
		return md5Hex(signatureHash);
	}
	
	public static String getNetworkCountry(Context act)
	{
		try
		{
			TelephonyManager telephonyManager = ((TelephonyManager)act.getSystemService(Context.TELEPHONY_SERVICE));
			// Any exception, including a missing telephony service, ends in null.
			return telephonyManager.getNetworkCountryIso();
		} catch (Exception ex) { }
		
		return null;
	}
	
	public static String getVersionName(Context act){
		PackageManager packageManager = act.getPackageManager();
		String versionName="";
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(act.getPackageName(),0);
			try {
				// Concatenating with "" turns a null versionName into "null". Encoding turns
				// spaces into '+', so "1.2 beta" becomes "1.2+beta".
				versionName = URLEncoder.encode(""+packageInfo.versionName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (NameNotFoundException e) {
			
		}
		// The result is empty if the package lookup or the encoding fails.
		return versionName;
	}
	
	public static String getPackageHash(Context act) {
		PackageManager packageManager = act.getPackageManager();
		String packageHash=null;
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(act.getPackageName(),0);
			packageHash = packageInfo.packageName;
		} catch (NameNotFoundException e) {
			
		}
		// Upper-case MD5 hex of the package name, whereas md5Hex itself returns lower case.
		return md5Hex(packageHash).toUpperCase();
	}
	
	public static String getVersionCode(Context act){
		PackageManager packageManager = act.getPackageManager();
		String versionCode=null;
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(act.getPackageName(),0);
			try {
				// versionCode is an int, so encoding leaves its digits unchanged. The result is
				// null only when the package lookup fails.
				versionCode = URLEncoder.encode(""+packageInfo.versionCode, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (NameNotFoundException e) {
			
		}
		return versionCode;
	}
	
	public static String getDeviceName() {
	  String manufacturer = Build.MANUFACTURER;
	  String model = Build.MODEL;
	  // The check is case-sensitive. When it matches, the result is just the capitalized model,
	  // with spaces kept and no version part.
	  if (model.startsWith(manufacturer)) {
	    return capitalize(model);
	  } else {
	    // For example, manufacturer "xyz", model "Tab 7", SDK 28 and release "9" give
	    // "Xyz-Tab-7-28-9". Spaces are replaced only in the manufacturer-model part.
	    String device = (capitalize(manufacturer) + "-" + model).replace(" ", "-");
	    String release = Build.VERSION.RELEASE;
	    String sdk = Build.VERSION.SDK_INT + "-" + release;
	    return device + "-" + sdk;
	  }
	}


	private static String capitalize(String s) {
	  // Null and empty input both give ""; only the first character is upper-cased.
	  if (s == null || s.length() == 0) {
	    return "";
	  }
	  char first = s.charAt(0);
	  if (Character.isUpperCase(first)) {
	    return s;
	  } else {
	    return Character.toUpperCase(first) + s.substring(1);
	  }
	} 
	
	public static String getAndroidId(Context act)
	{
		try {
			return android.provider.Settings.Secure.getString(act.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		} catch (Exception ex) { }
		
		// Any failure returns this fixed literal, so every device that fails the lookup reports
		// the same id.
		return "3344556688";
		
	}

}
