/*
 * Loads the embedded PEM RSA public key through RSACipher, reads a whole file from external
 * storage with getFileBytes and decrypts its bytes with that key. Errors from reading or
 * decrypting are printed and not rethrown.
 */
package com.lanrilix.dxplatform.downloader;

import com.lordara.inisafenet.util.RSACipher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;

public class MDDecrypter 
{

	public static final String PUB_KEY = "-----BEGIN RSA PUBLIC KEY-----\n" +
			"MIGHAoGBALHc0CqtNenGGKX617rCxcekd8mdXoJFqvyDms9Zp5qp63bxc9GBfakA\n" +
			"45q7R2mbgQIJ/qpxHoIS2m/TQpxGSZEkFtrJ+v5HbroAsAFWF8/khGJR76nl5/pn\n" +
			"kS8M33kZpnq9gC5iIXj0fVbDAtfeg1fb1or+FYE3WbvFHGqcqpvRAgED\n" +
			"-----END RSA PUBLIC KEY-----\n";

	public void Decript()
	{
		PublicKey pubkey = null;
		pubkey = RSACipher.loadPemRSAPublicKey(PUB_KEY);

		File mdFile = new File("/sdcard/main.crc");
		byte[] decriptArray = null;
		
		byte[] decriptContents = null;
		try {
			decriptContents = getFileBytes(mdFile);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			decriptArray = RSACipher.decrypt(decriptContents, pubkey);

		} catch (Exception e) {
			e.printStackTrace();
		}
		decriptArray.toString();
	}
	public static byte[] getFileBytes(File file) throws IOException 
	{
		ByteArrayOutputStream ous = null;
		InputStream ios = null;
		try 
		{
			// Reads in 128 KB chunks into memory, so the whole file is held at once. An empty file
			// yields a zero-length array.
			byte[] buffer = new byte[1024*128];
			ous = new ByteArrayOutputStream();
			ios = new FileInputStream(file);
			int read = 0;
			while ((read = ios.read(buffer)) != -1)
				ous.write(buffer, 0, read);
		} 
		finally 
		{ 
			try 
			{
				if (ous != null)
					ous.close();
			} 
			catch (IOException e) 
			{
			}

			try 
			{
				if (ios != null)
					ios.close();
			} 
			catch (IOException e) 
			{
			}
		}
		// If opening or reading threw, the IOException propagates after the finally block and this
		// line is not reached.
		return ous.toByteArray();
	}

}
