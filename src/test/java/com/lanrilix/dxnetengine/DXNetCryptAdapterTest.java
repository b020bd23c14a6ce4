package com.lanrilix.dxnetengine;

import android.content.res.AssetManager;

import com.lanrilix.dxplatform.downloader.DXDecrypter;
import com.lanrilix.dxplatform.downloader.MDDecrypter;
import com.lordara.inisafenet.util.RSACipher;
import com.zalmeno.trademaster.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import javax.crypto.Cipher;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The net engine's crypto adapter without its licence, and the update decrypters on the app's public key. */
public class DXNetCryptAdapterTest extends AppTest
{
	/** calls a private member as the native engine does */
	static Object call(Object target, String name, Object... args) throws Exception
	{
		Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
		for (Method m : c.getDeclaredMethods())
		{
			if (m.getName().equals(name) && m.getParameterCount() == args.length)
			{
				m.setAccessible(true);
				return m.invoke(target instanceof Class ? null : target, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	@Test
	public void withoutLicenceSessionHasNoKeysAndRefusesToEncrypt() throws Exception
	{
		call(DXNetCryptAdapter.class, "Initialize", (AssetManager) RuntimeEnvironment.getApplication().getAssets());
		Object session = call(DXNetCryptAdapter.class, "CreateCryptoSessionCtx");
		assertNull(call(session, "GetSessionKey"));
		call(session, "SetupSessionKey", DXDecrypter.PUB_KEY);
		assertNull(call(session, "GetEncSessionKey"));
		for (Object ctx : new Object[] { session, call(DXNetCryptAdapter.class, "CreateCryptoSessionCtx", "0123") })
		{
			for (String op : new String[] { "Encrypt", "Decrypt" })
			{
				try
				{
					call(ctx, op, (Object) "PTT".getBytes());
					fail(op + " without the licence");
				}
				catch (InvocationTargetException refused)
				{
					assertTrue(refused.getCause() instanceof NullPointerException);
				}
			}
		}
	}

	@Test
	public void decryptersAcceptOnlyWhatTheAppKeyEncrypted() throws Exception
	{
		File sdcard = new File("/sdcard");
		boolean made = sdcard.mkdir();
		File crc = new File(sdcard, "main.crc");
		try
		{
			// the app key's exponent is 3: a PKCS#1 type 1 block small enough has an exact cube root, which is
			// what its private key gives for that block
			BigInteger n = ((RSAPublicKey) RSACipher.loadPemRSAPublicKey(DXDecrypter.PUB_KEY)).getModulus();
			byte[] block = new byte[n.bitLength() / 8];
			block[1] = 1;
			Arrays.fill(block, 2, 10, (byte) 0xFF);
			BigInteger c = cubeRootUp(new BigInteger(1, block));
			byte[] signed = c.toByteArray();
			Files.write(crc.toPath(), Arrays.copyOfRange(new byte[block.length], 0, block.length - signed.length));
			Files.write(crc.toPath(), signed, java.nio.file.StandardOpenOption.APPEND);
			new DXDecrypter().Decript();
			new MDDecrypter().Decript();

			KeyPairGenerator otherKey = KeyPairGenerator.getInstance("RSA");
			otherKey.initialize(1024);
			Cipher other = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			other.init(Cipher.ENCRYPT_MODE, otherKey.generateKeyPair().getPrivate());
			Files.write(crc.toPath(), other.doFinal("main".getBytes()));
			for (Runnable decrypter : new Runnable[] { () -> new DXDecrypter().Decript(), () -> new MDDecrypter().Decript() })
			{
				try
				{
					decrypter.run();
					fail("a file from another key decrypted");
				}
				catch (NullPointerException refused)
				{
				}
			}
		}
		finally
		{
			crc.delete();
			if (made)
				sdcard.delete();
		}
	}

	static BigInteger cubeRootUp(BigInteger t)
	{
		BigInteger three = BigInteger.valueOf(3);
		BigInteger x = BigInteger.ONE.shiftLeft(t.bitLength() / 3 + 1);
		for (BigInteger y; (y = x.shiftLeft(1).add(t.divide(x.multiply(x))).divide(three)).compareTo(x) < 0; )
			x = y;
		return x.pow(3).compareTo(t) < 0 ? x.add(BigInteger.ONE) : x;
	}
}
