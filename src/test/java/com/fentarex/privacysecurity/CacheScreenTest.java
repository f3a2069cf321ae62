/*
 * Opens CacheActivity with a faked 5 MiB data size for this app's own package and checks that the
 * size is shown, formatted, in R.id.bh. It then checks that R.id.bg, followed by the dialog's
 * positive button, clears the app's user data through ActivityManager.
 */
package com.fentarex.privacysecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CacheScreenTest {

    @Test
    public void showsDataSizeFromPackageManagerAndClearsData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        PackageStats stats = new PackageStats(app.getPackageName());
        // 5 * 1024 * 1024 = 5242880 bytes, registered as the package's stats together with its
        // PackageInfo.
        stats.dataSize = 5L * 1024 * 1024;
        shadowOf(app.getPackageManager()).addPackage(info, stats);

        CacheActivity activity = Robolectric.buildActivity(CacheActivity.class, new Intent(app, CacheActivity.class)).setup().get();
        // The size reaches the screen through the main looper, so the looper is idled before
        // R.id.bh is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected text comes from Formatter.formatFileSize, so the check holds whatever units
        // and locale the formatter uses.
        assertEquals(Formatter.formatFileSize(app, stats.dataSize), ((TextView) activity.findViewById(R.id.bh)).getText().toString());

        activity.findViewById(R.id.bg).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's ActivityManager shadow records the user-data clear requested after the
        // positive button.
        assertTrue(shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).isApplicationUserDataCleared());
    }
}
