/*
 * Parcelable creator for SecretInfo: rebuilds one from a parcel by reading its fields in a fixed
 * order.
 */
package com.fentarex.privacysecurity.secret;

import android.os.Parcel;
import android.os.Parcelable;

final class SecretInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {

        // The reads below must match the order and types that SecretInfo.writeToParcel writes, or
        // every later field is misread.
        SecretInfo secretInfo = new SecretInfo();

        secretInfo.secretId = parcel.readString();
        secretInfo.fileName = parcel.readString();
        secretInfo.password = parcel.readString();
        secretInfo.fileFormat = parcel.readInt();
        secretInfo.encryptTime = parcel.readLong();
        secretInfo.encryptArithmetic = parcel.readInt();
        secretInfo.returnState = parcel.readInt();
        secretInfo.originPath = parcel.readString();
        secretInfo.encryptPath = parcel.readString();
        secretInfo.encryptBackupPath = parcel.readString();

        // The confirmed flag travels as a boolean array, and the written array must have exactly
        // one element to fill this one.
        boolean[] confirmedArray = new boolean[1];
        parcel.readBooleanArray(confirmedArray);

        secretInfo.confirmed = confirmedArray[0];
        return secretInfo;
    }

    @Override
    public final Object[] newArray(int size) {
        return new SecretInfo[size];
    }
}
