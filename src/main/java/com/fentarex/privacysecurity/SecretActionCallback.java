/*
 * Reports the progress of locking pictures from PictureListActivity. Item updates move the
 * progress bar and show each source path, and errors show a status toast. On finish it hides the
 * bar, removes the locked pictures from the album, closes the activity and may show an
 * interstitial.
 */
package com.fentarex.privacysecurity;

import android.view.View;

import com.fentarex.ads.loader.AdLoader;
import com.fentarex.privacysecurity.Fragment.PictureLockFragment;
import com.fentarex.privacysecurity.imagetasks.ImageInfo;
import com.fentarex.privacysecurity.secret.SecretInfo;
import com.fentarex.privacysecurity.secret.SecretToast;
import com.fentarex.privacysecurity.secret.vault.SecretResultHandler;

import java.util.ArrayList;
import java.util.List;

final class SecretActionCallback extends SecretResultHandler {
   final PictureListActivity activity;

   @Override
   protected void onItemProcessed(int i, SecretInfo secretinfo) {
      activity.progressBar.setProgress(i);
   }

   @Override
   protected void onItemUpdated(int i, SecretInfo secretinfo) {
      activity.progressBar.setMax(i);
      activity.progressBar.setTitle(secretinfo.originPath);
   }

   @Override
   public void onError(int i) {
      SecretToast.getInstance(activity).showStatus(i);
   }

   @Override
   public void onFinished() {
      activity.progressBar.setVisibility(View.GONE);
      final List<ImageInfo> differences = activity.albumFolder.getImages();
      final List<ImageInfo> selected = new ArrayList<ImageInfo>();
      // keep only the pictures that were not locked
      for (ImageInfo info : differences) {
         boolean sel = false;
         for (ImageInfo secinfo : activity.selectedPictures) {
            if (info.getLabel().equals(secinfo.getLabel())) {
               sel = true;
               break;
            }
         }
         if (!sel) {
            selected.add(info);
         }
      }
      activity.albumFolder.setImages(selected);
      activity.pictureAdapter.notifyDataSetChanged();
      activity.finish();
      // instanceCount rises only when an ad is actually shown, so this path shows an ad only while
      // fewer than two have been shown. Otherwise it starts a load unless one is already running.
      if (PictureLockFragment.instanceCount < 2) {
         AdLoader loader = AdLoader.getInstance(activity
               .getApplicationContext());
         if (loader.isAdLoaded()) {
            loader.getInterstitialAd().show();
            PictureLockFragment.instanceCount++;
         } else if (!loader.isLoading()) {
            loader.loadAd();
         }
      }
   }

   private SecretActionCallback(PictureListActivity pictureactivity) {
      super();
      activity = pictureactivity;
   }

   /**
    * The byte argument is unused; this only delegates to the private constructor.
    */
   SecretActionCallback(PictureListActivity pictureactivity, byte byte0) {
      this(pictureactivity);
   }
}
