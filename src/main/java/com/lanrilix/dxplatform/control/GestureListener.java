/*
 * Callback contract for horizontal flicks, where each DIRECTION carries an integer read by GetVal.
 */
package com.lanrilix.dxplatform.control;

public interface GestureListener {

	public enum DIRECTION {
		TO_LEFT(4), TO_RIGHT(6);
		int m_keyVal = 0;
		DIRECTION(int keyVal){ m_keyVal = keyVal;}
		
		int GetVal() { return m_keyVal; }
	}
	
	abstract public void OnFlick(DIRECTION direction);
}
