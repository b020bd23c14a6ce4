package com.lanrilix.dxplatform.downloader;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.DXPlatformAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class DXDownloader {
	public static String SERVER_URL =             "http://203.0.113.24/Most/mac/";
	public static String SERVER_DATA_URL =       "http://203.0.113.24/Most/mac/_data/";
	public final static String VERSION_FILE_NAME = "master_e.dat";

	public static String MASTER_FILE_NAME = "";

	// Full/Diff Download 모드 설정 : 0 이면 Full Download / 1 이면 Differential Download이다.
	public final static int DOWNLOAD_MODE_FULL = 0;
	public final static int DOWNLOAD_MODE_DIFF = 1;
	protected static int m_downloadMode;

	final int INDEX_FILE_TYPE = 0;
	final int INDEX_DATA_TYPE = 1;
	final int INDEX_FILE_NAME = 2;
	final int INDEX_FOLDER_PATH = 3;
	final int INDEX_KEY = 4;
	final int INDEX_SIZE = 5;

	// 다운로드 단계 Enumerator
	protected enum DownloadProcess {
		DOWNLOAD_VERSION_FILE, // 버전 파일 다운로드
		PARSE_VERSION_FILE, // 버전 파일로부터 MasterFile의 이름을 읽는다. 즉 다운로드 해야될 List파일의 이름이다.
		DOWNLOAD_MASTER_FILE, // List파일 다운로드
		PARSE_MASTER_FILE, // Lua로부터 다운로드 해야될 파일 List를 읽어서 RAM에 적재
		DOWNLOAD_DATA_FILES, // 데이타 파일들 다운로드 및 디컴프레스
		DOWNLOAD_COMPLETE
	}; // 다운로드가 완료된 단계
	protected DownloadProcess m_currentPhase = DownloadProcess.DOWNLOAD_VERSION_FILE;
	DXDownloadFileInfo m_currentFileInfo;
	HashMap<String, DXDownloadFileInfo> m_localFileList;
	ArrayList<DXDownloadFileInfo> m_serverFileList;
	protected int m_rawFileNum = 0;
	protected int m_showMsgCount = 0;
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread creating the instance,
	 * so the first GetInstance call must come from a thread with a Looper.
	 */
	DownloadHandler m_handler = new DownloadHandler();
	// Lua엔진 제어 클래스
	protected LuaState m_linkedEngine;
	
	protected enum PROGRESS_CODE {
		MAIN_CODE_DOWNLOAD_START(1),
		MAIN_CODE_DOWNLOAD_FILES(2),
		MAIN_CODE_FULL_DOWNLOAD_FINISHED(3),
		SUB_CODE_DOWNLOAD_FINISHED_SUCESS(0),
		MAIN_CODE_DIFF_DOWNLOAD_FINISHED(4), 
		MAIN_CODE_FULL_DOWNLOAD_ERROR(5), 
		MAIN_CODE_DIFF_DOWNLOAD_ERROR(6),;
		
		protected int m_code;
		public int GetCode()
		{
			return m_code;
		}
		PROGRESS_CODE(int code)
		{
			m_code = code;
		}
	}

	public static DXDownloader m_instance = null;
	public static DXDownloader GetInstance() {
		if( m_instance == null ) {
			LuaState luaState = DXPlatformAdapter.GetInstance().GetDownloadCallbackLuaState();
			m_instance = new DXDownloader(luaState);
		}
		return m_instance;
	}

	public static void ReleaseInsatnce() {
		if( m_instance != null ) {
			m_instance.ClearResources();
		}

		m_instance = null;
	}

	public DXDownloader(LuaState linkedLuaState) {
		m_linkedEngine = linkedLuaState;
	}

	HttpDownloader m_connecter;
	public void ClearConnecter() {
		if( m_connecter != null ) {
			m_connecter.stop();
			m_connecter = null;
		}
	}

	public void StartDownloadProcess() {
		ShowMessageDlg("\ud30c\uc77c \ub2e4\uc6b4\ub85c\ub4dc\ub97c \uc2dc\uc791\ud569\ub2c8\ub2e4.");
		m_currentPhase = DownloadProcess.DOWNLOAD_VERSION_FILE;
		DoNextProcess();
	}

	public void StartDownloadProcess(int downloadFlag) {
		ShowMessageDlg("\ud30c\uc77c \ub2e4\uc6b4\ub85c\ub4dc\ub97c \uc2dc\uc791\ud569\ub2c8\ub2e4.");
		// 0 이면 Full Download / 1 이면 Differential Download이다.
		this.m_downloadMode= downloadFlag;
		m_currentPhase = DownloadProcess.DOWNLOAD_VERSION_FILE;
		DoNextProcess();
	}

	protected void ShowMessageDlg(String message) {
		Log.w("", message);
	}

	public void DoNextProcess() {

		// Started lazily; after ClearResources nulls it, the next phase starts a fresh connecter
		// thread.
		if( m_connecter == null ) {
			m_connecter = new HttpDownloader(m_handler);
			m_connecter.start();
		}

		// Each phase either queues a download or posts a code to m_handler; DownloadHandler then
		// advances m_currentPhase and calls back here. Code 100 means success and any other code
		// is an error.
		switch( m_currentPhase ) {
			case DOWNLOAD_VERSION_FILE: {
				ShowMessageDlg("\ubc84\uc804 \ud30c\uc77c \ub2e4\uc6b4\ub85c\ub4dc\ub97c \uc2dc\uc791\ud569\ub2c8\ub2e4.");
				String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/" + VERSION_FILE_NAME;

				m_connecter.AddDownloadInfo(SERVER_URL + VERSION_FILE_NAME, fullPath);
			}
			break;

			case PARSE_VERSION_FILE: {
				int msgCode = 100;

				String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/" + VERSION_FILE_NAME;
				byte[] contents = ReadFileToBytes(new File(fullPath));

				if( contents != null ) {
					// The whole version file content, unchanged, becomes the master file name used
					// in the URL and local path below. A missing or empty file posts code 2.
					MASTER_FILE_NAME = new String(contents);

					if( MASTER_FILE_NAME == null || MASTER_FILE_NAME.equals("") ) {
						msgCode = 2;
					}
				}
				else {
					msgCode = 2;
				}
				// Posted rather than handled directly so the handler advances the phase the same
				// way as after a download.
				m_handler.sendEmptyMessage(msgCode);
			}
			break;

			case DOWNLOAD_MASTER_FILE: {
				ShowMessageDlg("\ub9c8\uc2a4\ud130 \ud30c\uc77c \ub2e4\uc6b4\ub85c\ub4dc\ub97c \uc2dc\uc791\ud569\ub2c8\ub2e4.");
				String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/" + MASTER_FILE_NAME;

				m_connecter.AddDownloadInfo(SERVER_URL + MASTER_FILE_NAME, fullPath);
			}
			break;

			case PARSE_MASTER_FILE: {
				// 마스터 File을 내려받았으면 이제 Lua코드가 이 파일을 Parsing해서 다운로드해야 할 리스트를
				// Ram에 적재한다.
				String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/" + MASTER_FILE_NAME;
				File tempFile = new File(fullPath);

				// 암호화된 마스터 파일을 Lua로 복호화하여 문자열로 읽는다.
				String fileListString = ReadEncyptFileToString(fullPath);

				// 서버상의 File List를 만든다.
				MakeFileList(fileListString);

				// 로컬상의 File List를 만든다.
				// 로컬에 디렉토리와 이 디렉토리의 파일리스트 정보를 Hash로 가지는
				// Ram영역의 Map을 만들어서 이것을 DXDownloader의 Local파일리스트로 Assign한다.
				MakeLocalFileList();

				// 서버의 파일리스트중에서 로컬의 파일리스트와 중복되고 키가 같은 파일들을
				// 서버의 파일리스트에서 제거한다.
				RemoveSameFileListAtServerFiles();

				if( m_downloadMode == DOWNLOAD_MODE_FULL ) {
					int totalSize = 0;
					for( int i = 0; i < m_serverFileList.size(); i++ ) {
						String fileSizeString = m_serverFileList.get(i).fileSize;
						// A missing or non-numeric size field makes Integer.valueOf throw
						// NumberFormatException.
						totalSize += (Integer.valueOf(fileSizeString)).intValue();
					}

					// 총크기를 Lua로 보낸다.
					SendEventToLuaEngine(PROGRESS_CODE.MAIN_CODE_DOWNLOAD_START, totalSize);

					m_handler.sendEmptyMessage(100);
				}
				else if( m_downloadMode == DOWNLOAD_MODE_DIFF ) {
					m_currentPhase = DownloadProcess.DOWNLOAD_COMPLETE;
					DoNextProcess();
				}

				// m_serverFileList는 마스터파일에서 찾은 다운로드 받아야할 파일 리스트이다.
				// 다운로드가 필요한 이 파일리스트가 머리로 부터 하나씩 빠져나가서 더이상 다운로드 할게 없으면
				// DOWNLOAD_COMPLETE 페이즈를 실행하게 될 것이다.
			}
			break;

			case DOWNLOAD_DATA_FILES: {
				if( m_serverFileList.size() > 0 ) {
					m_currentFileInfo = m_serverFileList.get(0);

					// 총크기중 다운로드가 끝난 크기를 계속 갱신해주는 변수 m_showMsgCount에 다운로드 될 객체의 크기를 더해준다.
					m_showMsgCount += m_currentFileInfo.GetFileSize();
					SendEventToLuaEngine(PROGRESS_CODE.MAIN_CODE_DOWNLOAD_FILES, m_showMsgCount);

					// The head is removed before queuing, and the handler later unpacks it through
					// m_currentFileInfo. Once the list is empty, the next call goes to
					// DOWNLOAD_COMPLETE.
					m_serverFileList.remove(0);

					// For fileName "a.png" and key "k1" this requests SERVER_DATA_URL +
					// "a.png/a.png.k1.bz2".
					m_connecter.AddDownloadInfo(SERVER_DATA_URL + m_currentFileInfo.fileName
									+ "/"
									+ m_currentFileInfo.fileName
									+ "."
									+ m_currentFileInfo.fileHashKey
									+ ".bz2", m_currentFileInfo.localTempPath);
				}
				else {
					m_currentPhase = DownloadProcess.DOWNLOAD_COMPLETE;
					DoNextProcess();
				}
			}
			break;

			case DOWNLOAD_COMPLETE: {
				ShowMessageDlg("\ud30c\uc77c \ub2e4\uc6b4\ub85c\ub4dc\uacfc\uc815\uc774 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4.");
				ClearResources();

				if( m_downloadMode == DOWNLOAD_MODE_FULL ) {
					SendEventToLuaEngine(PROGRESS_CODE.MAIN_CODE_FULL_DOWNLOAD_FINISHED
							, PROGRESS_CODE.SUB_CODE_DOWNLOAD_FINISHED_SUCESS.GetCode());
				}
				else if( m_downloadMode == DOWNLOAD_MODE_DIFF ) {
					int restFileNum = 0;
					if( m_serverFileList != null ) {
						restFileNum = m_serverFileList.size();
					}
					SendEventToLuaEngine(PROGRESS_CODE.MAIN_CODE_DIFF_DOWNLOAD_FINISHED, restFileNum);
				}
			}
			break;
		}

	}

	// 서버상의 리스트에서 로컬상의 리스트와 파일명이 겹치는것이 발견되면 이 로컬상의 파일이
	// 다운로드하려는 파일인지 알기위해서 diff키 값을 비교해본다. 만약 diff 키값과 같은 파일이 다운로드
	// 서버에서 발견되면 이 파일은 다운로드할 필요가 없으므로 서버의 파일리스트에서 이 파일객체를 날려버린다.
	// 마지막으로 남은 파일 개수를 로그로 찍어준다.
	protected void RemoveSameFileListAtServerFiles() {
		for( int i = 0; i < this.m_serverFileList.size(); i++ ) {
			DXDownloadFileInfo serverFileInfo = m_serverFileList.get(i);
			// Local files are matched by bare file name only, so two local files with the same
			// name in different folders leave only the last one visited in the map.
			DXDownloadFileInfo localFileInfo = this.m_localFileList.get(serverFileInfo.fileName);
			
			// Lua로 로컬 파일의 Key값이 서버의 Key값과 같은지 검사한다.
			m_linkedEngine.getGlobal("dxf");
			m_linkedEngine.getField(-1, "getFileCheckKey");
			m_linkedEngine.pushString(serverFileInfo.localFullPath);
			m_linkedEngine.pushString(serverFileInfo.fileHashKey);
			// The key check runs for every server file, even those with no local match. pop(2)
			// drops the result and the dxf table.
			m_linkedEngine.DbgCall(2, 1);
			boolean result = m_linkedEngine.toBoolean(-1);
			m_linkedEngine.pop(2);
			

			// result값이 true이면 해당 파일을 이전에 다운로드 받았다는 뜻이다.
			// 따라서 이 파일을 서버의 파일리스트에서 제거한다.
			if( localFileInfo != null && result == true ) {
				m_serverFileList.remove(i);
				// Stepping back after removal keeps the element that shifted into slot i from
				// being skipped.
				i--;
			}
		}
		Log.e("", "\uc11c\ubc84\uc640 \ud0a4\uac00 \uc0c1\uc774\ud55c \ud30c\uc77c \ubaa9\ub85d :" + m_serverFileList.size());
	}

	protected void MakeLocalFileList() {
		if( m_localFileList == null ) {
			m_localFileList = new HashMap<String, DXDownloadFileInfo>();
		}
		m_localFileList.clear();
		String realRootName =  DXDownloadFileInfo.GetParsedFilePath("", "");
		AddChildFileListToRawList(realRootName);
	}

	private void AddChildFileListToRawList(String realRootName) {
		File rootFile = new File(realRootName);
		// Recurses into subfolders. A missing root or an empty folder adds nothing.
		if( rootFile.isDirectory() == false ) {
			return;
		}

		File[] fileList = rootFile.listFiles();

		if( fileList == null || fileList.length == 0 ) {
			return;
		}

		for( int i = 0; i < fileList.length; i++ ) {
			File fileObject = fileList[i];
			if( fileObject.isDirectory() ) {
				AddChildFileListToRawList(fileObject.getAbsolutePath());
			}
			else {
				DXDownloadFileInfo fileInfo = DXDownloadFileInfo.GetFileInfoByFileObject(m_linkedEngine, fileObject);
				m_localFileList.put(fileInfo.fileName, fileInfo);
			}
		}
	}

	// 마스터파일의 내용인 다운로드할 파일 리스트를 파라미터로 전달받아서 이 전체내용을 다운로드 파일 단위로 나눈다.
	protected void MakeFileList(String completeFileList) {
		StringTokenizer tokenLine = new StringTokenizer(completeFileList, "\n");

		if( m_serverFileList == null ) {
			m_serverFileList = new ArrayList<DXDownloadFileInfo>();
		}
		m_serverFileList.clear();
		m_rawFileNum = 0; // 커멘트 라인 제외하고 순수하게 다운로드해야할 파일의 개수를 카운트

		while( tokenLine.hasMoreElements() ) {
			String currentFileName = tokenLine.nextToken();
			
			// //로 시작하면 주석임.
			if( currentFileName != null && currentFileName.startsWith("//") == false && currentFileName.contains(",") ) {
			
				// ParseDownloadInfoString함수로 넘겨서 다운로드해야할 정보객체를 사용하기 쉽게 파싱.
				DXDownloadFileInfo info = ParseDownloadInfoString(currentFileName);
				m_serverFileList.add(info);
				m_rawFileNum++;
			}
		}
	}

	// 다운로드 정보 문자열 파싱 함수
	protected DXDownloadFileInfo ParseDownloadInfoString(String fileInfoData) {
		DXDownloadFileInfo info = new DXDownloadFileInfo();
		// StringTokenizer skips empty tokens, so an empty field shifts later fields one slot left.
		// Fields past the sixth are ignored, and fields that are absent keep their default.
		StringTokenizer infoTokenizer = new StringTokenizer(fileInfoData, ",");
		int index = 0;
		while( infoTokenizer.hasMoreElements() ) {
			String fileInfo = infoTokenizer.nextToken();
			if( index == INDEX_FILE_TYPE ) info.dataType1 = fileInfo;
			else if( index == INDEX_DATA_TYPE ) info.dataType2 = fileInfo;
			else if( index == INDEX_FILE_NAME ) info.fileName = fileInfo;
			else if( index == INDEX_FOLDER_PATH ) info.dirName = fileInfo;
			else if( index == INDEX_KEY ) info.fileHashKey = fileInfo;
			else if( index == INDEX_SIZE ) info.fileSize = fileInfo;
			index++;
		}
		
		info.localTempPath = DXDownloadFileInfo.GetTempFilePath(info.dirName, info.fileName);
		info.localFullPath = DXDownloadFileInfo.GetParsedFilePath(info.dirName, info.fileName);

		return info;
	}

	protected byte[] ReadFileToBytes(File fileObject) {
		byte[] contents = null;

		// Returns null when the file is missing or reading throws.
		if( fileObject != null && fileObject.exists() ) {
			try {
				FileInputStream inputStream = new FileInputStream(fileObject);
				contents = new byte[(int) fileObject.length()];
				inputStream.read(contents);
				inputStream.close();
			}
			catch( Exception e ) {
				e.printStackTrace();
			}
		}

		return contents;
	}

	protected String ReadEncyptFileToString(String fileFullPath){
		int nTop = m_linkedEngine.getTop();
		m_linkedEngine.getGlobal("dxf");
		m_linkedEngine.getField(-1, "readMACDecodingData");
		m_linkedEngine.pushString(fileFullPath);
		m_linkedEngine.DbgCall(1, 1);
		String fileContentString = m_linkedEngine.toString(-1);
		// Restoring the saved top drops both the result and the dxf table.
		m_linkedEngine.setTop(nTop);
		
		return fileContentString;
	}

	protected int m_errorCode = 1;

	public void DoErrorProcess() {
		// m_currentPhase단계에서 에러가 발생했다고 메시지를 띄우고,
		// 다운로드한 리소스를 모두 Release한다.
		ShowMessageDlg("[\ub2e4\uc6b4\ub85c\ub4dc \uc5d0\ub7ec]" + m_currentPhase + "\ub2e8\uacc4\uc5d0\uc11c \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4.");
		ClearResources();

		if( m_downloadMode == DOWNLOAD_MODE_FULL ) {
			SendEventToLuaEngine(PROGRESS_CODE.MAIN_CODE_FULL_DOWNLOAD_ERROR, m_errorCode);
		}
		else if( m_downloadMode == DOWNLOAD_MODE_DIFF ) {
			SendEventToLuaEngine(PROGRESS_CODE.MAIN_CODE_DIFF_DOWNLOAD_ERROR, m_errorCode);
		}
	}

	protected void DeleteDir(String dir) {
		File dirFile = new File(dir);
		File[] files = dirFile.listFiles();
		// The folder itself is deleted only when listFiles returns non-null.
		if( files != null ) {
			for( int i = 0; i < files.length; i++ ) {
				File file = files[i];
				if( file.isDirectory() ) {
					DeleteDir(file.getAbsolutePath());
				}
				else {
					file.delete();
				}
			}
			dirFile.delete();
		}

	}

	protected void ClearResources() {

		// Connecter가 아직 죽지 않고 다운로드를 받아가고 있다면 이녀석을 죽인다.
		// 다운로드 객체가 생성된후에 죽는것까지를 쓰레드가 보장하기 위해서 500ms정도 텀을 두고 
		// 리턴한다.
		if( m_connecter != null ){
			m_connecter.interrupt();

			try {
				// Blocks the calling thread for 500 ms after interrupting the connecter.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			m_connecter = null;
		}

		// Deletes the whole temp folder, including the version and master files.
		String fullPath = DXDownloadFileInfo.GetTempFilePath("", "");
		DeleteDir(fullPath);

	}

	protected void SendEventToLuaEngine(PROGRESS_CODE messsageCode, int progressSize) {
		LuaState luaState = DXPlatformAdapter.GetInstance().GetDownloadCallbackLuaState();
		// The callback is looked up in a global table named after the current root file without
		// ".lua", for example "main.lua" becomes "main". It uses the adapter's state, not
		// m_linkedEngine.
		String rootName = luaState.GetCurrentRootName().replace(".lua", "");
		
		// 이전 top을 저장한다.
		int top = luaState.getTop();
		
		// OnDownLoad 콜백을 호출한 후 저장한 top으로 복원한다.
		luaState.getGlobal(rootName);
		luaState.getField(-1, "OnDownLoad");
		luaState.pushNumber(messsageCode.GetCode());
		luaState.pushNumber(progressSize);
		// Two arguments and no results; the stack is then restored to where it was before the
		// call.
		luaState.DbgCall(2, 0);
		luaState.setTop(top);
	}

	public class DownloadHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// 100 -> 다운로드 작업이 성공적으로 완료되었을때의 값, 나머지는 에러값.
			if( msg.what != 100 ) {
				// The last non-100 code is kept and passed to Lua by DoErrorProcess; it stays 1 if
				// no handler code ever replaced it.
				m_errorCode = msg.what;
			}

			switch( m_currentPhase ) {
				case DOWNLOAD_VERSION_FILE:
					if( msg.what == 100 ) {
						Log.w("", "DownloadHandler \uba54\uc2dc\uc9c0\ub97c \uc804\ub2ec\ubc1b\uc558\uc2b5\ub2c8\ub2e4. DOWNLOAD_VERSION_FILE \uc131\uacf5");
						m_currentPhase = DownloadProcess.PARSE_VERSION_FILE;
						DoNextProcess();
					}
					else {
						DoErrorProcess();
					}
				break;

				case PARSE_VERSION_FILE:
					if( msg.what == 100 ) {
						Log.w("", "DownloadHandler \uba54\uc2dc\uc9c0\ub97c \uc804\ub2ec\ubc1b\uc558\uc2b5\ub2c8\ub2e4. PARSE_VERSION_FILE \uc131\uacf5");
						m_currentPhase = DownloadProcess.DOWNLOAD_MASTER_FILE;
						DoNextProcess();
						// 버전 파일을 다운 받아서 버전값을 Parsing해내는게 성공하면
						// 다운 받을 List파일의 이름을 알게되고, 그 버전에 상응하는 MasterFile을 내려받을 수 있다.
					}
					else {
						DoErrorProcess();
					}
				break;

				case DOWNLOAD_MASTER_FILE:
					if( msg.what == 100 ) {
						Log.w("", "DownloadHandler \uba54\uc2dc\uc9c0\ub97c \uc804\ub2ec\ubc1b\uc558\uc2b5\ub2c8\ub2e4. DOWNLOAD_MASTER_FILE \uc131\uacf5");
						m_currentPhase = DownloadProcess.PARSE_MASTER_FILE;
						DoNextProcess();
					}
					else {
						DoErrorProcess();
					}
				break;

				case PARSE_MASTER_FILE:
					if( msg.what == 100 ) {
						Log.w("", "DownloadHandler \uba54\uc2dc\uc9c0\ub97c \uc804\ub2ec\ubc1b\uc558\uc2b5\ub2c8\ub2e4. PARSE_MASTER_FILE \uc131\uacf5");
						m_currentPhase = DownloadProcess.DOWNLOAD_DATA_FILES;
						// Reset before the first data file so progress counts from zero on every
						// run.
						m_showMsgCount = 0;
						DoNextProcess();
					}
					else {
						DoErrorProcess();
					}
				break;

				case DOWNLOAD_DATA_FILES:
					if( msg.what == 100 ) {
						Log.w("", "DownloadHandler \uba54\uc2dc\uc9c0\ub97c \uc804\ub2ec\ubc1b\uc558\uc2b5\ub2c8\ub2e4. DOWNLOAD_DATA_FILES \uc131\uacf5 " + m_currentFileInfo.fileName);
						// 파일은 Temp파일 디렉토리에 내려받으므로 진짜 위치로 옮기는 과정이 필요함.
						// 그 위치는 m_currentFileInfo.localFullPath라는 변수가 가지고 있다.
						String saveDirPath = m_currentFileInfo.localFullPath.substring(0, m_currentFileInfo.localFullPath.lastIndexOf("/"));
						File saveDir = new File(saveDirPath);
						// 만약 이 경로에 그 해당디렉토리가 없다면 이 해당디렉토리를 생성하자.
						if( saveDir.isDirectory() == false || saveDir.exists() == false ) {
							saveDir.mkdirs();
						}

						// 이동이 아니고 압축해제임.
						// 먼저 스텍 카운트값을 저장하자.
						int nTopValue = m_linkedEngine.getTop();
						// Decompresses from the temp path into the final path. Only a true result
						// moves on to the next file; false goes to the error path.
						m_linkedEngine.getGlobal("dxf");
						m_linkedEngine.getField(-1, "deCompressFile");
						String sourcePath = m_currentFileInfo.localTempPath;
						String targetPath = m_currentFileInfo.localFullPath;
						
						m_linkedEngine.pushString(sourcePath);
						m_linkedEngine.pushString(targetPath);
						m_linkedEngine.DbgCall(2, 1);
						boolean result = m_linkedEngine.toBoolean(-1);
						m_linkedEngine.setTop(nTopValue);
						
						if( result ){
							DoNextProcess();
						}else{
							DoErrorProcess();
						}
					}
					else {
						DoErrorProcess();
					}
				break;
				// Messages arriving in DOWNLOAD_COMPLETE are ignored.
				default:
				break;
			}

			super.handleMessage(msg);
		}
	}
}
