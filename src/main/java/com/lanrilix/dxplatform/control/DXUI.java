/*
 * Publishes the script-side "UI" function table. PushStaticFunctions builds one DXJavaFunction per
 * script name, and each execute() reads any arguments from the Lua state L, then hands off to a
 * control factory or a DXPlatformAdapter helper. The whole list is registered in one call under
 * the class name "UI". Each execute() returns the number of results it reports to the script: 0
 * for the wait helpers, and 1 or the factory's own count for the rest.
 */
package com.lanrilix.dxplatform.control;

import com.lanrilix.dxengine.LuaException;
import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.DXPlatformAdapter;
import com.lanrilix.dxplatform.customcontrol.DXChart;
import com.lanrilix.dxplatform.customcontrol.DXDialog;
import com.lanrilix.dxplatform.customcontrol.DXWebview;
import com.lanrilix.dxplatform.engine.DXJavaFunction;
import com.lanrilix.dxplatform.engine.DXLuaEngine;
import com.lanrilix.dxplatform.engine.DXScriptCallableObject;

import java.util.ArrayList;

public class DXUI implements DXScriptCallableObject {
	public static DXUI m_instance = null;
	
	
	/**
	 * Creates the shared instance on the first call and returns that same object afterwards.
	 * m_instance is public, so code elsewhere can also assign it directly.
	 */
	public static DXUI GetInstance()
	{
		if (m_instance == null)
		{
			m_instance = new DXUI();
		}
		return m_instance;
	}
	
	int tempCounter = 0;

