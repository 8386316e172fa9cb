package com.simple.apps.photo.editor.activity;

/**
 * The editor for a wallpaper; EditorActivity tests for this class where the two differ.
 */
public class WallpaperActivity extends EditorActivity {}
