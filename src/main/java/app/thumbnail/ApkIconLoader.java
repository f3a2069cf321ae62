/*
 * Turns an apk: request into a PNG stream of the icon stored inside an APK file on disk. load
 * takes the URI path, loadApkIcon reads the archive's package info and icon through
 * PackageManager, and loadApkIconStream encodes that bitmap as PNG into an in-memory stream. Any
 * failure along the way ends in a null stream rather than an exception.
 */
package app.thumbnail;

import app.DataSource;
import app.BaseLoader;
import app.FetchResult;
import app.ImageRequest;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 获取Apk图标的Loader
 * 
 * 所有的Loader将形成一条责任链来处理图像請求
 * 
 */
 class ApkIconLoader extends BaseLoader {
	public static final String TAG = ApkIconLoader.class.getSimpleName();
	private Context context;

	public ApkIconLoader(Context context) {
		super();
		this.context = context;
	}

	/**
	 * If loadApkIcon returns null, compress throws, the empty catch swallows it, and null is
	 * returned.
	 */
	private InputStream loadApkIconStream(String url) {
		InputStream in = null;
		try {
			Bitmap bitmap = loadApkIcon(url);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			in = new ByteArrayInputStream(baos.toByteArray());
		} catch (Exception e) {

		}
		return in;
	}

	/**
	 * 获取apk图标，无法处理时返回null
	 */
	private Bitmap loadApkIcon(String url) {
		try {
			final PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(
					url, PackageManager.GET_ACTIVITIES);
			if (info != null) {
				ApplicationInfo appInfo = info.applicationInfo;
				// Pointing both source paths at the archive lets loadIcon read resources from the
				// file itself; below SDK level 8 these assignments are skipped.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					appInfo.sourceDir = url;
					appInfo.publicSourceDir = url;
				}
				BitmapDrawable d = (BitmapDrawable) appInfo.loadIcon(pm);
				return d.getBitmap();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public final boolean canHandle(ImageRequest request) {
		try {
			return "apk".equals(request.uri.getScheme());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public final FetchResult load(ImageRequest request) {
		try {
			final String path = request.uri.getPath();
			// A failed icon load still yields a FetchResult, whose stream is null, rather than a
			// null result.
			return new FetchResult(loadApkIconStream(path), DataSource.DISK);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
}
