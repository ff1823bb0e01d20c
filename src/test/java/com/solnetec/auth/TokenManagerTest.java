/*
 * Checks TokenManager.fetchToken on three kinds of account name. A name delivers
 * AppUtils.getEncodedToken() and starts no activity, an empty name delivers an empty token and
 * opens the account chooser as request 1000, and null delivers an empty token with no chooser. The
 * result comes back asynchronously, so each check runs the main looper through AppHost.waitUntil
 * until the callback fills the slot.
 */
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
    public void anAccountNameGivesTheEncodedTokenAndNoneAsksForAnAccount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-slot array lets the lambda store the result; null here means nothing has been
        // delivered yet.
        String[] token = new String[1];

        TokenManager.getInstance().fetchToken("user@example.com", result -> token[0] = result, activity);
        AppHost.waitUntil(() -> token[0] != null);
        assertEquals(AppUtils.getEncodedToken(), token[0]);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Reset so the wait below sees only the second call's result.
        token[0] = null;
        TokenManager.getInstance().fetchToken("", result -> token[0] = result, activity);
        AppHost.waitUntil(() -> token[0] != null);
        assertEquals("", token[0]);
        assertEquals(1000, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void aRefusedSignInDeliversAnEmptyToken() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] token = new String[1];
        // No account name at all: the sign-in service refuses it.
        TokenManager.getInstance().fetchToken(null, result -> token[0] = result, activity);
        AppHost.waitUntil(() -> token[0] != null);
        assertEquals("", token[0]);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
