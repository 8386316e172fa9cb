/*
 * Runs a photo editing screen where gallery images, cropped or not, are stacked as movable
 * PinchImageView layers in the append area, then filtered, rotated, colored and saved. The current
 * layer is held in pinchImageView and every added layer in pivArray; mBitmapIn keeps the
 * unfiltered base and mBitmapOut the shown result, and most actions rebuild one of these bitmaps
 * and push mBitmapOut to the current layer. Long work runs on plain threads and reports back
 * through runOnUiThread, bracketed by PROCESS_START and PROCESS_END messages on m_CommonHandler.
 * Subclasses WallpaperActivity and CollageActivity are detected with instanceof to change the
 * save, remove and configuration-change paths.
 */
package com.simple.apps.photo.editor.activity;

import afzkl.development.colorpickerview.dialog.ColorPickerDialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.simple.apps.photo.editor.R;
import com.simple.apps.photo.editor.cropper.utils.BaseImageCropActivity;
import com.simple.apps.photo.editor.cropper.utils.CropConfig;
import com.simple.apps.photo.editor.cropper.utils.CropUtils;
import com.simple.apps.photo.editor.effect.BitmapFilter;
import com.simple.apps.photo.editor.effect.RotateFilter;
import com.simple.apps.photo.editor.utils.AdmobUtils;
import com.simple.apps.photo.editor.utils.CommonUtils;
import com.simple.apps.photo.editor.utils.DialogUtil;
import com.simple.apps.photo.editor.utils.ImageUtil;
import com.simple.apps.photo.editor.utils.ImageWorker;
import com.simple.apps.photo.editor.utils.MediaScanUtils;
import com.simple.apps.photo.editor.widget.PinchImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for item selection only for the effect spinner, and onItemSelected checks the adapter
 * before filtering. The crop configuration and crop result callbacks are overrides of
 * BaseImageCropActivity methods.
 */
