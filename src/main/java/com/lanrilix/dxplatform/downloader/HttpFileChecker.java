/*
 * A background thread takes URL records from a queue shared by every instance, reads each URL's
 * Last-Modified time, and reports the outcome to an Android Handler. AddFileCheckInfoInfo
 * enqueues, run polls until the thread is interrupted, and FileCheck stores the result code and
 * formatted time in fields that run then sends as one message.
 */
package com.lanrilix.dxplatform.downloader;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ArrayBlockingQueue;

public class HttpFileChecker extends Thread 
{
	public interface IDownloadCallback
	{
		public void OnSuccess();
		public void OnFail(int errorCode);
	}
	// 에러코드 
	public final static int CHECK_SUCCESS = -23233;
	public final static int CHECK_ERROR_SERVER_CONNECTION = -12322;
	
	protected final int TIME_OUT = 10000;
	protected int m_resultCode;
	protected String m_resturnString;
	/**
	 * Static with a fixed capacity of 10; add throws IllegalStateException once ten checks are
	 * waiting.
	 */
	protected static ArrayBlockingQueue<HttpDownloadInfo> m_dataQueue = new ArrayBlockingQueue<HttpDownloadInfo>(10);
	protected Handler m_callback;

	public HttpFileChecker(Handler callback)
	{		
		m_resultCode = CHECK_ERROR_SERVER_CONNECTION;
		m_resturnString = "";
		m_callback = callback;
	}

	public synchronized void AddFileCheckInfoInfo(String serverFileURL)
	{
		HttpDownloadInfo info = new HttpDownloadInfo();
		info.m_serverFileURL = serverFileURL;
		m_dataQueue.add(info);
	}

	public boolean FileCheck(HttpDownloadInfo info) 
	{
		if (info.m_serverFileURL == null)
		{
			m_resultCode = CHECK_ERROR_SERVER_CONNECTION;
			return false;
		}

		try 
		{
			URL url = new URL(info.m_serverFileURL);
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			// URLConnection reports 0 when the server sends no Last-Modified header, which is
			// treated as a failed check.
			long lastModified = conn.getLastModified();
			if (lastModified == 0)
			{
				m_resultCode = CHECK_ERROR_SERVER_CONNECTION;
				return false;
			}
			// The yyyyMMddHHmmss pattern gives a 14-digit string in local time, sent to the
			// handler under the key "time".
			m_resturnString = DateFormat.format("yyyyMMddHHmmss", lastModified).toString();
			m_resultCode = CHECK_SUCCESS;
			return true;
		}
		catch (FileNotFoundException fe) 
		{
			fe.printStackTrace();
			return false;
		} 
		catch (MalformedURLException ue) 
		{
			ue.printStackTrace();
			m_resultCode = CHECK_ERROR_SERVER_CONNECTION;
			return false;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}		
	}

	@Override
	public void run() 
	{
		// 무한 loop을 돌면서 큐에 들어온 파일의 수정 시간을 확인한다. 
		HttpDownloadInfo data;
		while(!this.isInterrupted())
		{
			// poll returns null at once on an empty queue, so this loop keeps spinning instead of
			// blocking.
			data = m_dataQueue.poll();
			if (data != null)
			{
				FileCheck(data);
				// call back 호출.
				if (m_callback != null)
				{
					Bundle bundle = new Bundle();
					bundle.putString("time", m_resturnString );
					Message message = new Message();
					// Receivers tell success from failure by comparing what with CHECK_SUCCESS or
					// CHECK_ERROR_SERVER_CONNECTION.
					message.what = m_resultCode;
					message.setData(bundle);
					m_callback.sendMessage(message);
				}
			}
		}
	}
}
