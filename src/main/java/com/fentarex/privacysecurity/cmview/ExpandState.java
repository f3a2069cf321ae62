/*
 * Animation state of one group of AnimatedExpandableListAdapter.
 */
package com.fentarex.privacysecurity.cmview;

final class ExpandState {
    /** True while the group animates. */
    boolean animating = false;
    /** First child row that the animated container replaces. */
    int childOffset;
    /** True for an expand, false for a collapse. */
    boolean expanding;
    /** Last animated height of the container; -1 when not measured. */
    int savedHeight = -1;
}
