/*
 * Provides a settings panel where the user edits three rows of ten integer range values for
 * minutes, seconds and ticks, backed by lists held by the chart environment manager. The
 * constructor reads the manager's three lists and copies them into matching rows of text fields.
 * OnReset reloads the fields from the bundled common settings XML. OnConfirm copies the field text
 * back into the same list references and then asks the manager to write its files. setChartMode
 * only shows or hides sections of the inflated layout and does not affect the stored values.
 */
package com.lanrilix.mobilechart.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmeno.trademaster.R;
import com.lanrilix.chart.Chart;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.mobilechart.setting.entrysearch.RangeEditTextWatcher;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Acts as the settings button target (confirm and reset) and as the click and focus listener for
 * its own text fields, so a single instance handles every field's events.
 */
public class ChartRangeEditView extends LinearLayout implements ISettingButtonClick, View.OnClickListener, View.OnFocusChangeListener
{
	/**
	 * Taken once in the constructor; every later read, reset and save goes through this same
	 * manager.
	 */
	ChartEnvManager m_chartEnvManager = null;
	
	/**
	 * References obtained from the manager, not new lists; UpdateRangeData writes into exactly
	 * these objects, so the manager's later save sees the edits only through them.
	 */
	ArrayList<Integer> m_refMinRangeList = null;
	ArrayList<Integer> m_refSecRangeList = null;
	ArrayList<Integer> m_refTickRangeList = null;
	
	/**
	 * Each field list holds ten fields in layout order, so index i of a field list pairs with
	 * index i of the matching reference list.
	 */
	ArrayList<EditText> m_minRangeEditTextList = null;
	ArrayList<EditText> m_secRangeEditTextList = null;
	ArrayList<EditText> m_tickRangeEditTextList = null;

	/**
	 * Stored by setChartMode, but nothing else in this class reads it.
	 */
	private Chart.ChartMode m_chartMode;
	
