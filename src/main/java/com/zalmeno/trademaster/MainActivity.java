package com.zalmeno.trademaster;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrilix.ccu.CcuAlertDlg;
import com.lanrilix.common.BaseActivity;
import com.lanrilix.dxnetengine.DXNetEngine;
import com.lanrilix.dxnetengine.DXNetTypes;
import com.lanrilix.dxplatform.DXFrameController;
import com.lanrilix.dxplatform.DXInstaller;
import com.lanrilix.dxplatform.DXScriptActivity;
import com.lanrilix.dxplatform.downloader.MDDownloader;
import com.lanrilix.gdata.GlobalDefine;
import com.lanrilix.gdata.GlobalDeviceData;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.infoway.server.DibServer;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LoadingDlg;
import com.lanrilix.util.LogLanrilix;

public class MainActivity extends BaseActivity  implements DXInstaller.INSTALL_CHECK, MDDownloader.DOWNLOAD_CHECK
{
	Handler mHandler;
	ProgressBar m_Statusbar;
	private TextView txtDown, txtVersion, txtCopyright;
    private int maxDnSize;
	protected MDDownloader m_downloader;
	
	public static boolean ACTIVITY_CREATED = false;
	boolean isInit = false;

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
		if(getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0 )
		{
			super.onSimpleCreate(savedInstanceState);
			finish();
			LogLanrilix.e("앱이 중복 실행되어 MainActivity를 바로 종료 합니다.");
			return;
		}

		ACTIVITY_CREATED = true;
    	
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        ObserverManager.setObserverMain(this);
        ObserverManager.setObserverRoot(this);
        
        maxDnSize = 100;
        
        DXNetEngine.SetLogging(DXNetTypes.LOG_FLAG.DXL_ALL);
        DibServer.GetInstance();
        
        setContentView(R.layout.activity_main);
        
        txtDown = (TextView) findViewById(R.id.txtdown);
        txtDown.setTypeface( GlobalStaticData.getInstance().getTypefaceLanrilix(this));
        
        txtCopyright = (TextView) findViewById(R.id.txtCopyright);
        txtCopyright.setTypeface( GlobalStaticData.getInstance().getTypefaceLanrilix(this));
        
        GlobalDeviceData.getInstance().setMainActivity(this);
        
        LoadingDlg.GetInstance();
        
