package com.lanrilix.dxplatform.control;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.lanrilix.dxengine.LuaState;
import com.lanrilix.observer.ObserverManager;

import java.util.Calendar;

public class DXDatePicker {

	protected LuaState luaState;

	static private int callBackMethodId;
	public void showDatePicker( LuaState lua_State ) {

		luaState = lua_State;
		lua_State.pushValue( lua_State.getTop() );
		callBackMethodId = lua_State.Lref( LuaState.LUA_REGISTRYINDEX );

		// 첫 번째 인자: "yyyyMMdd" (1번 스택은 함수 자신), 마지막 인자: 콜백
		String date = lua_State.toString( 2 );
		int yyyy = 0;
		int mm = 0;
		int dd = 0;
		final Calendar c = Calendar.getInstance();
		yyyy = c.get(Calendar.YEAR);
		mm = c.get(Calendar.MONTH);
		dd = c.get(Calendar.DAY_OF_MONTH);

		if( date != null && date.length() >= 8 ) {
			yyyy = Integer.parseInt( date.substring( 0,4 ) );
			mm = Integer.parseInt( date.substring( 4,6 ) ) - 1;
			dd = Integer.parseInt( date.substring( 6,8 ) );
		}
		// Launch Date Picker Dialog
		DatePickerDialog dpd = new DatePickerDialog(ObserverManager.getObserverRoot(),
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view,
							int year, int monthOfYear, int dayOfMonth) {
						String strDate = null;

						String strTemp = null;
						strTemp = String.format( "%04d",year );
						strDate = strTemp;
						strTemp = String.format( "%02d",monthOfYear + 1 );
						strDate += strTemp;
						strTemp = String.format( "%02d",dayOfMonth );
						strDate += strTemp;

						luaState.rawGetI( LuaState.LUA_REGISTRYINDEX ,callBackMethodId);
						luaState.newTable();
						luaState.pushString( strDate );
						luaState.setField( -2 ,"date" );
						luaState.DbgCall( 1 ,0 );
					}
				}, yyyy, mm, dd );
		dpd.show();
	}
	public DXDatePicker(){

	}

}
