/*
 * Shows a dialog of twenty colour swatches built from a shared palette, highlights the swatch
 * nearest to a line's current colour and reports a newly picked colour back through a listener. A
 * caller creates the dialog, which loads the palette and wires every swatch to this class's click
 * handler. The caller then calls SetLineColor with the line's index and colour so that the nearest
 * swatch is highlighted. A click maps the swatch colour back to a palette index, reselects it,
 * sends the colour to the listener only when it differs from the colour passed in, and closes the
 * dialog. Nearness is the sum of the per-channel RGB differences.
 */
package com.lanrilix.mobilechart.setting;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalmeno.trademaster.R;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.mobilechart.common.ChartSettingDlgType;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;

public class ChartColorPickerDlg extends Dialog implements View.OnClickListener
{
	protected View                            	m_close; 
	private TextView								m_titleTextView;
	public int									m_selectedColorIndex = 0;
	public int									m_selectedColor = 0;
	/**
	 * Same list object as the static palette returned by GetChartColors, so every dialog shares
	 * it.
	 */
	public ArrayList<Integer>					m_colorList;
	private ArrayList<ChartColorPickerColorButton> 	m_buttonList;	
	/**
	 * Palette index of the last clicked swatch; it is set only in onClick and read by
	 * getSelectedColorIndex.
	 */
	private int									ColorIndex;
	private IChartSettingListener				m_listener;
	/**
	 * Line index given to SetLineColor and passed back unchanged in the listener callback.
	 */
	private int 								m_nIndex;
	/**
	 * Colour the line had when SetLineColor was called; clicking a swatch of exactly this colour
	 * sends no callback.
	 */
	private int		     						m_nSelectedColor;
	public static ArrayList<Integer>				m_colors;
	
	public ChartColorPickerDlg(Context context, int theme)
	{
		super(context, theme);
		BuildInitUI();
	}
	
	
	public void BuildInitUI()
	{
		// The palette must be loaded before BuildColorButtons runs at the end of this method,
		// because that method reads m_colorList.
		BuildInitialData();
		
		setContentView(R.layout.chartsetting_color_select);
		
		WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
		// Stretches the dialog window to the full height of its parent.
		lpWindow.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lpWindow);

		
		m_titleTextView = (TextView)findViewById(R.id.title);
		GlobalStaticData.SetFontLanrilixWithServiceCheck(m_titleTextView, getContext());
		
		m_close = 	(View)this.findViewById(R.id.close);
	
