/*
 * Checks whether a newer development build is on the server and installs it, in two phases driven
 * by downloader callbacks. StartInstallFileUpdateCheck queues the server version file on a
 * background HttpDownloader. Its result code arrives as a Message on FileCheckHandler, which
 * compares the downloaded version with the one bundled in the app's assets. If the server version
 * is newer, a dialog offers to download the APK, and a second successful callback hands the APK to
 * the package installer. Failures show a retry dialog for the current phase, and FinishProcess
 * removes temporary files, stops the downloader and reports the outcome through
 * INSTALL_CHECK_CALLBACK.
 */
package com.lanrilix.dxplatform.downloader;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanrilix.observer.ObserverManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 개발용 메인 파일 업데이트 체크를 진행하는 객체
 */
public class DXInstallFileChecker 
{
	// 실제 사용할 설치 파일 경로 
	public static String INSATLL_FILE_URL = "http://downloads.example/dn/p_dxplatform.apk";
	public static String SERVER_VERSION_FILE_URL = "http://downloads.example/dn/dxplatform.dat";
	
	protected final String SERVER_VERSION_FILE_LOCAL_PATH = "/sdcard/dx_dev_version.dat";
	protected final String TEMP_INSTALL_FILE_PATH = "/sdcard/dx_dev_install.apk";
	/**
	 * Path inside the APK's assets, read through AssetManager, that holds the installed build's
	 * version string.
	 */
	protected final String TEMP_VERSION_FILE_PATH = "root/dxplatform.dat";
	
	HttpDownloader m_fileDownloader; 
	protected String m_serverVersion;
	protected String m_localVersion;

	public enum FILE_CHEACK_PAHSE 
	{
		VERSION_FILE_DOWNLOAD,
		APK_FILE_DOWNLOAD
	};
	/**
	 * FileCheckHandler decides both the success action and the retry dialog from this value alone,
	 * so it must be set before each download is queued.
	 */
	protected FILE_CHEACK_PAHSE m_currentPhase;

	// 다이얼로그 기억
	Dialog m_currentAlertDlg;

	// 최종적으로 호출한 객체 호출하기 위한 인터페이스 
	public interface INSTALL_CHECK_CALLBACK
	{
		public void OnSuccess();
		public void OnFail(int errorCode);
	};

	protected INSTALL_CHECK_CALLBACK m_callback;

	public DXInstallFileChecker() 
	{
		m_serverVersion = "";
		m_localVersion = "";
		m_currentPhase = FILE_CHEACK_PAHSE.VERSION_FILE_DOWNLOAD;
		// Handler() binds to the Looper of the thread running this constructor, so download
		// results and dialogs run on that thread, normally the UI thread.
		m_handler = new FileCheckHandler();
	}

	public void SetCallbak(INSTALL_CHECK_CALLBACK callback)
	{
		m_callback = callback;
	}

