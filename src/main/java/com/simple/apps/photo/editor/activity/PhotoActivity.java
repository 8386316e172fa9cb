package com.simple.apps.photo.editor.activity;

/**
 * The editor for a single photo.
 */
public class PhotoActivity extends EditorActivity {}
