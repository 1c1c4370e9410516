/*
 * Acts only when an animation ends: it hides the guide, color strip and thumbnail panels, gives
 * touch interception back to the color view, clears the grid, starts a RefreshTask and releases
 * the thumbnail adapter before asking for garbage collection.
 */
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
		this.activity.m_layoutGuide.setVisibility( View.GONE );

		this.activity.m_viewColor.setInterceptEnabled( true );

		this.activity.m_layoutHorizontalColor.setVisibility( View.GONE );
		this.activity.thumbnailContainer.setVisibility( View.GONE );

		ColoringActivity.clearGridView( this.activity, null );

		new RefreshTask( this.activity ).execute();

		if( this.activity.thumbnailAdapter != null )
		{
			// The adapter's resources are released while the activity still references it, before
			// clearThumbnailAdapter drops it.
			this.activity.thumbnailAdapter.releaseResources();
			ColoringActivity.clearThumbnailAdapter( this.activity, null );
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
