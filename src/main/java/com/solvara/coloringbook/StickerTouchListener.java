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

		if( this.activity.m_currentToolMode == ToolMode.STICKER && !this.activity.pendingRefresh )
		{
			final int imageHeight;
			final int imageWidth;
			int tempArray[];
			final CenteredIconView stickerPacket;

			switch( event.getAction() )
			{
				case MotionEvent.ACTION_DOWN:
					if( ColoringActivity.colorIndexFirst < 0 || ColoringActivity.colorIndexSecond < 0 )
					{
						tempArray = new int[ 2 ];

						this.activity.m_layoutCanvas.getLocationOnScreen( tempArray );

						ColoringActivity.colorIndexFirst = tempArray[ 0 ];
						ColoringActivity.colorIndexSecond = tempArray[ 1 ];
					}

					if( ColoringActivity.colorIndexThird < 0 || ColoringActivity.colorIndexFourth < 0 )
					{
						ColoringActivity.colorIndexThird = this.activity.m_layoutCanvas.getWidth();
						ColoringActivity.colorIndexFourth = this.activity.m_layoutCanvas.getHeight();
					}

					if( ColoringActivity.colorIndexFifth < 0 || ColoringActivity.colorIndexSixth < 0 )
					{
						tempArray = new int[ 2 ];

						this.activity.stickerOverlay.getLocationOnScreen( tempArray );

						ColoringActivity.colorIndexFifth = tempArray[ 0 ];
						ColoringActivity.colorIndexSixth = tempArray[ 1 ];
					}

					imageHeight = (int) this.activity.getResources().getDimension( R.dimen.sticker_size );
					imageWidth = (int) this.activity.getResources().getDimension( R.dimen.icon_size );

					if( this.activity.lastSelectedIndex != -1 )
					{
						// sticker selected from toolbox
						if( event.getRawX() - ( imageHeight / 2 ) >= ColoringActivity.colorIndexFirst && event.getRawX() + ( imageHeight / 2 ) <= ColoringActivity.colorIndexFirst + ColoringActivity.colorIndexThird
							&& event.getRawY() - ( imageWidth / 2 ) >= ColoringActivity.colorIndexSecond && event.getRawY() + ( imageWidth / 2 ) <= ColoringActivity.colorIndexSecond + ColoringActivity.colorIndexFourth )
						{
							stickerPacket = new CenteredIconView( this.activity.m_CurrentActivity );

							stickerPacket.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
							stickerPacket.setIconResource( this.activity.lastSelectedIndex );

							this.activity.lastSelectedIndex = -1;

							stickerPacket.setPivotX( stickerPacket.getWidth() / 2 );
							stickerPacket.setPivotY( stickerPacket.getHeight() / 2 );

							stickerPacket.setX( event.getRawX() - ( 180 / 2 ) );
							stickerPacket.setY( event.getRawY() - ( 180 / 2 ) );

							this.activity.pendingPackets.add( stickerPacket );

							this.activity.bottomBar.animate().y( this.activity.m_CurrentActivity.getWindowManager().getDefaultDisplay().getHeight() );

							ColoringActivity.m_bFullScreen = false;
							ColoringActivity.stickersLocked = false;

							this.activity.m_layoutSticker.addView( stickerPacket );
							this.activity.selectionCount = -1;
						}
					}
					else
					{
						// invalid location
						if( event.getRawX() < ColoringActivity.colorIndexFirst || event.getRawX() > ColoringActivity.colorIndexFirst + ColoringActivity.colorIndexThird
							|| event.getRawY() < ColoringActivity.colorIndexSecond || event.getRawY() > ColoringActivity.colorIndexSecond + ColoringActivity.colorIndexFourth )
							break;

						// touched viable part
						for( int itemIndex = this.activity.pendingPackets.size() - 1; itemIndex >= 0; itemIndex-- )
						{
							// selecting sticker that's currently in view
							final CenteredIconView currentSticker = this.activity.pendingPackets.get( itemIndex );
							final float xPos = event.getRawX();
							final float yPos = event.getRawY();

							if( xPos > currentSticker.getX() && yPos > currentSticker.getY() && xPos < currentSticker.getX() + currentSticker.getWidth()
								&& yPos < currentSticker.getY() + currentSticker.getHeight() )
							{
								this.activity.selectionCount = itemIndex;
								ColoringActivity.strokeOffsetX = currentSticker.getX();
								ColoringActivity.strokeOffsetY = currentSticker.getY();
								break;
							}
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					if( this.activity.selectionCount < 0 || this.activity.selectionCount >= this.activity.pendingPackets.size() )
						break;

					if( !ColoringActivity.imageEdited )
					{
						if( this.activity.pendingPackets.get( this.activity.selectionCount ).getAlpha() < 1.0f )
						{
							this.activity.pendingPackets.get( this.activity.selectionCount ).setX( ColoringActivity.strokeOffsetX );
							this.activity.pendingPackets.get( this.activity.selectionCount ).setY( ColoringActivity.strokeOffsetY );

							this.activity.pendingPackets.get( this.activity.selectionCount ).setAlpha( 1.0f );
						}
						this.activity.selectionCount = -1;
					}
					else
					{
						ColoringActivity.imageEdited = false;

						// packet tossed in dumpster
						if( this.activity.pendingPackets.get( this.activity.selectionCount ) != null )
						{
							this.activity.pendingPackets.get( this.activity.selectionCount ).animate().setDuration( 500 ).alpha( 0.0f ).x( ColoringActivity.colorIndexFifth + ( this.activity.stickerOverlay.getWidth() / 2 ) )
								.y( ColoringActivity.colorIndexSixth + ( this.activity.stickerOverlay.getHeight() / 2 ) ).scaleX( 0.1f ).scaleY( 0.1f )
								.setListener( new StickerAnimatorListener( this ) );
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if( this.activity.selectionCount < 0 || this.activity.selectionCount >= this.activity.pendingPackets.size() )
						break;

					// continue sticker movement
					if( event.getRawX() - ( this.activity.pendingPackets.get( this.activity.selectionCount ).getWidth() / 2 ) > 0.0f )
						x = event.getRawX() - ( this.activity.pendingPackets.get( this.activity.selectionCount ).getWidth() / 2 );
					else x = 0.0f;

					if( event.getRawY() - ( this.activity.pendingPackets.get( this.activity.selectionCount ).getHeight() / 2 ) > 0.0f )
						y = event.getRawY() - ( this.activity.pendingPackets.get( this.activity.selectionCount ).getHeight() / 2 );
					else y = 0.0f;

					// about to toss small object
					if( event.getRawX() + ( this.activity.pendingPackets.get( this.activity.selectionCount ).getWidth() / 2 ) > ColoringActivity.colorIndexFifth
						&& event.getRawY() + ( this.activity.pendingPackets.get( this.activity.selectionCount ).getHeight() / 2 ) > ColoringActivity.colorIndexSixth
						&& event.getRawY() - ( this.activity.pendingPackets.get( this.activity.selectionCount ).getHeight() / 2 ) < ColoringActivity.colorIndexSixth + this.activity.stickerOverlay.getHeight() )
					{
						if( this.activity.pendingPackets.get( this.activity.selectionCount ).getAlpha() > 0.3f )
							this.activity.pendingPackets.get( this.activity.selectionCount ).setAlpha( 0.3f );

						// switching to open icon
						if( !ColoringActivity.imageEdited )
						{
							ColoringActivity.imageEdited = true;

							this.activity.stickerOverlay.setImageResource( R.drawable.dump_open );
						}
					}
					else
					{
						if( this.activity.pendingPackets.get( this.activity.selectionCount ).getAlpha() < 1.0f )
							this.activity.pendingPackets.get( this.activity.selectionCount ).setAlpha( 1.0f );

						// only allows placement of sticker in canvas area
						if( event.getRawX() - ( this.activity.pendingPackets.get( this.activity.selectionCount ).getWidth() / 2 ) < ColoringActivity.colorIndexFirst )
							x = ColoringActivity.colorIndexFirst;
						else if( event.getRawX() + ( this.activity.pendingPackets.get( this.activity.selectionCount ).getWidth() / 2 ) > ( ColoringActivity.colorIndexFirst + ColoringActivity.colorIndexThird ) - 1 )
							x = ColoringActivity.colorIndexFirst + ColoringActivity.colorIndexThird - this.activity.pendingPackets.get( this.activity.selectionCount ).getWidth() - 1;

						// place sticker vertically
						if( event.getRawY() - ( this.activity.pendingPackets.get( this.activity.selectionCount ).getHeight() / 2 ) < ColoringActivity.colorIndexSecond )
							y = ColoringActivity.colorIndexSecond;
						else if( event.getRawY() + ( this.activity.pendingPackets.get( this.activity.selectionCount ).getHeight() / 2 ) > ColoringActivity.colorIndexSecond + ColoringActivity.colorIndexFourth )
							y = ColoringActivity.colorIndexSecond + ColoringActivity.colorIndexFourth - this.activity.pendingPackets.get( this.activity.selectionCount ).getHeight() - 1;

						// switching to close icon
						if( ColoringActivity.imageEdited )
						{
							ColoringActivity.imageEdited = false;

							// switching to closed icon
							this.activity.stickerOverlay.setImageResource( R.drawable.dump_closed );
						}
					}

					if( x > 0.0f )
						this.activity.pendingPackets.get( this.activity.selectionCount ).setX( x );

					if( y > 0.0f )
						this.activity.pendingPackets.get( this.activity.selectionCount ).setY( y );
					break;
				default:
					break;
			}

			this.activity.m_layoutSticker.invalidate();
			return true;
		}

		return false;
	}
}
