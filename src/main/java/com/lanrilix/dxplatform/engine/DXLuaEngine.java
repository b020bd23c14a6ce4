package com.lanrilix.dxplatform.engine;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanrilix.dxengine.LuaException;
import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxengine.LuaStateFactory;
import com.lanrilix.dxplatform.DXFrameController;
import com.lanrilix.dxplatform.control.DXUI;
import com.lanrilix.dxplatform.frame.DXDevice;
import com.lanrilix.dxplatform.system.DXRegister;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;

import java.io.File;
import java.util.ArrayList;

/** 
 * @class DXLuaEngine : Lua Engine Control class
 * @brief Lua Script를 실행하기 위한 엔진 클래스 입니다. 핵심 엔진 클래스 입니다. <br> 
 *  1. 엔진 초기화, 코어 생성 <br>
 *  2. 스크립트 실행 <br>
 *  3. 스크립트가 호출할 함수 등록 <br>
 *  4. Lua커맨드 등록  
 */
public class DXLuaEngine implements DXScriptCallableObject{
	
	//DX_LOCAL_PACKAGE : true이면 앱 내부 파일 경로에서 컨텐츠를 로드한다.
	public static boolean DX_LOCAL_PACKAGE 	= false;
	
	//DX_PREVENT_PACKAGE_RUN : true이면 패키지명과 라벨이 일치하지 않을 때 실행을 종료한다.
	public static boolean DX_PREVENT_PACKAGE_RUN = false;
	
	//DX_PROJECT_MANDIRI : 특정 프로젝트 구동 여부
	public static boolean DX_PROJECT_MANDIRI = false;
	
	//디버그 모드 (SD카드 공용 폴더를 통해 스크립트를 불러들인다.)
	public static boolean DX_DEBUG_MODE 	= true;
	
	//이 설정 값은 TABLET으로 접근할 때 사용 한다. (true : tablet, false : phone)
	public static boolean DX_MODE_TABLET 	= false;
	
	//false , 엔진 초기 구동시 패닉 에러 후크를 생성한다.
	public static boolean ON_SCRIPT_PANIC 	= true;
	//false , 스크립트 간섭 시에 일어나는 함수를 후크한다.
	public static boolean ON_SCRIPT_HOOK 	= false;
	
	//true : Lua State는 단하나만 유지시킵니다. 
	//false : 요청 할 때마다 새로 생성한다. 
	public static boolean IS_SINGLETONE_LUA_STATE = true;
	
	/*
	 단순한 모든 로깅(엔진로딩과 같은)
	 @warning 출시 전에 반드시 OFF하시오.
	 */
	public static boolean SHOW_COMMON_LOG = false;
	
	//RootCanvas를 담기 위한 globalStore Key
	public static String DX_ROOTCANVAS_STORE = "__root_Canvas01";
	
	private String sAppPath = null;

	/**
	 * 싱글톤 Lua State 입니다. (IS_SINGLETONE_LUA_STATE = true 일 때 사용 합니다.)
	 */
	protected static LuaState m_singletonLuaState = null;
	
	protected static DXLuaEngine m_instance = null;
	
