/*
 * Wraps an Android WebView as a script-driven control. newWebview builds it from a Lua definition
 * table, and BuildControlObject creates the view and installs the dialog, back-key and page
 * clients. OnScriptCall maps numeric function keys to navigation, content, cookie and settings
 * calls. Page events reach Lua only after AddEventCallback sets the matching flag and registers
 * the callback, and PushEventCallbackParamTable fills the table those callbacks receive. Cookie
 * objects are created lazily by initCookie, synced after each page finishes and cleared on
 * destroy. When PDF download is enabled, links containing ".pdf" are fetched on a background
 * thread and opened in an external viewer.
 */
package com.lanrilix.dxplatform.customcontrol;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.DXPlatformAdapter;
import com.lanrilix.dxplatform.DXScriptActivity;
import com.lanrilix.dxplatform.control.DXBase;
import com.lanrilix.dxplatform.control.DXExtendWebView;
import com.lanrilix.dxplatform.control.DXLayout;
import com.lanrilix.dxplatform.control.DXSpecTable;
import com.lanrilix.dxplatform.engine.DXEventManager;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DXWebview extends DXBase {
    /**
     * Both cookie fields stay null until initCookie runs, and until then every cookie method here
     * does nothing.
     */
    private CookieManager m_cookieManager			= null;
	private CookieSyncManager m_cookieSyncManager 	= null;
	/**
	 * Each flag is set by AddEventCallback and decides whether the matching WebViewClient callback
	 * sends an event to the script or falls back to the default behaviour.
	 */
	private boolean mb_bShouldOverCallBackReg		= false;
	private boolean mb_bPageStartCallBackReg		= false;
	private boolean mb_bPageFinishCallBackReg		= false;
	private boolean mb_bReceiveErrorCallBackReg		= false;

	/**
	 * Set through key 335. While true, PDF links are downloaded to storage instead of being
	 * navigated to.
	 */
	private boolean m_bPdfDownload = false;

	/**
	 * Reads the definition table at the top of the Lua stack and returns the number of Lua
	 * results: 0 when the table cannot be parsed, or 1 after pushing the new control with its
	 * runtime methods.
	 */
	public static int newWebview(LuaState L) {
		DXSpecTable pSpecTable = ParseControlDefineTable(L, -1);

		if (pSpecTable == null) {
			LogLanrilix.w(true, "[인자 속성이 올바르지 않습니다.] new WebView");
			return 0;
		}

		DXLayout pParentLayout = pSpecTable.pid;
		DXWebview pWebview = new DXWebview(pParentLayout);

		pWebview.InitWithSpecTable(pSpecTable, L);
		L.PushJavaObjectAndRuntimeMethods(pWebview, 18);
		return 1;
	}

	@Override
	protected void BuildControlObject() {
		// An existing view is reused, so calling this again only reapplies the clients and
		// settings.
		if(m_View == null){
			m_View = new DXExtendWebView(m_parentLayout.GetObject().getContext());
		}

		initWebView();
	}
	
	public DXWebview(DXLayout _parent) {
		super(_parent);
	}


	public void initWebView(){
		// JavaScript 대화상자 설정
		((WebView) m_View).setWebChromeClient(new WebChromeClient() {
			// Returning true marks the page dialog as handled. The page script stays paused until
			// result.confirm() or result.cancel() is called.
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				new AlertDialog.Builder(view.getContext())
						.setTitle("알림")
						.setMessage(message)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										result.confirm();
									}
								})
						.setCancelable(true)
						.create()
						.show();

				return true;
			};

			// OK maps to confirm and Cancel maps to cancel, so the page's confirm() receives true
			// or false.
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
				new AlertDialog.Builder(view.getContext())
						.setTitle("Ok")
						.setMessage(message)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										result.confirm();
									}
								})
						.setNegativeButton(android.R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										result.cancel();
									}
								}).create().show();
				return true;
			}
		}); 

		((WebView) m_View).setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts only on the release of Back when no history is left. It blanks the page and
				// hands Back to the root activity. In every other case it returns false so the key
				// is not consumed.
				if ((keyCode == KeyEvent.KEYCODE_BACK) && !canGoBack() && event.getAction() == KeyEvent.ACTION_UP) {
					if(ObserverManager.getObserverRoot() instanceof DXScriptActivity){
						loadUrl("");
						ObserverManager.getObserverRoot().onBackPressed();
						return true;
					}
				}
				return false;
			}
		});
		((WebView) m_View).getSettings().setJavaScriptEnabled(true);
		((WebView) m_View).getSettings().setLoadWithOverviewMode(true);
		((WebView) m_View).getSettings().setBuiltInZoomControls(true);
        ((WebView) m_View).getSettings().setDomStorageEnabled(true);
        ((WebView) m_View).setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		((WebView) m_View).setScrollbarFadingEnabled(true);

		// The page client is installed last, after all settings are applied.
		setWebViewClient();
	}

	/**
	 * Runs its body only once. It enables cookies, clears session cookies left from earlier use,
	 * then blocks the calling thread for 500 ms.
	 */
	public void initCookie(){
		if(m_cookieManager == null) {
			m_cookieSyncManager = CookieSyncManager.createInstance(m_View.getContext());
			m_cookieManager = CookieManager.getInstance();
			m_cookieManager.setAcceptCookie(true);
			removeSessionCookie();
			ThreadSleep();
		}
	}

	/**
	 * startSync, stopSync and sync do nothing before initCookie, and each one blocks for 500 ms
	 * after acting.
	 */
	public void startSync(){
	    if(m_cookieSyncManager != null) {
			m_cookieSyncManager.startSync();
			ThreadSleep();
		}
	}

	public void stopSync(){
	    if(m_cookieSyncManager != null) {
			m_cookieSyncManager.stopSync();
			ThreadSleep();
		}
	}

	public void sync(){
		if(m_cookieSyncManager != null) {
			m_cookieSyncManager.sync();
			ThreadSleep();
		}
	}

	public void removeAllCookie(){
		if(m_cookieManager != null) {
			m_cookieManager.removeAllCookie();
		}
	}

	public void removeSessionCookie(){
		if(m_cookieManager != null) {
			m_cookieManager.removeSessionCookie();
		}
	}

	/**
	 * Fixed 500 ms pause after cookie operations. An interruption is logged and otherwise ignored.
	 */
	private void ThreadSleep() {
		try {
			Thread.sleep(500);
		} catch (Exception e) {
			LogLanrilix.d("DXWebView", "thread Exception!");
		}
	}

	/**
	 * The first call initializes cookies, which also clears session cookies and sleeps. For
	 * example, key "sid" and value "42" store "sid=42" for the url.
	 */
	public void setCookie(String url, String key, String value){
		if(m_cookieManager == null) {
			initCookie();
		}

		if(m_cookieManager != null) {
			String sCookie = String.format("%s=%s", key, value);
			m_cookieManager.setCookie(url, sCookie);
		}
	}

	@Override
	public int OnScriptCall(int nParam, int nFuncKey) {

		switch (nFuncKey) {
			case 177: {
				// With more than two stack values, the top is the post data and the one below it
				// is the URL. Empty post data gives a plain load, and anything else is POSTed.
				// With fewer values, the top alone is the URL.
				if (L.getTop() > 2) {
					String sPostData = L.toString(-1);
					String sUrl = L.toString(-2);
					if(sPostData == null || sPostData.length() == 0)
						loadUrl(sUrl);
					else
						loadUrl(sUrl, sPostData);
				} else
					loadUrl(L.toString(-1));
				break;
			}
			case 178: {
				reload();
				break;
			}
			case 179: {
				String sUrl = getUrl();
				L.pushString(sUrl);
				return 1;
			}
			case 180: {
				stopLoading();
				break;
			}
			case 181: {
				goBack();
				break;
			}
			case 182: {
				goForward();
				break;
			}
			case 183: {
				boolean bCanGoBack = canGoBack();
				L.pushBoolean(bCanGoBack);
				return 1;
			}
			case 184: {
				boolean bCanGoFoward = canGoForward();
				L.pushBoolean(bCanGoFoward);
				return 1;
			}
			case 185: {
				String strJavascript = L.toString(-1);
				sendJavascript(strJavascript);
				break;
			}
			// Arguments are read from the top down: encoding, then mime type, then a third value
			// that is passed as WebView's data argument.
			case 290: {
				String sEncoding = L.toString(-1);
				String sMimetype = L.toString(-2);
				String sBaseUrl = L.toString(-3);
				loadData(sBaseUrl, sMimetype, sEncoding);
				break;
			}
			case 291: {
				String sBaseHtml = L.toString(-1);
				loadHTMLString(sBaseHtml);
				break;
			}
			case 356: {
				((WebView) m_View).clearHistory();
				break;
			}
			case 186: {
				String value = L.toString(-1);
				String key = L.toString(-2);
				String url = L.toString(-3);
				setCookie(url, key, value);
				break;
			}
			case 340: {
				stopSync();
				break;
			}
			case 76: {
				int nFontSize = (int) L.toNumber(-1);
				((WebView) m_View).getSettings().setDefaultFontSize(nFontSize);
				break;
			}
			case 326: {
				// The boolean switches wide-viewport layout on or off.
				boolean bFontSize = L.toBoolean(-1);
				((WebView) m_View).getSettings().setUseWideViewPort(bFontSize);
				break;
			}
			case 335: {
				m_bPdfDownload = L.toBoolean(-1);
				// falls through to start the cookie sync
			}
			case 339: {
				startSync();
				break;
			}
			default:
				return super.OnScriptCall(nParam, nFuncKey);
		}

		return 0;
	}

	public void setWebViewClient() {
		((WebView) m_View).setWebViewClient(new WebViewClient(){
			// The PDF branch is checked first, so it takes precedence over a registered 1400
			// callback. Returning true stops the WebView from loading the URL itself.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				if(m_bPdfDownload && (url.contains(".pdf") || url.contains(".PDF"))){
					if(url == null){
						return true;
					}

					DXPlatformAdapter.ShowWaitingDlg("PDF 파일을 다운로드 중입니다.");

					// When storage is mounted and the directory exists, the path is "<external
					// dir>/oversearesearch.pdf". Otherwise it falls back to "unmounted/" or, if
					// that directory is missing, to the bare relative name. Each download
					// overwrites the same file.
					String sdCard = "unmounted/";
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
						sdCard = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

					File sdCardDir = new File(sdCard);
					if (!sdCardDir.exists())
						sdCard = "";

					String outPdf = sdCard + "oversearesearch.pdf";
					File outFile = new File(outPdf);
					new Thread() {	// the download runs off the UI thread; the viewer opens on it
						public void run() {
							final boolean bDownloaded = downloadFile(url, outFile);
							// The result is handled on the UI thread. The waiting dialog is
							// cleared either way, and the viewer opens only after a successful
							// download.
							ObserverManager.getObserverRoot().runOnUiThread(new Runnable() {
								public void run() {
									if(bDownloaded){
										DXPlatformAdapter.ClearWaitingDlg();

										Intent intent = new Intent();
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.setAction(Intent.ACTION_VIEW);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.setDataAndType(Uri.fromFile(outFile), "application/pdf");
										ObserverManager.getObserverRoot().startActivity(intent);
									}
									else {
										DXPlatformAdapter.ClearWaitingDlg();
									}
								}
							});
						}
					}.start();
					return true;
				}

				// With a registered callback, the URL goes to the script and WebView navigation is
				// cancelled, so the script decides whether to load it.
				if(mb_bShouldOverCallBackReg && m_eventManager != null) {
					m_eventManager.SendEvent(1400, DXWebview.this, url);
					return true;
				}
				else
					return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Cookies are synced on every page finish, before the event is sent. This blocks
				// for 500 ms once cookies have been initialized.
				sync();

				// A registered callback replaces the default handling rather than running
				// alongside it.
				if(mb_bPageFinishCallBackReg && m_eventManager != null) {
					m_eventManager.SendEvent(1402, DXWebview.this, url);
					return;
				}
				else
					super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if(mb_bPageStartCallBackReg && m_eventManager != null) {
					m_eventManager.SendEvent(1401, DXWebview.this, url);
					return;
				}
				else
					super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if(mb_bReceiveErrorCallBackReg && m_eventManager != null) {
					m_eventManager.SendEvent(1403, DXWebview.this, errorCode, description, failingUrl);
					return;
				}
				else
					super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}

	/**
	 * Streams the response into the file in 1024-byte chunks. Any exception, including connection
	 * or file errors, returns false. Reaching the end of the stream returns true.
	 */
	private boolean downloadFile(String downloadUrl, File outputFileName) {


		try {
			FileOutputStream output = new FileOutputStream(outputFileName);

			URL url = new URL(downloadUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET"); //GET or POST 설정 적용
			conn.connect();

			InputStream is = conn.getInputStream();

			byte[] buffer = new byte[1024];
			int nRead;

			// read returns -1 at the end of the stream, which ends the loop.
			while ((nRead = is.read(buffer)) > 0) {
				output.write(buffer, 0, nRead);
			}

			output.close();
		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
		}

		return true;
	}

	public void loadUrl(String sUrl){
		((WebView) m_View).loadUrl(sUrl);
	}

	/**
	 * The post body is encoded with the platform default charset.
	 */
	public void loadUrl(String sUrl, String sPost){
		((WebView) m_View).postUrl(sUrl, sPost.getBytes());
	}

	public String getUrl(){
		return  ((WebView) m_View).getUrl();
	}

	public void loadData(String sBaseUrl, String sMimetype, String sEncoding){
		((WebView) m_View).loadData(sBaseUrl, sMimetype, sEncoding);
	}

	/**
	 * Loads the HTML with an empty base URL and UTF-8 encoding.
	 */
	public void loadHTMLString(String sBaseHtml) {
		//encoding:UTF-8
		((WebView) m_View).loadDataWithBaseURL("", sBaseHtml, "text/html", "UTF-8", null);
	}

	public void reload() {
		((WebView) m_View).reload();
	}

	public void stopLoading() {
		((WebView) m_View).stopLoading();
	}

	public void goBack() {
		((WebView) m_View).goBack();
	}

	public void goForward() {
		((WebView) m_View).goForward();
	}

	public boolean canGoBack() {
		return ((WebView) m_View).canGoBack();
	}

	public boolean canGoForward() {
	    return ((WebView) m_View).canGoForward();
	}

	/**
	 * The script text is passed to loadUrl, so it must be written as a "javascript:" URL to run.
	 */
	public void sendJavascript(String sJavascript){
		((WebView) m_View).loadUrl(sJavascript);
	}

	@Override
	public int AddEventCallback(int nKey, int nRef) {
		if(m_eventManager == null){
			m_eventManager = new DXEventManager(L);
		}

		switch(nKey){
			case 1400:{
				mb_bShouldOverCallBackReg = true;
				break;
			}
			case 1401:{
				mb_bPageStartCallBackReg = true;
				break;
			}
			case 1402:{
				mb_bPageFinishCallBackReg = true;
				break;
			}
			case 1403:{
				mb_bReceiveErrorCallBackReg = true;
				break;
			}
			default:
				return super.AddEventCallback(nKey, nRef);
		}
		m_eventManager.RegistEventCallback(nKey, nRef);

		return 0;
	}

	@Override
	public void PushEventCallbackParamTable(int nKey, Object... params) {
		String urlStr;

		switch(nKey){
			case 1400:{
				urlStr = (String)params[0];

				L.pushString(urlStr);
				L.setField(-2, "url");
				break;
			}
			case 1401:{
				urlStr = (String)params[0];
				L.pushString(urlStr);
				L.setField(-2, "url");
				break;
			}
			case 1402:{
				urlStr = (String)params[0];
				L.pushString(urlStr);
				L.setField(-2, "url");
				break;
			}
			case 1403:{
				int nCode = (Integer)params[0];
				L.pushNumber(nCode);
				L.setField(-2, "errorcode");

				String strDescription = (String)params[1];
				L.pushString(strDescription);
				L.setField(-2, "description");

				String failingUrl = (String)params[2];
				L.pushString(failingUrl);
				L.setField(-2, "url");

				break;
			}
			default:
				break;
		}
		super.PushEventCallbackParamTable(nKey, params);
	}

	@Override
	public void OnDestroy(){
		removeAllCookie();
		removeSessionCookie();
		super.OnDestroy();
	}
}
