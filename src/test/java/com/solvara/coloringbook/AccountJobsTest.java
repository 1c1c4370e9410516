/*
 * Robolectric tests that drive the guide, sign-in, forgot-password and Settings screens against an
 * AccountServer listening on the port of account_server_url. Each test starts a new server and
 * empties the static Constants account fields, so it begins signed out. Screens are built with
 * Robolectric.buildActivity and their buttons are pressed with performClick. The main looper is
 * then idled so that the server's replies reach the screens before the assertions read the latest
 * dialog, the next started activity or the UFRO_SHARE_DATA preferences.
 */
package com.solvara.coloringbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.solvara.coloringbook.config.Constants;
import com.solvara.coloringbook.stubs.AccountServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.URI;

/** Guide, sign in, forgot password and Settings, against the stand-in account server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	private Application app;
	private AccountServer server;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new AccountServer();
		// The port must match account_server_url, because AppUtils.post builds each request URL
		// from that string.
		server.start(URI.create(app.getString(R.string.account_server_url)).getPort());
		// the tasks' requests run as they start; their replies are handled when the main looper idles
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// These fields are static and outlive each test's activities, so they are reset to empty
		// strings here.
		Constants.signInToken = "";
		Constants.userEmail = "";
		Constants.userPassword = "";
	}

	@After
	public void stopServer() {
		// server is null when a test has already stopped it, as the unreachable-server test does.
		if (server != null) server.stop();
	}

	private SignInActivity signInScreen(boolean fromSettings) {
		Intent intent = new Intent(app, SignInActivity.class).putExtra("INTENT_FROMSETTINGS", fromSettings);
		return Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
	}

	/**
	 * Fills both fields, presses submit and idles the looper so that any server reply is handled.
	 * It returns whichever dialog was shown last, which is an earlier one if this press showed
	 * none.
	 */
	private static Dialog submit(SignInActivity signIn, String email, String password) {
		((EditText) signIn.findViewById(R.id.login_email)).setText(email);
		((EditText) signIn.findViewById(R.id.login_password)).setText(password);
		signIn.findViewById(R.id.sign_in_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static String label(IconButton button) {
		return ((TextView) button.getChildAt(1)).getText().toString();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call reports the next started
	 * activity once; it returns null when none was started.
	 */
	private static String next(android.app.Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/**
	 * This is the preferences file the app keeps the email, password and token in; mode 0 is
	 * MODE_PRIVATE.
	 */
	private SharedPreferences prefs() {
		return app.getSharedPreferences("UFRO_SHARE_DATA", 0);
	}

	@Test
	public void guideGoesOnToSignInOnFirstRunAndOnlyClosesFromSettings() {
		// The intent ChooseModeActivity starts carries the INTENT_FROMCHOOSE flag, which is why
		// the guide goes on to sign-in.
		Intent guide = shadowOf(Robolectric.buildActivity(ChooseModeActivity.class).setup().get()).getNextStartedActivity();
		Guild1Activity first = Robolectric.buildActivity(Guild1Activity.class, guide).setup().get();
		first.findViewById(R.id.hand_mode_button).performClick();
		assertEquals(SignInActivity.class.getName(), next(first));
		assertTrue(first.isFinishing());

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.book_button).performClick();
		// The guide opened from Settings has no INTENT_FROMCHOOSE, so pressing a button starts
		// nothing and only closes it.
		Guild1Activity fromSettings = Robolectric.buildActivity(Guild1Activity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		fromSettings.findViewById(R.id.pen_mode_button).performClick();
		assertNull(next(fromSettings));
		assertTrue(fromSettings.isFinishing());
	}

	@Test
	public void inputChecksShowTheirDialogAndSendNothing() {
		// each of these accounts would sign in if its input were sent
		server.addAccount("kid@example.com", "");
		server.addAccount("ab@example.com", "crayons123");
		server.addAccount("pen@example.com", "short");
		SignInActivity signIn = signInScreen(false);
		// Each row holds an email, a password and the expected dialog title. Every input here is
		// rejected on the device, so none reaches the server.
		String[][] cases = {
				{ "kid@example.com", "", app.getString(R.string.sign_in_hint) },
				{ "", "crayons123", app.getString(R.string.sign_in_hint) },
				{ "ab@example.com", "crayons123", app.getString(R.string.dialog_error_input) },
				{ "kidexample.com", "crayons123", app.getString(R.string.dialog_error_input) },
				{ "pen@example.com", "short", app.getString(R.string.dialog_password_length) } };
		for (String[] c : cases) {
			Dialog dialog = submit(signIn, c[0], c[1]);
			assertEquals(c[0] + "/" + c[1], c[2], text(dialog, R.id.error_title));
			dialog.findViewById(R.id.error_close).performClick();
		}
		// Nothing was sent or stored: the token stays empty in memory and in the preferences, and
		// the screen stays open.
		assertEquals("", Constants.signInToken);
		assertEquals("", prefs().getString("SIGNINTOKEN_KEYS", ""));
		assertFalse(signIn.isFinishing());
	}

	@Test
	public void knownAccountSignsInAndWrongPasswordFails() {
		server.addAccount("kid@example.com", "crayons123");
		SignInActivity signIn = signInScreen(false);

		// A password the server rejects is shown with the connection_failed title and leaves the
		// token empty.
		Dialog wrong = submit(signIn, "kid@example.com", "crayons999");
		assertEquals(app.getString(R.string.connection_failed), text(wrong, R.id.error_title));
		wrong.findViewById(R.id.error_close).performClick();
		assertEquals("", Constants.signInToken);
		// Back closes the message as well, and the next submit is still sent
		Dialog again = submit(signIn, "kid@example.com", "crayons999");
		// Both halves of the key press are sent, and the idle lets the dismissal finish before
		// isShowing is checked.
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(again.isShowing());

		Dialog signedIn = submit(signIn, "kid@example.com", "crayons123");
		assertEquals("kid@example.com", text(signedIn, R.id.signed_in_email));
		// The issued token must be known to the server and must match in both Constants and the
		// preferences.
		String token = prefs().getString("SIGNINTOKEN_KEYS", "");
		assertTrue(server.signedIn(token));
		assertEquals(token, Constants.signInToken);
		assertEquals("kid@example.com", prefs().getString("USEREMAIL_KEYS", ""));
		assertEquals("kid@example.com", Constants.userEmail);

		signedIn.findViewById(R.id.signed_in_ok).performClick();
		assertTrue(signIn.isFinishing());
		assertEquals(ColoringActivity.class.getName(), next(signIn));
	}

	@Test
	public void forgotPasswordAnswersKnownEmailAndSkipGoesOn() {
		server.addAccount("kid@example.com", "crayons123");
		SignInActivity signIn = signInScreen(false);
		// First an unknown email, then a known one. Two forgot dialogs plus one reset dialog make
		// the three shown dialogs counted below.
		for (String email : new String[] { "nobody@example.com", "kid@example.com" }) {
			signIn.findViewById(R.id.forgot_password_button).performClick();
			Dialog forgot = ShadowDialog.getLatestDialog();
			((EditText) forgot.findViewById(R.id.reset_email)).setText(email);
			forgot.findViewById(R.id.reset_submit).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(forgot.isShowing());
		}
		// only the known e-mail gets the reset dialog
		assertEquals(3, ShadowDialog.getShownDialogs().size());
		assertEquals(app.getString(R.string.reset_password), text(ShadowDialog.getLatestDialog(), R.id.error_title));

		// Skip on a first run goes on to the coloring screen; opened from Settings, it only
		// closes.
		signIn.findViewById(R.id.skip_button).performClick();
		assertTrue(signIn.isFinishing());
		assertEquals(ColoringActivity.class.getName(), next(signIn));

		SignInActivity fromSettings = signInScreen(true);
		fromSettings.findViewById(R.id.skip_button).performClick();
		assertTrue(fromSettings.isFinishing());
		assertNull(next(fromSettings));
	}

	@Test
	public void settingsAccountButtonSignsOutOrOpensSignIn() {
		server.addAccount("kid@example.com", "crayons123");
		// Signing in through the screen puts the token in both Constants and the preferences
		// before Settings opens.
		submit(signInScreen(false), "kid@example.com", "crayons123");
		String token = Constants.signInToken;
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		SettingsActivity settings = controller.get();
		IconButton account = settings.findViewById(R.id.action_myaccount);
		assertEquals(app.getString(R.string.syncing_all), label(account));

		// Signed in, the first press signs out: the server drops the token and the label changes
		// to settings_button3_text.
		account.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.settings_button3_text), label(account));
		assertFalse(server.signedIn(token));
		assertEquals("", Constants.signInToken);
		// The default "x" makes the check fail if a key were removed rather than set to an empty
		// string.
		for (String key : new String[] { "USEREMAIL_KEYS", "USEREPWD_KEYS", "SIGNINTOKEN_KEYS" })
			assertEquals(key, "", prefs().getString(key, "x"));

		// Signed out, the same button opens sign-in with INTENT_FROMSETTINGS, so a successful
		// sign-in there only closes it.
		account.performClick();
		Intent open = shadowOf(settings).getNextStartedActivity();
		assertTrue(open.getBooleanExtra("INTENT_FROMSETTINGS", false));
		SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, open).setup().get();
		submit(signIn, "kid@example.com", "crayons123").findViewById(R.id.signed_in_ok).performClick();
		assertTrue(signIn.isFinishing());
		assertNull(next(signIn));
		// Resuming Settings brings the label back to syncing_all once sign-in has succeeded.
		controller.pause().resume();
		assertEquals(app.getString(R.string.syncing_all), label(account));
	}

	@Test
	public void unreachableServerShowsItsMessageAndKeepsTheAccount() {
		server.addAccount("kid@example.com", "crayons123");
		submit(signInScreen(false), "kid@example.com", "crayons123");
		String token = Constants.signInToken;
		// With the server stopped and the field nulled, stopServer skips it and the requests that
		// follow cannot connect.
		server.stop();
		server = null;

		// Sign-in reports cannot_reach_server, Settings' sign-out reports no_network, and the
		// stored token is kept in both places.
		assertEquals(app.getString(R.string.cannot_reach_server),
				text(submit(signInScreen(false), "kid@example.com", "crayons123"), R.id.error_title));

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.action_myaccount).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.no_network), text(ShadowDialog.getLatestDialog(), R.id.error_title));
		assertEquals(token, Constants.signInToken);
		assertEquals(token, prefs().getString("SIGNINTOKEN_KEYS", ""));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void settingsButtonsOpenTheirDialogOrPage() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// a label's size is its dimension, on a dense screen too
		TextView contact = (TextView) ((IconButton) settings.findViewById(R.id.action_contact)).getChildAt(1);
		// getTextSize and getDimension are both in pixels, so on xhdpi the scaled sizes must agree
		// within one pixel.
		assertEquals(app.getResources().getDimension(R.dimen.modeo_label), contact.getTextSize(), 1f);

		// About and Rate each open a dialog, recognised by a view id its layout contains.
		settings.findViewById(R.id.action_about).performClick();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.activity_popup_close) != null);
		settings.findViewById(R.id.action_rate).performClick();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.support_ok) != null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		settings.findViewById(R.id.action_contact).performClick();
		// Contact opens this package's store page through a market: URI.
		Intent market = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());

		settings.findViewById(R.id.action_privacy).performClick();
		// Privacy starts an intent that carries the mailto intent in its EXTRA_INTENT extra.
		Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());

		settings.findViewById(R.id.action_tos).performClick();
		Intent terms = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, terms.getAction());
		assertEquals(app.getString(R.string.terms_url), terms.getDataString());

		settings.findViewById(R.id.book_button).performClick();
		assertEquals(Guild1Activity.class.getName(), next(settings));

		settings.findViewById(R.id.action_close).performClick();
		assertTrue(settings.isFinishing());
	}
}
