/*
 * Base for setting nodes; each subclass fixes m_nodeType in its constructor.
 */
package com.lanrilix.mobilechart.setting.indicator;

public class ChartIndicatorCommonNode {
	public enum NodeType {
		EditNode, ComboNode, CheckNode
	};
	protected NodeType m_nodeType;
	public NodeType GetNodeType() {
		return m_nodeType;
	}
	
}
