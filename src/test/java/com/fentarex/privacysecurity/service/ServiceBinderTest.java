/*
 * Builds PrivacyService, takes its IConnect interface from the binder in-process and registers a
 * callback. It then sends package-added and package-removed broadcasts and checks what the
 * callback hears. Replacing the callback through a null registration must leave only the new one
 * receiving events.
 */
package com.fentarex.privacysecurity.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;

import com.fentarex.privacysecurity.binder.CallbackStub;
import com.fentarex.privacysecurity.binder.IConnect;
import com.fentarex.privacysecurity.monitor.MonitorTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MonitorTestApp.class)
public class ServiceBinderTest {
    @Test
    public void boundCallerHearsPackagesAddedAndRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, PrivacyService.class);
        // Only create() is run before onBind, so the service's broadcast handling is expected to
        // be set up by then.
        IBinder binder = Robolectric.buildService(PrivacyService.class, bind).create().get().onBind(bind);
        final List<String> heard = new ArrayList<String>();
        // queryLocalInterface returns the service's own object for this descriptor, so calls go
        // straight to it without marshalling.
        IConnect connect = (IConnect) binder.queryLocalInterface("com.fentarex.privacysecurity.binder.IConnect");
        connect.registerCallback(new CallbackStub() {
            public IBinder asBinder() { return this; }
            // Added packages arrive through onAppLocked and removed ones through onAppUnlocked, as
            // the expected strings show.
            public void onAppLocked(String pkg) { heard.add("added " + pkg); }
            public void onAppUnlocked(String pkg) { heard.add("removed " + pkg); }
        });
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.mail")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.mail")));
        // Idling the main looper delivers both broadcasts, in the order they were sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[added com.example.mail, removed com.example.mail]", heard.toString());

        // A caller that unregisters (null) and registers again hears each event once.
        heard.clear();
        connect.registerCallback(null);
        connect.registerCallback(new CallbackStub() {
            public IBinder asBinder() { return this; }
            public void onAppLocked(String pkg) { heard.add("added again " + pkg); }
            public void onAppUnlocked(String pkg) { }
        });
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.mail")));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the second callback's text appears, and once, so the first callback no longer hears
        // events.
        assertEquals("[added again com.example.mail]", heard.toString());
    }
}
