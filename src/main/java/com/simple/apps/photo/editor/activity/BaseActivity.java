/*
 * Base activity for the app's screens, holding the start-up, ad, dialog, image and
 * store-navigation logic they share. When the subclass is MainActivity and AdmobUtils.hasAdver
 * reports false, onCreate either shows a closing dialog when offline or connects the ad helper,
 * whose callback may show a translation notice and then a companion-app prompt. Ads are refreshed
 * in onResume and, for MainActivity only, torn down in onDestroy. State shared across methods is
 * the isExit flag with its handler, savePath written by onSave, and a "<package>_preferences"
 * store holding the "download" and "noti" keys.
 */
package com.simple.apps.photo.editor.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.Toast;

import com.simple.apps.photo.editor.R;
import com.simple.apps.photo.editor.utils.AdmobUtils;
import com.simple.apps.photo.editor.utils.CommonUtils;
import com.simple.apps.photo.editor.utils.MediaScanUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Description : 기본 activity 작업 수행
 */
@SuppressLint({"InflateParams", "HandlerLeak"})
public class BaseActivity extends CommonActivity {

	public static String TAG = "BaseActivity";
	
	// 1. Back Key 종료
	public boolean isExit;
	
	// 2. save path
	public String savePath = null;

	/**
	 * Back Key 종료
	 */
	public Handler _Handler = new Handler() {

		// Message 0 is sent by onKeyDown one second after a first back press; clearing isExit here
		// means a later press starts the two-press exit over.
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0)
				isExit = false;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 1. Admob 초기화
		if(this instanceof MainActivity) {
			// The whole network check and ad flow runs only for MainActivity, and only when
			// AdmobUtils.hasAdver returns false.
			if(!AdmobUtils.hasAdver(getApplicationContext())) {

				// 1. 네트워크 미연결 시
				if(!isConnectedNetwork(this)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.popup_title_noti);
					builder.setMessage(R.string.popup_msg_network);
					builder.setCancelable(false);
					builder.setPositiveButton(R.string.btn_name_ok, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// Without a network the dialog cannot be cancelled, so OK is the only
							// way out and it closes the activity.
							finish();
						}
					});

