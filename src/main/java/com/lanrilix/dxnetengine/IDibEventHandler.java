/*
 * Handler given to IDXNetClient.CreateDibClient: OnDibRP receives one data object, OnDibPB a list
 * of them.
 */
package com.lanrilix.dxnetengine;

import java.util.ArrayList;

public interface IDibEventHandler {
	public boolean OnDibRP(DXNetTypes.DIB_RP_HEADER oHDR, DXNetTypes.DIB_USER_DATA oRPData);
	public boolean OnDibPB(DXNetTypes.DIB_PB_HEADER oHDR, ArrayList<DXNetTypes.DIB_USER_DATA> aRPData);
}
