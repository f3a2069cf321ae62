/*
 * Carries one int, savedValue, across view state save and restore. The parcel constructor reads it
 * right after the base state, and writeToParcel writes it in that same position, so both orders
 * must stay matched. Only savedValue is written to the parcel.
 */
package com.fentarex.privacysecurity.cmview;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class DrawerLayout$SavedState extends View.BaseSavedState{
    int savedValue = 0;
    int extraB = 0;
    int extraC = 0;

    public DrawerLayout$SavedState(Parcel source) {
        super(source);
        savedValue = source.readInt();
    }

    public DrawerLayout$SavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(savedValue);
    }

    public static final Parcelable.Creator<DrawerLayout$SavedState> CREATOR = new DrawerLayout$SavedState$1();
}