	public class FileCheckHandler extends Handler 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			// msg.what carries HttpDownloader's error code, and any value other than SUCCESS (100)
			// is handled as a failure.
			if (msg.what != HttpDownloader.SUCCESS) 
			{
				Toast.makeText(ObserverManager.getObserverRoot(), "[개발용 설치파일 설치]설치 파일 정보를 얻어오는데 실패했습니다.", Toast.LENGTH_SHORT).show();
				if (m_currentPhase == FILE_CHEACK_PAHSE.VERSION_FILE_DOWNLOAD)
				{
					// 버전 대이터 재시도 
					ShowDownloadVersionFileRetryDlg();
				}
				else
				{
					// 설치 파일 재시도 
					ShowDownloadInstallFileRetryDlg();
				}
			}
			else
			{
				if (m_currentPhase == FILE_CHEACK_PAHSE.VERSION_FILE_DOWNLOAD)
				{
					ReadLocalFileVersion();
					ReadServerFileVersion();

					// String.compareTo is lexicographic, so a server "1.3" against a local "1.2"
					// is positive and leads to the install offer. An empty or equal server version
					// ends with success.
					if ((m_serverVersion != null && !m_serverVersion.equals("")) 
						&& ( !m_serverVersion.equals(m_localVersion) 
						&& (m_serverVersion.compareTo(m_localVersion) > 0)))
					{
						// Switching the phase before the dialog makes the next callback, success
						// or failure, be handled as the APK download.
						m_currentPhase = FILE_CHEACK_PAHSE.APK_FILE_DOWNLOAD;
						ShowInstallDlg();
					}
					else
					{
						FinishProcess(true);
					}
				}
				else if (m_currentPhase == FILE_CHEACK_PAHSE.APK_FILE_DOWNLOAD)
				{
					// 설치 파일 다운 로드 완료 처리.
					ClearFileDownloader();
					// The worker thread is stopped first. The saved APK is then opened with the
					// package-archive MIME type so the system installer takes it, and the root
					// activity is finished.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(TEMP_INSTALL_FILE_PATH)), "application/vnd.android.package-archive");
					ObserverManager.getObserverRoot().startActivity(intent); 
					ObserverManager.getObserverRoot().finish();
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Keeps up to the first 256 bytes of the asset. trim also strips the unused zero bytes at the
	 * end of the buffer.
	 */
	protected void ReadLocalFileVersion()
	{
		m_localVersion = "";
		AssetManager mg = ObserverManager.getObserverRoot().getAssets();
		InputStream is = null;
		try {
			is = mg.open(TEMP_VERSION_FILE_PATH);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		byte message[] = new byte[256];
		try {
			is.read(message);
		} catch (IOException e) {
			e.printStackTrace();
		}
		m_localVersion = new String(message).trim();
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected void ReadServerFileVersion()
	{
		m_serverVersion = "";
		File serverVer = new File(SERVER_VERSION_FILE_LOCAL_PATH);

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(serverVer);
		} catch (IOException e) 
		{
			e.printStackTrace();
		}

		byte message[] = new byte[256];
		try {
			fis.read(message);
		} catch (IOException e) {
			e.printStackTrace();
		}
		m_serverVersion = new String(message).trim();
		try {
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	FileCheckHandler m_handler;

	protected void DownloadServerVersionFile()
	{
		StartDownloader();
		// 버전 정보 다운 받기.
		m_fileDownloader.AddDownloadInfo(SERVER_VERSION_FILE_URL, SERVER_VERSION_FILE_LOCAL_PATH);
	}

	/**
	 * Creates a worker only when none exists. ClearFileDownloader nulls the field, so the next
	 * download starts a fresh thread.
	 */
	private void StartDownloader() 
	{
		// 다운로드 쓰레드 생성 및 시작. 
		if (m_fileDownloader == null)
		{
			m_fileDownloader = new HttpDownloader(m_handler);
			m_fileDownloader.start();	
		}		
	}

	/**
	 * Call SetCallbak first, because with no callback the outcome is not reported.
	 */
	public void StartInstallFileUpdateCheck()
	{
		// 버전 정보 다운 받기. 
		m_currentPhase = FILE_CHEACK_PAHSE.VERSION_FILE_DOWNLOAD;
		DownloadServerVersionFile();
	}

	protected void DownloadInstallFile()
	{
		StartDownloader();
		m_fileDownloader.AddDownloadInfo(INSATLL_FILE_URL, TEMP_INSTALL_FILE_PATH);
	}

	public void ShowDownloadVersionFileRetryDlg()
	{
		AlertDialog.Builder ad = new AlertDialog.Builder(ObserverManager.getObserverRoot());
		ad.setTitle("개발 버전 설치");
		ad.setMessage("버전 정보를 얻어오지 못했습니다. 다시 시도합니까?");
		ad.setPositiveButton("재시도", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				DownloadServerVersionFile();
			}
		});
		ad.setNegativeButton("취소", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) {
				FinishProcess(false);
			}
		});
		ad.show();
	}

	public void ShowDownloadInstallFileRetryDlg()
	{
		AlertDialog.Builder ad = new AlertDialog.Builder(ObserverManager.getObserverRoot());
		ad.setTitle("개발 버전 설치");
		ad.setMessage("설치파일 다운로드에 실패했습니다. 다시 시도합니까?");
		ad.setPositiveButton("재시도", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				DownloadInstallFile();
			}
		});
		ad.setNegativeButton("취소", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) {
				FinishProcess(false);
			}
		});
		ad.show();
	}

	/**
	 * Runs for every outcome except a successful APK download, which leaves through the installer
	 * instead. OnFail always receives 0 here.
	 */
	private void FinishProcess(boolean result)
	{
		// 임시 파일들 삭제.
		File tempFile = new File(TEMP_VERSION_FILE_PATH);
		if (tempFile.exists()) 
			tempFile.delete();

		tempFile = new File(TEMP_INSTALL_FILE_PATH);
		if (tempFile.exists()) 
			tempFile.delete();
		ClearFileDownloader();
		// 최종 process 종료 처리. 
		if (m_callback != null)
		{
			if (result)
				m_callback.OnSuccess();
			else
				m_callback.OnFail(0);
		}
	}

	public void ShowInstallDlg()
	{
		AlertDialog.Builder ad = new AlertDialog.Builder(ObserverManager.getObserverRoot());
		ad.setTitle("개발 버전 설치");
		ad.setMessage(	"서버:" + m_serverVersion + "\n" +
				"로컬:" + m_localVersion + "\n" + 
				"설치파일이 업데이트 되었습니다 설치파일을 업데이트 할까요?");
		ad.setPositiveButton("예", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				// 설치 파일 다운로드 
				Toast.makeText(ObserverManager.getObserverRoot(), "설치 파일 다운로드를 시작합니다.", Toast.LENGTH_LONG).show();
				DownloadInstallFile();
			}
		});
		ad.setNegativeButton("아니오", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) {
				FinishProcess(false);
			}
		});
		m_currentAlertDlg = ad.show();
	}

	/**
	 * Interrupts the worker so its run loop exits, then blocks the caller for 500 ms before
	 * dropping the reference.
	 */
	protected void ClearFileDownloader()
	{
		if (m_fileDownloader != null)
		{
			m_fileDownloader.interrupt();
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			m_fileDownloader = null;			
		}
	}
}
