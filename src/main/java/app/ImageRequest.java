package app;

import android.net.Uri;

/**
 * The request a BaseLoader is asked about: the image's uri.
 */
public final class ImageRequest {
	public final Uri uri;

	ImageRequest(Uri uri) {
		this.uri = uri;
	}
}