	public ChartRangeEditView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		// Inflates with attachToRoot true so the layout's children become children of this view,
		// which the findViewById calls below rely on.
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.chart_setting_range_edit_view_new, this, true);
		RelativeLayout layout = findViewById(R.id.rangeLayout);
		GlobalStaticData.getInstance().setGlobalFont(getContext(), layout);
		
		// Must run before the reference lists are read, because all three lists come from this
		// manager.
		m_chartEnvManager = ChartSetting.GetChartEnvManager(getContext());
		
		m_refMinRangeList = m_chartEnvManager.GetMinRangeList();
		m_refSecRangeList = m_chartEnvManager.GetSecRangeList();
		m_refTickRangeList = m_chartEnvManager.GetTickRangeList();
		
		m_minRangeEditTextList = new ArrayList<>();
		

		EditText editText;
		
		// The first field of each row is set up in the same way as the rest, only with the
		// listener calls in a different order. Every field gets a RangeEditTextWatcher tagged with
		// its row's limit type, plus this class as click listener so that a tap selects the whole
		// value.
		editText = (EditText) findViewById(R.id.minRangeEditText1);
		editText.setOnClickListener(this);
		editText.addTextChangedListener(new RangeEditTextWatcher(editText, RangeEditTextWatcher.LIMIT_TYPE.MIN_LIMIT));
		m_minRangeEditTextList.add(editText);
		
		editText = (EditText) findViewById(R.id.minRangeEditText2);		
		editText.addTextChangedListener(new RangeEditTextWatcher(editText, RangeEditTextWatcher.LIMIT_TYPE.MIN_LIMIT));
		editText.setOnClickListener(this);
		m_minRangeEditTextList.add(editText);
		
		editText = (EditText) findViewById(R.id.minRangeEditText3);		
		editText.addTextChangedListener(new RangeEditTextWatcher(editText, RangeEditTextWatcher.LIMIT_TYPE.MIN_LIMIT));
		editText.setOnClickListener(this);
		m_minRangeEditTextList.add(editText);
		
		editText = (EditText) findViewById(R.id.minRangeEditText4);		
		editText.addTextChangedListener(new RangeEditTextWatcher(editText, RangeEditTextWatcher.LIMIT_TYPE.MIN_LIMIT));
		editText.setOnClickListener(this);
		m_minRangeEditTextList.add(editText);
		
		editText = (EditText) findViewById(R.id.minRangeEditText5);		
		editText.addTextChangedListener(new RangeEditTextWatcher(editText, RangeEditTextWatcher.LIMIT_TYPE.MIN_LIMIT));
		editText.setOnClickListener(this);
		m_minRangeEditTextList.add(editText);
		
		editText = (EditText) findViewById(R.id.minRangeEditText6);		
		editText.addTextChangedListener(new RangeEditTextWatcher(editText, RangeEditTextWatcher.LIMIT_TYPE.MIN_LIMIT));
		editText.setOnClickListener(this);
		m_minRangeEditTextList.add(editText);

		editText = (EditText) findViewById(R.id.minRangeEditText7);		
		editText.addTextChangedListener(new RangeEditTextWatcher(editText, RangeEditTextWatcher.LIMIT_TYPE.MIN_LIMIT));
		editText.setOnClickListener(this);
		m_minRangeEditTextList.add(editText);

		editText = (EditText) findViewById(R.id.minRangeEditText8);		
		editText.addTextChangedListener(new RangeEditTextWatcher(editText, RangeEditTextWatcher.LIMIT_TYPE.MIN_LIMIT));
		editText.setOnClickListener(this);
		m_minRangeEditTextList.add(editText);
		
		editText = (EditText) findViewById(R.id.minRangeEditText9);		
		editText.addTextChangedListener(new RangeEditTextWatcher(editText, RangeEditTextWatcher.LIMIT_TYPE.MIN_LIMIT));
		editText.setOnClickListener(this);
		m_minRangeEditTextList.add(editText);
		
		editText = (EditText) findViewById(R.id.minRangeEditText10);
		editText.addTextChangedListener(new RangeEditTextWatcher(editText, RangeEditTextWatcher.LIMIT_TYPE.MIN_LIMIT));
		editText.setOnClickListener(this);
		m_minRangeEditTextList.add(editText);
		
		// The seconds row repeats the minutes pattern with the seconds limit type, in the order
		// secRangeEditText1 to secRangeEditText10.
		m_secRangeEditTextList = new ArrayList<>();
		
		editText = (EditText) findViewById(R.id.secRangeEditText1);
		editText.setOnClickListener(this);
		editText.addTextChangedListener(new RangeEditTextWatcher(editText, RangeEditTextWatcher.LIMIT_TYPE.SEC_LIMIT));
		m_secRangeEditTextList.add(editText);
		
		editText = (EditText) findViewById(R.id.secRangeEditText2);		
		editText.addTextChangedListener(new RangeEditTextWatcher(editText, RangeEditTextWatcher.LIMIT_TYPE.SEC_LIMIT));
		editText.setOnClickListener(this);
		m_secRangeEditTextList.add(editText);
		
		editText = (EditText) findViewById(R.id.secRangeEditText3);		
		editText.addTextChangedListener(new RangeEditTextWatcher(editText, RangeEditTextWatcher.LIMIT_TYPE.SEC_LIMIT));
		editText.setOnClickListener(this);
		m_secRangeEditTextList.add(editText);
		
		editText = (EditText) findViewById(R.id.secRangeEditText4);		
		editText.addTextChangedListener(new RangeEditTextWatcher(editText, RangeEditTextWatcher.LIMIT_TYPE.SEC_LIMIT));
		editText.setOnClickListener(this);
		m_secRangeEditTextList.add(editText);
		
		editText = (EditText) findViewById(R.id.secRangeEditText5);		
		editText.addTextChangedListener(new RangeEditTextWatcher(editText, RangeEditTextWatcher.LIMIT_TYPE.SEC_LIMIT));
		editText.setOnClickListener(this);
		m_secRangeEditTextList.add(editText);
		
		editText = (EditText) findViewById(R.id.secRangeEditText6);		
		editText.addTextChangedListener(new RangeEditTextWatcher(editText, RangeEditTextWatcher.LIMIT_TYPE.SEC_LIMIT));
		editText.setOnClickListener(this);
		m_secRangeEditTextList.add(editText);

		editText = (EditText) findViewById(R.id.secRangeEditText7);		
		editText.addTextChangedListener(new RangeEditTextWatcher(editText, RangeEditTextWatcher.LIMIT_TYPE.SEC_LIMIT));
		editText.setOnClickListener(this);
		m_secRangeEditTextList.add(editText);

		editText = (EditText) findViewById(R.id.secRangeEditText8);		
		editText.addTextChangedListener(new RangeEditTextWatcher(editText, RangeEditTextWatcher.LIMIT_TYPE.SEC_LIMIT));
		editText.setOnClickListener(this);
		m_secRangeEditTextList.add(editText);
		
		editText = (EditText) findViewById(R.id.secRangeEditText9);		
		editText.addTextChangedListener(new RangeEditTextWatcher(editText, RangeEditTextWatcher.LIMIT_TYPE.SEC_LIMIT));
		editText.setOnClickListener(this);
		m_secRangeEditTextList.add(editText);
		
		editText = (EditText) findViewById(R.id.secRangeEditText10);  		
		editText.addTextChangedListener(new RangeEditTextWatcher(editText, RangeEditTextWatcher.LIMIT_TYPE.SEC_LIMIT));
		editText.setOnClickListener(this);
		m_secRangeEditTextList.add(editText);
		
		// The ticks row repeats the pattern with the tick limit type, giving ten fields in this
		// list as well.
		m_tickRangeEditTextList = new ArrayList<>();
		
		editText = (EditText) findViewById(R.id.tickRangeEditText1);
		editText.addTextChangedListener(new RangeEditTextWatcher(editText, RangeEditTextWatcher.LIMIT_TYPE.TICK_LIMIT));
		editText.setOnClickListener(this);
		m_tickRangeEditTextList.add(editText);
		
		editText = (EditText) findViewById(R.id.tickRangeEditText2);		
		editText.addTextChangedListener(new RangeEditTextWatcher(editText, RangeEditTextWatcher.LIMIT_TYPE.TICK_LIMIT));
		editText.setOnClickListener(this);
		m_tickRangeEditTextList.add(editText);
		
		editText = (EditText) findViewById(R.id.tickRangeEditText3);		
		editText.addTextChangedListener(new RangeEditTextWatcher(editText, RangeEditTextWatcher.LIMIT_TYPE.TICK_LIMIT));
		editText.setOnClickListener(this);
		m_tickRangeEditTextList.add(editText);
		
		editText = (EditText) findViewById(R.id.tickRangeEditText4);		
		editText.addTextChangedListener(new RangeEditTextWatcher(editText, RangeEditTextWatcher.LIMIT_TYPE.TICK_LIMIT));
		editText.setOnClickListener(this);
		m_tickRangeEditTextList.add(editText);
		
		editText = (EditText) findViewById(R.id.tickRangeEditText5);		
		editText.addTextChangedListener(new RangeEditTextWatcher(editText, RangeEditTextWatcher.LIMIT_TYPE.TICK_LIMIT));
		editText.setOnClickListener(this);
		m_tickRangeEditTextList.add(editText);
		
		editText = (EditText) findViewById(R.id.tickRangeEditText6);		
		editText.addTextChangedListener(new RangeEditTextWatcher(editText, RangeEditTextWatcher.LIMIT_TYPE.TICK_LIMIT));
		editText.setOnClickListener(this);
		m_tickRangeEditTextList.add(editText);

		editText = (EditText) findViewById(R.id.tickRangeEditText7);		
		editText.addTextChangedListener(new RangeEditTextWatcher(editText, RangeEditTextWatcher.LIMIT_TYPE.TICK_LIMIT));
		editText.setOnClickListener(this);
		m_tickRangeEditTextList.add(editText);
		
		editText = (EditText) findViewById(R.id.tickRangeEditText8);		
		editText.addTextChangedListener(new RangeEditTextWatcher(editText, RangeEditTextWatcher.LIMIT_TYPE.TICK_LIMIT));
		editText.setOnClickListener(this);
		m_tickRangeEditTextList.add(editText);
		
		editText = (EditText) findViewById(R.id.tickRangeEditText9);		
		editText.addTextChangedListener(new RangeEditTextWatcher(editText, RangeEditTextWatcher.LIMIT_TYPE.TICK_LIMIT));
		editText.setOnClickListener(this);
		m_tickRangeEditTextList.add(editText);
		
		editText = (EditText) findViewById(R.id.tickRangeEditText10);
		editText.addTextChangedListener(new RangeEditTextWatcher(editText, RangeEditTextWatcher.LIMIT_TYPE.TICK_LIMIT));
		editText.setOnClickListener(this);
		m_tickRangeEditTextList.add(editText);

		// Fills fields from the stored values by index. A reference list must hold at most ten
		// entries, since index ten would run past the field list. With fewer entries, for example
		// seven, fields eight to ten keep whatever text the layout gives them.
		for(int i = 0; i < m_refMinRangeList.size(); i++)
		{
			m_minRangeEditTextList.get(i).setText(String.valueOf(m_refMinRangeList.get(i).intValue()));
		}
		
		for(int i = 0; i < m_refSecRangeList.size(); i++)
		{
			m_secRangeEditTextList.get(i).setText(String.valueOf(m_refSecRangeList.get(i).intValue()));
		}
		
		for(int i = 0; i < m_refTickRangeList.size(); i++)
		{
			m_tickRangeEditTextList.get(i).setText(String.valueOf(m_refTickRangeList.get(i).intValue()));
		}
	}
	
	/**
	 * Overwrites only the visible text, not the reference lists or any file. Defaults become
	 * stored values only if OnConfirm runs afterwards. Each row is filled from attributes value1
	 * to value10 of its element.
	 */
	public void SetDefault()
	{
		//공통설정 파일
		Document commonDoc = m_chartEnvManager.ReadDocumentFromAssetsFile("ChartCommonSettings.xml");
		
		//분범위
		Element minElement = (Element)commonDoc.getElementById("min_range");
		// getElementById returns null when no element is registered with that ID, so a missing
		// section leaves that row's fields unchanged instead of failing.
		if(minElement != null)
		{
			m_minRangeEditTextList.get(0).setText(minElement.getAttribute("value1"));
			m_minRangeEditTextList.get(1).setText(minElement.getAttribute("value2"));
			m_minRangeEditTextList.get(2).setText(minElement.getAttribute("value3"));
			m_minRangeEditTextList.get(3).setText(minElement.getAttribute("value4"));
			m_minRangeEditTextList.get(4).setText(minElement.getAttribute("value5"));
			m_minRangeEditTextList.get(5).setText(minElement.getAttribute("value6"));
			m_minRangeEditTextList.get(6).setText(minElement.getAttribute("value7"));
			m_minRangeEditTextList.get(7).setText(minElement.getAttribute("value8"));
			m_minRangeEditTextList.get(8).setText(minElement.getAttribute("value9"));
			m_minRangeEditTextList.get(9).setText(minElement.getAttribute("value10"));
		}
		
		//초범위
		Element secElement = (Element)commonDoc.getElementById("sec_range");
		if(secElement != null)
		{
			m_secRangeEditTextList.get(0).setText(secElement.getAttribute("value1"));
			m_secRangeEditTextList.get(1).setText(secElement.getAttribute("value2"));
			m_secRangeEditTextList.get(2).setText(secElement.getAttribute("value3"));
			m_secRangeEditTextList.get(3).setText(secElement.getAttribute("value4"));
			m_secRangeEditTextList.get(4).setText(secElement.getAttribute("value5"));
			m_secRangeEditTextList.get(5).setText(secElement.getAttribute("value6"));
			m_secRangeEditTextList.get(6).setText(secElement.getAttribute("value7"));
			m_secRangeEditTextList.get(7).setText(secElement.getAttribute("value8"));
			m_secRangeEditTextList.get(8).setText(secElement.getAttribute("value9"));
			m_secRangeEditTextList.get(9).setText(secElement.getAttribute("value10"));
		}
		
		//틱범위
		Element tickElement = (Element)commonDoc.getElementById("tick_range");
		if(tickElement != null)
		{
			m_tickRangeEditTextList.get(0).setText(tickElement.getAttribute("value1"));
			m_tickRangeEditTextList.get(1).setText(tickElement.getAttribute("value2"));
			m_tickRangeEditTextList.get(2).setText(tickElement.getAttribute("value3"));
			m_tickRangeEditTextList.get(3).setText(tickElement.getAttribute("value4"));
			m_tickRangeEditTextList.get(4).setText(tickElement.getAttribute("value5"));
			m_tickRangeEditTextList.get(5).setText(tickElement.getAttribute("value6"));
			m_tickRangeEditTextList.get(6).setText(tickElement.getAttribute("value7"));
			m_tickRangeEditTextList.get(7).setText(tickElement.getAttribute("value8"));
			m_tickRangeEditTextList.get(8).setText(tickElement.getAttribute("value9"));
			m_tickRangeEditTextList.get(9).setText(tickElement.getAttribute("value10"));
		}
	}
	
	/**
	 * Normalises a field when it loses focus. Nothing in this class registers it with
	 * setOnFocusChangeListener, so it runs only if another caller attaches it.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) 
	{
		// 빈값일때 0 으로 세팅
		if (hasFocus == true) 
		{
			// Gaining focus changes nothing. Only the moment focus leaves a field rewrites its
			// text.
			return;
		}
		
		EditText editText = (EditText) v;
		
		String text = editText.getText().toString();
		int convertValue = 0;
		// An empty field becomes 0 here. UpdateRangeData instead maps an empty minute or second
		// field to 1 and an empty tick field to 0.
		if(text == null || text.equals(""))
			convertValue = 0;
		else
		{
			// Requires the text to be a plain integer; anything else makes parseInt throw
			// NumberFormatException. Only the upper end is capped, so a negative number passes
			// unchanged.
			convertValue = Integer.parseInt(text);
		
			// Caps large entries, for example "1500" becomes 1000 and "250" stays 250.
			if(convertValue > 1000)
				convertValue = 1000;
		}
		
		// Writes the value back as canonical text, so "007" becomes "7" and an empty field shows
		// "0".
		editText.setText(String.valueOf(convertValue));
	}
	
	/**
	 * Copies each row's field text into its reference list by index. Empty minute and second
	 * fields store 1, empty tick fields store 0, and any non-integer text makes parseInt throw
	 * before the remaining entries are written.
	 */
	protected void UpdateRangeData()
	{
		int nValue = 0;
		for(int i = 0; i < m_minRangeEditTextList.size(); i++)
		{
			// Resets the default on every pass so an empty field never inherits the previous
			// field's value.
			nValue = 1;			
			
			String editTextValue = m_minRangeEditTextList.get(i).getText().toString();
			if( !(editTextValue == null || editTextValue.equals("")) )
			{
				nValue = Integer.parseInt(editTextValue);
			}
			
			// Grows the list when it is shorter than the row. With eight stored minute values,
			// indices 0 to 7 are replaced and entries for fields 9 and 10 are appended, leaving
			// ten entries.
			if(m_refMinRangeList.size() <= i)
			{
				m_refMinRangeList.add(nValue);
			}
			else
			{
				m_refMinRangeList.set(i, nValue);
			}
		}
		
		for(int i = 0; i < m_secRangeEditTextList.size(); i++)
		{
			nValue = 1;
			
			String editTextValue = m_secRangeEditTextList.get(i).getText().toString();
			if( !(editTextValue == null || editTextValue.equals("")) )
			{
				nValue = Integer.parseInt(editTextValue);
			}
			
			if(m_refSecRangeList.size() <= i)
			{
				m_refSecRangeList.add(nValue);
			}
			else
			{
				m_refSecRangeList.set(i, nValue);
			}
		}
		
		for(int i = 0; i < m_tickRangeEditTextList.size(); i++)
		{
			// Ticks fall back to 0 rather than 1, which matches what onFocusChange writes into an
			// empty field.
			nValue = 0;
			
			String editTextValue = m_tickRangeEditTextList.get(i).getText().toString();
			if( !(editTextValue == null || editTextValue.equals("")) )
			{
				nValue = Integer.parseInt(editTextValue);
			}
			
			if(m_refTickRangeList.size() <= i)
			{
				m_refTickRangeList.add(nValue);
			}
			else
			{
				m_refTickRangeList.set(i, nValue);
			}
		}
	}

	/**
	 * Selecting all text on a tap lets the user type a new value without first deleting the old
	 * one. The cast assumes only the EditText fields registered in the constructor call this.
	 */
	@Override
	public void onClick(View v) 
	{
		EditText editText = (EditText)v;
		editText.selectAll();
	}

	/**
	 * Order matters: the lists must be updated from the fields before the manager saves, otherwise
	 * the previous values would be written.
	 */
	@Override
	public void OnConfirm() 
	{
		UpdateRangeData();
		
		// Both the common file and the chart setting data are saved on every confirm, whichever
		// row changed.
		m_chartEnvManager.SaveCommonFile();
		m_chartEnvManager.SaveChartSettingData();
	}

	/**
	 * Reset only refreshes the fields from defaults; nothing is stored until a later confirm.
	 */
	@Override
	public void OnReset() 
	{
		SetDefault();
	}
	
	/**
	 * Both switch branches set identical visibilities, so every mode gives the same result: the
	 * sections for textView1, linearLayout1, textView3, linearLayout3 and linearLayout5 are shown,
	 * and those for textView2, linearLayout2 and linearLayout4 are hidden.
	 */
	public void setChartMode(Chart.ChartMode mode) {
		m_chartMode = mode; 
		TextView kindKrTextView = (TextView)findViewById(R.id.textView1);
		
		View kindKrView = (View)findViewById(R.id.linearLayout1);
		
		TextView kindUsTextView = (TextView)findViewById(R.id.textView2);
		View kindUsView = (View)findViewById(R.id.linearLayout2);
		
		TextView kindFuopTextView = (TextView)findViewById(R.id.textView3);
		LinearLayout kindFuopView = (LinearLayout)findViewById(R.id.linearLayout3);
		LinearLayout continueView = (LinearLayout)findViewById(R.id.linearLayout4);
		LinearLayout hogaEtcView = (LinearLayout)findViewById(R.id.linearLayout5);
		
		// Switching on a null mode throws NullPointerException, so callers must pass a non-null
		// mode.
		switch (m_chartMode) {
		case STOCK:
		case INDEX:
			kindKrTextView.setVisibility(VISIBLE);
			kindKrView.setVisibility(VISIBLE);
			kindUsTextView.setVisibility(GONE);
			kindUsView.setVisibility(GONE);
			kindFuopTextView.setVisibility(VISIBLE);
			kindFuopView.setVisibility(VISIBLE);
			continueView.setVisibility(GONE);
			hogaEtcView.setVisibility(VISIBLE);
			
			break;
		default:
			kindKrTextView.setVisibility(VISIBLE);
			kindKrView.setVisibility(VISIBLE);
			kindUsTextView.setVisibility(GONE);
			kindUsView.setVisibility(GONE);
			kindFuopTextView.setVisibility(VISIBLE);
			kindFuopView.setVisibility(VISIBLE);
			continueView.setVisibility(GONE);
			hogaEtcView.setVisibility(VISIBLE);
			break;
		}
	}
}
