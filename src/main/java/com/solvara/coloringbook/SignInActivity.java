/*
 * Runs the email sign-in screen. signUp checks the typed email and password and, when a network is
 * available, starts a SignInTask; forgotPwd opens a reset dialog, and skip either opens
 * ColoringActivity or just returns, depending on the intent extra read in onCreate.
 * saveCredentials stores the email, password and token in shared preferences and copies them into
 * Constants, where SettingsActivity reads them. The submitting flag makes signUp ignore taps while
 * a submission or its error dialog is pending.
 */
package com.solvara.coloringbook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solvara.coloringbook.config.Constants;

public class SignInActivity extends Activity
{
	private EditText emailField;
	private EditText passwordField;

	/**
	 * Read from the INTENT_FROMSETTINGS extra in onCreate; false when the extra is absent.
	 */
	boolean fromSettings;

	boolean submitting;

	String email;
	String password;
	String token;

	int accountId;

	/**
	 * Static, so shared by every instance; attemptSignIn sets it to 1 before each SignInTask
	 * starts.
	 */
	static int state = 1;

	/**
	 * Fields start as empty strings, so saveCredentials and length checks never meet null before
	 * the user types.
	 */
	public SignInActivity()
	{
		super();

		email = "";
		password = "";
		token = "";

		accountId = 0;

		this.fromSettings = false;
		this.submitting = false;
	}

	// displays given message, title on dialog
	final void showMessageDialog( String title, String msg )
	{
		final Dialog errorDialog = new Dialog( this, R.style.modalDialog );

		errorDialog.setContentView( R.layout.dialog_error );

		( (TextView) errorDialog.findViewById( R.id.error_title ) ).setText( title );

		if( msg != null )
			( (TextView) errorDialog.findViewById( R.id.error_msg_1 ) ).setText( msg );

		( (Button) errorDialog.findViewById( R.id.error_close ) ).setOnClickListener( new DialogCancelListener( this, errorDialog ) );
		// Back closes the dialog too, and a later submit goes through as after the close button.
		errorDialog.setOnCancelListener( dialog -> this.submitting = false );

		if( !this.isFinishing() && !this.isDestroyed() ) errorDialog.show();
	}

	// default error dialog shows generic message
	private void showDefaultDialog()
	{
		this.showMessageDialog( this.getResources().getString( R.string.dialog_error_connection ), null );
	}

	// stores credentials and token in preferences and shared state
	void saveCredentials()
	{
		final SharedPreferences.Editor editor = this.getSharedPreferences( "UFRO_SHARE_DATA", 0 ).edit();

		editor.putString( "USEREMAIL_KEYS", this.email );
		editor.putString( "USEREPWD_KEYS", this.password );
		editor.putString( "SIGNINTOKEN_KEYS", this.token );
		// commit writes synchronously on the calling thread, before Constants is updated.
		editor.commit();

		Constants.userEmail = this.email;
		Constants.userPassword = this.password;
		Constants.signInToken = this.token;
	}

	// try to sign user in after signup using credentials
	final void attemptSignIn()
	{
		if( AppUtils.isNetworkAvailable( this ) )
		{
			state = 1;

			// The task receives email, password and an empty third argument, in that order.
			new SignInTask( this ).execute( this.email, this.password, "" );
		}
		else this.showDefaultDialog();
	}

	// shows dialog with the entered email address
	void showEmailDialog()
	{
		final Dialog emailDialog = new Dialog( this, R.style.modalDialog );

		emailDialog.setContentView( R.layout.dialog_signed_in );

		( (TextView) emailDialog.findViewById( R.id.signed_in_email ) ).setText( this.email );

		( (Button) emailDialog.findViewById( R.id.signed_in_ok ) ).setOnClickListener( new SignInDialogConfirmListener( this, emailDialog ) );

		if( !this.isFinishing() && !this.isDestroyed() ) emailDialog.show();
	}

	public void forgotPwd( View view )
	{
		// Without a network no reset dialog is built; the generic connection error shows instead.
		if( AppUtils.isNetworkAvailable( this ) )
		{
			final Dialog forgotDialog = new Dialog( this, R.style.modalDialog );

			forgotDialog.setContentView( R.layout.dialog_forgot );

			final EditText resetField = (EditText) forgotDialog.findViewById( R.id.reset_email );

			( (Button) forgotDialog.findViewById( R.id.reset_submit ) ).setOnClickListener( new SignInSubmitListener( this, resetField, forgotDialog ) );

			if( !this.isFinishing() && !this.isDestroyed() ) forgotDialog.show();
		}
		else this.showDefaultDialog();
	}

	public void goBack( View view )
	{
		this.finish();
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		this.setContentView( R.layout.activity_login );

		AppUtils.setFullScreen( this );

		this.emailField = (EditText) this.findViewById( R.id.login_email );
		this.passwordField = (EditText) this.findViewById( R.id.login_password );

		this.fromSettings = this.getIntent().getBooleanExtra( "INTENT_FROMSETTINGS", false );
	}

	public void signUp( View view )
	{
		if( !this.submitting )
		{
			// signUp never clears this flag itself, so every path below that shows a dialog leaves
			// the next tap ignored until that dialog closes.
			this.submitting = true;

			this.email = this.emailField.getText().toString();
			this.password = this.passwordField.getText().toString();

			if( this.email.length() > 0 && this.password.length() > 0 )
			{
				// For example "ab@cdefg" (8 characters, @ at index 2) and "abcdefg@" (@ last)
				// fail, while "abc@defg" passes both email checks.
				if( this.email.length() < 8 || !this.email.contains( "@" ) )
					this.showMessageDialog( this.getResources().getString( R.string.dialog_error_input ), null );
				else if( this.email.indexOf( "@" ) < 3 || this.email.indexOf( "@" ) == this.email.length() - 1 )
					this.showMessageDialog( this.getResources().getString( R.string.dialog_error_input ), null );
				else if( this.password.length() < 8 )
					this.showMessageDialog( this.getResources().getString( R.string.dialog_password_length ), this.getResources().getString( R.string.dialog_password_requirements ) );
				else this.attemptSignIn();
			}
			else this.showMessageDialog( this.getResources().getString( R.string.sign_in_hint ), null );
		}
	}

	public void skip( View view )
	{
		// When opened from settings, finishing alone returns there; otherwise ColoringActivity is
		// started first, so finishing leaves this screen off the back stack.
		if( !this.fromSettings )
		{
			Intent startApp = new Intent();

			startApp.setClass( this, ColoringActivity.class );

			this.startActivity( startApp );
		}

		this.finish();
	}
}
