/*
 * Wraps Storage Access Framework calls: launching pickers for one openable document or a whole
 * directory tree, reading back a saved tree URI, and copying a local file into such a tree. Picker
 * results come back to the activity's onActivityResult, told apart by READ_REQUEST_CODE and
 * WRITE_REQUEST_CODE. getTreeUri reads the string stored under "treeUri" through
 * CommonActivity.loadString. copyFile writes into a tree URI and uses
 * getMimeTypeFromMediaContentUri to type the new document.
 */
package com.simple.apps.photo.editor.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.provider.DocumentFile;
import android.webkit.MimeTypeMap;

import com.simple.apps.photo.editor.activity.CommonActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DocumentUtil {

  /**
   * Distinct codes let onActivityResult tell a single-document pick from a tree pick.
   */
  public static final int READ_REQUEST_CODE = 42;
  public static final int WRITE_REQUEST_CODE = 43;
  public static final String TAG = "DocumentUtil";

  public static void performFileSearch(@NonNull Activity activity, @NonNull String mimeType) {
    Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
    i.addCategory(Intent.CATEGORY_OPENABLE);
    i.setType(mimeType);
    activity.startActivityForResult(i, READ_REQUEST_CODE);
  }

  public static void performDirectorySearch(Activity activity) {
    // The tree picker is launched only when CommonUtils.hasLolliPop() is true; otherwise nothing
    // starts and no result arrives.
    if (CommonUtils.hasLolliPop()) {
      try {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, WRITE_REQUEST_CODE);
      } catch (ActivityNotFoundException e) {
        // If no app handles the intent, the trace is printed and the caller gets no result.
        e.printStackTrace();
      }
    }
  }

  public static Uri getTreeUri(CommonActivity activity) {
    if (CommonUtils.hasLolliPop()) {
      try {
        // Returns null when the check fails, nothing is saved, or loading or parsing throws.
        String savedTreeUri = activity.loadString("treeUri");
        if (savedTreeUri != null) {
          Uri treeUri = Uri.parse(savedTreeUri);
          if (treeUri != null) {
            return treeUri;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  @RequiresApi(api = Build.VERSION_CODES.KITKAT)
  public static boolean copyFile(Activity activity, String oldPath, Uri newLocation) {
    OutputStream out = null;
    InputStream in = null;
    DocumentFile pickedDir = DocumentFile.fromTreeUri(activity, newLocation);
    // If the tree cannot be written, the method returns false without opening any stream.
    boolean isRightToWrite = pickedDir.canWrite();
    if (isRightToWrite) {
      try {
        File old = new File(oldPath);
        in = new FileInputStream(old);
        // The new document takes the source file's name, and its type comes from the path's
        // extension.
        DocumentFile dest = pickedDir.createFile(getMimeTypeFromMediaContentUri(activity, oldPath),
            old.getName());
        out = activity.getContentResolver().openOutputStream(dest.getUri());
        // Copies in 1024-byte chunks until read returns -1 at end of stream.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
          out.write(buffer, 0, read);
        }
      } catch (Exception e) {
        e.printStackTrace();
        // Any failure, such as a missing source file, returns false; the finally block still runs
        // first.
        return false;
      } finally {
        // Streams may be null here; failures while closing are ignored.
        try {
          in.close();
        } catch (Exception e1) {
        }
        try {
          out.flush();
        } catch (Exception e1) {
        }
        try {
          out.close();
        } catch (Exception e1) {
        }
      }
    }
    return isRightToWrite;
  }

  public static String getMimeTypeFromMediaContentUri(Activity activity, String path) {
    String mimeType = "application/octet-stream";
    try {
      Uri uri = Uri.fromFile(new File(path));
      if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
        ContentResolver cr = activity.getContentResolver();
        mimeType = cr.getType(uri);
      }
      // Fall back to guessing the type from the file extension.
      if (mimeType == null || "application/octet-stream".equals(mimeType)) {
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        if (fileExtension == null) {
          // With no dot, lastIndexOf gives -1, so the whole path is used as the extension.
          int lastDot = path.lastIndexOf(".");
          fileExtension = path.substring(lastDot + 1, path.length());
        }
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // The extension is lowercased first, so "Photo.JPG" looks up "jpg". An unknown extension
        // yields null, which is then returned.
        mimeType = mime.getMimeTypeFromExtension(fileExtension.toLowerCase());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // If an exception occurs before the lookup, the "application/octet-stream" default is
    // returned.
    return mimeType;
  }

}
