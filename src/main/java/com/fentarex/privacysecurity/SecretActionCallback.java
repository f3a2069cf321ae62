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
   protected void onItemProcessed(int leftItemCount, SecretInfo secretInfo) {
      activity.progressBar.setProgress(leftItemCount);
   }

   @Override
   protected void onItemUpdated(int total, SecretInfo secretInfo) {
      activity.progressBar.setMax(total);
      activity.progressBar.setTitle(secretInfo.originPath);
   }

   @Override
   public void onError(int errorCode) {
      SecretToast.getInstance(activity).showStatus(errorCode);
   }

   @Override
   public void onFinished() {
      activity.progressBar.setVisibility(View.GONE);
      final List<ImageInfo> images = activity.albumFolder.getImages();
      final List<ImageInfo> remaining = new ArrayList<ImageInfo>();
      // keep only the pictures that were not locked
      for (ImageInfo info : images) {
         boolean locked = false;
         for (ImageInfo lockedInfo : activity.selectedPictures) {
            if (info.getLabel().equals(lockedInfo.getLabel())) {
               locked = true;
               break;
            }
         }
         if (!locked) {
            remaining.add(info);
         }
      }
      activity.albumFolder.setImages(remaining);
      activity.pictureAdapter.notifyDataSetChanged();
      activity.finish();
      // interstitialsShown rises only when an ad is actually shown, so this path shows an ad only
      // while fewer than two have been shown. Otherwise it starts a load unless one is already running.
      if (PictureLockFragment.interstitialsShown < 2) {
         AdLoader loader = AdLoader.getInstance(activity
               .getApplicationContext());
         if (loader.isAdLoaded()) {
            loader.getInterstitialAd().show();
            PictureLockFragment.interstitialsShown++;
         } else if (!loader.isLoading()) {
            loader.loadAd();
         }
      }
   }

   SecretActionCallback(PictureListActivity activity) {
      super();
      this.activity = activity;
   }
}
