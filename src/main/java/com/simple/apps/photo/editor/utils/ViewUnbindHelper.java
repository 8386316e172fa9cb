package com.simple.apps.photo.editor.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

/**
 * Clears listeners, drawables, tags and children from a view tree so the tree stops holding
 * references to bitmaps and callbacks; any exception is swallowed and ends the cleanup early.
 */
public class ViewUnbindHelper {
	
	
	/**
	 * A null root is a no-op; the root is cleared before its children.
	 */
	public static void unbindReferences(View viewTree) {
		if (viewTree != null) {
			// CLEANING VIEW
			try {
				unbindViewReferences(viewTree);
				
				// CLEANING CHILD VIEW GROUP
				if (viewTree instanceof ViewGroup) {
					unbindViewGroupReferences((ViewGroup) viewTree);
				}
			} catch (Exception e) {
				// Nothing to do
			}
		}
	}
	
	
	/**
	 * Looks the root up by id; a missing view is a no-op, and a null activity throws inside the
	 * try and is ignored.
	 */
	public static void unbindReferences(Activity activity, int id) {
		try {
			// CLEANING VIEW
			View viewTree = activity.findViewById(id);
			if (viewTree != null) {
				unbindViewReferences(viewTree);
				
				// CLEANING CHILD VIEW GROUP
				if (viewTree instanceof ViewGroup) {
					unbindViewGroupReferences((ViewGroup) viewTree);
				}
			}
		} catch (Exception e) {
			// Nothing to do
		}
	}
	
	
	/**
	 * Depth-first: each child is cleared and recursed into before this group drops all its
	 * children.
	 */
	private static void unbindViewGroupReferences(ViewGroup viewTree) {
		int nrOfChildren = viewTree.getChildCount();
		for (int i = 0; i < nrOfChildren; i++) {
			View view = viewTree.getChildAt(i);
			unbindViewReferences(view);
			if (view instanceof ViewGroup) {
				unbindViewGroupReferences((ViewGroup) view);
			}
		}
		// Runs after the loop because removeAllViews empties the child list the loop walks.
		try {
			viewTree.removeAllViews();
		} catch (Exception e) {
			// Nothing to do
		}
	}
	
	
	private static void unbindViewReferences(View view) {
		// Remove all listeners
		try {
			view.setOnClickListener(null);
		} catch (Exception e) {
			// Nothing to do
		}
		try {
			view.setOnCreateContextMenuListener(null);
		} catch (Exception e) {
			// Nothing to do
		}
		try {
			view.setOnFocusChangeListener(null);
		} catch (Exception e) {
			// Nothing to do
		}
		try {
			view.setOnKeyListener(null);
		} catch (Exception e) {
			// Nothing to do
		}
		try {
			view.setOnLongClickListener(null);
		} catch (Exception e) {
			// Nothing to do
		}
		try {
			view.setOnClickListener(null);
		} catch (Exception e) {
			// Nothing to do
		}
		try {
			view.setTouchDelegate(null);
		} catch (Exception e) {
			// Nothing to do
		}
		
		// Remove background
		Drawable background = view.getBackground();
		if (background != null) {
			try {
				background.setCallback(null);
			} catch (Exception e) {
				// Nothing to do
			}
		}
		
		// Remove image from imageview
		if (view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			Drawable imageViewDrawable = imageView.getDrawable();
			if (imageViewDrawable != null) {
				imageViewDrawable.setCallback(null);
			}
			imageView.setImageDrawable(null);
		} else if (view instanceof WebView) { // Clean WebView
			WebView wv = (WebView) view;
			wv.destroyDrawingCache();
			wv.destroy();
		}
		
		// Runs after the ImageView branch so the background callback is already cleared.
		try {
			view.setBackgroundDrawable(null);
		} catch (Exception e) {
			// Nothing to do
		}

		// Dispose animations
		try {
			view.setAnimation(null);
		} catch (Exception e) {
			// Nothing to do
		}

		try {
			view.setContentDescription(null);
		} catch (Exception e) {
			// Nothing to do
		}

		try {
			view.setTag(null);
		} catch (Exception e) {
			// Nothing to do
		}
	}

}
