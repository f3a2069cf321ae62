/*
 * Callbacks of LockPatternView: a drawing started, a cell was added, the finger was lifted.
 */
package com.fentarex.privacysecurity.cmview;

import java.util.List;

public interface PatternListener {
    void onPatternStart();

    void onPatternCellAdded(List<PatternCell> pattern);

    void onPatternDetected(List<PatternCell> pattern);
}
