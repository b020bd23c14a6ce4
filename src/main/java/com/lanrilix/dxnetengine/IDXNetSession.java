/*
 * Native session state setters. Most setters come paired with a matching Clear or Get: encrypted
 * user info, sign-on data, cert-sign context, crypto context, SSO key data, and account-open info.
 * The Register methods and SetupSessionKey report a boolean result.
 */
package com.lanrilix.dxnetengine;

public final class IDXNetSession {

    private long c_ptr = 0;

    public final native void SetAccountNumber(String ACCNO);
    public final native boolean SetupSessionKey(String szEncKey);
    public final native void ChangeChannelID(String szChannelID);
    public final native String GetChannelID();
    public final native void SetAutoFillAccPW(boolean bFillAccPW);
    public final native void SetPossibleCertSign(boolean ispossible);
    public final native void SetEncryptUserInfo(DXNetTypes.USER_LOGIN_DATA oLoginData);
    /**
     * RegisterSignOnData and RegisterCertSignOnData take the same raw bytes and SIGNON_TYPE, but
     * their calls are separate.
     */
    public final native boolean RegisterSignOnData(byte[] pData, DXNetTypes.SIGNON_TYPE eType);
    public final native boolean RegisterCertSignOnData(byte[] pData, DXNetTypes.SIGNON_TYPE eType);
    public final native boolean RegisterCertSignContext(String szRawData);
    public final native void ClearEncrypUserInfo();
    public final native void ClearSignOnData();
    public final native void ClearCertSignContext();
    public final native void SetSignOnStatus(boolean isComplete);
    public final native void SetVerifiedCert(boolean isVerified);
    public final native byte[] GetEncSessionKey();
    public final native void ClearCryptoContext();
    public final native void SetSSOKeyData(byte[] pData);
    public final native void ClearSSOKeyData();
    public final native int GetMachinID();
    public final native void SetAccOpenInfo(DXNetTypes.ACCOUNT_OPEN_INFO oAccountInfo);
    public final native DXNetTypes.ACCOUNT_OPEN_INFO GetAccOpenInfo();

}
