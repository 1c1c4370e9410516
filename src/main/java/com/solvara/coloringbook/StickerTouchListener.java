/*
 * Drives sticker placement and dragging on the canvas while the sticker tool is active and no
 * refresh is pending. A finger-down either drops the sticker chosen in the toolbox, if it fits
 * inside the canvas, or selects the topmost placed sticker under the finger; moves drag the
 * selection, clamped to the canvas, and dim it while it hovers over the bin; a finger-up either
 * puts it back or animates it into the bin, where StickerAnimatorListener removes it. Screen
 * positions, the bin state and the drag start point live in static ColoringActivity fields shared
 * across these events.
 */
package com.solvara.coloringbook;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

final class StickerTouchListener implements View.OnTouchListener
{
	ColoringActivity activity;

	StickerTouchListener(ColoringActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent event)
	{
		float x;
		float y;

		// Outside sticker mode the listener returns false and leaves the touch to other handlers.
		if( this.activity.m_currentToolMode == ToolMode.STICKER && !this.activity.pendingRefresh )
		{
			final int stickerSize;
			final int iconSize;
			int tempArray[];
			final CenteredIconView stickerPacket;

			switch( event.getAction() )
			{
				case MotionEvent.ACTION_DOWN:
					// Negative values mean not yet measured; canvas and bin positions are taken
					// once, on the first finger-down, and reused afterwards.
					if( ColoringActivity.canvasScreenX < 0 || ColoringActivity.canvasScreenY < 0 )
					{
						tempArray = new int[ 2 ];

						this.activity.m_layoutCanvas.getLocationOnScreen( tempArray );

						ColoringActivity.canvasScreenX = tempArray[ 0 ];
						ColoringActivity.canvasScreenY = tempArray[ 1 ];
					}

					if( ColoringActivity.canvasWidth < 0 || ColoringActivity.canvasHeight < 0 )
					{
						ColoringActivity.canvasWidth = this.activity.m_layoutCanvas.getWidth();
						ColoringActivity.canvasHeight = this.activity.m_layoutCanvas.getHeight();
					}

					if( ColoringActivity.binScreenX < 0 || ColoringActivity.binScreenY < 0 )
					{
						tempArray = new int[ 2 ];

						this.activity.stickerOverlay.getLocationOnScreen( tempArray );

						ColoringActivity.binScreenX = tempArray[ 0 ];
						ColoringActivity.binScreenY = tempArray[ 1 ];
					}

					stickerSize = (int) this.activity.getResources().getDimension( R.dimen.sticker_size );
					iconSize = (int) this.activity.getResources().getDimension( R.dimen.icon_size );

					// -1 means no sticker is waiting to be placed.
					if( this.activity.pendingStickerResource != -1 )
					{
						// sticker selected from toolbox
						if( event.getRawX() - ( stickerSize / 2 ) >= ColoringActivity.canvasScreenX && event.getRawX() + ( stickerSize / 2 ) <= ColoringActivity.canvasScreenX + ColoringActivity.canvasWidth
							&& event.getRawY() - ( iconSize / 2 ) >= ColoringActivity.canvasScreenY && event.getRawY() + ( iconSize / 2 ) <= ColoringActivity.canvasScreenY + ColoringActivity.canvasHeight )
						{
							stickerPacket = new CenteredIconView( this.activity.m_CurrentActivity );

							stickerPacket.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
							stickerPacket.setIconResource( this.activity.pendingStickerResource );

							// Cleared so the next finger-down selects stickers instead of placing
							// another.
							this.activity.pendingStickerResource = -1;

							stickerPacket.setPivotX( stickerPacket.getWidth() / 2 );
							stickerPacket.setPivotY( stickerPacket.getHeight() / 2 );

							// The new sticker's top-left corner sits 90 pixels left of and above
							// the touch point.
							stickerPacket.setX( event.getRawX() - ( 180 / 2 ) );
							stickerPacket.setY( event.getRawY() - ( 180 / 2 ) );

							this.activity.placedStickers.add( stickerPacket );

							this.activity.bottomBar.animate().y( this.activity.m_CurrentActivity.getWindowManager().getDefaultDisplay().getHeight() );

							ColoringActivity.m_bStickerTool = false;
							ColoringActivity.stickersLocked = false;

							this.activity.m_layoutSticker.addView( stickerPacket );
							// A freshly placed sticker is not selected, so this gesture does not
							// drag it.
							this.activity.selectedStickerIndex = -1;
						}
					}
					else
					{
						// invalid location
						if( event.getRawX() < ColoringActivity.canvasScreenX || event.getRawX() > ColoringActivity.canvasScreenX + ColoringActivity.canvasWidth
							|| event.getRawY() < ColoringActivity.canvasScreenY || event.getRawY() > ColoringActivity.canvasScreenY + ColoringActivity.canvasHeight )
							break;

						// touched viable part
						for( int itemIndex = this.activity.placedStickers.size() - 1; itemIndex >= 0; itemIndex-- )
						{
							// selecting sticker that's currently in view
							final CenteredIconView currentSticker = this.activity.placedStickers.get( itemIndex );
							final float xPos = event.getRawX();
							final float yPos = event.getRawY();

							if( xPos > currentSticker.getX() && yPos > currentSticker.getY() && xPos < currentSticker.getX() + currentSticker.getWidth()
								&& yPos < currentSticker.getY() + currentSticker.getHeight() )
							{
								// Stickers are tested from the end of the list, so the most
								// recently added one under the finger wins; its start point is
								// kept so a drop can restore it.
								this.activity.selectedStickerIndex = itemIndex;
								ColoringActivity.stickerStartX = currentSticker.getX();
								ColoringActivity.stickerStartY = currentSticker.getY();
								break;
							}
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					if( this.activity.selectedStickerIndex < 0 || this.activity.selectedStickerIndex >= this.activity.placedStickers.size() )
						break;

					if( !ColoringActivity.stickerOverBin )
					{
						// A sticker still dimmed outside the bin is returned to where the drag
						// began and made opaque again.
						if( this.activity.placedStickers.get( this.activity.selectedStickerIndex ).getAlpha() < 1.0f )
						{
							this.activity.placedStickers.get( this.activity.selectedStickerIndex ).setX( ColoringActivity.stickerStartX );
							this.activity.placedStickers.get( this.activity.selectedStickerIndex ).setY( ColoringActivity.stickerStartY );

							this.activity.placedStickers.get( this.activity.selectedStickerIndex ).setAlpha( 1.0f );
						}
						this.activity.selectedStickerIndex = -1;
					}
					else
					{
						// The flag is cleared now; the bin icon stays open until
						// StickerAnimatorListener closes it.
						ColoringActivity.stickerOverBin = false;

						// packet tossed in dumpster
						if( this.activity.placedStickers.get( this.activity.selectedStickerIndex ) != null )
						{
							// Over 500 ms the sticker fades, shrinks to a tenth and flies to the
							// bin's centre; selectedStickerIndex stays set so the listener can
							// find and remove it.
							this.activity.placedStickers.get( this.activity.selectedStickerIndex ).animate().setDuration( 500 ).alpha( 0.0f ).x( ColoringActivity.binScreenX + ( this.activity.stickerOverlay.getWidth() / 2 ) )
								.y( ColoringActivity.binScreenY + ( this.activity.stickerOverlay.getHeight() / 2 ) ).scaleX( 0.1f ).scaleY( 0.1f )
								.setListener( new StickerAnimatorListener( this ) );
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if( this.activity.selectedStickerIndex < 0 || this.activity.selectedStickerIndex >= this.activity.placedStickers.size() )
						break;

					// continue sticker movement
					if( event.getRawX() - ( this.activity.placedStickers.get( this.activity.selectedStickerIndex ).getWidth() / 2 ) > 0.0f )
						x = event.getRawX() - ( this.activity.placedStickers.get( this.activity.selectedStickerIndex ).getWidth() / 2 );
					else x = 0.0f;

					if( event.getRawY() - ( this.activity.placedStickers.get( this.activity.selectedStickerIndex ).getHeight() / 2 ) > 0.0f )
						y = event.getRawY() - ( this.activity.placedStickers.get( this.activity.selectedStickerIndex ).getHeight() / 2 );
					else y = 0.0f;

					// about to toss small object
					if( event.getRawX() + ( this.activity.placedStickers.get( this.activity.selectedStickerIndex ).getWidth() / 2 ) > ColoringActivity.binScreenX
						&& event.getRawY() + ( this.activity.placedStickers.get( this.activity.selectedStickerIndex ).getHeight() / 2 ) > ColoringActivity.binScreenY
						&& event.getRawY() - ( this.activity.placedStickers.get( this.activity.selectedStickerIndex ).getHeight() / 2 ) < ColoringActivity.binScreenY + this.activity.stickerOverlay.getHeight() )
					{
						if( this.activity.placedStickers.get( this.activity.selectedStickerIndex ).getAlpha() > 0.3f )
							this.activity.placedStickers.get( this.activity.selectedStickerIndex ).setAlpha( 0.3f );

						// switching to open icon
						if( !ColoringActivity.stickerOverBin )
						{
							ColoringActivity.stickerOverBin = true;

							this.activity.stickerOverlay.setImageResource( R.drawable.dump_open );
						}
					}
					else
					{
						if( this.activity.placedStickers.get( this.activity.selectedStickerIndex ).getAlpha() < 1.0f )
							this.activity.placedStickers.get( this.activity.selectedStickerIndex ).setAlpha( 1.0f );

						// only allows placement of sticker in canvas area
						if( event.getRawX() - ( this.activity.placedStickers.get( this.activity.selectedStickerIndex ).getWidth() / 2 ) < ColoringActivity.canvasScreenX )
							x = ColoringActivity.canvasScreenX;
						else if( event.getRawX() + ( this.activity.placedStickers.get( this.activity.selectedStickerIndex ).getWidth() / 2 ) > ( ColoringActivity.canvasScreenX + ColoringActivity.canvasWidth ) - 1 )
							x = ColoringActivity.canvasScreenX + ColoringActivity.canvasWidth - this.activity.placedStickers.get( this.activity.selectedStickerIndex ).getWidth() - 1;

						// place sticker vertically
						if( event.getRawY() - ( this.activity.placedStickers.get( this.activity.selectedStickerIndex ).getHeight() / 2 ) < ColoringActivity.canvasScreenY )
							y = ColoringActivity.canvasScreenY;
						else if( event.getRawY() + ( this.activity.placedStickers.get( this.activity.selectedStickerIndex ).getHeight() / 2 ) > ColoringActivity.canvasScreenY + ColoringActivity.canvasHeight )
							y = ColoringActivity.canvasScreenY + ColoringActivity.canvasHeight - this.activity.placedStickers.get( this.activity.selectedStickerIndex ).getHeight() - 1;

						// switching to close icon
						if( ColoringActivity.stickerOverBin )
						{
							ColoringActivity.stickerOverBin = false;

							// switching to closed icon
							this.activity.stickerOverlay.setImageResource( R.drawable.dump_closed );
						}
					}

					// A result of exactly 0 is not applied, so the sticker keeps its previous
					// position on that axis.
					if( x > 0.0f )
						this.activity.placedStickers.get( this.activity.selectedStickerIndex ).setX( x );

					if( y > 0.0f )
						this.activity.placedStickers.get( this.activity.selectedStickerIndex ).setY( y );
					break;
				default:
					break;
			}

			// Invalidating redraws the sticker layer, and returning true keeps the rest of the
			// gesture coming to this listener.
			this.activity.m_layoutSticker.invalidate();
			return true;
		}

		return false;
	}
}
