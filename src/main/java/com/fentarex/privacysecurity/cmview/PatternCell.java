/*
 * One cell of the 3x3 pattern grid, by row and column (0..2).
 */
package com.fentarex.privacysecurity.cmview;

public final class PatternCell {
    public final int row;
    public final int column;

    public PatternCell(int row, int column) {
        this.row = row;
        this.column = column;
    }
}
