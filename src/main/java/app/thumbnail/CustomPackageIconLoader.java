/*
 * Supplies icons for customPackageDrawable: requests by treating the URI authority as an installed
 * package name and returning that application's icon as a PNG stream, while four reserved
 * authorities yield no result at all.
 */
package app.thumbnail;

import app.DataSource;
import app.BaseLoader;
import app.FetchResult;
import app.ImageRequest;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 获取应用图标
 */
public class CustomPackageIconLoader extends BaseLoader {
	public static final String TAG = CustomPackageIconLoader.class.getSimpleName();
	private Context context;

	public CustomPackageIconLoader(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Throws nothing: an unknown package leaves the stream null.
	 */
	private InputStream loadCustomPackageStream(String packageName) {
		InputStream in = null;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
			Bitmap bitmap = PackageIconLoader.toBitmap(info.loadIcon(context.getPackageManager()));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			in = new ByteArrayInputStream(baos.toByteArray());
		} catch (Exception e) {

		}
		return in;
	}

	@Override
	public final boolean canHandle(ImageRequest request) {
		try {
			return "customPackageDrawable".equals(request.uri.getScheme());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public final FetchResult load(ImageRequest request) {
		// Read outside the try, so a failure while reading the authority reaches the caller.
		final String authority = request.uri.getAuthority();
		// 跳过这些特殊条目
		try {
			if (!authority.equals("url_system_cache") && !authority.equals("url_empty_folder")
					&& !authority.equals("url_residual_files") && !authority.equals("url_temp_files")) {
				return new FetchResult(loadCustomPackageStream(authority), DataSource.DISK);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
}