	/**
	 * @remark Application Path를 File Expolore Browsing 할 수 있는 파일 시스템 경로를 리던한다. 
	 */
	protected static String m_fileSystemPath = null;
	/**
	 * @brief 어플리케이션 경로를 반환 합니다. 
	 * @return 어플리케이션 경로를 전달해 줍니다.
	 */
	public static String GetApplicationFilePath()
	{
		// The path is fixed on first use, so changing DX_LOCAL_PACKAGE or DX_DEBUG_MODE afterwards
		// has no effect.
		if(m_fileSystemPath == null)
		{
			if(DX_LOCAL_PACKAGE)
			{	
				m_fileSystemPath = ObserverManager.getObserverRoot().getFilesDir().toString();
			}
			else
			{
				// 사용자 파일시스템 경로를 리턴 한다.
				if(DX_DEBUG_MODE)
				{
					// This is true only when the model name starts with "androVM" and does not
					// contain it again later.
					if(Build.MODEL.lastIndexOf("androVM") == 0) {
						m_fileSystemPath = "/mnt/shared";
					}
					else
					{
						m_fileSystemPath = "/mnt/sdcard"; 
					}
				}
				else
				{
					m_fileSystemPath = ObserverManager.getObserverRoot().getFilesDir().toString();
				}
			}
		}
		return m_fileSystemPath;
	}
	/**
	 * 사용자 파일시스템 경로를 리턴함.
	 * @return 사용자 경로를 전달해 줍니다.
	 */
	public static String GetApplicationUserPath()
	{
		// 디버그 모드에서는 앱 파일 경로를 그대로 리턴 한다.
		if(DX_DEBUG_MODE)
		{
			return ObserverManager.getObserverRoot().getFilesDir().toString();
		}
		
		// 기본적으로 어플리케이션 개별 경로를 리턴한다. 
		return ObserverManager.getObserverRoot().getFilesDir().toString() + "/dxf";
	}
	
	/** 싱글톤 패턴, 엔진 인스턴스를 리턴한다. */
	public static DXLuaEngine GetInstance()
	{
		// The engine is created on first call and reused afterwards.
		if(m_instance == null)
		{
			m_instance = new DXLuaEngine();
		}
		return m_instance;
	}
	
	/**
	 * The codes follow the Lua status codes and are compared directly with the values returned by
	 * load and pcall.
	 */
	public enum LUA_RESULT {
		SUCCESS (0, "SUCCESS"),
		YIELD_ERROR (1, "YIELD_ERROR"),
		RUNTIME_ERROR (2, "RUNTIME_ERROR"),
		SYNTAX_ERROR (3,"SYNTAX_ERROR"),
		OUT_OF_MEMORY (4,"OUT_OF_MEMORY"),
		FUNCTION_HANDLER_ERROR (5,"FUNCTION_HANDLER_ERROR");
		
		int m_code = 0;
		String m_meaningString = "SUCCESS";
		LUA_RESULT(int code, String meaningString)
		{
			m_code = code;
			m_meaningString = meaningString;
		}
		public int GetCode()
		{
			return m_code;
		}
		
		public String GetMeaning()
		{
			return m_meaningString;
		}
	}	
	
	
	
	
	public LuaState GetNewState()
	{
		String strCheckingTextPack = "com.lanrilix.dxplatform";
		
		//패키지명과 라벨이 일치하지 않으면 실행을 종료한다.
		if(DXLuaEngine.DX_PREVENT_PACKAGE_RUN)
		{
			if(ObserverManager.getObserverRoot().getApplicationContext().getPackageName().compareTo(strCheckingTextPack) != 0)
			{				
				ObserverManager.getObserverRoot().finish();
				return null;		
			}
			
			String strCheckingTextLabel = "DX Platform"; 
			if(ObserverManager.getObserverRoot().getApplicationInfo().nonLocalizedLabel.toString().compareTo(strCheckingTextLabel) != 0)
			{
				ObserverManager.getObserverRoot().finish();
				return null;
			}
		}
		
		LuaState luaState = null;
		
		//싱글톤 모드이면 기존의 Lua State를 재사용한다.
		if(IS_SINGLETONE_LUA_STATE)
		{
			if(m_singletonLuaState != null)
			{
				return m_singletonLuaState;
			}		
		}
		luaState = GenerateLuaState();
		// Only a non-null state is cached, so the next call tries again.
		if(luaState!=null){
			if(IS_SINGLETONE_LUA_STATE)
			{
				m_singletonLuaState = luaState;
			}
		}
		return luaState;
	}
	
