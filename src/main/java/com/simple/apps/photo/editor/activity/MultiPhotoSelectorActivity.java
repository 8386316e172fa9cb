/*
 * Lists the device's images from the media store in a grid, lets the user filter them by parent
 * folder, check some, and then delete, share or open them. onCreate loads every image row and its
 * thumbnail on a worker thread, builds a sorted folder list, and then sets up the grid and the
 * folder spinner through m_CommonHandler. Choosing a spinner entry calls search, which rebuilds
 * tempList (the shown subset) from infoList (all loaded images). setChecked keeps the isChecked
 * flag on each ImageInfo and the selectedList in step. The discard menu item decides whether
 * removable storage needs tree access before delete removes files on another thread and refreshes
 * the grid.
 */
package com.simple.apps.photo.editor.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.support.v4.content.FileProvider;
import android.support.v4.provider.DocumentFile;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.simple.apps.photo.editor.R;
import com.simple.apps.photo.editor.adapter.ImageAdapter;
import com.simple.apps.photo.editor.contents.ImageInfo;
import com.simple.apps.photo.editor.utils.AdmobUtils;
import com.simple.apps.photo.editor.utils.CommonUtils;
import com.simple.apps.photo.editor.utils.DialogUtil;
import com.simple.apps.photo.editor.utils.DocumentUtil;
import com.simple.apps.photo.editor.utils.MediaScanUtils;
import com.simple.apps.photo.editor.utils.SoundSearcher;
import com.simple.apps.photo.editor.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

public class MultiPhotoSelectorActivity extends CommonActivity {
	public static final String KEY_MULTI_IMAGES = "KEY_MULTI_IMAGES";
	/**
	 * When this extra is true, onCreate keeps only files whose extension is GIF.
	 */
	public static final String EXTRA_HAS_GIF = "EXTRA_HAS_GIF";

