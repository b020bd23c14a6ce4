/*
 * Hands out integer IDs from a fixed pool of MAX_KEY_SIZE slots, tracked in m_usedMap, and takes
 * them back on release. GetNextID scans forward from a rotating cursor, wrapping through
 * GetNextBiggerIndex, so a freed ID is reused only once the cursor comes round to it again; both
 * public methods are synchronized on the shared instance.
 */
package com.lanrilix.dxplatform.control;

import com.lanrilix.util.LogLanrilix;

public class DXIDManager {
	
	final boolean SHOW_LOG = false;
	
	protected static DXIDManager m_instance = new DXIDManager();
	
	final int MAX_KEY_SIZE = 500000;
	int m_assignedSize = 0;
	
	/**
	 * Slot where the next search starts; after ID 7 is issued it becomes 8, so a released ID 3
	 * waits until the scan wraps.
	 */
	int m_currentIndex = 0;
	
	final int NO_ID = -1;
	
	public static DXIDManager GetInstance(){
		if(m_instance == null){
			m_instance = new DXIDManager();
		}
		return m_instance;
	}
	
	boolean m_usedMap[] = new boolean[MAX_KEY_SIZE];	
	
	public DXIDManager(){
	}
	
	/**
	 * Returns NO_ID (-1) when all slots are taken; the loop checks each slot at most once,
	 * starting at the cursor.
	 */
	public synchronized int GetNextID(){
		if(m_assignedSize == MAX_KEY_SIZE){
			return NO_ID;
		}
		int nextID = m_currentIndex;
		for(int i=0;i<MAX_KEY_SIZE;i++){
			if(m_usedMap[nextID]){
				nextID = GetNextBiggerIndex(nextID);
				continue;
			}else{
				m_usedMap[nextID] = true;
				m_assignedSize++;
				m_currentIndex = GetNextBiggerIndex(nextID);
				LogLanrilix.d(SHOW_LOG,"[IDMANAGER]ID\uac00 \ubc1c\uae09\ub418\uc5c8\uc2b5\ub2c8\ub2e4 :"+nextID);
				return nextID;
			}
		}
		
		return NO_ID;
	}
	
	public synchronized boolean ReleaseID(int id){
		// Range check comes first, since indexing m_usedMap with these ids would throw.
		if(id>=MAX_KEY_SIZE || id<0){
			LogLanrilix.w(SHOW_LOG, "[IDMANAGER]\uc62c\ubc14\ub974\uc9c0 \uc54a\uc740 ID \ubc18\ud658 \uc2dc\ub3c4\uc785\ub2c8\ub2e4. :"+id);
			return false;
		}
		
		boolean ret = false;
		
		// Only a slot still marked used is freed, so a second release of the same id returns false
		// and leaves m_assignedSize unchanged.
		if(m_usedMap[id]){
			m_usedMap[id] = false;
			m_assignedSize--;
			LogLanrilix.d(SHOW_LOG,"[IDMANAGER]ID \ubc18\ud658\ud569\ub2c8\ub2e4 :"+id);
			ret = true;
		}else{
			LogLanrilix.w(SHOW_LOG,"[IDMANAGER]\ubbf8\uc0ac\uc6a9 ID \ubc18\ud658 \uc2dc\ub3c4\uc785\ub2c8\ub2e4. :"+id);
		}
		
		return ret;
		
	}
	
	/**
	 * Example: 499999 gives 0, any smaller index gives index + 1.
	 */
	protected int GetNextBiggerIndex(int index){
		int nextIndex = index +1;
		
		// wrap around to the start once past the last valid slot
		if(nextIndex >= MAX_KEY_SIZE){
			nextIndex = 0;
		}
		return nextIndex;
	}
	
}
