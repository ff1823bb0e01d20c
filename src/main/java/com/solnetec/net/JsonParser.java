/*
 * Turns server JSON responses and the cached save file into model objects and app settings. Each
 * method parses with org.json and prints and swallows JSONException. On such an error
 * parseCategoryPage returns null, while parseMovieDetail, parseCachedCategories and parseMoreApps
 * may return an object filled only up to the failing key. parseConfig writes straight into
 * uiApp.settings, AppConfig and AppConstants, so its effects are shared by the rest of the app.
 */
package com.solnetec.net;

import com.solnetec.config.AppConfig;
import com.solnetec.config.AppConstants;
import com.solnetec.keepmodel.Category;
import com.solnetec.model.CategoryPage;
import com.solnetec.model.Link;
import com.solnetec.model.NamedValue;
import com.solnetec.model.Section;
import com.solnetec.model.VideoDetail;
import com.solnetec.ui.UIApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParser {

    public static String TAG = "JSONParser";

    /**
     * Expects an object with totalrecord, numpage and a categories array whose items carry
     * catalog_id, catalog_name and catalog_icon. A missing key in any single item drops the whole
     * page.
     */
    public static CategoryPage parseCategoryPage(String json) {
        CategoryPage result = null;
        try {
            final JSONObject root = new JSONObject(json);
            JSONArray categories;
            result = new CategoryPage();
            result.categories = new ArrayList<Category>();
            int total = root.getInt("totalrecord");
            int page = root.getInt("numpage");
            result.page = page;
            result.total = total;
            categories = root.getJSONArray("categories");
            Category category;
            for (int i = 0; i < categories.length(); i++) {
                final JSONObject categoryObj = categories.getJSONObject(i);
                final String id = categoryObj.getString("catalog_id");
                final String name = categoryObj.getString("catalog_name");
                final String image = categoryObj.getString("catalog_icon");
                category = new Category(id, name, image);
                result.categories.add(category);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A page missing a field is no page: the caller shows its retry.
            result = null;
        }
        return result;
    }


    /**
     * Reads the first entry of content and the whole listvideos array. title receives an HTML
     * block, subtitle the descrip text, and items one Link per video.
     */
    public static Section parseMovieDetail(String json) {

        Section result = null;
        try {
            // The Section exists before parsing starts, so a JSONException still returns it, with
            // title or items filled only up to the failing key.
            result = new Section();
            result.items = new ArrayList<Link>();
            final JSONObject root = new JSONObject(json);
            final JSONArray contents = root.getJSONArray("content");
            final JSONObject content = contents.getJSONObject(0);
            final String year = content.getString("year");
            final String imdb = content.getString("imdb");
            final String status = content.getString("status");
            final String genres = content.getString("genres");
            String detailsHTML = "";
            // Each line is a bold label, a non-breaking space, the value and a line break, ready
            // for HTML rendering.
            detailsHTML += ("<b>Year: &nbsp;</b>" + year + "<br>");
            detailsHTML += ("<b>IMDb: &nbsp;</b>" + imdb + "<br>");
            detailsHTML += ("<b>Status: &nbsp;</b>" + status + "<br>");
            detailsHTML += ("<b>Genres: &nbsp;</b>" + genres + "<br>");
            result.title = detailsHTML;
            result.subtitle = content.getString("descrip");
            final JSONArray videos = root.getJSONArray("listvideos");
            for (int i = 0; i < videos.length(); i++) {
                final JSONObject videoObj = videos.getJSONObject(i);
                final String id = videoObj.getString("film_id");
                final String name = videoObj.getString("film_name");
                final Link video = new Link(id, name);
                result.items.add(video);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String parseVideoLink(String json, UIApplication uiApp) {

        String result = null;
        try {
            final JSONObject root = new JSONObject(json);
            final JSONArray videos = root.getJSONArray("videos");
            final JSONObject videoObject = videos.getJSONObject(0);
            result = videoObject.getString("film_link");
            // Only the first entry of videos is read. Its film_link is passed through
            // CryptoUtils.decrypt with the key from uiApp.preferences before it is returned.
            result = CryptoUtils.decrypt(result, uiApp.preferences.getKey());
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return result;
    }

    /**
     * Copies the first config entry into uiApp.settings, AppConfig and AppConstants one key at a
     * time, then appends the genres. A missing key stops the method at that point: earlier fields
     * keep their new values, and later ones and the genres stay unchanged.
     */
    public static void parseConfig(String json, UIApplication uiApp) {

        try {
            final JSONObject root = new JSONObject(json);
            final JSONArray configArray = root.getJSONArray("config");
            final JSONObject config = configArray.getJSONObject(0);
            // Flags arrive as strings, and only exactly "1" counts as true, so "true" or " 1" read
            // as false.
            uiApp.settings.newVersion = config.getString("newversion").contentEquals("1");
            uiApp.settings.requireNewVersion = config.getString("require_newver").contentEquals("1");
            uiApp.settings.newVersionLink = config.getString("link_newver");
            uiApp.settings.newVersionMessage = config.getString("msg_newversion");
            // These limits are the thresholds that AdsUtils compares the full and player counters
            // against.
            uiApp.settings.fullAdLimit = Integer.parseInt(config.getString("num_ads_full"));
            uiApp.settings.playerAdLimit = Integer.parseInt(config.getString("num_ads_full_player"));
            uiApp.settings.adsEnabled = (config.getInt("ads_enable") == 1);
            uiApp.settings.adsType = config.getInt("ads_type");
            uiApp.settings.pidCode = config.getString("pid");
            uiApp.settings.playerType = config.getInt("ptype");
            uiApp.settings.playerMessage = config.getString("pmsg");
            uiApp.settings.playerUrl = config.getString("purl");
            AppConfig.shareLink = config.getString("link_share");
            AppConfig.oldPackage = config.getString("old_package");
            AppConfig.newPackage = config.getString("new_package");
            AppConfig.domainBackup = config.getString("domain_backup").trim();
            uiApp.settings.requireAppPlayer = (config.getInt("require_app_player") == 1);
            // The trimmed backup domain replaces baseUrl only when it is longer than one
            // character. A value of " " trims to empty, and the current baseUrl is kept.
            AppConstants.baseUrl = (AppConfig.domainBackup != null) && (AppConfig.domainBackup.length() > 1) ? AppConfig.domainBackup : AppConstants.baseUrl;
            String appPackage = config.getString("packagename_app_player");
            // An empty value keeps the existing package or activity name instead of clearing it.
            AppConfig.appPackage = appPackage.isEmpty() ? AppConfig.appPackage : appPackage;
            String appMainActivity = config.getString("activity_app_player");
            AppConfig.appMainActivity = appMainActivity.isEmpty() ? AppConfig.appMainActivity : appMainActivity;
            AppConfig.appPlayerLink = config.getString("link_app_player").trim();

            final JSONArray genreArray = root.getJSONArray("genres");
            // The list is appended to, not cleared, and each call's entries begin with All Genres
            // keyed -1.
            uiApp.genres.add(new NamedValue("All Genres", "-1"));
            for (int i = 0; i < genreArray.length(); i++) {
                final JSONObject genre = genreArray.getJSONObject(i);
                final String key = genre.getString("key");
                final String name = genre.getString("name");
                uiApp.genres.add(new NamedValue(name, key));
            }

        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

    }

    /**
     * Reads the cache written by FileUtils.writeSaveFile, expected to be a JSON array of objects
     * with id, name and image. When there is no readable file, the method returns null.
     */
    public static ArrayList<Category> parseCachedCategories() {

        ArrayList<Category> categories = null;

        final String content = FileUtils.readSaveFile();
        if (content != null) {
            try {
                final JSONArray array = new JSONArray(content);
                // The list is created only after the array parses. Invalid JSON therefore gives
                // null, and a bad item keeps the categories before it.
                categories = new ArrayList<Category>();
                for (int i = 0; i < array.length(); i++) {
                    final JSONObject item = array.getJSONObject(i);
                    final String id = item.getString("id");
                    final String name = item.getString("name");
                    final String image = item.getString("image");
                    final Category category = new Category(id, name, image);
                    categories.add(category);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return categories;
    }

    /**
     * Maps each entry through the key names in AppConfig onto VideoDetail fields as they stand:
     * idKey to title, nameKey to banner, iconKey to poster, authorKey to genre, rateKey to year,
     * urlKey to description and isFreeKey to hd. Invalid JSON gives null, and a bad entry keeps
     * the entries before it.
     */
    public static ArrayList<VideoDetail> parseMoreApps(String content) {

        ArrayList<VideoDetail> result = null;
        try {
            final JSONArray array = new JSONArray(content);
            result = new ArrayList<VideoDetail>();
            for (int i = 0; i < array.length(); i++) {
                final JSONObject item = array.getJSONObject(i);
                final VideoDetail video = new VideoDetail();
                video.setTitle(item.getString(AppConfig.idKey));
                video.setBanner(item.getString(AppConfig.nameKey));
                video.setPoster(item.getString(AppConfig.iconKey));
                video.setGenre(item.getString(AppConfig.authorKey));
                video.setYear(item.getString(AppConfig.rateKey));
                video.setDescription(item.getString(AppConfig.urlKey));
                video.setHd(item.getBoolean(AppConfig.isFreeKey));

                result.add(video);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return result;
    }

}
