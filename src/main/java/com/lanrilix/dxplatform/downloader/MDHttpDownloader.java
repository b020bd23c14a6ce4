package com.lanrilix.dxplatform.downloader;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * <pre>
 * MDDownloader / MDInstallFileChecker 의 파일 다운로드 스레드.
 * 큐에 들어온 파일(서버 URL + 파일명)을 로컬 경로(로컬 폴더 + 파일명)로 받고 결과를 Handler 로 알린다.
 * 100 : 성공, 101 : 패치(.dif) 파일 다운로드 실패, 4 : 이 서버는 건너뜀(서버 경쟁 모드), 그 외 : 에러
 * </pre>
 */
public class MDHttpDownloader extends Thread
{
	// 에러코드
	public final static int SUCCESS = 100;
	public final static int ERROR_PATCH_DOWNLOAD = 101;
	public final static int SKIP_SERVER = 4;
	public final static int LATE_SERVER = 0;	// 경쟁에서 늦은 서버: Handler 로 보내지 않음
	public final static int ERROR_SERVER_CONNECTION = 1;
	public final static int ERROR_FILE_DOWNLOAD = 2;
	public final static int ERROR_FILE_WRITE = 3;

	protected final int TIME_OUT = 10000;
	protected final int DEFAULT_BUFFER_SIZE = 1024;
	protected int m_errorCode;
	protected volatile boolean m_bRun = false;
	// 서버마다 스레드가 따로 돌기 때문에 큐는 스레드마다 가진다.
	protected LinkedBlockingQueue<MDHttpDownloadInfo> m_dataQueue = new LinkedBlockingQueue<MDHttpDownloadInfo>();
	protected Handler m_callback;

	public MDHttpDownloader(Handler callback)
	{
		m_errorCode = SUCCESS;
		m_callback = callback;
	}

	public boolean isRun()
	{
		return m_bRun;
	}

	/**
	 * @param serverURL : 서버 URL (파일명 앞부분)
	 * @param localDir : 로컬 저장 폴더 (파일명 앞부분)
	 * @param fileName : 파일명 (serverURL + fileName 을 받아 localDir + fileName 에 저장)
	 * @param savePath : 파일 정보의 저장 경로
	 * @param isPatch : 패치(.dif) 파일 여부, 실패하면 101
	 * @param raceMode : 여러 서버 중 먼저 받은 서버로 연결 (실패한 서버는 4)
	 * @param serverNo : 서버 번호
	 */
	public void AddDownloadInfo(String serverURL, String localDir, String fileName, String savePath, boolean isPatch, boolean raceMode, int serverNo)
	{
		MDHttpDownloadInfo info = new MDHttpDownloadInfo();
		info.m_serverURL = serverURL;
		info.m_localURL = localDir;
		info.m_filePath = fileName;
		info.m_localSaveFilePath = savePath;
		info.m_bufferSize = DEFAULT_BUFFER_SIZE;
		info.m_bpatchFile = isPatch;
		info.m_bServer = raceMode;
		info.m_nServer = serverNo;
		info.m_errorCode = SUCCESS;

		m_dataQueue.add(info);
	}

	protected void CheckFilePath(String localSaveFilePath)
	{
		int pos = localSaveFilePath.lastIndexOf("/");
		if (pos <= 0)
			return;

		File dirFile = new File(localSaveFilePath.substring(0, pos));

		if (!dirFile.isDirectory())
		{
			dirFile.mkdirs();
		}
	}

	public boolean DownloadFile(MDHttpDownloadInfo info, String localPath)
	{
		m_errorCode = SUCCESS;

		if (info.m_serverURL == null || info.m_localURL == null)
		{
			m_errorCode = ERROR_SERVER_CONNECTION;
			return false;
		}

		CheckFilePath(localPath);
		HttpURLConnection conn = null;
		InputStream inputStream = null;
		FileOutputStream outputStream = null;

		// 서버 연결 이후의 IO 에러는 파일 쓰기 에러로 처리한다.
		boolean bconnection = false;
		try
		{
			URL url = new URL(info.m_serverURL + info.m_filePath);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);

			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				m_errorCode = ERROR_FILE_DOWNLOAD;
				return false;
			}

			inputStream = conn.getInputStream();
			outputStream = new FileOutputStream(localPath);
			bconnection = true;

			int bytesRead = -1;
			byte[] buffer = new byte[info.m_bufferSize];

			while ((bytesRead = inputStream.read(buffer)) != -1)
			{
				outputStream.write(buffer, 0, bytesRead);
			}
		}
		catch (MalformedURLException ue)
		{
			ue.printStackTrace();
			m_errorCode = ERROR_SERVER_CONNECTION;
			return false;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			if (bconnection)
				m_errorCode = ERROR_FILE_WRITE;
			else
				m_errorCode = ERROR_FILE_DOWNLOAD;
			return false;
		}
		finally
		{
			try {
				if (outputStream != null)
					outputStream.close();
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				m_errorCode = ERROR_FILE_WRITE;
			}
			if (conn != null)
				conn.disconnect();
		}

		return m_errorCode == SUCCESS;
	}

	/**
	 * 다운로드 후 Handler 로 보낼 코드.
	 * 서버 경쟁 모드에서는 여러 서버가 같은 파일을 받으므로 서버별 임시 파일로 받고,
	 * 처음 성공한 서버만 파일을 옮기고 MDDownloader 에 연결 서버로 등록한다.
	 */
	protected int Download(MDHttpDownloadInfo info)
	{
		String localPath = info.m_localURL + info.m_filePath;

		if (!info.m_bServer)
		{
			if (DownloadFile(info, localPath))
				return SUCCESS;
			return info.m_bpatchFile ? ERROR_PATCH_DOWNLOAD : m_errorCode;
		}

		String tempPath = localPath + "." + info.m_nServer + ".tmp";
		boolean bResult = DownloadFile(info, tempPath);

		synchronized (MDDownloader.class)
		{
			if (bResult && !MDDownloader.m_bConnected && new File(tempPath).renameTo(new File(localPath)))
			{
				MDDownloader.GetInstance().setConnect(true, info.m_nServer);
				return SUCCESS;
			}
		}

		new File(tempPath).delete();
		// 늦게 성공한 서버는 알리지 않는다: 4(SKIP)는 실패한 서버만 (세 서버 모두 실패하면 에러)
		return bResult ? LATE_SERVER : SKIP_SERVER;
	}

	@Override
	public void run()
	{
		m_bRun = true;
		// 큐에 들어온 파일을 다운로드한다. interrupt 되면 종료.
		MDHttpDownloadInfo data;
		try
		{
			while (!this.isInterrupted())
			{
				data = m_dataQueue.take();
				data.m_errorCode = Download(data);

				if (m_callback != null && !this.isInterrupted() && data.m_errorCode != LATE_SERVER)
					m_callback.sendEmptyMessage(data.m_errorCode);
			}
		}
		catch (InterruptedException e)
		{
		}
		m_bRun = false;
	}
}
