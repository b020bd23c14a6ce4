/*
 * A dialog that shows a web help page for one item in a WebView, with a close button that
 * dismisses it. SetHelpInfo stores the link id, and show builds the page URL from that id and
 * loads it before the dialog appears. Links followed inside the page load in the same WebView.
 */
package com.lanrilix.mobilechart.setting;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.zalmeno.trademaster.R;
import com.lanrilix.gdata.GlobalStaticData;

public class ChartWebHelpDialog  extends Dialog
{
	/**
	 * Stays -1 until SetHelpInfo is called, so a dialog shown before that requests the page with
	 * -1 as its key.
	 */
	protected int m_linkID = -1;
	WebView m_webView;
	View m_close;
	
	public ChartWebHelpDialog(Context context)
	{
		super(context, R.style.Dialog);
		setContentView(R.layout.chart_web_help_dlg);
		
		RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.mainLayout);
		GlobalStaticData.getInstance().setGlobalFont(getContext(), layout);
		
		m_webView = (WebView) this.findViewById(R.id.webView);
		m_webView.setInitialScale(0);			// zoom to show entire page
		WebSettings ws = m_webView.getSettings();
		ws.setUseWideViewPort(true);			// enable html <viewport> tag
		ws.setLoadWithOverviewMode(true);		// use zoomed-out mode
		m_webView.setWebViewClient(new WebViewClient()
		{
	        // Loads the clicked URL in this same WebView and returns true, so the link is not
	        // handed to another app.
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url)
	        {
	            view.loadUrl(url);
	            return true; //Indicates WebView to NOT load the url;
	        }
	    });
		
		m_close = this.findViewById(R.id.btn_close);
		m_close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
	}
	
	public void show()
	{
		// Make sure that You are calling loadUrl() from UI Thread
		String url = "http://m.chart-help.example/E5/Service/Jipyo/Mobile_Jipyo.aspx?indkey=" + String.valueOf(m_linkID);
		m_webView.loadUrl(url);
		super.show();
	}
	
	/**
	 * Only linkID is stored; strID is not used.
	 */
	public void SetHelpInfo(String strID, int linkID)
	{
		m_linkID = linkID;
	}
}
