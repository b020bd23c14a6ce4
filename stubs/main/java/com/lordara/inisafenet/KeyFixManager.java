// Stand-in for the crypto vendor's INISAFE Net KeyFixManager (fixed-key session encryption; vendor
// library not available here): the cipher work goes through the project's INICipher / ConvUtil, the
// session key comes from a javax.crypto KeyGenerator on BouncyCastle.
package com.lordara.inisafenet;

import android.util.Log;

import com.lordara.inisafenet.exception.INISAFENetException;
import com.lordara.inisafenet.util.ConvUtil;
import com.lordara.inisafenet.util.INICipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

public class KeyFixManager {

	private static final String TAG = "INISAFENet";
	private static final String ERROR_CODE = "NE_9999";

	private byte[] key;
	private byte[] iv;
	private String encryptAlgorithm = "SEED/CBC/PKCS5Padding";
	private int iHashOption = 0;	// 0 : the key is used as given (the only option the app sets)
	private boolean androidLog = false;

	public KeyFixManager(byte[] key, byte[] iv) {
		this.key = key;
		this.iv = iv;
	}

	public void setiHashOption(int iHashOption) {
		this.iHashOption = iHashOption;
	}

	public void setAndroidLog(boolean androidLog) {
		this.androidLog = androidLog;
	}

	/** algorithm : Java cipher name, e.g. "SEED/OFB128", "SEED/CBC/PKCS5Padding" */
	public void setEncryptAlgorithm(String algorithm) throws INISAFENetException {
		try {
			Cipher.getInstance(algorithm.split("/").length == 2 ? algorithm + "/NoPadding" : algorithm,
					new BouncyCastleProvider());
		} catch (Exception e) {
			throw error(e);
		}
		encryptAlgorithm = algorithm;
	}

	/** a new random key for the encrypt algorithm */
	public byte[] genSessionKey() throws INISAFENetException {
		try {
			String alg = encryptAlgorithm.split("/")[0];
			byte[] sessionKey = KeyGenerator.getInstance(alg, new BouncyCastleProvider()).generateKey().getEncoded();
			log("genSessionKey " + alg + " " + sessionKey.length + " bytes");
			return sessionKey;
		} catch (Exception e) {
			throw error(e);
		}
	}

	/** encrypts data with the key, then converts it by encMode (ConvUtil code, "0000" = none) */
	public byte[] encrypt(String encMode, byte[] data) throws INISAFENetException {
		byte[] encrypted;
		try {
			encrypted = new INICipher().Symmetric_encrypt(data, key, encryptAlgorithm, iv);
		} catch (Exception e) {
			throw error(e);
		}
		log("encrypt " + encryptAlgorithm + " " + data.length + " -> " + encrypted.length + " bytes");
		return ConvUtil.enc_cnv(encMode, encrypted);
	}

	/** converts data back by encMode, then decrypts it with the key */
	public byte[] decrypt(String encMode, byte[] data) throws INISAFENetException {
		byte[] encrypted = ConvUtil.dec_cnv(encMode, data);
		byte[] decrypted;
		try {
			decrypted = new INICipher().Symmetric_decrypt(encrypted, key, encryptAlgorithm, iv);
		} catch (Exception e) {
			throw error(e);
		}
		log("decrypt " + encryptAlgorithm + " " + encrypted.length + " -> " + decrypted.length + " bytes");
		return decrypted;
	}

	private void log(String msg) {
		if (androidLog)
			Log.d(TAG, msg);
	}

	private static INISAFENetException error(Exception cause) {
		INISAFENetException e = new INISAFENetException();
		e.setErrorCode(ERROR_CODE);
		e.initCause(cause);
		return e;
	}
}
