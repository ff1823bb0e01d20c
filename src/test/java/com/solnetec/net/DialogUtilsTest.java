package com.solnetec.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solnetec.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own activity and its
     * own list of started activities.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Shows a message of the type and presses its OK; returns what it opened. */
    private Intent okOnMessage(int type, String link) {
        // The id is built from the type, so each call's stored id differs from the one saved
        // before it.
        DialogUtils.showMessageDialog(activity, "Hello", type, "p" + type, link);
        AppHost.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("p" + type, activity.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .getString("key_pid", null));
        // getNextStartedActivity also takes the intent off the list, so each call sees only what
        // this OK press opened.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachMessageTypeOpensItsLinkAndKeepsItsId() {
        assertEquals("http://localhost/news", okOnMessage(2, "http://localhost/news").getData().toString());
        Intent share = okOnMessage(3, "http://localhost/app");
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("http://localhost/app"));
        assertEquals("market://details?id=org.example.app", okOnMessage(4, "org.example.app").getData().toString());
    }

    @Test
    public void aRequiredNewVersionCannotBeCancelledAndAFailedDownloadInstallsNothing() {
        // Nothing is expected to listen on port 1 of localhost, so the download fails at once.
        DialogUtils.showNewVersionDialog(activity, "Update", "http://localhost:1/new.apk", true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        // The negative button may be absent or only hidden; either way it is not offered.
        assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE) == null
                || dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() != View.VISIBLE);

        AppHost.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog closing marks the end of the failed download.
        AppHost.waitUntil(() -> !progress.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
