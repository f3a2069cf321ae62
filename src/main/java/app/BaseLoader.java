package app;

import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

/**
 * A loader for one uri scheme, added to a LoaderChainBuilder; it runs as a Picasso RequestHandler.
 */
public abstract class BaseLoader extends RequestHandler {

	public abstract boolean canHandle(ImageRequest request);

	public abstract FetchResult load(ImageRequest request);

	@Override
	public final boolean canHandleRequest(Request data) {
		return canHandle(new ImageRequest(data.uri));
	}

	@Override
	public final Result load(Request data, int networkPolicy) {
		FetchResult result = load(new ImageRequest(data.uri));
		return result == null ? null : result.toResult();
	}
}
