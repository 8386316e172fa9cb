/*
 * Requests both storage permissions together at creation if either is missing. Then, if no "agree"
 * value is stored, it shows a dialog that can only be closed with a button and stores "Y" or "N"
 * depending on the button. The permission request and the dialog don't wait for each other, and
 * this class doesn't handle the permission result.
 */
package com.simple.apps.photo.editor.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.simple.apps.photo.editor.R;

/**
 * Start screen base: asks for the storage permission and, once, for the notice agreement.
 */
public class PermissionActivity extends BaseActivity {

	private static final String[] PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 1. 저장소 권한 요청
		for(String permission : PERMISSIONS) {
			if(ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				// The whole array is requested under request code 0 even when only one entry is
				// missing, and break stops the loop from asking a second time.
				ActivityCompat.requestPermissions(this, PERMISSIONS, 0);
				break;
			}
		}

		// 2. 업데이트/앱 알림 수신 동의 (한 번만)
		if(loadString("agree") == null) {
			// Both buttons store a value, so declining is recorded as well as agreeing;
			// setCancelable(false) keeps back or an outside touch from closing the dialog without
			// an answer.
			new AlertDialog.Builder(this)
					.setTitle(R.string.popup_title_noti)
					.setMessage(R.string.popup_msg_agree)
					.setCancelable(false)
					.setPositiveButton(R.string.btn_name_yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							saveString("agree", "Y");
						}
					})
					.setNegativeButton(R.string.btn_name_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							saveString("agree", "N");
						}
					})
					.show();
		}
	}
}
