/*
 * Computes a message digest of the given data by passing it and the algorithm name to a new
 * INISafeCoreJNI instance on each call.
 */
package com.lordara.inisafenet.util;

import com.lordara.core.exception.INICoreException;
import com.lordara.core.jni.INISafeCoreJNI;

/**
 * JNI를 이용하여 Digest를 수행한다.
 * 
 */
public class INIMessageDigest {

	public byte[] doDigest(byte[] tmpData, String algorithm) throws INICoreException {
		INISafeCoreJNI inijni = new INISafeCoreJNI();
		return inijni.doDigest(tmpData, algorithm);
	}
	
}
