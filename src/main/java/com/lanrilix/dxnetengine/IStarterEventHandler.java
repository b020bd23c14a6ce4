/*
 * Handler type for IDXNetStarter.AddEventHandler: starter messages carry two untyped payloads, and
 * OnSystemPB takes one data object.
 */
package com.lanrilix.dxnetengine;

public interface IStarterEventHandler {
	public boolean OnStaterEvent(DXNetTypes.STARTER_MSG eMsg, Object oObj, Object oObj1);
	public boolean OnSystemPB(DXNetTypes.DIB_PB_HEADER oHDR, DXNetTypes.DIB_USER_DATA oPBData);
}
