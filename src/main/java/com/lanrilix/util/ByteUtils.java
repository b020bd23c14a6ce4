package com.lanrilix.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * byte => int 변환기 (Big_Endian)
 * int => byte 변환기 (Big_Endian)
 *
 */
public class ByteUtils {
	/**
	 * byte[] 을 int 로 변환
	 * 
	 * @param buf
	 * @param offset 시작지점
	 * @return
	 */
	public static int toInt(byte[] buf, int offset) {
		int value = 0;
		for (int i = 0; i < 4; ++i) {
			value <<= 8;
			// Masking with 0xFF stops sign extension, since byte 0xFF would otherwise add -1.
			// Big-endian: {0,0,1,2} gives 258. Needs offset + 4 <= buf.length.
			value += buf[i + offset] & 0x000000FF;
		}
		return value;
	}
	
	public static int toInt(byte[] buf) {
		return toInt(buf, 0);
	}
	
	public static float toFloat(byte[] buf) {
	    // Null or any length other than 4 gives 0.0f, the same as a real zero.
	    if (buf == null || buf.length != 4) {
	        return 0.0f;
	    }

	    return Float.intBitsToFloat(toInt(buf));
	}
	
	/**
	 * byte[] 을 double 로 변환
	 * @param buf
	 * @return
	 */
	public static double toDouble(byte[] buf) {
		// Reads buf[0..7] low byte first, then swap() reverses them, so buf[0] ends up most
		// significant, as in toLong. buf needs at least 8 bytes, and only the first 8 are read.
		byte[] buffer = new byte[8];
		int j = 0;
		for (int i = 0; i < 8; ++i) {
			buffer[j++] = buf[i];
		}
		long l = 0;
		for (int i = 0, k = 0; i < 64; i += 8, k++) {
			l |= (long) (buffer[k] & 0xff) << i;
		}
		return swap(Double.longBitsToDouble(l));
	}

	/**
	 * byte[] 을 long 으로 변환
	 * @param buf
	 * @param offset
	 * @return
	 */
	public static long toLong(byte[] buf, int offset) {
		long value = 0;
		for (int i = 0; i < 8; ++i) {
			value <<= 8;
			value += buf[i + offset] & 0x000000FF;
		}
		return value;
	}
	
	public static long toLong(byte[] buf) {
		return toLong(buf, 0);
	}

	/**
	 * int 를 byte[] 으로 변환
	 * 
	 * @param data 대상
	 * @param buf 결과
	 * @param offset 시작지점
	 */
	public static void toBytes(int data, byte[] buf, int offset) {
		for (int i = 0; i < 4; ++i) {
			// Most significant byte first, and the cast keeps the low 8 bits of each shift: 258
			// gives {0,0,1,2}.
			buf[i + offset] = (byte) (data >> (4 - 1 - i) * 8);
		}
	}

	public static byte[] toBytes(int data) {
		byte[] buf = new byte[4];
		toBytes(data, buf, 0);
		return buf;
	}

	/**
	 * long 을 byte[] 으로 변환
	 * 
	 * @param data 대상
	 * @param buf 결과
	 * @param offset 시작지점
	 */
	public static void toBytes(long data, byte[] buf, int offset) {
		for (int i = 0; i < 8; ++i) {
			buf[i + offset] = (byte) (data >> (8 - 1 - i) * 8);
		}
	}

	public static byte[] toBytes(long data) {
		byte[] buf = new byte[8];
		toBytes(data, buf, 0);
		return buf;
	}
	
	/**
	 * String 을 byte[] 으로 변환
	 * @param src
	 * @return
	 */
	public static byte[] toByte(String src){
		char[] chars = src.toCharArray();
		byte[] bytes = new byte[chars.length];
		for (int i = 0; i < chars.length; i++){
			// Keeps only the low 8 bits of each char, so anything above U+00FF loses its high
			// byte.
			bytes[i] = (byte) chars[i];
		}
		return bytes;
	}
	
	/**
	 * byte[] 을 String 으로 변환
	 * @param src
	 * @return
	 */
	public static String toStr(byte[] src){
		char[] chars = new char[src.length];
		for (int i = 0; i < src.length; i++){
			// The byte is sign-extended, so 0x80..0xFF become U+FF80..U+FFFF; toByte still
			// recovers the original bytes.
			chars[i] = (char) src[i];
		}
		return String.valueOf(chars);
	}
	
