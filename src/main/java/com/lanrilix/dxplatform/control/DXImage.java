/*
 * Wraps an Android Drawable loaded from a file or a drawable resource, and gives Lua a constructor
 * for it. newImage reads an options table, resolves the file under the application path's
 * dxf/images or dxf/ninepatch folder, builds the image with the requested type and pushes it to
 * Lua as a Java object. Type 2 makes a bitmap tiled in both directions, type 3 a nine-patch
 * drawable, and any other value a plain drawable.
 */
package com.lanrilix.dxplatform.control;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.DXPlatformAdapter;
import com.lanrilix.dxplatform.engine.DXLuaEngine;
import com.lanrilix.gdata.GlobalDefine;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;
import com.lanrilix.util.NinePatchBitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class DXImage {

	String m_imagePath;

	protected Drawable m_imageObject;

	public DXImage() {
	}
	
	/**
	 * The type-3 branch decodes through a stream with a padding Rect and builds the nine-patch
	 * with the observer root's resources; if opening the stream fails, the exception is only
	 * printed and decoding still runs.
	 */
	public DXImage(File testFile, int type){
		m_imagePath = testFile.getAbsolutePath();
		if(type == 2){
			Bitmap bitmap = BitmapFactory.decodeFile(testFile.getAbsolutePath());
			BitmapDrawable tile = new BitmapDrawable(bitmap);
			tile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			m_imageObject = tile;
		}else if(type==3){
			FileInputStream fIS = null;
			try {
				fIS = new FileInputStream(testFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			Bitmap bmp = BitmapFactory.decodeStream(fIS, new Rect(), null);
			m_imageObject = NinePatchBitmapFactory.createNinePatchDrawable(ObserverManager.getObserverRoot().getResources(),bmp);
		}else{
			m_imageObject = Drawable.createFromPath(testFile.getAbsolutePath());
		}
	}

	public DXImage(String imgName, int type) {
		Context ca = ObserverManager.getObserverRoot();
		Resources res = ca.getResources();

		m_imagePath = imgName;

		// The name is looked up as a resource of type drawable in this app's package; type 2 is
		// tiled, every other type is loaded as is.
		int resId = res.getIdentifier("drawable/" + imgName, null,
				ca.getPackageName()); // 대소문자 구별, 대소문자 다르면 못찾음.

		if (type == 2) {
			Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
			BitmapDrawable tile = new BitmapDrawable(bitmap);
			tile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			m_imageObject = tile;

		} else {
			m_imageObject = ca.getResources().getDrawable(resId);
		}
	}

	public Drawable GetImageObject() {
		return m_imageObject;
	}

	/**
	 * Clearing the callback detaches the drawable from whatever view it was last set on before the
	 * reference is dropped.
	 */
	@Override
	public void finalize() {
		try {

			m_imageObject.setCallback(null);
			m_imageObject = null;
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects the options table on top of the stack; returns 0 after pushing nil if it is not a
	 * table, else returns 1 with the image pushed.
	 */
	public static int newImage(LuaState luaState) {

		int argStart = luaState.getTop();// 1번 인자 테이블이 스택에 올라와 있어야
										// 된다.

		if (luaState.isTable(-1) == false) { // 1번 인자가 테이블이니?
			luaState.pushNil(); // 뭐 이딴 경우가 다있냐; 오류나면 nil 리턴 하라매
			return 0;
		}

		luaState.pushNil(); // push space for the first key
		// The key sits just above the table, in the slot of the nil pushed for the first next()
		// call.
		int key = argStart + 1;
		String strKey = "";

		String strImagePath = "";
		int type = 1;

		// Reads each pair: "file" is lowercased, "type" becomes an integer (default 1), other keys
		// are skipped.
		while (luaState.next(argStart) != 0) {

			// at this point, we have the "key" at index -2 and
			// "value" at index -1
		    int subTop = luaState.getTop();//uiTable Value
			strKey = luaState.toString(key);
			if (strKey.equals("src")) {
				// the "src" value is read but not used as the image path
				luaState.toString (-1);
			} else if (strKey.equals("file")) {
			    strImagePath = luaState.toString (-1);
			    strImagePath = strImagePath.toLowerCase();
			}else if (strKey.equals("type")) 
	        {
				type = luaState.toInteger(-1);
	        }
			
			// Removing only the value leaves the key on top, which next() needs to find the
			// following pair.
			luaState.remove (subTop - 0); // remove this value;
			
		}

		// With no file name, Lua's debug.stack is run and then a Lua error is raised with a
		// message.
		if (strImagePath == null || strImagePath.length() <= 0) {
			luaState.getGlobal("debug");
			luaState.getField(-1, "stack");
			luaState.call(0, 0);
			luaState.pushString("\uc774\ubbf8\uc9c0\uba85\uc774 \uc874\uc7ac\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.");
			luaState.error();
		}

		DXImage image;
		if(type==3){
			
			File f = new File(DXLuaEngine.GetApplicationFilePath()+"/dxf/ninepatch"+"/"+strImagePath);
			// A missing nine-patch file is logged, a stack trace is printed only in debug mode,
			// and the app is asked to exit.
			if ( !f.exists() ){
				LogLanrilix.e("\ud30c\uc77c\uc774 \uc5c6\uc2b5\ub2c8\ub2e4./dxf/ninepatch"+"/"+strImagePath);
				if (GlobalDefine.DEBUG_MODE) {
					Exception ex = new Exception();
					ex.printStackTrace();
				}
				DXPlatformAdapter.appExit();
			}
			image = new DXImage (f,type);
		}else{
			File f = new File(DXLuaEngine.GetApplicationFilePath()+"/dxf/images"+"/"+strImagePath);
			// A missing image file always prints a stack trace before the exit request.
			if ( !f.exists() ){
				LogLanrilix.e("\ud30c\uc77c\uc774 \uc5c6\uc2b5\ub2c8\ub2e4./dxf/images"+"/"+strImagePath);
				Exception ex = new Exception();
				ex.printStackTrace();
				DXPlatformAdapter.appExit();
			}
			image = new DXImage (f,type);
		}

		luaState.PushJavaObjectAndRuntimeMethods (image, 22);
		return 1;
	}
}
