/*
 * Runs AdMob ads on the app's screens and a remote update check. makeAdver keeps one shared banner
 * in a screen's admob_bottom layout. showFullAdver rate-limits interstitials and sends
 * PROCESS_START and PROCESS_END to the activity handler around each attempt. hasAdver reads shared
 * preferences: dev mode swaps in the dev unit IDs, and a receivedDate equal to today turns every
 * ad off. The ad listener records that date after the user leaves the app through an ad and closes
 * it at least five seconds later. connect fetches a JSON list on a background thread, falls back
 * to a saved copy, and may show an update or app-download dialog.
 */
package com.simple.apps.photo.editor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.simple.apps.photo.editor.R;
import com.simple.apps.photo.editor.activity.BaseActivity;
import com.simple.apps.photo.editor.activity.CommonActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AdmobUtils {

	/**
	 * Called by this class's AdListener: OnAdLoaded on a successful load, OnAdFailed from
	 * onAdFailedToLoad.
	 */
	public interface OnAdLoadedListener {
		void OnAdLoaded();

		void OnAdFailed();
	}

	/**
	 * hasAdver and showFullAdver copy these into ADMOB_ID1 and ADMOB_ID2 when dev mode is on; the
	 * fields are static and this class never restores the normal values, so the swap lasts for the
	 * process.
	 */
	public static String DEV_ADMOB_ID1 = "YOUR_DEV_ADMOB_UNIT_ID_1";
	public static String DEV_ADMOB_ID2 = "YOUR_DEV_ADMOB_UNIT_ID_2";

	/**
	 * ADMOB_ID1 is the interstitial unit used by showAdmob; ADMOB_ID2 is the banner unit used by
	 * initAdmob.
	 */
	public static String ADMOB_ID1 = "YOUR_ADMOB_UNIT_ID_1";
	public static String ADMOB_ID2 = "YOUR_ADMOB_UNIT_ID_2";

	public static String ADMOB_URL = "https://updates.example/update.html";

	/**
	 * Preference key set by setDevMode; when it is true, ads use the dev IDs and the daily
	 * receivedDate rule never suppresses them.
	 */
	public static String KEY_DEV_MODE = "DEV_MODE";

	/**
	 * Banner of the screen that called makeAdver last; makeAdver moves it back into that screen's
	 * layout instead of reloading it, and makes a new one for another screen.
	 */
	public static AdView admobView;

	/**
	 * Loads an interstitial with ADMOB_ID1, and the listener shows it once it has loaded. Nothing
	 * happens below Gingerbread or when hasAdver turns ads off for today, and then neither
	 * listener callback runs. A class that cannot be loaded at runtime only logs a stack trace.
	 */
	public static void showAdmob(Activity activity,
			final OnAdLoadedListener listener) {
		if (!CommonUtils.hasGingerbread()) {
			return;
		}
		if (AdmobUtils.hasAdver(activity)) {
			return;
		}
		try {
			InterstitialAd ad = new InterstitialAd(activity);
			ad.setAdUnitId(ADMOB_ID1);

			ad.setAdListener(AdmobUtils.getAdverListener(activity, listener,
					ad));
			ad.loadAd(new AdRequest.Builder().build());
		} catch (NoClassDefFoundError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates a banner AdView and starts loading it, returning before the load finishes. Returns
	 * null below Gingerbread or when hasAdver is true, so callers must handle null.
	 */
	public static AdView initAdmob(Activity activity,
			final OnAdLoadedListener listener) {
		if (!CommonUtils.hasGingerbread()) {
			return null;
		}
		if (AdmobUtils.hasAdver(activity)) {
			return null;
		}
		AdView adView_ = new AdView(activity);
		adView_.setAdUnitId(ADMOB_ID2);
		adView_.setAdSize(AdSize.BANNER);
		adView_.setAdListener(AdmobUtils.getAdverListener(activity, listener));
		adView_.loadAd(new AdRequest.Builder().build());
		return adView_;
	}

	@SuppressWarnings("deprecation")
	public static void makeAdver(final Activity activity) {
		try {
			// The activity's layout must contain admob_bottom; otherwise the exception is caught
			// below and no banner appears.
			final LinearLayout admobBtm = (LinearLayout) activity
					.findViewById(R.id.admob_bottom);

			android.view.ViewGroup.LayoutParams params = admobBtm
					.getLayoutParams();
			params.width = ViewGroup.LayoutParams.FILL_PARENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			admobBtm.setLayoutParams(params);

			// The banner and its listener hold the screen they were made for, so another screen
			// drops it and loads its own.
			if (admobView != null && admobView.getContext() != activity) {
				onDestroy();
			}
			// Only the first call for a screen loads a banner; later calls detach the existing
			// view from its old parent, because a view with a parent cannot be added again.
			if (admobView == null) {
				admobView = AdmobUtils.initAdmob(activity,
						new OnAdLoadedListener() {
							@Override
							public void OnAdLoaded() {
								// The container is shown only once an ad arrives, and then the
								// activity's onWindowFocusChanged(true) is invoked directly.
								admobBtm.setVisibility(LinearLayout.VISIBLE);
								activity.onWindowFocusChanged(true);
							}

							@Override
							public void OnAdFailed() {
								// A failed banner is destroyed and the shared field is cleared, so
								// the next makeAdver call starts a fresh load.
								if (admobView != null) {
									admobView.destroy();
									admobView = null;
								}
							}
						});
			} else {
				if (admobView != null && admobView.getParent() != null) {
					admobBtm.setVisibility(LinearLayout.VISIBLE);
					((ViewGroup) admobView.getParent()).removeView(admobView);
				}
			}

			// initAdmob returns null below Gingerbread or when ads are off today, and then nothing
			// is added.
			if (admobView != null) {
				admobBtm.addView(admobView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Destroys the shared banner, hides and empties its parent container, then clears the field.
	 * Exceptions during teardown are swallowed, so the field is still reset when one is thrown.
	 */
	public static void onDestroy() {

		if (admobView != null) {
			try {
				admobView.destroy();
				if (admobView.getParent() != null) {
					((ViewGroup) admobView.getParent())
							.setVisibility(LinearLayout.GONE);
					((ViewGroup) admobView.getParent())
							.removeView(admobView);
				}
			} catch (Exception e) {

			}
			admobView = null;
		}
	}

	/**
	 * Returns true when ads must be suppressed: dev mode is off and the stored receivedDate equals
	 * today's yyyyMMdd digits parsed as a long.
	 */
	public static boolean hasAdver(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				context.getPackageName() + "_preferences",
				Activity.MODE_PRIVATE);

		// Dev mode switches to the dev IDs as a side effect and never suppresses ads.
		if (prefs.getBoolean(KEY_DEV_MODE, false)) {
			AdmobUtils.ADMOB_ID1 = DEV_ADMOB_ID1;
			AdmobUtils.ADMOB_ID2 = DEV_ADMOB_ID2;
			return false;
		}

		Date date = new Date();
		String currtent_date = new SimpleDateFormat("yyyyMMdd", Locale
				.getDefault()).format(date);
		long currtent_date_num = Long.parseLong(currtent_date);
		// receivedDate is written by onAdClosed below; the default of 0 cannot equal a yyyyMMdd
		// number.
		if (prefs.getLong("receivedDate", 0) == currtent_date_num) {
			// Because of this teardown, any caller that checks for suppression also removes a
			// banner that is already on screen.
			AdmobUtils.onDestroy();
			return true;
		}
		return false;
	}

	/**
	 * Banner form: there is no interstitial to show on load.
	 */
	public static AdListener getAdverListener(final Context context,
			final OnAdLoadedListener listener) {
		return getAdverListener(context, listener, null);
	}

	/**
	 * Builds the listener used for both banners and interstitials. It forwards load results to
	 * listener, shows an interstitial right after it loads, and tracks the user leaving through an
	 * ad so that onAdClosed can set today's receivedDate.
	 */
	public static AdListener getAdverListener(final Context context,
			final OnAdLoadedListener listener,
			final InterstitialAd interstitialAds) {
		return new AdListener() {
			// Set by onAdLeftApplication; onAdClosed does nothing until it is true.
			private boolean isLoaded;

			@Override
			public void onAdLoaded() {
				Log.i("TAG", "onAdLoaded");
				if (interstitialAds == null) {
					if (listener != null) {
						listener.OnAdLoaded();
					}
				} else {
					if (listener != null) {
						listener.OnAdLoaded();
					}

					// The caller is notified first, then the interstitial is shown as soon as it
					// reports loaded.
					if (interstitialAds.isLoaded()) {
						interstitialAds.show();
					}
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.i("TAG", "onAdFailedToLoad");
				if (listener != null) {
					listener.OnAdFailed();
				}
			}

			@Override
			public void onAdOpened() {
				Log.i("TAG", "onAdOpened");
			}

			@Override
			public void onAdLeftApplication() {
				Log.i("TAG", "onAdLeftApplication");

				// Stamps the moment the user left the app, so onAdClosed can measure how long they
				// stayed away.
				long currentTime = System.currentTimeMillis();
				SharedPreferences prefs = context.getSharedPreferences(
						context.getPackageName() + "_preferences",
						Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putLong("receivedTime", currentTime);
				editor.commit();
				isLoaded = true;
			}

			@Override
			public void onAdClosed() {
				Log.i("TAG", "onAdClosed");

				if (!isLoaded) {
					return;
				}
				SharedPreferences prefs = context.getSharedPreferences(
						context.getPackageName() + "_preferences",
						Activity.MODE_PRIVATE);
				if (prefs.getBoolean(KEY_DEV_MODE, false)) {
					return;
				}
				long currentTime = System.currentTimeMillis();
				// With no stamp, the default of currentTime makes the five-second test fail.
				// Example: left at 100000 ms and closed at 107000 ms gives 100000 < 102000, so
				// today is stored and ads stop for the rest of the day. Closed at 103000 ms gives
				// 100000 < 98000, which is false, so nothing changes.
				long lastTime = prefs.getLong("receivedTime", currentTime);
				if (lastTime < currentTime - 5000) { // Minimum show time
					Date date = new Date();
					String currtent_date = new SimpleDateFormat("yyyyMMdd",
							Locale.getDefault()).format(date);

					SharedPreferences.Editor editor = prefs.edit();
					editor.putLong("receivedTime", currentTime);
					editor.putLong("receivedDate",
							Long.parseLong(currtent_date));
					editor.commit();

					// Hides this screen's ad container; the cast requires the listener's context
					// to be an Activity.
					int[] admobs = { R.id.admob_bottom, };

					for (int id : admobs) {
						LinearLayout admob = (LinearLayout) ((Activity) context)
								.findViewById(id);
						if (admob != null) {
							admob.setVisibility(LinearLayout.GONE);
						}
					}

					// Destroys the shared banner as well; hasAdver then keeps new ads from loading
					// until the date changes.
					AdmobUtils.onDestroy();
				}
			}
		};
	}

	/**
	 * Rate-limited form, with force off.
	 */
	public static void showFullAdver(CommonActivity activity) {
		showFullAdver(activity, false);
	}

	/**
	 * For normal users at most one interstitial per hour unless force is set. The very first call
	 * only stores the time and shows nothing. PROCESS_START and PROCESS_END go to the activity's
	 * handler before and after the attempt.
	 */
	public static void showFullAdver(final CommonActivity activity,
			boolean force) {
		final SharedPreferences prefs = activity.getSharedPreferences(activity
				.getPackageName() + "_preferences", Activity.MODE_PRIVATE);

		Date date = new Date();
		// Used only in dev mode, where a successful load stores it under "date".
		final String currtent_date = new SimpleDateFormat("yyyyMMdd",
				Locale.getDefault()).format(date);

		boolean isDev = prefs.getBoolean(KEY_DEV_MODE, false);
		if (isDev) {
			AdmobUtils.ADMOB_ID1 = DEV_ADMOB_ID1;
			AdmobUtils.ADMOB_ID2 = DEV_ADMOB_ID2;
		}

		if (!isDev) { // 일반사용자는 시간 체크
			final long currTime = System.currentTimeMillis(); // 1000/1초 1분/60*1000초
																// 1시간/60분

			long lastTime = prefs.getLong("lastTime", 0);
			if (lastTime == 0) { // lastTime 저장
				SharedPreferences.Editor editor = prefs.edit();
				editor.putLong("lastTime", currTime);
				editor.commit();
			} else if (force || lastTime < currTime - 60 * 60 * 1000) {
				// PROCESS_START is skipped when hasAdver reports ads off today. In that case
				// showAdmob returns without loading, so no PROCESS_END would follow.
				if (!hasAdver(activity)) {
					activity.m_CommonHandler.sendMessageDelayed(
							Message.obtain(activity.m_CommonHandler, CommonActivity.PROCESS_START),
							100L);
				}

				showAdmob(activity, new OnAdLoadedListener() {
					@Override
					public void OnAdLoaded() {
						SharedPreferences.Editor editor = prefs.edit();
						// lastTime advances only on a successful load, so a failed attempt is
						// retried on the next call. Example: with lastTime L, a call at L plus 30
						// minutes tests L < L minus 30 minutes, which is false, so nothing is
						// shown unless force is set.
						editor.putLong("lastTime", currTime);
						editor.commit();
						activity.m_CommonHandler.sendMessageDelayed(
								Message.obtain(activity.m_CommonHandler, CommonActivity.PROCESS_END),
								100L);
					}

					@Override
					public void OnAdFailed() {
						activity.m_CommonHandler.sendMessageDelayed(
								Message.obtain(activity.m_CommonHandler, CommonActivity.PROCESS_END),
								100L);
					}
				});

			}
		} else {
			// Dev mode skips the hourly limit and tries on every call.
			if (!hasAdver(activity)) {
				activity.m_CommonHandler.sendMessageDelayed(
						Message.obtain(activity.m_CommonHandler, CommonActivity.PROCESS_START),
						100L);
			}

			showAdmob(activity, new OnAdLoadedListener() {

				@Override
				public void OnAdLoaded() {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("date", currtent_date);
					editor.commit();
					activity.m_CommonHandler.sendMessageDelayed(
							Message.obtain(activity.m_CommonHandler, CommonActivity.PROCESS_END),
							100L);
				}

				@Override
				public void OnAdFailed() {
					activity.m_CommonHandler.sendMessageDelayed(
							Message.obtain(activity.m_CommonHandler, CommonActivity.PROCESS_END),
							100L);
				}
			});

		}

	}

	@SuppressWarnings("deprecation")
	public static void setDevMode(Context context, String pwd) {
		if (!"YOUR_DEV_MODE_PASSWORD".equals(pwd)) {
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences(
				context.getPackageName() + "_preferences",
				Activity.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_DEV_MODE, true);
		editor.commit();
	}

	/**
	 * Receives the translateUrl left by connect, or null.
	 */
	public interface ConnectListener {
		public void onFinish(String url);
	}

	/**
	 * Runs the check on a new thread. It downloads the list from ADMOB_URL, or parses the JSON
	 * saved under "update_json" when the download or parse gives nothing. The first entry matching
	 * this app's package is then handled on the UI thread. onFinish is posted from finally, so it
	 * runs after failures too.
	 */
	public static void connect(final BaseActivity activity,
			final ConnectListener connectListener) {
		new Thread(new Runnable() {
			// Both UI runnables are posted in order, so the entry runnable writes this before
			// onFinish reads it. Each dialog branch resets it to null when it reaches its end.
			private String translateUrl = null;

			@Override
			public void run() {
				try {
					AdmobList admobList = null;
					try{
						String result = CommonUtils.downloadUrl(ADMOB_URL);
						admobList = new Gson().fromJson(result,
								AdmobList.class);
					}catch (Exception e){
						e.printStackTrace();
					}
					if (admobList == null) { // 네트워크가 되지 않으면 저장값으로 처리한다.
						String result = activity.loadString("update_json");
						admobList = new Gson().fromJson(result,
								AdmobList.class);
					}

					// Stops at the first matching entry through the break below. A missing or
					// unparsable fallback makes this throw, and the outer catch logs it.
					for (AdmobList.Data data : admobList.getDataList()) {
						Logs.e("AdmobUtils", data.toString());

						if (activity.getPackageName().equals(
								data.getPackageName())) {
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									String moveingName = data.getMoveingName();
									String versionCode = data.getVersionCode();
									String downloadPkg = data.getDownloadPkg();
									String downloadApi = data.getDownloadApi();
									translateUrl = data.getTranslateUrl();
									// An entry without versionCode shows nothing, but its
									// translateUrl has already been taken for onFinish.
									if (versionCode == null
											|| "".equals(versionCode)) {
										return;
									}
									try {
										final SharedPreferences downloadPrefs = activity
												.getSharedPreferences(
														activity.getPackageName()
																+ "_preferences",
														Activity.MODE_PRIVATE);
										String lastedDate = downloadPrefs
												.getString("download", "");
										Date date = new Date();
										final String current_date = new SimpleDateFormat(
												"yyyyMMdd", Locale.getDefault())
												.format(date);

										DialogInterface.OnClickListener yesListener = null;
										AlertDialog.Builder builder;

										// A non-empty moveingName forces the dialog regardless of
										// version and of the once-per-day limit.
										boolean isForce = false;
										if (moveingName != null
												&& !"".equals(moveingName)) {
											isForce = true;
										}
										int currentVersion = CommonUtils
												.getVersionCode(activity);
										int newVersion = Integer
												.parseInt(versionCode.trim());
										// Example: installed version 12 and versionCode " 13"
										// trims and parses to 13, so 12 < 13 and a prompt appears
										// unless "download" already holds today. A non-numeric
										// versionCode throws and is caught below, so nothing is
										// shown.
										if (isForce
												|| currentVersion < newVersion) {
											if (!isForce
													&& lastedDate
															.equals(current_date)) {
												return;
											}

											final boolean isForce_ = isForce;

											yesListener = new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													final String pkgName = activity
															.getPackageName();
													// A forced entry opens moveingName's store page and
													// closes the activity. An ordinary update opens this
													// app's page and records today, so the prompt waits
													// until the next day.
													final String goPkgName = isForce_ ? moveingName
															: pkgName;
													CommonUtils.goMarket(
															activity,
															goPkgName);

													if (isForce_) {
														activity.finish();
													} else {
														SharedPreferences.Editor editor = downloadPrefs
																.edit();
														editor.putString(
																"download",
																current_date);
														editor.commit();
													}
												}
											};
											if (activity.isFinishing()) {
												return;
											}

											// The update dialog appears only when the stored
											// "agree" value is "Y".
											if("Y".equals(activity.loadString("agree"))){
												builder = new AlertDialog.Builder(
														activity);
												builder.setTitle(R.string.popup_title_noti);
												builder.setMessage(R.string.popup_msg_update);
												builder.setCancelable(false);
												builder.setPositiveButton(
														R.string.btn_name_ok,
														yesListener);
												builder.setNegativeButton(
														R.string.btn_name_cancel,
														isForce_ ? yesListener : null);
												AlertDialog dialog = builder.create();
												if (dialog != null && !activity.isFinishing()) {
													dialog.show();
												}

											}
											translateUrl = null;
										} else if (downloadPkg != null
												&& !"".equals(downloadPkg)) {

											// Promotion of downloadPkg is skipped when the device
											// SDK is below downloadApi, when the package is
											// installed, or when a prompt was already answered
											// today.
											if (downloadApi != null
													&& !"".equals(downloadApi)) {
												if (Build.VERSION.SDK_INT < Integer
														.parseInt(downloadApi)) {
													return;
												}
											}
											// Scans every installed app for downloadPkg; a match
											// means there is nothing to promote.
											List<ApplicationInfo> packages = activity
													.getPackageManager()
													.getInstalledApplications(
															PackageManager.GET_META_DATA);

											for (ApplicationInfo packageInfo : packages) {
												if (packageInfo
														.packageName
														.equals(downloadPkg)) {
													return;
												}
											}
											if (lastedDate
													.equals(current_date)) {
												return;
											}

											yesListener = new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													CommonUtils.goMarket(
															activity,
															downloadPkg);

													SharedPreferences.Editor editor = downloadPrefs
															.edit();
													editor.putString(
															"download",
															current_date);
													editor.commit();
												}
											};
											if (activity.isFinishing()) {
												return;
											}
											builder = new AlertDialog.Builder(
													activity);
											builder.setTitle(R.string.popup_title_noti);
											builder.setMessage(R.string.popup_msg_new_app_download);
											builder.setCancelable(false);
											builder.setPositiveButton(
													R.string.btn_name_ok,
													yesListener);
											// Unlike the update dialog, Cancel here also records
											// today, so the promotion waits a day.
											builder.setNegativeButton(
													R.string.btn_name_cancel,
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
															SharedPreferences.Editor editor = downloadPrefs
																	.edit();
															editor.putString(
																	"download",
																	current_date);
															editor.commit();
														}
													});
											AlertDialog dialog = builder
													.create();
											if (dialog != null && !activity.isFinishing()) {
												dialog.show();
											}
											translateUrl = null;
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							});

							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(connectListener != null){
								connectListener.onFinish(translateUrl);
							}
						}
					});
				}
			}
		}).start();
	}
}