	/**
	 * 입력한 Length 값의 byte[] ( 부족시 공백삽입) 
	 * @param data
	 * @param iLen
	 * @return
	 */
	public static byte[] getRightLenData(byte[] data, int iLen){
		// Same length returns the caller's own array. Longer input keeps its first iLen bytes, and
		// shorter input is padded with spaces on the right.
		if(data.length == iLen) return data;
		else if(data.length > iLen){
			byte[] result = new byte[iLen];
			System.arraycopy(data, 0, result , 0, iLen);
			return result;
		}else{
			ByteBuffer bb = ByteBuffer.allocate(iLen);
			bb.put(data);
			while(bb.capacity() != bb.position()){
				bb.put((byte)0x20);
			}
			return bb.array();	
		}
	}
	
	/**
	 * 입력한 Length 값의 byte[] ( 부족시 공백삽입) 
	 * @param data
	 * @param iLen
	 * @return
	 */
	public static byte[] getLeftLenData(byte[] data, int iLen){
		if(data.length == iLen) return data;
		else if(data.length > iLen){
			byte[] result = new byte[iLen];
			System.arraycopy(data, 0, result, 0 , iLen);
			return result;
		}else{
			ByteBuffer bb = ByteBuffer.allocate(iLen);
			// Fills with spaces first, then writes data at the end to right-align it: {'A'} with
			// iLen 3 gives "  A". Longer input still keeps its leading bytes.
			while(bb.capacity() != bb.position()){
				bb.put((byte)0x20);
			}
			bb.position(iLen-data.length);
			bb.put(data);
			return bb.array();	
		}
	}
	
	/**
	 * 입력한 Length 값의 byte[] ( 부족시 0 삽입) 
	 * @param data
	 * @param iLen
	 * @return
	 */
	public static byte[] getRightLenNullData(byte[] data, int iLen){
		if(data.length == iLen) return data;
		else if(data.length > iLen){
			byte[] result = new byte[iLen];
			System.arraycopy(data, 0, result , 0, iLen);
			return result;
		}else{
			ByteBuffer bb = ByteBuffer.allocate(iLen);
			bb.put(data);
			while(bb.capacity() != bb.position()){
				// allocate() already zero-fills, so this only moves position to the end.
				bb.put((byte)0x0);
			}
			return bb.array();	
		}
	}
	
	/**
	 * @brief byte[]를 int 로 변환
	 * @param b - 변환할 byte[]
	 * @return data - 변환된 int 값
	 */
	public static int getInt(byte[] b) {
		int data = 0;
		// With 8 bytes only b[4..7] survive the int cast. Lengths 0, 5, 6, 7 or over 8 return 0.
		// One to three bytes are read unsigned.
		if (8 == b.length)
			data = (int) (((long) b[0] << 56) & 0xff00000000000000L | ((long) b[1] << 48)
					& 0xff000000000000L | ((long) b[2] << 40) & 0xff0000000000L
					| ((long) b[3] << 32) & 0xff00000000L | ((long) b[4] << 24)
					& 0xff000000L | ((long) b[5] << 16) & 0xff0000L | ((long) b[6] << 8)
					& 0xff00L | ((long) b[7]) & 0xffL);
		else if (4 == b.length)
			data = (b[0] << 24) & 0xff000000 | (b[1] << 16) & 0xff0000
					| (b[2] << 8) & 0xff00 | (b[3]) & 0xff;
		else if (3 == b.length)
			data = (b[0] << 16) & 0xff0000 | (b[1] << 8) & 0xff00
					| (b[2] & 0xff);
		else if (2 == b.length)
			data = (b[0] << 8) & 0xff00 | (b[1] & 0xff);
		else if (1 == b.length)
			data = (b[0] & 0xff);
		return data;
	}

	/**
	 * @brief byte[]는 short(2byte)로 변환
	 * @param b
	 * @return
	 */
	public static short getShort(byte[] b) {
		int nSize = b.length;
		short nData = 0;
		// Only a 2-byte array is read; any other length returns 0.
		if (2 == nSize) {
			nData |= ((short) b[0] << 8) & 0xff00L;
			nData |= ((short) b[1]) & 0xffL;
		}
		return nData;
	}
	
