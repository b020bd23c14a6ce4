/*
 * Lists value types with their size in bytes; CHARS carries size 0.
 */
package com.lanrilix.util;

public enum C_TYPE {
	INT_16(2), 
	INT_32(4), 
	INT_64(8), 
	FLOAT_32(4), 
	FLOAT_64(8), 
	CHARS(0), 
	BYTE(1), 
	SHORT(2);
	private int nSize;

	private C_TYPE(int size) {
		this.nSize = size;
	}

	/**
	 * @return int : 타입 값 Size
	 */
	int getSize() {
		return nSize;
	}
}
