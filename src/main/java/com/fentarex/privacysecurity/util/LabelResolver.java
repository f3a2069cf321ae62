/*
 * Fixed list of suggested system packages, each paired by index with a label string resource.
 */
package com.fentarex.privacysecurity.util;

import com.fentarex.privacysecurity.R;

import java.util.Arrays;
import java.util.List;

public final class LabelResolver {
    private static final String[] PACKAGES = {"com.android.settings", "com.android.vending", "com.android.contacts",
            "com.android.mms", "com.google.android.apps.messaging", "com.android.gallery3d", "com.google.android.apps.photos"};
    /**
     * Index-aligned with PACKAGES; both messaging packages share one label, as do both photo
     * packages.
     */
    private static final int[] LABELS = {R.string.suggest_settings, R.string.suggest_store, R.string.suggest_contacts,
            R.string.suggest_messages, R.string.suggest_messages, R.string.suggest_photos, R.string.suggest_photos};

    public static List<String> getSuggestedPackages() {
        return Arrays.asList(PACKAGES);
    }

    public static int getLabelRes(String pkg) {
        int i = Arrays.asList(PACKAGES).indexOf(pkg);
        // A package not in the list, or null, gets 0, which is never a valid resource id.
        return i < 0 ? 0 : LABELS[i];
    }
}
