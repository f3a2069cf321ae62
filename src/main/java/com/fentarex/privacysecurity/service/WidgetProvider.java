/*
 * Home-screen widget that shows the monitoring setting and toggles it. buildViews picks the icon
 * from the current setting and routes a tap to one of two broadcasts that come back into
 * onReceive. WIDGET_CHANGE flips the setting at once. WIDGET_CLICK opens WidgetPwdActivity, so the
 * user must enter the password first. The widget is redrawn after every broadcast, so its icon and
 * tap target follow the new setting.
 */
package com.fentarex.privacysecurity.service;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.WidgetPwdActivity;
import com.fentarex.privacysecurity.util.AppSettings;

public class WidgetProvider extends AppWidgetProvider {
    private static RemoteViews buildViews(Context context) {
        boolean isMonitorOpen = AppSettings.getInstance(context).isMonitorOpen();
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.cx);
        views.setImageViewResource(R.id.j2, isMonitorOpen ? R.drawable.gz : R.drawable.h0);
        // A click asks for the password only when monitoring is on and a PIN or pattern is set.
        Intent intent = isMonitorOpen && !(TextUtils.isEmpty(AppSettings.getInstance(context).getPin()) && TextUtils.isEmpty(AppSettings.getInstance(context).getPattern())) ? new Intent("com.fentarex.privacysecurity.WIDGET_CLICK") : new Intent("com.fentarex.privacysecurity.WIDGET_CHANGE");
        // Limiting the intent to this package sends the broadcast to this app's own receiver.
        intent.setPackage(context.getPackageName());
        // FLAG_IMMUTABLE keeps the holder of the PendingIntent from altering the intent, and apps
        // targeting Android 12 or later must declare its mutability.
        views.setOnClickPendingIntent(R.id.j2, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        return views;
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // The flag tracks whether any widget instance exists: onEnabled runs for the first
        // instance placed and onDisabled after the last one is removed.
        AppSettings.getInstance(context).setWidgetEnabled(false);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        AppSettings.getInstance(context).setWidgetEnabled(true);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass first dispatches the standard widget actions (update, enable, disable) to
        // the methods of this class.
        super.onReceive(context, intent);
        boolean isMonitorOpen = AppSettings.getInstance(context).isMonitorOpen();
        if ("com.fentarex.privacysecurity.WIDGET_CHANGE".equals(intent.getAction())) {
            // The toast is chosen by the value before the flip.
            if (isMonitorOpen) {
                Toast.makeText(context, context.getResources().getString(R.string.cn), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.cm), Toast.LENGTH_SHORT).show();
            }
            // With monitoring off, the setting and isWidgetLocked both become true and
            // BootReceiver runs. With monitoring on, both become false and nothing is started.
            AppSettings.getInstance(context).setMonitorOpen(!isMonitorOpen);
            PrivacyService.isWidgetLocked = !isMonitorOpen;
            // a monitor never created in this process hears no setting change, so start it here
            if (!isMonitorOpen) {
                new BootReceiver().onReceive(context, intent);
            }
        } else if ("com.fentarex.privacysecurity.WIDGET_CLICK".equals(intent.getAction()) && isMonitorOpen) {
            Intent pwdIntent = new Intent(context, WidgetPwdActivity.class);
            // NEW_TASK is required to start an activity from a receiver context; CLEAR_TASK clears
            // that task before the activity starts.
            pwdIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(pwdIntent);
        }
        // The redraw runs for every broadcast, including the standard widget actions, and reaches
        // all instances through the component name.
        AppWidgetManager.getInstance(context).updateAppWidget(new ComponentName(context, WidgetProvider.class), buildViews(context));
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        appWidgetManager.updateAppWidget(appWidgetIds, buildViews(context));
    }
}
