// Stand-in for the crypto vendor's native library (INISafeCore JNI): random bytes and message digests
// come from java.security SecureRandom and MessageDigest (BouncyCastle for the algorithm names).
package com.lordara.core.jni;

import com.lordara.core.exception.INICoreException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.MessageDigest;
import java.security.Provider;
import java.security.SecureRandom;

public class INISafeCoreJNI {

	private static final Provider PROVIDER = new BouncyCastleProvider();
	private static final SecureRandom RANDOM = new SecureRandom();

	public byte[] getRandom(int size) {
		byte[] random = new byte[size];
		RANDOM.nextBytes(random);
		return random;
	}

	/** algorithm : digest name, e.g. "SHA1", "SHA-256", "MD5" */
	public byte[] doDigest(byte[] data, String algorithm) throws INICoreException {
		try {
			return MessageDigest.getInstance(algorithm, PROVIDER).digest(data);
		} catch (Exception e) {
			throw new INICoreException(e);
		}
	}
}
