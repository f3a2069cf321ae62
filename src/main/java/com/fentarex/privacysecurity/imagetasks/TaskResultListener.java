/*
 * Receives progress from ThumbnailTaskDispatcher: one call per processed image, then one call
 * after the batch.
 */
package com.fentarex.privacysecurity.imagetasks;

public interface TaskResultListener {

	// called on the main thread after each item has been processed
	void onItemDone(ImageInfo image);

	// called on the main thread after all items have been processed
	void onAllDone();

}
