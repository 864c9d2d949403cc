/*
 * Tracks touch pointers by id to measure how far the span between two fingers has changed since
 * they first landed. updatePointers records, for each pointer id below pointerLimit, a start point
 * when the pointer is first seen and a current point on later moves. getSpanDelta compares the
 * present distance between pointers 0 and 1 with their distance at the start. The caller must set
 * both arrays, with at least pointerLimit entries, before use.
 */
package com.dw.widget;

import android.graphics.PointF;
import android.os.Build;
import android.view.MotionEvent;

public final class MultiTouchTracker {
	   public PointF[] currentPoints;
	   public int pointerLimit;
	   public PointF[] startPoints;

	   public final double getSpanDelta() {
	      // Returns 0 until both pointers have start and current points; for example, fingers that
	      // start 100 px apart and spread to 150 px give 50.
	      if(this.pointerLimit != 1 && this.startPoints[0] != null && this.currentPoints[0] != null && this.startPoints[1] != null && this.currentPoints[1] != null) {
	    	  return Math.hypot(this.currentPoints[0].y - this.currentPoints[1].y, this.currentPoints[0].x - this.currentPoints[1].x) - Math.hypot(this.startPoints[0].y - this.startPoints[1].y, this.startPoints[0].x - this.startPoints[1].x);
	      } else {
		      return 0.0D;
	      }
	   }

	   public final void updatePointers(MotionEvent motionEvent) {
	      int pointerCount = motionEvent.getPointerCount();
	      int pointerLimit = this.pointerLimit;
	      int action = motionEvent.getAction();
	      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
	         // The mask strips the pointer index bits, so only the base action code is compared.
	         action &= MotionEvent.ACTION_MASK;
	      }

	      switch(action) {
	      case MotionEvent.ACTION_DOWN:
	         // A new gesture clears all tracked points before the down positions are recorded as
	         // starts.
	         for(int index = 0; index < this.pointerLimit; ++index) {
	            this.startPoints[index] = null;
	            this.currentPoints[index] = null;
	         }

	         for(int index = 0; index < pointerCount; ++index) {
	            int pointerId = motionEvent.getPointerId(index);
	            if(pointerId < pointerLimit) {
	               this.startPoints[pointerId] = new PointF(motionEvent.getX(index), motionEvent.getY(index));
	            }
	         }
	         break;
	      case MotionEvent.ACTION_MOVE:
	         for(int index = 0; index < pointerCount; ++index) {
	            int pointerId = motionEvent.getPointerId(index);
	            if(pointerId < pointerLimit) {
	               PointF pointF = new PointF(motionEvent.getX(index), motionEvent.getY(index));
	               // A pointer first seen during a move gets a start point, and its current point
	               // is set only from its next move on.
	               if(this.startPoints[pointerId] == null) {
	                  this.startPoints[pointerId] = pointF;
	               } else {
	                  this.currentPoints[pointerId] = pointF;
	               }
	            }
	         }
	      }

	   }
	}
