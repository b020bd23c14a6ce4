/*
 * Shows the chosen string from a list of strings and, when tapped, opens a popup list dialog where
 * the current choice is highlighted. SetAdapter must be called first: it stores the list and
 * registers the click handler, so the button does nothing until then. Each tap builds a new Dialog
 * holding a CcuPopupListDlg and hands that dialog to the popup through its static m_Dlg field.
 * When an item is picked, the popup calls back into onCcuPopupListSelected, which goes through
 * SetSelection to update the text and notify the listener.
 */
package com.lanrilix.ccu;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalmeno.trademaster.R;

import java.util.ArrayList;

public class CcuComboTypeButtonEX  extends CcuComboTypeButton  implements View.OnClickListener, CcuPopupListDlg.CcuPopupListDlgListener
{
	/**
	 * Index into m_dataStringList. It starts at 0, so the first popup highlights item 0 even if
	 * SetSelection was never called.
	 */
	int                               m_selectedIndex = 0;
	/**
	 * Receives innerDlg and the new index. The dialog is null if SetSelection runs before any
	 * popup has been opened.
	 */
	DialogInterface.OnClickListener   m_itemSelectCallBack;
	Dialog                            innerDlg;
	ArrayList<String>                 m_dataStringList;
	String                            m_popupTitle    = "Selection";

	public CcuComboTypeButtonEX(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Weight 1 with width 0 makes the left text take all spare horizontal space in its
		// LinearLayout parent.
		LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) tvLeft.getLayoutParams();
		leftParams.weight = 1;
		leftParams.width  = 0;
		tvLeft.setLayoutParams(leftParams);
		tvLeft.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);

		RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) tvRight.getLayoutParams();
		rightParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		tvRight.setLayoutParams(rightParams);
		tvRight.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
	}

	/**
	 * Keeps the caller's list reference, so later edits to that list show up the next time the
	 * popup opens.
	 */
	public void SetAdapter(ArrayList<String> p_dataList)
	{
		m_dataStringList = p_dataList;

		this.setOnClickListener(this);
	}

	public void setPopupTitle(String p_popupTitle)
	{
		m_popupTitle = p_popupTitle;
	}

	public int GetSelectedIndex()
	{
		return m_selectedIndex;
	}

	/**
	 * p_index must be a valid index into the list, or get throws. The listener fires on every
	 * call, even for the same index or a call made from code.
	 */
	public void SetSelection(int p_index)
	{
		if( m_dataStringList == null ) return;
		m_selectedIndex = p_index;
		super.setText(m_dataStringList.get(p_index));

		if( m_itemSelectCallBack != null ) m_itemSelectCallBack.onClick(innerDlg, m_selectedIndex);
	}

	public void onClick(View v)
	{
		if( m_dataStringList == null || m_dataStringList.size() <= 0 ) return;

		innerDlg                          = new Dialog(getContext(), R.style.PopupDialog);
		CcuPopupListDlg		popupListDlg  = new CcuPopupListDlg(getContext());

		// Action id 0 comes back as nActionId and is ignored. The static m_Dlg assignment below is
		// what lets the popup dismiss this particular dialog.
		popupListDlg.setListener(this,  0);

		// set Title
		popupListDlg.setTitle(m_popupTitle);

		// set Data
		CcuPopupListDlg.m_Dlg = innerDlg;

		// Each item's nId is its list index, so the popup reports an index that SetSelection can
		// use directly; e.g. with ["A","B","C"] and index 1, B is checked, and tapping C reports
		// 2.
		ArrayList<CcuPopupListDlg.MyItem> arItem = new ArrayList<CcuPopupListDlg.MyItem>();
		for( int i = 0 ; i < m_dataStringList.size() ; i++ )
		{
			CcuPopupListDlg.MyItem item = null;
			if( i == m_selectedIndex )
				item = new CcuPopupListDlg.MyItem(m_dataStringList.get(i), i, true);
			else
				item = new CcuPopupListDlg.MyItem(m_dataStringList.get(i), i, false);

			arItem.add(item);
		}
		popupListDlg.setItem(arItem);

		innerDlg.setContentView(popupListDlg);
		// Tapping outside cancels without changing the selection or calling the listener.
		innerDlg.setCanceledOnTouchOutside(true);
		Window window = innerDlg.getWindow();
		window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		innerDlg.show();
	}

	public void SetOnItemSelectedListener(DialogInterface.OnClickListener p_listener)
	{
		m_itemSelectCallBack = p_listener;
	}

	/**
	 * nItemId is the index set as nId when the items were built.
	 */
	@Override
	public void onCcuPopupListSelected(int nItemId, int nActionId)
	{
		SetSelection(nItemId);
	}
}
