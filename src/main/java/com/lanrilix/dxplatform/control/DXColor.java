package com.lanrilix.dxplatform.control;

import android.graphics.Color;

import com.lanrilix.dxengine.LuaState;

public class DXColor {

	public static final String	DX_F_ALPHA	= "alpha";
	public static final String	DX_F_RED	= "red";
	public static final String	DX_F_GREEN	= "green";
	public static final String	DX_F_BLUE	= "blue";

	//	0 ~ 255, 불투명으로 시작 (RGB만 채우는 호출부가 많다)
	public int m_alpha = 255;
	public int m_red = 0;
	public int m_green = 0;
	public int m_blue = 0;

	public DXColor() {
	}

	public int getColor() {
		return Color.argb(m_alpha, m_red, m_green, m_blue);
	}

	/**
	 * 스택의 nIndex에 있는 {red, green, blue, alpha} 테이블을 읽어 저장하고 색상값을 돌려준다.
	 * red/green/blue는 0 ~ 255, alpha는 0.0 ~ 1.0 (없으면 불투명)
	 */
	public int GetRGBColorByLuaTable( LuaState L, int nIndex ) {
		int nTop = L.getTop();
		if( nIndex < 0 ) {
			nIndex = nTop + nIndex + 1;
		}
		if( L.isTable( nIndex ) == false ) {
			L.setTop( nTop );
			return getColor();
		}

		m_red = GetField( L, nIndex, DX_F_RED, 0 );
		m_green = GetField( L, nIndex, DX_F_GREEN, 0 );
		m_blue = GetField( L, nIndex, DX_F_BLUE, 0 );

		double alpha = 1.0;
		L.getField( nIndex, DX_F_ALPHA );
		if( !L.isNil( -1 ) ) {
			alpha = L.toNumber( -1 );
		}
		L.pop( 1 );
		m_alpha = (int)( alpha * 255 );

		L.setTop( nTop );
		return getColor();
	}

	/**
	 * {red, green, blue, alpha} 테이블을 스택에 올린다. alpha는 0.0 ~ 1.0
	 */
	public int PushRGBColorToLuaTable( LuaState L ) {
		L.newTable();
		int nIndex = L.getTop();

		L.pushNumber( m_red );
		L.setField( nIndex, DX_F_RED );

		L.pushNumber( m_green );
		L.setField( nIndex, DX_F_GREEN );

		L.pushNumber( m_blue );
		L.setField( nIndex, DX_F_BLUE );

		L.pushNumber( m_alpha / 255.0 );
		L.setField( nIndex, DX_F_ALPHA );

		return 1;
	}

	private static int GetField( LuaState L, int nIndex, String strKey, int nDefault ) {
		int value = nDefault;
		L.getField( nIndex, strKey );
		if( !L.isNil( -1 ) ) {
			value = (int)L.toNumber( -1 );
		}
		L.pop( 1 );
		return value;
	}
}
