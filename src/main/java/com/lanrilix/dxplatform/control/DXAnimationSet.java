/*
 * Holds up to one translate, one alpha and one rotate animation inside an AnimationSet, configured
 * from Lua through OnScriptCall method IDs. A Lua function can be registered as an
 * end-of-animation callback; it is kept as a registry reference and later called with a table
 * whose id field names the animation kind. newAnimationSet creates the object for Lua, and
 * StartAnimation applies the object on the Lua stack top to a view. The callback must be
 * registered before the animations are set, because each animation copies the listener only when
 * it is created.
 */
package com.lanrilix.dxplatform.control;

import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.lanrilix.dxengine.LuaException;
import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.engine.DXLuaEngine;
import com.lanrilix.dxplatform.engine.DXRuntimeMethodCallable;
import com.lanrilix.dxplatform.frame.DXDevice;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;

public class DXAnimationSet implements DXRuntimeMethodCallable
{
	AnimationSet					m_animationSet;
	TranslateAnimation				m_transAnim;
	AlphaAnimation					m_alphaAnim;
	RotateAnimation					m_rotaAnim;
	/**
	 * A value of -1 means no Lua function is registered; otherwise this is the registry reference
	 * released on re-registration or in finalize.
	 */
	protected int					m_callbackFuctionID	= -1;
	Animation.AnimationListener		m_callback;

	LuaState						luaState;

	/**
	 * Pushes the new object with runtime method table 28 and returns 1, the count of values left
	 * on the Lua stack.
	 */
	public static int newAnimationSet( LuaState state )
	{
		DXAnimationSet tAnimationSet = new DXAnimationSet();
		tAnimationSet.SetLuaState( state );

		state.PushJavaObjectAndRuntimeMethods( tAnimationSet, 28 );

		return 1;
	}

	/**
	 * Expects the DXAnimationSet at stack index -1 and starts its current AnimationSet on the
	 * given view.
	 */
	public static void StartAnimation( View view, LuaState aLuaState )
	{
		DXAnimationSet animSet = null;
		try
		{
			animSet = (DXAnimationSet)aLuaState.toJavaObject( -1 );
		}
		catch( LuaException e )
		{
			e.printStackTrace();
		}

		view.startAnimation( animSet.GetAnimationSet() );
	}

	public DXAnimationSet()
	{
		m_animationSet = new AnimationSet( true );
	}

	/**
	 * AnimationSet cannot remove an animation, so replacing one means building a new set from the
	 * non-null fields, in the order translate, alpha, rotate.
	 */
	protected void ResetAnimationSet()
	{
		m_animationSet = new AnimationSet( true );
		if( m_transAnim != null )
		{
			m_animationSet.addAnimation( m_transAnim );
		}
		if( m_alphaAnim != null )
		{
			m_animationSet.addAnimation( m_alphaAnim );
		}
		if( m_rotaAnim != null )
		{
			m_animationSet.addAnimation( m_rotaAnim );
		}
	}

	protected void SetTranslate( int fromXDelta, int fromYDelta, int toXDelta, int toYDelta, int durationMillis )
	{
		// The field is cleared before the rebuild so the old translate is left out. The new one is
		// appended last: after alpha, a second SetTranslate orders the set as alpha then
		// translate.
		if( m_transAnim != null )
		{
			m_transAnim = null;
			ResetAnimationSet();
		}
		// TranslateAnimation takes from X, to X, from Y, to Y, so the arguments are reordered
		// here.
		m_transAnim = new TranslateAnimation( fromXDelta, toXDelta, fromYDelta, toYDelta );
		m_transAnim.setDuration( durationMillis );
		if( m_callback != null )
			m_transAnim.setAnimationListener( m_callback );

		m_animationSet.addAnimation( m_transAnim );
	}

	protected void SetAlpha( float fromAlpha, float toAlpha, int durationMillis )
	{
		if( m_alphaAnim != null )
		{
			m_alphaAnim = null;
			ResetAnimationSet();
		}
		m_alphaAnim = new AlphaAnimation( fromAlpha, toAlpha );
		m_alphaAnim.setDuration( durationMillis );
		if( m_callback != null )
			m_alphaAnim.setAnimationListener( m_callback );

		m_animationSet.addAnimation( m_alphaAnim );
	}

	protected void SetRotate( float fromDegrees, float toDegrees, int pivotPointX, int pivotPointY, int durationMillis )
	{
		if( m_rotaAnim != null )
		{
			m_rotaAnim = null;
			ResetAnimationSet();
		}
		m_rotaAnim = new RotateAnimation( fromDegrees, toDegrees, pivotPointX, pivotPointY );
		m_rotaAnim.setDuration( durationMillis );
		if( m_callback != null )
			m_rotaAnim.setAnimationListener( m_callback );

		m_animationSet.addAnimation( m_rotaAnim );
	}