					// Avoids attaching a dialog to an activity that is already closing.
					if(!isFinishing()) {
						AlertDialog alert = builder.create();
						if(alert != null) alert.show();
					}
				}

				// 2. Admob 불러오기
				else {
					AdmobUtils.connect(this, new AdmobUtils.ConnectListener() {

						@Override
						public void onFinish(final String translateUrl) {
							// The dialogs below are built inside runOnUiThread because dialogs
							// must be shown from the UI thread.
							runOnUiThread(new Runnable() {
															
								@Override
								public void run() {
									// Null or empty URL does nothing; an "http" URL first goes to
									// goNoti, and a true result (notice enabled) skips the
									// download prompt; any other non-empty URL, or a false result,
									// reaches the "agree" check.
									if(translateUrl != null && !"".equals(translateUrl)) {
										if(translateUrl.startsWith("http")) {
											if(goNoti(R.string.popup_msg_translate, translateUrl)) return;
										}
									
										// 1. 광고 수신 약관 확인한 경우에만
										if("Y".equals(loadString("agree"))) {
											goDownload();
										}
									}
								}
							});
						}
					});

					// Requested right after connect, without waiting for its callback.
					AdmobUtils.showFullAdver(this);
				}
			}
		}
	}

	@Override
	public void onResume() {

		// 1. 광고 설정
		AdmobUtils.makeAdver(this);

		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 1. Back Key 종료
		if(this instanceof EditorActivity) {
			if(keyCode == KeyEvent.KEYCODE_BACK) {
				// First back press sets isExit, shows a toast and schedules the reset, returning
				// without calling super so the default back action does not run; a second press
				// within 1000 ms finishes and then also passes to super.
				if(!isExit) {
					isExit = true;
					Toast.makeText(this, R.string.toast_msg_exit, Toast.LENGTH_SHORT).show();
					_Handler.sendEmptyMessageDelayed(0, 1000);

					return false;

				} else {
					finish();
				}
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {

		if(this instanceof MainActivity) AdmobUtils.onDestroy();

		super.onDestroy();
	}
	
	/**
	 * 이미지 선택
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void selectBg(String type, int request) {

		try {
			// Either intent asks for content of the given MIME type, and the result returns to
			// onActivityResult under the given request code.
			if(CommonUtils.hasKitKat()) {
				Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);		
				intent.setType(type);
				startActivityForResult(intent, request);
				
			} else {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_GET_CONTENT);		
				intent.setType(type);
				startActivityForResult(intent, request);
			}

		} catch(ActivityNotFoundException e) {
			try {
				// Fallback when no app handles the content request: pick from the external images
				// provider; if that also has no handler, nothing opens and the error is only
				// logged.
				startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), request);
				
			} catch(ActivityNotFoundException s) {
				s.printStackTrace();	
			}
		}
	}
	
	/**
	 * 이미지 저장하기
	 */
	protected boolean onSave(Bitmap bitmap) {
		// A null file name makes onSave generate a timestamp-based name.
		return onSave(bitmap, null);
	}
	
	/**
	 * 이미지 저장하기
	 */
	protected boolean onSave(Bitmap bitmap, String fileName) {

		if(bitmap == null) return false;

		FileOutputStream fileOutputStream = null;
		boolean success = false;

		try {
			// Builds the target path, e.g. with no name at currentTimeMillis 1700000000000 it
			// becomes "<Pictures>/1700000000000.png"; a given name may contain subfolders.
			savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/";
			if(fileName == null) savePath +=  (System.currentTimeMillis() + ".png");
			else savePath +=  fileName;
			
			// Cutting at the last "/" leaves the directory part, so mkdirs creates any subfolders
			// named in fileName.
			File file = new File(savePath.substring(0, savePath.lastIndexOf("/")));
			file.mkdirs();

			fileOutputStream = new FileOutputStream(savePath);
			// PNG is lossless, so the quality value 90 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);

			// Passes the new file's path to MediaScanUtils along with the application context.
			new MediaScanUtils(getApplicationContext(), savePath, null);

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(BaseActivity.this, R.string.toast_msg_save, Toast.LENGTH_SHORT).show();
				}
			});
			success = true;
			
		} catch (FileNotFoundException e) {
			// On failure savePath is reset to null, so callers can use savePath only when onSave
			// returned true.
			savePath = null; e.printStackTrace();
		} catch (Exception e) {
			savePath = null; e.printStackTrace();
		} finally {
			// The stream is closed in every outcome; a close error is logged and does not change
			// the returned result.
			if(fileOutputStream != null) {
				try {
					fileOutputStream.close();
					
				} catch (IOException e) {
					e.printStackTrace();	
				}
			}
		}

		return success;
	}

	/**
	 * 팝업 생성하기
	 */
	void alert(int str) {

		// Non-cancelable notice with a single OK button and no listener, so pressing it only
		// dismisses.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.popup_title_noti);
		builder.setMessage(str);
		builder.setNegativeButton(R.string.btn_name_ok, null);
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

	/**
	 * 팝업 생성하기
	 */
	void confirm(int str, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {

		// Non-cancelable confirmation; the caller's listeners run for Cancel and OK respectively.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.popup_title_noti);
		builder.setMessage(str);
		builder.setNegativeButton(R.string.btn_name_cancel, negativeListener);
		builder.setPositiveButton(R.string.btn_name_ok, positiveListener);
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

	/**
	 * 네트워크 연결 확인하기
	 */
	static public boolean isConnectedNetwork(Context context) {

		try {
			ConnectivityManager connect = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connect != null) {

				// 1. for 6.0 Marshmallow gte API 23 and above.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					NetworkInfo info = connect.getActiveNetworkInfo();
					if(info != null) {
						int type = info.getType();
						if(type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_WIMAX || type == ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_MOBILE_DUN) {
							// Counts only Wi-Fi, WiMAX, mobile and mobile-DUN types that are
							// available, connected or connecting, and in state CONNECTED; any
							// other type never makes this return true.
							if(info.isAvailable() && info.isConnectedOrConnecting() && info.getState() == NetworkInfo.State.CONNECTED) return true;
						}
					}
				}

				// 2. 전체 네트워크 확인
				NetworkInfo[] infos = connect.getAllNetworkInfo();
				if (infos != null) {
					for (int i=0; i<infos.length; i++) {
						int type = infos[i].getType();
						if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_WIMAX || type == ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_MOBILE_DUN) {
							if (infos[i].isAvailable() && infos[i].isConnectedOrConnecting() && infos[i].getState() == NetworkInfo.State.CONNECTED) return true;
						}
					}
				}

				// Reached when the manager exists but no listed network qualifies.
				return false;
			}

		} catch(Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * 모든 앱의 마켓으로 이동
	 */
	protected void goMoreApps() {

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://play.google.com/store/search?q=pub:SamplePublisher"));
			// Opens a store search for the publisher's apps; with no handler installed the error
			// is only logged.
			startActivity(intent);

		} catch(android.content.ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 관련앱 실행
	 */
	@Override
	protected void goSimpleApps(String packageName) {

		// 1. 설치가 안되어 있는 경우 확인
		for(final ApplicationInfo info : getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA)) {

			// 1. 패키지명으로 실행될 앱 검색
			if(info.packageName.equals(packageName)) {

				// 1. 검색한 앱이 있는 경우만 앱 실행하기
				Intent intent = getPackageManager().getLaunchIntentForPackage(info.packageName);
				// The installed app is found by exact package name; a launch intent exists only if
				// it has a launcher entry, otherwise a toast is shown instead.
				if(intent != null) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);

				} else {
					Toast.makeText(this, "Could not launch", Toast.LENGTH_SHORT).show();
				}
				
				// Returning here keeps an installed app from also being sent to the store; only a
				// package missing from the installed list reaches goMarket.
				return;
			}
		}

		// 2. 설치된 앱이 아닌 경우 마켓으로 이동
		CommonUtils.goMarket(this, packageName);
	}

	/**
	 * 관련 앱 다운로드
	 */
	protected void goDownload() {

		// 1. 이미 설치된 경우
		for(final ApplicationInfo info : getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA)) {
			// No prompt when the companion package is already installed.
			if(info.packageName.equals("com.simple.apps.wallpaper")) {
				return;
			}
		}
		
		// 1. 팝업을 처리하지 않은 경우
		final SharedPreferences mPrefs = getSharedPreferences(getPackageName() + "_preferences", Activity.MODE_PRIVATE);
		final String pref_key_download = "download";
		// Either button stores today's date as yyyyMMdd under "download"; while it equals today's
		// string the prompt is skipped, so it can appear again on the next calendar day.
		String str_key = mPrefs.getString(pref_key_download, "");
		final String currentTime = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
		if(str_key.equals(currentTime)) {
			return;
		}
		
		// 2. 이미 종료된 경우
		if(isFinishing()) return;

		// 3. 팝업 처리하기
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.popup_title_noti);

		// The app-name string is formatted into the download message.
		builder.setMessage(String.format(Locale.US, getResources().getString(R.string.popup_msg_download), getResources().getString(R.string.new_app_name)));
		builder.setCancelable(false);
		builder.setNegativeButton(R.string.btn_name_later, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				// 1. preference 생성 및 값 수정
				SharedPreferences.Editor editor = mPrefs.edit();
				editor.putString(pref_key_download, currentTime);
				editor.commit();
			}
		});

		builder.setPositiveButton(R.string.btn_name_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				// 5. 마켓으로 이동
				CommonUtils.goMarket(BaseActivity.this, "com.simple.apps.wallpaper");

				// 1. preference 생성 및 값 수정
				SharedPreferences.Editor editor = mPrefs.edit();
				editor.putString(pref_key_download, currentTime);
				editor.commit();
			}
		});

		AlertDialog dialog = builder.create();
		// Checked again because the activity may have begun finishing while the dialog was built.
		if(dialog != null && !isFinishing()) dialog.show();
	}
	
	/**
	 * 번역노티
	 */
	protected boolean goNoti(int msgId, final String translateUrl) {
		
		// 1. 한국어이면 번역일 안함
		if(getResources().getConfiguration().locale.getLanguage().equals(Locale.KOREAN.getLanguage())) return false;
		
		final SharedPreferences mPrefs = getSharedPreferences(getPackageName() + "_preferences", Activity.MODE_PRIVATE);
		// "noti" defaults to true and only "never" sets it to false, which permanently disables
		// this notice.
		final boolean isSave = mPrefs.getBoolean("noti", true);
		// Returns true whenever the notice is enabled, even if the activity is finishing and
		// nothing is shown; a Korean locale returns false earlier without reading preferences.
		if(isSave) {
			
			// 1. 이미 종료된 경우
			if(isFinishing()) return isSave;
			
			// 2. 팝업 처리하기
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.popup_title_noti);
			builder.setMessage(msgId);
			builder.setCancelable(false);
			builder.setNegativeButton(R.string.btn_name_never, new DialogInterface.OnClickListener() {
	
				@Override
				public void onClick(DialogInterface dialog, int which) {	
					dialog.dismiss();	
					SharedPreferences.Editor editor = mPrefs.edit();
					editor.putBoolean("noti", false);
					editor.commit();
				}
			});
	
			builder.setPositiveButton(R.string.btn_name_yes, new DialogInterface.OnClickListener() {
	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
	
					// Yes opens the URL passed by the ad callback with a view intent; it does not
					// change "noti", so the notice can be shown again.
					Uri marketLaunch = Uri.parse(translateUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW, marketLaunch);
					startActivity(intent);
				}
			});
	
			AlertDialog dialog = builder.create();
			if(dialog != null && !isFinishing()) dialog.show();
		}
		
		return isSave;
	}
}
