/*
 * Replacement for the ScratchCardLayout library, which no registry here serves: it draws the
 * scratch drawable over its children until touches wipe it away. The scratched share is counted
 * on a grid of cells, so it does not depend on the pixels drawn; past half, the card is complete
 * and shows all that it covered.
 */
package dev.skymansandy.scratchcardlayout.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.Arrays;

import dev.skymansandy.scratchcardlayout.listener.ScratchListener;

public class ScratchCardLayout extends FrameLayout {
    private static final int CELLS = 10;
    private static final int COMPLETE_PERCENT = 50;

    private final boolean[] scratched = new boolean[CELLS * CELLS];
    private int scratchedCells;
    private Drawable scratchDrawable;
    private ScratchListener listener;
    private boolean scratchEnabled = true;
    private boolean started, complete;

    public ScratchCardLayout(Context context, AttributeSet attrs) {
        // Only FrameLayout reads these attributes, so the library's own scratch attributes in XML
        // (drawable, brush width, reveal percent) have no effect here, and the drawable must be
        // set in code.
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setScratchListener(ScratchListener listener) {
        this.listener = listener;
    }

    public void setScratchDrawable(Drawable drawable) {
        scratchDrawable = drawable;
        invalidate();
    }

    public void setScratchEnabled(boolean enabled) {
        scratchEnabled = enabled;
    }

    /** A fresh cover. */
    public void resetScratch() {
        Arrays.fill(scratched, false);
        scratchedCells = 0;
        started = false;
        complete = false;
        invalidate();
    }

    /** Kotlin's cache of looked-up views: this layout keeps none. */
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scratchDrawable == null || complete) return;
        scratchDrawable.setBounds(0, 0, getWidth(), getHeight());
        for (int cell = 0; cell < scratched.length; cell++) {
            if (scratched[cell]) continue;
            int column = cell % CELLS, row = cell / CELLS;
            canvas.save();
            canvas.clipRect(getWidth() * column / CELLS, getHeight() * row / CELLS,
                    getWidth() * (column + 1) / CELLS, getHeight() * (row + 1) / CELLS);
            scratchDrawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return scratchEnabled && !complete;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scratchEnabled || complete) return false;
        if (!started) {
            started = true;
            if (listener != null) listener.onScratchStarted();
        }
        for (int i = 0; i < event.getHistorySize(); i++) {
            scratch(event.getHistoricalX(i), event.getHistoricalY(i));
        }
        scratch(event.getX(), event.getY());
        return true;
    }

    /** Wipes the cells under a finger-sized square around the touch. */
    private void scratch(float x, float y) {
        if (getWidth() == 0 || getHeight() == 0 || complete) return;
        // The brush is fixed at a square of 24 dp across, whereas the library lets its scratch
        // width be set.
        float brush = 12 * getResources().getDisplayMetrics().density;
        int before = scratchedCells;
        for (int row = cell(y - brush, getHeight()); row <= cell(y + brush, getHeight()); row++) {
            for (int column = cell(x - brush, getWidth()); column <= cell(x + brush, getWidth()); column++) {
                if (!scratched[row * CELLS + column]) {
                    scratched[row * CELLS + column] = true;
                    scratchedCells++;
                }
            }
        }
        if (scratchedCells == before) return;
        invalidate();
        int percent = scratchedCells * 100 / scratched.length;
        if (listener != null) listener.onScratchProgress(this, percent);
        if (percent >= COMPLETE_PERCENT) {
            complete = true;
            if (listener != null) listener.onScratchComplete();
        }
    }

    private static int cell(float at, int size) {
        return Math.max(0, Math.min(CELLS - 1, (int) (at * CELLS / size)));
    }
}
