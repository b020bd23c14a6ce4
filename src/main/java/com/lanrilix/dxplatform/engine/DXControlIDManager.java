/*
 * Hands out integer IDs from one shared static pool. Each key moves from the unused map to the
 * used map when issued and back when released, so an ID is not issued twice while in use. Keys
 * start at 1, the pool grows on demand, and both public methods are synchronized on the instance.
 */
package com.lanrilix.dxplatform.engine;

import com.lanrilix.util.LogLanrilix;

import java.util.HashMap;
import java.util.Iterator;

public class DXControlIDManager {
	
	//기본정보
	protected static DXControlIDManager m_instance = new DXControlIDManager();
	//현재까지 생성된 키의 개수
	int m_currentKeySize;
	final boolean SHOW_LOG = false;
	final int INITIAL_KEY_SIZE = 5000;
	final int KEY_INCREASE_SIZE = 1000;
	final int NO_ID = -1;

	HashMap<Integer, Object> m_unUsedMap = new HashMap<Integer, Object>();
	HashMap<Integer, Object> m_usedMap =  new HashMap<Integer, Object>();
	
	public DXControlIDManager() {
		GenerateNextKeySet(INITIAL_KEY_SIZE);
	}
	
	public static DXControlIDManager GetInstance()
	{
		return m_instance;
	}
	
	protected boolean GenerateNextKeySet(int nSize)
	{
		LogLanrilix.d(SHOW_LOG,"[IDMANAGER] 키를 생성했습니다. current:" + m_currentKeySize + "추가:" + nSize);
		if( m_currentKeySize + nSize >= Integer.MAX_VALUE )
		{
			LogLanrilix.w(SHOW_LOG,"[IDMANAGER] 생성 제한을 초과 했습니다.");
			return false;
		}
		for( int i = 0 ;i < nSize; i++)
		{
			int tempKey = m_currentKeySize + 1;
			m_unUsedMap.put(tempKey,null);
			m_currentKeySize++;
		}
		
		return true;
	}

	public synchronized int GetNextID()
	{
		if( m_unUsedMap.size() <= 0)
		{
			GenerateNextKeySet(KEY_INCREASE_SIZE);
		}
		
		// HashMap iteration order is unspecified, so the issued key can be any unused one, not
		// necessarily the lowest. If growth failed and the map is still empty, NO_ID (-1) is
		// returned.
		Iterator<Integer> iter = m_unUsedMap.keySet().iterator();
		Integer resultInt = NO_ID;
		if( iter.hasNext() )
		{
			resultInt = iter.next();
			m_unUsedMap.remove(resultInt);
			m_usedMap.put(resultInt,null);
			LogLanrilix.d(SHOW_LOG,"[IDMANAGER]ID가 발급되었습니다 :"+resultInt);
		}
		
		return resultInt.intValue();
	}
	
	synchronized public boolean ReleaseID(int nKey)
	{
		boolean bResult = false; 
		
		// Only keys currently issued are moved back. Releasing twice, or releasing an unknown key,
		// returns false and leaves both maps unchanged.
		if( m_usedMap.containsKey(nKey) )
		{
			m_usedMap.remove(nKey);
			m_unUsedMap.put(nKey, null);
			LogLanrilix.d(SHOW_LOG,"[IDMANAGER]ID 반환합니다 :" + nKey);
			bResult = true;
		}
		else
		{
			LogLanrilix.w(SHOW_LOG,"[IDMANAGER]미사용 ID 반환 시도입니다. :" + nKey);
		}
		
		return bResult;
	}
}
