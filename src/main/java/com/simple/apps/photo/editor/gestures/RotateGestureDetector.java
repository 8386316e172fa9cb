package com.simple.apps.photo.editor.gestures;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Reports how far the line through the first two pointers turns between move events.
 */
public class RotateGestureDetector {

	public interface OnRotateGestureListener {
		boolean onRotate(RotateGestureDetector detector);
	}

	public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
		@Override
		public boolean onRotate(RotateGestureDetector detector) {
			return false;
		}
	}

	private final OnRotateGestureListener mListener;
	private float mPrevAngle;
	private boolean mHasPrev;
	private float mDelta;

	public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
		mListener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			mPrevAngle = getAngle(event);
			mHasPrev = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() < 2) {
				break;
			}
			float angle = getAngle(event);
			if (mHasPrev) {
				float delta = mPrevAngle - angle;
				// atan2 jumps by 360 when the line crosses the negative x axis.
				if (delta > 180) {
					delta -= 360;
				} else if (delta < -180) {
					delta += 360;
				}
				mDelta = delta;
				mListener.onRotate(this);
			}
			mPrevAngle = angle;
			mHasPrev = true;
			break;
		default:
			// Down, pointer up, up and cancel: the pair of fingers may change, so start again.
			mHasPrev = false;
			break;
		}
		return true;
	}

	private static float getAngle(MotionEvent event) {
		return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0),
				event.getX(1) - event.getX(0)));
	}

	/**
	 * The turn since the last event in degrees, positive anticlockwise on screen (y grows
	 * downwards), so a caller subtracts it to turn a matrix with the fingers.
	 */
	public float getRotationDegreesDelta() {
		return mDelta;
	}
}
