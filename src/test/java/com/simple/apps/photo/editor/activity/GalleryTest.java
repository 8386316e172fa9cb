/*
 * Runs the photo picker activity under Robolectric against a fake media store serving three PNGs
 * written to the public Pictures folder, two under Trip and one under Home. setUp clears the
 * fake's static lists, writes the files, registers the provider and waits until the grid holds all
 * three, so each test starts from the same rows. The tests then drive the folder spinner, a tap on
 * a cell, check boxes and menu items, and read back the started intents, the files left on disk,
 * the paths the store was asked to delete and the stored tree uri.
 */
package com.simple.apps.photo.editor.activity;

import static com.simple.apps.photo.editor.activity.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.Spinner;

import com.simple.apps.photo.editor.R;
import com.simple.apps.photo.editor.utils.DocumentUtil;
import com.simple.apps.photo.editor.utils.StorageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The gallery's grid, folder filter, viewer, deletion, tree uri and sharing. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	/** The device's MediaStore: serves the image rows and records the deleted paths. */
	public static class FakeMedia extends ContentProvider {
		/**
		 * Static, so it outlives each test's provider instance; setUp must clear it before every
		 * test or files pile up across tests.
		 */
		static final List<File> files = new ArrayList<>();
		/**
		 * Collects the selection arguments of every delete call in arrival order, which is what
		 * the deletion test compares against.
		 */
		static final List<String> deleted = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// A uri whose path mentions thumbnails gets an empty cursor; otherwise the ids run
			// from 1, so file i in the list has id i + 1.
			for (int id = 1; id <= files.size() && !uri.getPath().contains("thumbnails"); id++) {
				File file = files.get(id - 1);
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					// Any column other than _ID, DATA and SIZE is filled with the file name, so
					// for a.png every other asked-for column reads a.png.
					row[i] = projection[i].equals(MediaStore.Images.Media._ID) ? id
							: projection[i].equals(MediaStore.Images.Media.DATA) ? file.getPath()
							: projection[i].equals(MediaStore.Images.Media.SIZE) ? file.length() : file.getName();
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// Records the arguments rather than the selection, and reports one row deleted
			// whatever was asked.
			deleted.addAll(Arrays.asList(args));
			return 1;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** The storage documents provider: every document is named by name. */
	public static class FakeDocuments extends FakeMedia {
		static String name;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// MatrixCursor rejects a row whose length differs from its column count, so this
			// answers only queries that ask for a single column.
			cursor.addRow(new Object[] { name });
			return cursor;
		}
	}

	private MultiPhotoSelectorActivity gallery;
	private GridView grid;

	@Before
	public void setUp() throws Exception {
		FakeMedia.files.clear();
		FakeMedia.deleted.clear();
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		for (String path : new String[] { "Trip/a.png", "Trip/b.png", "Home/c.png" }) {
			File file = new File(pictures, path);
			writePng(file, 8, 8);
			FakeMedia.files.add(file);
		}
		// Registered before the activity is built, so its first media query already reaches this
		// fake.
		Robolectric.setupContentProvider(FakeMedia.class, MediaStore.AUTHORITY);
		gallery = Robolectric.buildActivity(MultiPhotoSelectorActivity.class).setup().get();
		grid = gallery.findViewById(R.id.grid);
		// The grid fills after work that comes back through the main looper, hence the wait rather
		// than a direct check.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
	}

	/**
	 * Builds a fresh cell for the position and clicks its check box, so the checked state has to
	 * be kept by the adapter, not by the view.
	 */
	private void check(int position) {
		((CheckBox) grid.getAdapter().getView(position, null, grid).findViewById(R.id.check)).performClick();
	}

	@Test
	public void gridListsImagesFiltersByFolderAndOpensAViewer() {
		Spinner folders = gallery.findViewById(R.id.spinner_folder);
		// Home comes before Trip although Trip's files are first in the store.
		assertEquals(Arrays.asList(string(R.string.spinner_name_all), "Home", "Trip"),
				Arrays.asList(folders.getItemAtPosition(0), folders.getItemAtPosition(1), folders.getItemAtPosition(2)));
		folders.setSelection(2);
		// The listener is called directly, so the filter runs now rather than on a later layout
		// pass.
		folders.getOnItemSelectedListener().onItemSelected(folders, null, 2, 2);
		assertEquals(2, grid.getAdapter().getCount());

		// A finger taps the second picture, away from its check box
		idle(100);
		View cell = grid.getChildAt(1);
		int[] at = new int[2];
		cell.getLocationInWindow(at);
		float x = at[0] + cell.getWidth() / 4f, y = at[1] + cell.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		gallery.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// Down and up at the same point 50 ms apart form a tap; idling 500 ms afterwards lets the
		// click be delivered.
		gallery.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle(500);
		Intent viewer = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		// The viewer gets a content uri under the app's own authority rather than a file uri.
		assertEquals("com.simple.apps.photo.editor.provider", viewer.getData().getAuthority());
		assertTrue(viewer.getData().getPath().endsWith("Trip/b.png"));
	}

	@Test
	public void checkedFilesAreDeletedFromDiskStoreAndGrid() throws Exception {
		check(0);
		// Positions 0 and 2 are a.png in Trip and c.png in Home.
		check(2);
		shadowOf(gallery).clickMenuItem(R.id.menu_discard);
		// Confirms the dialog asking whether to delete.
		ok();
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertFalse(FakeMedia.files.get(0).exists());
		assertFalse(FakeMedia.files.get(2).exists());
		assertTrue(FakeMedia.files.get(1).exists());
		// The store must be asked for the two paths in the order they were checked.
		assertEquals(Arrays.asList(FakeMedia.files.get(0).getPath(), FakeMedia.files.get(2).getPath()), FakeMedia.deleted);
	}

	@Test
	public void directoryPickerResultIsKeptOnlyForAStorageRoot() {
		// Registered at the external storage documents authority, so the result check resolves the
		// picked tree against this fake.
		Robolectric.setupContentProvider(FakeDocuments.class, "com.android.externalstorage.documents");
		Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:");
		FakeDocuments.name = "DCIM";
		DocumentUtil.performDirectorySearch(gallery);
		ShadowActivity.IntentForResult picker = shadowOf(gallery).getNextStartedActivityForResult();
		shadowOf(gallery).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));
		// A tree whose document is named DCIM is not the name of the storage root, so nothing is
		// saved.
		assertNull(prefs().getString("treeUri", null));

		// Naming the document after the last folder of the first storage directory makes the same
		// tree count as a storage root.
		FakeDocuments.name = new File(StorageUtil.getStorageDirectories(gallery)[0]).getName();
		shadowOf(gallery).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));
		assertEquals(tree.toString(), prefs().getString("treeUri", null));
	}

	@Test
	public void shareSendsCheckedFilesAndMenuItems() {
		check(0);
		check(1);
		shadowOf(gallery).clickMenuItem(R.id.menu_file_share);
		// The share item starts a chooser; the send intent it wraps sits in EXTRA_INTENT.
		Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		// One stream per checked file: positions 0 and 1.
		assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

		shadowOf(gallery).clickMenuItem(R.id.menu_image_editor);
		// Opens the store page of a different package.
		assertEquals(Uri.parse("market://details?id=com.simple.apps.photo.resizer"), shadowOf(gallery).getNextStartedActivity().getData());
		shadowOf(gallery).clickMenuItem(R.id.menu_share);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
		shadowOf(gallery).clickMenuItem(R.id.menu_more_apps);
		assertEquals(Intent.ACTION_VIEW, shadowOf(gallery).getNextStartedActivity().getAction());
		shadowOf(gallery).clickMenuItem(android.R.id.home);
		assertTrue(gallery.isFinishing());
	}
}