	protected LuaState GenerateLuaState()
	{
		LuaState	luaState		= null;
		
		luaState = LuaStateFactory.newLuaState();
		luaState.openLibs();
		
		//** Lua Engine 기능 함수, Runtime에 대한 구성 함수를 지원한다. 
		PushStaticFunctions(luaState);
		//** Lua UI 기능 함수, UI와의 연관적 관계를 갖고 있는 함수를 지원한다.
		DXUI.GetInstance().PushStaticFunctions(luaState);
		//** 레지스터 함수 테이블을 등록한다.
		DXRegister.GetInstance().PushStaticFunctions(luaState);		
		//** 프레임 컨트롤러 함수 테이블을 등록한다.
		DXFrameController.GetInstance().PushStaticFunctions(luaState);
		
		sAppPath = GetApplicationFilePath();
		
		luaState.getGlobal("package");
		luaState.getField(-1, "path");
		String strLoader     = sAppPath +"/dxf" + "/?.lua";
		String strLoaderLiu  = sAppPath +"/dxf" + "/?.lui";
		String strLoaderLuc  = sAppPath +"/dxf" + "/?.dxc";
		String strLoaderLus  = sAppPath +"/dxf" + "/?.dxs"; 
		
		luaState.pushString(';' + strLoader+ ';' + strLoaderLiu + ';' + strLoaderLuc + ';' + strLoaderLus );
		
		
		// The stack is package, package.path, suffix. concat(2) joins the top two into one string,
		// setField(-2) stores it as package.path and pops it, and pop(1) removes package, leaving
		// the stack as it was. For example, "/mnt/sdcard" appends
		// ";/mnt/sdcard/dxf/?.lua;/mnt/sdcard/dxf/?.lui;/mnt/sdcard/dxf/?.dxc;/mnt/sdcard/dxf/?.dxs".
		luaState.concat(2);
		//package.path = 두번째 스택에다가 섞은거 넣음
		luaState.setField(-2,"path");
		luaState.pop(1);
		
		//화면 크기(픽셀), 경로, DP 비율을 UI 레지스터에 전달한다.
		luaState.InitUIRegister(DXDevice.GetDeviceWidthPixel(),DXDevice.GetDeviceHeightPixel(), sAppPath + "/dxf", DXDevice.PixelToDP(1));
	
		if(DX_DEBUG_MODE)
		{
			luaState.getGlobal("loadDebugInfo");
			luaState.DbgCall(0,0);			
		}
		return luaState;		
	}
	
	public void ReleaseLuaState()
	{
		// This only drops the cached reference. The next GetNewState in singleton mode builds a
		// new state.
		m_singletonLuaState = null; 
	}
	/**
	 * Lua로 만든 프로그램에서 오류가 발생하면 출력하는 함수(Log를 찍는다.)
	 * @param message : 오류시 출력되는 내용을 담은 문자열
	 * @param result : 실행 결과 코드
	 */
	public static void LogLuaError(String message, int result)
	{
		String strResult = "";
		
		switch(result)
		{
			case -1:
				strResult = "[Specifies that an unspecified (multiple) number of return]";
			break;
			case 0:
				strResult = "작업에 성공하였습니다.";
			break;
			case 1:
				strResult = "[런타임 오류가 발생하였습니다. Yield error]";
			break;
			case 2:
				strResult = "[런타임 오류가 발생하였습니다.]";
			break;
			case 3:
				strResult = "[문법 오류가 발견되었습니다.]";
			break;
			case 4:
				strResult = "[메모리가 부족합니다.]";
			break;
			default:
				strResult = "작업에 성공하였습니다.";
			break;
		}
		LogLanrilix.d(message + strResult);
	}
	
	
	/**
	 * Lua Script 문자열을 로드하여 실행한다. 
	 * @param	scriptCode : Lua Script가 적혀있는 문자열
	 * @return :스크립트 로드의 성공 유무 
	 */
	public static boolean LoadScriptToEngine(LuaState L, String scriptCode)
	{
		boolean isSuccess = true;
		int result = LUA_RESULT.SUCCESS.GetCode();
		// The result reflects only the load. The chunk is then run by DbgCall, whose outcome does
		// not change the return value.
		result = L.LloadString(scriptCode);
		
		//반드시 있어야 하는 두 코드
		LogLuaError("[스크립트 파일 로드]" + scriptCode, result);
		L.DbgCall(0,0);
	
		if(result != LUA_RESULT.SUCCESS.GetCode())
		{
			isSuccess = false;
		}
		return isSuccess;
	}
	