	@Override
	public void PushStaticFunctions(final LuaState lua) {
		// Collects every binding first, because PushStaticFunctionAtClass at the end receives the
		// list only once.
		ArrayList<DXJavaFunction> staticApi = new ArrayList<DXJavaFunction>();
		
		staticApi.add(new DXJavaFunction(lua, "newRootLayout") {
			
			@Override
			public int execute() throws LuaException {
				DXLayout newLayout = DXPlatformAdapter.GetInstance().NewRootLayout();
				// The layout receives the calling Lua state before it is pushed as this function's
				// single result.
				newLayout.SetLuaState(L);
				L.PushJavaObjectAndRuntimeMethods(newLayout, 4);
				return 1;
			}
		});
		
		staticApi.add(new DXJavaFunction(lua, "newCanvas") {
			
			@Override
			public int execute() throws LuaException {
				// The canvas creation runs inside the state object itself, and this binding always
				// reports one result.
				L.NewCanvas();
				return 1;
			}
		});		
		
		staticApi.add(new DXJavaFunction(lua, "newCanvasDialog") {
			
			@Override
			public int execute() throws LuaException {
				L.NewCanvasDialog();
				return 1;
			}
		});	
		
		staticApi.add(new DXJavaFunction(lua, "newChart") {
			
			@Override
			public int execute() throws LuaException {
				DXChart.newChart(L);
				return 1;
			}
		});		
		
		staticApi.add(new DXJavaFunction(lua, "newImage") {
			
			@Override
			public int execute() throws LuaException {
				
				// Factories that return their own count can report 0 when the script's definition
				// table fails to parse. DXViewPager.newViewPager shows this: it returns 0 on a
				// null spec and 1 after pushing the control.
				return DXImage.newImage(L);
			}
		});
		
		staticApi.add(new DXJavaFunction(lua, "newLayout") {
			
			@Override
			public int execute() throws LuaException {
				
				return DXLayout.newLayout(L);
			}
		});
		
		staticApi.add(new DXJavaFunction(lua, "newButton") {
			
			@Override
			public int execute() throws LuaException {
				return DXButton.newButton(L);
			}
		});

		staticApi.add(new DXJavaFunction(lua, "newEditText") {
			
			@Override
			public int execute() throws LuaException {
				return DXEditText.newEditText(L);
			}
		});
		
		staticApi.add(new DXJavaFunction(lua, "newEditTextEx") {
			
			@Override
			public int execute() throws LuaException {
				return DXEditTextEx.newEditTextEx(L);
			}
		});
		
		staticApi.add(new DXJavaFunction(lua, "newImageView") {
			
			@Override
			public int execute() throws LuaException {				
				return DXImageView.newImageView(L);
			}
		});
		
		staticApi.add(new DXJavaFunction(lua, "newListView") {
			
			@Override
			public int execute() throws LuaException {				
				return DXListView.newListView(L);
			}
		});
		
		staticApi.add(new DXJavaFunction(lua, "newListViewEx") {
			
			@Override
			public int execute() throws LuaException {				
				return DXListViewEX.newListViewEX(L);
			}
		});
		
		staticApi.add(new DXJavaFunction(lua, "newDragListView") {
			
			@Override
			public int execute() throws LuaException {				
				return DXDragListView.newDragListView(L);
			}
		});
		
		staticApi.add(new DXJavaFunction(lua, "newListViewCell") {
			
			@Override
			public int execute() throws LuaException {				
				return DXListViewNode.newListViewNode(L);
			}
		});
		
		staticApi.add(new DXJavaFunction(lua, "newScrollView") {
			
			@Override
			public int execute() throws LuaException {				
				return DXScrollView.newScrollView(L);
			}
		});
		
		staticApi.add(new DXJavaFunction(lua, "newTextView") {
			
			@Override
			public int execute() throws LuaException {
				return DXTextView.newTextView(L);
			}
		});	
		
		staticApi.add(new DXJavaFunction(lua, "newTextViewEx") {
			
			@Override
			public int execute() throws LuaException {
				return DXTextViewEx.newTextViewEx(L);
			}
		});	
		
		staticApi.add(new DXJavaFunction(lua, "newWebView") {
			
			@Override
			public int execute() throws LuaException {
				return DXWebview.newWebview(L);
			}
		});	
		
		staticApi.add(new DXJavaFunction(lua, "newDialog") {
			
			@Override
			public int execute() throws LuaException {
				return DXDialog.newDialog(L);
			}
		});	
		
		staticApi.add(new DXJavaFunction(lua, "newDrawView") {
			
			@Override
			public int execute() throws LuaException {
				return DXDrawView.newDrawView(L);
			}
		});	
		
		staticApi.add(new DXJavaFunction(lua, "newPaint") {
			
			@Override
			public int execute() throws LuaException {
				return DXPaint.newPaint(L);
			}
		});	
		
		staticApi.add(new DXJavaFunction(lua, "newAnimation") {
			
			@Override
			public int execute() throws LuaException {
				
				return DXAnimationSet.newAnimationSet(L);
			}
		});
		// The script name is spelled "newSecurEdit", and scripts must call it by that exact string
		// even though the factory is newSecureEdit.
		staticApi.add(new DXJavaFunction(lua, "newSecurEdit") {

			@Override
			public int execute() throws LuaException {
				
				return DXSecureEdit.newSecureEdit(L);
			}
		});	
		staticApi.add(new DXJavaFunction(lua, "newViewPager") {
			
			@Override
			public int execute() throws LuaException {
				return DXViewPager.newViewPager(L);
			}
		});
		
		
		// This binding takes no script arguments and reports no results, as endWait does too.
		staticApi.add(new DXJavaFunction(lua, "beginWait") {
			
			@Override
			public int execute() throws LuaException {
				DXPlatformAdapter.ShowWaitingDlg(10000);
                return 0;
			}
		});	
		
		staticApi.add(new DXJavaFunction(lua, "endWait") {
			
			@Override
			public int execute() throws LuaException {
				DXPlatformAdapter.ClearWaitingDlg();;
                return 0;
			}
		});
		
		staticApi.add(new DXJavaFunction(lua, "showDebugToast") {
			
			@Override
			public int execute() throws LuaException {
				// Reads the value on top of the Lua stack as a string and passes it to the
				// adapter.
				DXPlatformAdapter.ShowExitDialog(L.toString(-1));
                return 1;
			}
		});	
		
		staticApi.add(new DXJavaFunction(lua, "showToast") {
			
			@Override
			public int execute() throws LuaException {
				DXToast toast = new DXToast();
				// The static showToast reads its own arguments from L. The local DXToast instance
				// plays no part in the call.
				DXToast.showToast(L);
                return 1;
			}
		});
		
		staticApi.add(new DXJavaFunction(lua, "showToastEx") {
			
			@Override
			public int execute() throws LuaException {
				DXToast toast = new DXToast();
				DXToast.showToastEx(L);
                return 1;
			}
		});
		
		staticApi.add(new DXJavaFunction(lua, "showDatePicker") {
			
			@Override
			public int execute() throws LuaException {
				// Creates a fresh picker object on each script call, and the picker reads its
				// arguments from L.
				new DXDatePicker().showDatePicker(L);
                return 1;
			}
		});
		
		staticApi.add(new DXJavaFunction(lua, "showTimePicker") {
			
			@Override
			public int execute() throws LuaException {
				new DXTimePicker().showTimePicker(L);
                return 1;
			}
		});
		
	
	
		
		// Registration runs after all additions, so every name in staticApi becomes a member of
		// the "UI" class table.
		DXLuaEngine.PushStaticFunctionAtClass(lua, "UI", staticApi);
	}
}
