/*
 * Launch is simulated by building each activity from the intent that named it, following the chain
 * of started activities and saving the last open screen as a PNG.
 */
package com.solvara.coloringbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its launcher does, under Robolectric: `mvn -q test -Dtest=StartApp`
 * (add -Dfirstenter=false to start as after the first run). Follows the activities it starts
 * until one stays open, prints its class and saves a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Writes the same FIRSTENTER_KEYS preference the launch path reads, so the run starts as
		// if the first run had already happened.
		if ("false".equals(System.getProperty("firstenter"))) {
			context.getSharedPreferences("UFRO_SHARE_DATA", Context.MODE_PRIVATE).edit().putBoolean("FIRSTENTER_KEYS", false).commit();
		}
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = null;
		// The chain moves on only when the current activity finished itself and started another.
		// It stops at the first one that stays open or starts nothing.
		while (intent != null) {
			// The class comes from the intent's component. asSubclass throws if that class is not
			// an Activity.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			System.out.println("started " + cls.getSimpleName());
			activity = Robolectric.buildActivity(cls, intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			intent = next != null && activity.isFinishing() ? next : null;
		}
		System.out.println("open: " + activity.getClass().getName());
		View root = activity.getWindow().getDecorView();
		// Native graphics mode lets the decor view draw into a real ARGB bitmap of its laid-out
		// size, which follows the configured qualifiers.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/start.png");
		// try-with-resources closes the file even when compress fails. The quality value of 100
		// has no effect on PNG, which is lossless.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}
}
