package com.fentarex.privacysecurity.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class EmailValidator {
    private static final Pattern EMAIL = Pattern.compile(
            "^([a-z0-9A-Z]+[-|_|\\.])*[a-z0-9A-Z]+[-|_|\\.]?[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    // An empty address is allowed: it means "no recovery address".
    public static boolean isValid(String email) {
        return TextUtils.isEmpty(email) || isValidEmail(email);
    }

    // A recovery address can be bound when some app can send mail.
    public static boolean canBindEmail(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    // True when the user should now be asked for a recovery address: none is stored and one can be bound.
    public static boolean shouldRequestEmail(Context context) {
        return TextUtils.isEmpty(AppSettings.getInstance(context).getEmail()) && canBindEmail(context);
    }

    public static boolean isAppInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPlayStoreInstalled(Context context) {
        return isAppInstalled(context, "com.android.vending");
    }

    // Opens a feedback mail; false when no mail app can take it.
    public static boolean sendEmail(Activity activity) {
        return sendEmail(activity, null);
    }

    // The same feedback mail with the given text as its body.
    public static boolean sendEmail(Activity activity, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(activity.getApplicationInfo().labelRes));
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return start(activity, intent);
    }

    // Opens this app's store page for rating; false when no store or browser can show it.
    public static boolean check(Activity activity) {
        return start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    private static boolean start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    // Home screens: never listed for locking.
    public static List<String> getLauncherPackages(PackageManager pm) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<String> packages = new ArrayList<String>();
        for (ResolveInfo info : pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            packages.add(info.activityInfo.packageName);
        }
        return packages;
    }
}