	public static boolean LoadFileScriptToEngine(LuaState L, String strfileNameAtAssets)
	{
		int result = LUA_RESULT.SUCCESS.GetCode();
		boolean isSuccess = true;
		
		String strpath = DXLuaEngine.GetApplicationFilePath() + "/" + strfileNameAtAssets;
		File f = new File(strpath);
		if (f.exists())
		{
			result = L.LloadFile(strpath);
			//반드시 있어야 하는 두 코드
			LogLuaError("[스크립트 파일 로드]" + strpath, result);
			L.DbgCall(0,0);
		}
		else
		{
			LogLanrilix.d("[작동할 파일이 존재하지 않습니다.]" + strfileNameAtAssets);
			// A missing file is reported as RUNTIME_ERROR and makes the method return false.
			result = LUA_RESULT.RUNTIME_ERROR.GetCode();
		}
		
		if(result != LUA_RESULT.SUCCESS.GetCode())
		{
			isSuccess = false;
		}
		return isSuccess;
	}
	
	/**
	 * Lua 함수를 호출한다. 
	 * @param L : LuaState
	 * @param strFuncName : 함수의 이름(글로벌 네임서비스에 등록된 명칭)
	 * @return :함수 호출의 성공 유무 
	 */
	public static boolean CallLuaFunction(LuaState L, String strFuncName)
	{
		L.getGlobal(strFuncName);
		L.getGlobal("debug");
		// returns the field k of a table. pushes onto the stack the value t[k],
		// where t is the value at the given valid index. As in Lua, this function
		// may trigger a __index metamethod.
		L.getField(-1, "traceback");
		// removes the element at the given valid index, shifting down the elements
		// above this index to fill the gap. This function cannot be called with a
		// pseudo-index, because a pseudo-index is not an actual stack position.
		L.remove(-2);
		// moves the top element into the given valid index, shifting up the
		// elements above this index to open space. This function cannot be called
		// with a pseudo-index, because a pseudo-index is not an actual stack
		// position.
		L.insert(-2);
		
		int result = LUA_RESULT.SUCCESS.GetCode();
		// A status of 0 means success. The other codes match LUA_RESULT.
		result = L.pcall(0, 0, -2);
		
		Log.d("", "result = " + result);
		return (result == LUA_RESULT.SUCCESS.GetCode());
	}

	public void PushStaticFunctions(final LuaState luaState)
	{
		ArrayList<DXJavaFunction> fArray = new ArrayList<DXJavaFunction>();
		DXJavaFunction fObject = null;
		
		fObject = new DXJavaFunction(luaState, "DebugPrint")
		{
			@Override
			public int execute() throws LuaException 
			{
				// The argument is read from the top of the stack. Returning 0 gives Lua no
				// results.
				DXLog.Log("Called DebugPrint:" + L.toString(-1));
				return 0;
			}
		};
		fArray.add(fObject);
		
		fObject = new DXJavaFunction(luaState, "LogStack")
		{
			@Override
			public int execute() throws LuaException 
			{
				DXLuaEngine.LogStack(L);
				return 0;
			}
		};
		fArray.add(fObject);
		
		// The functions are reachable from Lua under the class's simple name, "DXLuaEngine".
		PushStaticFunctionAtClass(luaState, DXLuaEngine.class.getSimpleName(), fArray);
	}
	
	public static void PushStaticFunctionAtClass(LuaState luaState, String strClassName, ArrayList<DXJavaFunction> fulllist)
	{
		luaState.register(strClassName, fulllist);		
	}
	
