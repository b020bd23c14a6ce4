/*
 * Wraps a DOM element for a check-style indicator setting. SetRefIndicatorElement copies the
 * element's label, name and value attributes into fields, and the value falls back to "1" when it
 * is empty. SetCheckValue updates the field and writes the value back into the element, so
 * SetRefIndicatorElement must be called first.
 */
package com.lanrilix.mobilechart.setting.indicator;

import org.w3c.dom.Element;

public class ChartIndicatorCheckNode extends ChartIndicatorCommonNode {
	Element m_refDefaultIndicatorElement = null;
	Element m_refIndicatorElement = null;
	
	String m_label = "";
	String m_name = "";
	String m_value = "1";

	public ChartIndicatorCheckNode(){
		m_nodeType=ChartIndicatorCommonNode.NodeType.CheckNode;
	}
	
	public void SetRefDefaultIndicatorElement(Element refIndicatorElement){
		m_refDefaultIndicatorElement  = refIndicatorElement;		
	}	
	protected void ResetDefaultVal(){
		m_label = "";
		m_value = "1";
	}
	
	public void SetRefIndicatorElement(Element refIndicatorElement){
		// The label and value are reset to their defaults before the element is read. m_name is
		// not reset, but it is overwritten just below.
		ResetDefaultVal();
		m_refIndicatorElement  = refIndicatorElement;		
		m_label = m_refIndicatorElement.getAttribute("label");
		m_name = m_refIndicatorElement.getAttribute("name");
		String checkVal = m_refIndicatorElement.getAttribute("value");		
		// DOM getAttribute returns an empty string for a missing attribute, so an absent value
		// attribute also gives "1".
		if (checkVal == null || checkVal.equals("")){
			m_value = "1";
		}else{			
			m_value = checkVal;			
		}
	}
	
	public String GetCheckValue(){
		return m_value;
	}

	public void SetCheckValue(String value) {
		m_value = value;
		m_refIndicatorElement.setAttribute("value", m_value);	
	}	
	
	public String GetLabel(){
		return m_label;
	}
	public String GetName(){
		return m_name;
	}
		
	public String GetAttributeVal(String attributeName){
		// With no element bound, this returns null, while the getters above still return the field
		// defaults.
		if (m_refIndicatorElement == null) return null;
		return m_refIndicatorElement.getAttribute(attributeName);
	}	
	
	
}
