// Stand-in for the crypto vendor's INISAFE Net Base64 utility (vendor library not available here),
// done with android.util.Base64.
package com.lordara.inisafenet.util;

import android.util.Base64;

import java.io.IOException;

public class Base64Util {

	/** lf : break the output into lines (76 characters, '\n') */
	public static byte[] encode(byte[] data, boolean lf) throws IOException {
		return Base64.encode(data, lf ? Base64.DEFAULT : Base64.NO_WRAP);
	}

	/** line breaks and blanks in the input are skipped */
	public static byte[] decode(byte[] data) throws IOException {
		try {
			return Base64.decode(data, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage());
		}
	}
}
