/*
 * Binds a list of ImageInfo to grid cells, each showing a thumbnail through the shared
 * ImageLoader, the short-form file size and a check box. The list is held by reference and
 * replaced with setInfoList. Check changes go to the activity's setChecked by image id and are not
 * written into ImageInfo here, so each bind shows whatever isChecked returns at that time.
 */
package com.simple.apps.photo.editor.adapter;

import android.graphics.Bitmap;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.simple.apps.photo.editor.R;
import com.simple.apps.photo.editor.activity.MultiPhotoSelectorActivity;
import com.simple.apps.photo.editor.contents.ImageInfo;

import java.util.ArrayList;

/**
 * Gallery grid: thumbnail, file size and a check box that reports each change to the activity.
 */
public class ImageAdapter extends BaseAdapter {

	private MultiPhotoSelectorActivity activity;
	private ArrayList<ImageInfo> infoList;
	private DisplayImageOptions options;

	static class ViewHolder {
		ImageView imageView;
		TextView textView;
		CheckBox checkbox;
	}

	public ImageAdapter(MultiPhotoSelectorActivity activity, ArrayList<ImageInfo> infoList) {
		this.activity = activity;
		this.infoList = infoList;
		// The options cache decoded images in memory, follow the EXIF orientation and decode as
		// RGB_565, which takes 2 bytes per pixel against 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * Only swaps the reference and doesn't call notifyDataSetChanged, so the grid keeps its old
	 * cells until that call is made.
	 */
	public void setInfoList(ArrayList<ImageInfo> infoList) {
		this.infoList = infoList;
	}

	@Override
	public int getCount() {
		return infoList.size();
	}

	@Override
	public Object getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids follow list order, not ImageInfo.getId.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Recycled views carry their ViewHolder in the tag, so findViewById runs only once for
		// each inflated cell.
		if(convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_grid_image, parent, false);

			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.thumb);
			holder.textView = (TextView) convertView.findViewById(R.id.txtSize);
			holder.checkbox = (CheckBox) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ImageInfo info = infoList.get(position);
		// A null thumbnail path falls back to the full image file.
		String path = (info.getThumbPath() != null) ? info.getThumbPath() : info.getImagePath();
		// The prefix turns the local path into a file uri for ImageLoader.
		ImageLoader.getInstance().displayImage("file://" + path, holder.imageView, options);
		holder.textView.setText(Formatter.formatShortFileSize(activity, info.getFileSize()));

		// The listener is removed first so re-binding a recycled view reports nothing.
		holder.checkbox.setOnCheckedChangeListener(null);
		holder.checkbox.setChecked(info.isChecked());
		holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// info is final and captured for this bind, so a recycled check box reports the id
				// of the image it now shows.
				activity.setChecked(info.getId(), isChecked);
			}
		});

		return convertView;
	}

	/**
	 * Empties ImageLoader's singleton memory cache, which is shared with every other user of the
	 * loader, not just this grid.
	 */
	public void onDestory() {
		ImageLoader.getInstance().getMemoryCache().clear();
	}
}
