/*
 * Contract for objects that register Lua event callbacks and push event parameters.
 */
package com.lanrilix.dxplatform.engine;

public interface DXEventSendable {
	public int AddEventCallback(int event, int callback);
	public void PushEventCallbackParamTable(int event , Object... params);
}
