/*
 * Collects RSA helpers: turning PEM text into a java.security PublicKey through BouncyCastle ASN.1
 * classes and KeyFactory, taking the public key out of an X.509 certificate, and encrypting or
 * decrypting through the native INICipherJNI. Every encrypt and decrypt overload builds a new
 * INICipherJNI and passes the raw key bytes with ICL_RSAES_PKCS1_15 and ICL_NO_ENCODE; the
 * overloads differ only in whether they take a Key or its bytes and whether a transform string is
 * given.
 */
package com.lordara.inisafenet.util;

import com.lordara.core.jni.INICipherJNI;

import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import java.io.IOException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA 암/복호화 유틸클래스. 
 * 내부적으로 INISafeCore JNI interface를 이용한다. 
 */
public class RSACipher {

	public final static String PEM_BEGIN_STR = "-----BEGIN CERTIFICATE-----";
	public final static String PEM_END_STR = "-----END CERTIFICATE-----";

	public final static String DEFAULT_PRIVATE_KEY_SESSION_KEY_ALG = "DESede";
	
	public RSACipher() {

	}

	/**
	 * Takes the Base64 body of the PEM. An "RSA PUBLIC KEY" header marks a bare PKCS#1 key, which
	 * is wrapped with the rsaEncryption identifier and NULL parameters so X509EncodedKeySpec can
	 * parse it; any other header is assumed to hold a SubjectPublicKeyInfo already.
	 */
	public static PublicKey decodePemPubKey(String pem) throws IOException,
			InvalidKeySpecException, NoSuchAlgorithmException {

		byte[] encodedKey = loadPemRSAKeyByte(pem);
		if (pem.indexOf("BEGIN RSA PUBLIC KEY") >= 0) // PKCS#1 RSAPublicKey: wrap it as an X.509 SubjectPublicKeyInfo
			encodedKey = new SubjectPublicKeyInfo(new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE), encodedKey).getEncoded();

		KeyFactory kf = KeyFactory.getInstance("RSA");
		X509EncodedKeySpec ks = new X509EncodedKeySpec(encodedKey);

		return kf.generatePublic(ks);
	}

	/**
	 * 비밀키로 복호화
	 * 
	 * @param key
	 *            비밀키
	 * @throws Exception
	 */
	public final static byte[] decrypt(byte[] msg, Key key) throws Exception {

		// Passes key.getEncoded() and a null transform to the native call.
		return new INICipherJNI().privateDecrypt(key.getEncoded(), null,
				INICipherJNI.ICL_RSAES_PKCS1_15, msg, INICipherJNI.ICL_NO_ENCODE);
	}

	/**
	 * 비밀키로 복호화
	 * 
	 * @param key
	 *            비밀키
	 * @throws Exception
	 */
	public final static byte[] decrypt(byte[] msg, Key key, String transform)
			throws Exception {

		// The transform string goes to the native call unchanged in place of null.
		return new INICipherJNI().privateDecrypt(key.getEncoded(), transform,
				INICipherJNI.ICL_RSAES_PKCS1_15, msg, INICipherJNI.ICL_NO_ENCODE);
	}

	/**
	 * 비밀키로 복호화
	 * 
	 * @param key
	 *            비밀키
	 * @throws Exception
	 */
	public final static byte[] decrypt(byte[] msg, byte[] key) throws Exception {

		return new INICipherJNI().privateDecrypt(key, null,
				INICipherJNI.ICL_RSAES_PKCS1_15, msg, INICipherJNI.ICL_NO_ENCODE);
	}

	/**
	 * 비밀키로 복호화
	 * 
	 * @param key
	 *            비밀키
	 * @throws Exception
	 */
	public final static byte[] decrypt(byte[] msg, byte[] key, String transform)
			throws Exception {

		return new INICipherJNI().privateDecrypt(key, transform,
				INICipherJNI.ICL_RSAES_PKCS1_15, msg, INICipherJNI.ICL_NO_ENCODE);
	}

	/**
	 * RSA공개키로 암호화
	 * 
	 * @param key
	 *            공개키
	 * @throws Exception
	 */
	public final static byte[] encrypt(byte[] msg, Key key) throws Exception {
		
		// For a PublicKey made by KeyFactory, as decodePemPubKey returns, getEncoded gives X.509
		// SubjectPublicKeyInfo bytes.
		return new INICipherJNI().publicEncrypt(key.getEncoded(),
				INICipherJNI.ICL_RSAES_PKCS1_15, msg, INICipherJNI.ICL_NO_ENCODE);
	}

	/**
	 * 공개키 암호화
	 * 
	 * @param key
	 *            공개키
	 * @throws Exception
	 */
	public final static byte[] encrypt(byte[] msg, byte[] key) throws Exception {
		
		return new INICipherJNI().publicEncrypt(key,
				INICipherJNI.ICL_RSAES_PKCS1_15, msg, INICipherJNI.ICL_NO_ENCODE);
	}

	/**
	 * On any parse failure it prints the stack trace and returns null, so callers must check for
	 * null.
	 */
	public static PublicKey getPublicKeyFromX509Certificate(byte[] x509) {
		
		try {
			java.security.cert.X509Certificate info = x509CertificateInfo.loadCertificate(x509);
			return info.getPublicKey();
			
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * The body runs from just past the first "KEY-----" (8 characters) to the first "-----END", so
	 * headers such as "BEGIN PUBLIC KEY" or "BEGIN RSA PUBLIC KEY" work; line breaks inside the
	 * body are handed to Base64Util.decode as they are.
	 */
	public static byte[] loadPemRSAKeyByte(String pem) throws IOException {

		String key = pem.substring(pem.indexOf("KEY-----") + 8, pem
				.indexOf("-----END"));
		return Base64Util.decode(key.getBytes());
	}

	/**
	 * Wraps decodePemPubKey, printing the stack trace and returning null instead of throwing.
	 */
	public static PublicKey loadPemRSAPublicKey(String pem) {
		try {
			return decodePemPubKey(pem);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

}