	// 글로벌 테이블을 스택에 얻어온다. 실패하면 스택을 oldTop으로 되돌린다.
	public static boolean GetTableFromStack(LuaState L, String strTable, int oldTop)
	{
		boolean isSuccess = true;
				
		int top = L.getTop();
		// On success the global is left on the stack for the caller. On nil the stack goes back to
		// oldTop, not to its size on entry.
		L.getGlobal(strTable);
		
		if(L.isNil(-1))
		{
			isSuccess = false;
			LogLanrilix.d("요청한 테이블을 찾을 수 없습니다. GetTableFromStack:" + strTable);	
			L.setTop(oldTop);
		}
		
		return isSuccess;
	}
	
	// 현재 - 1에 위치한 스택의 위치에서 필드를 얻어온다.
	public static boolean GetTablesFieldFromStack(LuaState L, String strField, int oldTop)
	{
		boolean isSuccess = true;
		
		int top = L.getTop();
		L.isTable(top);
		// On success the field value stays on top of the stack.
		L.getField(-1, strField);
		
		if(L.isNil(-1))
		{
			isSuccess = false;
			LogLanrilix.d("요청한 필드를 찾을 수 없습니다. GetTablesFieldFromStack:" + strField);	
			L.setTop(oldTop);
		}
		
		return isSuccess;
	}
	
	//이 함수는 디버깅을 위해서 사용됩니다. 
	//스택의 내용을 로그로 출력한다. 
	
	public static void LogStack(LuaState L, String strMarking)
	{
		//Start 로깅 시작
		Log.d("", "===============로깅 시작합니다."+ strMarking);
		//스택 로깅
		LogStack(L);
		//End 로깅 종료
		Log.d("", "로깅 종료합니다.==============="+ strMarking);
	}
	
	public static String CheckTypeString(LuaState L, int type){
		String logStr = "";
		switch (L.type(type)){
	 	 	case LUA_TYPE_BOOLEAN:
	 		     logStr = "LUA_TYPE_BOOLEAN";
	 	 	break;
	 	 	case LUA_TYPE_FUNCTION:
	 	 	 	 logStr = "LUA_TYPE_FUNCTION";
	 	 	break;
	 	 	case LUA_TYPE_LIGHT_USER:
	 	 	 	 logStr = "LUA_TYPE_LIGHT_USER";
	 	 	break;
	 	 	case LUA_TYPE_NIL:
	 	 	 	 logStr = "LUA_TYPE_NIL";
	 	 	break;
	 	 	case LUA_TYPE_NONE:
	 	 	 	 logStr = "LUA_TYPE_NONE";
	 	 	break;
	 	 	case LUA_TYPE_NUMBER:
	 	 	 	 logStr = "LUA_TYPE_NUMBER";
	 	 	break;
	 	 	case LUA_TYPE_STRING:
	 	 	 	 logStr = "LUA_TYPE_STRING";
	 	 	break;
	 	 	case LUA_TYPE_TABLE:
	 	 	 	 logStr = "LUA_TYPE_TABLE";
	 	 	break;
	 	 	case LUA_TYPE_USER:
	 	 	 	 logStr = "LUA_TYPE_USER";
	 	 	break;
	 	}
		return logStr;
	}
	
