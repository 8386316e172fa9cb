/*
 * Holds one gallery entry, filled through setters; checked is the selection state the grid shows
 * for the entry.
 */
package com.simple.apps.photo.editor.contents;

/**
 * One device image in the gallery grid.
 */
public class ImageInfo {

	private int index;
	/**
	 * The id the grid passes to the activity when the entry's check box changes.
	 */
	private int id;
	private String imagePath;
	/**
	 * May be null, in which case the grid loads imagePath instead.
	 */
	private String thumbPath;
	/**
	 * In bytes; the grid shows it through Formatter.formatShortFileSize.
	 */
	private long fileSize;
	private boolean checked;

	public void setIndex(int index) {
		this.index = index;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
