/*
 * Parcelable record for one file handled by SecretMaster encryption or decryption, holding its
 * paths, password, format codes, timing and result state. Instances cross process boundaries
 * inside SecretMaster and SecretMasterCallback binder calls, written by writeToParcel and rebuilt
 * by CREATOR.
 */
package com.fentarex.privacysecurity.secret;

import android.os.Parcel;
import android.os.Parcelable;

public class SecretInfo implements Parcelable {

    /**
     * CREATOR must read the fields in exactly the order writeToParcel writes them.
     */
    public static Parcelable.Creator<SecretInfo> CREATOR = new SecretInfoCreator();

    public String secretId;
    public String fileName;
    public String password;
    public int fileFormat;
    public int encryptArithmetic;
    public String originPath;
    public String encryptPath;
    public String encryptBackupPath;
    public long encryptTime;
    public int returnState;
    public boolean confirmed;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "SecretInfo [id=" + this.secretId + ", fileName=" + this.fileName + ", password=" + this.password + ", fileFormat=" + this.fileFormat + ", encryptArithmetic=" + this.encryptArithmetic + ", originPath=" + this.originPath +
                ", encryptPath=" + this.encryptPath + ", encryptBackupPath=" + this.encryptBackupPath + ", encryptTime=" + this.encryptTime + ", returnState=" + this.returnState + ", confirmed=" + this.confirmed + "]";
    }

    /**
     * Write order differs from declaration order: encryptTime follows fileFormat and comes before
     * encryptArithmetic and returnState, then the three paths; any reader must match it field by
     * field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flag) {

        parcel.writeString(this.secretId);
        parcel.writeString(this.fileName);
        parcel.writeString(this.password);
        parcel.writeInt(this.fileFormat);
        parcel.writeLong(this.encryptTime);
        parcel.writeInt(this.encryptArithmetic);
        parcel.writeInt(this.returnState);
        parcel.writeString(this.originPath);
        parcel.writeString(this.encryptPath);
        parcel.writeString(this.encryptBackupPath);

        // confirmed goes as a one-element boolean array, so the reader needs a matching array
        // read.
        boolean[] confirmedArray = new boolean[1];
        confirmedArray[0] = this.confirmed;
        parcel.writeBooleanArray(confirmedArray);
    }
}
