/*
 * Shows a private copy of a bitmap under a matrix built from four public fields: scale factor,
 * rotation in degrees, and a focus point in view coordinates. Scale, rotate and move gestures are
 * each switched on separately; each enable call creates or drops its detector and resets the
 * related state. onTouch passes the event to whichever detectors exist, and their listeners update
 * the fields. A runnable posted from onTouch then rebuilds the matrix and applies it. Calling
 * onTouch(null, null) skips the detectors and only reapplies the matrix, which the setters and
 * helpers rely on. Values that depend on the view size are read inside posted runnables.
 */
package com.simple.apps.photo.editor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.simple.apps.photo.editor.gestures.MoveGestureDetector;
import com.simple.apps.photo.editor.gestures.RotateGestureDetector;

@SuppressLint("ClickableViewAccessibility")
public class PinchImageView extends AppCompatImageView implements View.OnTouchListener {

	/**
	 * Kept so the enable methods can create detectors later; no detector exists until one is
	 * enabled.
	 */
	private Context mContext;
	private RotateGestureDetector mRotateDetector;
	private ScaleGestureDetector mScaleDetector;
    private MoveGestureDetector mMoveDetector;

	/**
	 * Mutable copy owned by this view; onDestory recycles it before each new bitmap is copied in.
	 */
	public Bitmap mBitmap;
	private int mImageWidth;
	private int mImageHeight;
	private Matrix mMatrix = new Matrix();
	/**
	 * Together with the rotation and focus below, this fully defines mMatrix. The focus is the
	 * view point where the centre of the scaled image is placed.
	 */
	public float mScaleFactor = 1.f;
	public float mRotationDegrees = 0.f;
	public float mFocusX = 0.f;
	public float mFocusY = 0.f;

	public PinchImageView(Context context) {
		super(context);
		init(context);
	}

