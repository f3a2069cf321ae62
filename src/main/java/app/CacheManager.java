package app;

import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.Picasso;

/**
 * Loads images into views with a memory cache, over Picasso: the shared instance handles
 * resources, files and content uris, one from LoaderChainBuilder also its loaders' schemes.
 */
public final class CacheManager {
	private static CacheManager instance;

	private final Picasso picasso;

	CacheManager(Picasso picasso) {
		this.picasso = picasso;
	}

	public static synchronized CacheManager with(Context context) {
		if (instance == null) {
			instance = new CacheManager(Picasso.with(context));
		}
		return instance;
	}

	public static CacheManager getInstance(Context context) {
		return with(context);
	}

	public ImageTarget load(int resId) {
		return new ImageTarget(picasso.load(resId));
	}

	public ImageTarget load(String path) {
		return new ImageTarget(picasso.load(path));
	}

	public ImageTarget load(Uri uri) {
		return new ImageTarget(picasso.load(uri));
	}
}
