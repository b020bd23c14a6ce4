package com.lanrilix.mobilechart.setting;
import com.lanrilix.util.LogLanrilix;
import java.util.ArrayList;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ChartEnvManager
{
	/*
	 * 지표설정들의 값들을 설정창 Value값으로 설정한다.
	 */
	protected void SetIndicatorValue(Document doc, String indicatorTagName, Element uiEnvInfoElement, Element indicatorElement, boolean isMakeElement)
	{
		ArrayList<String> comboVarList = null;
		ArrayList<String> editVarList = null;
		ArrayList<String> colorList = null;
		ArrayList<String> thickList = null;
		ArrayList<String> styleList = null;

		comboVarList = new ArrayList<String>();

		editVarList = new ArrayList<String>();

		colorList = new ArrayList<String>();

		thickList = new ArrayList<String>();

		styleList = new ArrayList<String>();

		if (indicatorTagName.equals("price"))
		{
			ArrayList<String> btncheckList = null;
			btncheckList = new ArrayList<String>();
			
			if (isMakeElement)
			{
				GetComoValue(indicatorElement, comboVarList);
				
				GetCheckValue(indicatorElement, btncheckList);
				
				GetPriceProperty(indicatorElement, colorList, thickList, styleList);
				
				GetEditValue(indicatorElement, editVarList);
				
				if (comboVarList.size() == 0)
					comboVarList.add("1");

				if (btncheckList.size() == 0)
				{
					btncheckList.add("1");
					// 기본캔들설정
					btncheckList.add("1");
					btncheckList.add("1");
					btncheckList.add("1");
					btncheckList.add("1");
					// pf
					btncheckList.add("0");
					btncheckList.add("0");
					btncheckList.add("1");
					btncheckList.add("0");
					// tl
					btncheckList.add("0");
					btncheckList.add("0");
					// kagi
					btncheckList.add("0");
					btncheckList.add("1");
					btncheckList.add("0");
					// renko
					btncheckList.add("0");
					btncheckList.add("1");
					btncheckList.add("0");
					btncheckList.add("0");
					btncheckList.add("0");
					btncheckList.add("0");
				}
				
				// 값이 초기값인지 검사
				if (editVarList.size() == 0)
				{
					editVarList.add("3");
					editVarList.add("0");
					editVarList.add("0");
					editVarList.add("2");
					editVarList.add("3");
					editVarList.add("0");
					editVarList.add("0");
					editVarList.add("2");
					editVarList.add("0");
					editVarList.add("0");
					editVarList.add("2");
				}

				
				MakeElementByTagName(doc, uiEnvInfoElement, "chartsort", comboVarList.get(0));
				
				MakeElementByTagName(doc, uiEnvInfoElement, "compare_close", btncheckList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "up_fill", btncheckList.get(1));
				MakeElementByTagName(doc, uiEnvInfoElement, "upminus_fill", btncheckList.get(2));
				MakeElementByTagName(doc, uiEnvInfoElement, "downplus_fill", btncheckList.get(3));
				MakeElementByTagName(doc, uiEnvInfoElement, "dwon_fill", btncheckList.get(4));
		

				MakeElementByTagName(doc, uiEnvInfoElement, "line_color1", colorList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_downcolor1", colorList.get(1));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_color", colorList.get(2));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_downcolor", colorList.get(3));
				MakeElementByTagName(doc, uiEnvInfoElement, "candle_upcolor", colorList.get(4));
				MakeElementByTagName(doc, uiEnvInfoElement, "candle_upminuscolor", colorList.get(5));
				MakeElementByTagName(doc, uiEnvInfoElement, "candle_downpluscolor", colorList.get(6));
				MakeElementByTagName(doc, uiEnvInfoElement, "candle_downcolor", colorList.get(7));

				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick1", thickList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick2", thickList.get(1));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick", thickList.get(2));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick", thickList.get(3));

				MakeElementByTagName(doc, uiEnvInfoElement, "kagi_line_thick1", thickList.get(12));
				MakeElementByTagName(doc, uiEnvInfoElement, "kagi_line_thick2", thickList.get(13));

				MakeElementByTagName(doc, uiEnvInfoElement, "bpfdonwfillflag", btncheckList.get(5));
				MakeElementByTagName(doc, uiEnvInfoElement, "bpfunitnoflag", btncheckList.get(6));
				MakeElementByTagName(doc, uiEnvInfoElement, "bpfminchangeflag", btncheckList.get(7));
				MakeElementByTagName(doc, uiEnvInfoElement, "bpfratioflag", btncheckList.get(8));
				
				MakeElementByTagName(doc, uiEnvInfoElement, "btlupfillflag", btncheckList.get(9));
				MakeElementByTagName(doc, uiEnvInfoElement, "btldonwfillflag", btncheckList.get(10));				
				
				MakeElementByTagName(doc, uiEnvInfoElement, "bkagiunitnoflag", btncheckList.get(11));
				MakeElementByTagName(doc, uiEnvInfoElement, "bkagiminchangeflag", btncheckList.get(12));
				MakeElementByTagName(doc, uiEnvInfoElement, "bkagiratioflag", btncheckList.get(13));
				
				MakeElementByTagName(doc, uiEnvInfoElement, "brenkounitnoflag", btncheckList.get(14));
				MakeElementByTagName(doc, uiEnvInfoElement, "brenkominchangeflag", btncheckList.get(15));
				MakeElementByTagName(doc, uiEnvInfoElement, "brenkoratioflag", btncheckList.get(16));
				
				MakeElementByTagName(doc, uiEnvInfoElement, "brenkoupfillflag", btncheckList.get(17));
				MakeElementByTagName(doc, uiEnvInfoElement, "brenkodonwfillflag", btncheckList.get(18));
				
				
				MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg3", editVarList.get(2));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg4", editVarList.get(3));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg5", editVarList.get(4));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg6", editVarList.get(5));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg7", editVarList.get(6));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg8", editVarList.get(7));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg9", editVarList.get(8));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg10", editVarList.get(9));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg11", editVarList.get(10));

				MakeElementByTagName(doc, uiEnvInfoElement, "pf_upcolor", colorList.get(8));
				MakeElementByTagName(doc, uiEnvInfoElement, "pf_downcolor", colorList.get(9));
				MakeElementByTagName(doc, uiEnvInfoElement, "tl_upcolor", colorList.get(10));
				MakeElementByTagName(doc, uiEnvInfoElement, "tl_downcolor", colorList.get(11));
				MakeElementByTagName(doc, uiEnvInfoElement, "kagi_upcolor", colorList.get(12));
				MakeElementByTagName(doc, uiEnvInfoElement, "kagi_downcolor", colorList.get(13));
				MakeElementByTagName(doc, uiEnvInfoElement, "renko_upcolor", colorList.get(14));
				MakeElementByTagName(doc, uiEnvInfoElement, "renko_downcolor", colorList.get(15));
				
				
			} else
			{
				String tempBtnCheck = "";
				String tempcolor = "";

				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "chartsort");
				comboVarList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "1");

				
				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "compare_close");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "1");
				
				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "up_fill");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "1");

				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "upminus_fill");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "1");

				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "downplus_fill");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "1");

				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "dwon_fill");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "1");

				
				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "bpfdonwfillflag");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "0");

				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "bpfunitnoflag");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "0");
				
				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "bpfminchangeflag");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "0");
				
				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "bpfratioflag");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "1");
				
				
				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "btlupfillflag");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "0");
				
				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "btldonwfillflag");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "0");				
				

				
				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "bkagiunitnoflag");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "0");

				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "bkagiminchangeflag");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "0");
				
				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "bkagiratioflag");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "1");

			
				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "brenkounitnoflag");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "0");

				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "brenkominchangeflag");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "0");
				
				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "brenkoratioflag");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "1");
				
				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "brenkoupfillflag");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "1");
				
				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "brenkodonwfillflag");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "1");			
				
												
				tempcolor = GetValueByTagName(uiEnvInfoElement, "line_color1");
				colorList.add(tempcolor);
				String DefaultUp = tempcolor;

				tempcolor = GetValueByTagName(uiEnvInfoElement, "line_downcolor1");
				colorList.add(tempcolor);
				String DefaultDown = tempcolor;

				tempcolor = GetValueByTagName(uiEnvInfoElement, "line_color");
				colorList.add((!tempcolor.equals("")) ? tempcolor : DefaultUp);

				tempcolor = GetValueByTagName(uiEnvInfoElement, "line_downcolor");
				colorList.add((!tempcolor.equals("")) ? tempcolor : DefaultDown);

				tempcolor = GetValueByTagName(uiEnvInfoElement, "candle_upcolor");
				colorList.add((!tempcolor.equals("")) ? tempcolor : DefaultUp);

				tempcolor = GetValueByTagName(uiEnvInfoElement, "candle_upminuscolor");
				colorList.add((!tempcolor.equals("")) ? tempcolor : DefaultDown);

				tempcolor = GetValueByTagName(uiEnvInfoElement, "candle_downpluscolor");
				colorList.add((!tempcolor.equals("")) ? tempcolor : DefaultUp);

				tempcolor = GetValueByTagName(uiEnvInfoElement, "candle_downcolor");
				colorList.add((!tempcolor.equals("")) ? tempcolor : DefaultDown);

				tempcolor = GetValueByTagName(uiEnvInfoElement, "pf_upcolor");
				colorList.add((!tempcolor.equals("")) ? tempcolor : DefaultUp);

				tempcolor = GetValueByTagName(uiEnvInfoElement, "pf_downcolor");
				colorList.add((!tempcolor.equals("")) ? tempcolor : DefaultDown);
				
				tempcolor = GetValueByTagName(uiEnvInfoElement, "tl_upcolor");
				colorList.add((!tempcolor.equals("")) ? tempcolor : DefaultUp);
				
				tempcolor = GetValueByTagName(uiEnvInfoElement, "tl_downcolor");
				colorList.add((!tempcolor.equals("")) ? tempcolor : DefaultDown);	
				
				tempcolor = GetValueByTagName(uiEnvInfoElement, "kagi_upcolor");
				colorList.add((!tempcolor.equals("")) ? tempcolor : DefaultUp);
				
				tempcolor = GetValueByTagName(uiEnvInfoElement, "kagi_downcolor");
				colorList.add((!tempcolor.equals("")) ? tempcolor : DefaultDown);
				
				
				tempcolor = GetValueByTagName(uiEnvInfoElement, "renko_upcolor");
				colorList.add((!tempcolor.equals("")) ? tempcolor : DefaultUp);
				
				tempcolor = GetValueByTagName(uiEnvInfoElement, "renko_downcolor");
				colorList.add((!tempcolor.equals("")) ? tempcolor : DefaultDown);		

				
				thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick1"));
				thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick2"));
				thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick"));
				thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick"));

				thickList.add("1");
				thickList.add("1");
				thickList.add("1");
				thickList.add("1");

				thickList.add("1");
				thickList.add("1");
				thickList.add("1");
				thickList.add("1");
				
				thickList.add(GetValueByTagName(uiEnvInfoElement, "kagi_line_thick1"));
				thickList.add(GetValueByTagName(uiEnvInfoElement, "kagi_line_thick2"));
				
				thickList.add("1");
				thickList.add("1");


				styleList.add("0");
				styleList.add("0");
				styleList.add("0");
				styleList.add("0");

				styleList.add("0");
				styleList.add("0");
				styleList.add("0");
				styleList.add("0");

				styleList.add("0");
				styleList.add("0");
				styleList.add("0");
				styleList.add("0");
				
				styleList.add("0");					
				styleList.add("0");					
				styleList.add("0");					
				styleList.add("0");					
				
				
				String temp = "";

				temp = GetValueByTagName(uiEnvInfoElement, "arg1");
				editVarList.add((!temp.equals("")) ? temp : "3");

				temp = GetValueByTagName(uiEnvInfoElement, "arg2");
				editVarList.add((!temp.equals("")) ? temp : "10");

				temp = GetValueByTagName(uiEnvInfoElement, "arg3");
				editVarList.add((!temp.equals("")) ? temp : "1");

				temp = GetValueByTagName(uiEnvInfoElement, "arg4");
				editVarList.add((!temp.equals("")) ? temp : "2");

				temp = GetValueByTagName(uiEnvInfoElement, "arg5");
				editVarList.add((!temp.equals("")) ? temp : "3");

				temp = GetValueByTagName(uiEnvInfoElement, "arg6");
				editVarList.add((!temp.equals("")) ? temp : "10");

				temp = GetValueByTagName(uiEnvInfoElement, "arg7");
				editVarList.add((!temp.equals("")) ? temp : "1");

				temp = GetValueByTagName(uiEnvInfoElement, "arg8");
				editVarList.add((!temp.equals("")) ? temp : "2");

				temp = GetValueByTagName(uiEnvInfoElement, "arg9");
				editVarList.add((!temp.equals("")) ? temp : "10");
			
				temp = GetValueByTagName(uiEnvInfoElement, "arg10");
				editVarList.add((!temp.equals("")) ? temp : "1");
				
				temp = GetValueByTagName(uiEnvInfoElement, "arg11");
				editVarList.add((!temp.equals("")) ? temp : "2");				
				

				//Control
				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetCheckValue((indicatorElement), btncheckList, btncheckList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, colorList.size());
				SetEditValue(indicatorElement, editVarList, editVarList.size());

			}

		} else if (indicatorTagName.equals("volume"))
		{

			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetComoValue(indicatorElement, comboVarList);
				
				GetLineProperty(indicatorElement, colorList, thickList, styleList, 5);
				
				// 값이 초기값인지 검사
				
				if(editVarList.size() < 3)
				{
						int itmp = editVarList.size();
						
						while(itmp < 3)
						{							
							editVarList.add("0");
							itmp++;	
						}																								 
				}			
				
				MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg3", editVarList.get(2));
				
				if(comboVarList.size() > 0 )
					MakeElementByTagName(doc, uiEnvInfoElement, "comparemethod", comboVarList.get(0));
				
				MakeElementByTagName(doc, uiEnvInfoElement, "line_color", colorList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick", thickList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_style", styleList.get(0));

				MakeElementByTagName(doc, uiEnvInfoElement, "line_downcolor", colorList.get(1));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick", thickList.get(1));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_style", styleList.get(1));

				MakeElementByTagName(doc, uiEnvInfoElement, "line_color1", colorList.get(2));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick1", thickList.get(2));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_style1", styleList.get(2));
				
				MakeElementByTagName(doc, uiEnvInfoElement, "line_color2", colorList.get(3));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick2", thickList.get(3));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_style2", styleList.get(3));
				
				MakeElementByTagName(doc, uiEnvInfoElement, "line_color3", colorList.get(4));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick3", thickList.get(4));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_style3", styleList.get(4));
			} else
			{
				String temp = "";

				temp = GetValueByTagName(uiEnvInfoElement, "comparemethod");

				comboVarList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_color");
				colorList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_downcolor");
				colorList.add(temp);
				
				temp = GetValueByTagName(uiEnvInfoElement, "line_color1");
				colorList.add(temp);
								
				temp = GetValueByTagName(uiEnvInfoElement, "line_color2");
				colorList.add(temp);
				
				temp = GetValueByTagName(uiEnvInfoElement, "line_color3");
				colorList.add(temp);				
				
				temp = GetValueByTagName(uiEnvInfoElement, "arg1");
				editVarList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "arg2");
				editVarList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "arg3");
				editVarList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_thick");
				thickList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_thick");
				thickList.add(temp);
				
				temp = GetValueByTagName(uiEnvInfoElement, "line_thick1");
				thickList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_thick2");
				thickList.add(temp);
				
				temp = GetValueByTagName(uiEnvInfoElement, "line_thick3");
				thickList.add(temp);												

				
				temp = GetValueByTagName(uiEnvInfoElement, "line_style");
				styleList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_style");
				styleList.add(temp);
				
				temp = GetValueByTagName(uiEnvInfoElement, "line_style1");
				styleList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_style2");
				styleList.add(temp);
				
				temp = GetValueByTagName(uiEnvInfoElement, "line_style3");
				styleList.add(temp);												
		
				
				//Control
				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetEditValue(indicatorElement, editVarList, editVarList.size());

				SetLineProperty(indicatorElement, colorList, thickList, styleList, colorList.size());

			}
		} else if (indicatorTagName.equals("tradingcost"))
		{
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 5);

				// 값이 초기값인지 검사

				if(editVarList.size() < 3)
				{
						int itmp = editVarList.size();
						
						while(itmp < 3)
						{							
							editVarList.add("0");
							itmp++;	
						}																								 
				}			
				
				MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg3", editVarList.get(2));

				if(comboVarList.size() > 0 )
					MakeElementByTagName(doc, uiEnvInfoElement, "comparemethod", comboVarList.get(0));

				MakeElementByTagName(doc, uiEnvInfoElement, "line_color1", colorList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick1", thickList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_style1", styleList.get(0));

				MakeElementByTagName(doc, uiEnvInfoElement, "line_downcolor1", colorList.get(1));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick1", thickList.get(1));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_style1", styleList.get(1));

				MakeElementByTagName(doc, uiEnvInfoElement, "line_color2", colorList.get(2));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick2", thickList.get(2));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_style2", styleList.get(2));

				MakeElementByTagName(doc, uiEnvInfoElement, "line_color3", colorList.get(3));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick3", thickList.get(3));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_style3", styleList.get(3));

				MakeElementByTagName(doc, uiEnvInfoElement, "line_color4", colorList.get(4));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick4", thickList.get(4));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_style4", styleList.get(4));
			} else
			{
				String temp = "";

				temp = GetValueByTagName(uiEnvInfoElement, "comparemethod");

				comboVarList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_color1");
				colorList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_downcolor1");
				colorList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_color2");
				colorList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_color3");
				colorList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_color4");
				colorList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "arg1");
				editVarList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "arg2");
				editVarList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "arg3");
				editVarList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_thick1");
				thickList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_thick1");
				thickList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_thick2");
				thickList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_thick3");
				thickList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_thick4");
				thickList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_style1");
				styleList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_style1");
				styleList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_style2");
				styleList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_style3");
				styleList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_style4");
				styleList.add(temp);

				//Control
				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, colorList.size());

			}

		}

		else if (indicatorTagName.equals("custom_price_ma"))
		{
			ArrayList<String> comboVarBaseList = new ArrayList<String>();
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);
			
				GetComoValueByName(indicatorElement, comboVarList, "nMaMethod");
				GetComoValueByName(indicatorElement, comboVarBaseList, "nPriceField");

				GetLineProperty(indicatorElement, colorList, thickList, styleList
						, 30);
				
				
				// 값이 초기값인지 검사
				
				if(editVarList.size() < 30)
				{
						int itmp = editVarList.size();
						
						while(itmp < 30)
						{							
							editVarList.add("0");
							itmp++;	
						}																								 
				}
				
				
				if(comboVarList.size() < 30)
				{
						int itmp = comboVarList.size();
						
						while(itmp < 30)
						{							
							comboVarList.add("1");
							itmp++;	
						}																								 
				}				

				if(comboVarBaseList.size() < 30)
				{
						int itmp = comboVarBaseList.size();
						
						while(itmp < 30)
						{							
							comboVarBaseList.add("4");
							itmp++;	
						}																								 
				}				
				
				
				
				for (int i = 0; i < 30; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "arg" + (i + 1), editVarList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "mamethod" + (i + 1), comboVarList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "pricebase" + (i + 1), comboVarBaseList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}

			} else
			{
				for (int i = 0; i < 30; i++)
				{
					String temp = "";

					temp = GetValueByTagName(uiEnvInfoElement, "arg" + (i + 1));
					editVarList.add(temp);

					temp = GetValueByTagName(uiEnvInfoElement, "mamethod" + (i + 1));
					comboVarList.add(temp);

					temp = GetValueByTagName(uiEnvInfoElement, "pricebase" + (i + 1));
					comboVarBaseList.add(temp);
					
					temp = GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1));
					colorList.add(temp);

					temp = GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1));
					thickList.add(temp);

					temp = GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1));
					styleList.add(temp);

				}

				//Control
				SetComoValueByName(indicatorElement, comboVarList, comboVarList.size(), "nMaMethod");
				
				SetComoValueByName(indicatorElement, comboVarBaseList, comboVarBaseList.size(), "nPriceField");				
				
				SetEditValue(indicatorElement, editVarList, editVarList.size());

				SetLineProperty(indicatorElement, colorList, thickList, styleList, 30);

			}

		} else if (indicatorTagName.equals("bollinger") || indicatorTagName.equals("envelope")
				|| indicatorTagName.equals("box"))
		{

			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);
								
				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 3);

				if (comboVarList.size() == 0)
				{
					comboVarList.add("1");
					comboVarList.add("4");
				}

				if (editVarList.size() > 0)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				if (editVarList.size() > 1)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));
					
				
				if (indicatorTagName.equals("box"))
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "method", comboVarList.get(0));
					MakeElementByTagName(doc, uiEnvInfoElement, "mamethod1", comboVarList.get(1));
					MakeElementByTagName(doc, uiEnvInfoElement, "pricebase1", comboVarList.get(2));
				} else
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "mamethod1", comboVarList.get(0));
					MakeElementByTagName(doc, uiEnvInfoElement, "pricebase1", comboVarList.get(1));
				}

				for (int i = 0; i < 3; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}

			} else
			{
				String temp = "";

				temp = GetValueByTagName(uiEnvInfoElement, "arg1");

				editVarList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "arg2");

				editVarList.add(temp);

				if (indicatorTagName.equals("box"))
				{
					temp = GetValueByTagName(uiEnvInfoElement, "method");

					comboVarList.add(temp);
				}

				temp = GetValueByTagName(uiEnvInfoElement, "mamethod1");

				comboVarList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "pricebase1");

				comboVarList.add(temp);

				for (int i = 0; i < 3; i++)
				{
					temp = GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1));
					colorList.add(temp);

					temp = GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1));
					thickList.add(temp);

					temp = GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1));
					styleList.add(temp);
				}

				// Control
				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetComoValue(indicatorElement, comboVarList, comboVarList.size());

				SetLineProperty(indicatorElement, colorList, thickList, styleList, colorList.size());
			}

		}

		else if (indicatorTagName.equals("dema"))
		{
			if (isMakeElement)
			{

				GetEditValue(indicatorElement, editVarList);
				
				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 1);
				
				// 값이 초기값인지 검사
				
				if(editVarList.size() < 1)
				{
						int itmp = editVarList.size();
						
						while(itmp < 1)
						{							
							editVarList.add("21");
							itmp++;	
						}																								 
				}										

				if(comboVarList.size() < 1)
				{
						int itmp = comboVarList.size();
						
						while(itmp < 1)
						{							
							comboVarList.add("4");
							itmp++;	
						}																								 
				}										

				
				MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));

				MakeElementByTagName(doc, uiEnvInfoElement, "pricebase1", comboVarList.get(0));

				for (int i = 0; i < 1; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				String temp = "";

				temp = GetValueByTagName(uiEnvInfoElement, "arg1");
				editVarList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "pricebase1");
				comboVarList.add(temp);

				for (int i = 0; i < 1; i++)
				{
					temp = GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1));
					colorList.add(temp);

					temp = GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1));
					thickList.add(temp);

					temp = GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1));
					styleList.add(temp);
				}

				//Control
				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, colorList.size());
			}

		} else if (indicatorTagName.equals("tema"))
		{
			if (isMakeElement)
			{

				GetEditValue(indicatorElement, editVarList);
				
				GetComoValue(indicatorElement, comboVarList);
								
				GetLineProperty(indicatorElement, colorList, thickList, styleList, 1);

				// 값이 초기값인지 검사
				
				if(editVarList.size() < 1)
				{
						int itmp = editVarList.size();
						
						while(itmp < 1)
						{							
							editVarList.add("21");
							itmp++;	
						}																								 
				}										

				if(comboVarList.size() < 1)
				{
						int itmp = comboVarList.size();
						
						while(itmp < 1)
						{							
							comboVarList.add("4");
							itmp++;	
						}																								 
				}										
				
				
				MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));

				MakeElementByTagName(doc, uiEnvInfoElement, "pricebase1", comboVarList.get(0));

				for (int i = 0; i < 1; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				String temp = "";

				temp = GetValueByTagName(uiEnvInfoElement, "arg1");
				editVarList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "pricebase1");
				comboVarList.add(temp);

				for (int i = 0; i < 1; i++)
				{
					temp = GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1));
					colorList.add(temp);

					temp = GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1));
					thickList.add(temp);

					temp = GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1));
					styleList.add(temp);
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, colorList.size());

			}

		} else if (indicatorTagName.equals("net"))
		{
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

	
				MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));

				MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));

				MakeElementByTagName(doc, uiEnvInfoElement, "arg3", editVarList.get(2));
				
				MakeElementByTagName(doc, uiEnvInfoElement, "mamethod1", comboVarList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "pricebase1", comboVarList.get(1));

				MakeElementByTagName(doc, uiEnvInfoElement, "line_color1", colorList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_downcolor1", colorList.get(1));

				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick1", thickList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick1", thickList.get(1));

				MakeElementByTagName(doc, uiEnvInfoElement, "line_style1", styleList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_style1", styleList.get(1));
			} else
			{

				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg2"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg3"));

				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "mamethod1"));
				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "pricebase1"));

				colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color1"));
				colorList.add(GetValueByTagName(uiEnvInfoElement, "line_downcolor1"));

				thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick1"));
				thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick1"));

				styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style1"));
				styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style1"));

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, colorList.size());

			}
		}

		else if (indicatorTagName.equals("channel"))
		{
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

				MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));

				for (int i = 0; i < 2; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));

				for (int i = 0; i < 2; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

			}

		}

		else if (indicatorTagName.equals("ilmok"))
		{
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 5);

				for (int i = 0; i < 5; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "arg" + (i + 1), editVarList.get(i));
					
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				for (int i = 0; i < 5; i++)
				{
					editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg" + (i + 1)));

					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, 5);
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 5);

			}
		}

		else if (indicatorTagName.equals("median"))
		{
			if (isMakeElement)
			{
				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 1);

				if (comboVarList.size() == 0)
				{
					comboVarList.add("1");
				}

				MakeElementByTagName(doc, uiEnvInfoElement, "method", comboVarList.get(0));

				for (int i = 0; i < 1; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "method"));

				for (int i = 0; i < 1; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 1);

			}
		}

		else if (indicatorTagName.equals("parabolic"))
		{
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 1);

				MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));

				for (int i = 0; i < 1; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg2"));

				for (int i = 0; i < 1; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetLineColor(indicatorElement, colorList, colorList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 1);

			}
		}

		else if (indicatorTagName.equals("autotrend"))
		{
			ArrayList<String> arg3List = null;

			arg3List = new ArrayList<String>();
			if (isMakeElement)
			{
				GetCheckValue(indicatorElement, arg3List);
				
				GetEditValue(indicatorElement, editVarList);

				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

				MakeElementByTagName(doc, uiEnvInfoElement, "arg1", comboVarList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "mamethod1", comboVarList.get(1));

				// AutoTrend
				MakeElementByTagName(doc, uiEnvInfoElement, "arg3", arg3List.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg4", arg3List.get(1));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg5", arg3List.get(2));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg6", arg3List.get(3));

				for (int i = 0; i < 2; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}

				LogLanrilix.d("chart", "arg1 = " + comboVarList.get(0) + " / arg2 = " + editVarList.get(0)
						+ " / mamethod1 = " + comboVarList.get(1) + " / arg3 = " + arg3List.get(0));
			} else
			{
				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg2"));
				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "mamethod1"));
								
				String tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "arg3");
				arg3List.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "1");
				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "arg4");
				arg3List.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "1");
				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "arg5");
				arg3List.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "1");
				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "arg6");
				arg3List.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "0");

				colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color1"));
				colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color2"));

				thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick1"));
				thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick2"));

				styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style1"));
				styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style2"));

				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetCheckValue(indicatorElement, arg3List, arg3List.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, colorList.size());
			}
		}

		else if (indicatorTagName.equals("atr") || indicatorTagName.equals("cci")
				|| indicatorTagName.equals("rsquared"))
		{

			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

				if (comboVarList.size() == 0)
					comboVarList.add("1");

				if (editVarList.size() > 0)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				if (editVarList.size() > 1)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));

				MakeElementByTagName(doc, uiEnvInfoElement, "mamethod1", comboVarList.get(0));

				for (int i = 0; i < 2; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg2"));

				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "mamethod1"));

				for (int i = 0; i < 2; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

			}
		}

		else if (indicatorTagName.equals("co") || indicatorTagName.equals("stochslow"))
		{
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetComoValue(indicatorElement, comboVarList);
	
				GetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

				if (editVarList.size() > 0)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				if (editVarList.size() > 1)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));
				if (editVarList.size() > 2)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg3", editVarList.get(2));

				for (int i = 0; i < 2; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg2"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg3"));

				for (int i = 0; i < 2; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

			}

		} else if (indicatorTagName.equals("dmi"))
		{
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 4);

				if (editVarList.size() > 0)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				if (editVarList.size() > 1)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));
				if (editVarList.size() > 2)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg3", editVarList.get(2));

				for (int i = 0; i < 4; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg2"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg3"));

				for (int i = 0; i < 4; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 4);
			}
		} else if (indicatorTagName.equals("lrs") || indicatorTagName.equals("proc")
				|| indicatorTagName.equals("rsi") || indicatorTagName.equals("sigma"))
		{
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

				if (comboVarList.size() == 0)
				{
					comboVarList.add("1");
					comboVarList.add("4");
				}

				if (editVarList.size() > 0)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				if (editVarList.size() > 1)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));

				MakeElementByTagName(doc, uiEnvInfoElement, "mamethod1", comboVarList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "pricebase1", comboVarList.get(1));

				for (int i = 0; i < 2; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg2"));

				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "mamethod1"));
				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "pricebase1"));

				for (int i = 0; i < 2; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

			}
		}

		else if (indicatorTagName.equals("sonar"))
		{
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

				if (comboVarList.size() == 0)
				{
					comboVarList.add("1");
					comboVarList.add("4");
				}

				if (editVarList.size() > 0)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				if (editVarList.size() > 1)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));
				if (editVarList.size() > 2)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg3", editVarList.get(2));

				MakeElementByTagName(doc, uiEnvInfoElement, "mamethod1", comboVarList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "pricebase1", comboVarList.get(1));

				for (int i = 0; i < 2; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg2"));

				// arg3 값이 없거나 0이면 1로 설정
				if (GetValueByTagName(uiEnvInfoElement, "arg3").equals("0")
						|| GetValueByTagName(uiEnvInfoElement, "arg3").equals(""))
				{
					editVarList.add("1");
				} else
				{
					editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg3"));
				}

				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "mamethod1"));
				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "pricebase1"));

				for (int i = 0; i < 2; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());

				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

			}

		} else if (indicatorTagName.equals("macd"))
		{
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 4);

				if (comboVarList.size() == 0)
				{
					comboVarList.add("4");
				}

				if (editVarList.size() > 0)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				if (editVarList.size() > 1)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));
				if (editVarList.size() > 2)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg3", editVarList.get(2));

				MakeElementByTagName(doc, uiEnvInfoElement, "pricebase1", comboVarList.get(0));

				for (int i = 0; i < 4; i++)
				{
					if (i == 3)
						MakeElementByTagName(doc, uiEnvInfoElement, "line_downcolor" + 3, colorList.get(i));
					else
						MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));

					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg2"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg3"));

				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "pricebase1"));

				for (int i = 0; i < 4; i++)
				{
					if (i == 3)
						colorList.add(GetValueByTagName(uiEnvInfoElement, "line_downcolor" + 3));
					else
						colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));

					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 4);

			}

		} else if (indicatorTagName.equals("mfi"))
		{
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

				if (editVarList.size() > 0)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				if (editVarList.size() > 1)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));

				for (int i = 0; i < 2; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg2"));

				for (int i = 0; i < 2; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

			}
		} else if (indicatorTagName.equals("obv"))
		{
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

				if (comboVarList.size() == 0)
					comboVarList.add("1");

				if (editVarList.size() > 0)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));

				MakeElementByTagName(doc, uiEnvInfoElement, "mamethod1", comboVarList.get(0));

				for (int i = 0; i < 2; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));

				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "mamethod1"));

				for (int i = 0; i < 2; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

			}
		} else if (indicatorTagName.equals("trix"))
		{
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

				if (comboVarList.size() == 0)
					comboVarList.add("4");

				if (editVarList.size() > 0)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				if (editVarList.size() > 1)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));

				MakeElementByTagName(doc, uiEnvInfoElement, "pricebase1", comboVarList.get(0));

				for (int i = 0; i < 2; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg2"));

				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "pricebase1"));

				for (int i = 0; i < 2; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

			}
		} else if (indicatorTagName.equals("vo"))
		{
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

				if (comboVarList.size() == 0)
					comboVarList.add("1");

				if (editVarList.size() > 0)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				if (editVarList.size() > 1)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));
				if (editVarList.size() > 2)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg3", editVarList.get(2));

				MakeElementByTagName(doc, uiEnvInfoElement, "mamethod1", comboVarList.get(0));

				for (int i = 0; i < 2; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg2"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg3"));

				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "mamethod1"));

				for (int i = 0; i < 2; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

			}
		} else if (indicatorTagName.equals("psychol"))
		{
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 1);

				if (editVarList.size() > 0)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));

				for (int i = 0; i < 1; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));

				for (int i = 0; i < 1; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 1);

			}
		} else if (indicatorTagName.equals("zigzag"))
		{
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 1);

				if (comboVarList.size() == 0)
				{
					comboVarList.add("8");
				}

				if (editVarList.size() > 0)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));

				MakeElementByTagName(doc, uiEnvInfoElement, "pricebase1", comboVarList.get(0));

				for (int i = 0; i < 1; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));

				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "pricebase1"));

				for (int i = 0; i < 1; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 1);

			}
		} else if (indicatorTagName.equals("disparity"))
		{
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 4);

				if (comboVarList.size() == 0)
				{
					comboVarList.add("1");
					comboVarList.add("4");
				}

				if (editVarList.size() > 0)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				if (editVarList.size() > 1)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));
				if (editVarList.size() > 2)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg3", editVarList.get(2));
				if (editVarList.size() > 3)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg4", editVarList.get(3));

				MakeElementByTagName(doc, uiEnvInfoElement, "mamethod1", comboVarList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "pricebase1", comboVarList.get(1));

				for (int i = 0; i < 4; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg2"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg3"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg4"));

				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "mamethod1"));
				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "pricebase1"));

				for (int i = 0; i < 4; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 4);

			}
		} else if (indicatorTagName.equals("stochfast"))
		{
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

				if (editVarList.size() > 0)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				if (editVarList.size() > 1)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));

				for (int i = 0; i < 2; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg2"));

				for (int i = 0; i < 2; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

			}
		} else if (indicatorTagName.equals("weightedclose") || indicatorTagName.equals("foreignrate"))
		{
			if (isMakeElement)
			{
				GetLineProperty(indicatorElement, colorList, thickList, styleList, 1);

				for (int i = 0; i < 1; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				for (int i = 0; i < 1; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetLineProperty(indicatorElement, colorList, thickList, styleList, 1);

			}
		} else if (indicatorTagName.equals("volumepower"))
		{
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 5);

				MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg3", editVarList.get(2));

				MakeElementByTagName(doc, uiEnvInfoElement, "mamethod1", comboVarList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "method", comboVarList.get(1));

				// 2개는 up/down으로
				MakeElementByTagName(doc, uiEnvInfoElement, "line_color1", colorList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_downcolor1", colorList.get(1));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick1", thickList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick1", thickList.get(1));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_style1", styleList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_style1", styleList.get(1));

				for (int i = 2; i < 5; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i), styleList.get(i));
				}
			} else
			{

				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg2"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg3"));

				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "mamethod1"));
				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "method"));

				// 2개는 up/down으로
				colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color1"));
				colorList.add(GetValueByTagName(uiEnvInfoElement, "line_downcolor1"));

				thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick1"));
				thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick1"));

				styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style1"));
				styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style1"));

				for (int i = 0; i < 5; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 2)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 2)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 2)));
				}

				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 5);

			}

		}

		else if (indicatorTagName.equals("personbuy") || indicatorTagName.equals("foreigntotbuy")
				|| indicatorTagName.equals("brokertotbuy"))
		{
			if (isMakeElement)
			{
				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

				MakeElementByTagName(doc, uiEnvInfoElement, "method", comboVarList.get(0));

				MakeElementByTagName(doc, uiEnvInfoElement, "line_color1", colorList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick1", thickList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_style1", styleList.get(0));

				MakeElementByTagName(doc, uiEnvInfoElement, "line_downcolor1", colorList.get(1));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick1", thickList.get(1));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_style1", styleList.get(1));

			} else
			{

				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "method"));

				colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color1"));
				colorList.add(GetValueByTagName(uiEnvInfoElement, "line_downcolor1"));

				thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick1"));
				thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick1"));

				styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style1"));
				styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style1"));

				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, colorList.size());

			}

		} else if (indicatorTagName.equals("totalbuy"))
		{
			if (isMakeElement)
			{

				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 3);

				MakeElementByTagName(doc, uiEnvInfoElement, "method", comboVarList.get(0));

				for (int i = 0; i < 3; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{

				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "method"));

				for (int i = 0; i < 3; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, colorList.size());

			}
		} else if (indicatorTagName.equals("bandwidth"))
		{
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

				if (comboVarList.size() == 0)
				{
					comboVarList.add("1");
					comboVarList.add("4");
				}

				if (editVarList.size() > 0)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				if (editVarList.size() > 1)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));
				if (editVarList.size() > 2)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg3", editVarList.get(2));

				MakeElementByTagName(doc, uiEnvInfoElement, "mamethod1", comboVarList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "pricebase1", comboVarList.get(1));

				for (int i = 0; i < 2; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg2"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg3"));

				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "mamethod1"));
				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "pricebase1"));

				for (int i = 0; i < 2; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

			}

		}
	}
	
}  // End Class
