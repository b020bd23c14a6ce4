/*
 * Adapts StandLineSettingView to pivot and Demark standard lines. The constructor relabels the
 * first eight check rows, sets the two subtitles and hides layout rows 9 to 15. setControl copies
 * eight line properties from the current indicator's trend standard-line list, starting at index
 * 11, into the check, colour and thickness controls of those rows. OnConfirm sets the inherited
 * nSize and nDefalultline to the same 8 and 11 before handing off to the base class.
 */
package com.lanrilix.mobilechart.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmeno.trademaster.R;
import com.lanrilix.ccu.CcuCheckBox;
import com.lanrilix.ccu.CcuComboTypeButton;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;

import java.util.ArrayList;

public class StandLinePivotView extends StandLineSettingView implements ISettingButtonClick
{
	public StandLinePivotView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		// Rows 0 to 4 hold the pivot levels from the top resistance down to the lower support, and
		// rows 5 to 7 hold the Demark levels, matching the two subtitles set below.
		m_checkList.get(0).SetText("2nd Resist");
		m_checkList.get(1).SetText("1st Resist");
		m_checkList.get(2).SetText("Pivot");
		m_checkList.get(3).SetText(" 1st Support ");
		m_checkList.get(4).SetText("2nd Support");
		m_checkList.get(5).SetText("Target High");
		m_checkList.get(6).SetText("Base Line");
		m_checkList.get(7).SetText("Target Low");
		
		TextView textView = (TextView)this.findViewById(R.id.subtitle1);
		textView.setText("Pivot");
		
		textView = (TextView)this.findViewById(R.id.subtitle2);
		textView.setText("Demark");
			
		// Only eight rows are used, so the remaining layout rows are hidden.
		LinearLayout linearLayout = (LinearLayout)this.findViewById(R.id.ma_lineSet_linear9);
		linearLayout.setVisibility(GONE);
		linearLayout = (LinearLayout)this.findViewById(R.id.ma_lineSet_linear10);
		linearLayout.setVisibility(GONE);
		linearLayout = (LinearLayout)this.findViewById(R.id.ma_lineSet_linear11);
		linearLayout.setVisibility(GONE);
		linearLayout = (LinearLayout)this.findViewById(R.id.ma_lineSet_linear12);
		linearLayout.setVisibility(GONE);
		linearLayout = (LinearLayout)this.findViewById(R.id.ma_lineSet_linear13);
		linearLayout.setVisibility(GONE);
		linearLayout = (LinearLayout)this.findViewById(R.id.ma_lineSet_linear14);
		linearLayout.setVisibility(GONE);
		linearLayout = (LinearLayout)this.findViewById(R.id.ma_lineSet_linear15);
		linearLayout.setVisibility(GONE);
	}
	
	protected void setControl()
	{
		// Without an indicator the method returns early and m_bInitialSetting keeps its value.
		if(m_currentIndicator == null)
			return;

		ArrayList<ChartIndicatorLinePropertyNode> linePropertyArrayList = m_currentIndicator.GetLinePropertyNodeList_trend_standardLine(); 
		
		// A non-empty list needs at least 19 entries, because index i + 11 reaches 18.
		if(linePropertyArrayList.size() > 0)
		{
			UpdateStandLineOnOff();
			
			for(int i=0; i<8; i++)
			{
				// Row i maps to list entry i + 11: row 0 reads entry 11, and row 7 reads entry 18.
				ChartIndicatorLinePropertyNode linePropertyNode = linePropertyArrayList.get(i + 11);
				
				CcuCheckBox checkBox = m_checkList.get(i);				
				ChartColorSelectButton colorSelectButton = m_colorButtonList.get(i);
				CcuComboTypeButton comboTypeButton = m_thickButtonList.get(i);
				
				// A flag value of 0 turns the check off, and any other value turns it on.
				checkBox.SetState(Integer.valueOf(linePropertyNode.GetLineFlag_args()) == 0 ? CcuCheckBox.emCheckBoxState.CHECKBOX_OFF : CcuCheckBox.emCheckBoxState.CHECKBOX_ON);
				colorSelectButton.SetButtonColor(linePropertyNode.GetLineColor());
				comboTypeButton.setText(linePropertyNode.GetLineWidth() + "");
			}
		}

		// Cleared once loading finishes, including when the list is empty.
		m_bInitialSetting = false;
		return; 
	}
	
	public void OnConfirm()
	{
		// These values match the 8 rows and the offset of 11 that setControl reads.
		nSize = 8;
		nDefalultline = 11;
		
		super.OnConfirm();
	}
}
