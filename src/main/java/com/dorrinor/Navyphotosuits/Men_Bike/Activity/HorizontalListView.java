/*
 * Builds every child from the adapter only when the data has changed, and lays them out in one
 * row. The data observer marks the data as changed and requests a layout, so onLayout recreates
 * the children. layoutChildren is the one place that clamps the offset and positions the children,
 * and it runs both from layout and from every scroll step. The gesture detector turns horizontal
 * drags into that offset and taps into item clicks. Touches never reach the children, because the
 * list intercepts them all.
 */
package com.dorrinor.Navyphotosuits.Men_Bike.Activity;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays out one child per adapter item in a single row, scrolled sideways by the
 * finger; a tap reports the item through the item click listener. Meant for short lists: every
 * item has a view.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Pixels the row is scrolled to the left; layoutChildren keeps it between 0 and the content
     * width minus the view width.
     */
    private int offset;
    /**
     * Set by the observer; tells onLayout to discard and recreate every child.
     */
    private boolean dataChanged;
    private final GestureDetector gestures;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector go on to report the scroll or tap that
                // follows.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, so the offset grows and the
                // row moves left with the finger.
                offset += (int) distanceX;
                layoutChildren();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Child i is adapter position i because children are created in adapter order;
                // only x is tested, since every child fills the full height.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
        // With long press off, holding a finger before lifting it still ends in onSingleTapUp.
        gestures.setIsLongpressEnabled(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // The new adapter is registered straight away, so it must not be null.
        adapter.registerDataSetObserver(observer);
        // The scroll returns to the start, and the children are recreated at the next layout.
        offset = 0;
        observer.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (dataChanged && adapter != null) {
            removeAllViewsInLayout();
            for (int i = 0; i < adapter.getCount(); i++) {
                // A fresh view every time, with no recycled view passed in.
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                // Children without layout params get content width and full height; layoutChildren
                // measures against that width entry.
                addViewInLayout(child, -1, params != null ? params
                        : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
            }
            dataChanged = false;
        }
        layoutChildren();
    }

    /**
     * Measures the children at the list's height and places them left to right, shifted by the
     * scroll offset, which is first kept within the content.
     */
    private void layoutChildren() {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Width is measured without a bound so each child takes the width it wants; height is
            // forced to the list's height.
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
                    child.getLayoutParams().width), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            width += child.getMeasuredWidth();
        }
        // Example: content 500 wide in a 300 view allows offsets 0 to 200; content narrower than
        // the view gives a negative maximum, which max pins to 0.
        offset = Math.max(0, Math.min(offset, width - getWidth()));
        int x = -offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), getHeight());
            x += child.getMeasuredWidth();
        }
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking every touch makes child click listeners unreachable; items are reported only
        // through onSingleTapUp.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }
}
