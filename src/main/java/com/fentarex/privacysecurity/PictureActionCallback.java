/*
 * Contextual action bar for picking pictures in PictureListActivity. It adds "checkall" and "lock"
 * items and dispatches taps by title. checkall toggles every image in the current album, keeping
 * selectedPictures, each image's flag, the adapter and the item icon in step; lock calls
 * hideSelectedPictures. Ending the mode calls clearSelection and leaves select mode.
 */
package com.fentarex.privacysecurity;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fentarex.privacysecurity.imagetasks.ImageInfo;

import java.util.List;

final class PictureActionCallback implements ActionMode.Callback {
   final PictureListActivity activity;

   @Override
   public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
      // With no album loaded, taps are consumed but do nothing.
      if (activity.albumFolder != null) {
         if (item.getTitle().equals("checkall")) {
            if (activity.albumFolder.isChecked()) {
               activity.selectedPictures.clear();
               // Item 0 is checkall because onCreateActionMode adds it first. Icon fa marks the
               // not-all-selected state and f_ the all-selected state.
               activity.actionMode.getMenu().getItem(0).setIcon(R.drawable.fa);
               activity.albumFolder.setChecked(false);
               final List<ImageInfo> imageInfos = activity.albumFolder.getImages();
               for (ImageInfo picture : imageInfos) {
                  picture.setSelected(false);
               }
               activity.pictureAdapter.notifyDataSetChanged();
            } else {
               activity.albumFolder.setChecked(true);
               final List<ImageInfo> imageInfos = activity.albumFolder.getImages();
               for (ImageInfo picture : imageInfos) {
                  picture.setSelected(true);
               }
               activity.pictureAdapter.notifyDataSetChanged();
               // The list is cleared before addAll so selecting all after a partial selection
               // leaves no duplicates.
               activity.selectedPictures.clear();
               activity.selectedPictures.addAll(activity.albumFolder.getImages());
               if (activity.actionMode != null) {
                  activity.actionMode.getMenu().getItem(0).setIcon(R.drawable.f_);
               }
            }
         } else if (item.getTitle().equals("lock")) {
            activity.hideSelectedPictures();
         }
      }
      return true;
   }

   @Override
   public boolean onCreateActionMode(ActionMode mode, Menu menu) {
      menu
            .add("checkall")
            .setIcon(R.drawable.fa)
            .setShowAsAction(
                  MenuItem.SHOW_AS_ACTION_IF_ROOM);
      menu
            .add("lock")
            .setIcon(R.drawable.f4)
            .setShowAsAction(
                  MenuItem.SHOW_AS_ACTION_IF_ROOM);
      return true;
   }

   @Override
   public void onDestroyActionMode(ActionMode mode) {
      PictureListActivity.clearSelection(activity);
      activity.selectMode = false;
   }

   @Override
   public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
      // Returning false tells the framework the menu was not changed.
      return false;
   }

   PictureActionCallback(PictureListActivity activity) {
      this.activity = activity;
   }
}
