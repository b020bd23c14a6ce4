package com.zalmeno.trademaster;

import android.app.Activity;

import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.DXFrameController;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.internal.bytecode.RobolectricInternals;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import stubs.dxplatform.ShadowIDXNetDibClient;
import stubs.launcher.Start;
import stubs.server.TradingServer;
import stubs.update.UpdateServer;

/** Starts the program as its users do (the update and trading servers' stand-ins on 127.0.0.1, then MainActivity). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest
{
	/** classes whose static initialiser needs the running app, initialised again once it has started */
	static final List<Class<?>> afterStart = new ArrayList<>();
	protected UpdateServer update;
	protected Activity screen;

	@Before
	public void startServers() throws Exception
	{
		// Serves the scripts from src/main/dxf.
		update = new UpdateServer(new File("src/main/dxf"), 1);
		update.start();
		// Only after start, so that the clients get the running server's address.
		update.pointClients();
		ShadowIDXNetDibClient.setServerAddress(TradingServer.start());
	}

	@After
	public void stopServers() throws Exception
	{
		update.stop();
		// Runs after every test so that the next one starts on reset statics.
		endProcess();
	}

	/**
	 * The app's process ends between tests as it would on a device: Robolectric keeps one class loader for all
	 * tests, so the program's static state is initialised again here (non-final statics cleared, each loaded
	 * class's static initialiser run again through Robolectric, which also runs the shadows' replacements).
	 */
	protected static void endProcess() throws Exception
	{
		// findLoadedClass loads nothing itself, so only classes the test actually used are reset.
		Method findLoaded = ClassLoader.class.getDeclaredMethod("findLoadedClass", String.class);
		findLoaded.setAccessible(true);
		ClassLoader loader = AppTest.class.getClassLoader();
		List<Path> classFiles;
		// Only the program's compiled classes are reset; libraries and Robolectric keep their
		// state.
		try (Stream<Path> walk = Files.walk(Paths.get("target/classes/com/lanrilix")))
		{
			classFiles = walk.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
		}
		List<Class<?>> initialised = new ArrayList<>();
		Map<Field, Object> before = new HashMap<>();
		for (Path file : classFiles)
		{
			// Assumes '/' as the path separator.
			String name = Paths.get("target/classes").relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
			Class<?> c = (Class<?>) findLoaded.invoke(loader, name);
			// Enum constants and interface constants are statics too, and clearing them would
			// break every later use.
			if (c == null || c.isEnum() || c.isInterface())
				continue;
			// Robolectric drops "final" from static fields: the class as compiled tells which ones were final
			Class<?> compiled = Class.forName(name, false, ClassLoader.getSystemClassLoader());
			for (Field f : c.getDeclaredFields())
			{
				if (Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()
					&& !Modifier.isFinal(compiled.getDeclaredField(f.getName()).getModifiers()))
				{
					f.setAccessible(true);
					before.put(f, f.get(null));
					// Primitives get their default from a one-element array: 0, false or '\0'.
					f.set(null, f.getType().isPrimitive() ? Array.get(Array.newInstance(f.getType(), 1), 0) : null);
				}
			}
			// __staticInitializer__ is the method Robolectric's instrumentation adds for the
			// class's static block.
			if (Arrays.stream(c.getDeclaredMethods()).anyMatch(m -> m.getName().equals("__staticInitializer__")))
				initialised.add(c);
		}
		for (Class<?> c : initialised)
		{
			try
			{
				RobolectricInternals.classInitializing(c);
			}
			catch (Throwable needsRunningApp)
			{
				// e.g. a path taken from the running activity: on a device it is set when the class is first used;
				// till then the class keeps its values, so work the last run left behind stays in its own folders
				for (Map.Entry<Field, Object> e : before.entrySet())
					if (e.getKey().getDeclaringClass() == c)
						e.getKey().set(null, e.getValue());
				afterStart.add(c);
			}
		}
	}

	protected Activity startApp()
	{
		screen = Start.launch();
		// Deferred initialisers run only once the activity exists; the list is cleared so that a
		// later start does not run them again.
		for (Class<?> c : afterStart)
			RobolectricInternals.classInitializing(c);
		afterStart.clear();
		return screen;
	}

	protected LuaState lua()
	{
		return DXFrameController.GetInstance().getLuaState();
	}

	/** Runs a chunk on the program's own Lua state and returns its first result as a string (null for nil). */
	protected String run(String chunk)
	{
		LuaState L = lua();
		// The stack top is kept so the stack can be restored on both success and error.
		int top = L.getTop();
		// No arguments, one result and no message handler; the error message is left on top.
		if (L.LloadString(chunk) != 0 || L.pcall(0, 1, 0) != 0)
		{
			String error = L.toString(-1);
			L.setTop(top);
			throw new AssertionError(error);
		}
		// nil is checked first so that it maps to null and not to a string.
		String result = L.isNil(-1) ? null : L.toString(-1);
		L.setTop(top);
		// Lets UI work queued by the chunk run before the caller asserts.
		Start.settle();
		return result;
	}
}
