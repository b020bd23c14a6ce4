/*
 * Edits two rows of six integers, the minimum ranges and the tick ranges kept by the chart
 * environment manager. Each resume fetches the manager and both lists, then UIBuild finds the
 * twelve fields, gives each a RangeEditTextWatcher and a select-all click handler, fills them from
 * the lists and registers this activity with the settings root. On every pause, OnConfirm copies
 * the field texts back into the lists and writes the common file and the chart settings. OnReset
 * refills only the fields, from defaults in an XML asset, and they reach the lists at the next
 * confirm.
 */
package com.lanrilix.mobilechart.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zalmeno.trademaster.R;
import com.lanrilix.common.BaseActivity;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.mobilechart.setting.entrysearch.RangeEditTextWatcher;
import com.lanrilix.observer.ObserverManager;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ChartRangeEditActivity extends Activity implements View.OnFocusChangeListener, View.OnClickListener, ISettingButtonClick{

	ChartEnvManager m_chartEnvManager;
	ArrayList<EditText> m_minRangeEditTextList;
	ArrayList<EditText> m_tickRangeEditTextList;

	ArrayList<Integer> m_refMinRangeList;
	ArrayList<Integer> m_refTickRangeList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView( R.layout.chart_setting_range_edit_view );
				
        RelativeLayout rl = (RelativeLayout)findViewById(R.id.rangeLayout);
        GlobalStaticData.getInstance().setGlobalFont(getBaseContext(), rl);

		super.onCreate(savedInstanceState);

	}

	/**
	 * Recreates both field lists on every call, because onResume runs it each time; fields 1..6
	 * line up with indexes 0..5 of the manager's lists.
	 */
	public void UIBuild() {
		EditText minRangeEdit;

		m_minRangeEditTextList = new ArrayList<EditText>();
		minRangeEdit = (EditText) findViewById(R.id.minRangeEditText1);
		minRangeEdit.setOnClickListener(this);
		
		minRangeEdit.addTextChangedListener(new RangeEditTextWatcher(minRangeEdit, RangeEditTextWatcher.LIMIT_TYPE.MIN_LIMIT));
		
		m_minRangeEditTextList.add(minRangeEdit);
		minRangeEdit = (EditText) findViewById(R.id.minRangeEditText2);
		minRangeEdit.addTextChangedListener(new RangeEditTextWatcher(minRangeEdit, RangeEditTextWatcher.LIMIT_TYPE.MIN_LIMIT));
		minRangeEdit.setOnClickListener(this);
		m_minRangeEditTextList.add(minRangeEdit);
		minRangeEdit = (EditText) findViewById(R.id.minRangeEditText3);
		minRangeEdit.addTextChangedListener(new RangeEditTextWatcher(minRangeEdit, RangeEditTextWatcher.LIMIT_TYPE.MIN_LIMIT));
		
		minRangeEdit.setOnClickListener(this);
		m_minRangeEditTextList.add(minRangeEdit);
		minRangeEdit = (EditText) findViewById(R.id.minRangeEditText4);
		minRangeEdit.addTextChangedListener(new RangeEditTextWatcher(minRangeEdit, RangeEditTextWatcher.LIMIT_TYPE.MIN_LIMIT));
		minRangeEdit.setOnClickListener(this);
		m_minRangeEditTextList.add(minRangeEdit);
		minRangeEdit = (EditText) findViewById(R.id.minRangeEditText5);
		minRangeEdit.addTextChangedListener(new RangeEditTextWatcher(minRangeEdit, RangeEditTextWatcher.LIMIT_TYPE.MIN_LIMIT));
		
		minRangeEdit.setOnClickListener(this);
		m_minRangeEditTextList.add(minRangeEdit);
		minRangeEdit = (EditText) findViewById(R.id.minRangeEditText6);
		minRangeEdit.addTextChangedListener(new RangeEditTextWatcher(minRangeEdit, RangeEditTextWatcher.LIMIT_TYPE.MIN_LIMIT));
		minRangeEdit.setOnClickListener(this);
		m_minRangeEditTextList.add(minRangeEdit);
		
		EditText tickRangeEdit;
		m_tickRangeEditTextList = new ArrayList<EditText>();
		tickRangeEdit = (EditText) findViewById(R.id.tickRangeEditText1);
		tickRangeEdit.addTextChangedListener(new RangeEditTextWatcher(tickRangeEdit, RangeEditTextWatcher.LIMIT_TYPE.TICK_LIMIT));
		
		tickRangeEdit.setOnClickListener(this);
		m_tickRangeEditTextList.add(tickRangeEdit);
		tickRangeEdit = (EditText) findViewById(R.id.tickRangeEditText2);
		tickRangeEdit.addTextChangedListener(new RangeEditTextWatcher(tickRangeEdit, RangeEditTextWatcher.LIMIT_TYPE.TICK_LIMIT));
		tickRangeEdit.setOnClickListener(this);
		m_tickRangeEditTextList.add(tickRangeEdit);
		tickRangeEdit = (EditText) findViewById(R.id.tickRangeEditText3);
		tickRangeEdit.addTextChangedListener(new RangeEditTextWatcher(tickRangeEdit, RangeEditTextWatcher.LIMIT_TYPE.TICK_LIMIT));
		tickRangeEdit.setOnClickListener(this);
		m_tickRangeEditTextList.add(tickRangeEdit);
		tickRangeEdit = (EditText) findViewById(R.id.tickRangeEditText4);
		tickRangeEdit.addTextChangedListener(new RangeEditTextWatcher(tickRangeEdit, RangeEditTextWatcher.LIMIT_TYPE.TICK_LIMIT));
		tickRangeEdit.setOnClickListener(this);
		m_tickRangeEditTextList.add(tickRangeEdit);
		tickRangeEdit = (EditText) findViewById(R.id.tickRangeEditText5);
		tickRangeEdit.addTextChangedListener(new RangeEditTextWatcher(tickRangeEdit, RangeEditTextWatcher.LIMIT_TYPE.TICK_LIMIT));
		tickRangeEdit.setOnClickListener(this);
		m_tickRangeEditTextList.add(tickRangeEdit);
		tickRangeEdit = (EditText) findViewById(R.id.tickRangeEditText6);
		tickRangeEdit.addTextChangedListener(new RangeEditTextWatcher(tickRangeEdit, RangeEditTextWatcher.LIMIT_TYPE.TICK_LIMIT));
		tickRangeEdit.setOnClickListener(this);
		m_tickRangeEditTextList.add(tickRangeEdit);
		
		// Copies only as many values as both the stored list and the fields have, so a stored list
		// of 4 fills fields 1..4 and leaves 5..6 with their layout text.
		for(int i = 0 ; i < m_refMinRangeList.size() && i < m_minRangeEditTextList.size(); i++){			
			m_minRangeEditTextList.get(i).setText(String.valueOf(m_refMinRangeList.get(i).intValue()) );
		}
		
		for(int i = 0 ; i < m_refTickRangeList.size() && i < m_tickRangeEditTextList.size(); i++){
			m_tickRangeEditTextList.get(i).setText(String.valueOf(m_refTickRangeList.get(i).intValue()));
		}

		// Stores this activity in the root's m_refChartRangeEditActivity only when the observer
		// root is the settings main activity.
		BaseActivity chartsetting = ObserverManager.getObserverRoot();
		if (chartsetting != null && chartsetting instanceof ChartSettingMainActivity) {
			((ChartSettingMainActivity) chartsetting).m_refChartRangeEditActivity = this;
		}
	}

	/**
	 * Copies attributes value1..value6 of the asset elements with ID min_range and tick_range into
	 * the six fields of each row. A missing element leaves that row's fields as they are.
	 */
	public void SetDefault() {

		Document requestXml = m_chartEnvManager.ReadDocumentFromAssetsFile("ChartCommonSettings.xml");

		Element element;
		element = (Element) requestXml.getElementById("min_range");
		if (element != null) {
			m_minRangeEditTextList.get(0).setText(
					element.getAttribute("value1"));
			m_minRangeEditTextList.get(1).setText(
					element.getAttribute("value2"));
			m_minRangeEditTextList.get(2).setText(
					element.getAttribute("value3"));
			m_minRangeEditTextList.get(3).setText(
					element.getAttribute("value4"));
			m_minRangeEditTextList.get(4).setText(
					element.getAttribute("value5"));
			m_minRangeEditTextList.get(5).setText(
					element.getAttribute("value6"));
		}
		element = (Element) requestXml.getElementById("tick_range");
		if (element != null) {
			m_tickRangeEditTextList.get(0).setText(
					element.getAttribute("value1"));
			m_tickRangeEditTextList.get(1).setText(
					element.getAttribute("value2"));
			m_tickRangeEditTextList.get(2).setText(
					element.getAttribute("value3"));
			m_tickRangeEditTextList.get(3).setText(
					element.getAttribute("value4"));
			m_tickRangeEditTextList.get(4).setText(
					element.getAttribute("value5"));
			m_tickRangeEditTextList.get(5).setText(
					element.getAttribute("value6"));
		}

	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if( hasFocus ){			
		}else{
			// on losing focus, clamp the entered value to 0..1000
			EditText editCycle = (EditText)v;					
			// Only the upper bound is applied here: 2500 is written back as 1000, empty text as 0,
			// and text that is not a valid int makes Integer.parseInt throw NumberFormatException.
			String cycle = editCycle.getText().toString();
			
			int num = 0;
			if(cycle != null && !cycle.equals("")){
				num = Integer.parseInt(cycle);
				if(num > 1000)
					num = 1000;
			}else{
				num = 0;
			}
		
			editCycle.setText(String.valueOf(num));
		}	
	}
	
	/**
	 * Writes each field into the same index of the manager's list, appending when the list is
	 * shorter than the six fields.
	 */
	protected void UpdateRangeData(){

		for(int i = 0 ; i < m_minRangeEditTextList.size(); i++){			
			String strMinRange = m_minRangeEditTextList.get(i).getText().toString();
			// An empty min field stores 1, while an empty tick field below stores 0, so min texts
			// "5","" become 5,1 and tick texts "5","" become 5,0.
			int nValue = 1;
			if(strMinRange != null && !strMinRange.equals("")){
				nValue = Integer.parseInt(strMinRange);				
			}
			
			if(m_refMinRangeList.size() <= i){
				m_refMinRangeList.add(nValue);
			}else{
				m_refMinRangeList.set(i, nValue);
			}
			
		}
		
		for(int i = 0 ; i < m_tickRangeEditTextList.size(); i++){		
			
			String strTickRange = m_tickRangeEditTextList.get(i).getText().toString();
			int nValue = 0;
			if(strTickRange != null && !strTickRange.equals("")){				
				nValue = Integer.parseInt(strTickRange);
			}
			if(m_refTickRangeList.size() <= i){
				m_refTickRangeList.add(nValue);
			}else{
				m_refTickRangeList.set(i, nValue);
			}			
		}
		
		

	}	
	

	@Override
	protected void onPause() {		
		// Saving on every pause commits the edits however the screen is left; super.onPause runs
		// before the save.
		super.onPause();
		this.OnConfirm();		
	}
	
	@Override
	public void onBackPressed() {
		// Back goes through ChartSettingMainActivity.BackToChartActivity, and the default back
		// handling is never called.
		ChartSettingMainActivity.BackToChartActivity();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// The manager and its lists are fetched again on each resume, so the fields show the
		// values current at that moment.
		m_chartEnvManager = ChartSetting.GetChartEnvManager( this );
		m_refMinRangeList = m_chartEnvManager.GetMinRangeList();
		m_refTickRangeList = m_chartEnvManager.GetTickRangeList();
		this.UIBuild();
	}

	@Override
	public void onClick(View v) {
		// The cast holds because this listener is attached only to the twelve EditTexts in
		// UIBuild; selecting all lets typing replace the whole value.
		EditText cycle = (EditText) v;
		cycle.selectAll();
	}

	@Override
	public void OnConfirm() {		
		// The lists must take the field values before either save, or the files would store the
		// previous numbers.
		UpdateRangeData();
		m_chartEnvManager.SaveCommonFile();
		m_chartEnvManager.SaveChartSettingData();
	}

	@Override
	public void OnReset() {
		// Only the fields change here, and the manager's lists keep their values until the next
		// OnConfirm, which onPause also triggers.
		this.SetDefault();
	}

	
}
