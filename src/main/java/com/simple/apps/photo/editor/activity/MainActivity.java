/*
 * Entry screen: it inflates the main layout, starts analytics and the mobile ads SDK, and opens
 * the photo, wallpaper or collage screen for the tapped button, then releases ad resources when
 * destroyed.
 */
package com.simple.apps.photo.editor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.simple.apps.photo.editor.R;
import com.simple.apps.photo.editor.utils.AdmobUtils;

@SuppressLint({"InflateParams", "HandlerLeak"})
public class MainActivity extends PermissionActivity {

	private FirebaseAnalytics mFirebaseAnalytics;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

	}

	public void onClick(View view) {
		Class<?> activity = PhotoActivity.class;
		// Each test keeps the previous choice when the id does not match, so any other id falls
		// back to PhotoActivity.
		activity = view.getId() == R.id.btnPhoto?PhotoActivity.class:activity;
		activity = view.getId() == R.id.btnWallpaper?WallpaperActivity.class:activity;
		activity = view.getId() == R.id.btnCollage?CollageActivity.class:activity;

		startActivity(new Intent(this, activity));
	}

    private Bitmap loadBitmap(int resourceId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeResource(getResources(), resourceId, options);
    }

    @Override
    public void onDestroy() {
		// Ad resources are released before the base teardown runs.
		AdmobUtils.onDestroy();
        super.onDestroy();
    }
}
