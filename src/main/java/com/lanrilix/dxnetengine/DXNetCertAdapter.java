/*
 * Certificate operations behind a fixed interface. Initialize keeps the AssetManager in a static
 * field, and CreateCertSignSessionCtx wraps a byte array in a signing context. The other static
 * calls return fixed values (false, 0, "unsupport", null) and do not read that field. The signing
 * context accepts any password, and AttachCertificationSignData returns the data it was given.
 */
package com.lanrilix.dxnetengine;

import android.content.res.AssetManager;

public final class DXNetCertAdapter {
	private static AssetManager mAsssetMgr = null;
	
	public static class CERT_INFO {
		int  cert_idx;
		String mUserStr;
		String mIssuerStr;
		String mTypeStr;
		String mExpireStr;
		boolean mbExpired;
	}
	
	public static final class DXNET_CERTSIGN_SESSION_CTX {
		private String mCertDomainName = null;
		private int mCertIndex = -1;
		private int mLastErrCode = 0;
		
		public int GetLastErrorCode() {
			return mLastErrCode;
		}
		
		public boolean CheckCertPassword(String pwd) {
			return true;
		}
		
		public byte[] AttachCertificationSignData(String pwd, byte[] user_data, boolean sign_data, boolean lastSign) {
			return user_data;
		}
		
		/**
		 * The cert argument is not stored, so mCertDomainName, mCertIndex and mLastErrCode keep
		 * their defaults of null, -1 and 0.
		 */
		public DXNET_CERTSIGN_SESSION_CTX(byte[] cert) {
		}
	};
	
	public static boolean Initialize(AssetManager assetmgr) {
		mAsssetMgr = assetmgr;
		return true;
	}
	
	public static boolean DeleteCertification(int cert_idx) {
		return false;
	}
	
	public static String GetErrorMessage(int err_code) {
		return "unsupport";
	}
	
	public static DXNET_CERTSIGN_SESSION_CTX CreateCertSignSessionCtx(byte[] user_id) {
		return new DXNET_CERTSIGN_SESSION_CTX(user_id);
	}
	
	public static int GetCertificationFromServer(String pwd, String expires) {
		return 0;
	}
	
	public static int ChangeCertPassword(int cert_idx, String cur_pwd, String new_pwd) {
		return 0;
	}
	
	/**
	 * Returns null rather than an empty array, so a caller must check for null before looping over
	 * the result.
	 */
	public static CERT_INFO[] LoadCertificationFromCertStore() {
		return null;
	}
};
