/*
 * Carries one int, openDrawerGravity (the horizontal gravity of DrawerLayout's open drawer, 0 when
 * none is open), across view state save and restore. The parcel constructor reads it right after
 * the base state, and writeToParcel writes it in that same position, so both orders must stay
 * matched. Only openDrawerGravity is written to the parcel.
 */
package com.fentarex.privacysecurity.cmview;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class DrawerSavedState extends View.BaseSavedState{
    int openDrawerGravity = 0;
    int extraB = 0;
    int extraC = 0;

    public DrawerSavedState(Parcel source) {
        super(source);
        openDrawerGravity = source.readInt();
    }

    public DrawerSavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(openDrawerGravity);
    }

    public static final Parcelable.Creator<DrawerSavedState> CREATOR = new DrawerSavedStateCreator();
}
