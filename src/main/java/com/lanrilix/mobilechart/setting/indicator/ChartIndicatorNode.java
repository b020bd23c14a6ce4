/*
 * Binds a numeric edit setting to one XML DOM element. SetRefIndicatorElement reads the "min" and
 * "max" attributes, the label and name, and the current value from the element's text. SetNodeVal
 * accepts a value only inside the bounds and writes it back as the element's text. The constructor
 * fixes the node type to EditNode.
 */
package com.lanrilix.mobilechart.setting.indicator;

import org.w3c.dom.Element;

public class ChartIndicatorNode extends ChartIndicatorCommonNode {
	private Element m_refIndicatorElement = null;
	
	private String m_label = "";
	private String m_name = "";
	/**
	 * Both bounds default to 0 when their attribute is missing, so with neither attribute
	 * SetNodeVal accepts only 0.
	 */
	private double m_minVal = 0;
	private double m_maxVal = 0;
	private double m_currentVal = 0;
	
	public ChartIndicatorNode() {
		m_nodeType = NodeType.EditNode;
	}
	
	private void ResetDefaultVal() {
		m_minVal = 0;
		m_maxVal = 0;
		m_currentVal = 0;
		
		m_label = "";
		m_name = "";
	}
	
	//Edit node
	void SetRefIndicatorElement(Element edt) {
		ResetDefaultVal();
		
		m_refIndicatorElement = edt;
		String minAttrStr = m_refIndicatorElement.getAttribute("min");
		if ( minAttrStr != null && !minAttrStr.equals("") ) {
			m_minVal = Double.parseDouble(minAttrStr);
		} else {
			m_minVal = 0;
		}
		String maxAttrStr = m_refIndicatorElement.getAttribute("max");
		if ( maxAttrStr != null && !maxAttrStr.equals("") ) {
			m_maxVal = Double.parseDouble(maxAttrStr);
		} else {
			m_maxVal = 0;
		}
		m_label = m_refIndicatorElement.getAttribute("label");
		m_name = m_refIndicatorElement.getAttribute("name");
		String edtVal = m_refIndicatorElement.getTextContent();
		// Empty text leaves the current value at 0.
		if ( edtVal != null && edtVal.length() > 0 ) {
			m_currentVal = Double.parseDouble(edtVal);
		}
		
	}

	public boolean SetNodeVal(double val) {
		if ( m_refIndicatorElement == null ) {
			return false;
		}
		// Bounds are inclusive. With min 1 and max 100, 100 is accepted, while 100.5 is rejected
		// and the stored value stays unchanged.
		if ( val < m_minVal || val > m_maxVal ) return false;
		m_currentVal = val;
		
		// String.valueOf(double) writes 5 as "5.0", so whole numbers gain ".0" in the XML.
		m_refIndicatorElement.setTextContent(String.valueOf(m_currentVal));
		
		return true;
	}
	
	public double GetCurrentVal() {
		return m_currentVal;
	}
	
	public String GetLabel() {
		return m_label;
	}
	public String GetName() {
		return m_name;
	}
}
