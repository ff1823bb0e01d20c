package com.solnetec.ui;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solnetec.config.AppConstants;
import com.solnetec.data.DatabaseManager;
import com.solnetec.keepmodel.Category;
import com.solnetec.model.NamedValue;
import com.solnetec.net.AppUtils;
import com.solnetec.net.FileUtils;
import com.solnetec.net.JsonParser;
import com.solnetec.net.ServiceHandler;

import java.util.ArrayList;

/**
 * The application: holds the server's settings, the answer keys, the genres and the last message
 * id shown, and prepares the device values, keys, image loader and favourites at start.
 */
public class UIApplication extends Application {

    /**
     * getTracker ignores the type, so every caller shares the one tracker.
     */
    public enum TrackerType {
        APP_TRACKER
    }

    /** What the config answer sets (JsonParser.parseConfig), and the ad counters. */
    public static final class Settings {
        public boolean newVersion;
        public boolean requireNewVersion;
        public String newVersionLink;
        public String newVersionMessage;
        public int fullAdLimit;
        public int playerAdLimit;
        public boolean adsEnabled;
        public int adsType;
        public String pidCode;
        public int playerType;
        public String playerMessage;
        public String playerUrl;
        public boolean requireAppPlayer;
        public int fullAdCount;
        public int playerAdCount;
    }

    /** The keys the answers are decrypted with (ServiceHandler.setKeys). */
    public static final class Preferences {
        private String primaryKey;
        private String secondaryKey;

        public void setPrimaryKey(String primaryKey) {
            this.primaryKey = primaryKey;
        }

        public void setSecondaryKey(String secondaryKey) {
            this.secondaryKey = secondaryKey;
        }

        public String getKey() {
            return primaryKey;
        }
    }

    public final Settings settings = new Settings();
    public final Preferences preferences = new Preferences();
    /** The genres of the config answer, "All Genres" first. */
    public final ArrayList<NamedValue> genres = new ArrayList<NamedValue>();
    /** The id of the last server message shown. */
    public String pid;
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // These run before any activity starts, so requests built later see the filled device
        // values.
        AppConstants.deviceId = AppUtils.getAndroidId(this);
        AppConstants.deviceName = AppUtils.getDeviceName();
        AppConstants.version = AppUtils.getVersionName(this);
        AppConstants.versionCode = AppUtils.getVersionCode(this);
        // The answer keys must be in place before the first answer is decrypted.
        ServiceHandler.setKeys(this);
        // Must run before any displayImage call, such as the one in ContentInfoFragment.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Empty until a message dialog's OK stores an id under "key_pid" in the "setting"
        // preferences.
        pid = getSharedPreferences("setting", Context.MODE_PRIVATE).getString("key_pid", "");

        DatabaseManager database = new DatabaseManager(this);
        // The save file is read back only when the database holds no favourites, so it never
        // duplicates or overwrites favourites already there.
        if (FileUtils.hasSaveFile() && database.getFavorites() == null) {
            ArrayList<Category> saved = JsonParser.parseCachedCategories();
            // A save file that does not parse gives null and is skipped.
            if (saved != null) {
                database.addFavorites(saved);
            }
        }
    }

    /**
     * Synchronized so that two first calls at once still create only one tracker.
     */
    public synchronized Tracker getTracker(TrackerType type) {
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }
}
