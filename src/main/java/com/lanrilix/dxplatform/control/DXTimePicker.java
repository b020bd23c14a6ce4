/*
 * Shows an Android time picker dialog for Lua and passes the chosen time to a Lua callback.
 * showTimePicker takes the callback from the stack top and reads a seed time and AM/PM flag below
 * it. When the user confirms, the callback gets a table whose time field is "HHMM".
 */
package com.lanrilix.dxplatform.control;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.lanrilix.dxengine.LuaState;
import com.lanrilix.observer.ObserverManager;

import java.util.Calendar;

public class DXTimePicker {

	protected LuaState luaState;

	/**
	 * Static, so every instance shares it and each showTimePicker call replaces it.
	 */
	static private int callBackMethodId;
	public void showTimePicker( LuaState lua_State ) {

		luaState = lua_State;
		lua_State.pushValue( lua_State.getTop() );
		callBackMethodId = lua_State.Lref( LuaState.LUA_REGISTRYINDEX );

		// After the callback copy is pushed, -3 is the argument just below the callback and -4 the
		// one below that.
		int am_pm = lua_State.toInteger( -3 );
		String time = lua_State.toString( -4 );
		int hh = 0;
		int mm = 0;
		final Calendar c = Calendar.getInstance();
		hh = c.get(Calendar.HOUR_OF_DAY);
		mm = c.get(Calendar.MINUTE);

		// Shorter or null strings keep the current time as the dialog's start.
		if( time != null && time.length() >= 4 ) {

			int time_hh = 0;
			int time_mm = 0;
			time_hh = Integer.parseInt( time.substring( 0,2 ) );

			// Flag 1 maps 12 to 0. Any other flag adds 12 below noon, so "0930" with flag 0 starts
			// at 21:30.
			if( am_pm == 1 ) {
				if( time_hh == 12 )
					hh = 0;
				else
					hh = time_hh;
			}
			else {
				if( time_hh < 12 )
					hh = time_hh + 12;
				else
					hh = time_hh;
			}

			time_mm = Integer.parseInt( time.substring( 2,4 ) );
			mm = time_mm;
		}
		// Launch Time Picker Dialog
		TimePickerDialog tpd = new TimePickerDialog(ObserverManager.getObserverRoot(),
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view,
							int hourOfDay,int minute) {
						String strTime = null;

						String strTemp = null;
						// Zero-padded, so 9:05 becomes "0905".
						strTemp = String.format( "%02d",hourOfDay );
						strTime = strTemp;
						strTemp = String.format( "%02d",minute );
						strTime += strTemp;

						luaState.rawGetI( LuaState.LUA_REGISTRYINDEX ,callBackMethodId);
						luaState.newTable();
						luaState.pushString( strTime );
						luaState.setField( -2 ,"time" );
						// One argument (the table) and no results.
						luaState.DbgCall( 1 ,0 );
					}
				}, hh, mm, false );
		tpd.show();
	}
	public void DXTimePicker(){

	}

}
