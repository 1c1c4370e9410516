/*
 * Removes the sticker being tossed once its bin animation stops; a normal end also shows the
 * closed bin icon, a cancel only removes the sticker.
 */
package com.solvara.coloringbook;

import android.animation.Animator;

final class StickerAnimatorListener implements Animator.AnimatorListener
{
	private StickerTouchListener touchListener;

	StickerAnimatorListener( StickerTouchListener parent )
	{
		super();
		touchListener = parent;
	}

	@Override
	public final void onAnimationCancel( Animator animation )
	{
		if( touchListener.activity.selectedStickerIndex >= 0 )
		{
			// The view is looked up before the list entry is removed, since remove shifts later
			// stickers down one index.
			touchListener.activity.m_layoutSticker.removeView( touchListener.activity.placedStickers.get( touchListener.activity.selectedStickerIndex ) );
			touchListener.activity.placedStickers.remove( touchListener.activity.selectedStickerIndex );
			// Android follows onAnimationCancel with onAnimationEnd; the -1 makes that call do
			// nothing, so a cancelled toss removes the sticker once and leaves the icon unchanged.
			touchListener.activity.selectedStickerIndex = -1;
		}
	}

	@Override
	public final void onAnimationEnd( Animator animation )
	{
		if( touchListener.activity.selectedStickerIndex >= 0 )
		{
			touchListener.activity.stickerOverlay.setImageResource( R.drawable.dump_closed );
			touchListener.activity.m_layoutSticker.removeView( touchListener.activity.placedStickers.get( touchListener.activity.selectedStickerIndex ) );
			touchListener.activity.placedStickers.remove( touchListener.activity.selectedStickerIndex );
			touchListener.activity.selectedStickerIndex = -1;
		}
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
