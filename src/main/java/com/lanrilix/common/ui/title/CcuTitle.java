/*
 * A custom title bar inflates a layout with left, center and right areas, wires click handlers to
 * the left and right areas, and listens to the center CcuTitleButton. Each tap is routed to an
 * optional CcuTitleListener. When no listener is set, the left tap falls back to the observer
 * root's onTitleBack for a MENU_NULL menu, and otherwise to ProcessButton(0). The center area's
 * background shows its pressed state through onMenuFeedState, which any left or right tap and any
 * popup dismissal reset.
 */
package com.lanrilix.common.ui.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmeno.trademaster.R;
import com.lanrilix.dxplatform.DXScriptActivity;
import com.lanrilix.gdata.MenuEnum;
import com.lanrilix.observer.ObserverManager;

public class CcuTitle extends RelativeLayout implements TitlePopupListener, CcuTitleButton.CcuTitleButtonListener
{

	private MenuEnum m_MenuNum;
	private RelativeLayout m_btnCenter;
	private RelativeLayout m_btnLeft;
	public RelativeLayout m_btnRight;
	private CcuTitleButton m_txtMenu;
	public TextView m_txtRight;
	private ImageView m_icoLeft;
	public ImageView m_icoRight;
	private View m_bottomLine;

	private int m_nType = 0;

	protected int m_favToOtherMenuID = -1;
	final int MENU_ID_FAV = 2;

	private CcuTitleListener m_Listener = null;
	/**
	 * Receives the three title taps; when set, it takes precedence over the observer-root fallback
	 * for the left button.
	 */
	public interface CcuTitleListener {
		public void onTitleBack();
		public void onTitleFuncBtn();
		public void onTitleRightBtn();
	}


	public CcuTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Layout editor previews skip inflation, so every view field stays null there and no
		// setter may be called.
		if (!isInEditMode()){
			initialize();
		}
	}

	private void initialize() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.ccu_title, this, true);

		m_btnLeft = (RelativeLayout) findViewById(R.id.title_left);
		m_icoLeft = (ImageView) findViewById(R.id.title_left_icon);
		m_btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLeftBtn();
			}
		});

		m_btnCenter = (RelativeLayout) findViewById(R.id.title_center);
		m_txtMenu = (CcuTitleButton) findViewById(R.id.title_menu_text);
		m_txtMenu.setListener(this);

		m_btnRight = (RelativeLayout) findViewById(R.id.title_right);
		m_txtRight = (TextView) findViewById(R.id.title_right_text);
		// Adds 1px of extra spacing and scales line height to 0.9, tightening multi-line right
		// labels.
		m_txtRight.setLineSpacing(1.0f, 0.9f);
		m_icoRight = (ImageView) findViewById(R.id.title_right_icon);
		m_btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightBtn();
			}
		});

		m_bottomLine = findViewById(R.id.bottomline);
	}

	@Override
	public void onDismiss() {
		onMenuFeedState(false);
	}

	public void setListener(CcuTitleListener listener){
		m_Listener = listener;
	}

	public void setMenu(MenuEnum menu, int nType) {
		m_MenuNum = menu;
		m_nType = nType;
	}

	public void setMenuTitle(String sTitle){
		// Null or empty titles are ignored, leaving the previous text in place.
		if (sTitle !=null && !sTitle.equals("") && sTitle.length() >0)
		{
			m_txtMenu.setText(sTitle);
		}
	}

	public void setTitle(String sTitle, String txtRight) {
		m_txtMenu.setText(sTitle);
		m_txtRight.setText(txtRight);
		// txtRight must be non-null; labels of four or more characters, e.g. "Edit", drop to size
		// 11, and a later shorter label keeps that size unless setRightTextSize is called.
		if (txtRight.length() >= 4)
			m_txtRight.setTextSize(11);
	}

	public void setRightTextSize(int nSize){
		m_txtRight.setTextSize(nSize);
	}

	public void setLeftIcon(int resId){
		m_icoLeft.setBackgroundResource(resId);;
	}

	public void setRightIcon(int resId) {
		// -1 hides the icon; any other resource id shows the icon with that resource as its
		// background.
		if (resId == -1) {
			m_icoRight.setVisibility(View.GONE);
		} else {
			m_icoRight.setVisibility(View.VISIBLE);
			m_icoRight.setBackgroundResource(resId);
		}
	}

	public void setMenuIcon(int nId){
		m_txtMenu.setMenuIcon(nId);
	}

	private void onLeftBtn() {
		// Clears the center pressed look first, then the listener wins; without one, a MENU_NULL
		// menu goes to the observer root and any other value, including a menu never set by
		// setMenu, goes to ProcessButton(0).
		onMenuFeedState(false);
		if (m_Listener !=null){
			m_Listener.onTitleBack();
		}
		else if (MenuEnum.MENU_NULL == m_MenuNum)
		{
			ObserverManager.getObserverRoot().onTitleBack();
		}
		else{
			ProcessButton(0);
		}
	}

	private void onRightBtn() {
		onMenuFeedState(false);
		if (m_Listener !=null)
			m_Listener.onTitleRightBtn();
	}

	@Override
	public void onMenuFeedState(boolean bPress) {
		// Pressed shows Color06 behind the center title and released restores Color11;
		// CcuTitleButton drives this on touch, and onDismiss resets it.
		m_btnCenter.setBackgroundResource(bPress?R.drawable.Color06:R.drawable.Color11);
	}

	@Override
	public void onMenuBtn() {
		// Called by CcuTitleButton on press or release depending on its icon; does nothing without
		// a listener.
		if (m_Listener !=null){
			m_Listener.onTitleFuncBtn();
		}
	}

	public void setRightEnable(boolean bEn) {
		// Both the container and the icon are toggled, so the click handler and the icon's enabled
		// state stay in step.
		m_btnRight.setEnabled(bEn);
		m_icoRight.setEnabled(bEn);
	}

	protected void ProcessButton(int nIndex) {
		boolean isScriptActivity = ObserverManager.getObserverRoot() instanceof DXScriptActivity;
	}

	public void onTitleRightFuncBtn(int nHts) { // 우측버튼 서브메뉴
	}

}
