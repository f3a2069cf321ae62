/*
 * Opens MainActivity under Robolectric and exercises its drawer, action bar items, back key, and
 * the about page's feedback and licence screens. Its public static helpers open the activity,
 * advance the main looper by a fixed step, read the fragment in the page container, and feed menu
 * taps and drawer rows; SettingsPageTest uses them too. Drawer taps always go through the home
 * item and an idle, so animations and fragment swaps finish before the next assertion.
 */
package com.fentarex.privacysecurity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.fentarex.privacysecurity.Fragment.AppListFragment;
import com.fentarex.privacysecurity.Fragment.BasicSettingFragment;
import com.fentarex.privacysecurity.Fragment.FeedbackGeneralFragment;
import com.fentarex.privacysecurity.Fragment.PictureLockFragment;
import com.fentarex.privacysecurity.cmview.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen as SplashActivity opens it: drawer pages and their items, share and back, feedback and licence. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    public static MainActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent carries FLAG_ACTIVITY_CLEAR_TOP; setup runs create, start and resume, and the
        // idle afterwards lets posted work such as the first page transaction run before the
        // activity is returned.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup();
        idle();
        return c.get();
    }

    public static void idle() {
        // Advances the main looper's clock by 600 ms and runs every task due by then; callers rely
        // on this to finish drawer animations and delayed fragment swaps.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    public static Fragment page(MainActivity a) {
        // The page is the fragment in container bd.
        return a.getSupportFragmentManager().findFragmentById(R.id.bd);
    }

    /** A tap on the action bar item with this id, as ABS hands it on. */
    public static void tapItem(MainActivity a, int id) {
        // The menu item carries only the id; a handler reading title, group or order sees zeros
        // and an empty title.
        a.onOptionsItemSelected(new com.actionbarsherlock.internal.view.menu.ActionMenuItem(a, 0, id, 0, 0, ""));
    }

    /** Opens the drawer from the home button and taps one of its rows. */
    public static void drawerTap(MainActivity a, int row) {
        tapItem(a, android.R.id.home);
        idle();
        // If home closed an already open drawer instead, this fails here rather than the row click
        // missing silently.
        assertTrue(DrawerLayout.isDrawerOpen(a.findViewById(R.id.be)));
        a.findViewById(row).performClick();
        idle();
    }

    @Test
    public void drawerSwapsPages() throws Exception {
        MainActivity a = open();
        assertTrue(page(a) instanceof AppListFragment);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Rows and expected page types pair by index; cu appears twice, so the settings page must
        // be reachable again after other pages, and the run ends on the app list.
        int[] rows = {R.id.cu, R.id.cw, R.id.cs, R.id.cu, R.id.cr};
        Class<?>[] pages = {BasicSettingFragment.class, AboutActivity.class, PictureLockFragment.class,
                BasicSettingFragment.class, AppListFragment.class};
        for (int i = 0; i < rows.length; i++) {
            drawerTap(a, rows[i]);
            assertTrue(pages[i].isInstance(page(a)));
            assertFalse("drawer left open by row " + i, DrawerLayout.isDrawerOpen(a.findViewById(R.id.be)));
            // On the picture page, action item 6 enters selection mode, checked by reflection on
            // the private selecting field.
            if (rows[i] == R.id.cs) {
                tapItem(a, 6);
                Field selecting = PictureLockFragment.class.getDeclaredField("selecting");
                selecting.setAccessible(true);
                assertTrue((Boolean) selecting.get(page(a)));
            }
        }
        // Row cv does not swap pages; it hands a SENDTO intent to another app.
        drawerTap(a, R.id.cv);
        assertEquals(Intent.ACTION_SENDTO, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void backOnTheListExitsOnSecondPressAlsoAfterShare() {
        MainActivity a = open();
        // Item 1 shares through a chooser; the back presses after it must still act on the list
        // page.
        tapItem(a, 1);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
        // The first back only warns with toast co; the second, with no idle in between, finishes
        // the activity.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(a.getString(R.string.co), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aboutPageOpensFeedbackAndLicence() throws Exception {
        MainActivity a = open();
        // The about row is clicked without opening the drawer first.
        a.findViewById(R.id.cw).performClick();
        idle();
        // Item 7 starts the feedback form, which is built here as its own activity from that
        // intent.
        tapItem(a, 7);
        Intent feedback = shadowOf(a).getNextStartedActivity();
        FeedbackGeneralFragment form = Robolectric.buildActivity(FeedbackGeneralFragment.class, feedback).setup().get();
        com.actionbarsherlock.view.MenuItem commit =
                new com.actionbarsherlock.internal.view.menu.ActionMenuItem(form, 0, 0, 0, 0, "commit");
        // An empty form is refused with toast az, and an address lacking a domain with toast ae.
        form.onOptionsItemSelected(commit);
        assertEquals(form.getString(R.string.az), ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.ci)).setText("The lock works well");
        ((TextView) form.findViewById(R.id.ch)).setText("me@");
        form.onOptionsItemSelected(commit);
        assertEquals(form.getString(R.string.ae), ShadowToast.getTextOfLatestToast());
        // A long run of letters (a single-line field holds up to 5000) is refused at once, not after a long search.
        ((TextView) form.findViewById(R.id.ch)).setText("myaddress".repeat(555));
        long start = System.nanoTime();
        form.onOptionsItemSelected(commit);
        assertTrue(System.nanoTime() - start < 500_000_000L);
        assertEquals(form.getString(R.string.ae), ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.ch)).setText("me@mail.example");
        // With checkActivities on, Robolectric throws for an intent no activity resolves; the form
        // must catch it, show toast k and stay open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no mail app
        form.onOptionsItemSelected(commit);
        assertEquals(form.getString(R.string.k), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        form.onOptionsItemSelected(commit);
        // With the check off, the mail intent goes out: toast ck, then SENDTO whose body is the
        // message, a blank line and the reply address; the form finishes after the idle.
        assertEquals(form.getString(R.string.ck), ShadowToast.getTextOfLatestToast());
        Intent mail = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("The lock works well\n\nme@mail.example", mail.getStringExtra(Intent.EXTRA_TEXT));
        idle();
        assertTrue(form.isFinishing());

        // Button c0 on the about page starts the licence screen.
        page(a).getView().findViewById(R.id.c0).performClick();
        Intent licence = shadowOf(a).getNextStartedActivity();
        LicenseActivity l = Robolectric.buildActivity(LicenseActivity.class, licence).setup().get();
        InputStream in = l.getAssets().open("PrivacyLicense.txt");
        String first = new Scanner(in, "UTF-8").nextLine();
        // The shown text joins the asset's lines with CRLF; only the first line and its line break
        // are compared.
        assertTrue(((TextView) l.findViewById(R.id.ck)).getText().toString().startsWith(first + "\r\n"));
    }
}
