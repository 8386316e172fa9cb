/*
 * Base activity that runs UI work through one shared Handler, created in onCreate. Other code
 * posts a message (toast, start or end of the progress dialog, simple alert, list refresh, async
 * callback, or two-step exit toast) and the handler performs it on the creating thread.
 * SimpleDialog and SimpleProgress package their settings and send themselves to that handler, so
 * m_CommonHandler must exist before they are used. A static list tracks live activities so
 * exitAllActivity can finish them. onResume, onPause and a user-present receiver turn keyguard
 * state into three lock-screen hooks, and onActivityResult checks, saves and persists a storage
 * tree the user picked.
 */
package com.simple.apps.photo.editor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.provider.DocumentFile;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.simple.apps.photo.editor.R;
import com.simple.apps.photo.editor.utils.CommonUtils;
import com.simple.apps.photo.editor.utils.DocumentUtil;
import com.simple.apps.photo.editor.utils.StorageUtil;
import com.simple.apps.photo.editor.utils.ViewUnbindHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({"HandlerLeak", "ShowToast"})
public abstract class CommonActivity extends AppCompatActivity {
	public static final int DEFAULT_POSTDELAY_INTERVAL = 300;

	// Message.what codes understood by m_CommonHandler; each expects a specific obj: TOAST a
	// String, ASYNC_HANDLER an AsyncHandler, SHOW_SIMPLE_DIALOG a SimpleDialog,
	// NOTIFY_DATASET_CHANGED an ArrayAdapter with the ListView id in arg1, and PROCESS_START
	// optionally a SimpleProgress.
	public static final int TOAST = 1;
	public static final int PROCESS_START = 2;
	public static final int PROCESS_END = 3;
	public static final int NOTIFY_DATASET_CHANGED = 4;
	public static final int SHOW_SIMPLE_DIALOG = 5;
	public static final int ASYNC_HANDLER = 6;
	public static final int EXIT_TOAST = 7;
	public static final int EXIT_TOAST_CONFIRM = 8;

	// Assigned in onCreate and null before then, so nothing may post to it earlier.
	public Handler m_CommonHandler;

	// Last plain toast; it is cancelled before the next TOAST is shown, so messages replace each
	// other instead of queueing.
	protected Toast m_Toast;
	protected Toast m_ExitToast;
	// The single shared progress dialog; non-null means one is up, which PROCESS_START and
	// PROCESS_END use to avoid stacking dialogs.
	protected Dialog m_ProcessDialog;

	public SharedPreferences prefs = null;
	
	// Live instances in creation order, added in onCreate and removed in onDestroy; being static,
	// it holds each activity until that removal.
	private static final ArrayList<Activity> activityList = new ArrayList<Activity>();
	
	// Callback run on the handler's thread when an ASYNC_HANDLER message carries it as obj; it
	// gets the whole message, so arg1, arg2 and data reach it too.
	public static interface AsyncHandler {
		public void onHandleMessage(Message message);
	}
	// Holder for a two-button alert; constructing one is the show call, because the constructor
	// posts it to the given handler, which must be a CommonActivity handler to understand
	// SHOW_SIMPLE_DIALOG.
	public static class SimpleDialog {
		private String title;
		private String message;
		private String okButtonTitle;
		private String cancelButtonTitle;
		private OnClickListener onOkClickListener;
		private OnClickListener onCancelClickListener;
		

		public String getTitle() {
			return title;
		}

		public String getMessage() {
			return message;
		}
		
		public String getOkButtonTitle() {
			return okButtonTitle;
		}

		public String getCancelButtonTitle() {
			return cancelButtonTitle;
		}

		public OnClickListener getOkClickListener() {
			return onOkClickListener;
		}

		public OnClickListener getCancelClickListener() {
			return onCancelClickListener;
		}
		
