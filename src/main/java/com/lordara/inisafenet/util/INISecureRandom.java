package com.lordara.inisafenet.util;

import com.lordara.core.jni.INISafeCoreJNI;

/**
 * 난수생성 class. 
 * 내부적으로 INISafeCore jni interface를 이용한다. 
 *
 */
public class INISecureRandom
{
	public byte[] doRandom(int size) throws Exception {
		return new INISafeCoreJNI().getRandom(size);
	}	
}
