/*
 * Static helpers that build dialogs from the app's string resources: a one-button notice,
 * OK/Cancel confirmations, a single-choice list and a colour picker with an alpha slider. Each
 * method shows its dialog before returning, and only the colour picker returns the dialog.
 */
package com.simple.apps.photo.editor.utils;

import afzkl.development.colorpickerview.dialog.ColorPickerDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.simple.apps.photo.editor.R;

public class DialogUtil {

	/**
	 * Not cancelable, so the user must press OK; listener may be null.
	 */
	public static void showMsg(Context context,
							   int msg_id, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.popup_title_noti);
		builder.setMessage(msg_id);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.btn_name_ok, listener);
		builder.show();
	}

	public static void showDialog(Context context, int t_id,
								  int m_id) {
		showDialog(context, t_id, m_id, null, null);
	}

	public static void showDialog(Context context, int t_id,
								  int m_id, DialogInterface.OnClickListener hdlr_ok) {
		showDialog(context, t_id, m_id, hdlr_ok, null);
	}

	public static void showDialog(Context context, int t_id,
								  int m_id, DialogInterface.OnClickListener hdlr_ok,
								  DialogInterface.OnClickListener hdlr_cancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(t_id);
		builder.setMessage(m_id);
		builder.setPositiveButton(R.string.btn_name_ok, hdlr_ok);

		// Cancel is added only when an OK handler is given, so the shortest overload, which passes
		// null, shows only OK, and a cancel handler alone is ignored.
		if (hdlr_ok != null) {
			builder.setNegativeButton(R.string.btn_name_cancel, hdlr_cancel);
		}

		builder.show();
	}

	public static void showDialog(Context context, int arr_id, int t_id,
								  int idx, DialogInterface.OnClickListener hdlr) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(t_id);
		// idx is the preselected position (-1 for none); hdlr receives the tapped position as
		// which.
		builder.setSingleChoiceItems(arr_id, idx, hdlr);
		builder.setNegativeButton(R.string.btn_name_cancel, null);
		builder.show();
	}

	/**
	 * Distinct request codes 0 to 6 for picking images, video, audio, GIFs or several images, and
	 * for a camera crop.
	 */
	public static final int PICK_IMAGE_FROM_CAMERA = 0;

	public static final int PICK_IMAGE_FROM_ALBUM = 1;
	public static final int CROP_IMAGE_FROM_CAMERA = 2;
	public static final int PICK_VIDEO_FROM_ALBUM = 3;
	public static final int PICK_AUDIO_FROM_ALBUM = 4;
	public static final int PICK_GIF_IMAGE_FROM_ALBUM = 5;
	public static final int PICK_MULTI_IMAGE_FROM_ALBUM = 6;

	public static ColorPickerDialog showColorPicker(Context context, int color,
			DialogInterface.OnClickListener listener) {
		return showColorPicker(context, color, listener, null);
	}

	public static ColorPickerDialog showColorPicker(Context context, int color,
			DialogInterface.OnClickListener listener, DialogInterface.OnClickListener deleteListener) {
		ColorPickerDialog dialog = new ColorPickerDialog(context, color);
		dialog.setAlphaSliderVisible(true);
		dialog.setTitle(R.string.menu_color_bg);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,
				context.getString(R.string.btn_name_ok), listener);

		// The button labelled Cancel runs deleteListener; the shorter overload passes null for it.
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				context.getString(R.string.btn_name_cancel), deleteListener);

		dialog.show();
		return dialog;
	}
}
