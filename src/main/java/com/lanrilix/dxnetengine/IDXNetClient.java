/*
 * Native handle that creates IDXNetDibClient objects for an IDibEventHandler and a szTrCode, and
 * destroys them by handler or by szTrCode.
 */
package com.lanrilix.dxnetengine;

public final class IDXNetClient {

    private long c_ptr = 0;

    public final native int PrintClientInfo();
    public final native IDXNetDibClient CreateDibClient(IDibEventHandler oHandler, String szTrCode);
    public final native int DestroyDibClient(IDibEventHandler oHandler);
    public final native int DestroyDibClient(String szTrCode);
}
