/*
 * Wraps an Android Paint so Lua scripts can use it. newPaint builds an anti-aliased paint with
 * typeface 0 and pushes it onto the Lua stack. After that the script reaches it through
 * OnScriptCall, which picks a branch by method code, reads its arguments from the top of the stack
 * and hands them to the setters. Some branches also keep the last value they set in a field.
 */
package com.lanrilix.dxplatform.control;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.lanrilix.dxengine.LuaException;
import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.engine.DXLuaEngine;
import com.lanrilix.dxplatform.engine.DXRuntimeMethodCallable;
import com.lanrilix.dxplatform.frame.DXDevice;
import com.lanrilix.gdata.FontManager;

public class DXPaint
	implements DXRuntimeMethodCallable {
	protected LuaState L;

	private int m_nStyle = 1;
	private int m_nTypeface = 0;
	private int m_color = Color.BLACK;
	private int m_nFlags;
	private int m_nWidth = 1;

	private Paint m_TextPaint;


	public void DXPaint(){

	}
	/**
	 * Returns 1 because one value, the wrapped paint, is left on the Lua stack for the script.
	 */
	public static int newPaint(LuaState L ) {
		DXPaint paint = new DXPaint();
		paint.m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.L = L;
		paint.setTypeFace( 0, null);
		L.PushJavaObjectAndRuntimeMethods(paint, 27 );

		return 1;
	}
	public void setFlags( int nFlags ){
		m_paint.setFlags( nFlags );
	}

	/**
	 * Codes 1 and 2 both map to FILL and code 3 to STROKE; any other code leaves the current style
	 * as it was.
	 */
	public void setStyle(int nStyle){
		switch( nStyle){
			case 1:
			case 2:
				m_paint.setStyle(Paint.Style.FILL);
				break;
			case 3:
				m_paint.setStyle(Paint.Style.STROKE);
				break;
			default:
				break;

		}
	}

	/**
	 * Only code 1 picks font slot 1; every other value, including the 0 that newPaint passes,
	 * picks slot 0. The view argument is not read.
	 */
	public void setTypeFace( int nTypeFace , View view ) {
		if( nTypeFace != 1 ){     //default
			m_paint.setTypeface((FontManager.GetInstance().GetTypeface(0)));
		}
		else {     //bold 처리
			m_paint.setTypeface((FontManager.GetInstance().GetTypeface(1)));
		}
	}

	public void setShadowLayer( float fRadius,float fDx, float fDy,DXColor color){
		m_paint.setShadowLayer( fRadius,fDx, fDy, color.getColor() );
	}

	public void reset(){
			m_paint.reset();
	}

	public Paint getPaint() {
		return m_paint;
	}

	public void setColor(DXColor color){
		m_color =  color.getColor();
		m_paint.setColor( m_color );
	}

	public void setAlpha( int nAlpha ){
		m_paint.setAlpha(nAlpha);
	}

	private Paint  m_paint;

	public void setWidth(int nWidth){
		m_paint.setStrokeWidth(nWidth);
	}

	@Override
	public int OnScriptCall(int nHandle, int nMethod) throws LuaException {
		switch(nMethod){
			// Paint.reset clears colour, style, typeface and text settings, but the cached fields
			// in this class keep their old values.
			case 267:	// reset
				m_paint.reset();
				break;

			// Reads red, green and blue from the table on top of the stack.
			case 266: {	// color
				DXColor col = new DXColor();
				col.m_red = DXLuaEngine.GetIntField(L, -1, "red");
				col.m_green = DXLuaEngine.GetIntField(L, -1, "green");
				col.m_blue = DXLuaEngine.GetIntField(L, -1, "blue");
				setColor(col);
			}
			break;
			case 263:	// alpha
				// Scripts pass alpha as a fraction, so 0.5 becomes (int)127.5 = 127 and 1.0
				// becomes 255.
				setAlpha( (int)( L.toNumber(-1)*255));
				break;
			// Expects radius at -4, dx at -3, dy at -2 and the colour table at -1.
			case 264:{	// shadow layer
				DXColor col= new DXColor();
				col.m_red = DXLuaEngine.GetIntField(L, -1, "red");
				col.m_green = DXLuaEngine.GetIntField(L, -1, "green");
				col.m_blue = DXLuaEngine.GetIntField(L, -1, "blue");
				float fDy = (float)( L.toNumber(-2) );
				float fDx = (float)( L.toNumber(-3) );
				float fRadius = (float)( L.toNumber(-4) );
				setShadowLayer( fRadius, fDx, fDy, col );
			}
			break;
			case 262:{	// typeface
				m_nTypeface= (int)L.toInteger(-1);
				int type = m_nTypeface;
				// The value just below the typeface code must be a DXDrawView, or the cast throws.
				DXDrawView draw = (DXDrawView) L.toJavaObject(-2);
				setTypeFace(type,draw.m_View);
			}
			break;
			case 261:	// style
				m_nStyle = (int)L.toInteger(-1);
				setStyle(m_nStyle);
				break;
			case 268:	// stroke width
				// The width arrives in dp and is truncated to whole pixels after conversion.
				setWidth((int) DXDevice.DPToPixel(L.toNumber(-1)));
				break;
			case 260:	// flags
				m_nFlags = (int)L.toInteger(-1);
				setFlags(m_nFlags);
				break;
			case 269:	// text size
				// Setting the text size also centres text horizontally on the x coordinate given
				// when drawing.
				m_paint.setTextSize((float) L.toNumber(-1));
				m_paint.setTextAlign(Paint.Align.CENTER);
				break;
			default:
				break;
		}
		// Every method code returns 0.
		return 0;
	}
}
