/*
 * A full-screen dialog that holds three StandLineSettingView panels behind a tab strip, shows one
 * at a time, and lets all three share one main on/off toggle. The prevTab field tracks the visible
 * panel and picks which panel the toggle, reset and confirm actions act on. Switching tabs commits
 * the panel being left through OnConfirm. The title's right icon asks before resetting the current
 * panel. Back, from the title or the device, commits the current panel, dismisses the dialog and
 * fires the callback.
 */
package com.lanrilix.mobilechart.setting;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.zalmeno.trademaster.R;
import com.lanrilix.ccu.CcuAlertDlg;
import com.lanrilix.ccu.CcuTab;
import com.lanrilix.ccu.CcuTabListener;
import com.lanrilix.ccu.CcuToggleButton;
import com.lanrilix.ccu.CcuToggleButtonListener;
import com.lanrilix.common.ui.title.CcuTitle;
import com.lanrilix.gdata.MenuEnum;

public class TrendStandLineSettingDlg extends Dialog implements CcuTabListener, CcuTitle.CcuTitleListener {
	
	CcuTab m_ccuTab;
	CcuTitle m_ccuTitle;
	ISettingButtonClick m_callback;
	/**
	 * The indexes 0, 1 and 2 match the tab positions added below, so onTabClicked can use position
	 * directly as the array index.
	 */
	public StandLineSettingView m_subViews[] = new StandLineSettingView[3];
	public CcuToggleButton m_standON;
	public TrendStandLineSettingDlg(Context context, int theme) {
		super(context, theme);
		
		setContentView(R.layout.trend_standline_setting_dlg);
		this.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnim2;

		this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		m_ccuTitle = (CcuTitle) findViewById(R.id.chart_setting_title);
		m_ccuTitle.setMenu(MenuEnum.MENU_NULL, 101);
		m_ccuTitle.setRightIcon(R.drawable.icon_essential_33);	
		m_ccuTitle.setTitle("Price Line Setting", "");
		m_ccuTitle.setListener(this);
		
		m_standON = (CcuToggleButton)findViewById(R.id.mainToggle);
		m_standON.SetListener(new CcuToggleButtonListener() {

			@Override
			public void onToggleButtonClicked(boolean on, int id) {
				// This marks only the visible panel as changed. It depends on prevTab already
				// being a valid index, which the constructor's call to onTabClicked(0, 0) sets up
				// before the dialog can take input.
				m_subViews[prevTab].m_bChangeValue = true;
			}
		}, 0);

		m_subViews[0] = (StandLineSettingView) findViewById(R.id.standline);		
		m_subViews[0].SetMainOnToggle(m_standON);
		m_subViews[1] = (StandLineSettingView) findViewById(R.id.pivot);
		m_subViews[1].SetMainOnToggle(m_standON);
		m_subViews[2] = (StandLineSettingView) findViewById(R.id.user);
		m_subViews[2].SetMainOnToggle(m_standON);
		
		m_ccuTab = (CcuTab) findViewById(R.id.ccu_tab);		
		m_ccuTab.setListener(this);		
		m_ccuTab.createTab(false);
		m_ccuTab.addTab("Today/Prev.", 0);
		m_ccuTab.addTab("Pivot/Demark", 1);
		m_ccuTab.addTab("User", 2);		
		m_ccuTab.setActiveTab(0);
		// Calling this directly sets prevTab from -1 to 0 and hides panels 1 and 2. While prevTab
		// is still -1, nothing is confirmed.
		onTabClicked(0, 0);

	}

	/**
	 * -1 means no panel has been shown yet. The field initializer runs before the constructor
	 * body, so it is already -1 when the constructor calls onTabClicked.
	 */
	int prevTab = -1;
	@Override
	public void onTabClicked(int tabId, int position) {
		// The leaving panel is committed only on a real switch. The first call (-1) and a click on
		// the already active tab commit nothing.
		if (prevTab != -1 && prevTab != position){
			m_subViews[prevTab].OnConfirm();
		}
		prevTab = position;
		m_subViews[0].setVisibility(View.GONE);
		m_subViews[1].setVisibility(View.GONE);
		m_subViews[2].setVisibility(View.GONE);
		m_subViews[position].setVisibility(View.VISIBLE);

	}

	@Override
	public void onTitleFuncBtn() {
	}	
	
	@Override
	public void onTitleRightBtn() {
		final CcuAlertDlg dlg = new CcuAlertDlg(getContext());
		dlg.setTitle("Reset");
		dlg.setMessage("Do you reset price line?");
		dlg.setPositiveButton("Ok", new View.OnClickListener() {
			public void onClick(View v) {
				m_subViews[prevTab].OnReset();
			}
		});
		dlg.setNegativeButton("Cancel", null);
		dlg.show();

	}

	@Override
	public void onTitleBack() {
		m_subViews[prevTab].OnConfirm();
		dismiss();
		if (m_callback != null){
			m_callback.OnConfirm();
			// Clearing the callback means a second back event cannot fire OnConfirm again.
			m_callback = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Device back goes through the same commit-and-dismiss path as the title back button.
		onTitleBack();
	}
	
	public void SetCallback(ISettingButtonClick callback) {
		m_callback = callback;
	}
}
