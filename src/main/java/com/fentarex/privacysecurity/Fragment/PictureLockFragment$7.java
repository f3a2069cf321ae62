/*
 * Confirm action for the decrypt dialog. It shows the progress bar, clears the pictures' selected
 * flags while keeping the selectedPictures map, and turns the map's keys into SecretInfo records
 * for SecretServiceClient.decrypt. The SecretResultHandler callbacks then remove each processed
 * picture from the fragment's list and keep the header thumbnail on the new first picture. On
 * finish they hide the progress bar, leave selection mode if nothing is left, and empty the map.
 */
package com.fentarex.privacysecurity.Fragment;

import android.content.DialogInterface;
import android.widget.ImageView;

import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.imagetasks.ImageInfo;
import com.fentarex.privacysecurity.secret.SecretInfo;
import com.fentarex.privacysecurity.secret.SecretToast;
import com.fentarex.privacysecurity.secret.vault.SecretInfoStore;
import com.fentarex.privacysecurity.secret.vault.SecretResultHandler;
import com.fentarex.privacysecurity.secret.vault.SecretServiceClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class PictureLockFragment$7 implements DialogInterface.OnClickListener {
    PictureLockFragment$7(PictureLockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.progressBar.setVisibility(0);
        // deselectAll leaves the map intact, so the loop below still sees the whole selection.
        fragment.deselectAll();
        List<String> ids = new ArrayList<String>();

        // The map's keys are remote keys, while onItemProcessed looks pictures up by secretId, so
        // the two must be the same value.
        for(Map.Entry<String, ImageInfo> next : fragment.selectedPictures.entrySet()) {
            ids.add(next.getKey().toString());
        }

        if(fragment.getActivity() != null) {
            SecretInfoStore store = new SecretInfoStore(fragment.getActivity());
            List<SecretInfo> secretInfos = store.queryByIdBatches(ids);
            SecretServiceClient serviceClient = SecretServiceClient.getInstance();
            SecretResultHandler resultHandler = new SecretResultHandler() {
                @Override
                protected void onFinished() {
                    fragment.progressBar.setVisibility(8);
                    // Once every picture has been decrypted out, the large header is removed and
                    // the action mode ends.
                    if(fragment.pictures.size() == 0) {
                        fragment.gridView.removeHeaderView(fragment.firstPictureHeader);
                        fragment.firstPictureHeader = null;
                        fragment.actionMode.finish();
                    }

                    fragment.selectedPictures.clear();
                }

                @Override
                protected void onError(int errorCode) {
                    SecretToast.getInstance(fragment.getActivity());
                    SecretToast.showStatus(errorCode);
                }

                @Override
                protected void onItemProcessed(int leftItemCount, SecretInfo secretInfo) {
                    // UI updates are skipped once the activity is gone.
                    if(!fragment.isActivityUnavailable() && fragment.getActivity() != null) {
                        // Progress shows the count still left, against the total set in
                        // onItemUpdated.
                        fragment.progressBar.setProgress(leftItemCount);
                        ImageInfo imageInfo = fragment.selectedPictures.get(secretInfo.secretId);
                        fragment.pictures.remove(imageInfo);
                        if(fragment.pictures.size() > 0) {
                            int w = (int)(1.5D * fragment.getAppContext().getResources().getDimension(R.dimen.ax));
                            ImageView imageView = (ImageView)fragment.firstPictureHeader.findViewById(R.id.fr);
                            fragment.imageLoader.displayImage((fragment.pictures.get(0)).getPath(), imageView, w, w);
                            fragment.pictureAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                protected void onItemUpdated(int total, SecretInfo secretInfo) {
                    fragment.progressBar.setMax(total);
                    fragment.progressBar.setTitle(secretInfo.originPath);
                }
            };

            serviceClient.decrypt(secretInfos, resultHandler);
        }
    }

    final PictureLockFragment fragment;
}
