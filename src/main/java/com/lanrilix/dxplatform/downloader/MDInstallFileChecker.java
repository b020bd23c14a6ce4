/*
 * Checks whether a newer install build is published and offers to download and install it.
 * StartInstallFileUpdateCheck queues a version file on a background MDHttpDownloader, whose
 * completion messages arrive at FileCheckHandler, and m_currentPhase tells the handler which
 * download finished. The bundled asset version is compared with the downloaded one: a greater
 * server string moves to the APK phase and asks the user, and any other result ends with success.
 * A finished APK download launches the package installer, failures offer retry dialogs, and
 * cancelling ends through FinishProcess, which reports to the callback.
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

public class MDInstallFileChecker 
{
	/**
	 * Which download is in flight; the handler reads it to decide whether a result message belongs
	 * to the version file or the APK.
	 */
	public static enum FILE_CHEACK_PAHSE
	{
		VERSION_FILE_DOWNLOAD,
		APK_FILE_DOWNLOAD
	}
	
	public static String INSATLL_FILE_URL = "http://updates.example/download/touch/dn/p_dxplatform.apk";
	public static String SERVER_VERSION_FILE_URL = "http://updates.example/download/touch/dn/dxplatform.dat"; 
	protected final String SERVER_VERSION_FILE_LOCAL_PATH = "/sdcard/dx_dev_version.dat";
	protected final String TEMP_INSTALL_FILE_PATH = "/sdcard/dx_dev_install.apk";
	/**
	 * Relative path inside the app's assets, opened through AssetManager as the locally bundled
	 * version.
	 */
	protected final String TEMP_VERSION_FILE_PATH = "root/dxplatform.dat";
	
	protected String m_serverVersion = "";
	protected String m_localVersion  = "";
	protected FILE_CHEACK_PAHSE m_currentPhase = FILE_CHEACK_PAHSE.VERSION_FILE_DOWNLOAD; 
	MDHttpDownloader m_fileDownloader;
	/**
	 * Uses the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * constructs this checker; that thread needs a Looper, and all result handling runs on it.
	 */
	FileCheckHandler m_handler = new FileCheckHandler();
	Dialog m_currentAlertDlg;
	/**
	 * May stay null, in which case FinishProcess ends without reporting.
	 */
	protected INSTALL_CHECK_CALLBACK m_callback;
	
	
	public interface INSTALL_CHECK_CALLBACK 
	{
		public void OnSuccess();
		public void OnFail(int errorCode);
	}
	
	public void SetCallbak(INSTALL_CHECK_CALLBACK callback)
	{
		m_callback = callback;
	}
	
	protected void ReadLocalFileVersion()
	{
		m_localVersion = "";
		AssetManager assets = ObserverManager.getObserverRoot().getAssets(); 
		
		InputStream is = null;
		try {
			is = assets.open(TEMP_VERSION_FILE_PATH);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// One read fills at most 256 bytes, and unused bytes stay zero.
		byte[] buff = new byte[256];
		
		try {
			is.read(buff);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// trim strips every char at or below space, zeros included, so "1.2\n" followed by zero
		// bytes becomes "1.2".
		m_localVersion = new String(buff).trim();
		
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same read as ReadLocalFileVersion but from the downloaded file, so call it only after the
	 * version download reported success.
	 */
	protected void ReadServerFileVersion()
	{
		m_serverVersion = "";
		File f = new File(SERVER_VERSION_FILE_LOCAL_PATH);
		FileInputStream fis = null;
		
		try {
			fis = new FileInputStream(f);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		byte[] buff = new byte[256];
		
		try {
			fis.read(buff);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		m_serverVersion = new String(buff).trim();
		
		try {
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
		
	protected void DownloadServerVersionFile()
	{
		StartDownloader();
		// Only queues the job; the result arrives later as a message to m_handler.
		m_fileDownloader.AddDownloadInfo(SERVER_VERSION_FILE_URL, SERVER_VERSION_FILE_LOCAL_PATH, "", "", false, false, 1);
	}
	
	private void StartDownloader()
	{
		// One downloader thread serves both phases until ClearFileDownloader nulls it, after which
		// the next call starts a fresh thread.
		if(m_fileDownloader == null)
		{
			m_fileDownloader = new MDHttpDownloader(m_handler);
			m_fileDownloader.start();
		}
	}
	
	public void StartInstallFileUpdateCheck()
	{
		// Resetting the phase makes the handler treat the coming message as the version result,
		// even after an earlier run reached the APK phase.
		m_currentPhase = FILE_CHEACK_PAHSE.VERSION_FILE_DOWNLOAD;
		DownloadServerVersionFile();
	}
	
	protected void DownloadInstallFile()
	{
		StartDownloader();
		m_fileDownloader.AddDownloadInfo(INSATLL_FILE_URL, TEMP_INSTALL_FILE_PATH, "", "", false, false, 1);
	}
	
	public void ShowDownloadVersionFileRetryDlg()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(ObserverManager.getObserverRoot());
		builder.setTitle("개발 버전 설치");		
		builder.setMessage("버전 정보를 얻어오지 못했습니다. 다시 시도합니까?");
		builder.setPositiveButton("재시도",new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Retry leaves m_currentPhase unchanged, so the next result is again handled as
				// the version file.
				DownloadServerVersionFile();
			}
		});
		
		builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				FinishProcess(false);
			}
		});
		
		builder.show();
	};
	
	public void ShowDownloadInstallFileRetryDlg()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(ObserverManager.getObserverRoot());
		builder.setTitle("개발 버전 설치");		
		builder.setMessage("설치파일 다운로드에 실패했습니다. 다시 시도합니까?");
		builder.setPositiveButton("재시도",new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				DownloadInstallFile();
			}
		});
		
		builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				FinishProcess(false);
			}
		});
		
		builder.show();
	};

	
	private void FinishProcess(boolean result)
	{
		// Both temp paths are removed on success and on failure, and the downloader is stopped
		// before the callback fires.
		File f = new File(TEMP_VERSION_FILE_PATH);
		if(f.exists())
			f.delete();
		
		f = new File(TEMP_INSTALL_FILE_PATH);
		if(f.exists())
			f.delete();
		
		ClearFileDownloader();
		
		if(m_callback != null)
		{
			if(result == true)
				m_callback.OnSuccess();
			else
				m_callback.OnFail(0);
		}
	}
	
	public void ShowInstallDlg()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(ObserverManager.getObserverRoot());
		builder.setTitle("개발 버전 설치");		
		builder.setMessage("서버:" + m_serverVersion + "\n로컬:" + m_localVersion + "\n설치파일이 업데이트 되었습니다 설치파일을 업데이트 할까요?");
		builder.setPositiveButton("예",new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Toast.makeText(ObserverManager.getObserverRoot(), "설치 파일 다운로드를 시작합니다.", Toast.LENGTH_LONG).show();
				DownloadInstallFile();
			}
		});
		
		builder.setNegativeButton("아니오",new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				FinishProcess(false);
			}
		});
		
		m_currentAlertDlg = builder.show();
	}
	
	public class FileCheckHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Any code other than 100 is handled as a failed download for the current phase.
			if(msg.what != 100)
			{
				Toast.makeText(ObserverManager.getObserverRoot(), "[개발용 설치파일 설치]설치 파일 정보를 얻어오는데 실패했습니다.", Toast.LENGTH_SHORT).show();
				if(m_currentPhase == FILE_CHEACK_PAHSE.VERSION_FILE_DOWNLOAD)
				{
					ShowDownloadVersionFileRetryDlg();
				}
				else
				{
					ShowDownloadInstallFileRetryDlg();
				}
			}
			else
			{
				if(m_currentPhase == FILE_CHEACK_PAHSE.VERSION_FILE_DOWNLOAD)
				{
					ReadLocalFileVersion();
					ReadServerFileVersion();
					
					// An empty server version or one equal to the local version ends as success
					// without installing.
					if(m_serverVersion != null && m_serverVersion.equals("") == false && m_serverVersion.equals(m_localVersion) == false)
					{
						// Plain string comparison, char by char: server "1.3" against local "1.2"
						// is positive and moves to the APK phase, while a lower server value also
						// ends as success.
						if(m_serverVersion.compareTo(m_localVersion) > 0)
						{
							// The phase changes before the user answers, so the later APK result
							// message reaches the install branch.
							m_currentPhase = FILE_CHEACK_PAHSE.APK_FILE_DOWNLOAD;
							ShowInstallDlg();
						}
						else
						{
							FinishProcess(true);
						}
					}
					else
					{
						FinishProcess(true);
					}
				}
				else if(m_currentPhase == FILE_CHEACK_PAHSE.APK_FILE_DOWNLOAD)
				{
					// The downloader is stopped before the file goes to the package installer; the
					// root activity is then finished, and the callback is not called on this path.
					ClearFileDownloader();
					Intent intentI = new Intent(Intent.ACTION_VIEW);
					intentI.setDataAndType(Uri.fromFile(new File(TEMP_INSTALL_FILE_PATH)), "application/vnd.android.package-archive");
					ObserverManager.getObserverRoot().startActivity(intentI);
					ObserverManager.getObserverRoot().finish();
				}	
			}
			
			super.handleMessage(msg);
		}
	}
	
	
	protected void ClearFileDownloader()
	{
		if(m_fileDownloader != null)
		{
			m_fileDownloader.interrupt();
			
			try {
				// Gives the interrupted thread half a second before the reference is dropped; this
				// blocks the calling thread, which on handler paths is the Looper thread.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			m_fileDownloader = null;
		}
	}
}
