/*
 * Converts byte data through chains of encoding steps (Base64, URL, Base128, zip and two combined
 * URL/Base64 steps) chosen by rule strings, and maps cipher names between a dash form and the Java
 * slash transformation form. cnv, enc_cnv and dec_cnv first turn a four-digit code into a named
 * rule, then split the rule on "_" and pass each token to cnvData, feeding each step's output into
 * the next. BASE64_LF_FLAG is shared static state read by every Base64 encode step. The instance
 * methods named ...TypeConvert return their argument unchanged.
 */
package com.lordara.inisafenet.util;

import com.lordara.inisafenet.exception.INISAFENetException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * 변환과 관련된 기능을 제공하는 Utility 
 * 
 */
public class ConvUtil {

	/**
	 * Passed as the second argument to Base64Util.encode in the ENCBASE64 and ENCURLBASE64 steps;
	 * because it is public, static and mutable, changing it affects every caller in the process.
	 */
	public  static boolean BASE64_LF_FLAG = true;
	
	
	/**
	 * The result length comes from a, so b must be at least as long as a or an
	 * ArrayIndexOutOfBoundsException is thrown; extra bytes in b are ignored. Example: {0x0F,
	 * 0xF0} XOR {0xFF, 0xFF} gives {0xF0, 0x0F}.
	 */
	public static byte[] XOR(byte[] a,byte[] b) {
		byte[] xor = new byte[a.length];

		for(int i=0; i<a.length; i++) {
			xor[i] = (byte)(a[i]^b[i]);
		}
		
		return xor;
	}  
	
	
	
	
	
	/**
	 *	암호 규칙과 DATA를 입력 받아 규칙에 따라 DATA를 변환한 후 byte[]형으로 반환  
	 * 
	 * @param ByteOrder 변환할 규칙은 "_" 기준으로 연결된 연결어가 된다.
	 * @param byData 변환 할 DATA byte[]
	 * @return 변환한 후의 DATA byte[]
	 * @throws INISAFENetException 
	 */
	public static byte[] cnv(String ByteOrder, byte[] byData) throws INISAFENetException {
		
		// Only these five codes are translated; any other string, such as "ZIP_ENCBASE64", is used
		// directly as a rule chain. "0011" is not mapped here, so its single token is unknown and
		// fails with NE_9999.
		if ( ByteOrder.equals("0000") ) 
			ByteOrder = "NONE";
		else if ( ByteOrder.equals("0001") ) 
			ByteOrder = "ENCBASE64";
		else if ( ByteOrder.equals("1001") ) 
			ByteOrder = "DECBASE64";
		else if ( ByteOrder.equals("0010") ) 
			ByteOrder = "ENCURL";
		else if ( ByteOrder.equals("1010") ) 
			ByteOrder = "DECURL";
				
		
		// Tokens run left to right, so "ZIP_ENCBASE64" zips the data first and then Base64-encodes
		// the zipped bytes.
		SimpleStringTokenizer tokens = new SimpleStringTokenizer(ByteOrder,"_");
		
		// Stays null if the tokenizer yields no token, in which case null is returned rather than
		// the input.
		byte[] mtByData = null;
		
		while ( tokens.hasMoreTokensX() ) {

			try {
				// The chained assignment makes each step's output the next step's input.
				mtByData = byData = cnvData( tokens.nextToken(), byData );
			} catch (INISAFENetException e) {
				// Any step failure is replaced by a fresh exception carrying only NE_9999, so the
				// original cause is dropped.
				e = new INISAFENetException();
				e.setErrorCode("NE_9999");
				throw e;
			}
		}
		
		
		return mtByData;
	}
	
	
	/**
	 * Unknown order names throw NE_9999. A failed Base64 or URL decode returns null instead of
	 * throwing, and that null becomes the input of the next step in the chain.
	 */
	public static byte[] cnvData(String order, byte[] byData) throws INISAFENetException {

		if ( order.equals("NONE") ) {
			// no conversion
		} 
		else if(order.equals("ENCBASE64")) {
			try {
				byData = Base64Util.encode(byData, BASE64_LF_FLAG);
			} catch (IOException e) {
				byData = null;
			}

		} else if(order.equals("DECBASE64")) {
			try {
				byData = Base64Util.decode(byData);
			} catch (IOException e) {
				byData = null;
			}
		} else if(order.equals("ENCURL")) {
			// The String conversion and getBytes use the platform default charset, as does the
			// one-argument URLEncoder.encode.
			String str = new String( byData );
			byData = URLEncoder.encode( str ).getBytes();
		} else if(order.equals("DECURL")) {
			try {
				byData = URLDecoder.decode( new String( byData ) ).getBytes();
			} catch (Exception e) {
				byData = null;
			}
		} else if(order.equals("ENCBASE128")) {
			byData = Base128Util.encode( byData );
		} else if(order.equals("DECBASE128")) {
			byData = Base128Util.decode( byData );
		} else if(order.equals("ZIP")) {
			ZipUtil zu = new ZipUtil();
			byData = zu.zipData( byData );
		} else if(order.equals("UNZIP")) {
			ZipUtil zu = new ZipUtil();
			byData = zu.unZipData( byData );
		} else if(order.equals("ENCURLBASE64")) {
			
			// Base64-encodes first, then URL-encodes the text, so '+', '/' and '=' become %2B, %2F
			// and %3D.
			byte[] b64 = null; 
			try {
				b64 = Base64Util.encode(byData, BASE64_LF_FLAG);
			} catch (IOException e1) {
				
			}
			
			String b64ToString = new String( b64 ); 
			byData = URLEncoder.encode( b64ToString ).getBytes();
			
		} else if(order.equals("DECURLBASE64")) {

			// Undoes ENCURLBASE64 in reverse order: URL-decode, then Base64-decode.
			byte[] url = null;
			
			try {
				url = URLDecoder.decode( new String( byData ) ).getBytes();
				
			} catch (Exception e) {
			}

			try {
				byData = Base64Util.decode( url );
			} catch (IOException e) {
				byData = null;
			}
		} else {
			INISAFENetException e = new INISAFENetException();
			e.setErrorCode("NE_9999");
			throw e;

		}
		
		return byData;
	}
	
