/*
 * Background thread that downloads queued URLs to local files one at a time and posts each result
 * code to a Handler. AddDownloadInfo puts requests on a static queue, so every HttpDownloader
 * instance shares it. run polls that queue until the thread is interrupted, calls DownloadFile,
 * and sends m_errorCode as the message's what value, either SUCCESS or one of the ERROR codes.
 */
package com.lanrilix.dxplatform.downloader;

import android.os.Handler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ArrayBlockingQueue;

public class HttpDownloader extends Thread 
{
	public interface IDownloadCallback
	{
		public void OnSuccess();
		public void OnFail(int errorCode);
	}
	// 에러코드 
	public final static int SUCCESS = 100;
	public final static int ERROR_SERVER_CONNECTION = 1;
	public final static int ERROR_FILE_DOWNLOAD = 2;
	public final static int ERROR_FILE_WRITE = 3;

	protected final int TIME_OUT = 10000;
	protected final int DEFAULT_BUFFER_SIZE = 1024;
	protected int m_errorCode;
	/**
	 * Holds at most 10 entries, and add throws IllegalStateException when the queue is full.
	 */
	protected static ArrayBlockingQueue<HttpDownloadInfo> m_dataQueue = new ArrayBlockingQueue<HttpDownloadInfo>(10);
	protected Handler m_callback;

	public HttpDownloader(Handler callback)
	{
		m_errorCode = SUCCESS;
		m_callback = callback;
	}

	public synchronized void AddDownloadInfo(String serverFileURL, String localSaveFilePath)
	{
		AddDownloadInfo(serverFileURL, localSaveFilePath, DEFAULT_BUFFER_SIZE);	
	}

	public void AddDownloadInfo(String serverFileURL, String localSaveFilePath, int bufferSize)
	{
		HttpDownloadInfo info = new HttpDownloadInfo();
		info.m_serverFileURL = serverFileURL;
		info.m_localSaveFilePath = localSaveFilePath;
		info.m_bufferSize = bufferSize;

		m_dataQueue.add(info);
	}

	protected void CheckFilePath(String localSaveFilePath)
	{
		// The parent directory is everything before the last slash, so
		// "/sdcard/dx_dev_install.apk" gives "/sdcard". A path without a slash gives pos -1, and
		// substring throws.
		int pos = localSaveFilePath.lastIndexOf("/");
		String dirPath = localSaveFilePath.substring(0, pos);

		File dirFile = new File(dirPath);

		if (!dirFile.isDirectory())
		{
			dirFile.mkdirs();
		}
	}

	public boolean DownloadFile(HttpDownloadInfo info) 
	{
		m_errorCode = SUCCESS;

		if (info.m_localSaveFilePath == null || info.m_serverFileURL == null)
		{
			m_errorCode = ERROR_SERVER_CONNECTION;
			return false;
		}
		
		CheckFilePath(info.m_localSaveFilePath);
		InputStream inputStream = null;
		FileOutputStream outputStream = null;

		// 서버 연결 이후의 IO 에러는 파일 쓰기 에러로 처리한다.
		boolean bconnection = false;
		try 
		{
			// The output is opened first, so the local file is created or truncated even if the
			// connection then fails.
			outputStream = new FileOutputStream(info.m_localSaveFilePath);

			URL url = new URL(info.m_serverFileURL);
			URLConnection conn = url.openConnection();
			conn.setReadTimeout(TIME_OUT);

			inputStream = conn.getInputStream();
			int bytesRead = -1;

			byte[] buffer = new byte[info.m_bufferSize];
			// Set once the response stream is open. IOExceptions after this point map to
			// ERROR_FILE_WRITE and earlier ones to ERROR_FILE_DOWNLOAD.
			bconnection = true;

			while ((bytesRead = inputStream.read(buffer)) != -1) 
			{
				outputStream.write(buffer, 0, bytesRead);
			}
		} 
		catch (FileNotFoundException fe) 
		{
			fe.printStackTrace();
			m_errorCode = ERROR_FILE_WRITE;
			return false;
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
			// A return in finally overrides the true at the end, so a close failure turns even a
			// completed copy into false with ERROR_FILE_WRITE.
			try {
				if (outputStream != null)
					outputStream.close();
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				m_errorCode = ERROR_FILE_WRITE;
				return false;
			}
		}

		return true;
	}

	@Override
	public void run() 
	{
		// 무한 loop을 돌면서 큐에 들어온 파일을 다운로드한다. 
		HttpDownloadInfo data;
		while(!this.isInterrupted())
		{
			// poll returns null at once when the queue is empty, so the loop keeps checking
			// without blocking until interrupt() is called.
			data = m_dataQueue.poll();
			if (data != null)
			{
				DownloadFile(data);
				// call back 호출 라자.
				if (m_callback != null)
					m_callback.sendEmptyMessage(m_errorCode);
			}
		}
	}
}
