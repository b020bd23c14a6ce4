/*
 * Builds symmetric crypto sessions on top of KeyFixManager. Initialize must run first, because
 * each session constructor and SetupSessionKey open an asset through the static AssetManager. The
 * no-argument constructor asks the manager for a session key. SetupSessionKey then RSA-encrypts
 * that key and rebuilds the manager around it with SEED/OFB128. The string constructor instead
 * keys the manager directly from up to 16 bytes of text. Library exceptions are logged rather than
 * thrown, which can leave null results or a context without a manager.
 */
package com.lanrilix.dxnetengine;

import android.content.res.AssetManager;

import com.lanrilix.util.LogLanrilix;
import com.lordara.inisafenet.KeyFixManager;
import com.lordara.inisafenet.exception.INISAFENetException;
import com.lordara.inisafenet.util.RSACipher;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class DXNetCryptAdapter {
	private static final String INITIAL_VECTOR = "cybos family ...";
	/**
	 * Null until Initialize runs. A session built before then gets a NullPointerException from
	 * open, which the catch blocks log, so the context is left without a KeyFixManager.
	 */
	private static AssetManager mAsssetMgr = null;
	
	private static final class DXNET_CRYPTO_SESSION_CTX {
		private KeyFixManager mKeyFixManager = null;
		
		protected byte[] mSessionKey = null;
		protected byte[] mEncSessionKey = null;
		
		public DXNET_CRYPTO_SESSION_CTX() {
			try {
				InputStream licStream = mAsssetMgr.open("android_license.lic", 3);
				
				String today = new String(Long.toBinaryString(System.currentTimeMillis()));
				String macId = "1111111111111111";
				// This manager keeps KeyFixManager's default algorithm, because no algorithm is
				// set here. Only the one built later in SetupSessionKey is set to SEED/OFB128.
				mKeyFixManager = new KeyFixManager(macId.getBytes(), INITIAL_VECTOR.getBytes());
				mKeyFixManager.setiHashOption(0);
				
				mKeyFixManager.setAndroidLog(true);
				mSessionKey = mKeyFixManager.genSessionKey();
				licStream.close();
			} catch(INISAFENetException e1) {
				LogLanrilix.LogException(e1);
			} catch(Exception e2) {
				LogLanrilix.LogException(e2);
			}
		}
		
		
		public DXNET_CRYPTO_SESSION_CTX(String aray) {
			try {
				InputStream licStream = mAsssetMgr.open("android_license.lic", 3);
				// The seed is always 16 bytes, and shorter text is zero-padded: "abc" gives 3 text
				// bytes followed by 13 zeros. Text longer than 16 makes arraycopy throw, and the
				// catch below logs it, leaving mKeyFixManager null.
				byte seed[] = new byte[16];
				Arrays.fill(seed, (byte)0);
				System.arraycopy(aray.getBytes(), 0, seed, 0, aray.length());
				mKeyFixManager = new KeyFixManager(seed, INITIAL_VECTOR.getBytes());
				mKeyFixManager.setiHashOption(0);
				mKeyFixManager.setEncryptAlgorithm("SEED/OFB128");
				mKeyFixManager.setAndroidLog(true);
				licStream.close();
			} catch(INISAFENetException e1) {
				LogLanrilix.LogException(e1);
			} catch(Exception e2) {
				LogLanrilix.LogException(e2);
			}
		}
		
		/**
		 * Uses the key id "0000", the same one Decrypt passes. Returns null if the library throws
		 * INISAFENetException.
		 */
		public final byte[] Encrypt(byte[] aray) {
			byte[] ret_aray = null;
			try {
				ret_aray = mKeyFixManager.encrypt("0000", aray);
			} catch (INISAFENetException e) {
				LogLanrilix.LogException(e);
			}
			return ret_aray;
		}
		
		public final byte[] Decrypt(byte[] aray) {
			byte[] ret_aray = null;
			try {
				ret_aray = mKeyFixManager.decrypt("0000", aray);
			} catch (INISAFENetException e) {
				LogLanrilix.LogException(e);
			}
			return ret_aray;
		}
		
		public final byte[] GetSessionKey() {
			return mSessionKey;
		}
		
		/**
		 * Null until SetupSessionKey has encrypted mSessionKey.
		 */
		public final byte[] GetEncSessionKey() {
			return mEncSessionKey;
		}
		
		/**
		 * Must follow the no-argument constructor, since it reads mSessionKey. It stores the
		 * RSA-encrypted key and replaces the manager, so later Encrypt and Decrypt calls use the
		 * session key with SEED/OFB128. It returns true even when loading the PEM key or
		 * encrypting failed and was only logged.
		 */
		public final boolean SetupSessionKey(String pem_key) {
			byte[] rsa_key = null;
			try {
				rsa_key = RSACipher.loadPemRSAKeyByte(pem_key);
			} catch (IOException e) {
				LogLanrilix.LogException(e);
			}
			try {
				InputStream licStream = mAsssetMgr.open("android_license.lic", 3);
				mEncSessionKey = RSACipher.encrypt(mSessionKey, rsa_key);
				mKeyFixManager = new KeyFixManager(mSessionKey, INITIAL_VECTOR.getBytes());
				mKeyFixManager.setiHashOption(0);
				mKeyFixManager.setEncryptAlgorithm("SEED/OFB128");
				licStream.close();
			} catch (Exception e) {
				LogLanrilix.LogException(e);
			}
			return true;
		}
	};
	
	private static boolean Initialize(AssetManager assetmgr) {
		mAsssetMgr = assetmgr;
		return true;
	}
	private static DXNET_CRYPTO_SESSION_CTX CreateCryptoSessionCtx(String aray) {
		return new DXNET_CRYPTO_SESSION_CTX(aray);
	}
	
	private static DXNET_CRYPTO_SESSION_CTX CreateCryptoSessionCtx() {
		return new DXNET_CRYPTO_SESSION_CTX();
	}
};
