/*
 * Confirm action for the delete dialog. It gathers pictures by their selected flag, not by the
 * selectedPictures map, and submits them as one batch to ThumbnailTaskDispatcher. A local listener
 * removes each finished picture and advances the progress bar. When all are done it refreshes the
 * grid, then either removes the header and ends the action mode if the list is empty, or rebinds
 * the header to the new first picture and clears the flags, and finally empties the map.
 */
package com.fentarex.privacysecurity.Fragment;

import android.content.DialogInterface;
import android.widget.ImageView;

import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.imagetasks.ImageInfo;
import com.fentarex.privacysecurity.imagetasks.TaskResultListener;
import com.fentarex.privacysecurity.imagetasks.ThumbnailTaskDispatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class PictureLockFragment$10 implements DialogInterface.OnClickListener {
    PictureLockFragment$10(PictureLockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        List<ImageInfo> delete = new ArrayList<ImageInfo>();
        Iterator<ImageInfo> it = fragment.pictures.iterator();
        while (it.hasNext()) {
            ImageInfo selected = it.next();
            if (selected.isSelected()) {
                delete.add(selected);
            }
        }

        // An empty selection submits nothing and leaves the progress bar hidden.
        if(delete.size() > 0) {
            fragment.progressBar.setVisibility(0);
            final int size = delete.size();
            ThumbnailTaskDispatcher tm = ThumbnailTaskDispatcher.getInstance(fragment.getAppContext());
            // The dispatcher is process-wide and keeps every listener added, so each listener
            // handles only its own batch, once.
            class Listener implements TaskResultListener {
                int finished = 0;
                boolean done = false;

                @Override
                public void onItemDone(ImageInfo info) {
                    if (!delete.contains(info)) {
                        return;
                    }
                    fragment.pictures.remove(info);
                    ++this.finished;
                    // Progress counts finished items against the batch size; for example, the
                    // second result of 4 shows 2 of 4.
                    fragment.progressBar.setMax(size);
                    fragment.progressBar.setProgress(finished);
                    fragment.progressBar.setTitle(info.getLabel());
                }

                @Override
                public void onAllDone() {
                    if (done || finished < size) {
                        return;
                    }
                    done = true;
                    // Once nothing remains, the large header goes and selection mode ends.
                    if(fragment.pictures.size() == 0) {
                        fragment.gridView.removeHeaderView(fragment.firstPictureHeader);
                        fragment.firstPictureHeader = null;
                        fragment.pictureAdapter.notifyDataSetChanged();
                        fragment.actionMode.finish();
                        fragment.progressBar.setVisibility(8);
                    } else {
                        fragment.pictureAdapter.notifyDataSetChanged();
                        fragment.progressBar.setVisibility(8);
                        int w = (int)(1.5D * fragment.getAppContext().getResources().getDimension(R.dimen.ax));
                        fragment.imageLoader.displayImage((fragment.pictures.get(0)).getPath(), (ImageView)fragment.firstPictureHeader.findViewById(R.id.fr), w, w);
                        fragment.pictureAdapter.notifyDataSetChanged();
                        fragment.deselectAll();
                    }

                    fragment.selectedPictures.clear();
                }
            }

            tm.addListener(new Listener());
            tm.submit(delete);
        }
    }

    final PictureLockFragment fragment;
}