	/**
	 * @brief int값을 byte[]으로 변환
	 * @param value - 변환될 int값
	 * @return byte[] - 변환된 byte 배열
	 */
	public static byte[] intToByte(int value) {
		byte[] seq = new byte[4];
		seq[3] = (byte) (value & 0xff);
		seq[2] = (byte) ((value >> 8) & 0xff);
		seq[1] = (byte) ((value >> 16) & 0xff);
		seq[0] = (byte) ((value >> 24) & 0xff);
		return seq;
	}
	
	/**
	 * @brief int값을 byte[]으로 변환
	 * @param value - 변환될 int값
	 * @return byte[] - 변환된 byte 배열
	 */
	public static byte[] intTo2Byte(int value) {
		byte[] seq = new byte[2];
		// Keeps the low 16 bits only: 0x12345 gives {0x23, 0x45}.
		seq[1] = (byte) (value & 0xff);
		seq[0] = (byte) ((value >> 8) & 0xff);
		return seq;
	}

	/**
	 * int 를 byte[] 으로 변환
	 * @param value
	 * @return
	 */
	public static byte[] getLong(int value) {
		byte[] buf = new byte[4];
		// Same 4-byte big-endian layout as intToByte and toBytes(int).
		buf[0] = (byte) ((value >> 24) & 0xff);
		buf[1] = (byte) ((value >> 16) & 0xff);
		buf[2] = (byte) ((value >> 8) & 0xff);
		buf[3] = (byte) (value & 0xff);
		return buf;
	}
	
	/**
	 * long을 byte[]으로 변환
	 * @param value
	 * @return
	 */
	public static byte[] get8Long(long value) {
		byte[] buf = new byte[8];
		buf[0] = (byte) ((value >> 56) & 0xff);
		buf[1] = (byte) ((value >> 48) & 0xff);
		buf[2] = (byte) ((value >> 40) & 0xff);
		buf[3] = (byte) ((value >> 32) & 0xff);
		buf[4] = (byte) ((value >> 24) & 0xff);
		buf[5] = (byte) ((value >> 16) & 0xff);
		buf[6] = (byte) ((value >> 8) & 0xff);
		buf[7] = (byte) (value & 0xff);
		return buf;
	}
	
	public static byte[] get4Float(float value){
		byte[] data;
		ByteBuffer bb = ByteBuffer.allocate(4);
		bb.order(ByteOrder.BIG_ENDIAN);
		bb.putFloat(value);
		data = bb.array();
		return data;
	}
	
	public static byte[] get8Double(double value){
		byte[] data;
		ByteBuffer bb = ByteBuffer.allocate(8);
		bb.order();
		bb.order(ByteOrder.BIG_ENDIAN);
		bb.putDouble(value);
		data = bb.array();
		return data;
	}
	
	static int swap (int value)
	{
	    int b1 = value & 0xff;
	    int b2 = (value >> 8) & 0xff;
	    int b3 = (value >> 16) & 0xff;
	    int b4 = (value >> 24) & 0xff;

	    // Reverses byte order: 0x01020304 becomes 0x04030201.
	    return b1 << 24 | b2 << 16 | b3 << 8 | b4 << 0;
	}
	
	static long swap (long value)
	{
	    long b1 = value & 0xff;
	    long b2 = (value >> 8) & 0xff;
	    long b3 = (value >> 16) & 0xff;
	    long b4 = (value >> 24) & 0xff;
	    long b5 = (value >> 32) & 0xff;
	    long b6 = (value >> 40) & 0xff;
	    long b7 = (value >> 48) & 0xff;
	    long b8 = (value >> 56) & 0xff;

	    return b1 << 56 | b2 << 48 | b3 << 40 | b4 << 32 |
	           b5 << 24 | b6 << 16 | b7 << 8 | b8 << 0;
	}
	
	
	
	static double swap (double data)
	{
	    // Raw bits, so NaN payloads pass through the swap unchanged.
	    long value = Double.doubleToRawLongBits(data);

	    return Double.longBitsToDouble (swap(value));
	}
		
	static short swap (short value)
	{
	    int b1 = value & 0xff;
	    int b2 = (value >> 8) & 0xff;

	    return (short) (b1 << 8 | b2 << 0);
	}
}