	//이 함수는 디버깅을 위해서 사용됩니다. 
	//스택의 내용을 로그로 출력한다. 
	public static void LogStack(LuaState L)
	{
		// 스택의 정보를 출력한다. 
		// 스택에서 인덱스를 구한다. 
		int top = L.getTop();
		String strValue = "";
		
		for(int index = 1; index <= top ; index++)
		{
			switch(L.type(index))
			{
				case LUA_TYPE_BOOLEAN:
					boolean isBoolean = L.toBoolean(index);
					strValue = String.valueOf(isBoolean);
				break;
				case LUA_TYPE_FUNCTION:
					String function = L.toString(index);
					strValue = String.valueOf(function);
				break;
				case LUA_TYPE_LIGHT_USER:
					try {
						Object lightUser = L.toJavaObject(index);
						String classNameLightUser = lightUser.getClass().getSimpleName();
						strValue = String.valueOf(classNameLightUser);
					} catch (LuaException e) {
						e.printStackTrace();
					}
				break;
				case LUA_TYPE_NIL:
					strValue = "NIL";
				break;
				case LUA_TYPE_NONE:
					strValue = "NONE";
				break;
				case LUA_TYPE_NUMBER:
					double fNumber = L.toNumber(index);
					strValue = String.valueOf(fNumber);
				break;
				case LUA_TYPE_STRING:
					String string = L.toString(index);
					strValue = String.valueOf(string);
				break;
				case LUA_TYPE_TABLE:
					strValue = "TABLE";
				break;
				case LUA_TYPE_USER:
					try {
						Object user = L.toJavaObject(index);
						String classNameUser = user.getClass().getName();
						strValue = String.valueOf(classNameUser);
					} catch (LuaException e) {
						e.printStackTrace();
					}
				break;
			}
			LogLanrilix.d("타입 확인 index = " + index + "/" + L.typeName(L.type(index)) +":" + strValue);
		}
	}
	
	// 해당 필드에 대한 타입체크를 한다. 
	public static String GetFieldTypeString(LuaState L, int index)
	{
		String logStr = "";
		switch (L.type(index)){
	 	 	case LUA_TYPE_BOOLEAN:
	 		     logStr = "LUA_TYPE_BOOLEAN";
	 	 	break;
	 	 	case LUA_TYPE_FUNCTION:
	 	 	 	 logStr = "LUA_TYPE_FUNCTION";
	 	 	break;
	 	 	case LUA_TYPE_LIGHT_USER:
	 	 	 	 logStr = "LUA_TYPE_LIGHT_USER";
	 	 	break;
	 	 	case LUA_TYPE_NIL:
	 	 	 	 logStr = "LUA_TYPE_NIL";
	 	 	break;
	 	 	case LUA_TYPE_NONE:
	 	 	 	 logStr = "LUA_TYPE_NONE";
	 	 	break;
	 	 	case LUA_TYPE_NUMBER:
	 	 	 	 logStr = "LUA_TYPE_NUMBER";
	 	 	break;
	 	 	case LUA_TYPE_STRING:
	 	 	 	 logStr = "LUA_TYPE_STRING";
	 	 	break;
	 	 	case LUA_TYPE_TABLE:
	 	 	 	 logStr = "LUA_TYPE_TABLE";
	 	 	break;
	 	 	case LUA_TYPE_USER:
	 	 	 	 logStr = "LUA_TYPE_USER";
	 	 	break;
	 	}
		return logStr;
	}
	
	// 해당 필드에 대한 값을 리턴한다.
	public static String GetFieldValString(LuaState L, int index)
	{
		switch (L.type(index))
		{
			case LUA_TYPE_BOOLEAN:
				return String.valueOf(L.toBoolean(index));
			case LUA_TYPE_FUNCTION:
				return String.valueOf(L.toString(index));
			case LUA_TYPE_LIGHT_USER:
			{
				try
				{
					Object lightUser = L.toJavaObject(index);
					String classNameLightUser = lightUser.getClass().getSimpleName();
					return String.valueOf(classNameLightUser);
				}
				catch (LuaException e)
				{
					e.printStackTrace();
				}
			}
			// If the conversion throws, control falls out of the switch and "" is returned.
			break;
			case LUA_TYPE_NIL:
				return "NIL";
			case LUA_TYPE_NONE:
				return "NONE";
			case LUA_TYPE_NUMBER:
				return String.valueOf(L.toNumber(index));
			case LUA_TYPE_STRING:
				return String.valueOf(L.toString(index));
			case LUA_TYPE_TABLE:
				return "TABLE";
			case LUA_TYPE_USER:
				try
				{
					Object user = L.toJavaObject(index);
					String classNameUser = user.getClass().getSimpleName();
					return String.valueOf(classNameUser);
				} 
				catch (LuaException e)
				{
					e.printStackTrace();
				}
		}
		return "";
	}
	
