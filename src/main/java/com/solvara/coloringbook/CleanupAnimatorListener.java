package com.solvara.coloringbook;

import android.animation.Animator;
import android.view.View;

final class CleanupAnimatorListener implements Animator.AnimatorListener
{
	private ColoringActivity activity;

	CleanupAnimatorListener( ColoringActivity activity )
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onAnimationCancel( Animator animation )
	{
		// placeholder for interface compliance
	}

	@Override
	public final void onAnimationEnd( Animator animation )
	{
		this.activity.toolOverlay.setVisibility( View.GONE );

		this.activity.canvasView.setDrawingEnabled( true );

		this.activity.toolbarLayout.setVisibility( View.GONE );
		this.activity.thumbnailContainer.setVisibility( View.GONE );

		ColoringActivity.refreshThumbnails( this.activity, null );

		new RefreshTask( this.activity ).execute();

		if( this.activity.thumbnailAdapter != null )
		{
			this.activity.thumbnailAdapter.release();
			ColoringActivity.updateSwatches( this.activity, null );
		}

		System.gc();
		System.runFinalization();
	}

	@Override
	public final void onAnimationRepeat( Animator animation )
	{
		// placeholder for interface compliance
	}

	@Override
	public final void onAnimationStart( Animator animation )
	{
		// placeholder for interface compliance
	}
}