	/**
	 * 암호화 규칙을 전달 받아 복호화 규칙으로 전환
	 * 
	 * @param DecRule
	 * @return
	 */
	public static String toDecodeRule(String DecRule) {
		// Turns the leading 0 of three encode codes into 1, e.g. "0011" becomes "1011". Any other
		// input, including "0000", is returned unchanged.
		if      (DecRule.equals("0001")) DecRule = "1001"; 
		else if (DecRule.equals("0010")) DecRule = "1010";
		else if (DecRule.equals("0011")) DecRule = "1011";
		
		return DecRule;
	}
	
	/**
	 * <dl>
	 * <dt>기능</dt>
	 * <dd>변환규칙에 따라 변환</dd>
	 * </dl>
	 * 
	 * @param enc_mode
	 * @param byData
	 * @return
	 * @throws INISAFENetException
	 */
	public static byte[] dec_cnv(String enc_mode, byte[] byData) throws INISAFENetException
	{
		// Both the encode code and the decode code of each pair select the decode direction, so
		// "0001" and "1001" both Base64-decode. Unlike cnv, this method also maps "0011" and
		// "1011".
		if(enc_mode.equals("0000"))				enc_mode = "NONE";
		else if(enc_mode.equals("1001") 
				|| enc_mode.equals("0001"))		enc_mode = "DECBASE64";
		else if(enc_mode.equals("1010") 
				|| enc_mode.equals("0010"))		enc_mode = "DECURL";
		else if(enc_mode.equals("1011")
				|| enc_mode.equals("0011"))		enc_mode = "DECURLBASE64";
		
		SimpleStringTokenizer tokens = new SimpleStringTokenizer(enc_mode,"_");
		
		byte[] mtByData = null;
		
		while ( tokens.hasMoreTokensX() ) {

			try {
				mtByData = byData = cnvData( tokens.nextToken(), byData );
			} catch (INISAFENetException e) {
				e = new INISAFENetException();
				e.setErrorCode("NE_9999");
				throw e;
			}
		}
		
		
		return mtByData;
	}
	
	/**
	 * <dl>
	 * <dt>기능</dt>
	 * <dd>변환 규칙에 따라 변환</dd>
	 * </dl>
	 * 
	 * @param enc_mode
	 * @param byData
	 * @return
	 * @throws INISAFENetException
	 */
	public static byte[] enc_cnv(String enc_mode, byte[] byData) throws INISAFENetException
	{
		// Mirror of dec_cnv: either code of each pair selects the encode direction.
		if(enc_mode.equals("0000"))				enc_mode = "NONE";
		else if(enc_mode.equals("1001") 
				|| enc_mode.equals("0001"))		enc_mode = "ENCBASE64";
		else if(enc_mode.equals("1010") 
				|| enc_mode.equals("0010"))		enc_mode = "ENCURL";
		else if(enc_mode.equals("1011")
				|| enc_mode.equals("0011"))		enc_mode = "ENCURLBASE64";
		
		SimpleStringTokenizer tokens = new SimpleStringTokenizer(enc_mode,"_");
		
		byte[] mtByData = null;
		
		while ( tokens.hasMoreTokensX() ) {

			try {
				mtByData = byData = cnvData( tokens.nextToken(), byData );
			} catch (INISAFENetException e) {
				e = new INISAFENetException();
				e.setErrorCode("NE_9999");
				throw e;
			}
		}
		
		
		return mtByData;
	}	
	
	
	
	
	/**
	 * <dl>
	 * <dt>기능</dt>
	 * <dd>InputStream to InputStream</dd>
	 * </dl>
	 * 
	 * @param in
	 * @return
	 */
	public InputStream InputStreamTypeConvert(InputStream in) {
		return (InputStream)in;
	}

