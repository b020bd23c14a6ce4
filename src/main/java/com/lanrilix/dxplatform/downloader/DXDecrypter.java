/*
 * Reads a fixed file from external storage into memory and passes its bytes, along with a PEM
 * public key held as a constant, to RSACipher.decrypt. Decript loads the key first, then calls
 * getFileBytes, then the decrypt call. Exceptions from the read and decrypt steps are printed and
 * not rethrown.
 */
package com.lanrilix.dxplatform.downloader;

import com.lordara.inisafenet.util.RSACipher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;

public class DXDecrypter {	
	
	public DXDecrypter(){
		
	}
	
	/**
	 * PEM text parsed by RSACipher.loadPemRSAPublicKey on each Decript call.
	 */
	public static final String PUB_KEY = "-----BEGIN RSA PUBLIC KEY-----\n"+
			"MIGHAoGBALHc0CqtNenGGKX617rCxcekd8mdXoJFqvyDms9Zp5qp63bxc9GBfakA\n"+
			"45q7R2mbgQIJ/qpxHoIS2m/TQpxGSZEkFtrJ+v5HbroAsAFWF8/khGJR76nl5/pn\n"+
			"kS8M33kZpnq9gC5iIXj0fVbDAtfeg1fb1or+FYE3WbvFHGqcqpvRAgED\n"+
			"-----END RSA PUBLIC KEY-----\n";
	
	public void Decript(){
		// 공개키를 읽어옴.
		PublicKey pubKey = RSACipher.loadPemRSAPublicKey(PUB_KEY);
		
		File file = new File("/sdcard/main.crc" );
		
		byte[] fileData = null;
        try {
			fileData = getFileBytes( file );
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		byte[] rsaData = null;
		
		try {
			rsaData = RSACipher.decrypt(fileData, pubKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		rsaData.toString();
	}
	
	public static byte[] getFileBytes( File file ) throws IOException
	{	
        InputStream input = null;
        ByteArrayOutputStream output = null;

        try {
            // Copies in chunks of up to 131072 bytes (128 KiB). For example, a 300 KiB file is
            // copied as 128, 128 and 44 KiB when each read fills the buffer.
            byte[] data = new byte[128 * 1024];
            int len = 0;
            output = new ByteArrayOutputStream();
            input = new FileInputStream( file );
            while ((len = input.read(data)) != -1) {
            	output.write(data, 0, len);
            }
        } finally {
            // Close failures are swallowed so they cannot replace an exception from the read loop.
            // Closing a ByteArrayOutputStream leaves its contents available to toByteArray below.
            if (output != null)
                try {
                    output.close();
                } catch (IOException e) {
                }
            if (input != null)
                try {
                    input.close();
                } catch (IOException e) {
                }
        }

        return output.toByteArray();
	}
}
