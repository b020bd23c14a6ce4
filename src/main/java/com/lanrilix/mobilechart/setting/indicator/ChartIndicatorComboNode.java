/*
 * Wraps one XML DOM element that describes a drop-down setting. SetRefIndicatorElement reads the
 * element's label, name and selected index, and turns each "item" descendant into a value/name
 * pair in m_comboList. SetSelectedComboValue writes a new selection back into the element's
 * "selected_index" attribute, so it needs SetRefIndicatorElement to have run first. The
 * constructor fixes the node type to ComboNode.
 */
package com.lanrilix.mobilechart.setting.indicator;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ChartIndicatorComboNode extends ChartIndicatorCommonNode {
	Element m_refDefaultIndicatorElement = null;
	Element m_refIndicatorElement = null;
	
	String m_label = "";
	String m_name = "";
	/**
	 * Holds the selected index as text; it is "1" whenever the attribute is missing or empty.
	 */
	String m_selectedValue = "1";
	
	/**
	 * One option: m_value comes from the item's "value" attribute and m_name from its text
	 * content.
	 */
	public class ComboNode {
		public String m_value = "1";
		public String m_name = "";
	};
	
	/**
	 * Created in ResetDefaultVal, so it stays null until SetRefIndicatorElement has run.
	 */
	ArrayList<ComboNode> m_comboList;
	
	public ChartIndicatorComboNode() {
		m_nodeType = NodeType.ComboNode;
	}
	
	public void SetRefDefaultIndicatorElement(Element element) {
		m_refDefaultIndicatorElement = element;
	}
	
	/**
	 * Clears the label, selection and option list so that binding to another element drops the old
	 * items; m_name is not reset here because SetRefIndicatorElement overwrites it.
	 */
	protected void ResetDefaultVal() {
		m_label = "";
		m_selectedValue = "1";
		
		if ( m_comboList == null ) {
			m_comboList = new ArrayList<ComboNode>();
		}
		m_comboList.clear();
	}
	
	public void SetRefIndicatorElement(Element element) {
		ResetDefaultVal();
		
		m_refIndicatorElement = element;
		m_label = m_refIndicatorElement.getAttribute("label");
		m_name = m_refIndicatorElement.getAttribute("name");
		String strIdxValue = m_refIndicatorElement.getAttribute("selected_index");
		// DOM getAttribute returns "" for an absent attribute, so the empty check is what catches
		// a missing index.
		if ( strIdxValue != null && !strIdxValue.equals("") ) {
			m_selectedValue = strIdxValue;
		} else {
			m_selectedValue = "1";
		}
		//"item" tag
		NodeList itemList = m_refIndicatorElement.getElementsByTagName("item");
		if ( itemList == null ) return;
		for ( int i = 0; i < itemList.getLength(); i++ ) {
			Element e = (Element)itemList.item(i);
			ComboNode node = new ComboNode();
			node.m_name = e.getTextContent();
			// An item without a "value" attribute gets "".
			node.m_value = e.getAttribute("value");
			m_comboList.add(node);
		}
	}
	
	public String GetSelectedComboValue() {
		return m_selectedValue;
	}
	/**
	 * Writes through to the DOM element, so m_refIndicatorElement must already be set.
	 */
	public void SetSelectedComboValue(String selectedIndex) {
		m_selectedValue = selectedIndex;
		m_refIndicatorElement.setAttribute("selected_index", m_selectedValue);
	}
	public String GetLabel() {
		return m_label;
	}
	public String GetName() {
		return m_name;
	}
	
	/**
	 * Returns the internal list itself, so changes made by callers affect this node.
	 */
	public ArrayList<ComboNode> GetComboNodeList() {
		return m_comboList;
	}
	
	public String GetAttributeVal(String name) {
		if ( m_refIndicatorElement == null ) return null;
		return m_refIndicatorElement.getAttribute(name);
	}
}
