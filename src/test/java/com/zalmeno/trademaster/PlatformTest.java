package com.zalmeno.trademaster;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanrilix.dxengine.manager.DXCodeManager;
import com.lanrilix.dxnetengine.adapter.CodeMgr;
import com.lanrilix.dxplatform.downloader.DXDownloader;
import com.lanrilix.dxplatform.downloader.HttpFileChecker;
import com.lanrilix.dxplatform.downloader.MDDownloader;
import com.lanrilix.dxplatform.downloader.MDHttpFileChecker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import stubs.launcher.Start;
import stubs.update.UpdateServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The engine's tables and functions for scripts, the script file download, the file checkers and the code master. */
public class PlatformTest extends AppTest
{
	Application app()
	{
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void regStoresEachTypeAndGivesDefaults()
	{
		startApp();
		// Unset keys give false, 0 and "". The empty string comes last, which leaves the trailing
		// space.
		assertEquals("true 2.5 abc false 0 ", run("reg.setBoolean('flag', 'user', true) reg.setNumber('count', 'user', 2.5) "
			+ "reg.setString('name', 'user', 'abc') reg.commit() "
			+ "return table.concat({tostring(reg.getBoolean('flag', 'user')), reg.getNumber('count', 'user'), reg.getString('name', 'user'), "
			+ "tostring(reg.getBoolean('none', 'user')), reg.getNumber('none', 'user'), reg.getString('none', 'user')}, ' ')"));
	}

	@Test
	public void getRawDataCommands() throws Exception
	{
		startApp();
		int versionCode = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionCode;
		// Command 10 returns the versionCode zero-padded to six digits, e.g. 7 gives "000007".
		assertEquals(String.format("%06d", versionCode), run("return dxFrame.getRawData(10, false)"));
		// Command 4 divides by the display density, e.g. 200 at density 2.0 gives 100.
		assertEquals(200 / app().getResources().getDisplayMetrics().density, Double.parseDouble(run("return dxFrame.getRawData(4, 200)")), 1e-6);
		// Command 25 with 1 gives the device model and with 2 the SDK level.
		assertEquals(Build.MODEL + " " + Build.VERSION.SDK_INT, run("return dxFrame.getRawData(25, 1) .. ' ' .. dxFrame.getRawData(25, 2)"));

		run("dxFrame.getRawData(21, 'saved')");
		assertEquals("saved", ShadowToast.getTextOfLatestToast());

		run("dxFrame.getRawData(6, 'tel:021234567')");
		assertEquals("tel:021234567", shadowOf(app()).getNextStartedActivity().getDataString());
		run("dxFrame.getRawData(7, 'https://example.com/news')");
		assertEquals("https://example.com/news", shadowOf(app()).getNextStartedActivity().getDataString());
		run("dxFrame.getRawData(9, 'Quote', 'PTT 35.25')");
		// The started activity wraps the ACTION_SEND intent in EXTRA_INTENT.
		Intent share = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND + " PTT 35.25", share.getAction() + " " + share.getStringExtra(Intent.EXTRA_TEXT));

		// Command 16 starts a repeating 30 ms timer that calls the function and returns its id.
		// Command 17 with that id stops it and returns true.
		String timer = run("gi.ticks = 0 return dxFrame.getRawData(16, {true, 30, function(id) gi.ticks = gi.ticks + 1 end})");
		assertTrue(Integer.parseInt(run("return gi.ticks")) > 0);
		assertEquals("true", run("return tostring(dxFrame.getRawData(17, " + timer + "))"));
		run("gi.ticks = 0");
		// After the stop, no further tick raises the count again.
		assertEquals("0", run("return gi.ticks"));
	}

	@Test
	public void staticFunctionsFromScript()
	{
		startApp();
		assertEquals(app().getFilesDir() + "/dxf", run("return sys.getSysPath()"));
		assertEquals(Build.VERSION.SDK_INT + " 1", run("return os.getOsVersion() .. ' ' .. os.getOsType()"));
		assertEquals("false", run("return tostring(io.createNetEngine())"));
	}