@SuppressLint({ "InflateParams", "ClickableViewAccessibility", "Recycle" })
public class EditorActivity extends BaseImageCropActivity implements
		AdapterView.OnItemSelectedListener {
	// Set only once an image has loaded with a non-null bitmap, and cleared by init. Many handlers
	// treat null as "no image" and either return or ask the user to pick one.
	protected String mFilePath;
	// Unfiltered base image. Every filter starts from it, and Accept replaces it with a copy of
	// mBitmapOut so that later filters build on the accepted result.
	protected Bitmap mBitmapIn;
	// Filtered or rotated image shown on the current layer. Handlers release it with
	// ImageUtil.clearBitmap before they replace it.
	protected Bitmap mBitmapOut;
	// Crop settings passed to the crop intent. The gallery dialog writes its aspect ratio here
	// before each crop.
	private CropConfig mCropParams;

	// The layer that filters, rotation, centering and touch act on. It starts as the layout's
	// PinchImageView1 and moves to each newly added layer.
	protected PinchImageView pinchImageView;
	// Added layers in stacking order, with the last one on top; removeSuperView drops that one.
	// PinchImageView1 is never added to this list.
	protected ArrayList<PinchImageView> pivArray;
	// Last color picker shown. Its color seeds the next picker and is read again when that
	// picker's OK applies it.
	protected ColorPickerDialog pickerDialog;
	private PopupMenu popupMenu = null;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Starts in portrait; btnSensor switches between this and landscape.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		mCropParams = new CropConfig(this);

		popupMenu = new PopupMenu(this, findViewById(R.id.btnOverflow));
		popupMenu.getMenuInflater().inflate(R.menu.popup_menu,
				popupMenu.getMenu());
		popupMenu
				.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						if (item.getItemId() == R.id.menu_gallery) {
							Intent intent = new Intent(
									getApplicationContext(),
									MultiPhotoSelectorActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(intent);
						} else if (item.getItemId() == R.id.menu_image_editor) {
							// Opens the named app if it is installed, or its store page otherwise.
							String packageName = "com.simple.apps.photo.resizer";
							goSimpleWallpaper(packageName);
						} else if (item.getItemId() == R.id.menu_search) {
							new AlertDialog.Builder(EditorActivity.this)
									.setTitle(R.string.popup_title_select_menu)
									.setItems(R.array.search,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Kept as the fallback when which matches none of
													// the listed cases.
													String url = "https://pixabay.com/";

													switch (which) {
													case 0: // Pixabay
														url = "https://pixabay.com/";
														break;

													case 1: // Pexels
														url = "http://www.pexels.com/";
														break;

													case 2: // unsplash
														url = "https://unsplash.com/";
														break;

													case 3: // allowto
														url = "http://www.allowto.co.kr/";
														break;
													case 4: // StockSnap.io
														url = "https://stocksnap.io/view-photos/sort/date/desc/";
														break;
													case 5: // iconfinder
														url = "https://www.iconfinder.com/";
														break;

													default:
														break;
													}

													Uri uri = Uri.parse(url);
													Intent intent = new Intent(
															Intent.ACTION_VIEW,
															uri);
													startActivity(intent);
												}
											})
									.setNegativeButton(R.string.btn_name_cancel,
											null).show();
						} else if (item.getItemId() == R.id.menu_color) {
							// Reuses the toolbar handler by passing the real button, because
							// onClick switches on the view id.
							ImageButton imgBtn = (ImageButton) findViewById(R.id.btnColor);
							onClick(imgBtn);
						} else if (item.getItemId() == R.id.menu_port_land) {
							// Uses the same two-layer limit as btnSensor, so the toast shows here
							// and the orientation stays unchanged.
							if (pivArray != null && pivArray.size() >= 2) {
								Toast.makeText(EditorActivity.this,
										R.string.toast_msg_sensor,
										Toast.LENGTH_SHORT).show();
							} else {
								ImageButton imgBtn = (ImageButton) findViewById(R.id.btnSensor);
								onClick(imgBtn);
							}
						} else if (item.getItemId() == R.id.menu_share) {
							// Newlines in the app name are flattened so that the bracketed title
							// stays on one line.
							String title = getResources().getString(R.string.app_name);
							String link = String
									.format("[%s]\nhttps://play.google.com/store/apps/details?id=%s",
											title.replace("\n", " "),
											getPackageName());
							CommonUtils.sendMessage(EditorActivity.this, link);
						} else if (item.getItemId() == R.id.menu_wallpaper) {
							String packageName = "com.simple.apps.wallpaper";
							goSimpleWallpaper(packageName);
						} else if (item.getItemId() == R.id.menu_more_apps) {
							goMoreApps();
						} else if (item.getItemId() == R.id.menu_privacy_policy) {
							try {
								String lanCode = getResources()
										.getConfiguration().locale.getLanguage();
								String url = "http://privacy-policy.example/2?id="
										+ getPackageName();
								// The language code picks between the two policy pages; Korean
								// gets the first.
								if ("ko".equalsIgnoreCase(lanCode)) {
									url = "http://privacy-policy.example/1?id="
											+ getPackageName();
								}
								Uri uri = Uri.parse(url);
								Intent intent = new Intent(Intent.ACTION_VIEW,
										uri);
								startActivity(intent);
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
							}
						}

						// Returns true for every item, including ids not matched above, so each
						// click counts as handled.
						return true;
					}
				});

		pivArray = new ArrayList<PinchImageView>();
		pinchImageView = (PinchImageView) findViewById(R.id.PinchImageView1);

		Spinner spinnerEffect = (Spinner) findViewById(R.id.spinner_effect);
		ArrayAdapter<CharSequence> adapterEffect = ArrayAdapter
				.createFromResource(this, R.array.effect,
						R.layout.simple_spinner_item);
		adapterEffect.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerEffect.setAdapter(adapterEffect);
		// Any selection callback that arrives before an image is loaded returns early, because
		// mFilePath is still null.
		spinnerEffect.setSelection(0);
		spinnerEffect.setOnItemSelectedListener(this);

		LinearLayout horizontalEffect = (LinearLayout) findViewById(R.id.horizontal_effect);
		// Icons are matched to the effect names by position, so entry ix of effect_drawable is the
		// icon for entry ix of effect.
		TypedArray tArrayEffect = getResources().obtainTypedArray(
				R.array.effect_drawable);

		String[] arrEffect = getResources().getStringArray(R.array.effect);
		for (int ix = 0; ix < arrEffect.length; ix++) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View listItem = inflater.inflate(R.layout.horizontal_item, null,
					false);

			ImageButton imgFilter = (ImageButton) listItem
					.findViewById(R.id.imgFilter);
			imgFilter.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imgFilter.setBackgroundResource(tArrayEffect.getResourceId(ix, 0));
			// The tag holds the effect index, and the click passes it to onFiltering. Button ix
			// and spinner item ix therefore run the same filter.
			imgFilter.setTag(ix);
			imgFilter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onFiltering((Integer) v.getTag());
				}
			});

			TextView filterTxt = (TextView) listItem
					.findViewById(R.id.txtFilter);
			filterTxt.setText(arrEffect[ix]);
			filterTxt.setSelected(true);
			horizontalEffect.addView(listItem);
		}

		ImageButton btnRotate = (ImageButton) this
				.findViewById(R.id.btnRotate);
		btnRotate.setVisibility(View.GONE);

		int[] piArrBtn = { R.id.btnCenter, R.id.btnDelete, R.id.btnRemove,
				R.id.btnCopy, R.id.btnAccept };
		for (int ix = 0; ix < piArrBtn.length; ix++) {
			this.findViewById(piArrBtn[ix]).setVisibility(View.VISIBLE);
		}

		// Wires touch and gesture handling to PinchImageView1, so taps work before any layer is
		// added.
		setOnTouchListenerPinchImageView();
	}

	// Restyles the spinner's first TextView child and then runs the chosen filter. The adapter
	// comparison limits filtering to the effect spinner; with no image loaded nothing happens.
	@Override
	public void onItemSelected(final AdapterView<?> parent, View node,
			final int position, long id) {
		if (mFilePath == null) {
			return;
		}

		try {
			int cnt = parent.getChildCount();
			for (int ix = 0; ix < cnt; ix++) {
				View tn = parent.getChildAt(ix);
				if (tn instanceof TextView) {
					TextView tx = (TextView) tn;
					tx.setGravity(Gravity.CENTER);
					tx.setTextColor(Color.BLACK);
					tx.setSingleLine(true);
					tx.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					tx.setTypeface(null, Typeface.NORMAL);
					// Stops after the first TextView, so only that child is restyled.
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Spinner spinnerEffect = (Spinner) findViewById(R.id.spinner_effect);
		if (spinnerEffect.getAdapter() == parent.getAdapter()) {
			onFiltering(position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	// Rebuilds mBitmapOut from mBitmapIn with the effect at position and hides the share button.
	// Position 0 means the original and runs synchronously. Any other position runs
	// BitmapFilter.changeStyle on a new thread, then on the UI thread shows the result while
	// keeping the layer's scale, rotation and focus. A null result falls back to position 0 with a
	// toast.
	@SuppressLint("DefaultLocale")
	private void onFiltering(final int position) {
		ImageButton save = (ImageButton) findViewById(R.id.btnShare);
		save.setVisibility(View.GONE);

		if (mBitmapIn == null) {
			return;
		}

		// The old output is released before any new one is made, so only one filtered bitmap is
		// held.
		ImageUtil.clearBitmap(mBitmapOut);
		mBitmapOut = null;

		if (position == 0) {
			// The layer shows mBitmapIn itself, while mBitmapOut is set from ImageUtil.copyBitmap
			// rather than to the same reference.
			setImageBitmap(mBitmapIn);
			mBitmapOut = ImageUtil.copyBitmap(this, mBitmapIn);
		} else {
			// PROCESS_START and PROCESS_END on m_CommonHandler bracket background work; each path
			// that sends PROCESS_START also sends PROCESS_END when the work ends, after a 100 ms delay.
			m_CommonHandler.sendMessageDelayed(
					Message.obtain(m_CommonHandler, PROCESS_START),
					100);

			new Thread(new Runnable() {
				@Override
				public void run() {
					mBitmapOut = BitmapFilter.changeStyle(EditorActivity.this,
							mBitmapIn, position, false);
					// When changeStyle returns its input object, a copy is taken so that
					// mBitmapOut and mBitmapIn are never the same reference. Clearing one later
					// cannot then free the other.
					if (mBitmapOut == mBitmapIn) {
						mBitmapOut = ImageUtil.copyBitmap(EditorActivity.this, mBitmapIn);
					}
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try {
								if (mBitmapOut != null) {
									// false keeps the current layer and only swaps its bitmap,
									// restoring its transform.
									setPinchImageViewProperties(false);
								} else {
									// Calling again with 0 takes the synchronous branch and
									// restores the unfiltered image.
									onFiltering(0);
									Toast.makeText(EditorActivity.this,
											R.string.toast_msg_rs_runtime,
											Toast.LENGTH_SHORT).show();
								}

								m_CommonHandler.sendMessageDelayed(
										Message.obtain(m_CommonHandler,
												PROCESS_END), 100);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		}
	}

	// Returns the screen to the no-image state. Every added layer is destroyed and detached,
	// PinchImageView1 is cleared and made current again, the picker is dropped and both bitmaps
	// are released. Called from the delete button, from removeSuperView when a single layer
	// remains, and from onDestroy.
	protected void init() {
		if (pivArray != null && pivArray.size() > 0) {
			for (int ix = 0; ix < pivArray.size(); ix++) {
				PinchImageView piv = pivArray.get(ix);
				if (piv != null) {
					piv.onDestory();
					((FrameLayout) findViewById(R.id.areaAppend))
							.removeView(piv);
				}
			}
			pivArray.clear();
		}

		// The current layer is reset to the base view, so later actions target it.
		pinchImageView = (PinchImageView) findViewById(R.id.PinchImageView1);
		if (pinchImageView != null) {
			pinchImageView.onDestory();
			pinchImageView.setBackgroundColor(Color.TRANSPARENT);
			pinchImageView.setImageBitmap(null);
		}

		pickerDialog = null;
		mFilePath = null;

		ImageUtil.clearBitmap(mBitmapIn);
		ImageUtil.clearBitmap(mBitmapOut);

		mBitmapIn = null;
		mBitmapOut = null;
	}

	// Removes the topmost added layer. CollageActivity uses index 1, so it needs at least two
	// layers and never removes its last one. Other screens fall back to init when only one layer
	// is left. Example: with three layers, the third is destroyed, the second becomes current, and
	// both bitmaps are rebuilt from its mBitmap.
	protected void removeSuperView() {
		int index = 0;
		if (this instanceof CollageActivity) {
			index = 1;
		}

		if (pivArray != null && pivArray.size() > index) {
			if (pivArray.size() == 1) {
				init();
			} else {
				PinchImageView piv = pivArray.get(pivArray.size() - 1);
				if (piv != null) {
					piv.onDestory();
					((FrameLayout) findViewById(R.id.areaAppend))
							.removeView(piv);
					pivArray.remove(piv);
				}

				// Read after the removal, so this is the layer that was directly below the removed
				// one.
				PinchImageView pivOld = pivArray.get(pivArray.size() - 1);
				ImageUtil.clearBitmap(mBitmapIn);
				ImageUtil.clearBitmap(mBitmapOut);

				mBitmapIn = null;
				mBitmapOut = null;

				// Both bitmaps come from the layer's mBitmap through ImageUtil.copyBitmap; a null
				// mBitmap leaves both null.
				Bitmap bitmap = pivOld.mBitmap;
				if (bitmap != null) {
					mBitmapIn = ImageUtil.copyBitmap(this, bitmap);
					mBitmapOut = ImageUtil.copyBitmap(this, bitmap);
				}
				pinchImageView = pivOld;
			}
		}
	}

	// Dispatches every toolbar button by view id. The popup menu, the save completion and
	// onImageCropped also call it with a looked-up button to reuse a case.
	public void onClick(View v) {
		// The share button is hidden on every action until a save succeeds
		findViewById(R.id.btnShare).setVisibility(View.GONE);

		switch (v.getId()) {
		case R.id.btnOverflow:
			if (popupMenu != null) {
				popupMenu.dismiss();
				popupMenu.show();
			}
			break;
		case R.id.btnGallery:
			final String[] items = this.getResources().getStringArray(
					R.array.popup_rate_list);
			AlertDialog dlg = new AlertDialog.Builder(EditorActivity.this)
					.setTitle(R.string.popup_title_select_rate)
					.setItems(items, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Item 0 picks an image without cropping. Items 1 to 5 set the crop
							// aspect to 0 by 0, 1:1, 1:2, 2:1 or the display's width:height, and
							// then start the crop. Any other index keeps the previous aspect.
							if (which == 0) {
								selectBg("image/*", DialogUtil.PICK_IMAGE_FROM_ALBUM);
								return;
							}

							if (which == 1) {
								mCropParams.aspectX = 0;
								mCropParams.aspectY = 0;
							}
							if (which == 2) {
								mCropParams.aspectX = 1;
								mCropParams.aspectY = 1;
							}
							if (which == 3) {
								mCropParams.aspectX = 1;
								mCropParams.aspectY = 2;
							}
							if (which == 4) {
								mCropParams.aspectX = 2;
								mCropParams.aspectY = 1;
							}
							if (which == 5) {
								Point point = CommonUtils
										.getDisplaySize(EditorActivity.this);
								// For example, a 1080 by 1920 display gives aspect 1080:1920, a
								// crop shaped like the screen.
								mCropParams.aspectX = point.x;
								mCropParams.aspectY = point.y;
							}

							Intent intent = CropUtils
									.buildCropFromGalleryIntent(
											EditorActivity.this, mCropParams);
							startActivityForResult(intent, REQUEST_CROP);
						}
					}).setNegativeButton(R.string.btn_name_cancel, null)
					.create();
			dlg.show();
			break;
		case R.id.btnSave:
			int res_id = R.string.popup_msg_save_image;
			// WallpaperActivity may save without a loaded image. Every other screen needs a path
			// and a live mBitmapOut first.
			if (this instanceof WallpaperActivity) {
				res_id = R.string.popup_msg_save_bg;
			} else {
				if (mFilePath == null || mBitmapOut == null
						|| mBitmapOut.isRecycled()) {
					DialogUtil.showMsg(this, R.string.popup_msg_select_image,
							null);
					return;
				}
			}

			DialogUtil.showDialog(this, R.string.popup_title_noti, res_id,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							m_CommonHandler.sendMessageDelayed(
									Message.obtain(m_CommonHandler,
											PROCESS_START), 100);

							// The saved image is a drawing of the whole capture area, so
							// it includes every stacked view and the background color, not
							// only mBitmapOut. Views are drawn here, on the UI thread.
							FrameLayout capture = (FrameLayout) findViewById(R.id.areaCapture);
							final Bitmap saveBmp = ImageUtil.getDrawingBitmap(
									EditorActivity.this, capture);

							new Thread(new Runnable() {
								@Override
								public void run() {
									// onSave runs off the UI thread, on the bitmap already drawn
									// above.
									final boolean isDone = onSave(saveBmp);
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											if (isDone) {
												ImageButton btn = (ImageButton) findViewById(R.id.btnShare);
												// A successful save calls the share handler so the
												// share button's action runs with the new savePath,
												// then shows the button that the handler hid.
												EditorActivity.this.onClick(btn);
												btn.setVisibility(View.VISIBLE);
												AdmobUtils.showFullAdver(
														EditorActivity.this,
														true);
											} else {
												Toast.makeText(
														EditorActivity.this,
														R.string.toast_msg_save_fail,
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									});

									// saveBmp is released on the worker right after onSave; the UI
									// runnable reads only isDone.
									ImageUtil.clearBitmap(saveBmp);
									m_CommonHandler.sendMessageDelayed(
											Message.obtain(m_CommonHandler,
													PROCESS_END), 100);
								}
							}).start();
						}
					});
			break;
		case R.id.btnCenter:
			if (isCheckedImage() == false) {
				break;
			}

			if (pinchImageView != null) {
				pinchImageView.moveCenter();
				pinchImageView.setRotationEnabled(true);
			}
			break;
		case R.id.btnSensor:
			if (pivArray != null && pivArray.size() >= 2) {
				Toast.makeText(EditorActivity.this, R.string.toast_msg_sensor,
						Toast.LENGTH_SHORT).show();
				return;
			}

			// The button's selected state records the orientation: selected means landscape, so
			// each tap flips both.
			boolean isSelected = v.isSelected();
			v.setSelected(!isSelected);
			if (!isSelected) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			break;
		case R.id.btnCopy:
			if (isCheckedImage() == false) {
				break;
			}

			DialogUtil.showDialog(this, R.string.popup_title_noti,
					R.string.popup_msg_copy_image,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// true adds a new layer first, then shows mBitmapOut on it with the
							// previous layer's scale, rotation and focus. The copy therefore
							// starts exactly over the original.
							setPinchImageViewProperties(true);
							Toast.makeText(EditorActivity.this,
									R.string.toast_msg_copy_image,
									Toast.LENGTH_SHORT).show();
						}
					});
			break;
		case R.id.btnDelete:
			DialogUtil.showDialog(this, R.string.popup_title_noti,
					R.string.popup_msg_init,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							init();
						}
					});
			break;
		case R.id.btnAccept:
			if (isCheckedImage() == false) {
				break;
			}

			DialogUtil.showDialog(this, R.string.popup_title_noti,
					R.string.popup_msg_default_image,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Makes the filtered result the new base, so later filters apply on
							// top of it. If the copy returns null, the old base stays.
							Bitmap temp = ImageUtil.copyBitmap(
									EditorActivity.this, mBitmapOut);
							if (temp != null) {
								ImageUtil.clearBitmap(mBitmapIn);
								mBitmapIn = null;

								mBitmapIn = temp;
								Toast.makeText(EditorActivity.this,
										R.string.toast_msg_default_image,
										Toast.LENGTH_SHORT).show();
							}
						}
					});
			break;

		case R.id.btnRemove:
			DialogUtil.showDialog(this, R.string.popup_title_noti,
					R.string.popup_msg_remove,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							removeSuperView();
						}
					});
			break;
		case R.id.btnRotate:
		case R.id.btnRotation:
			if (isCheckedImage() == false) {
				break;
			}

			// Both bitmaps are turned by the same 90 degrees, so the base and the result keep
			// matching orientation. Each one is replaced only when the rotation returns a bitmap.
			Bitmap in = RotateFilter.changeToRotate(mBitmapIn, 90);
			if (in != null) {
				ImageUtil.clearBitmap(mBitmapIn);
				mBitmapIn = null;

				mBitmapIn = in;
			}
			Bitmap bitmap = RotateFilter.changeToRotate(mBitmapOut, 90);
			if (bitmap != null) {
				ImageUtil.clearBitmap(mBitmapOut);
				mBitmapOut = null;

				mBitmapOut = bitmap;
				setImageBitmap(mBitmapOut);
			}
			break;
		case R.id.btnColor:
			// With no image, the picker opens directly. Otherwise the user chooses between
			// sampling a color from mBitmapOut (item 0) and the picker. The picker starts from the
			// last picked color, or black if there is none.
			if (mBitmapOut == null || mBitmapOut.isRecycled()) {
				selectColor((pickerDialog != null) ? pickerDialog.getColor()
						: Color.BLACK);
				break;
			}

			final String[] colors = getResources().getStringArray(
					R.array.color);
			new AlertDialog.Builder(EditorActivity.this)
					.setTitle(R.string.popup_title_select_menu)
					.setItems(colors, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								pickupColor(mBitmapOut);
							} else {
								int color = (pickerDialog != null) ? pickerDialog
										.getColor() : Color.BLACK;
								selectColor(color);
							}
						}
					}).setNegativeButton(R.string.btn_name_cancel, null).show();
			break;
		case R.id.btnShare:
			// Nothing is shared while savePath is null.
			if (savePath != null) {
				CommonUtils.sendMediaFile(EditorActivity.this, "image/*",
						new String[] { savePath });
			}
			break;
		}
	}

	// Returns true only when a path is set, a current layer exists and at least one layer has been
	// added; otherwise it shows the select-image message. PinchImageView1 alone therefore counts
	// as no image.
	private boolean isCheckedImage() {
		if (mFilePath == null || pinchImageView == null || pivArray == null
				|| pivArray.size() <= 0) {
			DialogUtil.showMsg(EditorActivity.this, R.string.popup_msg_select_image, null);
			return false;
		}

		return true;
	}

	// Puts mBitmapOut on the current layer, or on a new one when isAdd, keeping the previous
	// layer's scale, rotation and focus. These are read before addPinchImageView changes
	// pinchImageView. The view stays invisible while the bitmap changes. The saved values are
	// written back in a runnable posted to m_CommonHandler, which then calls onTouch(null, null)
	// and shows the view again.
	private void setPinchImageViewProperties(boolean isAdd) {
		final float preScaleFactor = pinchImageView.mScaleFactor;
		final float preRotationDegrees = pinchImageView.mRotationDegrees;
		final float preFocusX = pinchImageView.mFocusX, preFocusY = pinchImageView.mFocusY;

		if (isAdd) {
			addPinchImageView();
		}

		pinchImageView.setVisibility(View.INVISIBLE);
		setImageBitmap(mBitmapOut);

		m_CommonHandler.post(new Runnable() {
			public void run() {
				pinchImageView.mScaleFactor = preScaleFactor;
				pinchImageView.mRotationDegrees = preRotationDegrees;

				pinchImageView.mFocusX = preFocusX;
				pinchImageView.mFocusY = preFocusY;

				pinchImageView.onTouch(null, null);
				pinchImageView.setVisibility(View.VISIBLE);
			}
		});
	}

	// Handles only gallery picks made without cropping, and only when the result is OK. Other
	// request codes are left to super.onActivityResult.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}

		if (requestCode == DialogUtil.PICK_IMAGE_FROM_ALBUM) {
			m_CommonHandler
					.sendMessageDelayed(
							Message.obtain(m_CommonHandler,
									PROCESS_START), 100);

			ImageWorker worker = new ImageWorker(this, null, requestCode,
					data, new ImageWorker.OnImageWorkerListener() {
						@SuppressLint("DefaultLocale")
						public void OnProcessDone(Bitmap bitmap,
								String filename) {
							// Cleared before the result is checked, so a failed load leaves no
							// path.
							mFilePath = null;

							if (filename == null) {
								m_CommonHandler.sendMessageDelayed(
										Message.obtain(m_CommonHandler,
												PROCESS_END), 100);
								return;
							}

							// A filename starting with http in any case is not loaded. The bitmap
							// is released and the link is opened in a viewer after a toast.
							if (filename.toLowerCase().startsWith("http")) {
								ImageUtil.clearBitmap(bitmap);
								m_CommonHandler.sendMessageDelayed(
										Message.obtain(m_CommonHandler,
												PROCESS_END), 100);
								Toast.makeText(EditorActivity.this,
										R.string.toast_msg_download_image,
										Toast.LENGTH_LONG).show();

								Uri uri = Uri.parse(filename);
								Intent intent = new Intent(Intent.ACTION_VIEW,
										uri);
								startActivity(intent);
								return;
							}

							// Each successful pick becomes a new top layer. setImageBitmap(bitmap,
							// filename) then resets both bitmaps from it.
							addPinchImageView();
							setImageBitmap(bitmap, filename);
							m_CommonHandler.sendMessageDelayed(
									Message.obtain(m_CommonHandler,
											PROCESS_END), 100);
						}
					});
			worker.execute();
		}
	}

	// Inflates a new layer that can be moved, scaled and rotated, adds it on top of the append
	// area and to pivArray, makes it current and wires its touch handling. Callers set its bitmap
	// afterwards.
	protected void addPinchImageView() {
		FrameLayout layout = (FrameLayout) findViewById(R.id.areaAppend);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pinchImageView = (PinchImageView) inflater.inflate(R.layout.image_view_item, null, false);
		pinchImageView.setMoveEnabled(true);
		pinchImageView.setScaleEnabled(true);
		pinchImageView.setRotationEnabled(true);
		if (pinchImageView != null) {
			layout.addView(pinchImageView);
			pivArray.add(pinchImageView);
		}

		setOnTouchListenerPinchImageView();
	}

	// Raw touches reach the layer's own handling only once an image is loaded, but the
	// GestureDetector always sees them. A single tap toggles the two toolbars and a double tap
	// reshows mBitmapOut. Returning true keeps the whole gesture on this view.
	@SuppressLint("ClickableViewAccessibility")
	private void setOnTouchListenerPinchImageView() {
		if (pinchImageView == null) {
			return;
		}

		final GestureDetector gd = new GestureDetector(EditorActivity.this,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						if (mFilePath != null) {
							int[] resId = { R.id.btnLayout, R.id.btmLayout };
							for (int ix = 0; ix < resId.length; ix++) {
								ViewGroup vg = (ViewGroup) findViewById(resId[ix]);
								// Each bar is flipped on its own, so two bars that start in
								// different states stay opposite.
								if (vg.getVisibility() == View.VISIBLE) {
									vg.setVisibility(View.GONE);
								} else {
									vg.setVisibility(View.VISIBLE);
								}
							}
						}
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						setImageBitmap(mBitmapOut);
						return true;
					}
				});

		pinchImageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mFilePath != null) {
					pinchImageView.onTouch(pinchImageView, event);
				}
				gd.onTouchEvent(event);
				return true;
			}
		});
		pinchImageView.setRotationEnabled(true);
	}

	// Returns the same object the gallery dialog updates, so a crop uses the aspect just chosen.
	@Override
	public CropConfig getCropConfig() {
		return mCropParams;
	}

	@Override
	public void onImageCanceled() {
	}

	@Override
	public void onImageFailed(String msg) {
	}

	// When saved is true, the crop output at uri is decoded into a new top layer and the file is
	// then deleted. When saved is false, the path is passed to MediaScanUtils, the share handler
	// runs with the current savePath, and a saved toast shows.
	@Override
	public void onImageCropped(Uri uri, boolean saved) {
		if (saved) {
			addPinchImageView();

			String path = uri.getPath();
			setImageBitmap(CropUtils.decodeUriAsBitmap(this, uri), path);

			// Deleted only after setImageBitmap has been given the bitmap decoded from it.
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
		} else {
			new MediaScanUtils(getApplicationContext(), uri.getPath(), null);
			onClick(findViewById(R.id.btnShare));
			Toast.makeText(EditorActivity.this, R.string.toast_msg_save,
					Toast.LENGTH_SHORT).show();
		}
	}

	// Wallpaper screens just reshow mBitmapOut. Other screens first stretch the capture and append
	// areas to match their parent and hide them. After 500 ms, they size both areas to the current
	// layer's image width and height and show them, so the drawn capture area matches the shown
	// image.
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this instanceof WallpaperActivity) {
			m_CommonHandler.post(new Runnable() {
				@Override
				public void run() {
					setImageBitmap(mBitmapOut);
				}
			});
		} else {
			m_CommonHandler.post(new Runnable() {
				@Override
				public void run() {
					int[] resId = { R.id.areaCapture, R.id.areaAppend };
					for (int ix = 0; ix < resId.length; ix++) {
						FrameLayout a = (FrameLayout) findViewById(resId[ix]);
						FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) a
								.getLayoutParams();
						p.width = FrameLayout.LayoutParams.MATCH_PARENT;
						p.height = FrameLayout.LayoutParams.MATCH_PARENT;
						a.setLayoutParams(p);
						a.setVisibility(View.INVISIBLE);
					}
					setImageBitmap(mBitmapOut);
				}
			});
			m_CommonHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					int[] resId = { R.id.areaCapture, R.id.areaAppend };
					for (int ix = 0; ix < resId.length; ix++) {
						FrameLayout a = (FrameLayout) findViewById(resId[ix]);
						FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) a
								.getLayoutParams();
						p.width = pinchImageView.getImageWidth();
						p.height = pinchImageView.getImageHeight();
						a.setLayoutParams(p);
						a.setVisibility(View.VISIBLE);
					}
					setImageBitmap(mBitmapOut);
				}
			}, 500);
		}
	}

	@Override
	public void onDestroy() {
		// Layers and bitmaps are released before the base class tears down.
		init();
		super.onDestroy();
	}

	// Only changes what the current layer shows; mBitmapIn and mBitmapOut are untouched, and a
	// null layer makes this a no-op.
	protected void setImageBitmap(Bitmap bitmap) {
		if (pinchImageView != null) {
			pinchImageView.setImageBitmap(bitmap);
		}
	}

	// Replaces both bitmaps from a newly loaded image: the old ones are released, mBitmapIn takes
	// in, and mBitmapOut is set from ImageUtil.copyBitmap of it. A null in leaves mFilePath
	// unchanged and shows the toast_msg_out_of_memory toast. The view is set either way.
	protected void setImageBitmap(Bitmap in, String path) {
		ImageUtil.clearBitmap(mBitmapIn);
		ImageUtil.clearBitmap(mBitmapOut);

		mBitmapIn = null;
		mBitmapOut = null;

		mBitmapIn = in;
		mBitmapOut = ImageUtil.copyBitmap(this, in);

		if (mBitmapIn == null) {
			Toast.makeText(this, R.string.toast_msg_out_of_memory,
					Toast.LENGTH_SHORT).show();
		} else {
			mFilePath = path;
		}

		setImageBitmap(mBitmapIn);
	}

	// Opens a color picker starting at color and keeps it in pickerDialog. On confirm, the
	// picker's current color becomes the background of PinchImageView1, not of the current layer.
	protected void selectColor(int color) {
		pickerDialog = DialogUtil.showColorPicker(this, color,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((PinchImageView) findViewById(R.id.PinchImageView1))
								.setBackgroundColor(pickerDialog.getColor());
					}
				});
	}

	// Shows bitmap in a dialog. Lifting a finger samples the pixel at that point from the image
	// view's drawing cache, reopens the picker at that color and closes the dialog. Coordinates
	// are view coordinates, so the color comes from the image as drawn in the view, not from
	// bitmap's own pixel grid.
	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	protected void pickupColor(Bitmap bitmap) {
		if (bitmap == null) {
			DialogUtil.showDialog(EditorActivity.this,
					R.string.popup_title_noti, R.string.popup_msg_select_image);
			return;
		}

		final AlertDialog dialog = new AlertDialog.Builder(EditorActivity.this)
				.setTitle(R.string.popup_title_select_bg)
				.setNegativeButton(R.string.btn_name_cancel, null).create();

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.show_image, null);
		ImageView imageView = (ImageView) v.findViewById(R.id.show_image);
		imageView.setImageBitmap(bitmap);
		imageView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int currentX = (int) event.getX();
				final int currentY = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					try {
						ImageView imageView = (ImageView) v;
						imageView.buildDrawingCache();
						Bitmap bmp = imageView.getDrawingCache();
						if (currentX <= bmp.getWidth()
								&& currentY <= bmp.getHeight()) {
							int color = bmp.getPixel(currentX, currentY);
							selectColor(color);
							dialog.dismiss();

							if (bmp != null && !bmp.isRecycled()) {
								bmp.recycle();
								bmp = null;
								System.gc();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return true;
			}
		});
		dialog.setView(v, 0, 0, 0, 0);
		dialog.show();
	}

	// Launches the installed app with packageName, with a toast if it has no launch intent. If the
	// app is not installed, it opens the package's details page through the market scheme and only
	// logs when no app handles that link. The whole installed list is scanned on each call.
	protected void goSimpleWallpaper(String packageName) {
		List<ApplicationInfo> packages;
		PackageManager pm;

		pm = getPackageManager();
		packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

		for (ApplicationInfo packageInfo : packages) {
			if (packageInfo.packageName.equals(packageName)) {
				Intent StartIntent = getPackageManager()
						.getLaunchIntentForPackage(packageInfo.packageName);
				if (StartIntent != null) {
					StartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(StartIntent);
				} else {
					Toast.makeText(EditorActivity.this, "Could not launch",
							Toast.LENGTH_SHORT).show();
				}
				return;
			}
		}

		String url = "market://details?id=" + packageName;
		Uri uri = Uri.parse(url);
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	// Decodes a drawable resource scaled for the screen. The first pass reads only its bounds,
	// calculateInSampleSize picks a sample size against the display size, and the second pass
	// decodes with it. For example, a sample size of 4 decodes a 4000 by 3000 image as 1000 by
	// 750.
	protected Bitmap loadBitmap(int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), resId, opt);

		Point point = CommonUtils.getDisplaySize(EditorActivity.this);
		opt.inSampleSize = ImageUtil.calculateInSampleSize(opt, point.x,
				point.y);
		opt.inJustDecodeBounds = false;

		return BitmapFactory.decodeResource(getResources(), resId, opt);
	}
}
