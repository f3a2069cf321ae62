/*
 * Parcel creator of DrawerSavedState.
 */
package com.fentarex.privacysecurity.cmview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds the state by reading the base state and then the saved gravity, in the same order that
 * writeToParcel writes them.
 */
final class DrawerSavedStateCreator implements Parcelable.Creator<DrawerSavedState> {
    @Override
    public DrawerSavedState createFromParcel(Parcel source) {
        return new DrawerSavedState(source);
    }

    @Override
    public DrawerSavedState[] newArray(int size) {
        // Returns an array of the requested size whose slots are all null.
        return new DrawerSavedState[size];
    }
}