	@Test
	public void scriptFileDownloadLandsFileAndCallsOnDownLoad() throws Exception
	{
		startApp();
		// The root file name without ".lua" is the global table whose OnDownLoad the download
		// calls.
		String root = lua().GetCurrentRootName().replace(".lua", "");
		update.deploy(2);
		// fileDownload(0) installs version 2 and reports codes 1, 2, 3 in that order.
		run("gi.downloads = {} _G['" + root + "'].OnDownLoad = function(code, size) table.insert(gi.downloads, code) end dxf.fileDownload(0)");
		assertEquals("2", new String(Files.readAllBytes(new File(app().getFilesDir(), "dxf/version.dat").toPath())));
		assertEquals("1 2 3", run("return table.concat(gi.downloads, ' ')"));
	}

	@Test
	public void fileCheckersReportChangedAndUnchangedFile() throws Exception
	{
		String list = DXDownloader.SERVER_URL + MDDownloader.VERSION_FILE_NAME;
		byte[] script = Files.readAllBytes(new File("src/main/dxf/rscreen/rootBualuang/dxMain.lua").toPath());
		// The data file is named by the SHA-1 of its content, so its time stays the same across
		// deploy while the list's time changes.
		String data = DXDownloader.SERVER_DATA_URL + "dxMain.lua/dxMain.lua." + UpdateServer.sha1(script) + ".bz2";
		List<String> before = check(list, data);
		update.deploy(2);
		List<String> after = check(list, data);
		// Entries are [http list, http data, md list, md data]. At i = 0 and 2 the list's time
		// must change and the data's must not.
		for (int i = 0; i < 4; i += 2)
		{
			assertNotEquals(before.get(i), after.get(i));
			assertEquals(before.get(i + 1), after.get(i + 1));
		}
		// 24-hour clock: seen from a zone where the list's Last-Modified falls at 15 o'clock
		long modified = new URL(list).openConnection().getLastModified();
		// The offset puts the local hour at 15. E.g. 06 UTC gives 9, and 20 UTC gives floorMod(-5,
		// 24) = 19, used as -5.
		int offset = Math.floorMod(15 - (int) (modified / 3600000 % 24), 24);
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset > 14 ? offset - 24 : offset)));
		try
		{
			String expected = new SimpleDateFormat("yyyyMMddHHmmss").format(modified);
			assertEquals(Arrays.asList(expected, expected), check(list));
		}
		finally { TimeZone.setDefault(zone); }
		String missing = "error " + HttpFileChecker.CHECK_ERROR_SERVER_CONNECTION;	// a file the server doesn't have has no time
		assertEquals(Arrays.asList(missing, missing), check(DXDownloader.SERVER_DATA_URL + "missing.bz2"));
	}

	/** The times HttpFileChecker then MDHttpFileChecker report for each url. */
	List<String> check(String... urls)
	{
		List<String> http = new ArrayList<>();
		List<String> md = new ArrayList<>();
		HttpFileChecker httpChecker = new HttpFileChecker(collect(http, HttpFileChecker.CHECK_SUCCESS));
		MDHttpFileChecker mdChecker = new MDHttpFileChecker(collect(md, MDHttpFileChecker.CHECK_SUCCESS));
		httpChecker.start();
		mdChecker.start();
		for (String url : urls)
		{
			httpChecker.AddFileCheckInfoInfo(url);
			mdChecker.AddFileCheckInfoInfo(url);
		}
		// Both checker threads must have answered before they are interrupted.
		Start.settle();
		httpChecker.interrupt();
		mdChecker.interrupt();
		http.addAll(md);
		// Each url is answered exactly once by each checker, whether with a time or with an error.
		assertEquals(2 * urls.length, http.size());
		return http;
	}

	static Handler collect(List<String> times, int success)
	{
		return new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				// Only a success carries a "time" in its bundle. Any other code is recorded as
				// "error <code>".
				times.add(msg.what == success ? msg.getData().getString("time") : "error " + msg.what);
			}
		};
	}

	@Test
	public void codeMgrAnswersFromMasterFile()
	{
		startApp();
		DXCodeManager.Initialize(new File(app().getFilesDir(), "dxf/master/code_mst.dat").getPath());
		CodeMgr.TR_STOCK_CODE_MASTER ptt = CodeMgr.GetStockCodeMstInfo("PTT");
		assertEquals("PTT PTT Public Co 1", ptt.code + " " + ptt.krName + " " + ptt.market);
		// An unknown code gives an empty name rather than null, and so does the index "SET".
		assertEquals("", CodeMgr.GetStockCodeMstInfo("XYZ").krName);
		assertEquals("", CodeMgr.GetStockCodeMstInfo("SET").krName);
	}
}
