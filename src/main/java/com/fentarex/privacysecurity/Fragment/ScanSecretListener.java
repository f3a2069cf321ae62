/*
 * Registered under "scan_secret": when the vault's files were scanned again, the fragment's handler
 * gets REFRESH_LIST (2) and reloads the grid.
 */
package com.fentarex.privacysecurity.Fragment;

import com.fentarex.privacysecurity.TaskCallback;

final class ScanSecretListener implements TaskCallback {
    final PictureLockFragment fragment;

    ScanSecretListener(PictureLockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        fragment.handler.sendEmptyMessage(PictureLockFragment.REFRESH_LIST);
    }
}
