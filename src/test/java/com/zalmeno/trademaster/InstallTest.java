package com.zalmeno.trademaster;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.lanrilix.dxplatform.downloader.DXDownloader;
import com.lanrilix.dxplatform.downloader.DXInstallFileChecker;
import com.lanrilix.dxplatform.downloader.MDDownloader;
import com.lanrilix.dxplatform.downloader.MDInstallFileChecker;
import com.lanrilix.observer.ObserverManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.launcher.Start;
import stubs.update.UpdateServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The install-file checkers: the app package's version file, the package download and the installer; FileDownloader. */
public class InstallTest extends AppTest
{
	/** the device's storage, where the checkers keep the version file and the package they download */
	static final File SDCARD = new File("/sdcard");
	/**
	 * True only when this test created /sdcard, so cleanup removes just a directory it made
	 * itself.
	 */
	boolean madeSdcard;

	@Before
	public void makeSdcard()
	{
		// mkdir returns false when /sdcard already exists, and then the directory is left in place
		// after the test.
		madeSdcard = SDCARD.mkdir();
	}

	@After
	public void cleanSdcard()
	{
		// The checkers' version file and downloaded package are removed after every test, so each
		// check starts without them.
		new File(SDCARD, "dx_dev_version.dat").delete();
		new File(SDCARD, "dx_dev_install.apk").delete();
		if (madeSdcard)
			SDCARD.delete();
	}

	Application app()
	{
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void dxInstallCheckerFinishesRetriesOrInstalls() throws Exception
	{
		List<String> results = new ArrayList<>();
		checks(() -> {
			DXInstallFileChecker checker = new DXInstallFileChecker();
			checker.SetCallbak(new DXInstallFileChecker.INSTALL_CHECK_CALLBACK()
			{
				public void OnSuccess() { results.add("success"); }
				public void OnFail(int errorCode) { results.add("fail " + errorCode); }
			});
			checker.StartInstallFileUpdateCheck();
		}, results);
	}

	@Test
	public void mdInstallCheckerFinishesRetriesOrInstalls() throws Exception
	{
		List<String> results = new ArrayList<>();
		checks(() -> {
			MDInstallFileChecker checker = new MDInstallFileChecker();
			checker.SetCallbak(new MDInstallFileChecker.INSTALL_CHECK_CALLBACK()
			{
				public void OnSuccess() { results.add("success"); }
				public void OnFail(int errorCode) { results.add("fail " + errorCode); }
			});
			checker.StartInstallFileUpdateCheck();
		}, results);
	}

	/**
	 * The same version as the installed app finishes with OnSuccess; an unreachable server asks to retry and
	 * Cancel fails; a newer version asks to install, and "yes" downloads the package and starts the installer.
	 */
	void checks(Runnable check, List<String> results) throws Exception
	{
		startApp();
		// The installed versionCode is the baseline: publishing the same code must end in
		// OnSuccess with no dialog.
		int installed = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionCode;
		File apk = File.createTempFile("p_dxplatform", ".apk");
		apk.deleteOnExit();
		Files.write(apk.toPath(), "package".getBytes(StandardCharsets.UTF_8));
		update.publishApp(installed, apk);
		check.run();
		Start.settle();
		assertEquals("[success]", results.toString());

		// Clients now point at an address the test expects to refuse connections, so fetching the
		// version fails and the retry dialog appears.
		UpdateServer.pointClientsAt("http://127.0.0.1:9");
		check.run();
		Start.settle();
		AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("버전 정보를 얻어오지 못했습니다. 다시 시도합니까?", shadowOf(retry).getMessage().toString());
		// Cancel on the retry dialog reports OnFail with code 0.
		retry.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Start.settle();
		assertEquals("[success, fail 0]", results.toString());

		update.pointClients();
		update.publishApp(installed + 1, apk);
		check.run();
		Start.settle();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		// Both versions are zero-padded to six digits, e.g. installed 12 gives
		// "서버:000013\n로컬:000012\n".
		assertTrue(shadowOf(question).getMessage().toString().startsWith(String.format("서버:%06d\n로컬:%06d\n", installed + 1, installed)));
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Start.settle();
		Intent installer = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive file:///sdcard/dx_dev_install.apk",
			installer.getAction() + " " + installer.getType() + " " + installer.getDataString());
		// The downloaded package must match the published one byte for byte.
		assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(new File(SDCARD, "dx_dev_install.apk").toPath()));
		assertTrue(ObserverManager.getObserverRoot().isFinishing());
		// Accepting the install reports neither success nor failure, so the list still holds only
		// the two earlier results.
		assertEquals(2, results.size());
	}

	@Test
	public void fileDownloaderLandsPdfForViewerOrReportsFailure() throws Exception
	{
		// External storage is marked mounted because the download lands in the external storage
		// directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		startApp();
		File pdf = new File(Environment.getExternalStorageDirectory(), "news.pdf");
		// Command 29 downloads the URL into news.pdf and opens a PDF viewer on it. The file's
		// content must equal the served body.
		run("dxFrame.getRawData(29, '" + DXDownloader.SERVER_URL + MDDownloader.VERSION_FILE_NAME + "')");
		Intent viewer = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " application/pdf", viewer.getAction() + " " + viewer.getType());
		assertEquals("main_1_e.dat", new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.UTF_8));

		// A file the server doesn't have starts no viewer.
		run("dxFrame.getRawData(29, '" + DXDownloader.SERVER_URL + "missing.pdf')");
		assertNull(shadowOf(app()).getNextStartedActivity());
	}
}
