/*
 * Copies bundled asset files into the app's private files directory, either by extracting the zip
 * asset root/dxf.zip into a dxf folder or by copying single asset files. A lazily created shared
 * instance is reached through GetInstance, and IsInstalled reports whether the dxf folder that
 * Install fills already exists. InstallSampleScripts and InstallSampleImages list an asset
 * directory through GetSampleFileList and hand each entry to InstallSomeFile, which does the
 * actual byte copy.
 */
package com.lanrilix.dxplatform.engine;

import android.content.Context;
import android.util.Log;

import com.lanrilix.observer.ObserverManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 *
 * ClassName	:DXCoreInstaller<br>
 * FileName		:DXCoreInstaller.java<br>
 * Description	:Asset에 존재하는 Lua 스크립트를 설치 합니다.
 *               Zip 파일 자체로 설치 합니다.
 */
public class DXCoreInstaller {
	static boolean SHOW_LOG = true;
	protected static DXCoreInstaller m_instance = null;
	final String ASSET_ZIP_PATH = "root/dxf.zip";
	
	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static DXCoreInstaller GetInstance()
	{
		if( null == m_instance)
		{
			m_instance = new DXCoreInstaller();
		}
		return m_instance;
	}
	
	//설치되었는지 확인합니다. 
	public boolean IsInstalled()
	{
		// Only the existence of the dxf folder is checked, not its contents, so a partly extracted
		// folder also counts as installed.
		File file = new File(ObserverManager.getObserverRoot().getApplicationContext().getFilesDir().getAbsolutePath() + "/dxf");
		
		return file.exists();
	}
	
	//some file을 설치 합니다.
	public void InstallSomeFile(Context context, String strSrcDirName, String strTargetDirName, String strFileName)
	{
		//폴더를 생성합니다.
		File targetDirPath = new File(context.getFilesDir() + "/" + strTargetDirName);
		targetDirPath.mkdirs();
		
		// A trailing slash is added so the asset path becomes folder/file, e.g. "root" and "a.lua"
		// give "root/a.lua"; an empty folder name stays empty so the file is read from the asset
		// root.
		if( strSrcDirName.equals("") == false && strSrcDirName.endsWith("/") == false)
		{
			strSrcDirName += "/";
		}
		
		
		try 
		{
			InputStream is = context.getAssets().open(strSrcDirName + strFileName);
			int size = is.available();
			// The buffer is sized by available(); when that reports 0, no target file is created.
			if( size != 0)
			{
				byte[] buffer = new byte[size];
				File file = new File(context.getFilesDir() + "/" + strTargetDirName, strFileName);
				FileOutputStream fileoutputstream = new FileOutputStream(file);
	
				// Copies in buffer-sized chunks until read returns -1 at end of stream.
				while (true) {
					int i = is.read(buffer);
					if (i == -1) {
						break;
					}
	
					fileoutputstream.write(buffer, 0, i);
				}
	
				fileoutputstream.close();
			}
			is.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	
	//전체 파일을 압축 해 제 하고 설치 합니다.
	public void Install(Context context) {
		// Extracts into the same files/dxf folder that IsInstalled checks.
		unzip(ASSET_ZIP_PATH,ObserverManager. getObserverRoot().getApplicationContext().getFilesDir().getAbsolutePath() + "/dxf");

	}

	public void LogFileList(File targetFolder)
	{
		// Recurses into subfolders and logs the path of every regular file.
		for (File file : targetFolder.listFiles())
		{
			if (!file.isDirectory())
			{
				Log.e("","KUSAMA WAA="+file.getAbsolutePath());
			}
			else
			{
				LogFileList( file);
			}
		}
	}
	
	//샘플 이미지를 설치 합니다. 
	protected void InstallSampleImages(Context context, String strDirPath)
	{
		String[] strFileList = GetSampleFileList(context, strDirPath);

		if (strFileList == null )
		{
			return;
		}
		
		for( int i = 0; i<strFileList.length ; i++)
		{
			InstallSomeFile(context, strDirPath, "", strFileList[i] );
		}
	}
	
	//샘플 스크립트 파일을 설치 합니다. 
	protected void InstallSampleScripts(Context context, String strDirPath )
	{
		String[] strFileList = GetSampleFileList(context, strDirPath);
		
		if (strFileList == null )
		{
			return;
		}
		
		//경로를 가공합니다. 
		String strPath = strDirPath;
		if( strDirPath.equals("root") == true)
		{
			strPath = "";
		}
		
		// Maps the asset path to a target under dxf, e.g. "root/scripts/ui" gives "dxf/scripts/ui"
		// and "root" gives "dxf/".
		String strTargetDirPath = "dxf/" + (strPath.startsWith("root/") == true ? strPath.substring(5) : strPath);
		
		for( int i = 0; i<strFileList.length ; i++)
		{
			String tempString = strFileList[i];
			//Lua, Dxp 찾기
			if(tempString.contains(".lua") == true || tempString.contains(".dxp") == true)
			{
				// Names containing ".lua" or ".dxp" anywhere are copied; every other name is
				// treated as a subfolder and walked recursively with the path joined by "/".
				InstallSomeFile(context, strDirPath, strTargetDirPath, strFileList[i]);
			}
			else
			{
				//디렉토리인 경우 해당 디렉토리의 하위 파일들도 설치 합니다.
				InstallSampleScripts(context, strDirPath+"/"+strFileList[i] );
			}
		}
	}
	
	protected String[] GetSampleFileList(Context context, String strDirPath)
	{
		String[] returnList = null;

		try {
			// On IOException the result stays null, and both callers then return without
			// installing anything.
			returnList = context.getAssets().list(strDirPath);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return returnList;
	}
	
	public static void unzip( String _zipFile, String _targetLocation) {

	    File mf = new File(_targetLocation);

		InputStream in = null;
		try {
			Context longContext = ObserverManager.getObserverRoot();
			in = longContext.getAssets().open(_zipFile);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		//create dir if required while unzipping
		mf.mkdirs();

	    ZipInputStream zipInputStream = new  ZipInputStream(in);
	    ZipEntry zipEntry = null;
	    try {
			while ((zipEntry = zipInputStream.getNextEntry()) != null) {
			    String pathAndName = mf.getAbsolutePath() + File.separator + zipEntry.getName();
			    // Entry names ending in "/" are folders, so they are only created and nothing is
			    // written for them.
			    if (pathAndName.endsWith("/"))
				{
					new File(pathAndName).mkdirs();
					continue;
				}
			    else if(zipEntry.getName().indexOf("/")!=-1)
				{
					// For nested entries the parent folders are created first; if that fails, the
					// thrown IOException ends the whole extraction loop.
					File dirpath = new File(pathAndName).getParentFile();
					if (!dirpath.exists()) {
						if (!dirpath.mkdirs()) {
							throw new IOException("Unable to create folder "+dirpath);
						}
					}
				}
				FileOutputStream fileOutputStream = new FileOutputStream(pathAndName);
				byte[] buffer = new byte [1024];
				int read = -1;
				while ( (read = zipInputStream.read(buffer)) != -1)
				{
					fileOutputStream.write(buffer, 0, read);
				}
				// Each entry is read fully in 1024-byte chunks and closed before getNextEntry
				// moves on to the next one.
				zipInputStream.closeEntry();
				fileOutputStream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
