/*
 * Provides two helpers: a lookup from a hash algorithm name to its digest length in bytes, and a
 * generator of random byte arrays. The generator uses INISecureRandom when secure is set and
 * java.util.Random otherwise.
 */
package com.lordara.inisafenet.util;

import java.util.Random;

/**
 * 암복호와 관련된 기능을 제공하는 Utility 
 * 
 *
 */
public class INISAFENetCryptoUtil {

    /**
     * @param algorithm
     * @return
     */
    public int getHashAlgorithmSize(String algorithm) {
    	
    	 // Stays 0 for any name not matched below. Matching ignores case and accepts each name
    	 // with or without a hyphen, except md5, which has one form; a null name throws on the
    	 // first equalsIgnoreCase call.
    	 int result = 0;
		 final int HA_MD5_SIZE = 16; 
		 final int HA_SHA1_SIZE = 20; 
		 final int HA_HAS160_SIZE = 20; 
		 final int HA_SHA224_SIZE = 28; 
		 final int HA_SHA256_SIZE = 32; 
		 final int HA_SHA384_SIZE = 48; 
		 final int HA_SHA512_SIZE = 64; 
		                      
		 if(algorithm.equalsIgnoreCase("md5")) 
		 	result = HA_MD5_SIZE; 
		 else if (algorithm.equalsIgnoreCase("sha1") || algorithm.equalsIgnoreCase("sha-1"))
		 	result = HA_SHA1_SIZE; 
		 else if (algorithm.equalsIgnoreCase("has-160")|| algorithm.equalsIgnoreCase("has160") )
		 	result = HA_HAS160_SIZE; 
		 else if (algorithm.equalsIgnoreCase("sha-224")||algorithm.equalsIgnoreCase("sha224") )
		 	result = HA_SHA224_SIZE; 
		 else if (algorithm.equalsIgnoreCase("sha-256")||algorithm.equalsIgnoreCase("sha256") )
		 	result = HA_SHA256_SIZE; 
		 else if (algorithm.equalsIgnoreCase("sha-384")||algorithm.equalsIgnoreCase("sha384") )
		 	result = HA_SHA384_SIZE; 
		 else if (algorithm.equalsIgnoreCase("sha-512")||algorithm.equalsIgnoreCase("sha512") )
		 	result = HA_SHA512_SIZE;
		 
		 	return result; 
	 
    }
    
	/**
	 * <dl>
	 * <dt>기능</dt>
	 * <dd>난수 생성</dd>
	 * </dl>
	 * 
	 * @param len
	 * @param secure
	 * @return
	 * @throws Exception
	 */
	public byte[] makeRandom(int len, boolean secure) throws Exception {
		// A negative len fails here with NegativeArraySizeException. In the secure branch this
		// array is replaced by whatever doRandom returns.
		byte[] data = new byte[len];

		// Both generators are created on every call, though only one is used.
		INISecureRandom sr = new INISecureRandom();

		Random r = new Random();
		if (secure) {
			data = sr.doRandom(len);
		} else {
			r.nextBytes(data);
		}

		return data;
	}    
    
}
