/*
 * Native engine control. It sets up the bundle path and asset manager, runs the engine, and
 * resumes, stops, resets, adds or removes a DXNetEngineContext. FindInterface is generic, so T is
 * inferred from the caller's target type; an unmatched type throws ClassCastException at the
 * assignment.
 */
package com.lanrilix.dxnetengine;

import android.content.Context;
import android.content.res.AssetManager;

public final class IDXNetEngine {

    public final native void InitBundlePath(String szPath);
    public final native void InitAssetManager(AssetManager asset, Context context);
    public final native String Version();
    public final native int RunEngine();
    public final native int ResumeEngine(DXNetTypes.DXNetEngineContext eContext);
    public final native int StopEngine(DXNetTypes.DXNetEngineContext eContext);
    public final native int ResetEngineContext(DXNetTypes.DXNetEngineContext eContext);
    public final native int AddEngineContext(DXNetTypes.DXNetEngineContext eContext);
    public final native int RemoveEngineContext(DXNetTypes.DXNetEngineContext eContext);
    public final native void RefreshNetState();
    public final native int GetContextSessionInfo(DXNetTypes.DXNetEngineContext eContext, DXNetTypes.DXN_CTX_SESSION_INFO sessionInfo);
    // returns the native interface for the given id, e.g. IDXNetStarter or IDXNetClient
    public final native <T> T FindInterface(DXNetTypes.DXNetEngineContext eContext, DXNetTypes.INTERFACE_ID interfaceID);
}
