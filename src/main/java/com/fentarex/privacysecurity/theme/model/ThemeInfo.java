/*
 * Serializable holder for one theme's metadata, filled field by field through setters, as
 * ThemeParser does from JSON. Until a setter runs, each field keeps its Java default of null or 0.
 * getName, getPreviewThumbs and getPreviews can be overridden, and SortableTheme overrides them;
 * every other accessor is final.
 */
package com.fentarex.privacysecurity.theme.model;

import java.io.Serializable;

public class ThemeInfo implements Serializable {

    /**
     * Set from the JSON key id. ThemeStorage.removeTheme passes it to ThemeDao.deleteTheme.
     */
    private String id;
    /**
     * Read from the JSON key updatetime; the parser gives 0 when the key is absent.
     */
    private long updateTime;

    private long size;

    private long downloadTime;
    private int grade;

    private int type;

    /**
     * ThemeStorage uses this as the folder name for copied images and as the lookup key when it
     * loads or removes a theme.
     */
    private String packageName;
    private String name;

    private String instruction;
    private String charged;

    /**
     * Stays null when the JSON has no preview_list_thumb array. ThemeStorage needs it to be
     * non-null and rewrites its entries in place with local file paths.
     */
    private String[] previewThumbs;
    /**
     * Follows the same rules as previewThumbs, but is filled from preview_list.
     */
    private String[] previews;
    private String sourceUrl;

    private String googleSourceUrl;

    public final String getId() {
        return this.id;
    }

    public final void setGrade(int grade) {
        this.grade = grade;
    }

    public final void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setPreviewThumbs(String[] previewThumbs) {
        this.previewThumbs = previewThumbs;
    }

    public final long getUpdateTime() {
        return this.updateTime;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setSize(long size) {
        this.size = size;
    }


    public final void setName(String name) {
        this.name = name;
    }

    public final void setPreviews(String[] previews) {
        this.previews = previews;
    }

    public final long getSize() {
        return this.size;
    }

    public final void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public final void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public final long getDownloadTime() {
        return this.downloadTime;
    }

    public final void setCharged(String charged) {
        this.charged = charged;
    }

    public final int getGrade() {
        return this.grade;
    }

    public final void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public final int getType() {
        return this.type;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getName() {
        return this.name;
    }

    public final void setGoogleSourceUrl(String googleSourceUrl) {
        this.googleSourceUrl = googleSourceUrl;
    }

    public final String getInstruction() {
        return this.instruction;
    }

    public final String getCharged() {
        return this.charged;
    }

    /**
     * Returns the stored array itself, so writes into it, such as those in
     * ThemeStorage.cacheTheme, change this object.
     */
    public String[] getPreviewThumbs() {
        return this.previewThumbs;
    }

    public String[] getPreviews() {
        return this.previews;
    }

    public final String getSourceUrl() {
        return this.sourceUrl;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final String getGoogleSourceUrl() {
        return this.googleSourceUrl;
    }
}
