/*
 * Holds the metadata of one downloadable file as public fields, and builds local paths under the
 * external storage temp folder or the app's files directory. GetFileInfoByFileObject fills the
 * name, size, full path and a directory relative to that files directory from an existing file.
 */
package com.lanrilix.dxplatform.downloader;

import android.os.Environment;

import com.lanrilix.dxengine.LuaState;
import com.lanrilix.observer.ObserverManager;

import java.io.File;

public class MDDownloadFileInfo {
	
	public String localDiffPath = "";
	public String dataType1 = "";
	public String dataType2 = "";
	public String fileName = "";
	public String dirName = "";
	public String localTempPath = "";
	public String localFullPath = "";
	public String fileHashKey = "";
	public String localHashKey = "";
	public String fileSize = "";
	public boolean patchCheck = false;
	public int patchStep= -1;
	
	public int GetFileSize( ) {
		// Only null maps to 0; the empty default or a non-numeric value makes parseInt throw
		// NumberFormatException.
		return ( fileSize != null ) ? Integer.parseInt( fileSize ) : 0;
	}
	
	
	public static String GetTempFilePath( String strDirName, String strFileName ) {
		String dirName = strDirName;

		// Adds a separator so the directory and name join, e.g. "img" and "a.png" give
		// .../dxtemp/img/a.png, while an empty directory gives .../dxtemp/a.png.
		if ( dirName != null && !dirName.equals("") && !dirName.endsWith( "/" ) )
			dirName = dirName + "/";

		return Environment.getExternalStorageDirectory().getAbsolutePath( ) + "/dxtemp/" + dirName + strFileName;
	}
	
	public static String GetParsedFilePath( String strDirName, String strFileName ) {
		String dirName = strDirName;

		if ( dirName != null && !dirName.equals("") && !dirName.endsWith( "/" ) )
			dirName = dirName + "/";

		return ObserverManager.getObserverRoot( ).getFilesDir( ).getAbsolutePath( ) + "/" + dirName + strFileName;
	}
	
	/**
	 * <pre>
	 * 파일 객체를 MDDownloadFileInfo 객체로 변환 하기 위한 함수.
	 * </pre>
	 * @param state : LuaState 객체.
	 * @param file : 변환할 파일 객체.
	 * @return 변환된 MDDownloadFileInfo 객체.
	 */
	public static MDDownloadFileInfo GetFileInfoByFileObject( LuaState state, final File file ) {
		MDDownloadFileInfo downloadFileInfo = new MDDownloadFileInfo( );
		downloadFileInfo.localFullPath = file.getAbsolutePath( );
		downloadFileInfo.fileName = file.getName( );
		downloadFileInfo.fileSize = String.valueOf( file.length( ) );
		
		downloadFileInfo.dirName = file.getAbsolutePath( );
		// Cutting the name's length off the absolute path leaves the parent path with its trailing
		// slash.
		downloadFileInfo.dirName = downloadFileInfo.dirName.substring( 0, downloadFileInfo.dirName.length() - downloadFileInfo.fileName.length() );
		// GetParsedFilePath("", "") is the files root plus "/", so .../files/img/a.png becomes
		// "img/".
		downloadFileInfo.dirName = downloadFileInfo.dirName.replace( GetParsedFilePath( "", "" ), "" );
		if ( downloadFileInfo.dirName.endsWith("/") )
			downloadFileInfo.dirName = downloadFileInfo.dirName.substring( 0, downloadFileInfo.dirName.length() - 1 );
		
		return downloadFileInfo;
	}
}
