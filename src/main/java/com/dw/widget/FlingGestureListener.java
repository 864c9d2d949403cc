/*
 * Handles flings during a TouchInterceptor drag. With no drag view the fling is ignored. Otherwise
 * it is consumed, and a fast rightward fling that ends far enough right removes the drag view and
 * restores the child layout.
 */
package com.dw.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final TouchInterceptor interceptor;

    FlingGestureListener(TouchInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
        if (this.interceptor.dragView == null) {
            return false;
        }
        // A fast fling to the right that ends past two thirds of the drag view's width.
        if (vX > 1000.0f) {
            Rect r = this.interceptor.hitRect;
            this.interceptor.dragView.getDrawingRect(r);
            // Integer math on the drawing rect: with r.right at 300 the threshold is 200, so the
            // release x must be greater than 200.
            if (e2.getX() > (r.right * 2) / 3) {
                this.interceptor.removeDragView();
                TouchInterceptor.restoreChildLayout(this.interceptor, true);
            }
        }
        // Any fling while a drag view exists is consumed, even if it does not remove the view.
        return true;
    }
}
