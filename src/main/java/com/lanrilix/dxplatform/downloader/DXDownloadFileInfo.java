/*
 * Holds string metadata for a downloaded file and builds its paths: a temporary path under
 * external storage's dxtemp folder and a parsed path under the files directory of the observer
 * root. GetFileInfoByFileObject fills an instance from an existing File, keeping dirName relative
 * to the parsed root.
 */
package com.lanrilix.dxplatform.downloader;

import android.os.Environment;

import com.lanrilix.dxengine.LuaState;
import com.lanrilix.observer.ObserverManager;

import java.io.File;

public class DXDownloadFileInfo {
	public String localFullPath;
	public String fileName;
	public String dirName;
	public String fileSize;
	public String dataType1;
	public String dataType2;
	public String fileHashKey;

	public String localTempPath;
	
	public int GetFileSize() {
		if( fileSize != null ) {
			// A null size gives 0, but text that is not a decimal int makes parseInt throw
			// NumberFormatException.
			return Integer.parseInt(fileSize);
		}
		
		return 0;
	}
	
	public static String GetTempFilePath( String fileDir, String fileName ) {
		// A non-empty directory gets a trailing slash so that fileName joins cleanly; an empty one
		// adds nothing.
		if( fileDir != null && !fileDir.equals("") ) {
			if( fileDir.endsWith("/") == false ) {
				fileDir += "/";
			}
		}
		
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/" + fileDir + fileName;
	}
	
	public static String GetParsedFilePath( String fileDir, String fileName ) {
		if( fileDir != null && !fileDir.equals("") ) {
			if( fileDir.endsWith("/") == false ) {
				fileDir += "/";
			}
		}
		
		return ObserverManager.getObserverRoot().getFilesDir().getAbsolutePath() + "/" + fileDir + fileName;
	}
	
	public static DXDownloadFileInfo GetFileInfoByFileObject( LuaState L, File f ) {
		DXDownloadFileInfo dfi = new DXDownloadFileInfo();
		dfi.localFullPath = f.getAbsolutePath();
		dfi.fileName	= f.getName();
		
		dfi.fileSize = String.valueOf(f.length());
		dfi.dirName = f.getAbsolutePath();
		// Cutting the name off the end leaves the parent path with its slash, e.g.
		// ".../files/maps/a.dat" becomes ".../files/maps/".
		dfi.dirName = dfi.dirName.substring( 0, dfi.dirName.length() - dfi.fileName.length() );
		
		// Empty arguments give the files root plus "/", so removing it makes dirName relative,
		// e.g. "maps/".
		String parsedPath  = DXDownloadFileInfo.GetParsedFilePath("", ""); 
		dfi.dirName = dfi.dirName.replace(parsedPath, "");
		
		if( dfi.dirName.endsWith("/") ){
			dfi.dirName = dfi.dirName.substring( 0, dfi.dirName.length()-1 );
		} 
		
		return dfi;
	}
}
