/*
 * Copies the bundled script archive out of the app's assets into the app's private files directory
 * under dxf, unpacks it, and records which app version it was installed for. A caller first asks
 * HaveToScriptInstall whether the stored version string differs from the package versionCode, then
 * calls ScriptInstall with a callback. ScriptInstall checks that the archive asset exists and that
 * storage permission is held before starting the Installer task. Installer unpacks on a background
 * thread, then on the UI thread stores the version and reports finish or error. The whole flow
 * shares one lazily created singleton, whose fields carry the callback and the result between
 * these steps.
 */
package com.lanrilix.dxplatform;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import com.zalmeno.trademaster.MainActivity;
import com.lanrilix.common.RunTimePermission;
import com.lanrilix.gdata.GlobalDefine;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

// 스크립트 zip 파일을 적절한 위치에 넣고, 풀어놓는 역할 수행
public class DXInstaller
{
	/**
	 * Name of the SharedPreferences file that holds the installed script version.
	 */
	final String PREF_KEY = "DXInstaller";
	final String PRELOAD_VERSION_KEY = "PRELOAD_VERSION";
	final String SCRIPT_VERSION_KEY = "SCRIPT_VERSION";
	/**
	 * Count of extracted files; unzip resets it to 0 and increments it before each progress report
	 * to MainActivity.
	 */
	public int nProgressIncrease = 0;
	// SCRIPT_PROGRESS=1부터 시작. 2,3,4.... ERROR, FINISHED 메세지를 넣어준다.
	public boolean m_bScriptUnZip = true; // 스크립트 압축해제 성공여부
	///////////////////////////////////////////////////////////////////////////////////////////////
	public interface INSTALL_CHECK
	{
		public void SCRIPT_PROGRESS(int nProgress); // 스크립트 압축해제상태 표시용
		public void SCRIPT_INSTALL_ERROR(String sError); // 스크립트 압축해제시 에러 발생
		public void SCRIPT_INSTALL_FINISHED();  // 스크립트 압축해제 완료시
	}
	/**
	 * Callback for the install in progress; ScriptInstall sets it, and ScriptProgressCallback and
	 * ScriptInstallCallback clear it after one call.
	 */
	INSTALL_CHECK m_scriptInstallCallback;
	///////////////////////////////////////////////////////////////////////////////////////////////
	protected static DXInstaller m_instance = null;
	/**
	 * Lazily creates the shared instance with no locking, so the first call should come from a
	 * single thread.
	 */
	public static DXInstaller GetInstance()
	{
		if(m_instance == null)
			m_instance = new DXInstaller();
		return m_instance;
	}

	final String ASSET_ZIP_PATH = "dxplatform"; // android home/assets/
	final String ASSET_ZIP_FILE_NAME = "dxf.zip";
	/**
	 * Resolves to "dxplatform/dxf.zip", the asset path that Install passes to unzip.
	 */
	final String ASSET_ZIP_FILE_FULL_PATH = ASSET_ZIP_PATH + "/" + ASSET_ZIP_FILE_NAME;

	Dialog m_checkDlg;

	static boolean SHOW_LOG = true;

