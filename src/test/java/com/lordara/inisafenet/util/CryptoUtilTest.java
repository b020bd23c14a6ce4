package com.lordara.inisafenet.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.lanrilix.dxplatform.downloader.DXDecrypter;
import com.lordara.inisafenet.KeyFixManager;
import com.lordara.inisafenet.exception.INISAFENetException;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.junit.Test;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Base64;
import java.util.Random;

import javax.crypto.Cipher;

/** The crypto utilities on the vendor crypto stand-ins (plain JUnit). */
public class CryptoUtilTest {

	/**
	 * 49 bytes, not a multiple of 16, so CBC padding is exercised: 49 bytes encrypt to 64.
	 */
	private static final byte[] TEXT = "LORDARA test 1234567890 ABCDEFGHI sample-text = #".getBytes();
	/**
	 * Key and IV are both 16 bytes, the block and key size that SEED and AES-128 take.
	 */
	private static final byte[] KEY = "1111111111111111".getBytes();
	private static final byte[] IV = "cybos family ...".getBytes();

	/**
	 * Seeded, so every run gets the same bytes.
	 */
	private static byte[] random(int size, long seed) {
		byte[] data = new byte[size];
		new Random(seed).nextBytes(data);
		return data;
	}

	@Test
	public void iniCipherRoundTripsAndWrongKeyFails() throws Exception {
		INICipher cipher = new INICipher();
		byte[] wrongKey = "2222222222222222".getBytes();
		for (String transformation : new String[] { "SEED/CBC/PKCS5Padding", "SEED/OFB128", "AES/CBC/PKCS5Padding" }) {
			byte[] enc = cipher.Symmetric_encrypt(TEXT, KEY, transformation, IV);
			// Only the first TEXT.length bytes are compared, since padded CBC output is longer.
			assertFalse(transformation, Arrays.equals(TEXT, Arrays.copyOf(enc, TEXT.length)));
			assertArrayEquals(transformation, TEXT, cipher.Symmetric_decrypt(enc, KEY, transformation, IV));
			try {
				// A wrong key must either not give TEXT back or throw.
				assertFalse(transformation, Arrays.equals(TEXT, cipher.Symmetric_decrypt(enc, wrongKey, transformation, IV)));
			} catch (Exception badPadding) {
				// a wrong key may also break the padding
			}
		}
	}

	@Test
	public void keyFixManagerSessionRoundTrips() throws Exception {
		KeyFixManager session = new KeyFixManager(KEY, IV);
		byte[] sessionKey = session.genSessionKey();
		// The session key is 16 bytes, fit for the SEED key size.
		assertEquals(16, sessionKey.length);
		KeyFixManager crypto = new KeyFixManager(sessionKey, IV);
		crypto.setEncryptAlgorithm("SEED/OFB128");
		byte[] enc = crypto.encrypt("0000", TEXT);
		// OFB works as a stream, so no padding is added and the length is kept.
		assertEquals(TEXT.length, enc.length);
		assertArrayEquals(TEXT, crypto.decrypt("0000", enc));
		// A second code must round-trip as well.
		assertArrayEquals(TEXT, crypto.decrypt("0001", crypto.encrypt("0001", TEXT)));
	}

	@Test
	public void rsaCipherRoundTrips() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		KeyPair pair = gen.generateKeyPair();
		byte[] sessionKey = random(16, 1);

		byte[] enc = RSACipher.encrypt(sessionKey, pair.getPublic());
		// A 1024-bit modulus gives 128 bytes of ciphertext whatever the 16-byte input.
		assertEquals(128, enc.length);
		assertArrayEquals(sessionKey, RSACipher.decrypt(enc, pair.getPrivate()));
		// The same round trip through the keys' encoded bytes.
		assertArrayEquals(sessionKey, RSACipher.decrypt(RSACipher.encrypt(sessionKey, pair.getPublic().getEncoded()),
				pair.getPrivate().getEncoded()));