	/**
	 * <dl>
	 * <dt>기능</dt>
	 * <dd>X509Certificate to X509Certificate</dd>
	 * </dl>
	 * 
	 * @param in
	 * @return
	 */
	public X509Certificate X509CertificateTypeConvert(X509Certificate in) {
		return (X509Certificate)in;
	}
	
	/**
	 * <dl>
	 * <dt>기능</dt>
	 * <dd>int to int</dd>
	 * </dl>
	 * 
	 * @param in
	 * @return
	 */
	public int intTypeConvert(int in) {
		return (int)in;
	}

	/**
	 * <dl>
	 * <dt>기능</dt>
	 * <dd>byte[] to byte[]</dd>
	 * </dl>
	 * 
	 * @param in
	 * @return
	 */
	public byte[] byteTypeConvert(byte[] in) {
		return in;
	}

	/**
	 * <dl>
	 * <dt>기능</dt>
	 * <dd>boolean to boolean</dd>
	 * </dl>
	 * 
	 * @param in
	 * @return
	 */
	public  boolean booleanTypeConvert(boolean in) {
		return in;
	}

	/**
	 * <dl>
	 * <dt>기능</dt>
	 * <dd>PrivateKey to PrivateKey</dd>
	 * </dl>
	 * 
	 * @param in
	 * @return
	 */
	public  PrivateKey PrivateKeyTypeConvert(PrivateKey in) {
		return (PrivateKey)in;
	}
	
	/**
	 * <dl>
	 * <dt>기능</dt>
	 * <dd>String to String</dd>
	 * </dl>
	 * 
	 * @param in
	 * @return
	 */
	public String StringTypeConvert(String in) {
		return (String)in;
	}	

	 /**
     * Java cipher 이름 형태로 변형한다
     * example:
     * 
     *   SEED-CBC -> SEED/CBC/PKCS5Padding
     *   SEED-OFB -> SEED/OFB128
     * @param cipherName
     */    

	public static String toJCipherName(String cipherName) {
		// Splits at the first '-'. With no '-', idx is -1, substring throws and the catch returns
		// null. Example: "SEED-OFB" gives algorithm "SEED", mode "OFB", result "SEED/OFB128".
		try {
			int idx = cipherName.indexOf('-');
			String cipherAlgorithm = cipherName.substring(0, idx);
			String cipherMode = cipherName.substring(idx + 1, cipherName.length());
			
			String paddingFlag = null;
			if (cipherMode.equals("OFB")) {
				cipherMode = "OFB128";
				// OFB results get no padding suffix; CBC always gets "/PKCS5Padding", and every
				// other mode yields null.
				paddingFlag = null;
				
			} else if (cipherMode.equals("CBC")) {
				paddingFlag = "PKCS5Padding";
			
			} else {
				return null;
			}
			
			if (paddingFlag != null)
				return cipherAlgorithm + "/" + cipherMode + "/" + paddingFlag;
			else
				return cipherAlgorithm + "/" + cipherMode;
		
		} catch (Exception ex) {}
		
		return null;
	}

	 /**
     * Compatible 형태로 변형한다
     * example:
     * 
     *   SEED/CBC/PKCS5Padding -> SEED-CBC
     *   SEED/OFB128 -> SEED-OFB
     * @param cipherName
     */    

	public static String toCompatibleCipherName(String cipherName) {
		try {
			// idx is the first '/', and idxFlag is the second '/' or the string end.
			// "SEED/CBC/PKCS5Padding" gives idx 4, idxFlag 8, mode "CBC", result "SEED-CBC". The
			// padding part is dropped, so any padding maps to the same name.
			int idx = cipherName.indexOf('/');
			int idxFlag = cipherName.indexOf('/', idx + 1);
			
			// Without this, a two-part name such as "SEED/OFB128" would have idxFlag -1 and
			// substring would throw.
			idxFlag = (idxFlag == -1) ? cipherName.length() : idxFlag;
			
			String cipherAlgorithm = cipherName.substring(0, idx);
			String cipherMode = cipherName.substring(idx + 1, idxFlag);
			
			if (cipherMode.equals("OFB128")) {
				cipherMode = "OFB";
				
			} else if (cipherMode.equals("CBC")) {
				;
				
			} else {
				return null;
			}
			
			return cipherAlgorithm + "-" + cipherMode;
		
		} catch (Exception ex) {}
		
		return null;
	}
	
	/**
	 * Prints sample round trips, e.g. "ARIA-CBC" gives "ARIA/CBC/PKCS5Padding" and "AES/OFB128"
	 * gives "AES-OFB".
	 */
	public static void main(String[] args) throws Exception {
		System.out.println(toJCipherName("ARIA-CBC"));
		System.out.println(toJCipherName("SEED-OFB"));
		System.out.println(toJCipherName("SEED-CBC"));
		
		System.out.println(toCompatibleCipherName("SEED/CBC/PKCS5Padding"));
		System.out.println(toCompatibleCipherName("SEED/OFB128"));
		System.out.println(toCompatibleCipherName("AES/OFB128"));
	
	}
}
