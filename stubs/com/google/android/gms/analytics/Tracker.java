// Stand-in for the analytics service's Tracker: hits are kept in memory and sent nowhere.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Map;

public class Tracker {
    private String screenName;
    private final ArrayList<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    public void setScreenName(String screenName) {
        // Kept apart and never added to later hits, unlike the analytics service's tracker.
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        hits.add(hit);
    }
}
