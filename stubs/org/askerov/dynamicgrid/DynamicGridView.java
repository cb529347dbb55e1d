// A small stand-in for the org.askerov.dynamicgrid library, written for this project from its
// callers (HomeViewPager, SmartMenu, ShortcutSetup, ShortcutClickListener). It holds only the
// members they use.
package org.askerov.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * A GridView whose items can be dragged to new cells. A long click calls startEditMode; from then
 * on the item follows the finger, moving over another cell moves it there in the adapter, and
 * lifting the finger reports the drop.
 */
public class DynamicGridView extends GridView {

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    public interface OnDropListener {
        void onActionDrop();
    }

    private OnDragListener mDragListener;
    private OnDropListener mDropListener;
    private boolean mEditMode;
    // Where the dragged item is now in the adapter's list
    private int mDragPosition = INVALID_POSITION;
    private float mTouchX;
    private float mTouchY;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnDragListener(OnDragListener listener) {
        mDragListener = listener;
    }

    public void setOnDropListener(OnDropListener listener) {
        mDropListener = listener;
    }

    /**
     * Starts dragging the item at {@code position}; the touch that is down goes on as the drag.
     */
    public void startEditMode(int position) {
        mEditMode = true;
        mDragPosition = position;
        // The pagers around the grid must not take the drag for a page swipe
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (mDragListener != null) {
            mDragListener.onDragStarted(position);
        }
    }

    public void stopEditMode() {
        mEditMode = false;
        mDragPosition = INVALID_POSITION;
        followFinger();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While dragging, the grid takes the events away from the cells' own views
        return mEditMode || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mTouchX = ev.getX();
        mTouchY = ev.getY();
        if (!mEditMode) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) mTouchX, (int) mTouchY);
                if (position != INVALID_POSITION && mDragPosition != INVALID_POSITION
                        && position != mDragPosition && position < getAdapter().getCount()) {
                    int oldPosition = mDragPosition;
                    mDragPosition = position;
                    ((BaseDynamicGridAdapter) getAdapter()).reorderItems(oldPosition, position);
                    if (mDragListener != null) {
                        mDragListener.onDragPositionsChanged(oldPosition, position);
                    }
                }
                // Unlike the library, this stub moves the item's own view rather than drawing a
                // floating copy, has no wobble, and never scrolls the grid when the drag nears an
                // edge.
                followFinger();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The grid's own touch handling ends without a click
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                if (mDropListener != null) {
                    mDropListener.onActionDrop();
                }
                break;
            default:
        }
        return true;
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Views are bound again after a move, so the offset goes to whichever shows the item now
        followFinger();
    }

    /**
     * Centres the dragged item's view on the finger and puts every other view back in its cell.
     */
    private void followFinger() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean dragged = mEditMode && getFirstVisiblePosition() + i == mDragPosition;
            child.setTranslationX(dragged ? mTouchX - (child.getLeft() + child.getWidth() / 2f) : 0);
            child.setTranslationY(dragged ? mTouchY - (child.getTop() + child.getHeight() / 2f) : 0);
        }
    }
}
