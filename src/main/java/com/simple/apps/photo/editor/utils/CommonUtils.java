/*
 * Stateless static helpers grouped by concern: checks of the running SDK level, screen and density
 * measurement, app metadata, a blocking network read, intents that hand text or files to other
 * apps, and parsing of a storage tree uri. Nothing is kept between calls, so they can be used in
 * any order. Only downloadUrl blocks on I/O.
 */
package com.simple.apps.photo.editor.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.support.v4.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class CommonUtils {

	/**
	 * sendMediaFile passes this authority to FileProvider.getUriForFile, which looks up the
	 * provider registered under it.
	 */
	public static final String FILE_PROVIDER_AUTHORITY = "com.simple.apps.photo.editor.provider";

	/**
	 * Each has* check holds on the named release and on every later one.
	 */
	public static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean hasHoneycombMr1() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
	}

	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	public static boolean hasKitKat() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	public static boolean hasLolliPop() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	public static Point getDisplaySize(Activity activity) {
		Point size = new Point();
		// getSize fills the passed point rather than returning a new one.
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		return size;
	}

	/**
	 * dp to whole pixels, e.g. 5 dp at density 3 gives 15.
	 */
	public static int getDpToPix(Context context, double dp) {
		// The cast truncates, so 1.5 dp at density 1.5 gives 2.25 and then 2.
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Returns 0 when the package info cannot be read.
	 */
	@SuppressWarnings("deprecation")
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * Blocking GET returning the body as UTF-8 text; must not run on the UI thread.
	 */
	public static String downloadUrl(String url) throws IOException {
		// openConnection does not connect yet. getInputStream connects, and it throws an
		// IOException for status 400 and above, so an error body is never returned.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the server declares.
			return out.toString("UTF-8");
		} finally {
			// Runs on success and on any exception thrown above.
			conn.disconnect();
		}
	}

	/**
	 * Opens the package's store page.
	 */
	public static void goMarket(Activity activity, String pkg) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + pkg)));
	}

	public static void sendMessage(Activity activity, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// A null title leaves the chooser with the system's default heading.
		activity.startActivity(Intent.createChooser(intent, null));
	}

	/**
	 * Shares the files through the app's FileProvider: ACTION_SEND for one path,
	 * ACTION_SEND_MULTIPLE for several.
	 */
	public static void sendMediaFile(Activity activity, String mime, String[] paths) {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		for (String path : paths) {
			// getUriForFile throws IllegalArgumentException for a file outside the directories the
			// provider is configured to share.
			uris.add(FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, new File(path)));
		}
		Intent intent;
		// An empty paths array also takes the multiple branch, with an empty list.
		if (uris.size() == 1) {
			intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
		} else {
			intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		}
		intent.setType(mime);
		// Lets the chosen app read the content uris without storage permission of its own.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(Intent.createChooser(intent, null));
	}

	/**
	 * The volume part of the tree's document id, e.g. "1234-ABCD" for "1234-ABCD:DCIM".
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static String getSDCARD_UUID(Context context, Uri treeUri) {
		// A document id without a colon comes back whole.
		return DocumentsContract.getTreeDocumentId(treeUri).split(":")[0];
	}
}
