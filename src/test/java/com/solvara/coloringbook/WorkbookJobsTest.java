/*
 * Tests the workbook screen and the single-picture screen against three solid-colour PNGs saved in
 * the workbook folder before each test. The file names carry the date and time the cells show, and
 * the colour and 40-pixel width let a test recognise a picture after it is shown, copied or
 * uploaded. Each test builds activities with Robolectric and advances the main looper in fixed
 * steps so delayed posts and inline AsyncTask results run. It then checks the views, the dialogs,
 * the started intents and the files on disk.
 */
package com.solvara.coloringbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvara.coloringbook.config.AppState;
import com.solvara.coloringbook.config.Constants;
import com.solvara.coloringbook.stubs.AccountServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 19-21: the workbook screen and the screen of one saved picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkbookJobsTest {

	private Context app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// AppState needs the context before getWorkBookPath is used, and save below uses it.
		AppState.setAppContext(app);
		// the copy and delete tasks finish before the main looper runs on
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The names are date_time stamps: the newest, 20240104_201000, is blue and sorts first in
		// the workbook.
		save("20240102_153000", Color.RED);
		save("20240103_091500", Color.GREEN);
		save("20240104_201000", Color.BLUE);
	}

	private static File save(String name, int color) throws Exception {
		// A 40 by 30 solid bitmap, so a later check of width 40 and the pixel at (5, 5) identifies
		// the file.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawColor(color);
		File file = new File(AppState.getWorkBookPath(), name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	private static void idle() {
		// Five steps of 100 ms advance the looper clock by 500 ms, so posts delayed within that
		// window also run.
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	private static WorkbookActivity openWorkbook(Intent intent) {
		WorkbookActivity activity = Robolectric.buildActivity(WorkbookActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	private static <T extends View> List<T> find(View root, Class<T> type, List<T> found) {
		// Only shown views count, and isShown is false when the view or any ancestor is hidden.
		// This keeps hidden pages and gone buttons out of the results, which come in depth-first
		// order.
		if (type.isInstance(root) && root.isShown()) found.add(type.cast(root));
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				find(((ViewGroup) root).getChildAt(i), type, found);
			}
		}
		return found;
	}

	private static List<WorkbookThumbnailView> cells(WorkbookActivity activity) {
		return find(activity.findViewById(R.id.topic_pager), WorkbookThumbnailView.class,
				new ArrayList<WorkbookThumbnailView>());
	}

	private static List<String> labels(View cell) {
		List<String> texts = new ArrayList<String>();
		for (TextView text : find(cell, TextView.class, new ArrayList<TextView>())) {
			texts.add(text.getText().toString());
		}
		return texts;
	}

	private static int pictureCount() {
		// Counts every file in the workbook folder, so a delete must remove the file itself.
		return new File(AppState.getWorkBookPath()).listFiles().length;
	}

	private static String latestDialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog must still be open, so a message read from a dismissed dialog cannot pass.
		assertTrue(dialog.isShowing());
		return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void workbookShowsSavedPicturesWithDatesNewestFirstAndCloses() {
		// the coloring screen's workbook control opens the workbook
		ColoringActivity coloring = Robolectric.buildActivity(ColoringActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		coloring.findViewById(R.id.info_button).performClick();
		Intent intent = shadowOf(coloring).getNextStartedActivity();
		assertEquals(WorkbookActivity.class.getName(), intent.getComponent().getClassName());
		WorkbookActivity activity = openWorkbook(intent);

		List<WorkbookThumbnailView> cells = cells(activity);
		// One cell per saved picture.
		assertEquals(3, cells.size());
		// 20:10 shows on the 12-hour clock
		assertTrue(labels(cells.get(0)).containsAll(List.of("2024.01.04", "08:10")));
		// The oldest comes last: 153000 becomes 03:30.
		assertTrue(labels(cells.get(2)).containsAll(List.of("2024.01.02", "03:30")));
		LinearLayout indicators = activity.findViewById(R.id.ll_indicators);
		// Three pictures fit on one page, so there is a single indicator and it is selected.
		assertEquals(1, indicators.getChildCount());
		assertTrue(indicators.getChildAt(0).isSelected());

		activity.findViewById(R.id.action_delete_book).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pageIndicatorsSelectPagesAndFollowThePager() throws Exception {
		// Fourteen more files make seventeen pictures, enough for three pages and three
		// indicators.
		for (int i = 10; i < 24; i++) save("20240201_1000" + i, Color.YELLOW);
		// A null intent opens the workbook directly, without the coloring screen.
		WorkbookActivity activity = openWorkbook(null);
		ViewPager pager = activity.findViewById(R.id.topic_pager);
		LinearLayout indicators = activity.findViewById(R.id.ll_indicators);
		assertEquals(3, indicators.getChildCount());

		indicators.getChildAt(2).performClick();
		idle();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(indicators.getChildAt(2).isSelected());
		assertFalse(indicators.getChildAt(0).isSelected());

		// a swipe back one page
		pager.beginFakeDrag();
		// Dragging right by 70 percent of the width moves back one page, from 2 to 1.
		pager.fakeDragBy(pager.getWidth() * 0.7f);
		pager.endFakeDrag();
		idle();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(indicators.getChildAt(1).isSelected());
		assertFalse(indicators.getChildAt(2).isSelected());
	}

	@Test
	public void deleteModeAsksFirstThenDeletesTheFileAndRebuildsThePages() {
		WorkbookActivity activity = openWorkbook(null);
		activity.findViewById(R.id.delete_mode_button).performClick();
		idle();
		List<ImageButton> deleteButtons = new ArrayList<ImageButton>();
		for (WorkbookThumbnailView cell : cells(activity)) {
			deleteButtons.addAll(find(cell, ImageButton.class, new ArrayList<ImageButton>()));
		}
		assertEquals(3, deleteButtons.size());

		// The first button belongs to the newest picture, 20240104_201000, which is the file
		// expected to disappear below.
		deleteButtons.get(0).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Cancelling must close the dialog without touching the file or the pages.
		dialog.findViewById(R.id.btnCancel).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(3, pictureCount());
		assertEquals(3, cells(activity).size());

		deleteButtons.get(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
		idle();
		assertEquals(2, pictureCount());
		assertFalse(new File(AppState.getWorkBookPath(), "20240104_201000.png").exists());
		assertEquals(2, cells(activity).size());

		// A second press leaves delete mode, and no delete buttons stay shown in any cell.
		activity.findViewById(R.id.delete_mode_button).performClick();
		idle();
		for (WorkbookThumbnailView cell : cells(activity)) {
			assertTrue(find(cell, ImageButton.class, new ArrayList<ImageButton>()).isEmpty());
		}
	}

	private static WorkbookItemActivity openFirstPicture() {
		WorkbookActivity workbook = openWorkbook(null);
		// The first cell is the newest picture, so the item screen opens the blue
		// 20240104_201000.png.
		cells(workbook).get(0).performClick();
		Intent intent = shadowOf(workbook).getNextStartedActivity();
		WorkbookItemActivity item = Robolectric.buildActivity(WorkbookItemActivity.class, intent).setup().get();
		idle();
		return item;
	}

	@Test
	public void itemShowsThePictureAndDoneCloses() {
		WorkbookItemActivity item = openFirstPicture();
		Bitmap shown = ((BitmapDrawable) ((ImageView) item.findViewById(R.id.imageview)).getDrawable()).getBitmap();
		assertEquals(40, shown.getWidth());
		assertEquals(Color.BLUE, shown.getPixel(5, 5));

		// The intelki control is the one that finishes the item screen.
		item.findViewById(R.id.intelki).performClick();
		assertTrue(item.isFinishing());
	}

	@Test
	public void copyToGalleryCopiesIntoTheExternalFolderAndSaysSaved() throws Exception {
		WorkbookItemActivity item = openFirstPicture();
		item.findViewById(R.id.copy_button).performClick();
		idle();
		File copy = new File(AppState.getExternalWorkBookPath(), "20240104_201000.png");
		File original = new File(AppState.getWorkBookPath(), "20240104_201000.png");
		assertTrue(copy.exists());
		// Files.mismatch returns -1 only when the two files are byte-for-byte equal.
		assertEquals(Files.mismatch(copy.toPath(), original.toPath()), -1L);
		assertEquals(app.getString(R.string.save_success), latestDialogMessage());
		// The progress view is hidden again once the copy has finished.
		assertEquals(View.GONE, item.findViewById(R.id.progress).getVisibility());
	}

	@Test
	public void shareAndEmailOpenAChooserWithTheExternalCopy() {
		WorkbookItemActivity item = openFirstPicture();
		// Share and email must both attach the copy in the external folder, not the private
		// workbook file. The loop consumes the two started chooser intents in order.
		Uri copy = Uri.fromFile(new File(AppState.getExternalWorkBookPath(), "20240104_201000.png"));
		item.findViewById(R.id.share_button).performClick();
		item.findViewById(R.id.email_button).performClick();
		for (int i = 0; i < 2; i++) {
			Intent chooser = shadowOf(item).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals(copy, send.getParcelableExtra(Intent.EXTRA_STREAM));
		}
		assertTrue(new File(copy.getPath()).exists());
	}

	@Test
	public void uploadNeedsNetworkAndTokenThenSendsThePicture() throws Exception {
		AccountServer server = new AccountServer();
		// The server listens on the port taken from the account_server_url setting, so the app's
		// requests reach it.
		server.start(Uri.parse(app.getString(R.string.account_server_url)).getPort());
		try {
			server.addAccount("kid@example.com", "secret1");
			WorkbookItemActivity item = openFirstPicture();
			View upload = item.findViewById(R.id.upload_button);

			// With an empty token the app shows upload_error while the network is still up.
			Constants.signInToken = "";
			upload.performClick();
			assertEquals(app.getString(R.string.upload_error), latestDialogMessage());

			assertTrue(AppUtils.isNetworkAvailable(app));
			Constants.signInToken = new JSONObject(AppUtils.signIn("kid@example.com", "secret1")).getString("access_token");
			ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A null active network makes the upload stop with no_network, even with a valid
			// token.
			shadowOf(cm).setActiveNetworkInfo(null);
			upload.performClick();
			assertEquals(app.getString(R.string.no_network), latestDialogMessage());

			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
			upload.performClick();
			// The success message appears before the server is checked. The stored bytes are then
			// polled for up to 100 tries of 50 ms, about five seconds.
			assertEquals(app.getString(R.string.upload_success), latestDialogMessage());
			byte[] png = null;
			for (int i = 0; i < 100 && png == null; i++) {
				Thread.sleep(50);
				png = server.picture("kid@example.com", "20240104_201000.png");
			}
			Bitmap uploaded = BitmapFactory.decodeByteArray(png, 0, png.length);
			assertEquals(40, uploaded.getWidth());
			assertEquals(Color.BLUE, uploaded.getPixel(5, 5));
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop();
		}
	}
}
