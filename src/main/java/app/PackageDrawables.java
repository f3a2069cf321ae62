/*
 * Resolves a drawable by its resource name inside another installed package, giving null when that
 * package is not installed or has no drawable of that name.
 */
package app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Looks up a drawable by name in an installed package's resources.
 */
public final class PackageDrawables {

	public static Drawable getDrawable(Context context, String packageName, String drawableName) {
		try {
			Resources res = context.getPackageManager().getResourcesForApplication(packageName);
			int id = res.getIdentifier(drawableName, "drawable", packageName);
			// getIdentifier yields 0 when no drawable matches, so 0 maps to null.
			return id == 0 ? null : res.getDrawable(id);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
