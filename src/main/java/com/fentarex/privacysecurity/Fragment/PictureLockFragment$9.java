package com.fentarex.privacysecurity.Fragment;

import android.content.DialogInterface;

final class PictureLockFragment$9 implements DialogInterface.OnClickListener {
    PictureLockFragment$9(PictureLockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

    final PictureLockFragment fragment;
}
