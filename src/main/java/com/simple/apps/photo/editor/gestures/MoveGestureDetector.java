package com.simple.apps.photo.editor.gestures;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Reports how far the focus (the mean of all pointer positions) moves between move events.
 */
public class MoveGestureDetector {

	public interface OnMoveGestureListener {
		boolean onMove(MoveGestureDetector detector);
	}

	public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
		@Override
		public boolean onMove(MoveGestureDetector detector) {
			return false;
		}
	}

	private final OnMoveGestureListener mListener;
	private final PointF mFocusDelta = new PointF();
	private PointF mPrevFocus = new PointF();

	public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
		mListener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			// A pointer joining moves the focus without the fingers moving; start again from here.
			mPrevFocus = getFocus(event, -1);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mPrevFocus = getFocus(event, event.getActionIndex());
			break;
		case MotionEvent.ACTION_MOVE:
			PointF focus = getFocus(event, -1);
			mFocusDelta.set(focus.x - mPrevFocus.x, focus.y - mPrevFocus.y);
			mPrevFocus = focus;
			mListener.onMove(this);
			break;
		}
		return true;
	}

	/**
	 * Mean position of the pointers, leaving out the one at index skip (-1 for none).
	 */
	private static PointF getFocus(MotionEvent event, int skip) {
		float x = 0, y = 0;
		int count = 0;
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (i == skip) {
				continue;
			}
			x += event.getX(i);
			y += event.getY(i);
			count++;
		}
		return count == 0 ? new PointF() : new PointF(x / count, y / count);
	}

	public PointF getFocusDelta() {
		return mFocusDelta;
	}
}
