/*
 * Starting AccountSyncManager is expected to schedule a repeating alarm twelve hours apart whose
 * firing posts one notification, and stopping it is expected to cancel that alarm.
 */
package com.fentarex.privacysecurity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.fentarex.privacysecurity.monitor.MonitorTestApp;
import com.fentarex.privacysecurity.util.AccountSyncManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = MonitorTestApp.class)
public class LockReminderTest {
    @Test
    public void reminderAlarmPostsTheLockNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountSyncManager.getInstance(app).start(2);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertNotNull(alarm);
        // INTERVAL_DAY / 2 is 43,200,000 ms.
        assertEquals(AlarmManager.INTERVAL_DAY / 2, alarm.getIntervalMs());
        // Sending the PendingIntent does what the alarm going off would. Idling the main looper
        // lets its receiver post the notification before the notifications are counted.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        AccountSyncManager.getInstance(app).stop();
        // With the only alarm cancelled, no scheduled alarm remains.
        assertEquals(null, shadowOf(am).getNextScheduledAlarm());
    }
}