	// 이전에 설치된 스크립트파일이 없거나, 설치된 버전이 이전버전과 차이가 나는 경우 true
	public boolean HaveToScriptInstall()
	{
		// With asset-based scripts turned off, nothing is ever installed from the archive.
		if(GlobalDefine.DX_FROM_ASSET == false)
			return false;

		// Shared preference를 가져옵니다.
		SharedPreferences pref = ObserverManager.getObserverRoot().getApplicationContext().getSharedPreferences(PREF_KEY, 0);
		// 설치된 스크립트 버전 값을 가져옵니다.
		String value = pref.getString(SCRIPT_VERSION_KEY, "");

		int nVersionFromAndroid = 0;
		PackageManager packageManager = ObserverManager.getObserverRoot().getPackageManager();
		PackageInfo packageInfo = null;
		try
		{
			packageInfo = packageManager.getPackageInfo(ObserverManager.getObserverRoot().getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		if(packageInfo != null)
		{
			nVersionFromAndroid = packageInfo.versionCode;
		}

		// The versionCode is zero-padded to six digits, the same format Installer writes on
		// success; for example 123 becomes "000123". If the package lookup fails, the code is 0,
		// giving "000000".
		String asString = String.format("%06d", nVersionFromAndroid);

		// A first run finds an empty stored string, which never equals the padded code, so it
		// reports that an install is needed.
		if(value.equals(asString) == true)
		{
			LogLanrilix.d(SHOW_LOG, "DXInstaller : Script 버전이 동일합니다.");
			return false;
		}

		return true;
	}

	protected boolean CheckRuntimePermission()
	{
		// Runtime permissions apply only from API 23; on older versions the permission is granted
		// at install time.
		if (Build.VERSION.SDK_INT >= 23)
		{
			if(RunTimePermission.getInstance().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == false)
			{
				// 권한이 없으면 권한요청 다이얼로그 띄우기
				RunTimePermission.getInstance().requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				// A missing permission triggers a request and returns false, so ScriptInstall
				// stops; the install must be started again once the user grants it.
				return false;
			}
		}

		return true;
	}

	public void ScriptInstall(INSTALL_CHECK callback)
	{
		// The callback is stored before any check, so the error branch and the later async result
		// both reach it.
		m_scriptInstallCallback = callback;

		String sError = CheckScriptInstallError();
		if(sError != null)
		{
			if(m_scriptInstallCallback != null)
				m_scriptInstallCallback.SCRIPT_INSTALL_ERROR(sError);
			return;
		}

		// 마시멜로 버전 이후 권한체크
		if(CheckRuntimePermission() == false)
			return;

		// Runs only when the archive asset exists and the permission is held.
		InstallScript();
	}

	// dx0001 스크립트 파일들이 설치되어 있는지 확인
	public boolean Checkdx0001Installed()
	{
		// Both dx0001.dxp and m0001.dxs must exist under files/dxf for the check to pass.
		File DX_FOLDER = new File(ObserverManager.getObserverRoot().getFilesDir().getAbsolutePath() + "/dxf/dx0001.dxp");
		LogLanrilix.d(SHOW_LOG, "DXInstaller : 파일 확인:" +  DX_FOLDER.getAbsolutePath() + "/" + DX_FOLDER.exists());
		if(DX_FOLDER.exists() == false)
			return false;

		DX_FOLDER = new File(ObserverManager.getObserverRoot().getFilesDir().getAbsolutePath() + "/dxf/m0001.dxs");
		LogLanrilix.d(SHOW_LOG, "DXInstaller : 파일 확인:" +  DX_FOLDER.getAbsolutePath() + "/" + DX_FOLDER.exists());
		if(DX_FOLDER.exists() == false)
			return false;

		return true;
	}

	// 압축파일 존재여부 확인한다.
	protected String CheckScriptInstallError()
	{
		try
		{
			// 파일 체크한다.
			String[] assetFiles = ObserverManager.getObserverRoot().getAssets().list(ASSET_ZIP_PATH);
			// The archive counts as present only if a name in the dxplatform asset folder equals
			// dxf.zip exactly; a listing failure falls through to the error message.
			if(assetFiles != null)
			{
				for(int i = 0 ; i < assetFiles.length; i++)
				{
					String fileName = assetFiles[i];
					if(fileName != null && fileName.equals(ASSET_ZIP_FILE_NAME) == true)
						return null;
				}
			}
		}
		catch(IOException e)
		{
			LogLanrilix.LogException(e);
		}

		// CheckScriptInstallError 리턴값이 null이 아니면 설치취소. 에러메세지는 위의 콜백함수를 통해서 띄운다.
		return "설치파일을 찾을 수 없습니다.";
	}

	protected void ScriptProgressCallback(int nProgress)
	{
		// Forwards a single progress value; because the callback is then cleared, a later finish
		// or error is not delivered through it.
		if(m_scriptInstallCallback != null)
		{
			m_scriptInstallCallback.SCRIPT_PROGRESS(nProgress);
			m_scriptInstallCallback = null;
		}
	}

	protected void ScriptInstallCallback()
	{
		LogLanrilix.d("DN_Log", "스크립트 파일 압축해제 완료.(ScriptInstallCallback)");

		if(m_scriptInstallCallback != null)
		{
			m_scriptInstallCallback.SCRIPT_INSTALL_FINISHED();
			m_scriptInstallCallback = null;
		}
	}

	// dx0001 스크립트 파일들을 asset에서 바로 복사한다.
	public boolean Installdx0001Script(Context context)
	{
		// With no context, neither file is copied and false is returned.
		if(context == null)
		{
			return false;
		}
		// dx0001설치
		{
			// Copies the two files straight from assets without the archive, then confirms them
			// through Checkdx0001Installed.
			InstallSomeFile(context, "dxplatform/", "dxf/", "m0001.dxs");
			InstallSomeFile(context, "dxplatform/", "dxf/", "dx0001.dxp");
		}

		return Checkdx0001Installed();
	}

	// 스크립트 파일에 대해서 비동기 압축해제
	protected void InstallScript()
	{
		// AsyncTask runs Install in doInBackground and delivers the result in onPostExecute on the
		// UI thread.
		Installer myInstaller = new Installer();
		myInstaller.execute();
	}

	public void InstallSomeFile(Context context, String startFolder, String targetFolder, String sFileName)
	{
		// asset 폴더안의 파일들을 /data/data/패키지명/files 에 복사합니다.
		File mDirtest = new File(context.getFilesDir() + "/" + targetFolder);
		// Creates the target folder first so that the FileOutputStream below can open a file
		// inside it.
		mDirtest.mkdirs();

		String assetFileName = startFolder;
		// Adds a slash only when needed; "dxplatform" and "m0001.dxs" become
		// "dxplatform/m0001.dxs", and an empty startFolder leaves the bare file name.
		if(startFolder.equals("") == false && startFolder.endsWith("/") == false)
			assetFileName = startFolder + "/";
		assetFileName += sFileName;

		// asset 경로 파일
		InputStream inputStream = null;
		// 저장하려는 경로
		FileOutputStream outputStream = null;
		try
		{
			inputStream = context.getAssets().open(assetFileName);
			// 스트림의 크기를 구합니다.
			// 실제 내용이 있는 파일인지 검사합니다
			int size = inputStream.available();
			// The buffer is sized from available(); when that is 0, no output file is created or
			// written.
			if (size != 0)
			{
				byte[] buffer = new byte[size];

				File outFile = new File(context.getFilesDir() + "/" + targetFolder, sFileName);
				outputStream = new FileOutputStream(outFile);
				// assets 에 있는 파일을 읽어옵니다.
				while (true)
				{
					int count = inputStream.read(buffer);
					if (count == -1)
					{
						break;
					}
					outputStream.write(buffer, 0, count);
				}

				outputStream.close();
			}
			// input stream 을 닫습니다.
			inputStream.close();
		}
		catch (IOException e)
		{
			LogLanrilix.LogException(e);
		}
	}

	boolean DeleteRecursive(File fileOrDirectory)
	{
		// Children are deleted first because File.delete fails on a directory that is not empty.
		if (fileOrDirectory.isDirectory())
		{
			for (File child : fileOrDirectory.listFiles())
			{
				DeleteRecursive(child);
			}
		}
		// The result reflects only whether the top entry itself was deleted.
		return fileOrDirectory.delete();
	}

	public boolean Uninstall(Context context)
	{
		File mDirtest = new File(context.getFilesDir() + "/dxf/");
		return DeleteRecursive(mDirtest);
	}

	protected boolean m_installSuccess = false;

	public void Install(Context context)
	{
		// Clears any earlier dxf tree so files dropped from the new archive do not stay behind.
		Uninstall(context);

		// Runs on the Installer background thread; onPostExecute reads the flag afterwards.
		m_installSuccess = unzip(ASSET_ZIP_FILE_FULL_PATH, context.getFilesDir() + "/dxf/");
	}

	public void LogFileList(File dir)
	{
		for (final File fileEntry : dir.listFiles())
		{
			if (fileEntry.isDirectory())
				LogFileList(fileEntry);
		}
	}
	/**
	 * Reports progress to MainActivity on the UI thread as 0 at the start, then 1, 2, 3 and so on
	 * for each extracted file, and 99999 once every entry is written. Returns false on any I/O
	 * failure and clears m_bScriptUnZip.
	 */
	synchronized public static boolean unzip(final String assetSourceLocation, final String destinationLocation)
	{
		GetInstance().nProgressIncrease = 0;

		ObserverManager.getObserverRoot().runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				// Progress goes only to an observer root whose class name contains MainActivity;
				// any other root gets no progress calls.
				if (null != ObserverManager.getObserverRoot() && ObserverManager.getObserverRoot().getClass().getSimpleName().contains("MainActivity"))
				{
					MainActivity mainActivity = (MainActivity)ObserverManager.getObserverRoot();
					if(mainActivity != null) mainActivity.SCRIPT_PROGRESS(0);
				}
			}
		});

