/*
 * An Android activity that hosts a script-driven frame UI and forwards its lifecycle and input
 * events to a DXFrameManager as named status events. onCreate sends the user to MainActivity if
 * that activity has not been created yet. Otherwise it builds the content view, the DXLayout root
 * and the main frame. The main script starts only after the first window focus, through a posted
 * handler message that sizes the root, runs ScreenStart and sends OnResume and OnSize. The isInit,
 * preResume and bCreate flags order this start-up against onResume and configuration changes, and
 * the static ACTIVE_ACTIVITY exposes the live instance.
 */
package com.lanrilix.dxplatform;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.zalmeno.trademaster.MainActivity;
import com.zalmeno.trademaster.R;
import com.lanrilix.common.BaseActivity;
import com.lanrilix.dxnetengine.DXNetEngine;
import com.lanrilix.dxnetengine.DXNetTypes;
import com.lanrilix.dxnetengine.IDXNetStarter;
import com.lanrilix.dxplatform.control.DXLayout;
import com.lanrilix.dxplatform.control.DXOpenedSecureManager;
import com.lanrilix.dxplatform.downloader.MDDownloader;
import com.lanrilix.dxplatform.frame.DXDevice;
import com.lanrilix.dxplatform.frame.DXFrameManager;
import com.lanrilix.dxplatform.launch.DXScriptName;
import com.lanrilix.gdata.GlobalDefine;
import com.lanrilix.gdata.GlobalDeviceData;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;

public class DXScriptActivity extends BaseActivity
{
    protected DXLayout m_nativeRootLayout;    
    /**
     * Created once in PrepareAndroidScreen; a null value makes SendCurrentStatus drop events and
     * lets PrepareAndroidScreen build the screen again.
     */
    DXFrameManager m_frameManager;
    /**
     * Set in onCreate and cleared in finish, but only when a top frame existed at that point.
     */
    public static DXScriptActivity ACTIVE_ACTIVITY;
    
    public DXLayout GetRootLayout()
    {
        return m_nativeRootLayout;
    }
    
    public DXFrameManager GetFrameManager()
    {
        return m_frameManager;
    }
    
    /**
     * The raw root FrameLayout; dispatchTouchEvent uses its height to find the bottom gesture
     * strip.
     */
    private FrameLayout frameBaseLayout;
    /**
     * Becomes true on the first window focus; until then onResume and onPause forward nothing.
     */
    boolean isInit = false;
    /**
     * Records a resume that came before initialisation, so ScreenStart can start the download
     * process once.
     */
    boolean preResume = false;
    /**
     * Keeps onConfigurationChanged inactive until ScreenStart has started the main script.
     */
    boolean bCreate = false;
    
