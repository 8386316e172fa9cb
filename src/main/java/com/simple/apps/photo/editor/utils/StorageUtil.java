package com.simple.apps.photo.editor.utils;

import android.content.Context;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;

public class StorageUtil {

	/**
	 * Root paths of the primary storage and of each removable storage.
	 */
	public static String[] getStorageDirectories(Context context) {
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());

		// Entries after the first are app folders on removable storage, e.g.
		// /storage/1234-5678/Android/data/<package>/files; an unmounted one is null.
		File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
		for(int i = 1; i < dirs.length; i++) {
			if(dirs[i] == null) continue;
			String path = dirs[i].getAbsolutePath();
			int index = path.indexOf("/Android/data");
			if(index > 0) paths.add(path.substring(0, index));
		}

		return paths.toArray(new String[paths.size()]);
	}
}
