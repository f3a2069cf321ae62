/*
 * Parcel creator of DrawerLayout$SavedState.
 */
package com.fentarex.privacysecurity.cmview;

import android.os.Parcel;
import android.os.Parcelable;

final class DrawerLayout$SavedState$1 implements Parcelable.Creator<DrawerLayout$SavedState> {
    @Override
    public DrawerLayout$SavedState createFromParcel(Parcel source) {
        return new DrawerLayout$SavedState(source);
    }

    @Override
    public DrawerLayout$SavedState[] newArray(int size) {
        return new DrawerLayout$SavedState[size];
    }
}
