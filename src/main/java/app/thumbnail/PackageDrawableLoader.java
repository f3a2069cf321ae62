/*
 * Loads a drawable named in a packageDrawable: URI from a given package through PackageDrawables
 * and returns it as a PNG stream; load splits the URI text into the package and resource names.
 */
package app.thumbnail;

import app.DataSource;
import app.BaseLoader;
import app.FetchResult;
import app.ImageRequest;
import app.PackageDrawables;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 通过包名和资源名获取图标
 */
 class PackageDrawableLoader extends BaseLoader {
	public static final String TAG = PackageDrawableLoader.class.getSimpleName();
	private Context context;

	public PackageDrawableLoader(Context context) {
		super();
		this.context = context;
	}

	private InputStream loadPackageDrawableStream(String packageName, String drawableName) {
		InputStream in = null;
		try {
			BitmapDrawable d = (BitmapDrawable) PackageDrawables.getDrawable(context, packageName, drawableName);
			Bitmap bitmap = d.getBitmap();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			in = new ByteArrayInputStream(baos.toByteArray());
		} catch (Exception e) {

		}
		return in;
	}

	@Override
	public final boolean canHandle(ImageRequest request) {
		// Not wrapped in a try, so a null uri throws to the caller.
		return "packageDrawable".equals(request.uri.getScheme());
	}

	@Override
	public final FetchResult load(ImageRequest request) {
		try {
			String url = request.uri.toString();
			String[] parts = url.split("/");
			String packageName = parts[2];
			String drawableName = parts[3];
			return new FetchResult(loadPackageDrawableStream(packageName, drawableName), DataSource.DISK);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
}
