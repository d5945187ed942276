// Stand-in for com.chauthai.swipereveallayout.SwipeRevealLayout (not served by the registry):
// a FrameLayout whose second child slides left to reveal the first one behind it.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The first child lies behind (placed at the right edge by its own layout_gravity), the second
 * on top. A horizontal drag moves the top child; on release it settles open when more than half
 * of the behind child shows, closed otherwise.
 */
public class SwipeRevealLayout extends FrameLayout {

    /**
     * Told when a drag by the user ends, with the state it settled in.
     */
    interface StateListener {
        void onStateChanged(boolean opened);
    }

    private final int touchSlop;

    private StateListener stateListener;
    private boolean opened;
    private boolean dragging;
    private float downX;
    private float downY;
    private float downTranslation;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    public void open() {
        opened = true;
        settle();
    }

    public void close() {
        opened = false;
        settle();
    }

    private View behindView() {
        return getChildAt(0);
    }

    private View topView() {
        return getChildAt(1);
    }

    /**
     * Moves the top child to the open or closed place.
     */
    private void settle() {
        // Jumps straight to its place; the library can also slide there animated.
        topView().setTranslationX(opened ? -behindView().getWidth() : 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The behind child's width is only known now, e.g. for a state restored before layout.
        if (!dragging) {
            settle();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTranslation = topView().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfHorizontal(event);
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                startDragIfHorizontal(event);
                if (dragging) {
                    float x = downTranslation + event.getX() - downX;
                    topView().setTranslationX(Math.max(-behindView().getWidth(), Math.min(0, x)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    opened = -topView().getTranslationX() > behindView().getWidth() / 2f;
                    settle();
                    if (stateListener != null) {
                        stateListener.onStateChanged(opened);
                    }
                }
                break;
        }
        // Taps that no child took still end here, so keep the gesture.
        return true;
    }

    /**
     * A move past the touch slop, more sideways than up or down, starts a drag; the list around
     * the row then leaves the gesture to it.
     */
    private void startDragIfHorizontal(MotionEvent event) {
        float dx = Math.abs(event.getX() - downX);
        if (!dragging && dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }
}
