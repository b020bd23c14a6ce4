/*
 * One queued download: source URL, destination file and read chunk size.
 */
package com.lanrilix.dxplatform.downloader;

public class HttpDownloadInfo
{
	public String m_serverFileURL;
	public String m_localSaveFilePath;
	protected int m_bufferSize;
}
