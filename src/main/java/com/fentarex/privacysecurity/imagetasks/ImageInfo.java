/*
 * Serializable record for one image: file path, store key, display label, and the selected and
 * uploaded flags. uploadAndDelete removes both the local file and its matching store entry.
 */
package com.fentarex.privacysecurity.imagetasks;

import com.fentarex.privacysecurity.secret.server.db.SecretStore;

import java.io.File;
import java.io.Serializable;

public final class ImageInfo implements Serializable {
    private String path;
    /**
     * Key of the SecretStore entry that uploadAndDelete removes.
     */
    private String remoteKey;
    /**
     * SecretImageRepository stores the original path here while path holds the encrypted file.
     */
    private  String label;

    private boolean uploaded = false;
    private boolean selected = false;

    public final String getRemoteKey() {
        return remoteKey;
    }

    public final void setRemoteKey(String remotekey) {
        remoteKey = remotekey;
    }

    // deletes the file and its store entry; true only if both succeeded in this call
    public final boolean uploadAndDelete(SecretStore store) {
        boolean done = false;
        // A null path throws NullPointerException from the File constructor.
        File file = new File(path);
        // A file that is already gone counts as deleted. The store entry is deleted only if the
        // file is absent or its deletion succeeded, so a failed file delete leaves both in place.
        if (!file.exists() || file.delete()) {
            if (store.delete(remoteKey)) {
                uploaded = true;
                done = uploaded;
            }
        }
        return done;
    }

    public final void setSelected(boolean flag){
        this.selected =flag;
    }



    public final String getPath() {
        return path;
    }

    public final void setPath(String p) {
        path = p;
    }

     public final String getLabel() {
        return label;
    }

    public final void setLabel(String s) {
        label = s;
    }


    public final boolean isSelected() {
        return selected;
    }
}
