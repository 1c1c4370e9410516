/*
 * Launches the camera app when a touch goes down on a view, asking it to write the photo to
 * temp.jpg in the external workbook folder and to report back to the given activity under request
 * code 2.
 */
package com.solvara.coloringbook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.solvara.coloringbook.config.AppState;

import java.io.File;

final class CameraCaptureTouchListener implements View.OnTouchListener {

	private final Activity activity;

	CameraCaptureTouchListener(WorkbookThumbnailView view, Activity activity) {
		this.activity = activity;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Only a touch-down starts a capture, and every capture targets the same temp.jpg path.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppState.getExternalWorkBookPath()
						+ File.separator + "temp.jpg")));
				activity.startActivityForResult(intent, 2);
			}
			default: {
				break;
			}

		}
		return false;
	}

}