		public SimpleDialog(Handler handle, String title, String message, String okButtonTitle, String cancelButtonTitle, OnClickListener onOkClickListener, OnClickListener onCancelClickListener) {
			this.title = title;
			this.message = message;
			this.okButtonTitle = okButtonTitle;
			this.cancelButtonTitle = cancelButtonTitle;
			this.onOkClickListener = onOkClickListener;
			this.onCancelClickListener = onCancelClickListener;
			// Sent last, after every field is set, so the handler reads complete values.
			handle.sendMessage(Message.obtain(handle, SHOW_SIMPLE_DIALOG, this));
		}

	}
	// Settings applied to the shared progress dialog when PROCESS_START is handled; unlike
	// SimpleDialog, nothing is sent until show is called, and the handler stores the created
	// Dialog back here.
	public static class SimpleProgress {
		private Handler handler;
		private String title;
		private String message;
		private boolean indeterminate;
		private boolean cancelable;
		private OnCancelListener onCancelListener;
		private OnShowListener onShowListener;
		private OnDismissListener onDismissListener;
		private Dialog dialog;
		private Object userData;
		
		public String getTitle() {
			return title;
		}

		public String getMessage() {
			return message;
		}

		public Boolean getIndeterminate() {
			return indeterminate;
		}

		public Boolean getCancelable() {
			return cancelable;
		}

		public OnCancelListener getCancelListener() {
			return onCancelListener;
		}

		public OnShowListener getShowListener() {
			return onShowListener;
		}

		public OnDismissListener getDismissListener() {
			return onDismissListener;
		}

		public Object getUserData() {
			return userData;
		}
		
		public Dialog getDialog() {
			return dialog;
		}
		
		/**
		 * Stays false until the handler has processed PROCESS_START and called setDialog; hide
		 * does not clear the reference.
		 */
		public boolean isShowing() {
			return dialog != null && dialog.isShowing();
		}
		
		public void setTitle(String title) {
			this.title = title;
		}

		public void setMessage(String message) {
			this.message = message;
		}


		public void setIndeterminate(boolean indeterminate) {
			this.indeterminate = indeterminate;
		}

		public void setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
		}

		public void setCancelListener(OnCancelListener onCancelListener) {
			this.onCancelListener = onCancelListener;
		}
		
		public void setDismissListener(OnDismissListener onDismissListener) {
			this.onDismissListener = onDismissListener;
		}
		
		public void setUserData(Object userData) {
			this.userData = userData;
		}
		
		public void setDialog(Dialog dialog) {
			this.dialog = dialog;
		}
		
