/*
 * Reads one chart line's drawing properties from XML DOM elements and writes edits back into those
 * same elements. There are three ways to bind. SetRefIndicatorElement takes a line element with
 * line_color, line_thick and line_style children. SetRefIndicatorElementStandardline takes
 * separate color, thickness and value elements. SetRefIndicatorElementTrend takes a single element
 * whose tag name is matched against a list of names. Each binding first calls ResetDefaultVal.
 * Each setter writes through the helper for one binding: SetNodeTextAsTitleMatching,
 * SetNodeTextAsTitleMatchingStandard or SetNodeTextAsTitleMatchingTrend. Colors are kept as ARGB
 * ints and written to XML as six hex digits RRGGBB, with alpha dropped.
 */
package com.lanrilix.mobilechart.setting.indicator;

import android.graphics.Color;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ChartIndicatorLinePropertyNode {
	String m_title = "";
	/**
	 * ARGB color read from line_color, the standard color element, or line_color1 in trend mode.
	 */
	int m_nColor;
	int m_nThick;
	int m_nArg1;
	int m_nArg2;
	int m_nArg3;
	int m_nArg4;
	int m_nMamethod1;
	/**
	 * Raw text of the standard-line values element, or the last flag passed to SetLineFlag(String,
	 * String, boolean); null when none has been read.
	 */
	String m_nArgs;
	boolean m_bShow;
	/**
	 * Tag names accepted in trend mode; set only by SetRefIndicatorElementTrend and read by
	 * SetNodeTextAsTitleMatchingTrend.
	 */
	private String[] trends;

	final int DEFAULT_COLOR = Color.RED;

	Element m_refIndicatorElement;
	// 专门用于处理标准线各色数的元素（不能修改触类旁通）
	Element m_refIndicatorElement_color;
	Element m_refIndicatorElement_thick;
	Element m_refIndicatorElement_args;
	/**
	 * Second color, filled only from a line_color2 element in trend mode.
	 */
	int m_nColor1;

	/**
	 * Restores defaults before each binding: red, thickness 1, visible, mamethod 1, no args.
	 * m_title is not reset, so an element without a title keeps the previous one.
	 */
	protected void ResetDefaultVal() {
		m_nColor = DEFAULT_COLOR;
		m_nColor1 = DEFAULT_COLOR;
		m_nThick = 1;
		m_nArgs = null;
		m_nStyle = 0;
		m_nArg1 = 0;
		m_nArg2 = 0;
		m_nArg3 = 0;
		m_nArg4 = 0;
		m_nMamethod1 = 1;
		m_bShow = true;
	}

	/**
	 * Only SetRefIndicatorElement reads this value; SetLineFlag(boolean) updates m_bShow and the
	 * XML but not this field.
	 */
	int m_nStyle; // 0 이면 Visible, 5 이면 Hide

	public ChartIndicatorLinePropertyNode() {
	}

	// Line node
	public void SetRefIndicatorElement(Element element) {
		ResetDefaultVal();

		m_refIndicatorElement = element;
		// An absent attribute gives "", so m_title keeps its prior value.
		String strValue = m_refIndicatorElement.getAttribute("title");
		if (strValue != null && !strValue.equals("")) {
			m_title = strValue;
		}
		// "Line_color"
		strValue = GetNodeTextVal("line_color");
		if (strValue != null && !strValue.equals("")) {
			// Text that is not exactly six characters falls back to red.
			m_nColor = ColorParsing(strValue);
		}
		// "Line_Thick"
		strValue = GetNodeTextVal("line_thick");
		if (strValue != null && !strValue.equals("")) {
			// Integer.parseInt throws NumberFormatException on non-numeric text, and it is not
			// caught here.
			m_nThick = Integer.parseInt(strValue);
		}

		strValue = GetNodeTextVal("line_style");
		if (strValue != null && !strValue.equals("")) {
			m_nStyle = Integer.parseInt(strValue);
			// Only style 5 hides the line; 0, 2 or any other number counts as shown.
			m_bShow = !(m_nStyle == 5);
		}
	}

	// 专门用来处理标准线各项参数(不能与触类旁通混淆)
	public void SetRefIndicatorElementStandardline(Element color,
			Element thickness, Element values) {
		ResetDefaultVal();

		m_refIndicatorElement_color = color;
		m_refIndicatorElement_thick = thickness;
		m_refIndicatorElement_args = values;

		// Each of the three elements may be null; a null element leaves its field at the default.
		String strValue = null;
		if(m_refIndicatorElement_color != null ) {
			strValue = m_refIndicatorElement_color.getTextContent();
			if(strValue != null && !strValue.equals("")) {
				m_nColor = ColorParsing(strValue);
			}
		}
		
		if(m_refIndicatorElement_thick != null) {
			strValue = m_refIndicatorElement_thick.getTextContent();
			if(strValue != null && !strValue.equals("")) {
				m_nThick = Integer.parseInt(strValue);
			}
		}
		
		if(m_refIndicatorElement_args != null) {
			strValue = m_refIndicatorElement_args.getTextContent();
			if(strValue != null && !strValue.equals("")) {
				// Kept as raw text and not parsed.
				m_nArgs = String.valueOf(strValue);
			}
		}
	}

	// 专门用来处理（跨越，触类）触类旁通
	public void SetRefIndicatorElementTrend(Element indicatorElement,
			String[] trends) {
		ResetDefaultVal();
		m_refIndicatorElement = indicatorElement;
		this.trends = trends;

		// The element's own text is parsed according to the listed name that equals its tag. For
		// example, tag "arg2" with text "3" sets m_nArg2 to 3. A tag not in trends leaves every
		// field at its default.
		for (int i = 0; i < trends.length; i++) {
			if (m_refIndicatorElement.getNodeName().equals(trends[i])) {
				String strValue = null;
				strValue = m_refIndicatorElement.getTextContent();
				if (strValue != null && !strValue.equals("")) {
					if (trends[i].equals("line_color1")) {
						m_nColor = ColorParsing(strValue);
					}
					if (trends[i].equals("line_color2")) {
						m_nColor1 = ColorParsing(strValue);
					}
					if (trends[i].equals("line_thick1")) {
						m_nThick = Integer.parseInt(strValue);
					}
					if (trends[i].equals("arg1")) {
						m_nArg1 = Integer.parseInt(strValue);
					}
					if (trends[i].equals("arg2")) {
						m_nArg2 = Integer.parseInt(strValue);
					}
					if (trends[i].equals("arg3")) {
						m_nArg3 = Integer.parseInt(strValue);
					}
					if (trends[i].equals("arg4")) {
						m_nArg4 = Integer.parseInt(strValue);
					}
					if (trends[i].equals("mamethod1")) {
						m_nMamethod1 = Integer.parseInt(strValue);
					}
				}
			}
		}
	}

	// 处理 标准线Color
	public boolean SetNodeColor(int color) {
		// Returns false without changing anything when no line element is bound, for example after
		// binding in standard or trend mode.
		if (m_refIndicatorElement == null) {
			return false;
		}

		m_nColor = color;
		// Writes the RRGGBB text into the first line_color descendant; the call succeeds even if
		// no such child exists.
		SetNodeTextAsTitleMatching("line_color",
				ColorParsingToRGBHexString(m_nColor));
		return true;
	}

	// 处理 标准线 Standard
	public boolean SetNodeColor(int color, String nodeName) {
		// The guard checks only the color element, and the write goes through the helper's
		// substring match on nodeName.
		if (m_refIndicatorElement_color == null) {
			return false;
		}
		m_nColor = color;
		SetNodeTextAsTitleMatchingStandard(nodeName,
				ColorParsingToRGBHexString(m_nColor));
		return true;
	}

	// 처리 触类旁通(跨越旁通)设置颜色
	public boolean SetNodeColorTrend(int color, String colorType) {
		if (m_refIndicatorElement == null) {
			return false;
		}

		// Any other colorType changes no field, but its text is still written if the name is
		// listed in trends.
		if (colorType.equals("line_color1")) {
			m_nColor = color;
		} else if (colorType.equals("line_color2")) {
			m_nColor1 = color;
		}

		SetNodeTextAsTitleMatchingTrend(colorType,
				ColorParsingToRGBHexString(color));
		return true;
	}

	// RBG解析
	protected String FillString2Size(String input) {
		String ret = input;
		if (input.length() == 0)
			ret = "00";
		else if (input.length() == 1)
			ret = "0" + ret;

		return ret;
	}

	/**
	 * Extracts red, green and blue bytes by shift and mask. For example, Color.RED (0xFFFF0000)
	 * gives "ff", "00", "00", which makes "ff0000"; the alpha byte is dropped.
	 */
	protected String ColorParsingToRGBHexString(int color) {
		String redString = FillString2Size(Integer
				.toHexString((color >> 16) & 0xFF));
		String greenString = FillString2Size(Integer
				.toHexString((color >> 8) & 0xFF));
		String blueString = FillString2Size(Integer
				.toHexString((color) & 0xFF));

		String ret = "";
		ret += redString;
		ret += greenString;
		ret += blueString;

		return ret;
	}

	// RBG解析
	protected int ColorParsing(String rgbString) {
		int ret = DEFAULT_COLOR;
		if (rgbString.length() != 6)
			return ret;

		String argbString = "#ff"; // because MSB(Alpha) = 0xFF
		argbString += rgbString;
		ret = Color.parseColor(argbString);

		return ret;
	}

	// 单纯元素
	protected String GetNodeTextVal(String nodeName) {
		// Returns the text of the first matching descendant, or null when nothing is bound or no
		// descendant matches.
		if (m_refIndicatorElement == null)
			return null;

		NodeList nodeList = m_refIndicatorElement
				.getElementsByTagName(nodeName);
		if (nodeList == null || nodeList.getLength() <= 0)
			return null;
		Element e = (Element) nodeList.item(0);
		return e.getTextContent();
	}

	// 触类旁通、跨越旁通
	protected String getNodeTextValTrend(String nodeName) {
		// Returns the bound element's own text when nodeName is line_color1, line_color2 or
		// line_thick1, and null for any other name.
		if (m_refIndicatorElement == null)
			return null;

		String st = null;

		if (nodeName != null && nodeName.equals("line_color1")) {
			st = m_refIndicatorElement.getTextContent();
		}
		if (nodeName != null && nodeName.equals("line_color2")) {
			st = m_refIndicatorElement.getTextContent();
		} else if (nodeName != null && nodeName.equals("line_thick1")) {
			st = m_refIndicatorElement.getTextContent();
		}

		return st;
	}

	/**
	 * Returns true whenever an element is bound, even if no child matches; only the first match is
	 * changed.
	 */
	protected boolean SetNodeTextAsTitleMatching(String _title, String value) {
		if (m_refIndicatorElement == null)
			return false;
		NodeList nodeList = m_refIndicatorElement
				.getElementsByTagName(_title);
		if (nodeList == null)
			return false;

		if (nodeList != null && nodeList.getLength() > 0) {
			Element e = (Element) nodeList.item(0);
			e.setTextContent(value);
		}
		return true;
	}

	// 处理 标准线 Standard
	protected boolean SetNodeTextAsTitleMatchingStandard(String nodeName,
			String value) {
		// Proceeds if any one of the three elements is set. Each substring test is checked on its
		// own, so "line_color" writes to the color element.
		if (m_refIndicatorElement_color == null
				&& m_refIndicatorElement_thick == null
				&& m_refIndicatorElement_args == null)
			return false;

		if (nodeName.contains("color"))
			m_refIndicatorElement_color.setTextContent(value);
		if (nodeName.contains("thick"))
			m_refIndicatorElement_thick.setTextContent(value);
		if (nodeName.contains("arg"))
			m_refIndicatorElement_args.setTextContent(value);

		return true;
	}

	// 触类旁通
	protected boolean SetNodeTextAsTitleMatchingTrend(String nodeName,
			String value) {
		// Depends on trends from SetRefIndicatorElementTrend. It replaces the bound element's own
		// text when nodeName appears in trends.
		if (m_refIndicatorElement == null)
			return false;
		for (int i = 0; i < trends.length; i++) {
			if (nodeName != null && nodeName.equals(trends[i])) {
				m_refIndicatorElement.setTextContent(value);
			}
		}
		return true;
	}

	public String GetTitle() {
		return m_title;
	}

	public int GetLineColor() {
		return m_nColor;
	}

	public int GetLineColor1() {
		return m_nColor1;
	}

	public int GetLineWidth() {
		return m_nThick;
	}

	public boolean GetLineFlag() {
		return m_bShow;
	}

	public int GetLineFlag_arg1() {
		return m_nArg1;
	}

	public int GetLineFlag_arg2() {
		return m_nArg2;
	}

	public int GetLineFlag_arg3() {
		return m_nArg3;
	}

	public int GetLineFlag_arg4() {
		return m_nArg4;
	}

	public int GetLineFlag_mamethod() {
		return m_nMamethod1;
	}

	public String GetLineFlag_args() {
		return m_nArgs;
	}

	/**
	 * The field is updated even when no element is bound; in that case only the XML write is
	 * skipped.
	 */
	public void SetLineWidth(int thick) {
		m_nThick = thick;
		SetNodeTextAsTitleMatching("line_thick", Integer.toString(m_nThick));
	}

	public void SetLineWidth(int thick, String nodeName) {
		m_nThick = thick;
		SetNodeTextAsTitleMatchingStandard(nodeName, Integer.toString(m_nThick));
	}

	public void SetLineWidthTrend(int value) {
		m_nThick = value;

		SetNodeTextAsTitleMatchingTrend("line_thick1", Integer.toString(m_nThick));

	}

	/**
	 * Stores true as 1 and false as 0. An unknown name changes no field, but the write is still
	 * attempted.
	 */
	public void SetLineArgs(boolean b, String nodeName) {
		if(nodeName.equals("arg1")) m_nArg1 =  b? 1 : 0;
		else if(nodeName.equals("arg2")) m_nArg2 =  b? 1 : 0;
		else if(nodeName.equals("arg3")) m_nArg3 =  b? 1 : 0;
		else if(nodeName.equals("arg4")) m_nArg4 =  b? 1 : 0;
		SetNodeTextAsTitleMatchingTrend(nodeName,Integer.toString(b? 1 : 0));

	}

	/**
	 * Only arg1 and arg2 update fields; any other name is only written to XML.
	 */
	public void SetColorTransfArgs(int value, String nodeName) {
		if(nodeName.equals("arg1")) m_nArg1 = value;
		else if(nodeName.equals("arg2")) m_nArg2 = value; 
		
		SetNodeTextAsTitleMatchingTrend(nodeName,Integer.toString(value));
		
	}

	/**
	 * Writes the XML only; m_nMamethod1 keeps its old value until the node is bound again.
	 */
	public void SetMamethod(int value, String nodeName) {
		SetNodeTextAsTitleMatchingTrend(nodeName,Integer.toString(value));
		
	}

	/**
	 * m_nStyle is left unchanged here.
	 */
	public void SetLineFlag(boolean b) {
		// Style : true -> 0, false -> 5
		m_bShow = b;
		String value = Integer.toString(b ? 0 : 5);
		SetNodeTextAsTitleMatching("line_style", value);

	}

	/**
	 * When _is_color is false, "true" is written as "1" and any other flag as "0"; when it is
	 * true, flag is written as-is. m_nArgs always keeps the raw flag.
	 */
	public void SetLineFlag(String flag, String nodeName, boolean _is_color) {
		m_nArgs = flag;
		SetNodeTextAsTitleMatchingStandard(nodeName, !_is_color ? Integer.toString(flag.equals("true") ? 1 : 0) : flag);
	}
}
