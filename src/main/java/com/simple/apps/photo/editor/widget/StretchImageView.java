/*
 * Shows a bitmap through an image matrix in one of two modes. In fit mode the bitmap is stretched
 * separately in x and y to fill the view. In the other mode the user drags with one finger and
 * pinches with two; after each move, scale is clamped between the min and max zoom and translation
 * is clamped so the image either covers the view or sits centred on an axis where it is smaller.
 * Setters and touch handling only change the matrix and set the invalidated flag. A runnable
 * started from init reposts itself every 50 ms and applies the matrix when that flag is set.
 * Single and double taps are turned into bitmap pixel coordinates and reported through the nested
 * listener.
 */
package com.simple.apps.photo.editor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class StretchImageView extends ImageView{
	private Bitmap bitmap;
	private Context context;
	
	/**
	 * True stretches the bitmap to the view and ignores drag and pinch; false enables free zoom
	 * and pan.
	 */
	private boolean isFitMode = true;
	/**
	 * Dirty flag read and cleared by runnableDraw; the matrix reaches the view only on a tick
	 * where this is true.
	 */
	private boolean invalidated = false;
	/**
	 * Set only once setCenter has run with a non-zero view size, so a bitmap given before layout
	 * is centred again on the next setBitmap.
	 */
	private boolean isSetCenter = false;
	
	/**
	 * Zero in any of these three means "derive from the view and bitmap sizes" in the matching
	 * getter.
	 */
	private float defaultZoom = 0;
	private float minZoom = 0;
	private float maxZoom = 0;
	
	/**
	 * Finger distance when the pinch began; each move scales by newDist/oldDist relative to
	 * savedMatrix.
	 */
	private float oldDist = 1f;
	private PointF start = new PointF();
    private PointF mid = new PointF();   
    
    /**
     * NONE, DRAG or ZOOM, set on finger down and cleared when any finger lifts.
     */
    private int mode = 0;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    
    private Matrix matrix = new Matrix();
    /**
     * Matrix at the start of the current gesture; each move rebuilds from it, so changes do not
     * build up between events.
     */
    private Matrix savedMatrix = new Matrix();
    
    private OnClickListener clickListener;
	
	private GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){
		@Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
			float[] value = new float[9]; 
			matrix.getValues(value);
			// Inverts scale and translation: bitmap x = (tap x − trans x) / scale x. For example,
			// trans 100 and scale 2 map a tap at 500 to bitmap x 200.
			Point point = new Point((int)((e.getX()-value[Matrix.MTRANS_X])/value[Matrix.MSCALE_X]), (int)((e.getY()-value[Matrix.MTRANS_Y])/value[Matrix.MSCALE_Y]));
			if(clickListener != null){
				clickListener.OnClick(StretchImageView.this, point);
			}
			return super.onSingleTapUp(e);
		}
		
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			float[] value = new float[9]; 
			matrix.getValues(value);
			Point point = new Point((int)((e.getX()-value[Matrix.MTRANS_X])/value[Matrix.MSCALE_X]), (int)((e.getY()-value[Matrix.MTRANS_Y])/value[Matrix.MSCALE_Y]));
			if(clickListener != null){
				clickListener.OnDoubleClick(StretchImageView.this, point);
			}
			// A double tap also resets zoom and position with setCenter.
			setCenter();
			return true;
		}
	});
	
	public StretchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public StretchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StretchImageView(Context context) {
		super(context);
		init(context);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override  
    public boolean onTouchEvent(MotionEvent event) {
		// In fit mode, or with no bitmap, drag and pinch are ignored, but taps still reach the
		// gesture detector below.
		if(!isFitMode && bitmap != null){
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
	            case MotionEvent.ACTION_DOWN:
	                savedMatrix.set(this.matrix);
	                start.set(event.getX(), event.getY());                                         
	                mode = DRAG;
	                break;                                
	            case MotionEvent.ACTION_POINTER_DOWN:                    
	                oldDist = spacing(event);
	                // A pinch starts only when the fingers are over 10 px apart, because a tiny
	                // start distance would make the scale ratio jump.
	                if (oldDist > 10f) {
	                    savedMatrix.set(this.matrix);
	                    midPoint(mid, event);
	                    mode = ZOOM;
	                }
	                break;
	            case MotionEvent.ACTION_UP:
	            case MotionEvent.ACTION_POINTER_UP:
	                mode = NONE;
	                break;
	            case MotionEvent.ACTION_MOVE: 
	                if (mode == DRAG) {
	                    this.matrix.set(this.savedMatrix);
	                    this.matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
	                }  else if (mode == ZOOM) {
	                    float newDist = spacing(event);
	                    if (newDist > 10f) {
	                        this.matrix.set(this.savedMatrix);
	                        float tScale = newDist / oldDist;
	                        this.matrix.postScale(tScale, tScale, mid.x, mid.y);
	                    }
	                }
	                // The raw result is clamped here: scale into [min zoom, max zoom] with both
	                // axes set equal, then translation.
	                Matrix testMatrix = new Matrix(this.matrix);
	        		float[] value = new float[9]; 
	        		testMatrix.getValues(value);
	        		{
	        			float zoom = getMinZoom();
	        			if(zoom > value[Matrix.MSCALE_X] || zoom > value[Matrix.MSCALE_Y]){
		        			value[Matrix.MSCALE_X] = zoom;
		        			value[Matrix.MSCALE_Y] = zoom;
	        			}
	        		}{
	        			float zoom = getMaxZoom();
	        			if(zoom < value[Matrix.MSCALE_X] || zoom < value[Matrix.MSCALE_Y]){
		        			value[Matrix.MSCALE_X] = zoom;
		        			value[Matrix.MSCALE_Y] = zoom;
	        			}
	        		}
	        		float[] xy = getFitZoomXY();
	        		// On an axis where the scaled image is smaller than the view, it is centred
	        		// there. Otherwise translation stays within [−(imageWidth−winWidth), 0]. For
	        		// example, a 1000 px wide view and a 2000 px scaled width give [−1000, 0], so
	        		// no gap shows at either edge.
	        		if(xy[0] > value[Matrix.MSCALE_X] || xy[1] > value[Matrix.MSCALE_Y]){
	        			int winWidth = getWidth();
	        			int winHeight = getHeight();
	        			int width = bitmap.getWidth();
	        			int height = bitmap.getHeight();
	        			int imageWidth = (int) (width*value[Matrix.MSCALE_X]);
	                    int imageHeight = (int) (height*value[Matrix.MSCALE_X]);
	        			if(xy[0] > value[Matrix.MSCALE_X]){
	        				value[Matrix.MTRANS_X] = (winWidth - imageWidth)/2;
	        			}else{
		        			if(value[Matrix.MTRANS_X] > 0){ value[Matrix.MTRANS_X] = 0; }
		        			else if(value[Matrix.MTRANS_X] < -(imageWidth - winWidth)) { value[Matrix.MTRANS_X] = -(imageWidth - winWidth); }
	        			}
	        			if(xy[1] > value[Matrix.MSCALE_Y]){
	        				value[Matrix.MTRANS_Y] = (winHeight - imageHeight)/2;
	        			}else{
		        			if(value[Matrix.MTRANS_Y] > 0){ value[Matrix.MTRANS_Y] = 0; }
		        			else if(value[Matrix.MTRANS_Y] < -(imageHeight - winHeight)) { value[Matrix.MTRANS_Y] = -(imageHeight - winHeight); }
	        			}
	        		}else{
	        			int winWidth = getWidth();
	        			int winHeight = getHeight();
	        			int width = bitmap.getWidth();
	        			int height = bitmap.getHeight();
	        			int imageWidth = (int) (width*value[Matrix.MSCALE_X]);
	                    int imageHeight = (int) (height*value[Matrix.MSCALE_X]);
	        			if(value[Matrix.MTRANS_X] > 0){ value[Matrix.MTRANS_X] = 0; }
	        			else if(value[Matrix.MTRANS_X] < -(imageWidth - winWidth)) { value[Matrix.MTRANS_X] = -(imageWidth - winWidth); }
	        			if(value[Matrix.MTRANS_Y] > 0){ value[Matrix.MTRANS_Y] = 0; }
	        			else if(value[Matrix.MTRANS_Y] < -(imageHeight - winHeight)) { value[Matrix.MTRANS_Y] = -(imageHeight - winHeight); }
	        		}
	        		this.matrix.setValues(value);
        			// Sets only the flag; runnableDraw applies the matrix on its next tick.
        			this.invalidated = true;
	                break;
			}
		}
		this.gestureDetector.onTouchEvent(event);
        return true;  
    }  
	
	/**
	 * Polling loop: every branch calls _invalidate(false), which posts this runnable again after
	 * 50 ms.
	 */
	private Runnable runnableDraw = new Runnable() {
        public void run() {
        	if(!invalidated){
        		_invalidate(false);
        		return;
        	}
        	invalidated = false;
        	if(bitmap == null){
        		_invalidate(false);
            	return;
        	}
            // In fit mode the stretch is recomputed from the current view size on every applied
            // tick, so a size change is picked up the next time the flag is set.
            if(isFitMode){
            	Matrix testMatrix = new Matrix(matrix);
            	float[] value = new float[9]; 
            	testMatrix.getValues(value);
            	{
                	int winWidth = getWidth();
                	int winHeight = getHeight();
                	int imageWidth = bitmap.getWidth();
                    int imageHeight = bitmap.getHeight();
                    float scale = (float)winWidth / imageWidth;
                    value[Matrix.MSCALE_X] = scale;
                    scale = (float)winHeight / imageHeight;
                    value[Matrix.MSCALE_Y] = scale;
                    value[Matrix.MTRANS_Y] = 0;
                    value[Matrix.MTRANS_X] = 0;
                    matrix.setValues(value);
            	}
            }
            setImageMatrix(matrix);
            _invalidate(false);
        };
    };
	
	public void _invalidate(boolean invalidated){
		_invalidate(invalidated, 50);
	}
	
	/**
	 * True marks the matrix dirty; false only schedules another draw tick after ms milliseconds.
	 */
	public void _invalidate(boolean invalidated, int ms){
    	if(invalidated){
    		this.invalidated = true;
    	}
        postDelayed(runnableDraw, ms);
	}
    
    /**
     * Takes the nested interface, so it is an overload separate from View's own click listener.
     */
    public void setOnClickListener(OnClickListener clkl){
    	clickListener = clkl;
    }
	
	public void setFitMode(boolean isFitMode){
		this.isFitMode = isFitMode;
		// Switching modes resets zoom and position for the new mode.
		setCenter();
	}
	
	public void setDefaultZoom(float defaultZoom){
		this.defaultZoom = defaultZoom;
	}
	
	public void setMinZoom(float minZoom){
		this.minZoom = minZoom;
	}
	
	public void setMaxZoom(float maxZoom){
		this.maxZoom = maxZoom;
	}
	
	/**
	 * Called by every constructor; this first call starts the runnableDraw polling loop.
	 */
	public void init(Context context) {
		this.context = context;
		_invalidate(false);
	}  
	
	@SuppressLint("FloatMath")
	private float spacing(MotionEvent event) {  
        float x = event.getX(0) - event.getX(1);  
        float y = event.getY(0) - event.getY(1);  
        return (float)Math.sqrt(x * x + y * y);  
    }  
	
	private void midPoint(PointF point, MotionEvent event) {  
        float x = event.getX(0) + event.getX(1);  
        float y = event.getY(0) + event.getY(1);  
        point.set(x / 2, y / 2);  
    }  
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	@Override
	public void setImageBitmap(Bitmap bitmap){
		setBitmap(bitmap);
	}
	
	public void setBitmap(Bitmap bitmap){
		boolean isNewBitmap = false;
		// A different reference counts as new, unless the previous bitmap was non-null and the new
		// one has the same width and height. In that case the current zoom and position are kept.
		if(this.bitmap != bitmap){
			isNewBitmap = true;
		}
		if(this.bitmap != null && this.bitmap != bitmap){
			Bitmap bit1 = this.bitmap;
			this.bitmap = bitmap;
			if(this.bitmap != null && this.bitmap.getWidth() == bit1.getWidth() && this.bitmap.getHeight() == bit1.getHeight()){
				isNewBitmap = false;
			}
		}
		this.bitmap = bitmap;
		super.setImageBitmap(this.bitmap);
		// Also centres when no earlier setCenter ran with a laid-out size.
		if (isNewBitmap || !isSetCenter) {
			setCenter();
		}
		invalidated = true;
	}
	
	public void setCenter() {
		if(bitmap == null){
			return;
		}
		int winWidth = getWidth();
    	int winHeight = getHeight();
    	int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Before layout the size is zero, so the matrix set below is not trusted and a later
        // setBitmap centres again.
        if(winWidth > 0 && winHeight > 0){
        	isSetCenter = true;
        }
        float[] value = new float[9]; 
		matrix.getValues(value);
        if(isFitMode){
        	float scale = (float)winWidth / width;
            value[Matrix.MSCALE_X] = scale;
            scale = (float)winHeight / height;
            value[Matrix.MSCALE_Y] = scale;
            value[Matrix.MTRANS_Y] = 0;
            value[Matrix.MTRANS_X] = 0;
        }else{
        	
        	// default
        	float zoom1 = getDefaultZoom();
        	if(zoom1 == 0){
        		// With no default zoom, the bitmap fits half the view on its tighter axis. For
        		// example, a 1000x2000 view and a 500x500 bitmap give min(1, 2) = 1, drawn at
        		// translation (250, 750).
        		zoom1 = Math.min((winWidth/2.f)/width, (winHeight/2.f)/height);
        	}
        	value[Matrix.MSCALE_Y] = zoom1;
        	value[Matrix.MSCALE_X] = zoom1;
            
            // center
            value[Matrix.MTRANS_X] = (winWidth - width*value[Matrix.MSCALE_X])/2.f;
            value[Matrix.MTRANS_Y] = (winHeight - height*value[Matrix.MSCALE_Y])/2.f;
        }
        matrix.setValues(value);
        this.invalidated = true;
	}
	
	public float getDefaultZoom(){
		return defaultZoom;
	}   
	
	public float getMinZoom(){
		if(bitmap == null){
			return 0;
		}
		if(minZoom != 0){
			return minZoom;
		}
    	int winWidth = getWidth();
    	int winHeight = getHeight();
    	// With no min zoom set, the bitmap can shrink to a quarter of the view on its tighter
    	// axis.
    	float zoom = Math.min((winWidth/4.f)/bitmap.getWidth(), (winHeight/4.f)/bitmap.getHeight());
		return zoom;
	}
	
	public float getMaxZoom(){
		if(bitmap == null){
			return 0;
		}
		if(maxZoom != 0){
			return maxZoom;
		}
		int winWidth = getWidth();
    	int winHeight = getHeight();
    	// With no max zoom set, the limit is five times the larger of the two axis ratios.
    	float zoom = Math.max((float)winWidth/bitmap.getWidth()*5.f, (float)winHeight/bitmap.getHeight()*5.f);
		return zoom;
	}
	
	public float getFitZoom(){
		if(bitmap == null){
			return 0;
		}
		int winWidth = getWidth();
    	int winHeight = getHeight();
    	// Larger of the axis ratios: the uniform scale at which the bitmap covers the whole view.
    	float zoom = Math.max(winWidth*1.f/bitmap.getWidth(), winHeight*1.f/bitmap.getHeight());
		return zoom;
	}
	
	public float[] getFitZoomXY(){
		if(bitmap == null){
			return new float[]{0, 0};
		}
		int winWidth = getWidth();
    	int winHeight = getHeight();
    	// Per-axis ratios, used by onTouchEvent to tell whether the scaled image is narrower or
    	// shorter than the view on each axis.
    	float zoom1 = winWidth*1.f/bitmap.getWidth();
    	float zoom2 = winHeight*1.f/bitmap.getHeight();
		return new float[]{zoom1, zoom2};
	}
	
	public int getEdgeFlag(){
		if(bitmap == null){
			// With no bitmap, all four edge bits are reported.
			return 0b1111;
		}
		float[] value = new float[9]; 
		matrix.getValues(value);
		int edgeFlag = 0b0;
		int winWidth = getWidth();
    	int winHeight = getHeight();
		int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int imageWidth = (int)(width*value[Matrix.MSCALE_X]);
        int imageHeight = (int)(height*value[Matrix.MSCALE_Y]);
        // Bits: 0b0100 left edge reached, 0b1000 right, 0b0001 top, 0b0010 bottom. For example, a
        // translation x of 0 with the image wider than the view sets only the left bit on that
        // axis.
        if(value[Matrix.MTRANS_X] >= 0) edgeFlag |= 0b0100;
        if(value[Matrix.MTRANS_X] <= -(imageWidth - winWidth)) edgeFlag |= 0b1000;
        if(value[Matrix.MTRANS_Y] >= 0) edgeFlag |= 0b0001;
        if(value[Matrix.MTRANS_Y] <= -(imageHeight - winHeight)) edgeFlag |= 0b0010;
		return edgeFlag;
	}
	
	public interface OnClickListener{
		public void OnClick(View v, Point point);
		public void OnDoubleClick(View v, Point point);
	}
	
}