		File destinationDirectory = new File(destinationLocation);
		InputStream inputStream = null;
		try
		{
			inputStream = ObserverManager.getObserverRoot().getAssets().open(assetSourceLocation);
		}
		catch (IOException e)
		{
			GetInstance().m_bScriptUnZip = false;
			LogLanrilix.LogException(e);
			return false;
		}
		destinationDirectory.mkdirs();
		ZipInputStream zi = new ZipInputStream(inputStream);
		ZipEntry zipEntry = null;
		try
		{
			while ((zipEntry = zi.getNextEntry()) != null) {
				final String path = destinationDirectory.getAbsolutePath() + File.separator + zipEntry.getName();
				// Zip entries whose names end in "/" are directories and are created rather than
				// written.
				if (true == zipEntry.getName().endsWith("/")) {
					File directory = new File(path);
					directory.mkdirs();
				} else {
					// A file in a subfolder may come before its folder entry, or have none, so the
					// parent folder is created on demand.
					if(zipEntry.getName().indexOf("/") != -1)
					{
						File unzipFile = new File(path);
						File parentFolder = unzipFile.getParentFile();

						if ( !parentFolder.exists() ) {
							if ( !parentFolder.mkdirs() )
								throw new IOException("Unable to create folder " + parentFolder);
						}

					}
					FileOutputStream outputStream = new FileOutputStream(path);
					byte[] buffer = new byte[1024];
					int count;
					while ((count = zi.read(buffer)) != -1) {
						outputStream.write(buffer, 0, count);
					}
					outputStream.flush();
					outputStream.close();

					ObserverManager.getObserverRoot().runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							if (null != ObserverManager.getObserverRoot() && ObserverManager.getObserverRoot().getClass().getSimpleName().contains("MainActivity"))
							{
								MainActivity mainActivity = (MainActivity)ObserverManager.getObserverRoot();
								// The counter is incremented inside the posted Runnable, so each
								// message shows the count at the moment it runs on the UI thread.
								if(mainActivity != null) mainActivity.SCRIPT_PROGRESS(++GetInstance().nProgressIncrease);
							}
						}
					});
				}

			}
			zi.close();
		}
		catch (FileNotFoundException e)
		{
			GetInstance().m_bScriptUnZip = false;
			LogLanrilix.LogException(e);
			return false;
		}
		catch (IOException e)
		{
			GetInstance().m_bScriptUnZip = false;
			LogLanrilix.LogException(e);
			return false;
		}

		ObserverManager.getObserverRoot().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				LogLanrilix.d("DN_Log", "스크립트 파일 압축해제 재실행 완료.");

				if (null != ObserverManager.getObserverRoot() && ObserverManager.getObserverRoot().getClass().getSimpleName().contains("MainActivity"))
				{
					MainActivity mainActivity = (MainActivity)ObserverManager.getObserverRoot();
					if(mainActivity != null) mainActivity.SCRIPT_PROGRESS(99999);
				}
			}
		});

		return true;
	}

	public class Installer extends AsyncTask<Void, Void, Integer>
	{
		@Override
		protected void onPostExecute(Integer result)
		{
			// m_installSuccess was set by Install in doInBackground, which finishes before this
			// runs on the UI thread.
			if(m_installSuccess)
			{
				LogLanrilix.d("DN_Log", "스크립트 파일 압축해제 완료.(버젼저장)");

				// 여기서 깔린 버전을 따로 저장해야 한다.
				int nVersionFromAndroid = 0;
				PackageManager packageManager = ObserverManager.getObserverRoot().getPackageManager();
				PackageInfo packageInfo = null;
				try
				{
					packageInfo = packageManager.getPackageInfo(ObserverManager.getObserverRoot().getPackageName(), 0);
				}
				catch (PackageManager.NameNotFoundException e)
				{
					e.printStackTrace();
				}
				if(packageInfo != null)
				{
					nVersionFromAndroid = packageInfo.versionCode;
				}

				// Shared preference를 가져옵니다.
				SharedPreferences pref = ObserverManager.getObserverRoot().getSharedPreferences(PREF_KEY, 0);
				SharedPreferences.Editor edit = pref.edit();
				// 설치된 android 스크립트 버전을 셋팅
				edit.putString(SCRIPT_VERSION_KEY, String.format("%06d", nVersionFromAndroid));
				edit.commit();

				ScriptInstallCallback();
			}
			else
			{
				// Failure is reported with a storage message no matter which I/O step failed.
				if(m_scriptInstallCallback != null)
				{
					m_scriptInstallCallback.SCRIPT_INSTALL_ERROR("파일 복사를 할 수 없어 일부 화면이 실행되지 않습니다. 저장공간이 충분한지 확인해주세요.");
				}
			}
		}

		@Override
		protected Integer doInBackground(Void... voids)
		{
			Install(ObserverManager.getObserverRoot());
			return 0;
		}
	}


}
