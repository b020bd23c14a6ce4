/*
 * Reads the Last-Modified time of queued server URLs on a background thread and reports each
 * result to a Handler. Callers add URLs with AddFileCheckInfoInfo and start the thread. run takes
 * entries off a static queue and calls FileCheck, which stores its outcome in shared fields. run
 * then sends those fields as a Message whose what is the result code and whose Bundle holds the
 * formatted time under "time".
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

public class MDHttpFileChecker extends Thread
{
	public interface IDownloadCallback 
	{
		public void OnSuccess();
		public void OnFail(int errorCode);
	}
	
	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	protected final int TIME_OUT = 10000;
	protected Handler m_callback;
	public final static int CHECK_ERROR_SERVER_CONNECTION = -12322;
	public final static int CHECK_SUCCESS = -23233;
	
	/**
	 * FileCheck writes these two fields and run reads them right after each check, so they hold
	 * the latest result.
	 */
	protected int m_resultCode=CHECK_ERROR_SERVER_CONNECTION;
	protected String m_resturnString = "";
	/**
	 * Static, so every instance shares one queue.
	 */
	protected static ArrayBlockingQueue<MDHttpDownloadInfo> m_dataQueue = new ArrayBlockingQueue<MDHttpDownloadInfo>(10);  //최대 10개 까지 수용			
	
	public MDHttpFileChecker(Handler callback)
	{
		m_callback = callback;
	}
	
	public synchronized void AddFileCheckInfoInfo(String serverURL)
	{
		// 체크할 서버 url을 큐에 추가
		MDHttpDownloadInfo checkInfo = new MDHttpDownloadInfo();
		checkInfo.m_serverURL = serverURL;
		// add throws IllegalStateException once the queue already holds 10 entries.
		m_dataQueue.add(checkInfo);		
	}
	
	public boolean FileCheck(MDHttpDownloadInfo checkInfo)
	{
		if(checkInfo.m_serverURL == null)
		{
			m_resultCode = CHECK_ERROR_SERVER_CONNECTION;
			return false;
		}
		
		try 
		{
			URL url = new URL(checkInfo.m_serverURL);
			URLConnection uc = url.openConnection();
			uc.setConnectTimeout(TIME_OUT);
			uc.setReadTimeout(TIME_OUT);
			long lastModified = uc.getLastModified();
			// getLastModified returns 0 when the response has no Last-Modified header, so that
			// case is reported as a connection error.
			if (lastModified == 0)
			{
				m_resultCode = CHECK_ERROR_SERVER_CONNECTION;
				return false;
			}
			// Gives a 14-character string of year, month, day and 24-hour time to the second, in
			// the device's time zone.
			m_resturnString = DateFormat.format("yyyyMMddHHmmss",lastModified).toString() ;
			m_resultCode = CHECK_SUCCESS;
		} 
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return false;
		}
		catch (MalformedURLException e) 
		{
			e.printStackTrace();
			m_resultCode = CHECK_ERROR_SERVER_CONNECTION;
			return false;
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		} 		

		return true;
	}
	
	public void run() 
	{
		MDHttpDownloadInfo checkInfo;
		
		while(isInterrupted() == false)
		{
			// poll returns null at once when the queue is empty, so the loop keeps checking until
			// the thread is interrupted.
			checkInfo = m_dataQueue.poll(); //큐에 있는거 꺼냄
			
			if(checkInfo != null)
			{
				FileCheck(checkInfo);
				
				if(m_callback != null)
				{
					Bundle bundle = new Bundle();
					bundle.putString("time", m_resturnString);
					
					Message msg = new Message();
					msg.what = m_resultCode;
					msg.setData(bundle);
					
					m_callback.sendMessage(msg);					
				}	
			}		
		}
	}

	
	
}