		/**
		 * Title, message and the indeterminate flag are stored, but the handler reads only the
		 * cancel flag and listeners; the dialog body comes from the progressing layout.
		 */
		public SimpleProgress(Handler handler, String title, String message, boolean indeterminate, boolean cancelable, OnCancelListener onCancelListener) {
			this.handler = handler;
			this.title = title;
			this.message = message;
			this.indeterminate = indeterminate;
			this.cancelable = cancelable;
			this.onCancelListener = onCancelListener;
		}
		@Deprecated
		public void show() {
			handler.sendMessage(Message.obtain(handler, PROCESS_START, this));
		}
		/**
		 * The listener must be set before sending, because the handler copies it into the dialog
		 * when PROCESS_START runs.
		 */
		public void show(OnShowListener onShowListener) {
			this.onShowListener = onShowListener;
			handler.sendMessage(Message.obtain(handler, PROCESS_START, this));
		}
		/**
		 * Dismisses whatever shared progress dialog is current, since PROCESS_END ignores obj.
		 */
		public void hide() {
			handler.sendMessage(Message.obtain(handler, PROCESS_END, this));
		}
	}
	
	
	
	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		prefs = getSharedPreferences(
				getPackageName() + "_preferences", MODE_PRIVATE);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Every screen starts here, so the image loader used by the collage frames and the gallery
		// grid is set up once before either needs it.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}

		// A Handler built without a Looper binds to the creating thread, here the UI thread, so
		// messages sent from worker threads still run on it.
		m_CommonHandler = new Handler() {
			@SuppressLint("NewApi")
			@Override
			public void handleMessage(Message msg) {
				// Any exception from a case is swallowed, so one bad message cannot crash the
				// activity.
				try {
					switch (msg.what) {
					case TOAST:
						if (m_Toast != null)
							m_Toast.cancel();

						m_Toast = Toast.makeText(CommonActivity.this,
								(String) msg.obj, Toast.LENGTH_SHORT);
						m_Toast.show();
						break;

					case ASYNC_HANDLER:
						try {
							final AsyncHandler asyncHandler = (AsyncHandler) msg.obj;
							asyncHandler.onHandleMessage(msg);
						} catch(Exception e) {
							e.printStackTrace();
						}
						break;
						
                    // Back-to-exit: the first request shows a long toast and schedules
                    // EXIT_TOAST_CONFIRM 3000 ms later. A second request inside that window finds
                    // it pending and finishes. Example: requests at 0 s and 2 s close the screen;
                    // at 0 s and 4 s each only shows the toast.
                    case EXIT_TOAST:
                        try {
                        	// A second request while the confirm message is pending closes the activity
                        	if(this.hasMessages(EXIT_TOAST_CONFIRM)) {
                        		if(m_ExitToast != null) {
                        			m_ExitToast.cancel();
                        			m_ExitToast = null;
                        		}
                        		finish();
                        	} else {
								m_ExitToast = Toast
										.makeText(CommonActivity.this,
												(String) msg.obj,
												Toast.LENGTH_LONG);
								m_ExitToast.show();
								sendMessageDelayed(
										Message.obtain(this, EXIT_TOAST_CONFIRM),
										3000);
                        	}
                        } catch (Exception e) {
                        }

                        break;
                    // Runs 3 s after the first exit request and only hides the toast; once it has
                    // been handled, hasMessages no longer sees it, so the exit window is over.
                    case EXIT_TOAST_CONFIRM:
                        try {
                        	if(m_ExitToast != null)
                        		m_ExitToast.cancel();
                        } catch (Exception e) {
                        }

                        break;
					case PROCESS_START:
						// If a dialog already exists, a queued PROCESS_END is dropped so the
						// dialog stays up for this newer start, and no second dialog is created.
						synchronized (this) {
							try {
								if (m_ProcessDialog != null) {
									this.removeMessages(PROCESS_END);
									break;
								}
							} catch (Exception e) {
							}
							try {
								m_ProcessDialog = new Dialog(CommonActivity.this);
								m_ProcessDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								// A transparent background shows only the progressing layout,
								// without the default dialog frame.
								m_ProcessDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								m_ProcessDialog.setContentView(R.layout.progressing);
								// Non-cancelable by default, so a PROCESS_START without a
								// SimpleProgress can only be closed by PROCESS_END.
								m_ProcessDialog.setCancelable(false);
								// A SimpleProgress brings its own cancel setting and listeners, and
								// gets the dialog that shows it.
								if (msg.obj instanceof SimpleProgress) {
									final SimpleProgress progress = (SimpleProgress) msg.obj;
									m_ProcessDialog.setCancelable(progress.getCancelable());
									m_ProcessDialog.setOnCancelListener(progress.getCancelListener());
									m_ProcessDialog.setOnShowListener(progress.getShowListener());
									m_ProcessDialog.setOnDismissListener(progress.getDismissListener());
									progress.setDialog(m_ProcessDialog);
								}
								m_ProcessDialog.show();
							} catch(Exception e) {
							}
						}
						break;
					case PROCESS_END:
						synchronized (this) {
							try {
								// Clearing the field lets the next PROCESS_START build a fresh
								// dialog.
								if (m_ProcessDialog != null) {
									m_ProcessDialog.dismiss();
									m_ProcessDialog = null;
								}
							} catch (Exception e) {
							}
						}
						break;
					
					case SHOW_SIMPLE_DIALOG:
						final SimpleDialog simpleDialog = (SimpleDialog) msg.obj;
						try {
							AlertDialog.Builder builder = new AlertDialog.Builder(CommonActivity.this);
							builder.setTitle(simpleDialog.getTitle());
							builder.setMessage(simpleDialog.getMessage());
							// Listeners come straight from the SimpleDialog, so it decides what
							// each button does; AlertDialog dismisses itself after either click.
							builder.setPositiveButton(simpleDialog.getOkButtonTitle(), simpleDialog.getOkClickListener());
							builder.setNegativeButton(simpleDialog.getCancelButtonTitle(), simpleDialog.getCancelClickListener());
							
							builder.show();
						} catch(Exception e) {
							e.printStackTrace();
						}
						break;
					case NOTIFY_DATASET_CHANGED:
						// arg1 holds the ListView id and obj the adapter; the adapter is attached
						// on first use, then refreshed. A missing view or wrong obj type throws
						// and is absorbed by the outer catch.
						ListView listview = (ListView) findViewById(msg.arg1);
						ArrayAdapter<?> adapter = (ArrayAdapter<?>) msg.obj;
						if (listview.getAdapter() == null)
							listview.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						break;

					}
				} catch (Exception e) {

				}
			}
		};
		
		// Registered only after the handler exists.
		addActivity(this);
	}

	@Override
	public void finish() {
		// Pending toasts are cancelled so they do not linger after the screen closes.
		if(m_Toast != null) {
			m_Toast.cancel();
		}
		if(m_ExitToast != null) {
			m_ExitToast.cancel();
		}
		
		System.gc();
		System.out.println("Runtime.getRuntime().freeMemory() = " + Runtime.getRuntime().freeMemory());

		super.finish();
	}

	protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
		super.onApplyThemeResource(theme, resid, first);
	}

	@Override
	protected void onDestroy() {
		// Leaving the static list first means exitAllActivity no longer finishes this instance;
		// views under getRootViewId are then passed to ViewUnbindHelper before the framework
		// teardown.
		removeActivity(this);

		if (findViewById(getRootViewId()) != null) {
			System.out.println("Detect view for unbind References");
		} else {
			System.out.println("No view for unbind References");
		}
		ViewUnbindHelper.unbindReferences(this, getRootViewId());

		System.gc();
		System.out.println("Runtime.getRuntime().freeMemory() = " + Runtime.getRuntime().freeMemory());

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The receiver is registered only while locked and unregisters itself on unlock, so
		// unregistering here may fail with IllegalArgumentException, which is ignored.
		try {
			this.unregisterReceiver(userPresentReceiver);
		} catch (Exception e1) {
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		final KeyguardManager keyguardManager = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
  		// Still locked: wait for ACTION_USER_PRESENT and fire the user hooks then. Otherwise fire
  		// the automatic and generic hooks at once. onReleaseLockScreen therefore runs at most once
  		// per resume.
  		if (keyguardManager.inKeyguardRestrictedInputMode()) {
			final IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
			registerReceiver(userPresentReceiver, filter);
		} else {
			onAutoReleaseLockScreen();
			onReleaseLockScreen();
		}
	}
	// Unregisters itself before calling the hooks so later unlocks are not delivered again; each
	// hook is guarded so one failing does not skip the other.
	protected final BroadcastReceiver userPresentReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			if(Intent.ACTION_USER_PRESENT.equals(action)) {
	    		try {
		    		unregisterReceiver(userPresentReceiver);
				} catch (Exception e) {
				}
	    		try {
	    			onUserReleaseLockScreen();
				} catch(Exception e) {
				}
	    		try {
	    			onReleaseLockScreen();
				} catch(Exception e) {
				}
			}
		}
	};

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        
        // Only successful results are handled; a cancelled picker leaves any saved treeUri
        // untouched.
        if(resultCode != RESULT_OK)
        	return;
        switch(requestCode) {
        case DocumentUtil.READ_REQUEST_CODE:
        case DocumentUtil.WRITE_REQUEST_CODE:
        	// Tree URIs and persistable grants need API 21; when this check fails the result is
        	// dropped.
        	if(CommonUtils.hasLolliPop()) {
                Uri treeUri = intent.getData();
                DocumentFile pickedDir = DocumentFile.fromTreeUri(this, treeUri);

                // Accept the picked tree only if it is one of the storage roots
                boolean found = false;
                for(String path : StorageUtil.getStorageDirectories(this)) {
                	File file = new File(path);
                	// Suffix match: a root such as /storage/sdcard1 accepts a picked tree named
                	// sdcard1, while a picked folder named DCIM matches no root and is rejected.
                	if(file.getAbsolutePath().endsWith(pickedDir.getName())) {
                		saveString("treeUri", treeUri.toString());
                		found = true;
                		break;
                	}
                }
                if(found) {
                    // Only the read and write bits the picker actually granted are kept, since
                    // takePersistableUriPermission accepts just those.
                    final int takeFlags = intent.getFlags()
                            & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    getContentResolver().takePersistableUriPermission(treeUri, takeFlags);

                } else {
                	// On rejection the same long toast is queued twice, at 0 ms and 3000 ms, so
                	// the hint stays on screen for about two toast lengths.
                	for(int i = 0 ; i < 2 ; i++) {
						m_CommonHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(CommonActivity.this, R.string.toast_msg_external_folder, Toast.LENGTH_LONG).show();
                            }
                        }, i * 3000);
                	}
                }
			}
			break;
        }
    }

	public Handler getCommonHandler() {
		return m_CommonHandler;
	}

	public String loadString(String key) {
		if (prefs == null) {
			prefs = getSharedPreferences(
					getPackageName() + "_preferences", MODE_PRIVATE);
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
		}
		// Returns null for a missing key, e.g. loadString("treeUri") before any folder was
		// accepted.
		return prefs.getString(key, null);
	}

	public void saveString(String key, String value) {
		if (prefs == null) {
			prefs = getSharedPreferences(
					getPackageName() + "_preferences", MODE_PRIVATE);
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// commit writes synchronously and blocks until storage is updated.
		editor.commit();
	}
		
	public static void addActivity(Activity activity) {
		// Removing first keeps each activity in the list at most once and moves a re-added one to
		// the end.
		activityList.remove(activity);
		activityList.add(activity);
	}
	
	public static void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	public static void exitAllActivity() {
	    // finish only requests destruction; each activity leaves the list later, in its own
	    // onDestroy.
	    for(Activity activity : activityList) {
	        activity.finish();
        }
	}


	// Modal OK/Cancel prompt that back and outside touches cannot dismiss, so one of the two
	// listeners decides the outcome; the shown dialog is returned so the caller can close it.
	AlertDialog confirm(String message, OnClickListener cancelListener,
						OnClickListener okListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.popup_title_noti);
		builder.setMessage(message);

		builder.setNegativeButton(R.string.btn_name_cancel, cancelListener);
		builder.setPositiveButton(R.string.btn_name_ok, okListener);
		builder.setCancelable(false);
		builder.create();

		AlertDialog dialog = builder.show();

		return dialog;
	}

    void goSimpleApps(String appName) {
        try {
            PackageManager pm = getPackageManager();
            List<ApplicationInfo> packageList = pm.getInstalledApplications(PackageManager.GET_META_DATA);

            boolean isExist = false;
            for (ApplicationInfo app : packageList) {
                if((app.packageName.equals(appName))) {
                    isExist = true;
                    Intent launchIntent = pm.getLaunchIntentForPackage(app.packageName);
                    if(launchIntent != null) {
                        // NEW_TASK starts it in its own task; SINGLE_TOP reuses an instance
                        // already on top.
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(launchIntent);
                    } else {
                        Toast.makeText(this, "Could not launch", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }

            // Not installed: open its store page
            if(!isExist) {
                Uri uri = Uri.parse("market://details?id=" + appName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
            // Success returns here; only caught exceptions reach the toast below.
            return;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(this, "Could not launch", Toast.LENGTH_SHORT).show();
    }
	
	// Subclasses override this to point onDestroy's unbinding and getRootView at another
	// container.
	protected int getRootViewId() {
		return R.id.container;
	}
	
	public View getRootView() {
	    return findViewById(getRootViewId());
	}

	// Called on each resume once the screen is usable, whether it was already unlocked or the user
	// just unlocked it.
	protected void onReleaseLockScreen() {
		
	}
	// Called only when resume finds no keyguard.
	protected void onAutoReleaseLockScreen() {
		
	}
	// Called only after a user-present broadcast received while this activity was resumed under
	// the lock screen.
	protected void onUserReleaseLockScreen() {
		
	}
}
