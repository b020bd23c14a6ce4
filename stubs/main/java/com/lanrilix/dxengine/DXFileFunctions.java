// Stand-in for the maker's native Lua binding (com.lanrilix.dxengine over the C Lua engine), written over
// LuaJ: the file functions of the engine's `dxf` table that the script update downloaders call.
// getFileKey(path) -> the file's SHA-1 as lower-case hex (nil if it can't be read);
// getFileCheckKey(path, key) -> whether the file's SHA-1 is key (the master list's sha1 column);
// deCompressFile(bz2, out) -> unpacks a bzip2 file (commons-compress), true on success;
// bsPatch(orig, out, dif) -> writes orig patched with the bsdiff patch dif to out (jbsdiff), true on success;
// readMACDecodingData(path) -> the text of a downloaded master list (nil if it can't be read); the update
// server sends the list as plain text, which MDDownloader parses straight from the same kind of file.
package com.lanrilix.dxengine;

import android.util.Log;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;
import org.luaj.vm2.lib.ThreeArgFunction;
import org.luaj.vm2.lib.TwoArgFunction;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import io.sigpipe.jbsdiff.Patch;

final class DXFileFunctions
{
	private static final String TAG = "DXLua";

	private DXFileFunctions()
	{
	}

	static void install(LuaTable dxf)
	{
		dxf.rawset("getFileKey", new OneArgFunction()
		{
			@Override
			public LuaValue call(LuaValue path)
			{
				String key = Sha1Hex(path.tojstring());
				return key == null ? NIL : valueOf(key);
			}
		});

		dxf.rawset("getFileCheckKey", new TwoArgFunction()
		{
			@Override
			public LuaValue call(LuaValue path, LuaValue key)
			{
				String fileKey = Sha1Hex(path.tojstring());
				return valueOf(fileKey != null && key.isstring() && fileKey.equalsIgnoreCase(key.tojstring().trim()));
			}
		});

		dxf.rawset("deCompressFile", new TwoArgFunction()
		{
			@Override
			public LuaValue call(LuaValue source, LuaValue target)
			{
				InputStream in = null;
				OutputStream out = null;
				try
				{
					in = new BZip2CompressorInputStream(new BufferedInputStream(new FileInputStream(source.tojstring())));
					out = new FileOutputStream(target.tojstring());
					Copy(in, out);
					return TRUE;
				}
				catch (IOException e)
				{
					Log.e(TAG, "dxf.deCompressFile " + source.tojstring(), e);
					return FALSE;
				}
				finally
				{
					Close(in);
					Close(out);
				}
			}
		});

		dxf.rawset("bsPatch", new ThreeArgFunction()
		{
			@Override
			public LuaValue call(LuaValue original, LuaValue target, LuaValue diff)
			{
				OutputStream out = null;
				try
				{
					byte[] old = ReadAll(original.tojstring());
					byte[] patch = ReadAll(diff.tojstring());
					out = new FileOutputStream(target.tojstring());
					Patch.patch(old, patch, out);
					return TRUE;
				}
				catch (Exception e)
				{
					Log.e(TAG, "dxf.bsPatch " + original.tojstring(), e);
					return FALSE;
				}
				finally
				{
					Close(out);
				}
			}
		});

		dxf.rawset("readMACDecodingData", new OneArgFunction()
		{
			@Override
			public LuaValue call(LuaValue path)
			{
				try
				{
					return valueOf(new String(ReadAll(path.tojstring()), StandardCharsets.UTF_8));
				}
				catch (IOException e)
				{
					Log.e(TAG, "dxf.readMACDecodingData " + path.tojstring(), e);
					return NIL;
				}
			}
		});
	}

	private static String Sha1Hex(String path)
	{
		InputStream in = null;
		try
		{
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			in = new FileInputStream(path);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
			{
				digest.update(buffer, 0, n);
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest())
			{
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		}
		catch (IOException | NoSuchAlgorithmException e)
		{
			return null;
		}
		finally
		{
			Close(in);
		}
	}

	private static byte[] ReadAll(String path) throws IOException
	{
		InputStream in = new FileInputStream(new File(path));
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Copy(in, out);
			return out.toByteArray();
		}
		finally
		{
			Close(in);
		}
	}

	private static void Copy(InputStream in, OutputStream out) throws IOException
	{
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0)
		{
			out.write(buffer, 0, n);
		}
	}

	private static void Close(java.io.Closeable c)
	{
		if (c != null)
		{
			try
			{
				c.close();
			}
			catch (IOException e)
			{
			}
		}
	}
}