    protected MDDownloader m_downloader = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The early return skips all setup, so m_frameManager stays null and the finish override
        // does no frame cleanup.
        if(MainActivity.ACTIVITY_CREATED == false)
        {
            finish();
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);            
            return;
        }

        // requestWindowFeature has to come before setContentView, which PrepareAndroidScreen calls
        // below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);    
        LogLanrilix.d("DX_MAIN", "Activity: OnCreate");
        
        ACTIVE_ACTIVITY = this;
        
        // newPhoneScreen starts activities through this observer root.
        ObserverManager.setObserverRoot(this);

        // 세로 방향 고정
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        PrepareAndroidScreen();
                       
        if( GlobalDefine.DX_DOWNLOAD) 
        {
        	m_downloader = MDDownloader.GetInstance();        
        }
    }
    
    @Override
    public void onNewIntent(Intent intent)
    {
    	LogLanrilix.d("DX_MAIN", "Activity: OnNewIntent");
    }

    @Override
    public void onBackPressed()
    {
        LogLanrilix.d("DX_MAIN", "Activity: OnBack");           
        // super.onBackPressed is not called, so Back does not close the activity by default; the
        // frame manager receives "OnBack" instead.
        SendCurrentStatus("OnBack",0);
    }
    
    public void SendCurrentStatus(String arg1, int arg2)
    {
        if( m_frameManager != null )
            m_frameManager.SendActivityChangeEvent(arg1,arg2);
    }
    @Override
    protected void onStart()
    {
        IDXNetStarter dxNetStarter;
        // If no engine context is registered under this name, the foreground switch is skipped.
        DXNetTypes.DXNetEngineContext ctx = DXNetEngine.GetEngineContext("CYBOS_CTX");
        if( ctx != null )
        {
        	dxNetStarter = (IDXNetStarter)DXNetEngine.Engine().FindInterface(ctx, DXNetTypes.INTERFACE_ID.IID_IDXNetStarter);
            dxNetStarter.EnterForeGroundMode();
        }
        
        super.onStart();
        LogLanrilix.d("DX_MAIN", "Activity: OnStart");
    }

    @Override
    protected void onStop()
    {        
        // Background mode is entered only when the BaseActivity check CheckIsMyAppIsTop returns
        // null.
        if( CheckIsMyAppIsTop(this) == null )
        {
            IDXNetStarter dxNetStarter;
            DXNetTypes.DXNetEngineContext ctx = DXNetEngine.GetEngineContext("CYBOS_CTX");
            if( ctx != null )
            {
            	dxNetStarter = (IDXNetStarter)DXNetEngine.Engine().FindInterface(ctx, DXNetTypes.INTERFACE_ID.IID_IDXNetStarter);
                dxNetStarter.EnterBackGroundMode();
            }
        }
        super.onStop();
        LogLanrilix.d("DX_MAIN", "Activity: OnStop");
    }

    @Override
    protected void onResume()
    {
        stopService(new Intent( this, TopIconService.class ));
        
        super.onResume();
        
        // While a download is running, nothing is logged or forwarded, and no new download process
        // starts.
        if( MDDownloader.GetInstance().isDownloading() == true)
        	return;
        
        LogLanrilix.d("DX_MAIN", "Activity: OnResume");
        
        // After initialisation, download mode restarts the download process instead of sending
        // OnResume.
        if(isInit)
        {        
            if( GlobalDefine.DX_DOWNLOAD) 
            {      
            	if( m_downloader != null ) {     
            		m_downloader.StartDownloadProcess(null, 0, true);
            	}
            }
            else
            {
            	LogLanrilix.d("DX_MAIN", "Activity: Init OnResume");
                
                SendCurrentStatus("OnResume",0);
            }
        }
        else
        {
            // The focus handler sends OnResume itself, so only the pending download start needs
            // remembering here.
            preResume = true; 
        }
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // Uses the same download guard as onResume, so OnPause is not sent during downloads.
        if( MDDownloader.GetInstance().isDownloading() == true) 
        	return;        
        
        LogLanrilix.d("DX_MAIN", "Activity: OnPause");
        
        if(isInit)
        {
            SendCurrentStatus("OnPause",0);            
        } 
    }
    
    @Override
    protected void onDestroy()
    {
        System.gc();
        
        super.onDestroy();
        
        // Debug builds log the available system memory, which MemoryInfo reports in bytes.
        if(GlobalDefine.DEBUG_MODE)
        {
            ActivityManager actManager = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            actManager.getMemoryInfo(memInfo);             
            LogLanrilix.d("DX_MAIN", String.format("Activity: 메모리수거(gc) => %d",memInfo.availMem));
        }
    }
    
    @Override
    public void finish()
    {
        // Cleanup runs only when MainActivity exists and a top frame is present: it destroys the
        // top frame's script, stops all frames and clears the layout references. super.finish runs
        // in every case.
        if(MainActivity.ACTIVITY_CREATED)
        {            
            if( m_frameManager != null && m_frameManager.GetTopFrame() != null )
            {
                m_frameManager.GetTopFrame().DestroyScript();
                if( m_frameManager != null )
                    m_frameManager.StopAllFrames();
                m_nativeRootLayout = null;    
                frameBaseLayout = null;
                ACTIVE_ACTIVITY = null;
            }
        }
        super.finish();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);            
        // Only this request code is handled. bOk is true for RESULT_OK and false for any other
        // code, such as RESULT_CANCELED.
        if ( requestCode == 12312312 ) 
        {
            // Check which request we're responding to
            boolean bOk = ( resultCode == RESULT_OK );
            
            DXOpenedSecureManager.GetInstance().ProcessActivityResult(data, bOk);
        }        
    }

    
    /**
     * Mode 2 forces landscape and mode 1 forces portrait. Any other value follows the system
     * auto-rotate setting.
     */
    public void setRotate(int mode)
    {
        LogLanrilix.d("DX_MAIN", String.format("Activity: SetRotate %d",mode));
        if( mode == 2 )
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else if( mode == 1 )
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);            
        }
        else
        {
            // A setting of 0, which is also the default when it cannot be read, keeps portrait;
            // any other value lets the sensor choose.
            int rotation =
                    Settings.System.getInt(getContentResolver(),
                             Settings.System.ACCELEROMETER_ROTATION, 0);
            if( rotation == 0 )
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                LogLanrilix.d("DX_MAIN", String.format("Activity: 잠금상태 %d",rotation));
            }
            else 
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // Start-up runs once, on the first gain of focus. isInit is set before posting, so later
        // focus changes skip this block.
        if (!isInit && hasFocus)
        {
            //여기서 KickOff을 한다.
            isInit = true;
            
            // The handler belongs to the main thread's looper, so the start-up work runs on a
            // later loop pass instead of inside this callback.
            mHandler = new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    super.handleMessage(msg);
                    
                    // The root is sized before the script starts, and OnResume is sent before
                    // OnSize.
                    setPosition();
                    ScreenStart();
                    SendCurrentStatus("OnResume",0);
                    SendCurrentStatus("OnSize",0);                            

                }                
            };  
            mHandler.sendMessageDelayed(  Message.obtain( mHandler, 0), 0 );
        }  
        super.onWindowFocusChanged(hasFocus);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        if(bCreate == false) return;
        
        LogLanrilix.d("DX_MAIN", String.format("Activity: OnRotate %d",newConfig.orientation));
        // The root is resized to the device pixel size before OnRotate carries the Configuration
        // orientation value (1 portrait, 2 landscape).
        setPosition();
        if( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT )
        {
        }
        else if( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE )
        {

        }
        SendCurrentStatus("OnRotate",newConfig.orientation);
    }

    Handler mHandler;
    
    /**
     * Obtained on the first touch and reused for every later gesture.
     */
    VelocityTracker m_velocity;
    /**
     * Set once the current gesture has drifted sideways too far or has already opened the menu;
     * reset on ACTION_DOWN in the strip.
     */
    boolean m_bLaunchDirty = false;
    int m_firstDownPosX = 0;
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if( m_velocity == null)
            m_velocity = VelocityTracker.obtain();
        
        // Only the bottom 40 pixels are examined. With a height of 1920, y 1879 passes straight
        // through, while y 1880 and below reach the swipe logic.
        if( frameBaseLayout.getHeight() - 40 > (int)ev.getY()) 
            return super.dispatchTouchEvent(ev);
        
        if(ev.getAction() == MotionEvent.ACTION_MOVE)
        {
            if( !m_bLaunchDirty )
            {
                // A horizontal drift beyond the scaled 40 units from the down position
                // disqualifies the gesture from opening the menu.
                if( (int)Math.abs(ev.getX()-m_firstDownPosX) > GlobalDeviceData.getScaled2(40.0f) )
                    m_bLaunchDirty = true;
            }
            
            if( !m_bLaunchDirty )
            {
                m_velocity.addMovement(ev);
                // Units of 1000 give pixels per second, and negative Y is upward. An upward swipe
                // faster than 1000 px/s opens the menu.
                m_velocity.computeCurrentVelocity(1000);
                float velocity = m_velocity.getYVelocity();
                if( velocity < -1000 )
                {
                    m_bLaunchDirty = true;
                    DXFrameController.GetInstance().showMenu();
                    // Returning true consumes this move, so child views do not receive it.
                    return true;
                }
            }
        }
        // A touch-down in the strip starts a new gesture by clearing the tracker and recording its
        // x.
        if(ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            m_velocity.clear();
            m_bLaunchDirty = false;
            m_firstDownPosX = (int)ev.getX();
        }
        return super.dispatchTouchEvent(ev);
    }

    // "tel:" 로 시작하는 경우에만 전화 화면을 연다
    public void newPhoneScreen(final String _URL)
    {
        // _URL must be non-null; any value without the tel: prefix is ignored.
        if (_URL.startsWith("tel:"))
        {   
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_URL));
            ObserverManager.getObserverRoot().startActivity(intent);
        }
    }
    
    protected void setPosition()
    {
        if( m_nativeRootLayout == null)
            return;
        
        // Fills the device's full pixel size from the origin.
        m_nativeRootLayout.setPosition(0,0,DXDevice.GetDeviceWidthPixel(),DXDevice.GetDeviceHeightPixel());
    }
    
    protected void PrepareAndroidScreen()
    {
        // The null guard lets both onCreate and ScreenStart call this while the view is built
        // once; after removeResource it is built again.
        if( m_frameManager == null)
        {
            m_frameManager = new DXFrameManager(this);
          
            this.setContentView(R.layout.dx_view_frame);
            FrameLayout rootLayout = (FrameLayout) findViewById(R.id.rootLayout);
            frameBaseLayout = rootLayout;
            m_nativeRootLayout = new DXLayout();
            m_nativeRootLayout.SetRootView(rootLayout);
            // 메인 프레임을 기본 생성
            m_frameManager.StartFrame(DXScriptName.MAIN_SCRIPT);
            
        }     
    }

    /**
     * Called from the first-focus handler after setPosition.
     */
    protected void ScreenStart()
    {
        LogLanrilix.d("DX_MAIN", "Activity: OnCreate2");
        
        PrepareAndroidScreen();
        
        // The main frame was started in PrepareAndroidScreen, so the named main script is started
        // on top of it here.
        m_frameManager.StartMainScript("rscreen.rootBualuang.dxMain");
        bCreate = true;
        
        // 최초 한번만 호출
        if(preResume)
        {
            preResume = false;
            if(GlobalDefine.DX_DOWNLOAD) 
            {
            	if( MDDownloader.GetInstance().isDownloading() == true)    	
            		return;                
                if( m_downloader != null ) {
                    m_downloader.StartDownloadProcess(null, 0, true);
                }
            }
        }
        bCreate = true;
    }
    
    /**
     * After this, SendCurrentStatus does nothing and setPosition returns early until
     * PrepareAndroidScreen rebuilds the screen.
     */
    public void removeResource()
    {
        if( m_frameManager != null )
        {
            m_frameManager.GetTopFrame().DestroyScript();
            if( m_frameManager != null )
                m_frameManager.StopAllFrames();            
        }
        m_frameManager = null;
        m_nativeRootLayout = null;    
        frameBaseLayout = null;        
    }
    /**
     * Showing slides view vertically over 500 ms and fades the other two views from 0.4 to full
     * opacity. Hiding reverses both in 250 ms. Only the shared alpha animation has fillAfter, so
     * the fade keeps its end value while the slide does not.
     */
    public void showFooter(boolean bShow,View view,View opacityView,View overlapView ) {
        
        TranslateAnimation animation  = null;
        AlphaAnimation animAlpha = null;
        if( bShow == true ) 
        {
            animAlpha = new  AlphaAnimation(0.4f, 1f); 
            animAlpha.setDuration(500);
            // Both X arguments are getLeft, so the view moves only vertically.
            animation  = new TranslateAnimation(view.getLeft(), view.getLeft(), view.getHeight() ,view.getTop());
            animation.setDuration(500);// animation time
        }
        else 
        {
            animAlpha = new  AlphaAnimation(1f, 0.4f);             
            animAlpha.setDuration(250);                
            animation  = new TranslateAnimation(view.getLeft(), view.getLeft(), view.getTop(),view.getHeight()   );                
            animation.setDuration(250);
        }
        animAlpha.setFillAfter(true);
        view.startAnimation(animation);        
        opacityView.startAnimation(animAlpha);
        overlapView.startAnimation(animAlpha);
    }
}
