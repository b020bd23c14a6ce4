// Stand-in for the maker's native Lua binding (com.lanrilix.dxengine: a luajava-style JNI layer over the
// C Lua 5.1 engine of libdxplatformr, which can't be had), written over LuaJ 3.0.1. LuaJ has no C stack,
// so this class keeps each state's value stack itself and gives the members the Lua C API's meaning:
// - frames: a Java function called from Lua sees its own frame (index 1 = first slot of the frame);
//   for register()ed and static functions slot 1 holds the called function and the arguments follow
//   (like luajava), for the methods of PushJavaObjectAndRuntimeMethods slot 1 holds the object (self
//   of obj:method(...)); in both cases the user arguments start at index 2;
// - negative indices count from the top, LUA_REGISTRYINDEX is the registry (Lref/LunRef refs);
// - pcall returns the Lua status (0 ok, 2 runtime error, 3 syntax, 5 error in the handler, 6 file)
//   with the error message left on the stack.
// Errors raised by API calls outside any call from Lua go to a panic log instead of aborting.
package com.lanrilix.dxengine;

import android.graphics.Point;
import android.util.Log;

import com.lanrilix.dxplatform.control.DXLayout;
import com.lanrilix.dxplatform.control.DXUIControlDefine;
import com.lanrilix.dxplatform.engine.DXJavaFunction;
import com.lanrilix.dxplatform.engine.DXLuaEngine;
import com.lanrilix.dxplatform.engine.DXRuntimeMethodCallable;
import com.lanrilix.dxplatform.engine.DXStaticFunctionManager;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LoadState;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaUserdata;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.Bit32Lib;
import org.luaj.vm2.lib.CoroutineLib;
import org.luaj.vm2.lib.DebugLib;
import org.luaj.vm2.lib.OneArgFunction;
import org.luaj.vm2.lib.PackageLib;
import org.luaj.vm2.lib.StringLib;
import org.luaj.vm2.lib.TableLib;
import org.luaj.vm2.lib.TwoArgFunction;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JseBaseLib;
import org.luaj.vm2.lib.jse.JseIoLib;
import org.luaj.vm2.lib.jse.JseMathLib;
import org.luaj.vm2.lib.jse.JseOsLib;
import org.luaj.vm2.lib.jse.LuajavaLib;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class LuaState
{
	public static final int LUA_REGISTRYINDEX = -10000;
	public static final int LUA_GCCOLLECT = 2;

	public static final int LUA_TNIL = 0;
	public static final int LUA_TBOOLEAN = 1;
	public static final int LUA_TNUMBER = 3;
	public static final int LUA_TSTRING = 4;
	public static final int LUA_TTABLE = 5;
	public static final int LUA_TFUNCTION = 6;

	private static final int LUA_TNONE = -1;
	private static final int LUA_MULTRET = -1;
	private static final int LUA_REFNIL = -1;
	private static final int LUA_ERRRUN = 2;
	private static final int LUA_ERRSYNTAX = 3;
	private static final int LUA_ERRERR = 5;
	private static final int LUA_ERRFILE = 6;

	private static final String TAG = "DXLua";
	private static final String[] TYPE_NAMES = { "nil", "boolean", "userdata", "number", "string", "table", "function", "userdata", "thread" };

	private final int m_id;
	private final Globals m_globals;
	private final LuaTable m_registry = new LuaTable();
	private final ArrayDeque<Integer> m_freeRefs = new ArrayDeque<Integer>();
	private int m_nextRef = 1;

	// the value stack; the current frame starts at m_base, m_depth counts the Java frames entered from Lua
	private final ArrayList<LuaValue> m_stack = new ArrayList<LuaValue>();
	private int m_base = 0;
	private int m_depth = 0;
	private String m_lastTraceback = null;

	// engine registers
	private String m_rootName = null;
	private DXLayout m_rootLayout = null;
	private int m_uiWidth = 0;
	private int m_uiHeight = 0;
	private String m_dxfPath = null;
	private double m_dpPerPixel = 1.0;

	private final HashMap<Integer, LuaTable> m_methodMetatables = new HashMap<Integer, LuaTable>();
	private final HashMap<Integer, LuaValue> m_methodFunctions = new HashMap<Integer, LuaValue>();

	LuaState(int id)
	{
		m_id = id;
		m_globals = new Globals();
		LoadState.install(m_globals);
		LuaC.install(m_globals);
	}

	public long getCPtrPeer()
	{
		return m_id;
	}

	////////////////////////////////////////////////////////////////////////////////////
	// state

	public void openLibs()
	{
		// the libraries JsePlatform.standardGlobals() loads, plus debug
		m_globals.load(new JseBaseLib());
		m_globals.load(new PackageLib());
		m_globals.load(new Bit32Lib());
		m_globals.load(new TableLib());
		m_globals.load(new StringLib());
		m_globals.load(new CoroutineLib());
		m_globals.load(new JseMathLib());
		m_globals.load(new JseIoLib());
		m_globals.load(new JseOsLib());
		m_globals.load(new LuajavaLib()
		{
			// scripts reach the app's classes (LuaJ would look in the system class loader only)
			@Override
			protected Class classForName(String name) throws ClassNotFoundException
			{
				return Class.forName(name, true, LuaState.class.getClassLoader());
			}
		});
		m_globals.load(new DebugLib());

		// error messages stay as Lua 5.1 gives them (LuaJ would append a traceback to every message once the
		// debug library is loaded); the traceback of the last error is kept for DbgCall's log
		m_globals.running.errorfunc = new OneArgFunction()
		{
			@Override
			public LuaValue call(LuaValue message)
			{
				m_lastTraceback = m_globals.debuglib.traceback(1);
				return message;
			}
		};

		// Lua 5.1 library names that LuaJ (5.2) doesn't have
		m_globals.load("unpack = table.unpack\n"
			+ "loadstring = load\n"
			+ "table.getn = function(t) return rawlen(t) end\n"
			+ "table.maxn = function(t) local n = 0 for k in pairs(t) do if type(k) == 'number' and k > n then n = k end end return n end\n"
			+ "table.foreach = function(t, f) for k, v in pairs(t) do local r = f(k, v) if r ~= nil then return r end end end\n"
			+ "table.foreachi = function(t, f) for i = 1, #t do local r = f(i, t[i]) if r ~= nil then return r end end end\n"
			+ "math.mod = math.fmod\n"
			+ "string.gfind = string.gmatch\n", "=openLibs").call();
		m_globals.get("math").set("log10", new OneArgFunction()
		{
			@Override
			public LuaValue call(LuaValue x)
			{
				return valueOf(Math.log10(x.checkdouble()));
			}
		});

		LuaValue debug = m_globals.get("debug");
		debug.set("stack", new OneArgFunction()
		{
			@Override
			public LuaValue call(LuaValue level)
			{
				Log.d(TAG, "debug.stack\n" + m_globals.debuglib.traceback(level.optint(1)));
				return NONE;
			}
		});

		InstallStaticFunctions();
		DXFileFunctions.install(m_globals.get("dxf").checktable());
	}

	public void close()
	{
		m_stack.clear();
		m_base = 0;
		LuaStateFactory.removeState(m_id);
	}

	public int gc(int what, int data)
	{
		if (what == LUA_GCCOLLECT)
		{
			System.gc();
		}
		return 0;
	}

	////////////////////////////////////////////////////////////////////////////////////
	// stack

	// position in m_stack of a stack index of the current frame, -1 if not valid
	private int position(int idx)
	{
		int pos = -1;
		if (idx > 0)
		{
			pos = m_base + idx - 1;
		}
		else if (idx < 0 && idx > LUA_REGISTRYINDEX)
		{
			pos = m_stack.size() + idx;
		}
		if (pos < m_base || pos >= m_stack.size())
		{
			return -1;
		}
		return pos;
	}

	// the value at an index, null when the index is not valid (none)
	private LuaValue valueAt(int idx)
	{
		if (idx == LUA_REGISTRYINDEX)
		{
			return m_registry;
		}
		int pos = position(idx);
		return pos < 0 ? null : m_stack.get(pos);
	}

	private LuaValue valueOrNil(int idx)
	{
		LuaValue v = valueAt(idx);
		return v == null ? LuaValue.NIL : v;
	}

	void pushValueObject(LuaValue v)
	{
		m_stack.add(v == null ? LuaValue.NIL : v);
	}

	private LuaValue popValue()
	{
		if (m_stack.size() <= m_base)
		{
			return LuaValue.NIL;
		}
		return m_stack.remove(m_stack.size() - 1);
	}

	private void truncate(int size)
	{
		if (m_stack.size() > size)
		{
			m_stack.subList(size, m_stack.size()).clear();
		}
	}

	public int getTop()
	{
		return m_stack.size() - m_base;
	}

	public void setTop(int idx)
	{
		int size = idx >= 0 ? m_base + idx : m_stack.size() + idx + 1;
		if (size < m_base)
		{
			size = m_base;
		}
		truncate(size);
		while (m_stack.size() < size)
		{
			m_stack.add(LuaValue.NIL);
		}
	}

	public void pop(int n)
	{
		setTop(-n - 1);
	}

	public void pushValue(int idx)
	{
		pushValueObject(valueOrNil(idx));
	}

	public void insert(int idx)
	{
		int pos = position(idx);
		if (pos < 0)
		{
			return;
		}
		LuaValue v = popValue();
		m_stack.add(pos, v);
	}

	public void remove(int idx)
	{
		int pos = position(idx);
		if (pos >= 0)
		{
			m_stack.remove(pos);
		}
	}

	////////////////////////////////////////////////////////////////////////////////////
	// access

	public int type(int idx)
	{
		LuaValue v = valueAt(idx);
		return v == null ? LUA_TNONE : v.type();
	}

	public String typeName(int type)
	{
		if (type < 0 || type >= TYPE_NAMES.length)
		{
			return "no value";
		}
		return TYPE_NAMES[type];
	}

	public boolean isNil(int idx)
	{
		return type(idx) == LUA_TNIL;
	}

	public boolean isNumber(int idx)
	{
		LuaValue v = valueAt(idx);
		return v != null && v.isnumber();
	}

	public boolean isTable(int idx)
	{
		return type(idx) == LUA_TTABLE;
	}

	public boolean isFunction(int idx)
	{
		return type(idx) == LUA_TFUNCTION;
	}

	public boolean isObject(int idx)
	{
		return valueAt(idx) instanceof LuaUserdata;
	}

	public double toNumber(int idx)
	{
		LuaValue n = valueOrNil(idx).tonumber();
		return n.isnil() ? 0 : n.todouble();
	}

	public int toInteger(int idx)
	{
		return (int) toNumber(idx);
	}

	public boolean toBoolean(int idx)
	{
		return valueOrNil(idx).toboolean();
	}

	// string or number as a string, null for any other type (lua_tostring)
	public String toString(int idx)
	{
		LuaValue v = valueAt(idx);
		if (v == null || !v.isstring())
		{
			return null;
		}
		return v.tojstring();
	}

	public Object toJavaObject(int idx) throws LuaException
	{
		LuaValue v = valueOrNil(idx);
		switch (v.type())
		{
			case LuaValue.TNIL:
				return null;
			case LuaValue.TBOOLEAN:
				return Boolean.valueOf(v.toboolean());
			case LuaValue.TNUMBER:
				return Double.valueOf(v.todouble());
			case LuaValue.TSTRING:
				return v.tojstring();
			case LuaValue.TUSERDATA:
			case LuaValue.TLIGHTUSERDATA:
				return v.touserdata();
			default:
				return new LuaObject(this, v);
		}
	}

	public Object getObjectFromUserdata(int idx) throws LuaException
	{
		LuaValue v = valueAt(idx);
		if (!(v instanceof LuaUserdata))
		{
			throw new LuaException("Index is not a java object");
		}
		return v.touserdata();
	}

	public LuaObject getLuaObject(int idx)
	{
		return new LuaObject(this, valueOrNil(idx));
	}

	// a point table {x = , y = } as a Point
	public Point getPoint(int idx)
	{
		Point pt = new Point();
		LuaValue v = valueOrNil(idx);
		if (v.istable())
		{
			pt.x = (int) v.get("x").todouble();
			pt.y = (int) v.get("y").todouble();
		}
		return pt;
	}

	public void pushNil()
	{
		pushValueObject(LuaValue.NIL);
	}

	public void pushNumber(double value)
	{
		pushValueObject(LuaValue.valueOf(value));
	}

	public void pushString(String value)
	{
		pushValueObject(value == null ? LuaValue.NIL : LuaValue.valueOf(value));
	}

	public void pushBoolean(boolean value)
	{
		pushValueObject(LuaValue.valueOf(value));
	}

	// a userdata holding the object; the script reaches its Java methods by reflection, like luajava
	public void pushJavaObject(Object obj)
	{
		if (obj == null)
		{
			pushNil();
			return;
		}
		LuaValue v = CoerceJavaToLua.coerce(obj);
		pushValueObject(v.isuserdata() ? v : new LuaUserdata(obj));
	}

	public void newTable()
	{
		pushValueObject(new LuaTable());
	}

	public void getField(int idx, String key)
	{
		LuaValue t = valueOrNil(idx);
		LuaValue v = LuaValue.NIL;
		try
		{
			v = t.get(key);
		}
		catch (LuaError e)
		{
			raise(e);
		}
		pushValueObject(v);
	}

	public void setField(int idx, String key)
	{
		LuaValue t = valueOrNil(idx);
		LuaValue v = popValue();
		try
		{
			t.set(key, v);
		}
		catch (LuaError e)
		{
			raise(e);
		}
	}

	public void getGlobal(String name)
	{
		pushValueObject(m_globals.get(name));
	}

	public void setGlobal(String name)
	{
		m_globals.set(name, popValue());
	}

	public void rawGetI(int idx, int n)
	{
		LuaValue t = valueOrNil(idx);
		LuaValue v = LuaValue.NIL;
		try
		{
			v = t.rawget(n);
		}
		catch (LuaError e)
		{
			raise(e);
		}
		pushValueObject(v);
	}

	public void rawSetI(int idx, int n)
	{
		LuaValue t = valueOrNil(idx);
		LuaValue v = popValue();
		try
		{
			t.rawset(n, v);
		}
		catch (LuaError e)
		{
			raise(e);
		}
	}

	// pops a key, pushes the next key and value of the table at idx; 0 at the end
	public int next(int idx)
	{
		LuaValue t = valueOrNil(idx);
		LuaValue key = popValue();
		try
		{
			Varargs kv = t.next(key);
			if (kv.arg1().isnil())
			{
				return 0;
			}
			pushValueObject(kv.arg1());
			pushValueObject(kv.arg(2));
			return 1;
		}
		catch (LuaError e)
		{
			raise(e);
			return 0;
		}
	}

	public int objLen(int idx)
	{
		LuaValue v = valueOrNil(idx);
		switch (v.type())
		{
			case LuaValue.TSTRING:
			case LuaValue.TTABLE:
				return v.rawlen();
			case LuaValue.TNUMBER:
				return v.tojstring().length();
			default:
				return 0;
		}
	}

	public int LgetN(int idx)
	{
		return objLen(idx);
	}

	// pops a table (or nil) and makes it the metatable of the value at idx
	public int setMetaTable(int idx)
	{
		LuaValue v = valueOrNil(idx);
		LuaValue mt = popValue();
		try
		{
			v.setmetatable(mt.isnil() ? null : mt);
		}
		catch (LuaError e)
		{
			raise(e);
		}
		return 1;
	}

	public void concat(int n)
	{
		if (n == 0)
		{
			pushString("");
			return;
		}
		if (n < 2)
		{
			return;
		}
		int first = m_stack.size() - n;
		LuaValue result = LuaValue.NIL;
		try
		{
			result = m_stack.get(first);
			for (int i = first + 1; i < m_stack.size(); i++)
			{
				result = result.concat(m_stack.get(i));
			}
		}
		catch (LuaError e)
		{
			raise(e);
		}
		truncate(first);
		pushValueObject(result);
	}

	////////////////////////////////////////////////////////////////////////////////////
	// references

	public int Lref(int t)
	{
		LuaValue table = valueOrNil(t);
		LuaValue v = popValue();
		if (v.isnil())
		{
			return LUA_REFNIL;
		}
		int ref;
		if (table == m_registry)
		{
			ref = m_freeRefs.isEmpty() ? m_nextRef++ : m_freeRefs.pop();
		}
		else
		{
			ref = table.rawlen() + 1;
		}
		table.rawset(ref, v);
		return ref;
	}

	public void LunRef(int t, int ref)
	{
		if (ref < 0)
		{
			return;
		}
		LuaValue table = valueOrNil(t);
		if (table.rawget(ref).isnil())
		{
			return;
		}
		table.rawset(ref, LuaValue.NIL);
		if (table == m_registry)
		{
			m_freeRefs.push(ref);
		}
	}

	////////////////////////////////////////////////////////////////////////////////////
	// calls

	// an error raised by an API call: inside a call from Lua it unwinds to the caller's pcall,
	// outside of any (the C engine would panic) it is logged
	private void raise(LuaError e)
	{
		if (m_depth > 0)
		{
			throw e;
		}
		Log.e(TAG, "PANIC: unprotected error in call to Lua API (" + e.getMessage() + ")");
	}

	private void pushResults(Varargs results, int nresults)
	{
		int n = nresults == LUA_MULTRET ? results.narg() : nresults;
		for (int i = 1; i <= n; i++)
		{
			pushValueObject(results.arg(i));
		}
	}

	// calls the function below the nargs arguments on the top; errors unwind to the caller unless
	// isProtected, then the status is returned with the message (passed through handler) on the stack
	private int doCall(int nargs, int nresults, LuaValue handler, boolean isProtected)
	{
		int fnPos = m_stack.size() - nargs - 1;
		if (fnPos < m_base)
		{
			fnPos = m_base;
		}
		LuaValue fn = fnPos < m_stack.size() ? m_stack.get(fnPos) : LuaValue.NIL;
		LuaValue[] args = new LuaValue[Math.max(0, m_stack.size() - fnPos - 1)];
		for (int i = 0; i < args.length; i++)
		{
			args[i] = m_stack.get(fnPos + 1 + i);
		}
		truncate(fnPos);

		int savedBase = m_base;
		int savedDepth = m_depth;
		LuaValue message;
		try
		{
			Varargs results = fn.invoke(LuaValue.varargsOf(args));
			truncate(fnPos);
			pushResults(results, nresults);
			return 0;
		}
		catch (LuaError e)
		{
			if (!isProtected)
			{
				throw e;
			}
			message = e.getMessageObject();
		}
		catch (StackOverflowError e)
		{
			if (!isProtected)
			{
				throw new LuaError("stack overflow");
			}
			message = LuaValue.valueOf("stack overflow");
		}
		catch (RuntimeException e)
		{
			if (!isProtected)
			{
				throw e;
			}
			message = LuaValue.valueOf(e.toString());
		}
		m_base = savedBase;
		m_depth = savedDepth;
		truncate(fnPos);
		if (message == null)
		{
			message = LuaValue.NIL;
		}
		if (handler != null && !handler.isnil())
		{
			try
			{
				message = handler.call(message);
			}
			catch (RuntimeException e)
			{
				pushValueObject(LuaValue.valueOf(e instanceof LuaError ? e.getMessage() : e.toString()));
				return LUA_ERRERR;
			}
		}
		pushValueObject(message);
		return LUA_ERRRUN;
	}

	public int pcall(int nargs, int nresults, int errfunc)
	{
		LuaValue handler = errfunc == 0 ? null : valueAt(errfunc);
		return doCall(nargs, nresults, handler, true);
	}

	public void call(int nargs, int nresults)
	{
		if (m_depth > 0)
		{
			doCall(nargs, nresults, null, false);
			return;
		}
		if (doCall(nargs, nresults, null, true) != 0)
		{
			Log.e(TAG, "PANIC: unprotected error in call to Lua API (" + toString(-1) + ")");
			pop(1);
			for (int i = 0; i < nresults; i++)
			{
				pushNil();
			}
		}
	}

	// raises the value on the top as an error
	public int error()
	{
		LuaValue message = popValue();
		if (m_depth > 0)
		{
			throw new LuaError(message);
		}
		Log.e(TAG, "PANIC: unprotected error in call to Lua API (" + message.tojstring() + ")");
		return 0;
	}

	public int LloadString(String chunk)
	{
		try
		{
			pushValueObject(m_globals.load(chunk, chunk));
			return 0;
		}
		catch (LuaError e)
		{
			pushString(e.getMessage());
			return LUA_ERRSYNTAX;
		}
	}

	public int LloadFile(String path)
	{
		File file = new File(path);
		if (!file.canRead())
		{
			pushString("cannot open " + path);
			return LUA_ERRFILE;
		}
		InputStream in = null;
		try
		{
			in = new FileInputStream(file);
			pushValueObject(m_globals.load(in, "@" + path, "bt", m_globals));
			return 0;
		}
		catch (LuaError e)
		{
			pushString(e.getMessage());
			return LUA_ERRSYNTAX;
		}
		catch (Exception e)
		{
			pushString("cannot read " + path + ": " + e);
			return LUA_ERRFILE;
		}
		finally
		{
			if (in != null)
			{
				try { in.close(); } catch (Exception e) { }
			}
		}
	}

	// runs a Java function in a new frame holding first (when not null) and the arguments;
	// its results are the top values of the frame it says it left (never below the frame)
	private abstract class FrameCall
	{
		abstract int run() throws LuaException;

		Varargs invoke(LuaValue first, Varargs args, String what)
		{
			int savedBase = m_base;
			int savedSize = m_stack.size();
			m_base = savedSize;
			m_depth++;
			try
			{
				if (first != null)
				{
					m_stack.add(first);
				}
				for (int i = 1; i <= args.narg(); i++)
				{
					m_stack.add(args.arg(i));
				}
				int n = run();
				int top = m_stack.size();
				int from = Math.max(m_base, top - Math.max(n, 0));
				LuaValue[] results = new LuaValue[top - from];
				for (int i = 0; i < results.length; i++)
				{
					results[i] = m_stack.get(from + i);
				}
				return LuaValue.varargsOf(results);
			}
			catch (LuaException e)
			{
				throw new LuaError(e.getMessage());
			}
			catch (LuaError e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				Log.e(TAG, "Java exception in " + what, e);
				throw new LuaError(what + ": " + e);
			}
			finally
			{
				truncate(savedSize);
				m_base = savedBase;
				m_depth--;
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////////////
	// the engine's own members

	// a debug call: a protected call whose error (message and traceback) is logged; it leaves
	// nres values (nils after an error)
	public int DbgCall(int nargs, int nres)
	{
		m_lastTraceback = null;
		int status = doCall(nargs, nres, null, true);
		if (status != 0)
		{
			Log.e(TAG, "script error (" + status + "): " + toString(-1) + (m_lastTraceback == null ? "" : "\n" + m_lastTraceback));
			pop(1);
			for (int i = 0; i < nres; i++)
			{
				pushNil();
			}
		}
		return status;
	}

	public void InitUIRegister(int width, int height, String dxfPath, double dpPerPixel)
	{
		m_uiWidth = width;
		m_uiHeight = height;
		m_dxfPath = dxfPath;
		m_dpPerPixel = dpPerPixel;
	}

	public void SetRootLayout(DXLayout rootLayout)
	{
		m_rootLayout = rootLayout;
	}

	public void setRootName(String rootName)
	{
		m_rootName = rootName;
	}

	public String GetCurrentRootName()
	{
		return m_rootName;
	}

	// with the canvas name at -2 and a number at -1: loads the module of that name afresh through
	// require, keeps the canvas it returns in the global of that name and pushes it; the canvas
	// named like the root (setRootName) becomes the root canvas (its name in __root_Canvas01)
	public void NewCanvas()
	{
		NewCanvas(true);
	}

	public void NewCanvasDialog()
	{
		NewCanvas(false);
	}

	private void NewCanvas(boolean mayBeRoot)
	{
		LuaValue name = valueOrNil(-2);
		LuaValue canvas = LuaValue.NIL;
		try
		{
			m_globals.get("package").get("loaded").set(name, LuaValue.NIL);
			canvas = m_globals.get("require").call(name);
			m_globals.set(name, canvas);
			if (mayBeRoot && m_rootName != null && name.tojstring().equals(StripScriptExtension(m_rootName)))
			{
				m_globals.set(DXLuaEngine.DX_ROOTCANVAS_STORE, name);
			}
		}
		catch (LuaError e)
		{
			raise(e);
		}
		pushValueObject(canvas);
	}

	private static String StripScriptExtension(String name)
	{
		return name.replace(".lua", "").replace(".dxc", "");
	}

	// a global table named tableName whose entries (GetFunctionName()) call the functions
	public void register(String tableName, ArrayList<DXJavaFunction> functions)
	{
		LuaValue table = m_globals.get(tableName);
		if (!table.istable())
		{
			table = new LuaTable();
			m_globals.set(tableName, table);
		}
		for (final DXJavaFunction function : functions)
		{
			final String what = tableName + "." + function.GetFunctionName();
			table.set(function.GetFunctionName(), new VarArgFunction()
			{
				@Override
				public Varargs invoke(Varargs args)
				{
					final LuaValue self = this;
					return new FrameCall()
					{
						@Override
						int run() throws LuaException
						{
							return function.execute();
						}
					}.invoke(self, args, what);
				}
			});
		}
	}

	// pushes the object as a userdata whose methods (named after the DXUIControlDefine ids of its type's
	// families) call its OnScriptCall(number of values in the frame, method id); a method returns what
	// OnScriptCall pushed
	public void PushJavaObjectAndRuntimeMethods(Object obj, int typeCode)
	{
		if (obj == null)
		{
			pushNil();
			return;
		}
		LuaTable mt = m_methodMetatables.get(typeCode);
		if (mt == null)
		{
			final HashMap<String, Integer> methods = ScriptMethods.OfType(typeCode);
			mt = new LuaTable();
			mt.set(LuaValue.INDEX, new TwoArgFunction()
			{
				@Override
				public LuaValue call(LuaValue self, LuaValue key)
				{
					if (!key.isstring())
					{
						return NIL;
					}
					Integer id = methods.get(ScriptMethods.Normalize(key.tojstring()));
					return id == null ? NIL : RuntimeMethod(id);
				}
			});
			m_methodMetatables.put(typeCode, mt);
		}
		pushValueObject(new LuaUserdata(obj, mt));
	}

	private LuaValue RuntimeMethod(final int id)
	{
		LuaValue method = m_methodFunctions.get(id);
		if (method == null)
		{
			method = new VarArgFunction()
			{
				@Override
				public Varargs invoke(Varargs args)
				{
					final Object target = args.arg1().touserdata();
					if (!(target instanceof DXRuntimeMethodCallable))
					{
						throw new LuaError("method " + id + " needs its object: call it as obj:method(...)");
					}
					return new FrameCall()
					{
						@Override
						int run() throws LuaException
						{
							int before = getTop();
							((DXRuntimeMethodCallable) target).OnScriptCall(before, id);
							return getTop() - before;
						}
					}.invoke(null, args, target.getClass().getSimpleName() + " method " + id);
				}
			};
			m_methodFunctions.put(id, method);
		}
		return method;
	}

	// DXStaticFunctionManager's functions as io / sys / os / dxf entries named after its DXS_ constants
	// (looked up ignoring case and underscores); each runs DXLuaEngine.CallStaticFunction in a frame
	// like a register()ed function and returns what it pushed
	private void InstallStaticFunctions()
	{
		String[][] families = { { "IO", "io", "_DX_Io" }, { "SYS", "sys", "_DX_sys" }, { "OS", "os", "_DX_Os" }, { "DXF", "dxf", "_DX_dfx" } };
		for (String[] family : families)
		{
			LuaValue table = m_globals.get(family[1]);
			if (!table.istable())
			{
				table = new LuaTable();
				m_globals.set(family[1], table);
			}
			try
			{
				final int familyType = DXStaticFunctionManager.class.getField(family[2]).getInt(null);
				final HashMap<String, LuaValue> functions = new HashMap<String, LuaValue>();
				String prefix = "DXS_" + family[0] + "_";
				for (Field field : DXStaticFunctionManager.class.getFields())
				{
					if (!field.getName().startsWith(prefix) || !Modifier.isStatic(field.getModifiers()) || field.getType() != int.class)
					{
						continue;
					}
					final int id = field.getInt(null);
					final String what = family[1] + "." + field.getName();
					String name = ScriptMethods.Normalize(field.getName().substring(prefix.length()));
					LuaValue function = new VarArgFunction()
					{
						@Override
						public Varargs invoke(Varargs args)
						{
							final LuaValue self = this;
							return new FrameCall()
							{
								@Override
								int run()
								{
									int before = getTop();
									DXLuaEngine.CallStaticFunction(m_id, familyType, id);
									return getTop() - before;
								}
							}.invoke(self, args, what);
						}
					};
					functions.put(name, function);
					if (!table.rawget(name).isnil())
					{
						table.rawset(name, function);
					}
				}
				LuaTable mt = new LuaTable();
				mt.set(LuaValue.INDEX, new TwoArgFunction()
				{
					@Override
					public LuaValue call(LuaValue self, LuaValue key)
					{
						LuaValue function = key.isstring() ? functions.get(ScriptMethods.Normalize(key.tojstring())) : null;
						return function == null ? NIL : function;
					}
				});
				table.setmetatable(mt);
			}
			catch (ReflectiveOperationException e)
			{
				Log.e(TAG, "static functions of " + family[1], e);
			}
		}
	}

	// per control type: method name (lower case, no underscores) -> method id, from DXUIControlDefine
	private static final class ScriptMethods
	{
		// every method family of DXUIControlDefine (constant name prefixes)
		private static final String[] FAMILIES = { "CONTAINER_BASE", "CONTROL_BASE", "DIALOG", "LAYOUT", "ROOTLAYOUT", "BTN",
			"IMAGEVIEW", "EDITTEXT", "EDITTEXTEX", "WEBVIEW", "TABVIEW", "VIEWPAGER", "TABBAR", "TEXTVIEW", "TEXTVIEWEX",
			"LISTVIEW", "LISTVIEWEX", "LISTVIEWCELL", "RADIOBUTTON", "CHECKBOX", "COMBOBOX", "HOGACHART", "SCROLLVIEW",
			"DRAWPAINT", "DRAWVIEW", "CHART", "ANIMATION", "SECUREDIT", "DRAGLISTVIEW" };

		private static HashMap<String, HashMap<String, Integer>> s_families;
		private static final HashMap<Integer, String[]> s_typeFamilies = new HashMap<Integer, String[]>();
		private static final HashMap<Integer, HashMap<String, Integer>> s_typeMethods = new HashMap<Integer, HashMap<String, Integer>>();

		static
		{
			// layouts take the container methods, the other controls the control methods; a type's own
			// family comes first
			Families(DXUIControlDefine._DX_ContainerBase, "CONTAINER_BASE");
			Families(DXUIControlDefine._DX_ControlBase, "CONTROL_BASE");
			Families(DXUIControlDefine._DX_RootLayout, "ROOTLAYOUT", "LAYOUT", "CONTAINER_BASE");
			Families(DXUIControlDefine._DX_Layout, "LAYOUT", "CONTAINER_BASE");
			Families(DXUIControlDefine._DX_Dialog, "DIALOG", "LAYOUT", "CONTAINER_BASE");
			Families(DXUIControlDefine._DX_Button, "BTN", "CONTROL_BASE");
			Families(DXUIControlDefine._DX_EditText, "EDITTEXT", "CONTROL_BASE");
			Families(DXUIControlDefine._DX_EditTextEx, "EDITTEXTEX", "CONTROL_BASE");
			Families(DXUIControlDefine._DX_ImageView, "IMAGEVIEW", "CONTROL_BASE");
			Families(DXUIControlDefine._DX_ListView, "LISTVIEW", "CONTROL_BASE");
			Families(DXUIControlDefine._DX_ListViewCell, "LISTVIEWCELL", "CONTROL_BASE");
			Families(DXUIControlDefine._DX_ScrollView, "SCROLLVIEW", "CONTROL_BASE");
			Families(DXUIControlDefine._DX_TabBar, "TABBAR", "CONTROL_BASE");
			Families(DXUIControlDefine._DX_TabView, "TABVIEW", "CONTROL_BASE");
			Families(DXUIControlDefine._DX_TextView, "TEXTVIEW", "CONTROL_BASE");
			Families(DXUIControlDefine._DX_TextViewEx, "TEXTVIEWEX", "CONTROL_BASE");
			Families(DXUIControlDefine._DX_WebView, "WEBVIEW", "CONTROL_BASE");
			Families(DXUIControlDefine._DX_CheckBox, "CHECKBOX", "CONTROL_BASE");
			Families(DXUIControlDefine._DX_ComboBox, "COMBOBOX", "CONTROL_BASE");
			Families(DXUIControlDefine._DX_RadioButton, "RADIOBUTTON", "CONTROL_BASE");
			Families(DXUIControlDefine._DX_HogaChart, "HOGACHART", "CONTROL_BASE");
			Families(DXUIControlDefine._DX_Chart, "CHART", "CONTROL_BASE");
			Families(DXUIControlDefine._DX_DrawView, "DRAWVIEW", "CONTROL_BASE");
			Families(DXUIControlDefine._DX_ListViewEx, "LISTVIEWEX", "CONTROL_BASE");
			Families(DXUIControlDefine._DX_DrawPaint, "DRAWPAINT");
			Families(DXUIControlDefine._DX_Animation, "ANIMATION");
			Families(DXUIControlDefine._DX_SecureEdit, "SECUREDIT", "CONTROL_BASE");
			Families(DXUIControlDefine._DX_ViewPager, "VIEWPAGER", "CONTROL_BASE");
			Families(DXUIControlDefine._DX_DragListView, "DRAGLISTVIEW", "CONTROL_BASE");
		}

		private static void Families(int type, String... families)
		{
			s_typeFamilies.put(type, families);
		}

		static String Normalize(String name)
		{
			return name.replace("_", "").toLowerCase(Locale.ROOT);
		}

		private static synchronized HashMap<String, HashMap<String, Integer>> FamilyMethods()
		{
			if (s_families == null)
			{
				s_families = new HashMap<String, HashMap<String, Integer>>();
				for (Field field : DXUIControlDefine.class.getFields())
				{
					if (field.getType() != int.class || !Modifier.isStatic(field.getModifiers()))
					{
						continue;
					}
					String constant = field.getName();
					String family = null;
					for (String f : FAMILIES)
					{
						if (constant.startsWith(f + "_") && (family == null || f.length() > family.length()))
						{
							family = f;
						}
					}
					if (family == null)
					{
						continue;
					}
					HashMap<String, Integer> methods = s_families.get(family);
					if (methods == null)
					{
						methods = new HashMap<String, Integer>();
						s_families.put(family, methods);
					}
					try
					{
						int id = field.getInt(null);
						String name = Normalize(constant.substring(family.length() + 1));
						methods.put(name, id);
						// the defines spell the event listener method "LISTNER"
						if (name.contains("listner"))
						{
							methods.put(name.replace("listner", "listener"), id);
						}
					}
					catch (IllegalAccessException e)
					{
						Log.e(TAG, "DXUIControlDefine." + constant, e);
					}
				}
			}
			return s_families;
		}

		static synchronized HashMap<String, Integer> OfType(int type)
		{
			HashMap<String, Integer> methods = s_typeMethods.get(type);
			if (methods == null)
			{
				methods = new HashMap<String, Integer>();
				String[] families = s_typeFamilies.get(type);
				if (families != null)
				{
					// later families don't override the names of earlier ones
					for (int i = families.length - 1; i >= 0; i--)
					{
						HashMap<String, Integer> family = FamilyMethods().get(families[i]);
						if (family != null)
						{
							methods.putAll(family);
						}
					}
				}
				s_typeMethods.put(type, methods);
			}
			return methods;
		}
	}
}
