package com.simple.apps.photo.editor.cropper.utils;

import android.app.Activity;
import android.content.Intent;

import com.simple.apps.photo.editor.activity.BaseActivity;

import java.io.File;

/**
 * Screen that receives the gallery crop result and hands it to the CropInterface callbacks.
 */
public abstract class BaseImageCropActivity extends BaseActivity implements CropInterface {

	// Request code of the crop intent built by CropUtils.buildCropFromGalleryIntent
	public static final int REQUEST_CROP = 312;

	@Override
	public Activity getContext() {
		return this;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode != REQUEST_CROP) return;

		if(resultCode == RESULT_OK) {
			// The crop writes into the config's output file; without it nothing came back.
			CropConfig config = getCropConfig();
			if(new File(config.uri.getPath()).exists()) {
				onImageCropped(config.uri, true);
			} else {
				onImageFailed("No cropped image");
			}
		} else if(resultCode == RESULT_CANCELED) {
			onImageCanceled();
		}
	}
}
