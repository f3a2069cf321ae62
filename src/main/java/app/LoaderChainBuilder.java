package app;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Builds a CacheManager that asks the added loaders, in order, for the uris they can handle.
 */
public final class LoaderChainBuilder {
	private final Picasso.Builder builder;

	public LoaderChainBuilder(Context context) {
		builder = new Picasso.Builder(context);
	}

	public LoaderChainBuilder addLoader(BaseLoader loader) {
		builder.addRequestHandler(loader);
		return this;
	}

	public CacheManager build() {
		return new CacheManager(builder.build());
	}
}