	// 스택의 사이즈를 구한다.
	public static void LogStackSize(LuaState L)
	{
		int top = L.getTop();
		Log.d("", "StackSize["+top+"]");
	}
	
	static int stackPureCheckPos = 0;
	static boolean isStackPureStarted = false;	
	/**
	 * A single static marker serves all states, so a nested start overwrites the outer one.
	 */
	public static void CheckStackPureStart( LuaState L,boolean isBegin )
	{
		if(isBegin)
		{
			if(isStackPureStarted){ Log.d("", "[CheckStackPureSTART] 스택 로깅이 덮어 쌓워집니다."); }
			isStackPureStarted = true; 
			stackPureCheckPos = L.getTop();
		}
		else
		{
			if(!isStackPureStarted){ Log.d("", "[CheckStackPureEND] 스택 로깅이 시작되지 않은 체 종료되었습니다."); }
			else
			{
				if(L.getTop() != stackPureCheckPos)
				{
					Log.w("", "[CheckStackPureEND] 스택 위치가 어긋났습니다. 함수를 확인하세요.");
					LogStack(L);
				}
			}
			stackPureCheckPos = 0;
		}
	}
	
	// table정보를 출력한다.
	public static void LogTableInfo(LuaState L)
	{
		// The table must already be at -1. The start and end checks confirm that the traversal
		// leaves the stack size unchanged.
		CheckStackPureStart(L,true);
		int refIndex = -1;
		if(L.type(refIndex) != LUA_TYPE_TABLE)
		{
			LogLanrilix.d("[LogTableInfo] 참조하려는 인덱스가 테이블이 아닙니다."+"스택 크기:"+ L.getTop() +" refIndex:"+refIndex + L.type(refIndex));
			LogStack(L);
		}
		
		// Pushing nil starts the next() traversal, which puts the table at -2. Each pass leaves
		// key and value, the value is popped and the key stays for the next call. When next
		// returns 0 it has popped the last key, so the stack is back to the table alone.
		L.pushNil();//이 테이블에 대한 포커스가 잡혀지게 됨
		int fullLen = 0;
		while(L.next(-2) != 0) 
		{
			fullLen++;
			// Number keys are read with toNumber and never converted to strings in place, because
			// a converted key would break next().
			String strKeyName = GetFieldValString(L, -2);
			String strValue  = GetFieldValString(L, -1);
			
			String type = GetFieldTypeString(L, -1);
			L.pop(1);
			
			Log.d("", "[Type]" + type + " [NAME]" + strKeyName + " [Val]"  + strValue);			
		}
		
		CheckStackPureStart(L,false);
		// objLen counts only the array part, while fullLen counts every pair. For example, {10,
		// 20, x = 1} gives objLen 2 and fullLen 3.
		LogLanrilix.d("objLen" + L.objLen(-1)+"/ named Len :"+fullLen);
	}
	
	
	/**
	 * 매개변수를 행렬의 형태로 리턴한다.
	 */
	public static ArrayList<Object> GetParams(LuaState L)
	{
		ArrayList<Object> params = new ArrayList<Object>();
		
		int paramCount		   = L.getTop();
		// Index 1 is skipped. A Lua call with stack [x, "a", 3, true] gives ["a", 3.0, true], with
		// every number as a Double.
		for(int parmaIndex = DXLuaEngine.PARAM_START_INDEX; parmaIndex <= paramCount; parmaIndex++)
		{
			switch (L.type(parmaIndex)) 
			{
				case	LUA_TYPE_NONE:
				case	LUA_TYPE_NIL:
				default:
				{
					params.add(null);
				}
				break;
				case	LUA_TYPE_FUNCTION:
				// A function or table still takes a null slot so that the later arguments keep
				// their positions.
				case	LUA_TYPE_TABLE:
				{
					params.add(null);
				}
				break;
				case	LUA_TYPE_STRING:
				{
					params.add(L.toString(parmaIndex));
				}
				break;
				case	LUA_TYPE_BOOLEAN:
				{
					boolean bValue = L.toBoolean(parmaIndex);
					params.add(bValue);
				}
				break;
				case	LUA_TYPE_NUMBER:
				{
					double dValue = L.toNumber(parmaIndex);
					params.add(dValue);
				}
				break;
				case	LUA_TYPE_LIGHT_USER:
				{
					try {
						Object classObject = L.toJavaObject(parmaIndex);
						params.add(classObject);
					} catch (LuaException e) 
					{
						params.add(null);
						e.printStackTrace();
					}
				}
				break;
				case	LUA_TYPE_USER:
				{
					try {
						Object classObject = L.toJavaObject(parmaIndex);
						params.add(classObject);
					} catch (LuaException e) 
					{
						params.add(null);
						e.printStackTrace();
					}
				}
				break;
			}
		}
		return params;
	}
	
