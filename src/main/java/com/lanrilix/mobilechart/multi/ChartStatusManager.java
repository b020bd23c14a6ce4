/*
 * Hands out one shared ChartViewStatus per string key through a single lazily created instance, so
 * every caller asking for the same key gets the same object.
 */
package com.lanrilix.mobilechart.multi;

import java.util.HashMap;

public class ChartStatusManager {
	
	protected HashMap<String, ChartViewStatus> m_chartDataMap	= new HashMap<String, ChartViewStatus>();
	
    protected static ChartStatusManager m_instance = null;
    
    public static ChartStatusManager GetInstance()
    {
        if (m_instance == null)
        {
            m_instance = new ChartStatusManager();
        }
        
        return m_instance;
    }
    
	public ChartViewStatus GetViewStatusByKey(String p_sKey) {
		
		ChartViewStatus status = m_chartDataMap.get(p_sKey);
		
		// For an unseen key, a blank status is created and stored, so later lookups return this
		// same object.
		if (status == null) {
			status = new ChartViewStatus();
			m_chartDataMap.put(p_sKey, status);
		}
		
		return status;
	}
}
