package com.solnetec.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.solnetec.host.AppHost;
import com.solnetec.net.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TokenManagerTest {

    @Test
    public void anAccountNameGivesTheEncodedTokenAndNoneAsksForAnAccount() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] token = new String[1];

        TokenManager.getInstance().fetchToken("user@example.com", result -> token[0] = result, activity);
        AppHost.waitUntil(() -> token[0] != null);
        assertEquals(AppUtils.getEncodedToken(), token[0]);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        token[0] = null;
        TokenManager.getInstance().fetchToken("", result -> token[0] = result, activity);
        AppHost.waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(1000, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Thread.sleep(200);
        AppHost.waitUntil(() -> true);
        assertNull(token[0]);
    }
}
