/*
 * Robolectric tests that drive the photo and wallpaper editors through their views, with native
 * graphics so bitmaps keep real pixels. Most tests load a generated PNG through loadPhoto: the
 * gallery button, the picker started for request 1, a faked RESULT_OK, then a wait until mFilePath
 * is set. The tests then check effects, layers, colours, saving, orientation, the overflow menu
 * and the Back key. They read activity fields such as pivArray, pinchImageView, mBitmapIn and
 * m_ProcessDialog, and Robolectric's records of started intents, dialogs and toasts.
 */
package com.simple.apps.photo.editor.activity;

import static com.simple.apps.photo.editor.activity.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.simple.apps.photo.editor.R;
import com.simple.apps.photo.editor.effect.BitmapFilter.FilterType;
import com.simple.apps.photo.editor.utils.CommonUtils;
import com.simple.apps.photo.editor.utils.ImageUtil;
import com.simple.apps.photo.editor.widget.PinchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/** Loading, effects, layers, colour, saving, orientation, menu and Back in the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
	/**
	 * Red 0xFFFF0000 inverted per channel: red 255 becomes 0, green and blue 0 become 255, giving
	 * cyan 0xFF00FFFF.
	 */
	private static final int INVERTED_RED = 0xFF00FFFF;

	/**
	 * setup runs the whole start-up lifecycle, so the returned activity has its views laid out.
	 */
	private <T extends EditorActivity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Picks a photo as the picker returns it: btnGallery, item 0, request 1. */
	private File loadPhoto(EditorActivity editor, int width, int height) throws Exception {
		// The Uri returned by writePng is what the faked picker result hands back.
		File photo = new File(editor.getExternalCacheDir(), "photo.png");
		Uri uri = writePng(photo, width, height);
		editor.findViewById(R.id.btnGallery).performClick();
		clickItem(0);
		ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		// Request code 1 is the picker route. The crop route uses 312.
		assertEquals(1, pick.requestCode);
		shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		// The load is not assumed to finish inside receiveResult. The test polls until mFilePath
		// is set.
		waitFor(() -> editor.mFilePath != null);
		idle(100);
		return photo;
	}

	/**
	 * Strip children follow FilterType order, so the ordinal picks the effect's button. The wait
	 * ends only once the shown bitmap exists and its pixel at (0,0) equals the expected colour.
	 */
	private static void applyEffect(EditorActivity editor, FilterType type, int pixel) throws Exception {
		LinearLayout strip = editor.findViewById(R.id.horizontal_effect);
		strip.getChildAt(type.ordinal()).findViewById(R.id.imgFilter).performClick();
		waitFor(() -> editor.pinchImageView.mBitmap != null && editor.pinchImageView.mBitmap.getPixel(0, 0) == pixel);
	}

	@Test
	public void pickedPhotoIsSubsampledIntoANewLayer() throws Exception {
		PhotoActivity editor = open(PhotoActivity.class);
		Point screen = CommonUtils.getDisplaySize(editor);
		// Four times the display size each way, so loading must subsample the image down to the
		// screen width.
		File photo = loadPhoto(editor, screen.x * 4, screen.y * 4);
		assertEquals(photo.getPath(), editor.mFilePath);
		assertEquals(1, editor.pivArray.size());
		Bitmap layer = editor.pinchImageView.mBitmap;
		assertEquals(screen.x, layer.getWidth());
		// The generated image's corner colours, red and yellow, must survive the scale-down.
		assertEquals(0xFFFF0000, layer.getPixel(0, 0));
		assertEquals(0xFFFFFF00, layer.getPixel(screen.x - 1, screen.y - 1));

		// A remote picture opens in a viewer instead of becoming a layer
		editor.findViewById(R.id.btnGallery).performClick();
		clickItem(0);
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("http://127.0.0.1/photo.png")));
		waitFor(() -> {
			Intent next = shadowOf(editor).getNextStartedActivity();
			return next != null && Uri.parse("http://127.0.0.1/photo.png").equals(next.getData());
		});
		// The layer count is still 1, so the remote picture added no layer.
		assertEquals(1, editor.pivArray.size());

		// A photo larger than the layer and wider for its height is fitted to the layer's width
		loadPhoto(editor, screen.x * 3 / 2, screen.x * 3 / 2 + 20);
		PinchImageView fitted = editor.pinchImageView;
		// The fitted width must equal the view's measured width within 1 pixel, and the height
		// must fit inside the view.
		assertEquals(fitted.getMeasuredWidth(), fitted.getImageWidth(), 1);
		assertTrue(fitted.getImageHeight() <= fitted.getMeasuredHeight());
	}

	@Test
	public void croppedPhotoBecomesALayerAndItsFileIsDeleted() throws Exception {
		PhotoActivity editor = open(PhotoActivity.class);
		editor.findViewById(R.id.btnGallery).performClick();
		// Item 2 of the source dialog starts a crop for result, with request 312 and aspectX 1.
		clickItem(2);
		ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(312, crop.requestCode);
		assertEquals(1, crop.intent.getIntExtra("aspectX", 0));

		// A crop that wrote nothing adds no layer
		shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		assertEquals(0, editor.pivArray.size());

		// The PNG is written at the Uri from getCropConfig, where the result handler looks for the
		// cropped image.
		File out = new File(editor.getCropConfig().uri.getPath());
		writePng(out, 30, 30);
		shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		assertEquals(1, editor.pivArray.size());
		assertEquals(30, editor.mBitmapIn.getWidth());
		assertNotNull(editor.mFilePath);
		// Once loaded as a layer, the crop file is deleted.
		assertFalse(out.exists());
	}

	@Test
	public void effectsFromStripAndSpinnerAcceptAndRotate() throws Exception {
		PhotoActivity editor = open(PhotoActivity.class);
		loadPhoto(editor, 40, 20);
		LinearLayout strip = editor.findViewById(R.id.horizontal_effect);
		// The strip has one child per FilterType value.
		assertEquals(FilterType.values().length, strip.getChildCount());
		applyEffect(editor, FilterType.INVERT, INVERTED_RED);
		// The effect changes only the shown bitmap. mBitmapIn keeps the original red until Accept.
		assertEquals(0xFFFF0000, editor.mBitmapIn.getPixel(0, 0));

		// Spinner position 0 shows the original again
		Spinner spinner = editor.findViewById(R.id.spinner_effect);
		// The listener is called directly with position 0, a null view and id 0.
		spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 0, 0);
		assertEquals(0xFFFF0000, editor.pinchImageView.mBitmap.getPixel(0, 0));

		// Posterize hands back its source; the next effect still gives its own result
		strip.getChildAt(FilterType.POSTERIZE.ordinal()).findViewById(R.id.imgFilter).performClick();
		// Waiting for m_ProcessDialog to clear lets each effect finish before the next one starts.
		idle(100);
		waitFor(() -> editor.m_ProcessDialog == null);
		applyEffect(editor, FilterType.INVERT, INVERTED_RED);
		waitFor(() -> editor.m_ProcessDialog == null);
		// After posterize handed back its source, mBitmapIn must still not be recycled.
		assertFalse(editor.mBitmapIn.isRecycled());

		// Accept makes the filtered result the base
		editor.findViewById(R.id.btnAccept).performClick();
		ok();
		assertEquals(INVERTED_RED, editor.mBitmapIn.getPixel(0, 0));

		// Rotation turns both bitmaps clockwise: the bottom-left quarter comes to the top left
		editor.findViewById(R.id.btnRotation).performClick();
		// 40 x 20 becomes 20 x 40 for both the input and output bitmaps, and yellow from the
		// bottom left lands at (0,0).
		for (Bitmap bitmap : new Bitmap[] { editor.mBitmapIn, editor.mBitmapOut }) {
			assertEquals(20, bitmap.getWidth());
			assertEquals(40, bitmap.getHeight());
			assertEquals(0xFFFFFF00, bitmap.getPixel(0, 0));
		}
	}

	@Test
	public void progressTakesTheCallersCancelAndShowListeners() {
		PhotoActivity editor = open(PhotoActivity.class);
		boolean[] called = new boolean[2];
		// called[0] is set by the cancel listener and called[1] by the show listener.
		new CommonActivity.SimpleProgress(editor.m_CommonHandler, null, null, true, true, dialog -> called[0] = true)
				.show(dialog -> called[1] = true);
		idle(0);
		assertTrue(called[1]);
		// Cancelling m_ProcessDialog must reach the caller's cancel listener.
		editor.m_ProcessDialog.cancel();
		idle(0);
		assertTrue(called[0]);
	}

	/**
	 * Builds one pointer per x, y pair, with ids 0 upward and equal down and event times. An odd
	 * trailing value is dropped by the integer division.
	 */
	private static MotionEvent touch(int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Meta state, button state, device, edge flags, source and flags are 0. The x and y
		// precision are 1.
		return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void layersCopyRemoveCentreGesturesTapAndClear() throws Exception {
		PhotoActivity editor = open(PhotoActivity.class);
		loadPhoto(editor, 40, 20);
		PinchImageView first = editor.pinchImageView;
		// A scale and rotation other than the defaults, so the copy can be checked for carrying
		// them over.
		first.mScaleFactor = 0.5f;
		first.mRotationDegrees = 30;

		editor.findViewById(R.id.btnCopy).performClick();
		ok();
		idle(100);
		// Copy adds a second layer, makes it current, and gives it the same scale and rotation.
		assertEquals(2, editor.pivArray.size());
		assertNotSame(first, editor.pinchImageView);
		assertEquals(0.5f, editor.pinchImageView.mScaleFactor, 0);
		assertEquals(30, editor.pinchImageView.mRotationDegrees, 0);

		editor.findViewById(R.id.btnRemove).performClick();
		ok();
		assertEquals(1, editor.pivArray.size());
		// Removing the copy makes the first layer current again.
		assertSame(first, editor.pinchImageView);

		first.mFocusX = 3;
		editor.findViewById(R.id.btnCenter).performClick();
		idle(100);
		// Centre puts the focus at half the view's measured width.
		assertEquals(first.getMeasuredWidth() / 2, first.mFocusX, 0);

		// Two fingers move right and down by 10 while their line turns
		float focusX = first.mFocusX, focusY = first.mFocusY, degrees = first.mRotationDegrees;
		first.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		// The second pointer goes down at index 1. The index is carried in the bits above
		// ACTION_POINTER_INDEX_SHIFT.
		first.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
		// Both fingers move by +10, +10, so their midpoint goes from (150, 100) to (160, 110).
		first.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 110, 110, 210, 110));
		// Only the second finger drops 40 more. The midpoint goes to (160, 130), so y moves by
		// more than 10 while x stays at +10. The finger line tilts to about 22 degrees, so
		// rotation must change by over 1 degree.
		first.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 110, 110, 210, 150));
		assertEquals(focusX + 10, first.mFocusX, 0.5f);
		assertTrue(first.mFocusY > focusY + 10);
		assertNotEquals(degrees, first.mRotationDegrees, 1f);
		// Lifting both pointers ends the two-finger gesture before the tap below.
		first.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 110, 110, 210, 150));
		first.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 110, 110));

		// A tap toggles the tool bars
		View topBar = editor.findViewById(R.id.btnLayout);
		int shown = topBar.getVisibility();
		first.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
		first.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50, 50));
		// A down and up at the same point, with no move, counts as a tap and flips the bar's
		// visibility.
		assertNotEquals(shown, topBar.getVisibility());

		editor.findViewById(R.id.btnDelete).performClick();
		ok();
		// Delete removes every layer and clears the loaded file path.
		assertEquals(0, editor.pivArray.size());
		assertNull(editor.mFilePath);
	}

	@Test
	public void pickedOrPaletteColourBecomesTheBackground() throws Exception {
		PhotoActivity editor = open(PhotoActivity.class);
		loadPhoto(editor, 40, 20);
		editor.findViewById(R.id.btnColor).performClick();
		// Item 0 of the colour dialog picks a colour from the picture. Item 1 opens the RGB
		// picker.
		clickItem(0);
		idle(100);
		// A tap just above and left of the picture's centre, in its red quarter
		View shown = ShadowDialog.getLatestDialog().findViewById(R.id.show_image);
		shown.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, shown.getWidth() / 2 - 2, shown.getHeight() / 2 - 2));
		ok();
		// The picked colour becomes the background of PinchImageView1.
		assertEquals(0xFFFF0000, ((ColorDrawable) editor.findViewById(R.id.PinchImageView1).getBackground()).getColor());

		editor.findViewById(R.id.btnColor).performClick();
		clickItem(1);
		android.app.Dialog picker = ShadowDialog.getLatestDialog();
		List<SeekBar> bars = findAll(picker.getWindow().getDecorView(), SeekBar.class);
		// The three seek bars set red 0x12, green 0x34 and blue 0x56, giving opaque 0xFF123456.
		bars.get(0).setProgress(0x12);
		bars.get(1).setProgress(0x34);
		bars.get(2).setProgress(0x56);
		ok();
		ColorDrawable background = (ColorDrawable) editor.findViewById(R.id.PinchImageView1).getBackground();
		assertEquals(0xFF123456, background.getColor());
	}

	@Test
	public void saveWritesTheCaptureAreaAndShares() throws Exception {
		PhotoActivity editor = open(PhotoActivity.class);
		editor.findViewById(R.id.btnSave).performClick();
		// With no photo loaded, Save only shows the select-image message.
		assertEquals(string(R.string.popup_msg_select_image), latestMessage());

		loadPhoto(editor, 40, 20);
		editor.findViewById(R.id.btnSave).performClick();
		ok();
		// The share button appearing marks the end of the save.
		waitFor(() -> editor.findViewById(R.id.btnShare).getVisibility() == View.VISIBLE);
		File saved = new File(editor.savePath);
		// The file goes into the public Pictures directory.
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), saved.getParentFile());
		Bitmap expected = ImageUtil.getDrawingBitmap(editor, editor.findViewById(R.id.areaCapture));
		// The saved file must decode to exactly the pixels of the capture area drawn to a bitmap.
		assertTrue(BitmapFactory.decodeFile(saved.getPath()).sameAs(expected));
		// Saving also opens a share chooser and registers the file with the media scanner.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(editor).getNextStartedActivity().getAction());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
	}

	@Test
	public void wallpaperSavesWithoutAPhoto() throws Exception {
		WallpaperActivity editor = open(WallpaperActivity.class);
		editor.findViewById(R.id.btnSave).performClick();
		ok();
		// The wallpaper editor saves with no picture loaded. The test polls until the file exists.
		waitFor(() -> editor.savePath != null && new File(editor.savePath).exists());
	}

	@Test
	public void orientationTogglesButNotWithTwoLayers() throws Exception {
		PhotoActivity editor = open(PhotoActivity.class);
		View sensor = editor.findViewById(R.id.btnSensor);
		sensor.performClick();
		// Each press toggles the requested orientation between landscape and portrait.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, editor.getRequestedOrientation());
		sensor.performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, editor.getRequestedOrientation());

		loadPhoto(editor, 40, 20);
		editor.findViewById(R.id.btnCopy).performClick();
		ok();
		// With two layers the toggle is refused with a toast, and the portrait request stays.
		sensor.performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, editor.getRequestedOrientation());
		assertEquals(string(R.string.toast_msg_sensor), ShadowToast.getTextOfLatestToast());

		// The capture area is fitted to the image again after a configuration change
		editor.onConfigurationChanged(new Configuration(editor.getResources().getConfiguration()));
		idle(600);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) editor.findViewById(R.id.areaCapture).getLayoutParams();
		// After the configuration change, the capture area's width again equals the image width.
		assertEquals(editor.pinchImageView.getImageWidth(), params.width);
	}

	/**
	 * popupMenu is private, so it is read by reflection after the overflow click.
	 * performIdentifierAction then runs the item as a tap would.
	 */
	private static void menu(EditorActivity editor, int id) throws Exception {
		Field field = EditorActivity.class.getDeclaredField("popupMenu");
		field.setAccessible(true);
		editor.findViewById(R.id.btnOverflow).performClick();
		((PopupMenu) field.get(editor)).getMenu().performIdentifierAction(id, 0);
	}

	/**
	 * Names the next started intent: the class name for an explicit intent, otherwise the action
	 * and data, such as android.intent.action.VIEW followed by the Uri.
	 */
	private static String nextStarted(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData();
	}

	@Test
	public void menuItemsOpenTheirScreensAndPages() throws Exception {
		PhotoActivity editor = open(PhotoActivity.class);
		menu(editor, R.id.menu_gallery);
		assertEquals(MultiPhotoSelectorActivity.class.getName(), nextStarted(editor));
		menu(editor, R.id.menu_image_editor);
		assertEquals("android.intent.action.VIEW market://details?id=com.simple.apps.photo.resizer", nextStarted(editor));
		menu(editor, R.id.menu_search);
		// Item 2 of the dialog the search item shows leads to the Unsplash page.
		clickItem(2);
		assertEquals("android.intent.action.VIEW https://unsplash.com/", nextStarted(editor));
		menu(editor, R.id.menu_share);
		// Share wraps its intent in a chooser, and the inner intent sits under EXTRA_INTENT.
		Intent share = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.simple.apps.photo.editor"));
		menu(editor, R.id.menu_wallpaper);
		assertEquals("android.intent.action.VIEW market://details?id=com.simple.apps.wallpaper", nextStarted(editor));
		menu(editor, R.id.menu_more_apps);
		assertTrue(nextStarted(editor).startsWith("android.intent.action.VIEW http://play.google.com/store/search"));
		menu(editor, R.id.menu_privacy_policy);
		assertTrue(nextStarted(editor).startsWith("android.intent.action.VIEW http://privacy-policy.example/"));
		menu(editor, R.id.menu_port_land);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, editor.getRequestedOrientation());
		menu(editor, R.id.menu_color);
		// The colour item opens the colour picker dialog.
		assertTrue(ShadowDialog.getLatestDialog() instanceof afzkl.development.colorpickerview.dialog.ColorPickerDialog);
	}

	@Test
	public void backTwiceWithinASecondFinishes() {
		PhotoActivity editor = open(PhotoActivity.class);
		// The same ACTION_DOWN event is dispatched for every press.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		editor.dispatchKeyEvent(back);
		// The first press only warns.
		assertEquals(string(R.string.toast_msg_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		// After more than a second the window has passed, so this press warns again instead of
		// finishing.
		idle(1100);
		editor.dispatchKeyEvent(back);
		assertFalse(editor.isFinishing());
		editor.dispatchKeyEvent(back);
		// This press comes within a second of the previous one, so the activity finishes.
		assertTrue(editor.isFinishing());
	}
}