	public void SetLuaState( LuaState state )
	{
		luaState = state;
	}

	/**
	 * Arguments are read from the Lua stack top down, with duration always at -1. Method 270 takes
	 * five numbers and 272 takes five; their positions and pivots are converted from dp to pixels,
	 * but durations are not. Method 271 takes three numbers. The method always returns 0, so no
	 * values are returned to Lua.
	 */
	@Override
	public int OnScriptCall( int CallType, int methodID ) throws LuaException
	{
		switch (methodID)
		{
			case 270:
			{
				int fromXDelta = (int)luaState.toNumber( -5 );
				int fromYDelta = (int)luaState.toNumber( -4 );
				int toXDelta = (int)luaState.toNumber( -3 );
				int toYDelta = (int)luaState.toNumber( -2 );
				int durationMillis = (int)luaState.toNumber( -1 );

				this.SetTranslate( DXDevice.DPToPixel( fromXDelta ), DXDevice.DPToPixel( fromYDelta ), DXDevice.DPToPixel( toXDelta ), DXDevice.DPToPixel( toYDelta ), durationMillis );
			}
				break;
			case 271:
			{
				float fromAlpha = (float)luaState.toNumber( -3 );
				float toAlpha = (float)luaState.toNumber( -2 );
				int durationMillis = (int)luaState.toNumber( -1 );
				this.SetAlpha( fromAlpha, toAlpha, durationMillis );
			}
				break;
			case 272:
			{
				float fromDegrees = (float)luaState.toNumber( -5 );
				float toDegrees = (float)luaState.toNumber( -4 );
				int pivotX = (int)luaState.toNumber( -3 );
				int pivotY = (int)luaState.toNumber( -2 );
				int durationMillis = (int)luaState.toNumber( -1 );

				this.SetRotate( fromDegrees, toDegrees, DXDevice.DPToPixel( pivotX ), DXDevice.DPToPixel( pivotY ), durationMillis );
			}
				break;
			case 341:
			{
				// 현재 스택 톱에 있는 놈을 Register 해야 한다.
				if( m_callbackFuctionID != -1 )
				{
					luaState.LunRef( LuaState.LUA_REGISTRYINDEX, m_callbackFuctionID );
					m_callbackFuctionID = -1;
				}

				// Pushes a copy of the top value so Lref can store it in the registry under a new
				// reference.
				int tIndex = luaState.getTop();
				luaState.pushValue( tIndex );

				m_callbackFuctionID = luaState.Lref( LuaState.LUA_REGISTRYINDEX );

				LogLanrilix.d( DXLuaEngine.SHOW_COMMON_LOG, "[콜백 등록 됨 new ID :]" + m_callbackFuctionID );

				m_callback = new Animation.AnimationListener()
				{

					@Override
					public void onAnimationStart( Animation animation )
					{
					}

					@Override
					public void onAnimationRepeat( Animation animation )
					{
					}

					@Override
					public void onAnimationEnd( Animation animation )
					{
						// The id passed to Lua is 1 for translate, 2 for alpha, and 3 for anything
						// else, which here means rotate.
						int tCase = 3;
						if( animation instanceof TranslateAnimation )
							tCase = 1;
						else if( animation instanceof AlphaAnimation )
							tCase = 2;

						SendCallback( tCase );
					}
				};
				break;
			}
			default:
			{
				Log.w( "", "지원하지 않는 요청입니다. " + CallType + "/" + methodID );
			}
				break;
		}

		return 0;
	}

	@Override
	protected void finalize() throws Throwable
	{
		// The release is posted to the UI thread rather than made from the finalizer thread.
		if( m_callbackFuctionID != -1 )
		{
			ObserverManager.getObserverRoot().runOnUiThread( new Runnable()
			{
				public void run()
				{
					luaState.LunRef( LuaState.LUA_REGISTRYINDEX, m_callbackFuctionID );
					m_callbackFuctionID = -1;
				}
			} );
		}
		super.finalize();
	}

	public AnimationSet GetAnimationSet()
	{
		return m_animationSet;
	}

	/**
	 * Fetches the registered function, builds a table such as { id = 2 } for an alpha animation,
	 * and calls the function with one argument and no results.
	 */
	protected void SendCallback( int tCase )
	{
		if( m_callbackFuctionID != -1 )
		{
			luaState.rawGetI( LuaState.LUA_REGISTRYINDEX, m_callbackFuctionID );

			luaState.newTable();

			luaState.pushNumber( tCase );
			luaState.setField( -2, "id" );

			luaState.DbgCall( 1, 0 );

			LogLanrilix.d( DXLuaEngine.SHOW_COMMON_LOG, "이벤트를 전달합니다. 이벤트 타입: Animation Callback/ 함수 ID:" + m_callbackFuctionID + "/ 결과: " + tCase );
		}
	}
}
