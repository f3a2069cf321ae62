/*
 * Produces thumbnails for video: URIs by grabbing the frame at time zero with
 * MediaMetadataRetriever and shrinking it so its longer side is at most 128 pixels. Unlike the
 * stream-based loaders, it hands back the Bitmap itself, tagged as coming from memory.
 */
package app.thumbnail;

import app.DataSource;
import app.BaseLoader;
import app.FetchResult;
import app.ImageRequest;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

/**
 * 视频文件缩略图
 * 
 */
public class VideoFrameLoader extends BaseLoader {
	public static final String TAG = VideoFrameLoader.class.getSimpleName();

	private Context context;

	public VideoFrameLoader(Context context) {
		super();
		this.context = context;
	}

	private static Bitmap loadVideoFrame(String url) throws IOException {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		Bitmap bitmap = null;
		try {
			retriever.setDataSource(url);
			bitmap = retriever.getFrameAtTime(0);
		} catch (IllegalArgumentException ex) {
			// 无法读取时返回null
		} catch (RuntimeException ex) {
			// 无法读取时返回null
		} finally {
			// release runs whether or not extraction succeeded, so the retriever is freed even for
			// an unreadable file.
			try {
				retriever.release();
			} catch (RuntimeException ex) {
				// Ignore failures while cleaning up.
			}
		}
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float max = Math.max(width, height);
		// Example: for 1920x1080 the scale is 128/1920, so w=128 and h=72; a 100x80 frame is
		// returned unscaled.
		if (max > 128) {
			float scale = 128 / max;
			int w = Math.round(scale * width);
			int h = Math.round(scale * height);
			bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
		}
		return bitmap;
	}

	@Override
	public final boolean canHandle(ImageRequest request) {
		try {
			return "video".equals(request.uri.getScheme());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public final FetchResult load(ImageRequest request) {
		final String path = request.uri.getPath();
		try {
			Bitmap bitmap = loadVideoFrame(path);
			// A null frame falls through and the method returns null.
			if (bitmap != null) {
				return new FetchResult(bitmap, DataSource.MEMORY);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
}
