// Stand-in for the crypto vendor's native library (INISafeCore JNI, libINICipher): the symmetric and RSA
// work that the native code did is done here with javax.crypto on BouncyCastle (bcprov, which has SEED).
package com.lordara.core.jni;

import com.lordara.core.exception.INICoreException;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.Provider;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class INICipherJNI {

	// padding of the symmetric ciphers
	public static final int ICL_NO_PAD = 0x00;
	public static final int ICL_PKCS5_PAD = 0x01;
	// RSA padding
	public static final int ICL_RSAES_PKCS1_15 = 0x08;
	// output encoding: the result is returned as raw bytes
	public static final int ICL_NO_ENCODE = 0x10;

	private static final Provider PROVIDER = new BouncyCastleProvider();

	/**
	 * transformation : "ALG/MODE[/PADDING]" (e.g. "SEED/CBC/PKCS5Padding", "SEED/OFB128"),
	 * a missing padding is taken from pad.
	 */
	public byte[] symmetricEncrypt(byte[] data, byte[] key, String transformation, int pad, byte[] iv, int enc)
			throws INICoreException {
		return symmetric(Cipher.ENCRYPT_MODE, data, key, transformation, pad, iv);
	}

	public byte[] symmetricDecrypt(byte[] data, byte[] key, String transformation, int pad, byte[] iv, int enc)
			throws INICoreException {
		return symmetric(Cipher.DECRYPT_MODE, data, key, transformation, pad, iv);
	}

	/**
	 * key : DER private key (PKCS#8 or PKCS#1); a DER public key (X.509 or PKCS#1) recovers what
	 * the matching private key encrypted. transform : cipher transformation, null for the padMode's.
	 */
	public byte[] privateDecrypt(byte[] key, String transform, int padMode, byte[] msg, int enc)
			throws INICoreException {
		return rsa(Cipher.DECRYPT_MODE, key, transform, padMode, msg);
	}

	/** key : DER public key (X.509 SubjectPublicKeyInfo or PKCS#1 RSAPublicKey) */
	public byte[] publicEncrypt(byte[] key, int padMode, byte[] msg, int enc) throws INICoreException {
		return rsa(Cipher.ENCRYPT_MODE, key, null, padMode, msg);
	}

	private static byte[] symmetric(int mode, byte[] data, byte[] key, String transformation, int pad, byte[] iv)
			throws INICoreException {
		try {
			String alg = transformation.split("/")[0];
			if (transformation.split("/").length == 2)
				transformation = transformation + (pad == ICL_PKCS5_PAD ? "/PKCS5Padding" : "/NoPadding");
			Cipher cipher = Cipher.getInstance(transformation, PROVIDER);
			SecretKeySpec keySpec = new SecretKeySpec(key, alg);
			if (iv != null && transformation.indexOf("/ECB") < 0)
				cipher.init(mode, keySpec, new IvParameterSpec(iv));
			else
				cipher.init(mode, keySpec);
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new INICoreException(e);
		}
	}

	private static byte[] rsa(int mode, byte[] derKey, String transform, int padMode, byte[] msg)
			throws INICoreException {
		try {
			if (transform == null)
				transform = padMode == ICL_RSAES_PKCS1_15 ? "RSA/ECB/PKCS1Padding" : "RSA/ECB/NoPadding";
			Cipher cipher = Cipher.getInstance(transform, PROVIDER);
			cipher.init(mode, toRSAKey(derKey));
			return cipher.doFinal(msg);
		} catch (Exception e) {
			throw new INICoreException(e);
		}
	}

	/** tells the DER key forms apart by their ASN.1 shape */
	private static Key toRSAKey(byte[] der) throws Exception {
		KeyFactory kf = KeyFactory.getInstance("RSA", PROVIDER);
		ASN1Sequence seq = ASN1Sequence.getInstance(der);
		ASN1Encodable first = seq.getObjectAt(0);
		if (!(first instanceof ASN1Integer))								// SubjectPublicKeyInfo
			return kf.generatePublic(new X509EncodedKeySpec(der));
		if (seq.size() == 2)												// PKCS#1 RSAPublicKey
			return kf.generatePublic(new RSAPublicKeySpec(integer(seq, 0), integer(seq, 1)));
		if (seq.getObjectAt(1) instanceof ASN1Sequence)						// PKCS#8 PrivateKeyInfo
			return kf.generatePrivate(new PKCS8EncodedKeySpec(der));
		return kf.generatePrivate(new RSAPrivateCrtKeySpec(integer(seq, 1), integer(seq, 2), integer(seq, 3),	// PKCS#1 RSAPrivateKey
				integer(seq, 4), integer(seq, 5), integer(seq, 6), integer(seq, 7), integer(seq, 8)));
	}

	private static BigInteger integer(ASN1Sequence seq, int index) {
		return ASN1Integer.getInstance(seq.getObjectAt(index)).getValue();
	}
}
