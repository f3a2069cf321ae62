/*
 * A ThemeInfo that also carries a long priority and compares itself to any Prioritized by that
 * value, so lists of themes can be sorted. ThemeStorage.cacheTheme stamps this priority just
 * before it saves the theme.
 */
package com.fentarex.privacysecurity.theme.model;

import java.io.Serializable;

public final class SortableTheme extends ThemeInfo implements Prioritized, Serializable {

    private boolean done = false;
    private long priority;

    @Override
    public final int compareTo(Prioritized prioritized) {

        // A null argument counts as equal instead of throwing.
        if (prioritized == null) {
            return 0;
        }
        long other = prioritized.getPriority();
        // The values are compared rather than subtracted, so extreme values cannot overflow. For
        // example, priority 5 against 9 gives -1.
        return this.priority < other ? -1 : (this.priority == other ? 0 : 1);
    }

    public final void setPriority(long priority) {
        this.priority = priority;
    }

    @Override
    public final String getName() {
        return super.getName();
    }

    @Override
    public final String[] getPreviewThumbs() {
        return super.getPreviewThumbs();
    }

    @Override
    public final String[] getPreviews() {
        return super.getPreviews();
    }

    public final void markDone() {
        this.done = true;
    }

    public final long readPriority() {
        return priority;
    }

    @Override
    public final long getPriority() {
        return priority;
    }
}
