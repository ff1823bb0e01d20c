// Stand-in for the ads service's AdRequest: no ad network is reached; the request only carries the test devices.
package com.google.android.gms.ads;

import java.util.ArrayList;

public final class AdRequest {
    final ArrayList<String> testDevices;

    AdRequest(ArrayList<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static final class Builder {
        private final ArrayList<String> testDevices = new ArrayList<String>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(testDevices);
        }
    }
}
