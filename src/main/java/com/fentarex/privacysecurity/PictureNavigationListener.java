/*
 * Switches albums on action bar list navigation. The chosen position indexes folderList, and a
 * new PhotoAdapter built for that album replaces the grid's adapter.
 */
package com.fentarex.privacysecurity;

import com.actionbarsherlock.app.ActionBar;
import com.fentarex.privacysecurity.adapter.PhotoAdapter;

final class PictureNavigationListener implements ActionBar.OnNavigationListener {
   final PictureListActivity activity;

   @Override
   public boolean onNavigationItemSelected(int position, long id) {
      activity.albumFolder = activity.folderList.get(position);
      activity.pictureAdapter = new PhotoAdapter(
            activity.getApplicationContext(), activity.albumFolder);
      activity.gridView.setAdapter(activity.pictureAdapter);
      // Returning false reports the navigation event as not handled.
      return false;
   }

   PictureNavigationListener(PictureListActivity activity) {
      this.activity = activity;
   }
}
