/*
 * Lets Lua create a clickable text view control built on DXTextViewChild; newTextViewEx reads the
 * definition table at the stack top, builds the control from it and pushes the control back to
 * Lua.
 */
package com.lanrilix.dxplatform.control;

import com.lanrilix.dxengine.LuaState;
import com.lanrilix.util.LogLanrilix;

public class DXTextViewEx extends DXTView {

	public DXTextViewEx( DXLayout mainLayout ) {
		super(mainLayout);
	}

	@Override
	protected void BuildControlObject() {
		// The child view is created only once, so repeated builds keep the existing view.
		if ( m_View == null ) {
			m_View = new DXTextViewChild(m_parentLayout.GetObject().getContext());
			m_View.setClickable(true);
		}
	}

	static public int newTextViewEx(LuaState lua_State) {
		DXSpecTable spec = ParseControlDefineTable(lua_State, -1);
		if( spec == null ) {
			LogLanrilix.w( true, "[인자 속성이 올바르지 않습니다.] new TextViewEX" );
			// Returning 0 leaves the Lua caller with no result value.
			return 0;
		}
		DXTextViewEx wnd = new DXTextViewEx( spec.pid );
		wnd.InitWithSpecTable( spec, lua_State );
		lua_State.PushJavaObjectAndRuntimeMethods(wnd, 17);
		return 1;
	}
}
