/*
 * Carries one indicator's settings: integer and double terms, a signal value, the source price
 * field, and kind codes.
 */
package com.lanrilix.mobilechart.common;

public class ChartIndicatorConfig {

	public int m_nTerm1;
	public int m_nTerm2;
	public int m_nTerm3;
	public int m_nTerm4;
	public int m_nSignal;
	public double m_dTerm1;
	public double m_dTerm2;

	public ChartDataType m_priceType;
	

	public char m_maKind;
	public int m_methodKind;
	
	/**
	 * Starts from the InitData defaults.
	 */
	public ChartIndicatorConfig() {
		InitData();
	}
	  
	/**
	 * Resets all terms to zero, the price to CLOSE, the MA kind to 'S' and the method kind to 1.
	 * It can be called again to reuse the object.
	 */
	public void InitData() {
		m_nTerm1 = m_nTerm2 = m_nTerm3 = m_nTerm4 = m_nSignal = 0;
		m_dTerm1 = m_dTerm2 = 0;
		m_priceType = ChartDataType.CLOSE;
		m_maKind = 'S';
		m_methodKind = 1;
	}	
	 
}
