/*
 * Opens the system image picker over external images when a touch goes down on a view, asking for
 * the result under request code 1, distinct from the camera listener's code 2; returning false
 * leaves the touch unconsumed.
 */
package com.solvara.coloringbook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

final class GalleryPickTouchListener implements View.OnTouchListener {

	private final Activity activity;

	GalleryPickTouchListener(WorkbookThumbnailView view, Activity activity) {
		this.activity = activity;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				activity.startActivityForResult(intent, 1);
			}
			default:
				break;
		}
		return false;
	}




}
