/*
 * Exposes an Android ImageView to Lua scripts. newImageView reads a spec table from the top of the
 * Lua stack, builds the control on that table's parent layout and pushes it back to the script.
 * Later script calls arrive by numeric ID through OnScriptCall, and IDs this class does not handle
 * go to the base class.
 */
package com.lanrilix.dxplatform.control;

import android.widget.ImageView;

import com.lanrilix.dxengine.LuaException;
import com.lanrilix.dxengine.LuaState;
import com.lanrilix.util.LogLanrilix;

public class DXImageView extends DXBase {
	
	public DXImageView ( DXLayout pDXLayout){
		super(pDXLayout);
	}
	
	public static int newImageView (LuaState luaState)
	{
		DXSpecTable Table = ParseControlDefineTable (luaState, -1);
		
		if (Table == null) {
			LogLanrilix.w (true, "[\uc778\uc790 \uc18d\uc131\uc774 \uc62c\ubc14\ub974\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.] new ImageView");
			// Returning 0 tells Lua that no value was pushed.
			return 0;
		}
		
		DXLayout LayoutID = Table.pid;
		DXImageView  mImageView = new DXImageView (LayoutID);
		mImageView.InitWithSpecTable (Table, luaState);
		
		luaState.PushJavaObjectAndRuntimeMethods (mImageView, 10);
		return 1;
	}
	
	@Override
	public void finalize() {
		try {	
			
			super.finalize ();
		} catch (Throwable e) {
			e.printStackTrace ();
		}
	}
	
	@Override
	protected void BuildControlObject() 
	{
		// The view is built only once, using the parent layout's context.
		if (m_View == null) {
			m_View = new ImageView(m_parentLayout.GetObject().getContext());
			m_View.setFocusable(false);
			m_View.setFocusableInTouchMode(false);
		}
	}
	
	@Override
	public int OnScriptCall (int paramNum, int ID)
	{
		int retNum = 0;
		switch (ID)
		{
		// Every ID except 129 falls through to the base class.
		default:
			retNum = super.OnScriptCall (paramNum, ID);
			break;
		
		case 129: // set background image
			DXImage image = null;
			try {
				// The image is expected at the top of the stack. If the conversion fails, the
				// error is printed and the background stays unchanged.
				image = (DXImage) L.toJavaObject(-1);
			} catch (LuaException e) {
				e.printStackTrace();
			}
			if (image != null) {
				m_View.setBackgroundDrawable(image.GetImageObject());
			}
			retNum = 1;
			
			break;
		}
		return retNum; // 0 or something value
	}
}
