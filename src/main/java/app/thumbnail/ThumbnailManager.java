/*
 * Routes a thumbnail URL by its prefix, either to the shared cache or to a chain of the custom
 * loaders in this package, then prepares the resulting target. The single instance keeps only the
 * application context.
 */
package app.thumbnail;

import app.CacheManager;
import app.ImageTarget;
import app.LoaderChainBuilder;

import android.content.Context;

import com.fentarex.privacysecurity.R;

/**
 * 缩略图处理
 */
public class ThumbnailManager {
	public static final String TAG = ThumbnailManager.class.getSimpleName();

	private CacheManager cache;
	private CacheManager loader;

	private static ThumbnailManager instance;
	private Context context;

	public static ThumbnailManager getInstance(Context context) {
		if (instance == null) {
			instance = new ThumbnailManager(context.getApplicationContext());
		}
		return instance;
	}

	private ThumbnailManager(Context context) {
		this.context = context;
		cache = CacheManager.with(this.context);
		// Each loader compares its whole scheme, so the order here does not decide between package
		// and packageDrawable URLs.
		loader = new LoaderChainBuilder(context).addLoader(new ApkIconLoader(context))
				.addLoader(new PackageIconLoader(context)).addLoader(new PackageDrawableLoader(context))
				.addLoader(new CustomPackageIconLoader(context)).addLoader(new VideoFrameLoader(context)).build();
	}

	public final ImageTarget load(String url) {
		ImageTarget target = null;
		if (url == null) {
			target = cache.load(R.drawable.ah);
		} else if (url.startsWith("apk") || url.startsWith("package")
				|| url.startsWith("packageDrawable") || url.startsWith("customPackageDrawable")
				|| url.startsWith("video")) {
			target = loader.load(url);
		} else if (url.startsWith("drawable")) {
			String[] parts = url.split("://");
			target = cache.load(Integer.parseInt(parts[1]));
		} else {
			target = cache.load(url);
		}
		target = target.prepare();
		return target;
	}

}