		// the decrypters' path: a PKCS#1 "RSA PUBLIC KEY" PEM recovers what the private key encrypted
		byte[] pkcs1 = SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded()).parsePublicKey().getEncoded();
		String pem = "-----BEGIN RSA PUBLIC KEY-----\n" + Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(pkcs1)
				+ "\n-----END RSA PUBLIC KEY-----\n";
		Cipher privateEncrypt = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		privateEncrypt.init(Cipher.ENCRYPT_MODE, pair.getPrivate());
		// Text encrypted with the private key comes back through the public key loaded from PEM.
		assertArrayEquals(TEXT, RSACipher.decrypt(privateEncrypt.doFinal(TEXT), RSACipher.loadPemRSAPublicKey(pem)));

		RSAPublicKey appKey = (RSAPublicKey) RSACipher.loadPemRSAPublicKey(DXDecrypter.PUB_KEY);
		// The key the app ships with is 1024 bits with public exponent 3.
		assertEquals(1024, appKey.getModulus().bitLength());
		assertEquals(BigInteger.valueOf(3), appKey.getPublicExponent());
	}

	@Test
	public void messageDigestSha256() throws Exception {
		// The SHA-256 of "abc" is a fixed value, so any change in the digest path shows up here.
		assertEquals("BA7816BF8F01CFEA414140DE5DAE2223B00361A396177A9CB410FF61F20015AD",
				Hex.dumpHex(new INIMessageDigest().doDigest("abc".getBytes(), "SHA-256")));
		// Random output is checked only for its length.
		assertEquals(32, new INISecureRandom().doRandom(32).length);
	}

	@Test
	public void convUtilStepsRoundTrip() throws Exception {
		for (String code : new String[] { "0000", "0001", "0010", "0011" }) {
			assertArrayEquals(code, TEXT, ConvUtil.dec_cnv(code, ConvUtil.enc_cnv(code, TEXT)));
		}
		assertArrayEquals(TEXT, ConvUtil.cnv("DECBASE64", ConvUtil.cnv("ENCBASE64", TEXT)));
		assertArrayEquals(TEXT, ConvUtil.cnv("DECBASE128", ConvUtil.cnv("ENCBASE128", TEXT)));
		assertArrayEquals(TEXT, ConvUtil.cnv("UNZIP", ConvUtil.cnv("ZIP", TEXT)));
		// toDecodeRule gives the rule that undoes the rule it is given.
		assertArrayEquals(TEXT, ConvUtil.cnv(ConvUtil.toDecodeRule("0001"), ConvUtil.cnv("0001", TEXT)));
		assertEquals("SEED/OFB128", ConvUtil.toJCipherName("SEED-OFB"));
		assertEquals("SEED-CBC", ConvUtil.toCompatibleCipherName("SEED/CBC/PKCS5Padding"));
		try {
			// An unknown conversion name throws INISAFENetException.
			ConvUtil.cnv("ROT13", TEXT);
			fail("unknown conversion accepted");
		} catch (INISAFENetException expected) {
		}
	}

	@Test
	public void base128HexZipRoundTripAndReject() {
		for (int size : new int[] { 1, 6, 7, 8, 100, 1000 }) {
			// The seed equals the size, so each size has its own fixed data.
			byte[] data = random(size, size);
			byte[] encoded = Base128Util.encode(data);
			assertArrayEquals(data, Base128Util.decode(encoded));
			assertArrayEquals(data, Hex.parseHexaString(Hex.dumpHex(data, ' ')));
			assertArrayEquals(data, new ZipUtil().unZipData(new ZipUtil().zipData(data)));
		}
		byte[] zipped = new ZipUtil().zipData(TEXT);
		assertEquals(true, zipped.length < TEXT.length);
		assertArrayEquals(TEXT, new ZipUtil().unZipData(zipped));
		// The space is skipped and an odd digit count is taken with a leading zero: "abc" gives
		// 0x0A, 0xBC.
		assertArrayEquals(new byte[] { 0x0A, (byte) 0xBC }, Hex.parseHexaString("ab c"));
		// Characters that are not hex, including "zz", are skipped.
		assertArrayEquals(new byte[] { 0x0A, (byte) 0xFF }, Hex.parseHexaString("0A-zz-ff"));
	}
}