	/**
	 * These must stay equal to the type codes that L.type returns. LUA_TYPE_THREAD has no case in
	 * the string helpers, so a thread yields "".
	 */
	public static final int LUA_TYPE_NONE			= -1;
	public static final int LUA_TYPE_NIL			= 0;
	public static final int LUA_TYPE_BOOLEAN		= 1;
	public static final int LUA_TYPE_LIGHT_USER	= 2;
	public static final int LUA_TYPE_NUMBER		= 3;
	public static final int LUA_TYPE_STRING		= 4;
	public static final int LUA_TYPE_TABLE			= 5;
	public static final int LUA_TYPE_FUNCTION		= 6;
	public static final int LUA_TYPE_USER			= 7;
	public static final int LUA_TYPE_THREAD		= 8;
	
	final static int PARAM_START_INDEX = 2;
	
	/**
	 * 테이블의 필드 값을 정수로 얻어온다. 테이블이 아니거나 값이 없으면 0을 리턴한다.
	 */
	public static int GetIntField(LuaState L,int index, String strKey)
	{
		int value = 0; 

		int oldTop = L.getTop();
		if(L.isTable(index))
		{
			L.getField(index, strKey);
			// The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2. Values outside the
			// int range clamp to Integer.MAX_VALUE or MIN_VALUE.
			if(!L.isNil(-1)) { value = (int)L.toNumber(-1); }	// get key
		}
		
		// The stack is restored on every path, so calling this leaves it unchanged.
		L.setTop(oldTop);
		return value;
	}
	
	public static double GetDoubleField(LuaState L, int index, String strKey)
	{
		double value = 0.0; 

		int oldTop = L.getTop();
		if(L.isTable(index))
		{
			L.getField(index, strKey);
			// A missing field and a stored 0 both return 0.0.
			if(!L.isNil(-1)) { value = L.toNumber(-1); }	// get key
		}
		
		L.setTop(oldTop);
		return value;
	}
	
	/**
	 * 지정된 함수 Index를 호출한다.
	 */
	public static void CallStaticFunction(int dwFunctionIndex, int dubScriptIndex , int oldTop)
	{
		DXStaticFunctionManager.GetInstance().CallFunction(dwFunctionIndex, dubScriptIndex, oldTop);
	}
	
	private TickHandler tickHandler;
	public class TickHandler extends Handler
	{
	    @Override
	    public void handleMessage(Message msg)
	    {
	    	// Messages are passed on only while the engine still holds tickHandler.
	    	if(tickHandler != null)
	    	{
	    		super.handleMessage(msg);
	    	}
	    }
	    
	    public void sleep(long delay)
	    {
	    	// Removing pending what=0 messages first means that repeated calls keep only the
	    	// latest delay. The call does not block.
	    	this.removeMessages(0);
	    	this.sendMessageDelayed(this.obtainMessage(0), delay);
	    }
	}
	
	static public boolean DX_NETENGINE_STYLE = true; // 엔진 스타일을 컨트롤 한다.
}