        InitProgressBar();
        ShowVersion();
    }

	@Override
	public void onWindowFocusChanged (boolean hasFocus )
	{
		if( isInit == false && hasFocus == true)
		{
			isInit = true;

			mHandler = new Handler() {
		    	 
		        @Override
		        public void handleMessage(Message msg)
		        {
		            super.handleMessage(msg);
		            
		            if(GlobalDefine.DX_FROM_ASSET)
		            {
			            //패키지 해제 하기.
			            if(DXInstaller.GetInstance().HaveToScriptInstall())
			            {
			            	LogLanrilix.d("DX_LOG", "압축해제를 시작합니다.");
			            	DXInstaller.GetInstance().ScriptInstall(MainActivity.this);
			            }
			            else if(GlobalDefine.DX_DOWNLOAD)
			            {
				            DXFrameController.GetInstance();
			
				            m_downloader = MDDownloader.GetInstance();
				    		m_downloader.StartDownloadProcess(MainActivity.this, 0, false);
			            }
			            else
			            {
			    			RunScreen();
			            }
		            }
		            else
		            {
		            	RunScreen();
		            }
		        }
		    };
		   mHandler.sendMessageDelayed(Message.obtain(mHandler, 0), 0);
		}
		
		super.onWindowFocusChanged(hasFocus);
	}
	
    private void ShowVersion()
    {
    	txtVersion = (TextView) findViewById(R.id.txtversion);
    	txtVersion.setText("");
    }
    
    private void InitProgressBar()
    {
    	m_Statusbar = (ProgressBar)findViewById(R.id.progress_load);
    	m_Statusbar.setProgress(0);  
    	
    	maxDnSize = 0;
    }

    private void IncreaseProgress(){
    	m_Statusbar.incrementProgressBy(20);
    }
    
    private void EndProgressbar(){
    	m_Statusbar.setProgress(100);
    }
    
    public void SCRIPT_PROGRESS(int pos)
    {
    	if(pos == 0) //초기화 
    	{
    		m_Statusbar.setProgress(0);
    	}else if(pos == 99999) //완료
    	{
    		m_Statusbar.setProgress(100);
    	}
    	else
    	{	
	    	if(m_Statusbar.getProgress() == 100)
	    	{
	    		m_Statusbar.setProgress(0);
	    	}
	    	
	    	m_Statusbar.incrementProgressBy(20);
    	}
    }
    
    public void RunScreen()
    { 
    		startActivity(new Intent(this, DXScriptActivity.class));

          overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);

    }
    
    /**
     * CHECK HANDLER
     */
    
	@Override
	public void SCRIPT_INSTALL_FINISHED() 
	{
		DXFrameController.GetInstance();
		
        if(GlobalDefine.DX_DOWNLOAD)
        {
            m_downloader = MDDownloader.GetInstance();
    		m_downloader.StartDownloadProcess(this, 0, false);
        }
        else
        {
			RunScreen();
        }
	}

	@Override
	public void SCRIPT_INSTALL_ERROR(String erroMsg) 
	{
		RunScreen();
	}
    /**
     * CHECK DOWNLOAD HANDLER
     */
	@Override
	public void DOWNLOAD_STATUS(GlobalDefine.PROGRESS_CODE code, int nTotalFiles) 
	{
		if(GlobalDefine.PROGRESS_CODE.MAIN_CODE_DOWNLOAD_START == code)
		{
			maxDnSize = nTotalFiles;
			
			m_Statusbar.setProgress(0);
			m_Statusbar.setMax(nTotalFiles);
			
			if(maxDnSize > 0)
				txtDown.setText(String.format("Updating... (0/%d)", maxDnSize));
		}
		else if(GlobalDefine.PROGRESS_CODE.MAIN_CODE_DOWNLOAD_FILES == code)
		{
			m_Statusbar.setProgress(nTotalFiles);
			
			if(maxDnSize > 0)
				txtDown.setText(String.format("Updating... (%d/%d)", nTotalFiles, maxDnSize));
		}
		else if(GlobalDefine.PROGRESS_CODE.MAIN_CODE_FULL_DOWNLOAD_FINISHED == code)
		{
			m_Statusbar.setProgress(maxDnSize);

			DXFrameController.makePkgList();
			DXFrameController.preLoad(DXFrameController.GetInstance().getLuaState());
            
			if(maxDnSize > 0)
				txtDown.setText(String.format("Updated. (%d/%d)", maxDnSize, maxDnSize));
			
			//화면전환.
			RunScreen();
		}
	}

    private void showMsgPop(int kind/*1:실행종료*/, String strMsg)
    {
        final CcuAlertDlg alertDialog = new CcuAlertDlg(this);

        alertDialog.setTitle("Alert");
        alertDialog.setMessage(strMsg);
        alertDialog.setTextSize(14);
        alertDialog.setCancelable(false);

        if(kind == 1)
        {
            alertDialog.setPositiveButton("OK", new View.OnClickListener() {
                public void onClick(View v) {
                    alertDialog.dismiss();
                    moveTaskToBack(true);
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            alertDialog.show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {

        if( requestCode > 0 && permissions.length > 0 && grantResults.length > 0 ) {
            if( permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ) {
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        //패키지 해제 하기.
                        if(DXInstaller.GetInstance().HaveToScriptInstall())
                        {
                            LogLanrilix.d("DX_LOG", "압축해제를 시작합니다.");
                            DXInstaller.GetInstance().ScriptInstall(MainActivity.this);
                        }
                        else if(GlobalDefine.DX_DOWNLOAD)
                        {
                            DXFrameController.GetInstance();

                            m_downloader = MDDownloader.GetInstance();
                            m_downloader.StartDownloadProcess(MainActivity.this, 0, false);
                        }
                        else
                        {
                            RunScreen();
                        }
                    }
                    else {
                        showMsgPop(1, "To use this app, Please grant permission to write to external storage.");
                    }
            }
        }
    }
}
