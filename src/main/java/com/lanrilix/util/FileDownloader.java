/*
 * Downloads a URL with an HTTP GET into a file, copying the response body in 1024-byte chunks. It
 * returns true on success. Any exception along the way is logged through LogLanrilix.LogException
 * and turns into false.
 */
package com.lanrilix.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
	public boolean DownloadFile(String strURL, File fileTarget)
	{
		try
		{
			// The target file is opened before the connection is made, so it is created or emptied
			// even when the request then fails.
			FileOutputStream objFileStream = new FileOutputStream(fileTarget);
			
			URL objURL = new URL(strURL);
			HttpURLConnection objConnection = (HttpURLConnection)objURL.openConnection();
			
			objConnection.setRequestMethod("GET");
			objConnection.connect();
			
			InputStream objInputStream = objConnection.getInputStream();
		
			
			byte[] lpBuffer = new byte[1024];
			int nRead = 0;
			
			// read returns -1 at end of stream, which ends the loop.
			while( (nRead = objInputStream.read(lpBuffer)) > 0 ){
				objFileStream.write(lpBuffer, 0, nRead);
			}
		
			objFileStream.close();
			
			return true;
		}catch(Exception ex)
		{
			LogLanrilix.LogException(ex);
			return false;
		}
	}
}
