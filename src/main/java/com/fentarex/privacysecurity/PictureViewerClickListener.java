/*
 * Each click toggles the action bar of PictureViewerActivity: hidden if it is showing, shown
 * otherwise.
 */
package com.fentarex.privacysecurity;

import android.view.View;

final class PictureViewerClickListener implements View.OnClickListener {
   final PictureViewerActivity activity;

   @Override
   public void onClick(View view) {
      if (activity.getSupportActionBar().isShowing()) {
         activity.getSupportActionBar().hide();
      } else {
         activity.getSupportActionBar().show();
      }
   }

   PictureViewerClickListener(PictureViewerActivity activity) {
      this.activity = activity;
   }
}
