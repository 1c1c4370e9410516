/*
 * Builds the settings screen, finding each button and giving it a click listener. The account
 * button's label reflects whether a sign-in token or email is stored in Constants, and it is
 * refreshed in onCreate and again on every resume, so returning from sign-in shows the new state.
 * Analytics tracking starts and stops with the activity's visible lifetime, and showMessageDialog
 * gives the error dialog used by showDefaultDialog.
 */
package com.solvara.coloringbook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.solvara.coloringbook.config.Constants;

public class SettingsActivity extends Activity
{
	private Button closeButton;
	private IconButton guideButton;
	IconButton accountButton;
	private IconButton aboutButton;
	private IconButton contactButton;
	private IconButton privacyButton;
	private IconButton termsButton;
	private IconButton rateButton;

	Context self;

	// shows given message, title on dialog
	final void showMessageDialog( String title, String msg )
	{
		final Dialog errorDialog = new Dialog( this, R.style.modalDialog );

		errorDialog.setContentView( R.layout.dialog_error );

		( (TextView) errorDialog.findViewById( R.id.error_title ) ).setText( title );

		// A null message leaves the layout's own text in place, as showDefaultDialog relies on.
		if( msg != null )
			( (TextView) errorDialog.findViewById( R.id.error_msg_1 ) ).setText( msg );

		( (Button) errorDialog.findViewById( R.id.error_close ) ).setOnClickListener( new SettingsDialogDismissListener( this, errorDialog ) );

		// A dialog is not shown over an activity that is finishing or destroyed, since its window
		// could no longer host it.
		if( !this.isFinishing() && !this.isDestroyed() ) errorDialog.show();
	}

	// update account button label depending on account state
	private void refreshAccountButton()
	{
		// Both Constants strings must be non-null, since their lengths are read; either being
		// non-empty counts as signed in.
		if( this.accountButton != null )
			if( Constants.signInToken.length() > 0 || Constants.userEmail.length() > 0 )
				this.accountButton.setLabelText( R.string.syncing_all );
			else this.accountButton.setLabelText( R.string.sign_in_button );
	}

	public final void showDefaultDialog()
	{
		this.showMessageDialog( this.getResources().getString( R.string.dialog_error_connection ), null );
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		this.setContentView( R.layout.activity_settings );

		this.self = this;

		// initialize UI elements
		this.closeButton = (Button) this.findViewById( R.id.action_close );
		this.guideButton = (IconButton) this.findViewById( R.id.book_button );
		this.accountButton = (IconButton) this.findViewById( R.id.action_myaccount );
		this.aboutButton = (IconButton) this.findViewById( R.id.action_about );

		this.refreshAccountButton();

		this.contactButton = (IconButton) this.findViewById( R.id.action_contact );
		this.privacyButton = (IconButton) this.findViewById( R.id.action_privacy );
		this.termsButton = (IconButton) this.findViewById( R.id.action_tos );
		this.rateButton = (IconButton) this.findViewById( R.id.action_rate );

		this.closeButton.setOnClickListener( new FinishSettingsListener( this ) );
		this.guideButton.setOnClickListener( new OpenGuideListener( this ) );
		this.accountButton.setOnClickListener( new SignInOrSyncListener( this ) );
		this.aboutButton.setOnClickListener( new ShowHelpDialogListener( this ) );
		this.contactButton.setOnClickListener( new OpenMarketListener( this ) );
		this.privacyButton.setOnClickListener( new SendFeedbackEmailListener( this ) );
		this.termsButton.setOnClickListener( new OpenTermsListener( this ) );
		this.rateButton.setOnClickListener( new OpenDialogClickListener( this ) );

		// A view keeps only the last listener set, so this one, not FinishSettingsListener, runs
		// on the close button.
		this.closeButton.setOnClickListener( new FinishActivityListener( this ) );
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// SignInActivity.saveCredentials updates Constants, so re-reading here picks up a sign-in
		// made while this screen was hidden.
		refreshAccountButton();
	}

	@Override
	public void onStart()
	{
		super.onStart();

		EasyTracker.getInstance( this ).activityStart( this );
	}

	@Override
	public void onStop()
	{
		super.onStop();

		EasyTracker.getInstance( this ).activityStop( this );
	}
}
