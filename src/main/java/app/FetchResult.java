package app;

import android.graphics.Bitmap;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestHandler;

import java.io.InputStream;

/**
 * What a BaseLoader fetched: an encoded stream (which may be null when nothing was found) or a
 * decoded bitmap.
 */
public final class FetchResult {
	private final InputStream stream;
	private final Bitmap bitmap;
	private final DataSource source;

	public FetchResult(InputStream stream, DataSource source) {
		this.stream = stream;
		this.bitmap = null;
		this.source = source;
	}

	public FetchResult(Bitmap bitmap, DataSource source) {
		this.stream = null;
		this.bitmap = bitmap;
		this.source = source;
	}

	// null when there is nothing to decode, which Picasso reports as a failed load
	final RequestHandler.Result toResult() {
		Picasso.LoadedFrom from = Picasso.LoadedFrom.valueOf(source.name());
		if (bitmap != null) {
			return new RequestHandler.Result(bitmap, from);
		}
		return stream == null ? null : new RequestHandler.Result(stream, from);
	}
}
