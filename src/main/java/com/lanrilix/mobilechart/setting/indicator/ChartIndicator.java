/*
 * Holds one chart indicator's settings as wrapper nodes built from elements of an indicator XML
 * element. SetIndicatorElement takes the element, clears every list and refills it. The edit,
 * combo, line_prop and check descendants each go to their own list. For a "trend" element it also
 * collects either numbered standard-line entries, when itemID is "standardline", or a fixed set of
 * trend properties. The standard-line case then runs UpdateStandLineSettings, which turns those
 * entries into TrendStandardSetting objects keyed by id. Two static helpers map numeric codes to a
 * price base and a one-letter moving-average method.
 */
package com.lanrilix.mobilechart.setting.indicator;

import android.util.SparseArray;

import com.zalmeno.trademaster.R;
import com.lanrilix.mobilechart.common.ChartDataType;
import com.lanrilix.mobilechart.setting.ChartColorPickerDlg;
import com.lanrilix.mobilechart.trend.TrendStandard;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ChartIndicator {
	public String itemName = "";//항목명
	public String itemID   = "";//서버전송용 아이디
	public static final String NO_ITEM_ID   = "no_select";//서버전송용 아이디
	
	Element m_indicatorElement;//보조지표 XML Element	
	public boolean isSelected = false;	
	/**
	 * Wrappers for the "edit" descendants, in document order; combo, line_prop and check nodes are
	 * kept the same way in their own lists.
	 */
	ArrayList<ChartIndicatorNode> m_nodeList;
	ArrayList<ChartIndicatorLinePropertyNode> m_linePropertyList;
	/**
	 * Each trend list holds at most one node, built from the first element with its tag; it stays
	 * empty when the tag is missing or the element is not named "trend".
	 */
	ArrayList<ChartIndicatorLinePropertyNode> m_linePropertyList_trend_color;
	ArrayList<ChartIndicatorLinePropertyNode> m_linePropertyList_trend_color1;
	ArrayList<ChartIndicatorLinePropertyNode> m_linePropertyList_trend_thick;
	ArrayList<ChartIndicatorLinePropertyNode> m_linePropertyList_trend_arg1;
	ArrayList<ChartIndicatorLinePropertyNode> m_linePropertyList_trend_arg2;
	ArrayList<ChartIndicatorLinePropertyNode> m_linePropertyList_trend_arg3;
	ArrayList<ChartIndicatorLinePropertyNode> m_linePropertyList_trend_arg4;
	ArrayList<ChartIndicatorLinePropertyNode> m_linePropertyList_trend_mametode;
	/**
	 * One node per standard-line index found, so a node's position in this list differs from its
	 * number whenever an index is skipped.
	 */
	ArrayList<ChartIndicatorLinePropertyNode> m_linePropertyList_trend_standardLine;
	/**
	 * Keyed by each setting's id; stays null until UpdateStandLineSettings first runs.
	 */
	public SparseArray<TrendStandard.TrendStandardSetting> m_standardLineSettings;

	ArrayList<ChartIndicatorComboNode>   m_comboNodeList;
	ArrayList<ChartIndicatorCheckNode>   m_checkNodeList;
	/**
	 * Created on first use in UpdateStandLineSettings and reused afterwards to map line colors to
	 * palette indexes.
	 */
	ChartColorPickerDlg m_colorDlg;

	public ChartIndicator(String itemName, String itemID){
		this.itemName=itemName;
		this.itemID=itemID;
	}
	/**
	 * Lists that already exist are cleared in place rather than replaced, so lists returned
	 * earlier by the getters show the new contents after this call.
	 */
	public void SetIndicatorElement(Element indicatorElement){
		m_indicatorElement = indicatorElement;
		if (m_nodeList == null){
			m_nodeList = new ArrayList<ChartIndicatorNode>();
		}else{
			m_nodeList.clear();
		}
		if (m_comboNodeList == null){
			m_comboNodeList = new ArrayList<ChartIndicatorComboNode>();
		}else{
			m_comboNodeList.clear();
		}
		if (m_linePropertyList == null){
			m_linePropertyList = new ArrayList<ChartIndicatorLinePropertyNode>();
		}else{
			m_linePropertyList.clear();
		}
		if (m_checkNodeList == null){
			m_checkNodeList = new ArrayList<ChartIndicatorCheckNode>();
		}else{
			m_checkNodeList.clear();
		}
		// The seven trend lists are created together, guarded only by the color list, so they are
		// either all null or all non-null.
		if (m_linePropertyList_trend_color == null){
			m_linePropertyList_trend_color = new ArrayList<ChartIndicatorLinePropertyNode>();
			m_linePropertyList_trend_thick = new ArrayList<ChartIndicatorLinePropertyNode>();
			m_linePropertyList_trend_arg1 = new ArrayList<ChartIndicatorLinePropertyNode>();
			m_linePropertyList_trend_arg2 = new ArrayList<ChartIndicatorLinePropertyNode>();
			m_linePropertyList_trend_arg3 = new ArrayList<ChartIndicatorLinePropertyNode>();
			m_linePropertyList_trend_arg4 = new ArrayList<ChartIndicatorLinePropertyNode>();
			m_linePropertyList_trend_mametode = new ArrayList<ChartIndicatorLinePropertyNode>();
		}else{
			m_linePropertyList_trend_color.clear();
			m_linePropertyList_trend_thick.clear();
			m_linePropertyList_trend_arg1.clear();
			m_linePropertyList_trend_arg2.clear();
			m_linePropertyList_trend_arg3.clear();
			m_linePropertyList_trend_arg4.clear();
			m_linePropertyList_trend_mametode.clear();
		}
		if (m_linePropertyList_trend_color1 == null){
			m_linePropertyList_trend_color1 = new ArrayList<ChartIndicatorLinePropertyNode>();
		}else{
			m_linePropertyList_trend_color1.clear();
		}	
		
		if (m_linePropertyList_trend_standardLine == null){
			m_linePropertyList_trend_standardLine = new ArrayList<ChartIndicatorLinePropertyNode>();
		}else{
			m_linePropertyList_trend_standardLine.clear();
		}	
		// getElementsByTagName searches all descendants, not only direct children, so a tag nested
		// at any depth is also picked up.
		NodeList node_indexs = m_indicatorElement.getElementsByTagName("edit");
		for(int i = 0; i < node_indexs.getLength(); i++)
		{
			ChartIndicatorNode node = new ChartIndicatorNode();
			node.SetRefIndicatorElement((Element) node_indexs.item(i));
			m_nodeList.add(node);
		}
		
		NodeList node_combos = m_indicatorElement.getElementsByTagName("combo");
		for(int i = 0; i < node_combos.getLength(); i++)
		{
			ChartIndicatorComboNode node = new ChartIndicatorComboNode();
			node.SetRefIndicatorElement((Element) node_combos.item(i));
			m_comboNodeList.add(node);
		}
		
		NodeList lineItemList = m_indicatorElement.getElementsByTagName("line_prop");	
		
		LogLanrilix.d("shpbd=lineItemList==" + lineItemList.getLength());
		for(int i = 0; i < lineItemList.getLength(); i++){
		
			
			ChartIndicatorLinePropertyNode node = new ChartIndicatorLinePropertyNode();
			node.SetRefIndicatorElement((Element) lineItemList.item(i));	
			m_linePropertyList.add(node);
		}
		
		NodeList lineCheckList = m_indicatorElement.getElementsByTagName("check");	
		for(int i = 0; i < lineCheckList.getLength(); i++){
			ChartIndicatorCheckNode node = new ChartIndicatorCheckNode();
			node.SetRefIndicatorElement((Element) lineCheckList.item(i));		
			m_checkNodeList.add(node);
		}
		
		// Only an itemID of exactly "standardline" takes the numbered-entry path; every other item
		// uses the fixed-tag trend path.
		if (itemID.equals("standardline")){
			if (m_indicatorElement.getNodeName().equals("trend")){
				// Checks indexes 0 through 35 inclusive, 36 in all, and uses only the first
				// element found for each tag.
				for(int i = 0; i <= 35; i++){
					NodeList lineItemColorList = m_indicatorElement.getElementsByTagName("line_color"+ String.valueOf(i));
					NodeList lineItemThickList = m_indicatorElement.getElementsByTagName("line_thick" + String.valueOf(i));
					NodeList lineItemArgList = m_indicatorElement.getElementsByTagName("arg"+ String.valueOf(i));
					
					// If arg is missing, the index adds no node even when color and thickness
					// exist. For example, a missing arg7 moves every later entry up one place, and
					// that changes the ids UpdateStandLineSettings derives from list positions.
					if (lineItemColorList.getLength() == 0 || lineItemArgList.getLength() == 0 || lineItemThickList.getLength() == 0) {
						// Without color and thickness only the argument is kept
						if (lineItemArgList.getLength() != 0) {
							ChartIndicatorLinePropertyNode node = new ChartIndicatorLinePropertyNode();
							node.SetRefIndicatorElementStandardline(null, null, (Element) lineItemArgList.item(0));
							m_linePropertyList_trend_standardLine.add(node);				
						}
						continue;
					}
					
					ChartIndicatorLinePropertyNode node = new ChartIndicatorLinePropertyNode();
					node.SetRefIndicatorElementStandardline((Element) lineItemColorList.item(0), (Element) lineItemThickList.item(0), (Element) lineItemArgList.item(0));
					
					m_linePropertyList_trend_standardLine.add(node);				
				}				
			}	
			// UpdateStandLineSettings reads entry 0 of the standard-line list, so that list must
			// hold at least one node here.
			UpdateStandLineSettings();
		}else{
			if (m_indicatorElement.getNodeName().equals("trend")){	
				// Each tag is looked up once. The found element's node name equals the searched
				// tag, so the chain below puts each tag in its own list, with line_color2 going to
				// the color1 list.
				String[] identifierList = {"line_color1", "line_color2", "line_thick1", "arg1", "arg2", "arg3", "arg4", "mamethod1"};

				for (int i = 0; i < identifierList.length; ++i) {
					NodeList tempItemList = m_indicatorElement.getElementsByTagName(identifierList[i]);
					ChartIndicatorLinePropertyNode node = new ChartIndicatorLinePropertyNode();
					if (tempItemList.getLength() != 0){
						node.SetRefIndicatorElementTrend((Element) tempItemList.item(0), identifierList);
						if (tempItemList.item(0).getNodeName().equals("line_color1")){
							m_linePropertyList_trend_color.add(node);
						}else if (tempItemList.item(0).getNodeName().equals("line_color2")){
							m_linePropertyList_trend_color1.add(node);
						}else if (tempItemList.item(0).getNodeName().equals("line_thick1")){
							m_linePropertyList_trend_thick.add(node);
						}else if (tempItemList.item(0).getNodeName().equals("arg1")){
							m_linePropertyList_trend_arg1.add(node);
						}else if (tempItemList.item(0).getNodeName().equals("arg2")){
							m_linePropertyList_trend_arg2.add(node);
						}else if (tempItemList.item(0).getNodeName().equals("arg3")){
							m_linePropertyList_trend_arg3.add(node);
						}else if (tempItemList.item(0).getNodeName().equals("arg4")){
							m_linePropertyList_trend_arg4.add(node);
						}else if (tempItemList.item(0).getNodeName().equals("mamethod1")){
							m_linePropertyList_trend_mametode.add(node);
						}
					}
				}				
			}	
		}
	}
	
	public ArrayList<ChartIndicatorComboNode> GetComboNodeList(){
		return m_comboNodeList;
	}
	
	public ArrayList<ChartIndicatorNode> GetIndexNodeList(){
		return m_nodeList;
	}
	
	public ArrayList<ChartIndicatorLinePropertyNode> GetLinePropertyNodeList(){
		return m_linePropertyList;
	}
	
	public ArrayList<ChartIndicatorLinePropertyNode> GetLinePropertyNodeList_Trend_color(){
		return m_linePropertyList_trend_color;
	}	

	public ArrayList<ChartIndicatorLinePropertyNode> GetLinePropertyNodeList_Trend_color1(){
		return m_linePropertyList_trend_color1;
	}	

	public ArrayList<ChartIndicatorLinePropertyNode> GetLinePropertyNodeList_Trend_thick(){
		return m_linePropertyList_trend_thick;
	}	
	
	public ArrayList<ChartIndicatorLinePropertyNode> GetLinePropertyNodeList_Trend_arg1(){
		return m_linePropertyList_trend_arg1;
	}	

	public ArrayList<ChartIndicatorLinePropertyNode> GetLinePropertyNodeList_Trend_arg2(){
		return m_linePropertyList_trend_arg2;
	}	
	
	public ArrayList<ChartIndicatorLinePropertyNode> GetLinePropertyNodeList_Trend_arg3(){
		return m_linePropertyList_trend_arg3;
	}

	public ArrayList<ChartIndicatorLinePropertyNode> GetLinePropertyNodeList_Trend_arg4(){
		return m_linePropertyList_trend_arg4;
	}	
	public ArrayList<ChartIndicatorLinePropertyNode> GetLinePropertyNodeList_Trend_mametode(){
		return m_linePropertyList_trend_mametode;
	}
	public ArrayList<ChartIndicatorLinePropertyNode> GetLinePropertyNodeList_trend_standardLine(){
		return m_linePropertyList_trend_standardLine;
	}
	
	public ArrayList<ChartIndicatorCheckNode> GetCheckNodeList(){
		return m_checkNodeList;
	}
	
	/**
	 * Rebuilds m_standardLineSettings from the standard-line list: entry 0 works as an on/off
	 * switch and entries 1 onward become settings.
	 */
	public void UpdateStandLineSettings(){
		if (m_standardLineSettings == null){
			m_standardLineSettings = new SparseArray<TrendStandard.TrendStandardSetting>();
		}
		
		
		if (m_colorDlg == null){
			// The dialog is built with the observer root as its context, so that root must exist
			// when this first runs.
			m_colorDlg = new ChartColorPickerDlg(ObserverManager.getObserverRoot(), R.style.Dialog);	
		}
		
		// The map is cleared before the switch is checked, so a switch of "0" leaves it empty.
		m_standardLineSettings.clear();
		ArrayList<ChartIndicatorLinePropertyNode> standardLineList = m_linePropertyList_trend_standardLine;
		// A first entry of "0" leaves every standard line off
		if ("0".equals(standardLineList.get(0).GetLineFlag_args())){
			return;
		}
		
		int linePropertySize = standardLineList.size();
		TrendStandard standardLine = new TrendStandard();
		int iValue =  0;
		double dValue = 0;
		// Starts at 1 because entry 0 is the switch, not a line.
		for (int i = 1; i < linePropertySize; ++i){
			
			ChartIndicatorLinePropertyNode dataNode = standardLineList.get(i);
			TrendStandard.TrendStandardSetting item  =  standardLine.new TrendStandardSetting();
			iValue = 0;
			dValue = 0;
			// Parses as an int first and falls back to a double. Text that is neither, or a value
			// of zero, leaves both at 0 and the entry is skipped. For example, "2.5" fails the int
			// parse and gives 2.5, so it is kept, while "0.0" gives 0 and is skipped.
			try{
			    iValue = Integer.valueOf(dataNode.GetLineFlag_args());
		    } catch(NumberFormatException e){
		    	try{
		    		dValue = Double.valueOf(dataNode.GetLineFlag_args());
		    	} catch(NumberFormatException e2){
		    	}
		    }
			
			if (iValue == 0 && dValue == 0){
				continue;
			}			
			item.colorIndex = m_colorDlg.GetMostSimilarColorIndex(dataNode.GetLineColor());
			item.lineWidth = dataNode.GetLineWidth();
			// The arg text is parsed again as a double, so "3" is stored as 3.0.
			item.customValue =  Double.valueOf(dataNode.GetLineFlag_args());
			
			// Ids 19 and 20 are skipped; later entries are shifted by two
			if (i >= 19){
				item.id = i + 2;
			}else{
				item.id = i;
			}
			// Each position yields a different id, so no setting overwrites another within one
			// rebuild.
			m_standardLineSettings.put(item.id, item);
		}
		}	
	/**
	 * Codes 1, 2, 3, 5, 6 and 8 have their own price bases; 0, 4, 7 and any other value, negatives
	 * included, fall back to CLOSE.
	 */
	public static ChartDataType GetPriceBase(int priceBase){
		switch(priceBase){
		case 1:
			return ChartDataType.OPEN;
		case 2:
			return ChartDataType.HIGH;
		case 3:
			return ChartDataType.LOW;
		case 5:
			return ChartDataType.MEDIAN;
		case 6:
			return ChartDataType.TYPICAL;
		case 8:
			return ChartDataType.HIGHLOW;
		case 0:
		case 4:
		case 7:	
		default:
			return ChartDataType.CLOSE;
		}
			
	}

	/**
	 * Codes 2 through 8 map to distinct letters; 0, 1 and any other value give 'S'.
	 */
	public static char GetMaMethod(int mamethod){
		switch(mamethod){
		case 2:
			return 'E';
		case 3:
			return 'A';
		case 4:
			return 'W';
		case 5:
			return 'G';
		case 6:
			return 'T';
		case 7:
			return 'M';
		case 8:
			return 'L';
		case 1:
		case 0:
		default:
			return 'S';
			
		}
	}
	
}