		m_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ChartColorPickerDlg.this.dismiss();
				
			}
		});
		
		
		
		BuildColorButtons();
	}

	
	
	
	void BuildColorButtons()
	{
		m_buttonList = new ArrayList<ChartColorPickerColorButton>();
		
		ChartColorPickerColorButton setbtn = (ChartColorPickerColorButton) findViewById(R.id.color_button1);
		m_buttonList.add(setbtn);
		setbtn = (ChartColorPickerColorButton) findViewById(R.id.color_button2);
		m_buttonList.add(setbtn);
		setbtn = (ChartColorPickerColorButton) findViewById(R.id.color_button3);
		m_buttonList.add(setbtn);
		setbtn = (ChartColorPickerColorButton) findViewById(R.id.color_button4);
		m_buttonList.add(setbtn);
		setbtn = (ChartColorPickerColorButton) findViewById(R.id.color_button5);
		m_buttonList.add(setbtn);
		setbtn = (ChartColorPickerColorButton) findViewById(R.id.color_button6);
		m_buttonList.add(setbtn);
		setbtn = (ChartColorPickerColorButton) findViewById(R.id.color_button7);
		m_buttonList.add(setbtn);
		setbtn = (ChartColorPickerColorButton) findViewById(R.id.color_button8);
		m_buttonList.add(setbtn);
		setbtn = (ChartColorPickerColorButton) findViewById(R.id.color_button9);
		m_buttonList.add(setbtn);
		setbtn = (ChartColorPickerColorButton) findViewById(R.id.color_button10);
		m_buttonList.add(setbtn);
		setbtn = (ChartColorPickerColorButton) findViewById(R.id.color_button11);
		m_buttonList.add(setbtn);
		setbtn = (ChartColorPickerColorButton) findViewById(R.id.color_button12);
		m_buttonList.add(setbtn);
		setbtn = (ChartColorPickerColorButton) findViewById(R.id.color_button13);
		m_buttonList.add(setbtn);
		setbtn = (ChartColorPickerColorButton) findViewById(R.id.color_button14);
		m_buttonList.add(setbtn);
		setbtn = (ChartColorPickerColorButton) findViewById(R.id.color_button15);
		m_buttonList.add(setbtn);
		setbtn = (ChartColorPickerColorButton) findViewById(R.id.color_button16);
		m_buttonList.add(setbtn);
		setbtn = (ChartColorPickerColorButton) findViewById(R.id.color_button17);
		m_buttonList.add(setbtn);
		setbtn = (ChartColorPickerColorButton) findViewById(R.id.color_button18);
		m_buttonList.add(setbtn);
		setbtn = (ChartColorPickerColorButton) findViewById(R.id.color_button19);
		m_buttonList.add(setbtn);
		setbtn = (ChartColorPickerColorButton) findViewById(R.id.color_button20);
		m_buttonList.add(setbtn);
		
		
		// Fallback colour: a button beyond the palette's length keeps the previous button's
		// colour, or red if the palette is empty; with twenty palette entries and twenty buttons,
		// each button gets its own entry.
		int color = Color.RED;	
		for(int i =0; i< m_buttonList.size(); i++)
		{
			ChartColorPickerColorButton colorButton = m_buttonList.get(i);
			if(m_colorList.size() > i)
			{
				color = m_colorList.get(i);
			}
			// Every swatch shares this dialog as its click listener, so onClick must handle any
			// one of them.
			colorButton.setOnClickListener(this);
			colorButton.SetButtonColor(color);
		}
			
		
	}
	
	
	public void SetCallBackListener(IChartSettingListener listener)
	{
		m_listener = listener;
	}
	
	
	public static ArrayList<Integer> GetChartColors()
	{
		// Built on the first call and kept in a static field, so later dialogs reuse the same
		// twenty colours in this order; list positions line up with color_button1 to
		// color_button20.
		if(m_colors == null)
		{
			m_colors= new ArrayList<Integer>();
			
			int color = Color.rgb(232,39,24);		m_colors.add(color);
			color = Color.rgb(236,32,181);			m_colors.add(color);
			color = Color.rgb(246,149,255);			m_colors.add(color);
			color = Color.rgb(144,0,255);				m_colors.add(color);
			color = Color.rgb(255,108,0);				m_colors.add(color);
			color = Color.rgb(255,168,0);				m_colors.add(color);
			color = Color.rgb(255,215,0);				m_colors.add(color);
			color = Color.rgb(255,214,125);			m_colors.add(color);
			color = Color.rgb(21,126,0);				m_colors.add(color);
			color = Color.rgb(59,206,33);				m_colors.add(color);
			color = Color.rgb(151,230,151);			m_colors.add(color);
			color = Color.rgb(204,255,0);				m_colors.add(color);
			color = Color.rgb(23,175,152);				m_colors.add(color);
			color = Color.rgb(82,249,255);				m_colors.add(color);
			color = Color.rgb(35,177,236);				m_colors.add(color);
			color = Color.rgb(7,119,204);				m_colors.add(color);
			color = Color.rgb(0,36,255);				m_colors.add(color);
			color = Color.rgb(56,49,182);				m_colors.add(color);
			color = Color.rgb(170,170,170);			m_colors.add(color);
			color = Color.rgb(238,238,238);			m_colors.add(color);
		}
		
		return m_colors;
	}
	
	
	
	
	public void BuildInitialData() 
	{
		m_colorList = GetChartColors();
	}
	
	
	public void SetSelectedIndex(int selected)
	{
		m_selectedColorIndex = selected;
		
		// Exactly one button ends up selected; an index outside 0..19 leaves all buttons
		// unselected.
		for(int i =0; i< m_buttonList.size(); i++)
		{
			ChartColorPickerColorButton button = m_buttonList.get(i);
			
			if(i!= selected)
			{
				button.setSelected(false);
			}
			else
			{
				button.setSelected(true);
			}
		}
		
	}
	

	/**
	 * Stays 0 until a swatch is clicked while a listener is set.
	 */
	public int getSelectedColorIndex()
	{
		return ColorIndex;
	}

	
	@Override
	public void onClick(View v) 
	{
		
		// Without a listener the click only closes the dialog, and no index is recorded.
		if(m_listener != null)
		{
			int color = ((ChartColorPickerColorButton) v).GetButtonColor();
			// The index comes from a palette lookup rather than from the button's position; ties
			// keep the earlier index, so a repeated colour resolves to its first palette entry.
			ColorIndex = GetMostSimilarColorIndex(color);

			
			SetSelectedIndex(ColorIndex);
			if(m_nSelectedColor != color)
			{
				m_listener.OnChangeData(ChartSettingDlgType.COLOR_DLG, m_nIndex, color, ""); 
			}
		}
		
		// Runs whether or not a colour was reported, so every swatch click closes the dialog.
		dismiss();
		
		
	}
	

	
	
	public void SetLineColor(int nIndex, int color)
	{
		m_nIndex = nIndex;
		m_nSelectedColor = color;
		// Any colour is accepted and snaps to the nearest palette entry, e.g. pure red (255,0,0)
		// scores 23+39+24=86 against the first entry (232,39,24), which is lower than its score
		// against any other entry.
		m_selectedColorIndex = GetMostSimilarColorIndex(color);
		
		SetSelectedIndex(m_selectedColorIndex);
	}
	


	
	
	
	
	
	/**
	 * Manhattan distance in RGB: the sum of absolute channel differences, from 0 for equal colours
	 * up to 765 for black against white; alpha is ignored.
	 */
	protected static int CheckColorSimilarScore (int color1, int color2)
	{
		float delta = 0;

		delta += Math.abs(Color.red(color1) - Color.red(color2));
		delta += Math.abs(Color.green(color1) - Color.green(color2));
		delta += Math.abs(Color.blue(color1) - Color.blue(color2));
		
		return (int) delta;
		
	}

	
	
	
	public int GetMostSimilarColorIndex(int color)
	{
		int nindex = 0;
		// Starts above the largest possible score of 765, so the first entry always becomes the
		// candidate; the strict less-than keeps the earlier index on ties, and an empty palette
		// yields 0.
		int mindelta = 0xffff;
		
		for(int i =0; i< m_colorList.size(); i++)
		{
			int nSimilarColor = CheckColorSimilarScore(color, m_colorList.get(i));
			
			if(nSimilarColor<mindelta)
			{
				nindex = i;
				mindelta = nSimilarColor;
			}
		}
		
		LogLanrilix.d("[\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\u03b5\ufffd\ufffd\ufffd \u00e3\ufffd\u04be\ufffd\ufffd]"+ nindex);

		return nindex;
	}
	
	
	
}
