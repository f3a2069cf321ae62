package app;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

/**
 * One image load being set up: size, crop and placeholder, then the view it is shown in.
 */
public final class ImageTarget {
	private final RequestCreator creator;

	ImageTarget(RequestCreator creator) {
		this.creator = creator;
	}

	public ImageTarget prepare() {
		return this;
	}

	public ImageTarget build() {
		return this;
	}

	public ImageTarget resize(int width, int height) {
		creator.resize(width, height);
		return this;
	}

	public ImageTarget cropToSize() {
		creator.centerCrop();
		return this;
	}

	public ImageTarget placeholder(Drawable drawable) {
		creator.placeholder(drawable);
		return this;
	}

	public void into(ImageView view) {
		creator.into(view);
	}

	public void show(ImageView view) {
		into(view);
	}
}
