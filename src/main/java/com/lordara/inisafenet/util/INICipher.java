package com.lordara.inisafenet.util;

import com.lordara.core.jni.INICipherJNI;

/**
 * 암복호와 관련된 기능을 제공하는 Utility <br>
 * JNI를 이용하여 대칭키 암복호를 수행한다.
 * 
 */
public class INICipher {

	/**
	 * @param encData
	 * @param encKey
	 * @param transformation
	 * @param encIV
	 * @return
	 * @throws Exception 
	 */
	public byte[] Symmetric_decrypt(byte[] encData, byte[] encKey, String transformation, byte[] encIV) 
			throws Exception {
		
		INICipherJNI icl = new INICipherJNI();

		byte[] result = null;
		if (transformation.indexOf("PKCS5Padding") >= 0) {
			result = icl.symmetricDecrypt(
					encData, encKey, transformation, INICipherJNI.ICL_PKCS5_PAD,
					encIV, INICipherJNI.ICL_NO_ENCODE);
		} else {
			result = icl.symmetricDecrypt(
					encData, encKey, transformation, INICipherJNI.ICL_NO_PAD,
					encIV, INICipherJNI.ICL_NO_ENCODE);
		}

		return result;
	}
	
	
	/**
	 * @param dataBuffer
	 * @param keyBuffer
	 * @param transformation
	 * @param ivBuffer
	 * @return
	 * @throws Exception 
	 */
	public byte[] Symmetric_encrypt(byte[] dataBuffer, byte[] keyBuffer, String transformation,
            byte[] ivBuffer) throws Exception {
		
		INICipherJNI icl = new INICipherJNI();

		byte[] result = null;
		if (transformation.indexOf("PKCS5Padding") >= 0) {
			result = icl.symmetricEncrypt(
					dataBuffer, keyBuffer, transformation, INICipherJNI.ICL_PKCS5_PAD,
					ivBuffer, INICipherJNI.ICL_NO_ENCODE);
		} else {
			result = icl.symmetricEncrypt(
					dataBuffer, keyBuffer, transformation, INICipherJNI.ICL_NO_PAD,
					ivBuffer, INICipherJNI.ICL_NO_ENCODE);
		}

		return result;
	}	
}
