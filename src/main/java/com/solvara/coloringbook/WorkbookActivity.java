/*
 * Shows the saved workbooks as pages of a ViewPager, one indicator button per page below it.
 * setupPager lists the files in AppState's workbook path, builds a TopicPagerAdapter and fills the
 * indicator row; tapping an indicator scrolls to its page. deleteWorkBook toggles a delete mode
 * that both switches the adapter and registers a receiver for "ufro_delete_workbook" broadcasts,
 * and onDestroy unregisters it if the mode is still on.
 */
package com.solvara.coloringbook;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.solvara.coloringbook.config.AppState;

import java.io.File;
import java.util.ArrayList;

public class WorkbookActivity extends FragmentActivity implements View.OnClickListener
{
	private Button deleteButton;

	LinearLayout pageIndicators;

	TopicPagerAdapter pagerAdapter;

	private ViewPager pager;

	private ArrayList workbooks;

	/**
	 * The receiver is registered exactly while this is true; onDestroy relies on that, since
	 * unregistering a receiver that is not registered throws.
	 */
	private boolean deleteMode;

	private BroadcastReceiver deleteReceiver = new DeleteBroadcastReceiver( this );

	public WorkbookActivity()
	{
		super();
	}

	public void deleteWorkBook( View view )
	{
		// Before the adapter exists a tap does nothing, keeping the flag and the registration in
		// step.
		if( this.pagerAdapter != null )
		{
			this.deleteMode = !this.deleteMode;

			if( this.deleteMode )
				this.registerReceiver( this.deleteReceiver, new IntentFilter( "ufro_delete_workbook" ) );
			else this.unregisterReceiver( this.deleteReceiver );

			this.pagerAdapter.setDeleteMode( this.deleteMode );
		}
	}

	public final void setupPager()
	{
		final File workBookDirectory = new File( AppState.getWorkBookPath() );

		this.workbooks = AppUtils.listWorkbookFiles( workBookDirectory );

		this.pagerAdapter = new TopicPagerAdapter( this.getSupportFragmentManager(), this.workbooks, this.getResources() );

		// The current mode carries over to a new adapter when the pager is rebuilt.
		this.pagerAdapter.setDeleteMode( this.deleteMode );

		this.pager = (ViewPager) this.findViewById( R.id.topic_pager );
		this.pager.setOffscreenPageLimit( 4 );
		this.pager.setAdapter( this.pagerAdapter );

		this.pageIndicators = (LinearLayout) this.findViewById( R.id.ll_indicators );

		// Emptied first so a repeated setupPager call does not duplicate indicators.
		this.pageIndicators.removeAllViews();

		for( int page = 0; page < this.pagerAdapter.getCount(); page++ )
		{
			final ImageButton pageButton = new ImageButton( this );

			// The boxed page index is the tag onClick reads back and findViewWithTag matches by
			// equals.
			pageButton.setTag( page );
			pageButton.setImageResource( R.drawable.indicator_toggle );
			pageButton.setBackgroundResource( 0 );
			pageButton.setPadding( 5, 5, 5, 5 );
			pageButton.setLayoutParams( new LinearLayout.LayoutParams( 20, 20 ) );

			if( page == 0 ) pageButton.setSelected( true );

			pageButton.setOnClickListener( this );

			this.pageIndicators.addView( pageButton );
		}

		this.pager.setOnPageChangeListener( new PageChangeListener( this ) );
	}

	@Override
	public void onClick( View v )
	{
		if( v == null || v.getTag() == null ) return;

		final int pageIndex = ( (Integer) v.getTag() ).intValue();

		// For example, tapping indicator 2 of 4 deselects 0, 1 and 3, scrolls smoothly to page 2
		// and selects 2.
		for( int page = 0; page < this.pagerAdapter.getCount(); page++ )
		{
			if( page != pageIndex )
				( (ImageView) this.pageIndicators.findViewWithTag( page ) ).setSelected( false );
		}

		this.pager.setCurrentItem( pageIndex, true );
		( (ImageView) this.pageIndicators.findViewWithTag( pageIndex ) ).setSelected( true );
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		this.setContentView( R.layout.activity_workbook );

		AppState.setAppContext( this );

		this.deleteButton = (Button) this.findViewById( R.id.action_delete_book );
		this.deleteButton.setOnClickListener( new CloseClickListener( this ) );

		this.setupPager();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		if( this.deleteMode ) this.unregisterReceiver( this.deleteReceiver );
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
