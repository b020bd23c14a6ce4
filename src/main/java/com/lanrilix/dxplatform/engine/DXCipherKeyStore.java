package com.lanrilix.dxplatform.engine;

/**
 * <pre>
 * <font color='#ff0000'>
 *	 C API 를 통해 CipherKeyStore 클래스의 인스턴스(C++ 객체) 에 접근하는 native 래퍼<br>
 * </font><pre>
 *
 */
public class DXCipherKeyStore {
	private DXCipherKeyStore() {}

	private long c_ptr = 0;

	/**
	 * 키 저장소에서 해당 키 검색
	 */
	public native String GetKey (int nIndex);

	/**
	 * 인식 키 추가
	 */
	public native boolean AddKey(int nIndex, String strKey);

	/**
	 * 저장된 모든 키값을 Clear <br>
	 */
	public native void ClearAll();

	/**
	* nIndex 에 해당하는 키값을 Clear <br>
	*/
	public native boolean ClearKey(int nIndex);

	/**
	* 해당 키값의 세팅 여부를 리턴해줌(!!! 문자열의 길이가 아닌 키값이 세팅이 되어 있는지 없는지 여부를 리턴해줌 !!!) <br>
	*/
	public native boolean IsSaved(int nIndex);

	public static final native void CreateCipherKeyStore(long c_ptr);

	public static final native void ReleaseCipherKeyStore(long c_ptr);

	public static final native void AddCipherKeyStoreMap(long c_ptr, DXCipherKeyStore instance);

	public static final native void RemoveCipherKeyStoreMap(DXCipherKeyStore instance);

	public static final native DXCipherKeyStore GetCipherKeyStore(long c_ptr);
}
