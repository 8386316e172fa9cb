package com.simple.apps.photo.editor.cropper.utils;

import android.app.Activity;
import android.net.Uri;

public interface CropInterface{
	
	/**
	 * Activity used as context for the crop flow.
	 */
	public Activity getContext();
	
	public CropConfig getCropConfig();
	
	/**
     * Called when image was cropped.
     *
     * @param uri          result from crop image
     * @param needExpanded true, need to expand the image
     */
    public void onImageCropped(Uri uri, boolean needExpanded);


    /**
     * Called when image was canceled.
     */
    public void onImageCanceled();

    /**
     * Called when something went wrong.
     *
     * @param message error message
     */
    public void onImageFailed(String message);
}
