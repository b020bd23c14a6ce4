/*
 * Shows the launcher icon as a floating, non-focusable overlay window that the user can drag
 * around the screen. A short touch that barely moves counts as a tap, which stops the service and
 * opens DXScriptActivity. onCreate adds the view to the WindowManager and installs a touch
 * listener; down, move and up events share the layout params and the m_Start and m_Prev fields.
 * onDestroy removes the view again and clears the static m_Context that getDistance reads.
 */
package com.lanrilix.dxplatform;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zalmeno.trademaster.R;

import java.util.Calendar;

public class TopIconService extends Service
{
	/**
	 * A release is a tap only if it comes less than 200 ms after the press and less than 15 dp
	 * from where the press began.
	 */
	private static final int	THRESHOLDTIME		= 200;
	private static final int	THRESHOLDDISTANCE	= 15;
	private ImageView			m_Icon;
	/**
	 * Converts the pixel distance to dp by dividing by density. For example, a 30 by 40 px move is
	 * 50 px, which at density 2 is 25 dp, too far for a tap. It needs m_Context, so it works only
	 * between onCreate and onDestroy.
	 */
	private static final float getDistance( float aTouchX1, float aTouchY1, float aTouchX2, float aTouchY2 )
	{
		float dx = (aTouchX1 - aTouchX2);
		float dy = (aTouchY1 - aTouchY2);
		float distance = (float)Math.sqrt( (dx * dx) + (dy * dy) );

		return(distance / m_Context.getResources().getDisplayMetrics().density);
	}

	@Override
	public IBinder onBind( Intent i )
	{
		return null;
	}

	private int		m_PrevX, m_PrevY;
	private float	m_StartX, m_StartY;
	private long	m_StartTouchTime;
	private static Context	m_Context;

	@Override
	public void onCreate()
	{
		super.onCreate();

		m_Context = this;

		m_Icon = new ImageView( this );
		m_Icon.setBackgroundResource( R.drawable.ic_launcher );
		m_Icon.setScaleType( ImageView.ScaleType.FIT_XY );
		final WindowManager wm = (WindowManager)getSystemService( WINDOW_SERVICE );

		final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,

				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT );
		// With CENTER gravity, params.x and params.y are offsets from the screen centre, so 0,0
		// places the icon in the middle.
		params.gravity = Gravity.CENTER;

		wm.addView( m_Icon, params );

		m_Icon.setOnTouchListener( new View.OnTouchListener()
		{
			@Override
			public boolean onTouch( View v, MotionEvent event )
			{
				int action = event.getAction();
				switch (action)
				{
					case MotionEvent.ACTION_DOWN:
						m_StartTouchTime = Calendar.getInstance().getTimeInMillis();
						m_StartX = event.getRawX();
						m_StartY = event.getRawY();
						m_PrevX = params.x;
						m_PrevY = params.y;
						break;

					case MotionEvent.ACTION_MOVE:
					{
						// The icon follows the total finger offset since the press, not per-event
						// deltas. Pressed at raw x 100 with params.x 0, a move to raw x 130 sets
						// params.x to 30.
						int dx = (int)(event.getRawX() - m_StartX);
						int dy = (int)(event.getRawY() - m_StartY);
						params.x = m_PrevX + dx;
						params.y = m_PrevY + dy;

						wm.updateViewLayout( m_Icon, params );
					}
						break;

					case MotionEvent.ACTION_UP:
						long time = Calendar.getInstance().getTimeInMillis();
						if ((time - m_StartTouchTime) < THRESHOLDTIME && getDistance( m_StartX, m_StartY, event.getRawX(), event.getRawY() ) < THRESHOLDDISTANCE)
						{
							// 아이콘 누름
							stopSelf();
							Intent tIntent = new Intent( TopIconService.this, DXScriptActivity.class );
							tIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP );
							startActivity( tIntent );
						}

					// ACTION_UP has no break, so after the tap check it also falls into initPos.
					default:
						initPos();
						break;
				}
				return true;
			}
		} );
	}

	private void initPos()
	{
		m_PrevY = 0;
		m_PrevX = 0;
		m_StartX = m_StartY = 0;
	}

	@Override
	public void onDestroy()
	{
		if (m_Icon != null)
		{
			( (WindowManager)getSystemService( WINDOW_SERVICE ) ).removeView( m_Icon );
		}
		m_Context = null;
		super.onDestroy();
	}
}
