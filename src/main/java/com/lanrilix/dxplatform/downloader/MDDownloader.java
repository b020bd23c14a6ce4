/*
 * Runs a staged update of script and data files over HTTP. It downloads a version file whose text
 * names the master list, and compares the number in that name with the stored task number. It then
 * parses the master list and drops entries whose local copy already passes the Lua hash check.
 * Each remaining file is fetched as a compressed copy or a diff, unpacked or patched through Lua
 * "dxf" functions into temp files, and copied over the installed files at the end. DoNextProcess
 * queues the request for the current phase on MDHttpDownloader threads, and DownloadHandler
 * receives their result codes and advances m_currentPhase before calling DoNextProcess again.
 * Errors go through DoErrorProcess and SendEventToLuaEngine, which handle the retry count and
 * restart full downloads.
 */
package com.lanrilix.dxplatform.downloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lanrilix.ccu.CcuProgressDlg;
import com.lanrilix.common.BaseActivity;
import com.lanrilix.common.RunTimePermission;
import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.DXFrameController;
import com.lanrilix.dxplatform.DXScriptActivity;
import com.lanrilix.gdata.GlobalDefine;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LoadingDlg;
import com.lanrilix.util.LogLanrilix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class MDDownloader {
    
    /**
     * Base URLs for the version and master files. Servers 1 to 3 are used in normal builds, and
     * the DEV URL is used when GlobalDefine.TEST_MODE or PRODUCT_MODE_AND_DNDEV is set.
     */
    public static String SERVER_URL1        = "http://203.0.113.1/LTDown/TradeMasterM/";             
    public static String SERVER_URL2        = "http://203.0.113.2/LTDown/TradeMasterM/";         
    public static String SERVER_URL3        = "http://update.example/LTDown/TradeMasterM/";      
    public static String SERVER_URL_DEV     = "http://203.0.113.3/LTDown/TradeMasterM/";

    /**
     * Base URLs for data files. Each file is requested from one of these plus its fileName and a
     * trailing "/", so every file has its own folder on the server.
     */
    public static String SERVER_DATA_URL1   = "http://203.0.113.1/LTDown/TradeMasterM/_data/";            
    public static String SERVER_DATA_URL2   = "http://203.0.113.2/LTDown/TradeMasterM/_data/";        
    public static String SERVER_DATA_URL3   = "http://update.example/LTDown/TradeMasterM/_data/";      
    public static String SERVER_DATA_URL_DEV= "http://203.0.113.3/LTDown/TradeMasterM/_data/";

    /**
     * The text of this file becomes MASTER_FILE_NAME, the name of the master list to fetch next.
     */
    public static final String VERSION_FILE_NAME  = "master_e.dat";

    /**
     * Created lazily by GetInstance and dropped by ReleaseInsatnce.
     */
    public static MDDownloader m_instance         = null;
    /**
     * setConnect accepts a value only while this is false, so after each reset in
     * StartDownloadProcess the first reported connection fixes m_nConnectServer.
     */
    public static boolean      m_bConnected       = false;
    /**
     * Value 4 means no server chosen yet. In that state, and outside screen mode, DoNextProcess
     * creates all three server downloaders and asks each for the version file. Values 1 and 2 pick
     * one server, and any other value falls to server 3 through the switch defaults.
     */
    private  static int        m_nConnectServer   = 4;    // 1,2,3호서버                        
    /**
     * SharedPreferences file name, plus the keys for the stored version (task) number, an
     * unused-here task server key, and the last good server.
     */
    final String DEPLOY_KEY   = "__DX_Deploy_System__";
    final String TASK_KEY     = "__DX_TASK_NO__";
    final String TASK_SERVER  = "__DX_TASK_SERVER__";
    final String CONNECT_SERVER  = "__DX_CONNECT_SERVER__";    // 4(사용전)
    
    /**
     * In DIFF mode the master list is compared but no data files are fetched. Completion then
     * reports how many files differ.
     */
    protected static int m_downloadMode     = 0;       // 0 : 전체 다운로드, 1 : 차분 다운로드
    public static final int DOWNLOAD_MODE_FULL = 0;
    public static final int DOWNLOAD_MODE_DIFF = 1;

    /**
     * Each full-mode error decrements m_nReTryCount, and a success sets it back to DN_RETRY_COUNT.
     * StartDownloadProcess refuses to run once it reaches 0.
     */
    public static final int DN_RETRY_COUNT  = 3;
    public static int m_nReTryCount         = DN_RETRY_COUNT;
    /**
     * True selects the CcuProgressDlg progress path and suppresses toasts and the loading dialog.
     * It also stops the three-server probe, so the version file goes straight to the selected
     * server.
     */
    private boolean   m_bScreen             = false;
    /**
     * Guards against starting a second process while one is in flight. It is cleared on completion
     * and on error.
     */
    private boolean   m_bDownloading        = false;
    /**
     * Number of files left to fetch after filtering. It is the base for progress values and
     * decides whether the screen-mode progress dialog is shown.
     */
    private int       m_nDnCount            = 0;
    /**
     * Version number taken from the master file name. It is stored as the task number only after a
     * successful completion.
     */
    private long      m_lVerNo              = 0;
    
    DOWNLOAD_CHECK    m_downloadCallBack    = null;
    /**
     * Used for every request in TEST_MODE or PRODUCT_MODE_AND_DNDEV. The three server downloaders
     * are used otherwise.
     */
    MDHttpDownloader  m_connecter           = null;  // 테스트 다운로드 시 사용
    MDHttpDownloader  m_server1             = null;
    MDHttpDownloader  m_server2             = null;
    MDHttpDownloader  m_server3             = null;

    /**
     * Decides both what DoNextProcess requests and how DownloadHandler reads the next result
     * message.
     */
    public DownloadProcess m_currentPhase         = DownloadProcess.DOWNLOAD_VERSION_FILE;
    /**
     * Keyed by bare file name, so a later file with the same name in another folder replaces the
     * earlier entry.
     */
    HashMap<String, MDDownloadFileInfo> m_localFileList      = null;            // File_name => FileInfo
    /**
     * Files still to fetch, in master-list order. The head entry is the one being processed; diff
     * entries stay at the head until their patch succeeds.
     */
    ArrayList<MDDownloadFileInfo>       m_serverFileList     = null;
    /**
     * Each record pairs a temp ".org" file with its final path. moveFiles copies them in
     * DOWNLOAD_COMPLETE, before ClearResources deletes the temp folder.
     */
    ArrayList<MDDownloadFileInfo>       m_moveFileList       = null;            // 해당 리스트는 패치작업이 완료된 원본데이터 리스트
    MDDownloadFileInfo                  m_currentFileInfo    = null;
    /**
     * Count of master-list lines that were parsed into entries, including ones later filtered out.
     */
    protected int                       m_rawFileNum         = 0;               // 서버에서 받아온 데이터(갯수 필요)

    /**
     * Running total of GetFileSize for the files started in this pass. It is reset to 0 when the
     * data-file phase begins.
     */
    protected int   m_showMsgCount              = 0;
    /**
     * Holds the raw version-file text and is used as-is for the master file's URL name and local
     * path.
     */
    public static String MASTER_FILE_NAME       = "";
    
    /**
     * Column positions in one comma-separated master-list line, as read by
     * ParseDownloadInfoString.
     */
    final int INDEX_FILE_TYPE                   = 0;
    final int INDEX_DATA_TYPE                   = 1;
    final int INDEX_FILE_NAME                   = 2;
    final int INDEX_FOLDER_PATH                 = 3;
    final int INDEX_KEY                         = 4;
    final int INDEX_SIZE                        = 5;
    
    /**
     * Last non-100 message code from the downloaders, or 3 when all three probed servers were
     * skipped. It is passed to Lua with error events and shown as a three-digit number in the
     * final failure dialog.
     */
    protected int                     m_errorCode    = 1;   
     
    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so downloader threads'
     * results are handled there. The instance must therefore be built on a thread that has a
     * Looper.
     */
    DownloadHandler m_handler           = new DownloadHandler();
    /**
     * Lua state that holds the global "dxf" table. Hash checks, patching, decompression and
     * decoding are all delegated to functions in that table.
     */
    protected LuaState        m_linkedEngine;
    
    /**
     * Receives every progress, finish and error event that SendEventToLuaEngine emits, with its
     * code and a count or error value.
     */
    static public interface DOWNLOAD_CHECK 
    {
        public void DOWNLOAD_STATUS(GlobalDefine.PROGRESS_CODE nProgressCode, int nProgress);
    } 
    
    /**
     * Phases in the order DownloadHandler advances them on success code 100. PARSE_VERSION_FILE
     * and PARSE_MASTER_FILE can also jump straight to DOWNLOAD_COMPLETE.
     */
    protected enum DownloadProcess
    {
        DOWNLOAD_VERSION_FILE,
        PARSE_VERSION_FILE,
        DOWNLOAD_MASTER_FILE,
        PARSE_MASTER_FILE,
        DOWNLOAD_DATA_FILES,        // 리스트를 하나씩 다운로드 받음
        DOWNLOAD_COMPLETE
    };

    /**
     * The first call binds the instance to the frame controller's current Lua state. reSetLuaState
     * can replace it later.
     */
    public static MDDownloader GetInstance()
    {
        if(m_instance == null)
        { 
            LuaState eng = DXFrameController.GetInstance().getLuaState(); 
            m_instance   = new MDDownloader(eng);
        }
        
        return m_instance;
    }
    
    /**
     * Stops any downloader threads and deletes the temp folder through ClearResources before
     * dropping the singleton.
     */
    public static void ReleaseInsatnce()
    {
        if(m_instance != null)
            m_instance.ClearResources(false);
        
        m_instance = null;
    }
    
    public boolean isConnect()
    {
        return m_bConnected;
    }
    
    /**
     * Ignores the call once already connected, so a second server reporting later cannot change
     * the selected server.
     */
    public void setConnect(boolean bConnect, int nServer)
    {
    	if(m_bConnected)
    	{
    		return;
    	}

        m_bConnected = bConnect;
    	m_nConnectServer = nServer;
    }
    
    public MDDownloader(LuaState engine)
    {
        m_linkedEngine = engine;
    }
    
    public void reSetLuaState(LuaState luaEngin)
    {
        m_linkedEngine = luaEngin;
    }
        
    /**
     * Stops downloader threads with stop() and drops them, but leaves temp files and phase state
     * untouched, unlike ClearResources.
     */
    public void ClearConnecter()
    {
        if(m_connecter != null)
        {
            m_connecter.stop();
            m_connecter = null;
        }
        if(m_server1 != null)
        {
        	m_server1.stop();
        	m_server1 = null;
        }
        if(m_server2 != null)
        {
        	m_server2.stop();
        	m_server2 = null;
        }
        if(m_server3 != null)
        {
        	m_server3.stop();
        	m_server3 = null;
        }
    }
    
    public boolean isDownloading()
    {
        return m_bDownloading;
    }
    
    /**
     * Restarts with the callback, mode and screen flag from the previous run. It does not check
     * permissions or reset m_nDnCount.
     */
    public void StartDownloadProcess()
    {
        if(m_bDownloading == true) 
            return;
        
        if(m_nReTryCount <= 0)
            return;  
        
        m_bDownloading    = true;        
        m_bConnected      = false;
        
        if(m_moveFileList == null)
            m_moveFileList = new ArrayList<MDDownloadFileInfo>();
        
        m_moveFileList.clear();

        // Removes temp files from an earlier run so stale version, master or patch files cannot be
        // read as new ones.
        DeleteDir(MDDownloadFileInfo.GetTempFilePath("", ""));
        ShowMessageDlg("Start Update!");
        LogLanrilix.d("CONNECT", "START_DN");
        m_currentPhase = DownloadProcess.DOWNLOAD_VERSION_FILE;
        DoNextProcess();

    }

    /**
     * Guards run in order: storage permission, busy flag, then remaining retries. If the
     * permission is still being requested, the call does nothing and must be repeated after it is
     * granted.
     */
    public void StartDownloadProcess(DOWNLOAD_CHECK callback, int nDown, boolean bScreen)
    {
        if(!CheckRuntimePermission())
            return;

        if(m_bDownloading == true)
            return;

        if(m_nReTryCount <= 0)
            return;

        m_bDownloading    = true;
        m_bConnected      = false;

        if (m_moveFileList == null)
            m_moveFileList = new ArrayList<MDDownloadFileInfo>();

        m_moveFileList.clear();

        DeleteDir(MDDownloadFileInfo.GetTempFilePath("", ""));

        // If a previous downloader thread is still running, the method returns here before the
        // phase and callback are set up.
        if(m_connecter != null && m_connecter.isRun())
        {
            Log.d("DX_LOG", "START_DOWNLOAD_PROCESS");
            return;
        }

        if(m_server2 != null && m_server2.isRun())
        {
            Log.d("DX_LOG", "START_DOWNLOAD_PROCESS");
            return;
        }

        // In non-screen mode the user sees toasts and a transparent loading dialog. In screen mode
        // the progress dialog appears later, once the file count is known.
        m_nDnCount     = 0;
        m_bScreen = bScreen;
        if(!m_bScreen)
        {
            ShowMessageDlg("Start Update!");
            LoadingDlg.GetInstance().SetTransParentBG(true);
            LoadingDlg.GetInstance().ShowDlg(ObserverManager.getObserverRoot(), 3000000);
        }
        m_downloadCallBack      = callback;
        m_downloadMode          = nDown;
        m_currentPhase          = DownloadProcess.DOWNLOAD_VERSION_FILE;

        if(m_bScreen == true)
            LogLanrilix.d("CONNECT", "START_DN1");
        else
            LogLanrilix.d("CONNECT", "START_DN2");

        DoNextProcess();
    }

    /**
     * Before API level 23 the permission is granted at install time. From 23 on, a missing
     * permission triggers a request and returns false without waiting for the answer.
     */
    protected boolean CheckRuntimePermission()
    {
        // 런타임에 사용해야할 퍼미션
        if((Build.VERSION.SDK_INT < 23))
            return true;
        RunTimePermission runtimePermission = RunTimePermission.getInstance();
        if(!runtimePermission.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE"))
        {
            runtimePermission.requestPermission("android.permission.WRITE_EXTERNAL_STORAGE");
            return false;
        }
        return true;
    }
    /**
     * Stores the server that completed a download. Errors store 4, which marks that no server is
     * chosen.
     */
    public void saveServer(int nTask)
    {
    	SharedPreferences shared = ObserverManager.getObserverRoot().getSharedPreferences(DEPLOY_KEY, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = shared.edit();
    	editor.putInt(CONNECT_SERVER, nTask);
    	editor.commit();

        LogLanrilix.d("DN_Log", "CONNECT_SERVER - SERVER(" + nTask + ")");
    }
    
    /**
     * Returns 4 when nothing has been saved yet.
     */
    public int getServer()
    {
        SharedPreferences shared = ObserverManager.getObserverRoot().getApplicationContext().getSharedPreferences(DEPLOY_KEY, Context.MODE_PRIVATE);
        int taskNo = shared.getInt(CONNECT_SERVER, 4);
        LogLanrilix.d("DN_Log", "GET_TASK_NO - SERVER(" + taskNo + ")");
        return taskNo;
    }

    /**
     * Saves the version number of the last complete update. PARSE_VERSION_FILE compares the
     * server's version against it.
     */
    public void setTaskNo(long lTaskNo)
    {
    	SharedPreferences shared = ObserverManager.getObserverRoot().getSharedPreferences(DEPLOY_KEY,0);
    	SharedPreferences.Editor editor = shared.edit();
    	editor.putLong(TASK_KEY, lTaskNo);
    	editor.commit();
    	
        LogLanrilix.d("DN_Log", "SET_TASK_NO - TASK(" + lTaskNo + ")");
    }

    /**
     * The default of 0 means that on first run any positive server version is newer and triggers a
     * download.
     */
    public long getTaskNo()
    {
        SharedPreferences shared = ObserverManager.getObserverRoot().getApplicationContext().getSharedPreferences(DEPLOY_KEY, Context.MODE_PRIVATE);
        long taskNo = shared.getLong(TASK_KEY, 0);
        LogLanrilix.d("DN_Log", "GET_TASK_NO - TASK(" + taskNo + ")");
        return taskNo;
    }

    protected void ShowMessageDlg(String strMessage)
    {
        Log.w("DOWNLOAD", strMessage);
        Toast t = Toast.makeText(ObserverManager.getObserverRoot(), strMessage, Toast.LENGTH_SHORT);
        t.show();
    }
    
    /**
     * Resumes after PARSE_MASTER_FILE paused to show the screen-mode progress dialog. In full mode
     * it posts success code 100 while the phase is still PARSE_MASTER_FILE, so the handler moves
     * on to DOWNLOAD_DATA_FILES.
     */
    public void continueDownload()
    {
        if(m_downloadMode == DOWNLOAD_MODE_FULL)
        {               
            SendEventToLuaEngine(GlobalDefine.PROGRESS_CODE.MAIN_CODE_DOWNLOAD_START, m_serverFileList.size());
            m_handler.sendEmptyMessage(100);   
        }
        else if(m_downloadMode == DOWNLOAD_MODE_DIFF)
        {
            m_currentPhase = DownloadProcess.DOWNLOAD_COMPLETE;
            DoNextProcess();      
        }
    }    
    
    /**
     * Issues the work of the current phase. Download phases only queue a request and return, and
     * the downloader's message to DownloadHandler drives the next call. Parse phases and
     * completion run inline.
     */
    public void DoNextProcess()
    {
        // Downloader threads are created only when missing, so repeated calls during one run reuse
        // them until ClearResources or ClearConnecter drops them.
        if(GlobalDefine.TEST_MODE || GlobalDefine.PRODUCT_MODE_AND_DNDEV)
        {
            if(m_connecter == null)
            {
                m_connecter = new MDHttpDownloader(m_handler);
                m_connecter.start();
                LogLanrilix.d("CONNECT", "다운로드서버생성");
            }
        }
        else
        {
        	if(!m_bScreen && MDDownloader.m_nConnectServer==4)
        	{
        		if(m_server1 == null)
                {
        			m_server1 = new MDHttpDownloader(m_handler);
                    m_server1.start();
                    LogLanrilix.d("CONNECT", "1번서버생성");
                }
        		if(m_server2 == null)
                {
                    m_server2 = new MDHttpDownloader(m_handler);
                    m_server2.start();
                    LogLanrilix.d("CONNECT", "2번서버생성");
                }
        		if(m_server3 == null)
                {
                    m_server3 = new MDHttpDownloader(m_handler);
                    m_server3.start();
                    LogLanrilix.d("CONNECT", "3번서버생성");
                }
        	}
        }

        switch(m_currentPhase)
        {
            case DOWNLOAD_VERSION_FILE:
            {
                if(!m_bScreen)
                    ShowMessageDlg("Version Checking...");

                // Every server writes the version file to this same path, which PARSE_VERSION_FILE
                // reads afterwards.
                String strSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/" + VERSION_FILE_NAME;

                if(GlobalDefine.TEST_MODE || GlobalDefine.PRODUCT_MODE_AND_DNDEV)
                {
                    m_connecter.AddDownloadInfo(SERVER_URL_DEV, Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/", VERSION_FILE_NAME, strSavePath, false, false, 3);
                }
                else
                {
                	// Probe mode sends the request to all three servers, each tagged 1 to 3 in the
                	// last argument and with the sixth argument true. This is the only branch that
                	// passes true there.
                	if(!m_bScreen && MDDownloader.m_nConnectServer==4)
                	{
                		if(m_server1 != null)
                        	m_server1.AddDownloadInfo(SERVER_URL1,Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/", VERSION_FILE_NAME, strSavePath, false, true, 1);
                		if(m_server2 != null)
                        	m_server2.AddDownloadInfo(SERVER_URL2,Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/", VERSION_FILE_NAME, strSavePath, false, true, 2);
                		if(m_server3 != null)
                        	m_server3.AddDownloadInfo(SERVER_URL3,Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/", VERSION_FILE_NAME, strSavePath, false, true, 3);
                	}
                	else
                	{
                	    switch(MDDownloader.m_nConnectServer) // 서버 선택
                	    {
                	        case 1:
                	        {
                	            if(m_server1 == null)
                                {
                	                m_server1 = new MDHttpDownloader(m_handler);
                                    m_server1.start();
                                    LogLanrilix.d("CONNECT", "1번서버생성");
                                }
                	            LogLanrilix.d("CONNECT", "1번서버연결");
                	            m_server1.AddDownloadInfo(SERVER_URL1,Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/", VERSION_FILE_NAME, strSavePath, false, false, 1);
                	        }
                	        break;
                	        case 2:
                	        {
                                if(m_server2 == null)
                                {
                                    m_server2 = new MDHttpDownloader(m_handler);
                                    m_server2.start();
                                    LogLanrilix.d("CONNECT", "2번서버생성");
                                }
                                LogLanrilix.d("CONNECT", "2번서버연결");
                                m_server2.AddDownloadInfo(SERVER_URL2,Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/", VERSION_FILE_NAME, strSavePath, false, false, 2);
                	        }
                	        break;
                	        case 3:
                	        default:
                	        {
                                if(m_server3 == null)
                                {
                                    m_server3 = new MDHttpDownloader(m_handler);
                                    m_server3.start();
                                    LogLanrilix.d("CONNECT", "3번서버생성");
                                }
                                LogLanrilix.d("CONNECT", String.format("%d번서버연결", m_nConnectServer));
                                m_server3.AddDownloadInfo(SERVER_URL3,Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/", VERSION_FILE_NAME, strSavePath, false, false, 3);
                	        }
                	    }
                	}
                }
            }
            break;
    
            case PARSE_VERSION_FILE:
            {
                if(!m_bScreen)
                    ShowMessageDlg("Version Reading...");

                // Example: text "main_1234_e.dat" becomes MASTER_FILE_NAME, and stripping "main_"
                // and "_e.dat" gives version 1234. If the stripped text is not a number,
                // Long.parseLong throws, and nothing here catches it.
                String strReadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/" + VERSION_FILE_NAME;
                String strMasterData = "";

                File parseFile = new File(strReadPath);
                byte[] dataFile = ReadFileToBytes(parseFile);
                if(dataFile != null)
                {
                    // 버전파일에서 서버 버전 체크
                    strMasterData = new String(dataFile);
                    MASTER_FILE_NAME = strMasterData;
                    if(MASTER_FILE_NAME != null && MASTER_FILE_NAME.equals("") == false)
                    {
                        m_lVerNo = Long.parseLong(MASTER_FILE_NAME.replace("main_", "").replace("_e.dat", ""));

                        // A stored task number equal to or above the server version means nothing
                        // is newer. With stored 1234 and server 1234, the run skips to
                        // DOWNLOAD_COMPLETE, where the empty move list copies nothing.
                        if(this.getTaskNo() >= m_lVerNo)
                        {
                            m_currentPhase = DownloadProcess.DOWNLOAD_COMPLETE;
                            DoNextProcess();
                            return;
                        }
                        else
                        {
                            // Posting 100 while still in PARSE_VERSION_FILE makes the handler
                            // advance to DOWNLOAD_MASTER_FILE.
                            m_handler.sendEmptyMessage(100);
                            return;
                        }
                    }
                }

                // A missing or empty version file is reported as code 2. The handler records it as
                // the error code and calls DoErrorProcess.
                m_handler.sendEmptyMessage(2);
                return;
            }
    
            case DOWNLOAD_MASTER_FILE:
            {
                if(!m_bScreen)
                   ShowMessageDlg("Master Checking...");

                String strSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/" + MASTER_FILE_NAME;

                if(GlobalDefine.TEST_MODE || GlobalDefine.PRODUCT_MODE_AND_DNDEV)
                {
                    m_connecter.AddDownloadInfo(SERVER_URL_DEV, Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/", MASTER_FILE_NAME, strSavePath, false ,false, 1);
                }
                else
                {
                    // The master list comes only from the selected server. If m_nConnectServer is
                    // still 4, the default branch uses server 3, and nothing is queued if that
                    // downloader does not exist.
                    switch(MDDownloader.m_nConnectServer)
                    {
                        case 1:
                        {
                            if(m_server1 != null)
                                m_server1.AddDownloadInfo(SERVER_URL1,Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/", MASTER_FILE_NAME, strSavePath, false,false, 1);
                        }
                        break;
                        case 2:
                        {
                            if(m_server2 != null)
                                m_server2.AddDownloadInfo(SERVER_URL2,Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/", MASTER_FILE_NAME, strSavePath, false,false, 2);
                        }
                        break;
                        case 3:
                        default:
                        {
                            if(m_server3 != null)
                                m_server3.AddDownloadInfo(SERVER_URL3,Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/", MASTER_FILE_NAME, strSavePath, false, false, 3);
                        }
                    }
                }
            }
            break;
      
            case PARSE_MASTER_FILE:
            {
                if(!m_bScreen)
                   ShowMessageDlg("Master Reading...");

                String strReadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/" + MASTER_FILE_NAME;
                String strMasterData = "";

                File parseFile = new File(strReadPath);
                byte[] dataFile = ReadFileToBytes(parseFile);
                // An unreadable master file returns without posting a message, so no further phase
                // runs for this attempt.
                if(dataFile == null)
                    return;

                strMasterData = new String(dataFile);

                // The order matters: the server list must exist before local hashes are gathered,
                // and both must exist before the two are compared.
                MakeFileList(strMasterData);                            // 파일 리스트 생성
                MakeLocalFileList();                                    // 로컬 파일 정보 저장
                RemoveSameFileListAtServerFiles();

                // m_nDnCount is taken after filtering, so it counts only the files that will
                // actually be fetched or patched.
                m_nDnCount   = m_serverFileList.size();

                LogLanrilix.d("CONNECT", String.format("DN_CNT: %d", m_nDnCount));
                // In screen mode with work to do, processing pauses here behind the progress
                // dialog until continueDownload is called.
                if(m_nDnCount > 0 && m_bScreen == true)
                {
                    BaseActivity act = CcuProgressDlg.getTopMostBaseActivity();
                    if(act != null)
                        CcuProgressDlg.showProgressDlg(act, m_nDnCount, true);
                    return;
                }

                SendEventToLuaEngine(GlobalDefine.PROGRESS_CODE.MAIN_CODE_DOWNLOAD_START, m_serverFileList.size());

                // DIFF mode stops after comparing lists. The number of differing files stays in
                // m_serverFileList for the completion event.
                if(m_downloadMode == DOWNLOAD_MODE_FULL)
                    m_handler.sendEmptyMessage(100);
                else if(m_downloadMode == DOWNLOAD_MODE_DIFF)
                {
                    m_currentPhase = DownloadProcess.DOWNLOAD_COMPLETE;
                    DoNextProcess();
                }
            }
            break;
      
            case DOWNLOAD_DATA_FILES:
            {
                // Progress is (m_nDnCount + 1) minus the entries left. With 5 files, the first
                // call gives 1, and after one normal file is removed it gives 2. A diff entry is
                // removed only after its patch succeeds, so it reports the same value twice.
                if(m_bScreen == true)
                {
                    BaseActivity act = CcuProgressDlg.getTopMostBaseActivity();
                    if(act != null)
                        CcuProgressDlg.incProgressDlg(act, (m_nDnCount + 1) - m_serverFileList.size());
                }

                SendEventToLuaEngine(GlobalDefine.PROGRESS_CODE.MAIN_CODE_DOWNLOAD_FILES, (m_nDnCount + 1) - m_serverFileList.size());

                // patchStep 2 : 패치 완료, 다음 파일로 진행
                if(m_currentFileInfo != null && m_currentFileInfo.patchStep == 2)
                {
                    if(m_serverFileList != null && m_serverFileList.size() > 0)
                        m_serverFileList.remove(0);
                }

                if(m_serverFileList.size() > 0)
                {
                    m_currentFileInfo = m_serverFileList.get(0);
                    m_showMsgCount += m_currentFileInfo.GetFileSize();

                    // patchCheck is recomputed from patchStep alone: -1 selects the diff path, and
                    // any other value the full ".bz2" path. A failed patch (step 1) is therefore
                    // fetched again as a compressed full copy.
                    m_currentFileInfo.patchCheck = m_currentFileInfo.patchStep == -1 ? true : false;
                    if(!m_currentFileInfo.patchCheck)
                    {
                        // 일반 다운로드 파일만 server list에서 가장 첫번째 정보 삭제
                        m_serverFileList.remove(0);

                        if(GlobalDefine.TEST_MODE || GlobalDefine.PRODUCT_MODE_AND_DNDEV) 
                        {
                            // The file name is fileName.fileHashKey.bz2 in the "/dxtemp/dxf/"
                            // folder, which is where the handler later looks for it to decompress.
                            m_connecter.AddDownloadInfo(SERVER_DATA_URL_DEV + m_currentFileInfo.fileName + "/", Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/dxf/",
                                    m_currentFileInfo.fileName + "." + m_currentFileInfo.fileHashKey + ".bz2", m_currentFileInfo.localTempPath, false, false, 1);
                        }
                        else
                        {
                            switch(MDDownloader.m_nConnectServer)
                            {
                                case 1:
                                {
                                    if(m_server1 != null)
                                        m_server1.AddDownloadInfo(SERVER_DATA_URL1 + m_currentFileInfo.fileName + "/", Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/dxf/",
                                                                m_currentFileInfo.fileName + "." + m_currentFileInfo.fileHashKey + ".bz2", m_currentFileInfo.localTempPath, false, false, 1);
                                }
                                break;
                                case 2:
                                {
                                    if(m_server2 != null)
                                        m_server2.AddDownloadInfo(SERVER_DATA_URL2 + m_currentFileInfo.fileName + "/", Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/dxf/",
                                                                m_currentFileInfo.fileName + "." + m_currentFileInfo.fileHashKey + ".bz2", m_currentFileInfo.localTempPath, false, false, 2);
                                }
                                break;
                                case 3:
                                default:
                                {
                                    if(m_server3 != null)
                                        m_server3.AddDownloadInfo(SERVER_DATA_URL3 + m_currentFileInfo.fileName + "/", Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/dxf/",
                                                                m_currentFileInfo.fileName + "." + m_currentFileInfo.fileHashKey + ".bz2", m_currentFileInfo.localTempPath, false ,false, 3);
                                }
                            }
                        }
                    }
                    else // 패치작업 파일 다운로드
                    {
                        // Step 0 marks the diff as requested. The handler sets step 2 on a
                        // successful patch, or step 1 on a failed patch or code 101.
                        m_currentFileInfo.patchStep =  0;
                        // DIFF 파일(.dif) 다운로드
                        if(GlobalDefine.TEST_MODE || GlobalDefine.PRODUCT_MODE_AND_DNDEV)
                        {
                        	// The diff name joins the server hash and the local hash, so each diff
                        	// file applies to one specific local version.
                        	m_connecter.AddDownloadInfo(SERVER_DATA_URL_DEV + m_currentFileInfo.fileName + "/", Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/dxf/",
                                                             m_currentFileInfo.fileName + "." + m_currentFileInfo.fileHashKey + "." + m_currentFileInfo.localHashKey + ".dif", m_currentFileInfo.localTempPath, true, false, 1);
                        }
                        else
                        {
                            switch(MDDownloader.m_nConnectServer)
                            {
                                case 1:
                                {
                                    if(m_server1 != null)
                                        m_server1.AddDownloadInfo(SERVER_DATA_URL1 + m_currentFileInfo.fileName + "/", Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/dxf/",
                                                                m_currentFileInfo.fileName + "." + m_currentFileInfo.fileHashKey + "." + m_currentFileInfo.localHashKey + ".dif", m_currentFileInfo.localTempPath, true, false, 1);
                                }
                                break;
                                case 2:
                                {
                                    if(m_server2 != null)
                                        m_server2.AddDownloadInfo(SERVER_DATA_URL2 + m_currentFileInfo.fileName + "/", Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/dxf/",
                                                                m_currentFileInfo.fileName + "." + m_currentFileInfo.fileHashKey + "." + m_currentFileInfo.localHashKey + ".dif", m_currentFileInfo.localTempPath, true, false, 2);
                                }
                                break;
                                case 3:
                                default:
                                {
                                    if(m_server3 != null)
                                        m_server3.AddDownloadInfo(SERVER_DATA_URL3 + m_currentFileInfo.fileName + "/", Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/dxf/",
                                                                m_currentFileInfo.fileName + "." + m_currentFileInfo.fileHashKey + "." + m_currentFileInfo.localHashKey + ".dif", m_currentFileInfo.localTempPath, true, false, 3);
                                }
                            }
                        }
                    }
                }
                else
                {
                    // An empty list means every file is done, and completion runs in this same
                    // call.
                    m_currentPhase = DownloadProcess.DOWNLOAD_COMPLETE;
                    DoNextProcess();
                }
            }
            return;
      
            case DOWNLOAD_COMPLETE:
            {
                // moveFiles has to succeed before ClearResources, because the ".org" copies live
                // in the temp folder that ClearResources deletes.
                if(this.moveFiles()) // 원본데이터 원위치 시키기
                {
                	/*
                	 * 서버에서 받아온 데이터를 덮어쓰기 성공
                	*/
                	
                    this.saveServer(m_nConnectServer);
                	LogLanrilix.d("CONNECT", "COMPLETE");
                    m_nReTryCount = DN_RETRY_COUNT;
                    if(0 < m_lVerNo)
                        setTaskNo(m_lVerNo);
                    
                    ClearResources(true);
                    
                    if(m_downloadMode == DOWNLOAD_MODE_FULL)
                    {                                                  
                        SendEventToLuaEngine(GlobalDefine.PROGRESS_CODE.MAIN_CODE_FULL_DOWNLOAD_FINISHED, GlobalDefine.PROGRESS_CODE.SUB_CODE_DOWNLOAD_FINISHED_SUCESS.GetCode());
                    }
                    else if(m_downloadMode == DOWNLOAD_MODE_DIFF) 
                    {
                        // In DIFF mode the event's value is the number of files that differ from
                        // the server, not a status code.
                        int nFileCount = 0;
                        if(m_serverFileList != null)
                            nFileCount = m_serverFileList.size();
                        SendEventToLuaEngine(GlobalDefine.PROGRESS_CODE.MAIN_CODE_DIFF_DOWNLOAD_FINISHED, nFileCount);
                    }                    

                    // The progress dialog was shown only when m_nDnCount > 0 in screen mode, so
                    // only that case closes it. The connection close is posted 100 ms later on the
                    // main looper.
                    if (m_nDnCount > 0 && m_bScreen == true)
                    {
                        BaseActivity act = CcuProgressDlg.getTopMostBaseActivity();
                        if (act != null)
                            CcuProgressDlg.closeProgressDlg(act);

                        LoadingDlg.GetInstance().CloseDlg(ObserverManager.getObserverRoot());

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                        DXFrameController.closeConnection();
                            }}, 100);
                    }
                    else
                    {
                        // When screen mode had nothing to download and the root observer is not
                        // the main one, the active script activity is sent "OnResume".
                        if (m_bScreen == true && ObserverManager.getObserverMain() != null)
                        {
                            if(ObserverManager.getObserverRoot() != ObserverManager.getObserverMain())
                                DXScriptActivity.ACTIVE_ACTIVITY.SendCurrentStatus("OnResume", 0);
                        }
                    }

                    if (m_bScreen == false)
                        LoadingDlg.GetInstance().CloseDlg(ObserverManager.getObserverRoot());
                    m_bDownloading = false;
            }
            else
            {
               DoErrorProcess();
		    }
	        return;
        	}
        }
    }
    
    /**
     * Copies each ".org" temp file over its final path using FileChannel.transferTo. The first
     * missing file or I/O error returns false, and completion turns that into DoErrorProcess. An
     * empty list returns true.
     */
    private boolean moveFiles()
    {
        int nMoveCount = m_moveFileList.size();
        for(int i = 0;i < nMoveCount;i++)
        {
            MDDownloadFileInfo moveFile = m_moveFileList.get(i); 
            try
            {
               FileInputStream fis  = new FileInputStream(moveFile.localTempPath);
               FileOutputStream fos = new FileOutputStream(moveFile.localFullPath);
               
               FileChannel fcin  = fis.getChannel();
               FileChannel fcout = fos.getChannel();
               
               try
               {
                   fcin.transferTo(0, fcin.size(), fcout);  

                   fis.close();
                   fos.close();
               }
               catch(IOException e)
               {
                   e.printStackTrace();
                   return false;
               } 
            }
            catch(FileNotFoundException e)
	        {
	            e.printStackTrace();
	            return false;
	        }
        }
        
        return true;
    }
    
    /**
     * For each server entry, dxf.getFileCheckKey(localFullPath, serverHash) returns a boolean for
     * the local copy. pop(2) removes both the result and the dxf table.
     */
    protected void RemoveSameFileListAtServerFiles()
    {  
        for(int i = 0; i < m_serverFileList.size();i++)
        {
            MDDownloadFileInfo serverFile = m_serverFileList.get(i); 
            MDDownloadFileInfo localFile  = m_localFileList.get(serverFile.fileName);
            
            m_linkedEngine.getGlobal("dxf");  
            m_linkedEngine.getField(-1, "getFileCheckKey");
            m_linkedEngine.pushString(serverFile.localFullPath);
            m_linkedEngine.pushString(serverFile.fileHashKey);
            m_linkedEngine.DbgCall(2, 1);
            
            // 파일해시 체크 결과
            boolean bResult = m_linkedEngine.toBoolean(-1);
            m_linkedEngine.pop(2);

            // Removing at i shifts the next entry into slot i, so i-- makes the loop examine it.
            // Entries without a local file of the same name stay as full downloads.
            if(localFile != null && bResult == true) // name, key 모두 재 다운로드 필요 없는 경우
            {
                m_serverFileList.remove(i);
                i--;
            }
            else if(localFile != null && bResult == false)
            {
                // A mismatched local file keeps its local hash so the diff file name can be built
                // later. DOWNLOAD_DATA_FILES decides the path from patchStep, not from this flag.
                serverFile.patchCheck = true; 
                serverFile.localHashKey  = localFile.localHashKey;
                m_serverFileList.set(i, serverFile);
            }
        }
        Log.e("", "서버와 키가 상이한 파일 목록 :" + m_serverFileList.size());
    }
    
    /**
     * Rebuilds the local map by walking the installed-file folder, replacing any earlier scan.
     */
    protected void MakeLocalFileList()
    {
        if(m_localFileList == null)
            m_localFileList = new HashMap<String, MDDownloadFileInfo>();
            
        m_localFileList.clear(); //기존 리스트 제거
        String strParsePath = MDDownloadFileInfo.GetParsedFilePath("" ,"");             
        AddChildFileListToRawList(strParsePath);
    }
    
    /**
     * Recurses into subfolders. Each file's key comes from dxf.getFileKey(path), and pop(2)
     * removes both the string and the dxf table. A path that is not a directory, or is empty, adds
     * nothing.
     */
    private void AddChildFileListToRawList(String strParentPath)
    {
        File file = new File(strParentPath);
        if(!file.isDirectory())
            return;
        
        File childFiles[] = file.listFiles();
        if(childFiles == null || childFiles.length == 0)
            return;
        
        for(int i=0;i<childFiles.length;i++)
        { 
            File childFile = childFiles[i];
            
            if(childFile.isDirectory())
            {
                AddChildFileListToRawList(childFile.getAbsolutePath());
            }
            else 
            {
                MDDownloadFileInfo localFile = MDDownloadFileInfo.GetFileInfoByFileObject(m_linkedEngine,childFile);  

                m_linkedEngine.getGlobal("dxf");  
                m_linkedEngine.getField(-1, "getFileKey");
                m_linkedEngine.pushString(localFile.localFullPath);
                m_linkedEngine.DbgCall(1, 1);
                localFile.localHashKey = m_linkedEngine.toString(-1);
                m_linkedEngine.pop(2);
                
                m_localFileList.put(localFile.fileName, localFile);
            }
        }  
    }
    
    /**
     * StringTokenizer skips empty tokens, so blank lines never appear. Lines starting with "//" or
     * without a comma are skipped and do not count toward m_rawFileNum.
     */
    protected void MakeFileList(String content)
    {
        String strToken = "\n";
        StringTokenizer st = new StringTokenizer(content, strToken);  
        
        if(m_serverFileList == null)
            m_serverFileList = new ArrayList<MDDownloadFileInfo>();
        
        m_serverFileList.clear(); //기존 리스트 제거
        m_rawFileNum = 0;
        
        while(st.hasMoreElements())
        {
            String line = st.nextToken();
            if(line == null || line.startsWith("//"))  // 주석제거
                continue;   
            
            if(!line.contains(","))
                continue;
            
            MDDownloadFileInfo dnFile = ParseDownloadInfoString(line);            
            m_serverFileList.add(dnFile);
            m_rawFileNum++;
        }
    }
    
    /**
     * Consecutive commas count as one delimiter, so an empty field shifts every later column left
     * by one. Tokens after the sixth are ignored, so with a trailing comma as in the sample,
     * anything after it is dropped.
     */
    protected MDDownloadFileInfo ParseDownloadInfoString(String content)
    {
        //master_e.dat 예시 : r,scr,region/kse/dxsise.lua,kse,ffc032af3767a66884685da9bcb6921b8363206b,2218,
        MDDownloadFileInfo newFile = new MDDownloadFileInfo();

        int nCurrentFile = 0;
        
        String strToken = ",";
        StringTokenizer st = new StringTokenizer(content, strToken); 

        while(st.hasMoreElements())
        {
            String data = st.nextToken();

            switch(nCurrentFile)
            {
                case INDEX_FILE_TYPE:
                    newFile.dataType1 = data;
                    break;
                case INDEX_DATA_TYPE:
                    newFile.dataType2 = data;
                    break;
                case INDEX_FILE_NAME:
                    newFile.fileName = data;
                    break;
                case INDEX_FOLDER_PATH:
                    newFile.dirName = data;
                    break;
                case INDEX_KEY:
                    newFile.fileHashKey = data;
                    break;
                case INDEX_SIZE:
                    newFile.fileSize = data;
                    break;
            }
            
            nCurrentFile++;
        }

        // The temp and diff paths are built the same way from folder and name. The full path
        // points into the installed-file tree that MakeLocalFileList scans.
        newFile.localTempPath = MDDownloadFileInfo.GetTempFilePath(newFile.dirName, newFile.fileName);
        newFile.localDiffPath = MDDownloadFileInfo.GetTempFilePath(newFile.dirName, newFile.fileName);
        newFile.localFullPath = MDDownloadFileInfo.GetParsedFilePath(newFile.dirName, newFile.fileName);
        return newFile;
    }
    
    /**
     * Returns null for a missing file or on any exception. Otherwise it reads once into a buffer
     * sized from File.length().
     */
    protected byte[] ReadFileToBytes(File readFile)
    {
        if(readFile == null || !readFile.exists())
            return null;
        
        byte[] bdata = null;
        byte[] data  = null;
        FileInputStream in = null;
         
        try
        {
            in = new FileInputStream(readFile);
            data = new byte[(int) readFile.length()];
            in.read(data);
            in.close();
            bdata = data;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        
        return bdata;  
    }
    
    /**
     * Calls dxf.readMACDecodingData(path) and returns its string result. Resetting the top to the
     * saved value removes the result and the dxf table in one step.
     */
    protected String ReadEncyptFileToString(String readFilePath)
    {  
        int nTop = m_linkedEngine.getTop();
        
        m_linkedEngine.getGlobal("dxf");
        m_linkedEngine.getField(-1, "readMACDecodingData");
        m_linkedEngine.pushString(readFilePath);         //path
        m_linkedEngine.DbgCall(1, 1);
        
        String bResult = m_linkedEngine.toString(-1);
        m_linkedEngine.setTop(nTop);
        
        return bResult;    
    }
    
    /**
     * ClearResources runs first, so the threads are stopped and temp files deleted before a
     * full-mode error triggers a restart in SendEventToLuaEngine. In full mode the busy flag is
     * cleared inside SendEventToLuaEngine instead.
     */
    public void DoErrorProcess()
    {
        ShowMessageDlg("[Update Error]" + m_currentPhase + "Step Failed.");
        ClearResources(false);
        if(m_downloadMode == DOWNLOAD_MODE_FULL)
        {
            SendEventToLuaEngine(GlobalDefine.PROGRESS_CODE.MAIN_CODE_FULL_DOWNLOAD_ERROR, m_errorCode);
        }
        else if(m_downloadMode == DOWNLOAD_MODE_DIFF) 
        {
            m_bDownloading = false;
            SendEventToLuaEngine(GlobalDefine.PROGRESS_CODE.MAIN_CODE_DIFF_DOWNLOAD_ERROR, m_errorCode);
        }
    }
    
    /**
     * True once any retry has been consumed, meaning at least one full-download error has occurred
     * since the last success.
     */
    public boolean isExit()
    {
        if(m_nReTryCount != DN_RETRY_COUNT)
            return true;

        return false;
    }
    
    /**
     * listFiles returns null for a missing path or a non-directory, in which case nothing,
     * including the path itself, is deleted. Otherwise files go first, then the emptied folders,
     * bottom-up.
     */
    protected void DeleteDir(String dirPath)
    {
        File dir = new File(dirPath);
        
        File[] listFile = dir.listFiles();

        if(listFile == null)
            return ;
        
        for(int i = 0; i < listFile.length; i++)
        {
            File subFile = listFile[i];
          
            if(subFile.isDirectory())
            {
                DeleteDir(subFile.getAbsolutePath());
            }
            else
            {
                subFile.delete();
            }   
        }
        
        dir.delete();
    }
    
    /**
     * Interrupts each live downloader and sleeps 500 ms after each one on the calling thread,
     * which can take up to 2 s with all four. It then deletes the temp folder.
     */
    protected void ClearResources(boolean success)
    {
        if(m_connecter != null)
        {
            m_connecter.interrupt();
            try 
            {
                Thread.sleep(500);
            }
            catch (InterruptedException e) 
            {
                e.printStackTrace();
            }
            
            m_connecter = null;          
        }
        
        if(m_server1 != null)
        {
            m_server1.interrupt();
            try 
            {
                Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            
       	 m_server1 = null;  
        }
        
        if(m_server2 != null)
        {
            m_server2.interrupt();
            try 
            {
                Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            	 m_server2 = null; 
        }
        
        if(m_server3 != null)
        {
        	m_server3.interrupt();
            try 
            {
                Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            m_server3 = null; 
        }

        DeleteDir(MDDownloadFileInfo.GetTempFilePath("", ""));   
    }

    protected void SendEventToLuaEngine(GlobalDefine.PROGRESS_CODE aCode, int aFlag)
    {
        // A full-mode error clears the busy flag, resets the saved server to 4 so the next run
        // probes again, and spends one retry. The restart is always a full download.
        if(GlobalDefine.PROGRESS_CODE.MAIN_CODE_FULL_DOWNLOAD_ERROR == aCode)
        {
            m_bDownloading = false;
            saveServer(4);
            m_nReTryCount--;
            if(m_nReTryCount > 0)
            {
                ShowMessageDlg("Download Failed(Retry Download)");
                // In screen mode the restart passes a null callback. Otherwise the main activity
                // is cast to DOWNLOAD_CHECK and becomes the callback.
                if(m_bScreen == true)
                    StartDownloadProcess(null, MDDownloader.DOWNLOAD_MODE_FULL, true);
                else
                {
                    BaseActivity act = ObserverManager.getObserverMain();
                    if(act != null)
                        StartDownloadProcess((DOWNLOAD_CHECK)act, MDDownloader.DOWNLOAD_MODE_FULL, false);
                }
            }
            else // 재시도 횟수를 모두 소진한 경우의 처리
            {
                // With m_errorCode 3, for example, the message ends in "[003]".
                String message = String.format("No Internet Connection. Please check your internet and try again. [%03d]", m_errorCode);
                BaseActivity act = CcuProgressDlg.getTopMostBaseActivity();
                if (act != null)
                {
                    if(GlobalDefine.TEST_MODE || GlobalDefine.PRODUCT_MODE_AND_DNDEV)
                    {
                        CcuProgressDlg.failProgressRetryDlg(act, message, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Clicking retry restores the full retry budget before restarting,
                                // and then closes the progress dialog.
                                m_bDownloading = false;
                                saveServer(4);
                                m_nReTryCount = DN_RETRY_COUNT;
                                ShowMessageDlg("Retry Download");
                                if (m_bScreen == true)
                                    StartDownloadProcess(null, MDDownloader.DOWNLOAD_MODE_FULL, true);
                                else {
                                    BaseActivity act = ObserverManager.getObserverMain();
                                    if (act != null)
                                        StartDownloadProcess((DOWNLOAD_CHECK) act, MDDownloader.DOWNLOAD_MODE_FULL, false);
                                }

                                BaseActivity act = CcuProgressDlg.getTopMostBaseActivity();
                                if (act != null)
                                    CcuProgressDlg.closeProgressDlg(act);
                            }
                        });
                    }
                    else
                    {
                        CcuProgressDlg.failProgressRetryDlg(act, message, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                m_bDownloading = false;
                                saveServer(4);
                                m_nReTryCount = DN_RETRY_COUNT;
                                ShowMessageDlg("Retry Download");
                                if(m_bScreen == true)
                                    StartDownloadProcess(null, MDDownloader.DOWNLOAD_MODE_FULL, true);
                                else
                                {
                                    BaseActivity act = ObserverManager.getObserverMain();
                                    if(act != null)
                                        StartDownloadProcess((DOWNLOAD_CHECK)act, MDDownloader.DOWNLOAD_MODE_FULL, false);
                                }

                                BaseActivity act = CcuProgressDlg.getTopMostBaseActivity();
                                if(act != null)
                                    CcuProgressDlg.closeProgressDlg(act);
                            }
                        });
                    }
                }
            }
        }

        // This reads the callback after any restart above, so it is whatever StartDownloadProcess
        // assigned during that restart.
        if(m_downloadCallBack != null)
            m_downloadCallBack.DOWNLOAD_STATUS(aCode, aFlag);
    }

    /**
     * Counts code-4 skip messages from probed servers. It is reset only when it reaches 3.
     */
    int nSkipCnt             = 0;

    /**
     * Result codes from the downloader threads: 100 is success, 4 means a probed server was
     * skipped, 101 in the data phase marks a failed diff, and any other code is an error. The
     * handler reads the code against the phase that was active when the request was queued.
     */
    public class DownloadHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Skips do not touch the phase. Only when all three probed servers have sent code 4 is
            // it treated as an error with code 3.
            if(msg.what == 4)
            {
            	LogLanrilix.d("CONNECT", "SKIP_SERVER");
            	nSkipCnt++;
            	
                // 세개의 서버 모두 연결에 실패하면 에러를 발생
            	if(nSkipCnt == 3)
            	{
            		m_errorCode = 3;
            		DoErrorProcess();
            		nSkipCnt = 0;
            	}
                
                return;
            }
            // Any code other than 100, including 101, is recorded as the error code and resets the
            // saved server to 4 before the phase switch runs.
            if(msg.what != 100)
            {
                m_errorCode = msg.what;
                LogLanrilix.d("CONNECT", String.format("ServerError(%d)", m_errorCode));
                saveServer(4);
            }

            switch(m_currentPhase)
            {
                case DOWNLOAD_VERSION_FILE: //http version file download
                {
                    if(msg.what == 100)
                    {
                        Log.w("", "DownloadHandler 메시지를 전달받았습니다. DOWNLOAD_VERSION_FILE 성공");
                        m_currentPhase = DownloadProcess.PARSE_VERSION_FILE;
                        DoNextProcess();
                    }
                    else
                    {
                        DoErrorProcess();
                    }
                }
                break;
        
                case PARSE_VERSION_FILE:  //datFile read
                {
                    if(msg.what == 100)
                    {
                        Log.w("", "DownloadHandler 메시지를 전달받았습니다. PARSE_VERSION_FILE 성공");
                        m_currentPhase = DownloadProcess.DOWNLOAD_MASTER_FILE;
                        DoNextProcess();
                    }
                    else
                    {
                        DoErrorProcess();
                    }
                }
                break;
        
                case DOWNLOAD_MASTER_FILE: //http master file download
                {
                    if(msg.what == 100)
                    {
                        Log.w("", "DownloadHandler 메시지를 전달받았습니다. DOWNLOAD_MASTER_FILE 성공");
                        m_currentPhase = DownloadProcess.PARSE_MASTER_FILE;
                        DoNextProcess();
                    }
                    else
                    {
                        DoErrorProcess();
                    }
                }
                break;
              
                case PARSE_MASTER_FILE: // datFile read
                {
                    if(msg.what == 100)
                    {
                        Log.w("", "DownloadHandler 메시지를 전달받았습니다. PARSE_MASTER_FILE 성공");
                        m_currentPhase = DownloadProcess.DOWNLOAD_DATA_FILES;
                        m_showMsgCount =0;
                        
                        DoNextProcess();
                    }
                    else
                    {
                        DoErrorProcess();
                    }
                }
                break;
      
                case DOWNLOAD_DATA_FILES: // 다운로드 완료 후 압축해제 또는 패치 적용
                {
                    if(msg.what == 100)
                    {
                        // Creates the parent folder of the final path, so the later copy in
                        // moveFiles can create the file there.
                        File parentDir = new File(m_currentFileInfo.localFullPath.substring(0,m_currentFileInfo.localFullPath.lastIndexOf("/"))); // 압축 해제 할 폴더 유무 체크
                        if(!parentDir.isDirectory() || !parentDir.exists())
                            parentDir.mkdirs();

                        boolean bResult = true; // true:성공, false:실패
                        MDDownloadFileInfo pastRecord = new MDDownloadFileInfo();
                        // bsPatch(localFullPath, orgPath, difPath) writes the patched file to the
                        // ".org" temp path. A success queues it for copying and sets step 2, and a
                        // failure sets step 1 so the file is fetched again in full.
                        if(m_currentFileInfo.patchCheck) // 패치일 경우의 패치 데이터 처리
                        {
				            pastRecord.localFullPath = m_currentFileInfo.localFullPath;
                            pastRecord.localTempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/dxf/" + m_currentFileInfo.fileName + "." + m_currentFileInfo.fileHashKey + ".org"; // 패치된 데이터의 임시 저장소
                            int nTop = m_linkedEngine.getTop();
                            
                            m_linkedEngine.getGlobal("dxf");
                            m_linkedEngine.getField(-1, "bsPatch");
                            m_linkedEngine.pushString(m_currentFileInfo.localFullPath);
                            m_linkedEngine.pushString(pastRecord.localTempPath);  // 패치된 데이터 저장소(org)
                            m_linkedEngine.pushString(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/dxf/" + m_currentFileInfo.fileName + "." + m_currentFileInfo.fileHashKey + "." + m_currentFileInfo.localHashKey + ".dif"); // diff 파일 적용경로
                            m_linkedEngine.DbgCall(3, 1);  
                            
                            bResult = m_linkedEngine.toBoolean(-1);
                            m_linkedEngine.setTop(nTop);
                            if(!bResult)
                                m_currentFileInfo.patchStep = 1;
                            else
                            {
                                m_currentFileInfo.patchStep = 2;
                                m_moveFileList.add(pastRecord);
                            }
                        }
                        else
                        {
                        	// Decompresses fileName.fileHashKey.bz2 into the ".org" temp path. The
                        	// record is queued for copying before the result is checked.
                        	pastRecord.localFullPath = m_currentFileInfo.localFullPath;
                            pastRecord.localTempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/dxf/" + m_currentFileInfo.fileName + "." + m_currentFileInfo.fileHashKey + ".org";
                            
                            int nTop = m_linkedEngine.getTop();
                            
                            m_linkedEngine.getGlobal("dxf");
                            m_linkedEngine.getField(-1, "deCompressFile");
                            m_linkedEngine.pushString(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/dxf/" + m_currentFileInfo.fileName + "." + m_currentFileInfo.fileHashKey + ".bz2");      //.bz2
                            m_linkedEngine.pushString(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxtemp/dxf/" + m_currentFileInfo.fileName + "." + m_currentFileInfo.fileHashKey + ".org");      // 압축 해제할 경로
                            m_linkedEngine.DbgCall(2, 1);  

                            bResult = m_linkedEngine.toBoolean(-1);
                            m_linkedEngine.setTop(nTop);
                            
                            m_moveFileList.add(pastRecord);
                        }

                        // Patch failures continue to the next step because patchStep 1 triggers a
                        // full refetch. A failed decompression ends in DoErrorProcess.
                        if(bResult || m_currentFileInfo.patchCheck) // 받아온 데이터 처리 결과 체크
                            DoNextProcess();
                        else
                            DoErrorProcess();
                    }
                    else if(msg.what == 101)
                    {
                        // Code 101 is handled like a failed patch: the entry stays at the head and
                        // is fetched again as a full compressed copy.
                        m_currentFileInfo.patchStep =  1;
                        DoNextProcess();
                    }
                    else // 데이터 다운로드 중간 예외처리
                    {
                        DoErrorProcess();
                    }
                }
                break;
                default:
                break;
            }
            super.handleMessage(msg);
        }
    }

}