	public PinchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PinchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
	}

    public void setScaleEnabled(boolean enabled) {
        // With false, the detector is dropped and pinches no longer reach ScaleListener; in both
        // cases the scale returns to 1 and the matrix is reapplied.
        mScaleDetector = null;
        if(enabled) {
            mScaleDetector = new ScaleGestureDetector(mContext, new ScaleListener());
        }

        mScaleFactor = 1.f;
        this.onTouch(null, null);
    }

    public void setMoveEnabled(boolean enabled) {
        mMoveDetector = null;
        if(enabled) {
            mMoveDetector = new MoveGestureDetector(mContext, new MoveListener());
        }

        // Deferred with post so the measured size is read later on the UI thread, not during this
        // call.
        post(new Runnable() {
            @Override
            public void run() {
                mFocusX = getMeasuredWidth() / 2;
                mFocusY = getMeasuredHeight() / 2;
            }
        });

        this.onTouch(null, null);
    }

	public void setRotationEnabled(boolean enabled) {
	    mRotateDetector = null;
	    if(enabled) {
            mRotateDetector = new RotateGestureDetector(mContext, new RotateListener());
        }

        mRotationDegrees = 0.f;
        this.onTouch(null, null);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
        // Recycles the previous copy first, so callers must not keep using a bitmap they got from
        // mBitmap.
        onDestory();

		if(bitmap != null) {
            try {
                // Copied as mutable with the source's config; an OutOfMemoryError is caught below
                // and leaves mBitmap null.
                mBitmap = bitmap.copy(bitmap.getConfig(), true);
                mImageWidth = mBitmap.getWidth();
                mImageHeight = mBitmap.getHeight();

                final PinchImageView me = this;
                me.post(new Runnable() {
                    @Override
                    public void run() {
                        mFocusX = me.getMeasuredWidth() / 2;
                        mFocusY = me.getMeasuredHeight() / 2;

                        float w1 = me.getMeasuredWidth()*1.f;
                        float h1 = me.getMeasuredHeight()*1.f;
                        // Computes a scale that fits the whole image inside the view. For example,
                        // a 1080x1920 view with a 1000x2000 image: 2000*(1080/1000)=2160 is more
                        // than 1920, so height limits it and the scale is 1920/2000=0.96, giving
                        // 960x1920.
                        float focusZoom1 = Math.min(w1, h1);
                        float focusZoom2 = Math.max(w1, h1);

                        float imgWidth = Math.min(mImageWidth, mImageHeight)*1.f;
                        float imgHeight = Math.max(mImageWidth, mImageHeight)*1.f;
                        // Images whose longer side is under 150 px keep scale 1 and are not
                        // enlarged.
                        if(imgHeight < 150) {
                            mScaleFactor = 1.f;
                        } else {
                            if(w1 < h1) {
                                if(mImageWidth < mImageHeight) {
                                    if(h1 < mImageHeight*(w1 / mImageWidth)) {
                                        mScaleFactor = focusZoom2*1.f/imgHeight;
                                    } else {
                                        mScaleFactor = focusZoom1*1.f/imgWidth;
                                    }
                                } else {
                                    // Portrait view with a landscape or square image: the longer
                                    // image side is fitted to the view's width. For example, 1080
                                    // wide and 2000x1000 gives 0.54, or 1080x540.
                                    mScaleFactor = focusZoom1*1.f/imgHeight;
                                }
                            } else {
                                if(mImageWidth < mImageHeight) {
                                    mScaleFactor = focusZoom1*1.f/imgHeight;
                                } else {
                                    if(w1 < mImageWidth*(h1 / mImageHeight)) {
                                        mScaleFactor = focusZoom2*1.f/imgHeight;
                                    } else {
                                        mScaleFactor = focusZoom1*1.f/imgWidth;
                                    }
                                }
                            }
                        }
                        mRotationDegrees = 0.f;

                        // Rotation has been reset above, so this applies the fitted scale centred
                        // in the view.
                        me.onTouch(null, null);
                    }
                });
            } catch (OutOfMemoryError e) {
                // On failure nothing is shown, because super receives the null mBitmap.
                mBitmap = null;
                e.printStackTrace();
            } catch (Exception e) {
                mBitmap = null;
                e.printStackTrace();
            }
		}

        super.setImageBitmap(mBitmap);
	}
	
    @Override
    public boolean onTouch(View v, final MotionEvent event) {
        // A null event skips the detectors and only rebuilds the matrix from the current fields.
        if(event != null) {
            if(mScaleDetector != null)
			    mScaleDetector.onTouchEvent(event);
            if(mRotateDetector != null)
            	mRotateDetector.onTouchEvent(event);
            if(mMoveDetector != null)
                mMoveDetector.onTouchEvent(event);
        }

		// The centre of the scaled image is taken from the scale at call time, while the runnable
		// below reads scale, rotation and focus when it runs.
		final float centerX = mImageWidth  * mScaleFactor / 2;
		final float centerY = mImageHeight * mScaleFactor / 2;

        post(new Runnable() {
            @Override
            public void run() {
                // Scales about the origin, rotates about the scaled centre, then shifts that
                // centre onto the focus. For example, 1000x2000 at 0.5 gives centre (250,500);
                // with focus (540,960) the shift is (290,460).
                mMatrix.reset();
                mMatrix.postScale(mScaleFactor, mScaleFactor);
                mMatrix.postRotate(mRotationDegrees, centerX, centerY);
                mMatrix.postTranslate(mFocusX-centerX, mFocusY-centerY);

                setImageMatrix(mMatrix);
            }
        });
		
        return true;
    }
    
    public void moveCenter() {
        post(new Runnable() {
            @Override
            public void run() {
                mFocusX = getMeasuredWidth()/2;
                mFocusY = getMeasuredHeight()/2;
                onTouch(null, null);
            }
        });
    }
    
    /**
     * Swaps the focus x and y, then reapplies the matrix.
     */
    public void exchangeFocus() {
        post(new Runnable() {
            @Override
            public void run() {
                float r = mFocusX;
                mFocusX = mFocusY;
                mFocusY = r;
                onTouch(null, null);
            }
        });
    }

    /**
     * Scaled width truncated to int, ignoring rotation; getImageHeight works the same way.
     */
    public int getImageWidth() {
        return (int)(mImageWidth * mScaleFactor);
    }

    public int getImageHeight() {
        return (int)(mImageHeight * mScaleFactor);
    }

    public void onDestory() {
        // Recycles only this view's copy. The null check and isRecycled check make repeated calls
        // harmless.
        if(mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
            System.gc();
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Multiplies by the per-event ratio, then clamps to 0.1–10. For example, 8 × 1.5 = 12
            // is clamped to 10.
            mScaleFactor *= detector.getScaleFactor();

            {
                float MIN = 0.1f;
                float MAX = 10.f;
                mScaleFactor = Math.max(MIN, Math.min(mScaleFactor, MAX));
            }

            return true;
        }
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            // Subtracts the detector's delta, so the image turns the opposite way to the sign the
            // detector reports.
            mRotationDegrees -= detector.getRotationDegreesDelta();
            return true;
        }
    }

    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            PointF d = detector.getFocusDelta();//两点移动的偏移量
            // Moving the focus moves the image centre by the same number of pixels.
            mFocusX += d.x;
            mFocusY += d.y;
            return true;
        }
    }
}
