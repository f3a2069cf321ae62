/*
 * The 3x3 swipe grid for the lock pattern. A touch that starts on the grid begins a pattern, each
 * cell the finger passes is added (with a skipped middle cell added first), and lifting the finger
 * hands the pattern to the PatternListener. Wrong mode draws the path in the error colour. The
 * path is drawn only when AppSettings.isPatternShow, and each added cell vibrates when
 * AppSettings.isHapticFeedback.
 */
package com.fentarex.privacysecurity.cmview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.fentarex.privacysecurity.util.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class LockPatternView extends View {
    private static final int COLOR_IDLE = Color.rgb(0xB0, 0xB0, 0xB0);
    private static final int COLOR_CORRECT = Color.rgb(0x33, 0xB5, 0xE5);
    private static final int COLOR_WRONG = Color.rgb(0xE5, 0x39, 0x35);
    private static final float HIT_FACTOR = 0.6f;

    /**
     * The chosen cells in order, while selected marks the same cells by [row][column] so a cell
     * cannot be added twice.
     */
    private final ArrayList<PatternCell> pattern = new ArrayList<PatternCell>(9);
    private final boolean[][] selected = new boolean[3][3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean inProgress = false;
    /**
     * The last touch point, used to draw the trailing line from the last cell to the finger.
     */
    private float touchX = -1;
    private float touchY = -1;
    private boolean showPath;
    private boolean haptic;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        readSettings();
    }

    /** The settings screen's "show pattern path" and "vibrate" choices. */
    private void readSettings() {
        AppSettings settings = AppSettings.getInstance(getContext());
        showPath = settings.isPatternShow();
        haptic = settings.isHapticFeedback();
    }

    /** One string per pattern: the cells' indexes (row * 3 + column) in drawing order. */
    public static String patternToString(List<PatternCell> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(pattern.size());
        for (PatternCell cell : pattern) {
            // Each cell becomes the character one above '0' + row * 3 + column, so the cells
            // (0,0), (1,1), (2,2) give "159"; a null list gives an empty string.
            sb.append((char) ('1' + cell.row * 3 + cell.column));
        }
        return sb.toString();
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    /**
     * Runs clearPattern first, which also resets the mode to Correct, so setDisplayMode must come
     * after this call to show the pattern as wrong. The list must not be null.
     */
    public void setPattern(List<PatternCell> cells) {
        clearPattern();
        for (PatternCell cell : cells) {
            pattern.add(cell);
            selected[cell.row][cell.column] = true;
        }
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                selected[i][j] = false;
            }
        }
        displayMode = DisplayMode.Correct;
        inProgress = false;
        invalidate();
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    /**
     * Keeps the chosen cells but returns the mode to Correct and ends any trailing line.
     */
    public void resetState() {
        displayMode = DisplayMode.Correct;
        inProgress = false;
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    public void reset() {
        clearPattern();
        enableInput();
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
    }

    /** The cell under (x, y), or -1. */
    private static int index(float pos, float start, float size) {
        float hit = size * HIT_FACTOR;
        for (int i = 0; i < 3; i++) {
            float c = start + i * size + size / 2f;
            if (pos >= c - hit / 2f && pos <= c + hit / 2f) {
                return i;
            }
        }
        return -1;
    }

    private PatternCell detectAndAddHit(float x, float y) {
        int row = index(y, getPaddingTop(), cellHeight());
        int column = index(x, getPaddingLeft(), cellWidth());
        // A touch outside every band, or on a cell already chosen, adds nothing.
        if (row < 0 || column < 0 || selected[row][column]) {
            return null;
        }
        if (!pattern.isEmpty()) {
            PatternCell last = pattern.get(pattern.size() - 1);
            // Integer halving gives the middle cell both ways: from row 2 to row 0 this is 2 +
            // (-2) / 2 = 1.
            int midRow = last.row + (row - last.row) / 2;
            int midColumn = last.column + (column - last.column) / 2;
            // a straight jump over a middle cell takes that cell too
            if ((Math.abs(row - last.row) == 2 || Math.abs(column - last.column) == 2)
                    && (Math.abs(row - last.row) != 1 && Math.abs(column - last.column) != 1)
                    && !selected[midRow][midColumn]) {
                // Only straight or diagonal jumps of two cells qualify: (0,0) to (2,2) adds (1,1)
                // and (0,0) to (0,2) adds (0,1), while a knight-like jump such as (0,0) to (1,2)
                // adds no middle cell.
                addCell(new PatternCell(midRow, midColumn));
            }
        }
        PatternCell cell = new PatternCell(row, column);
        addCell(cell);
        return cell;
    }

    private void addCell(PatternCell cell) {
        selected[cell.row][cell.column] = true;
        pattern.add(cell);
        if (haptic) {
            // The flags ignore both the view's and the system's haptic settings, so the app's own
            // setting alone decides.
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        if (listener != null) {
            // The listener gets a copy, so later changes to the pattern do not alter the list it
            // received.
            listener.onPatternCellAdded(new ArrayList<PatternCell>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled the view takes no part in the gesture and returns false, so it also misses
        // the later events.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                readSettings();
                inProgress = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                detectAndAddHit(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Batched history points are tested before the current one, so a fast swipe still
                // picks up the cells it crossed between events.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    detectAndAddHit(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                detectAndAddHit(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                inProgress = false;
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(new ArrayList<PatternCell>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
            default:
                // Other actions are consumed without updating the touch point or redrawing.
                return true;
        }
        touchX = event.getX();
        touchY = event.getY();
        invalidate();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // Both sides take the smaller size, so the 3x3 grid is always square.
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A wrong pattern is always drawn, even when the show-path setting is off.
        boolean show = showPath || displayMode == DisplayMode.Wrong;
        int active = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
        // Dots have a radius of a sixth of a cell, and the line is half that wide; a 300 px cell
        // gives a 50 px radius and a 25 px stroke.
        float radius = Math.min(cellWidth(), cellHeight()) / 6f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                paint.setColor(show && selected[i][j] ? active : COLOR_IDLE);
                canvas.drawCircle(centerX(j), centerY(i), radius, paint);
            }
        }
        if (!show || pattern.isEmpty()) {
            return;
        }
        Path path = new Path();
        for (int k = 0; k < pattern.size(); k++) {
            PatternCell cell = pattern.get(k);
            if (k == 0) {
                path.moveTo(centerX(cell.column), centerY(cell.row));
            } else {
                path.lineTo(centerX(cell.column), centerY(cell.row));
            }
        }
        // While the finger is down the line runs on from the last cell to the finger.
        if (inProgress) {
            path.lineTo(touchX, touchY);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 2f);
        paint.setColor(active);
        canvas.drawPath(path, paint);
    }
}