	/**
	 * infoList holds every loaded image that has not been deleted. tempList is the subset the grid
	 * currently shows. selectedList holds the entries checked through setChecked. An item click
	 * indexes tempList when it has items and infoList otherwise.
	 */
	private ArrayList<ImageInfo> infoList, selectedList,tempList;
	private ImageAdapter adapter;
	private ArrayList<String> folders;
	/**
	 * Name of the folder the grid is filtered by. It is set to an empty string when the spinner is
	 * on its first "all" entry.
	 */
	private String folderStr ="";
	private boolean hasAllChecked;
	private boolean hasGIF = false;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.image_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int menuId = item.getItemId();
		if (menuId == android.R.id.home) {
			finish();
			return true;
		} else if (menuId == R.id.menu_discard) {
			// Nothing happens unless the grid has been built and at least one image is selected.
			if (adapter != null && selectedList != null && selectedList.size() > 0) {
				if (CommonUtils.hasLolliPop()) {
					String[] storageList = StorageUtil.getStorageDirectories(this);
					String extPath = null;

					// Find the first storage that is neither writable nor the primary external storage
					for (String path : storageList) {
						File storageFile = new File(path);
						String fPath = storageFile.getAbsolutePath();
						String ext = Environment.getExternalStorageDirectory().getAbsolutePath();
						// Because && binds tighter than ||, a path is skipped when it is the
						// primary storage, or when it is writable and setWritable succeeds. Only
						// the first path that is not skipped becomes extPath.
						if (storageFile.canWrite() && storageFile.setWritable(true, true) || fPath.equalsIgnoreCase(ext)) {
						} else {
							extPath = fPath;
							break;
						}
					}
					if (extPath != null) {
						for (ImageInfo info : selectedList) {
							String filePath = info.getImagePath();
							// Only the first selected image under extPath matters. The method then
							// returns, so at most one dialog is shown and the plain delete(null)
							// below is not reached.
							if (filePath.startsWith(extPath)) {
								if (DocumentUtil.getTreeUri(this) == null) {
									final String externalPath = extPath;
									// Without a stored tree URI the user is asked first. The
									// positive choice deletes anyway, passing the storage root.
									// The negative choice opens the directory picker so that tree
									// access can be granted.
									confirm(String.format(Locale.US, getString(R.string.popup_msg_external_folder), extPath), new DialogInterface.OnClickListener() {
										@Override public void onClick(DialogInterface dialog, int which) {
											delete(externalPath);
										}
									}, new DialogInterface.OnClickListener() {
										@TargetApi(Build.VERSION_CODES.LOLLIPOP)
										@Override
										public void onClick(DialogInterface dialog, int which) {
											DocumentUtil.performDirectorySearch(MultiPhotoSelectorActivity.this);
										}
									});
								} else {
									delete(extPath);
								}
								return true;
							}
						}
					}
				}
				// Reached when no selected file lies on removable storage, or on versions before
				// Lollipop. Passing null means there is no storage root to strip from paths.
				delete(null);
			}
			return true;
		} else if (menuId == R.id.menu_file_share) {
			ArrayList<String> pathList = new ArrayList<String>();
			// Only entries still marked checked are shared. If none are, no share intent is sent.
			if (selectedList != null && selectedList.size() > 0) {
				for (ImageInfo info : selectedList) {
					if(info.isChecked()) {
						pathList.add(info.getImagePath());
					}
				}
			}
			if (pathList.size() > 0) {
				CommonUtils.sendMediaFile(this, "image/*", pathList.toArray(new String[pathList.size()]));
			}
			return true;
		} else if (menuId == R.id.menu_image_editor) {
			goSimpleApps("com.simple.apps.photo.resizer");
			return true;
		} else if (menuId == R.id.menu_share) {
			// The app name has its line breaks replaced by spaces and is followed by the store
			// link built from this package name.
			String message = String.format("[%s]\n" + "https://play.google.com/store/apps/details?id=%s", getResources().getString(R.string.app_name).replace("\n", " "), getPackageName());
			CommonUtils.sendMessage(this, message);
			return true;
		} else if (menuId == R.id.menu_more_apps) {
			try {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:ExamplePublisher"));
				startActivity(browserIntent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Asks for confirmation, then deletes every checked entry of infoList on a worker thread.
	 * externalPath is the removable storage root that is stripped from each file path to form a
	 * path relative to the granted tree. The tree URI is read once, before the dialog shows.
	 */
	private void delete(final String externalPath) {
		final Uri treeUri = DocumentUtil.getTreeUri(this);
		DialogUtil.showDialog(this, R.string.popup_title_noti, R.string.popup_msg_discard, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// PROCESS_START goes to the handler before the worker thread starts. PROCESS_END
				// goes after it finishes, both with a 100 ms delay.
				m_CommonHandler.sendMessageDelayed(Message.obtain(m_CommonHandler, PROCESS_START), 100);
				new Thread(new Runnable() {
					@Override public void run() {
						if (infoList != null && infoList.size() > 0) {
							ArrayList<ImageInfo> tempList = new ArrayList<ImageInfo>();
							boolean hasChecked = false;

							for (ImageInfo info : infoList) {
								if (info.isChecked()) {
									// Starts as true, so a checked entry whose file no longer
									// exists counts as deleted and is dropped from the list.
									boolean result = true;
									String filePath = info.getImagePath();

									File targetFile = new File(filePath);
									if (targetFile.exists()) {
										result = targetFile.delete();

										// Fall back to the storage access framework for removable storage
										if (CommonUtils.hasLolliPop() && !result && treeUri != null) {
											try {
												String sdcard_uuid = CommonUtils.getSDCARD_UUID(MultiPhotoSelectorActivity.this, treeUri);
												// For example, with externalPath "/storage/X", the
												// file "/storage/X/DCIM/a.jpg" becomes
												// "/DCIM/a.jpg". That is then joined to the volume
												// id with a colon to form the document id.
												String docFile = filePath.replace(externalPath, "");
												Uri fileUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, sdcard_uuid + ":" + docFile);
												result = DocumentsContract.deleteDocument(getContentResolver(), fileUri);
											} catch (Exception e) {
												e.printStackTrace();
											}

											// As a second fallback, the tree is walked one path
											// segment at a time, moving into the child whose name
											// matches. Empty segments, such as the one before the
											// leading slash, are skipped. If a segment is missing,
											// pickedDir stays on the last matched folder, and the
											// isFile check keeps that folder from being deleted.
											if (!result) {
												try {
													DocumentFile pickedDir = DocumentFile.fromTreeUri(MultiPhotoSelectorActivity.this, treeUri);
													String[] split = filePath.replace(externalPath, "").split("/");

													for (int i = 0; i < split.length; i++) {
														String fileName = split[i];
														if (!"".equals(fileName)) {
															for (DocumentFile file : pickedDir.listFiles()) {
																if (fileName.equals(file.getName())) {
																	pickedDir = file;
																	break;
																}
															}
														}
													}

													if (pickedDir.isFile()) {
														result = pickedDir.delete();
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
									}

									// A deleted image leaves selectedList by id and is removed
									// from the media store. A failed one stays in the list, still
									// checked.
									if (result) {
										for (ImageInfo selectInfo : selectedList) {
											if (selectInfo.getId() == info.getId()) {
												selectedList.remove(selectInfo);
												break;
											}
										}
										MediaScanUtils.deleteImageScan(MultiPhotoSelectorActivity.this, new String[] { filePath });
										hasChecked = true;
									} else {
										tempList.add(info);
									}
								} else {
									tempList.add(info);
								}
							}
							// infoList now holds only unchecked entries and failed deletions, in
							// their original order.
							infoList = tempList;

							final boolean finalHasChecked = hasChecked;
							runOnUiThread(new Runnable() {
								@Override public void run() {
									// Refilters with the current folder and reuses the existing
									// adapter, but only if something was actually removed.
									if (finalHasChecked) {
										search("", true);
									}
									m_CommonHandler.sendMessageDelayed(Message.obtain(m_CommonHandler, PROCESS_END), 100);
								}
							});
						}
					}
				}).start();
			}
		}, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fr_image_grid);

		Toolbar toolBar = findViewById(R.id.toolBar);
		toolBar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_48dp);
		setSupportActionBar(toolBar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);

		Intent intent = getIntent();
		if (intent != null) {
			hasGIF = intent.getBooleanExtra(EXTRA_HAS_GIF, false);
		}

		infoList = new ArrayList<>();
		tempList = new ArrayList<>();
		selectedList = new ArrayList<>();
		folders = new ArrayList<>();

		new Thread(new Runnable() {
			@Override
			public void run() {
				String[] imageProjection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,MediaStore.Images.Media.SIZE, MediaColumns.MIME_TYPE };
				// Rows come newest first by date taken. The cursor position is stored as each
				// image's index, and search later renumbers it.
				Cursor query = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
				if (query != null) {
					for (int i = 0; i < query.getCount(); i++) {
						if (query.moveToPosition(i)) {
							ImageInfo info = new ImageInfo();
							info.setIndex(i);
							info.setId(query.getInt(query.getColumnIndex(MediaStore.Images.Media._ID)));
							String imagePath = query.getString(query.getColumnIndex(MediaStore.Images.Media.DATA));
							info.setImagePath(imagePath);
							// Rows with no file path are dropped. In GIF mode, non-GIF files are
							// dropped too. The parent folder name of each kept image is collected
							// for the spinner.
							if (imagePath != null && (!hasGIF || isExistType(imagePath, "GIF"))) {
								info.setFileSize(query.getLong(query.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)));
								infoList.add(info);
								try {
									File file = new File(imagePath);
									File folder = file.getParentFile();
									if (folder != null) {
										folders.add(folder.getName());
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}

				if (query != null) {
					query.close();
				}
				// Duplicate names are removed through a HashSet and the rest are sorted
				// alphabetically. The "all" entry is inserted at position 0, which the spinner
				// handler treats as no folder filter.
				folders = new ArrayList<String>(new HashSet<String>(folders));
				Collections.sort(folders);
				folders.add(0, getString(R.string.spinner_name_all));

				ContentResolver crThumb = MultiPhotoSelectorActivity.this.getContentResolver();

				String[] thumProjection = { MediaStore.Images.Thumbnails.DATA, MediaStore.Images.Thumbnails.IMAGE_ID };
				// Each thumbnail row is matched to an image by id with a linear scan of infoList.
				// Thumbnails for images that were filtered out match nothing and are ignored.
				query = crThumb.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumProjection, null, null, MediaStore.Images.Thumbnails.IMAGE_ID + " DESC");
				if (query != null) {
					for (int i = 0; i < query.getCount(); i++) {
						if (query.moveToPosition(i)) {
							int imageId = query.getInt(query.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID));
							for (int j = 0; j < infoList.size(); j++) {
								ImageInfo info = infoList.get(j);
								if (imageId == info.getId()) {
									String imagePath = query.getString(query.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
									info.setThumbPath(imagePath);
									break;
								}
							}
						}
					}
				}

				if (query != null) {
					query.close();
				}

				// View setup runs only after both cursors are read and closed, so the grid first
				// wraps the complete infoList.
				m_CommonHandler.post(new Runnable() {
					public void run() {
						try {
							GridView gridView = findViewById(R.id.grid);
							gridView.setAdapter(adapter = new ImageAdapter(MultiPhotoSelectorActivity.this, infoList));
							gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false));
							gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
									ArrayList<ImageInfo> imageList = infoList;
									if (tempList != null && tempList.size() > 0) {
										imageList = tempList;
									}

									ImageInfo info = imageList.get(pos);
									if (info != null) {
										try {
											File imageFile = new File(info.getImagePath());
											Intent intent = new Intent();
											intent.setAction(Intent.ACTION_VIEW);
											if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
												Uri imageUri = FileProvider.getUriForFile(getApplicationContext(), CommonUtils.FILE_PROVIDER_AUTHORITY, imageFile);
												intent.setDataAndType(imageUri, "image/*");
												intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
											} else {
												intent.setDataAndType(Uri.fromFile(imageFile), "image/*");
											}
											startActivity(intent);
										} catch (ActivityNotFoundException e) {
											e.printStackTrace();
										}
									}
								}
							});

							Spinner spinner = findViewById(R.id.spinner_folder);

							// The white popup background is applied only from Jelly Bean up to,
							// but not including, Lollipop.
							if(!CommonUtils.hasLolliPop() && CommonUtils.hasJellyBean()) {
								spinner.setPopupBackgroundDrawable(new ColorDrawable(Color.WHITE));
							}
							// This local adapter shadows the grid adapter field and only feeds
							// folder names to the spinner.
							ArrayAdapter	adapter	= new ArrayAdapter(MultiPhotoSelectorActivity.this, android.R.layout.simple_spinner_item, folders);
							adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spinner.setAdapter(adapter);
							spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
									try {
										// Styles the first TextView child of the spinner, which
										// shows the selected folder: centred, white, bold and on
										// one marquee line.
										int childCount = parent.getChildCount();
										for(int i = 0; i < childCount; i++) {
											View child = parent.getChildAt(i);
											if(child instanceof TextView) {
												TextView tempView = (TextView) child;
												tempView.setGravity(Gravity.CENTER);
												tempView.setTextColor(Color.WHITE);
												tempView.setSingleLine(true);
												tempView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
												tempView.setTypeface(null, Typeface.BOLD);
												break;
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

									folderStr = folders.get(position);
									if (position == 0) {
										folderStr = "";
									}
									search("", false);
								}

								@Override
								public void onNothingSelected(AdapterView<?> parent) {

								}
							});
							// Selects the "all" entry so the listener filters the grid with an
							// empty folder name.
							spinner.setSelection(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Rebuilds tempList from infoList and renumbers every entry's index to its position in
	 * infoList. With isRefresh true, the current adapter is given the new list. Otherwise a new
	 * ImageAdapter over tempList replaces the one on the grid. Before the grid exists, adapter is
	 * null and only tempList is rebuilt.
	 */
	private void search(String query,boolean isRefresh) {
		Spinner spinner = findViewById(R.id.spinner_folder);

		if(tempList == null) {
			tempList = new ArrayList<>();
		}
		tempList.clear();

		if (infoList != null && infoList.size() > 0) {
			for (int index = 0; index < infoList.size(); index++) {
				ImageInfo info = infoList.get(index);
				info.setIndex(index);

				// Every image is kept only when the spinner is on "all" and the query is empty.
				// Otherwise the parent folder name must equal folderStr exactly, and the file name
				// must match the query through SoundSearcher, with both compared in lower case.
				if (!(spinner.getSelectedItemPosition() == 0 && query.length() == 0)) {
					String imagePath = info.getImagePath();
					if (imagePath != null) {
						File file = new File(imagePath);
						File folder = file.getParentFile();
						if (folder != null && folder.getName().equals(folderStr)) {
							String q = query.toString();
							String fileName = new File(imagePath).getName();
							if (fileName == null) {
								fileName = q.toLowerCase();
							}

							if (SoundSearcher.matchString(fileName.toLowerCase(), q.toLowerCase())) {
								tempList.add(info);
							}
						}
					}
				} else {
					tempList.add(info);
				}
			}
		}
		if (adapter != null) {
			if (isRefresh) {
				adapter.setInfoList(tempList);
			} else {
				GridView gridView = findViewById(R.id.grid);
				gridView.setAdapter(adapter = new ImageAdapter(MultiPhotoSelectorActivity.this, tempList));
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sets the flag on the first infoList entry with this id. When checking, it appends that entry
	 * to selectedList. When unchecking, it removes the first selectedList entry with the same id.
	 * Ids not found in infoList change nothing.
	 */
	public void setChecked(int id, boolean checked) {
		if (infoList != null && infoList.size() > 0) {
			for (ImageInfo info : infoList) {
				if (info.getId() == id) {
					info.setChecked(checked);

					if(checked) {
						selectedList.add(info);
					} else {
						for(ImageInfo selectInfo: selectedList) {
							if(selectInfo.getId() == id) {
								selectedList.remove(selectInfo);
								break;
							}
						}
					}
					break;
				}
			}
		}
	}

	@Override
	public void onResume() {
		// The ad is set up before the superclass resume runs.
		AdmobUtils.makeAdver(this);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		if (adapter != null) {
			// Lets the grid adapter release its resources, but only if the grid was built before
			// the activity was destroyed.
			adapter.onDestory();
		}
		super.onDestroy();
	}

	/**
	 * Gets the extension from the file URI through MimeTypeMap, and compares it to type ignoring
	 * case. If that gives null, it takes the text after the last dot, or the whole path when there
	 * is no dot, since lastIndexOf returns -1. For example, "/p/cat.gif" with type "GIF" returns
	 * true.
	 */
	private boolean isExistType(String file, String type) {
		if (file != null) {
			String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(file)).toString());
			if (extension == null) {
				extension = file.substring(file.lastIndexOf(".") + 1, file.length());
			}

			if (extension != null && extension.equalsIgnoreCase(type)) {
				return true;
			}
		}
		return false;
	}
}
