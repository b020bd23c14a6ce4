package com.zalmeno.trademaster;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lanrilix.common.BaseActivity;
import com.lanrilix.dxplatform.DXInstaller;
import com.lanrilix.dxplatform.DXScriptActivity;
import com.lanrilix.observer.ObserverManager;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import stubs.launcher.Start;
import stubs.update.UpdateServer;

public class StartTest extends AppTest
{
	/**
	 * Global table of the main script module, where it records its title, button and events.
	 */
	static final String MAIN = "_G['rscreen.rootBualuang.dxMain']";

	@Test
	public void startInstallsPackageAndShowsFirstScreen()
	{
		assertTrue(startApp() instanceof DXScriptActivity);
		assertEquals("TradeMaster", run("return " + MAIN + ".title:getText()"));
		assertEquals("Quotes", run("return " + MAIN + ".button:getText()"));
		File files = screen.getFilesDir();
		assertTrue(new File(files, "dxf/rscreen/rootBualuang/dxMain.lua").isFile());
		// The first install writes version 1.
		assertEquals("1", read(new File(files, "dxf/version.dat")));
		assertTrue(run("return table.concat(" + MAIN + ".events, ',')").startsWith("OnResume,OnSize"));

		// installed once: the next start neither unzips nor downloads it again
		assertFalse(DXInstaller.GetInstance().HaveToScriptInstall());
		int requests = update.requests;
		startApp();
		assertEquals("TradeMaster", run("return " + MAIN + ".title:getText()"));
		// A second start may only check versions. It must not unzip or download the package again.
		assertTrue(update.requests - requests <= 3);
	}

	@Test
	public void newerVersionOnUpdateServerIsDownloaded() throws Exception
	{
		startApp();
		Path sources = Files.createTempDirectory("dxf");
		copy(new File("src/main/dxf").toPath(), sources);
		Files.write(sources.resolve("rscreen/rootBualuang/news.lua"), "return 'news'".getBytes(StandardCharsets.UTF_8));
		// The appended marker lets the version-2 dxMain.lua be told apart from the installed one.
		Files.write(sources.resolve("rscreen/rootBualuang/dxMain.lua"),
			(read(sources.resolve("rscreen/rootBualuang/dxMain.lua").toFile()) + "\n-- v2\n").getBytes(StandardCharsets.UTF_8));
		update.stop();
		// A server serving version 2 from the edited sources replaces the running one.
		// pointClients then directs the app at it.
		update = new UpdateServer(sources.toFile(), 2);
		update.start();
		update.pointClients();

		startApp();
		File dxf = new File(screen.getFilesDir(), "dxf");
		assertEquals("return 'news'", read(new File(dxf, "rscreen/rootBualuang/news.lua")));
		assertTrue(read(new File(dxf, "rscreen/rootBualuang/dxMain.lua")).endsWith("-- v2\n"));
		assertEquals("2", read(new File(dxf, "version.dat")));
		// require must load the newly downloaded module.
		assertEquals("news", run("return require('rscreen.rootBualuang.news')"));
	}

	@Test
	public void screenHostForwardsLifecycleBackAndMenuSwipe()
	{
		DXScriptActivity activity = (DXScriptActivity) startApp();
		run(MAIN + ".events = {}");
		int top = lua().getTop();
		activity.onBackPressed();
		activity.SendCurrentStatus("OnRotate", 2);
		Start.settle();
		assertEquals("OnBack,OnRotate 2", run("return table.concat(" + MAIN + ".events, ',')"));

		// a fast upward swipe in the bottom 40 px opens the script's menu
		int h = activity.findViewById(R.id.rootLayout).getHeight();
		long t = SystemClock.uptimeMillis();
		// The touch starts 5 px above the bottom. Four moves of 8 px at 4 ms steps take it 32 px
		// up in 16 ms.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, h - 5, 0));
		for (int i = 1; i <= 4; i++)
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 4 * i, MotionEvent.ACTION_MOVE, 100, h - 5 - 8 * i, 0));
		assertEquals("true", run("return tostring(gi.menuShown)"));
		assertEquals(top, lua().getTop());	// the back key, the status and the menu leave the script's stack as they found it
	}

	@Test
	public void unreachableUpdateServerEndsInRetryDialog() throws Exception
	{
		// With the server stopped and clients pointed at a refused address, the start ends on the
		// retry dialog.
		update.stop();
		UpdateServer.pointClientsAt("http://127.0.0.1:9");
		startApp();
		BaseActivity top = ObserverManager.getObserverRoot();
		assertNotNull(top.pdb);
		assertTrue(top.pdb.isShowing());
		TextView message = top.pdb.findViewById(R.id.alertMessageTextView);
		assertTrue(message.getText().toString().startsWith("No Internet Connection"));
	}

	static String read(File f)
	{
		try { return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8); }
		catch (Exception e) { throw new AssertionError(e); }
	}

	static void copy(Path from, Path to) throws Exception
	{
		try (var walk = Files.walk(from))
		{
			for (Path p : (Iterable<Path>) walk::iterator)
			{
				Path target = to.resolve(from.relativize(p).toString());
				// Files.walk visits a directory before its contents, so the parent exists before
				// any file is copied into it.
				if (Files.isDirectory(p)) Files.createDirectories(target);
				else Files.copy(p, target);
			}
		}
	}
}
