/*
 * Turns Lua tables of dp coordinates into Android Points in pixels. The list form reads each
 * numbered entry and passes it to the single-point form, popping each value after it is read so
 * the stack height stays the same.
 */
package com.lanrilix.dxplatform.control;

import android.graphics.Point;

import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.frame.DXDevice;

import java.util.ArrayList;

public class DXPoint {
	public static Point GetPointByLuaTable( LuaState L, int nIndex ) {
		Point result = null;
		int nTop = L.getTop();

		// A value that is not a table gives null.
		if( L.isTable( nIndex ) == false ) {
			L.setTop( nTop );
			return null;
		}

		result = new Point();

		L.getField(nIndex, "x");		
		result.x = (int)DXDevice.DPToPixel( L.toNumber( -1 ) );
		L.pop( 1 );

		L.getField( nIndex, "y" );
		result.y = (int)DXDevice.DPToPixel( L.toNumber( -1 ) );
		L.pop( 1 );

		return result;
	}

	public static ArrayList<Point> GetPointArrayByLuaTable( LuaState L, int nIndex ) {
		ArrayList<Point> result = null;
		int nTop = L.getTop();

		if( L.isTable( nIndex ) == false ) {
			L.setTop( nTop );
			return null;
		}

		result = new ArrayList<Point>();
		int nCount = L.LgetN(nIndex);
		// Lua lists start at index 1; an entry that is not a table adds a null element instead of
		// being skipped.
		for( int i = 1; i <= nCount; i++ ) {
			L.rawGetI(nIndex, i);
			Point point = GetPointByLuaTable( L, -1 );
			L.pop(1);

			result.add(point);
		}

		return result;
	}

}
