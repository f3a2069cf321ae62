/*
 * Serializable holder for one image folder as ImageFolderScanner builds it: name, image count,
 * cover path and ImageInfo list, plus a checked flag for selection.
 */
package com.fentarex.privacysecurity.imagetasks;

import java.io.Serializable;
import java.util.List;

public final class FolderInfo implements Serializable {

	private boolean checked = false;

    /**
     * Parent directory name only, so directories with the same name under different paths share
     * one FolderInfo.
     */
    private String name;

    /**
     * Set from the path list's size; it is not updated if images is replaced later.
     */
    private int count;

    /**
     * First path of the folder's list, which the scanner's newest-first query makes the most
     * recently modified image.
     */
    private String cover;

    private List<ImageInfo> images;

    private boolean needsRefresh = true;


    public final void setChecked(boolean flag) {
        checked = flag;
    }

    public final void setImages(List<ImageInfo> list) {
        images = list;
    }

    public final void setCover(String cover){
        this.cover =cover;
    }
	public final void markRefresh() {
        needsRefresh = true;
	}

	public final void setCount(int count){
        this.count=count;
    }

    public final void setName(String s) {
        name = s;
    }

    public final boolean isChecked() {
        return checked;
    }

    public final List<ImageInfo> getImages() {
        return images;
    }

    public final String getName() {
        return name;
    }

    public final int getCount() {
        return count;
    }
}
