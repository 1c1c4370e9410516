package com.solvara.coloringbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The guide. Opened by ChooseModeActivity (INTENT_FROMCHOOSE) its buttons go on to sign in;
 * opened from Settings they just close it.
 */
public class Guild1Activity extends Activity
{
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		this.setContentView( R.layout.activity_guild );
	}

	private void goOn()
	{
		if( this.getIntent().getBooleanExtra( "INTENT_FROMCHOOSE", false ) )
		{
			Intent signIn = new Intent();

			signIn.setClass( this, SignInActivity.class );

			this.startActivity( signIn );
		}

		this.finish();
	}

	public void handMode( View view )
	{
		this.goOn();
	}

	public void penMode( View view )
	{
		this.goOn();
	}
}
