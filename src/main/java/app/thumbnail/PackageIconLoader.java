/*
 * Answers package: requests by treating the URI authority as an installed package name, loading
 * that application's icon through PackageManager and returning it PNG-encoded in an in-memory
 * stream.
 */
package app.thumbnail;

import app.DataSource;
import app.BaseLoader;
import app.FetchResult;
import app.ImageRequest;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 获取安装应用图标
 * 
 */
 class PackageIconLoader extends BaseLoader {
	public static final String TAG = PackageIconLoader.class.getSimpleName();
	private Context context;

	public PackageIconLoader(Context context) {
		super();
		this.context = context;
	}

	private InputStream loadPackageStream(String packageName) {
		InputStream in = null;
		try {
			// Flags 0 asks only for basic application info; an unknown package throws
			// NameNotFoundException, which the empty catch turns into a null stream.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
			Bitmap bitmap = toBitmap(info.loadIcon(context.getPackageManager()));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			in = new ByteArrayInputStream(baos.toByteArray());
		} catch (Exception e) {

		}
		return in;
	}

	/**
	 * A bitmap icon gives its own bitmap; any other icon, an adaptive or vector one included, is
	 * drawn into a new bitmap of its intrinsic size.
	 */
	static Bitmap toBitmap(Drawable d) {
		if (d instanceof BitmapDrawable) {
			return ((BitmapDrawable) d).getBitmap();
		}
		Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		d.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Override
	public final boolean canHandle(ImageRequest request) {
		try {
			// The scheme must match exactly, so packageDrawable: URIs are not claimed here.
			return "package".equals(request.uri.getScheme());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public final FetchResult load(ImageRequest request) {
		try {
			final String authority = request.uri.getAuthority();
			// A failed lookup still yields a FetchResult whose stream is null, not a null result.
			return new FetchResult(loadPackageStream(authority), DataSource.DISK);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
}
