/*
 * Starts the launcher activity under Robolectric and checks its buttons, the permission request,
 * the one-time agreement dialog, the no-network dialog and the update, new-app and translation
 * offers. setUp points AdmobUtils.ADMOB_URL at a local port nothing listens on, so any feed fetch
 * fails at once; only the online test swaps in a local HTTP server that answers with FEED. The
 * other feed tests depend on that failure: they seed the feed in preferences, directly or through
 * the push service, and wait for the dialog built from it. Storing agree as Y first keeps the
 * agreement dialog from being the one shown.
 */
package com.simple.apps.photo.editor.activity;

import static com.simple.apps.photo.editor.activity.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;
import com.simple.apps.photo.editor.R;
import com.simple.apps.photo.editor.fcm.MyFirebaseMessagingService;
import com.simple.apps.photo.editor.utils.AdmobUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;

/** The start screen, its buttons, the start-up checks and the push message. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	/**
	 * A feed whose versionCode is 99; the update tests expect it to bring up the update offer.
	 */
	static final String FEED = feed("\"versionCode\":\"99\"");

	/** An update feed whose entry for this app has the given fields. */
	static String feed(String fields) {
		// Wraps the fields in a one-entry list under this app's package name;
		// feed("\"versionCode\":\"1\"") gives
		// {"list":[{"packageName":"com.simple.apps.photo.editor","versionCode":"1"}]}.
		return "{\"list\":[{\"packageName\":\"com.simple.apps.photo.editor\"," + fields + "}]}";
	}

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so a test that needs a working feed has to overwrite this itself.
		AdmobUtils.ADMOB_URL = closedLocalUrl();
	}

	/** Starts the launcher's activity as the launcher does and saves what it shows to target/start-screen.png. */
	@Test
	public void launcherShowsStartScreen() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class is taken from the manifest's launch intent, so the check below proves the
		// launcher entry is MainActivity.
		Activity main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		assertTrue(main instanceof MainActivity);
		for (int id : new int[] { R.id.btnPhoto, R.id.btnWallpaper, R.id.btnCollage }) {
			assertTrue(main.findViewById(id).isShown());
		}
		assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

		// The agreement to notices is asked once and stored
		assertEquals(string(R.string.popup_msg_agree), latestMessage());
		ok();
		assertEquals("Y", prefs().getString("agree", null));

		View screen = main.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// Written relative to the working directory; the NATIVE graphics mode on the class is what
		// makes the drawing produce real pixels.
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void buttonsOpenTheirEditors() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] ids = { R.id.btnPhoto, R.id.btnWallpaper, R.id.btnCollage };
		Class<?>[] screens = { PhotoActivity.class, WallpaperActivity.class, CollageActivity.class };
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// A view with no known id falls through to the photo editor.
		main.onClick(new View(main));
		assertEquals(PhotoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offlineStartShowsNoNetworkDialogThatCloses() {
		prefs().edit().putString("agree", "Y").commit();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no networks and no active network info the start-up check sees the device as
		// offline.
		shadowOf(connectivity).clearAllNetworks();
		shadowOf(connectivity).setActiveNetworkInfo(null);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(string(R.string.popup_msg_network), latestMessage());
		ok();
		// Pressing OK on the no-network dialog finishes the activity.
		assertTrue(main.isFinishing());
	}

	@Test
	public void onlineStartReadsFeedAndOffersUpdate() throws Exception {
		prefs().edit().putString("agree", "Y").commit();
		// Port 0 lets the system pick a free port, read back below through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Every path gets the same 200 response with FEED as its body.
			byte[] body = FEED.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			AdmobUtils.ADMOB_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/update.html";
			Robolectric.buildActivity(MainActivity.class).setup();
			// The fetch returns through the main looper, so the test waits until the update
			// message is the latest one.
			waitFor(() -> string(R.string.popup_msg_update).equals(latestMessage()));
			// The first interstitial request only stores its time
			assertTrue(prefs().getLong("lastTime", 0) > 0);
		} finally {
			// Stopped in finally so a failed assertion does not leave the port bound.
			server.stop(0);
		}
	}

	@Test
	public void pushedFeedIsStoredAndUsedWhenTheFeedCannotBeFetched() throws Exception {
		prefs().edit().putString("agree", "Y").commit();
		Bundle message = new Bundle();
		message.putString("from", "sender");
		message.putString("update_json", FEED);
		// The service stores the pushed update_json text as it came.
		Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));
		assertEquals(FEED, prefs().getString("update_json", null));

		// The fetch fails against the closed port from setUp, so the dialog can only come from the
		// stored feed.
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> string(R.string.popup_msg_update).equals(latestMessage()));
	}

	@Test
	public void feedOffersANewAppOrElseItsTranslation() throws Exception {
		// versionCode 1 together with downloadPkg brings up the offer to download another app.
		prefs().edit().putString("agree", "Y").putString("update_json", feed("\"versionCode\":\"1\",\"downloadPkg\":\"com.example.other\"")).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> string(R.string.popup_msg_new_app_download).equals(latestMessage()));

		// With translateUrl and no downloadPkg the translation offer is shown instead.
		prefs().edit().putString("update_json", feed("\"versionCode\":\"1\",\"translateUrl\":\"http://127.0.0.1/translate\"")).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> string(R.string.popup_msg_translate).equals(latestMessage()));
	}
}
