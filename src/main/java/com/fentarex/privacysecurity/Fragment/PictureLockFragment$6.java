/*
 * Cancel action for the decrypt confirmation dialog; clicking it runs no code of its own.
 */
package com.fentarex.privacysecurity.Fragment;

import android.content.DialogInterface;

final class PictureLockFragment$6 implements DialogInterface.OnClickListener {
    PictureLockFragment$6(PictureLockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

    final PictureLockFragment fragment;
}
