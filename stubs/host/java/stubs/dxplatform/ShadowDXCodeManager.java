// Stand-in for the native library libdxplatformr (Robolectric shadow): the code master. Initialize reads the
// master file at the given path, one code a line "<kind S=stock I=index>,<code>,<name>,<market class>"
// ('#' starts a comment); GetCodeMaster hands out the object that answers from it (ShadowIDXCodeMaster).
package stubs.dxplatform;

import com.lanrilix.dxengine.manager.DXCodeManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;

@Implements(value = DXCodeManager.class, isInAndroidSdk = false)
public class ShadowDXCodeManager
{
	/** code -> its master line's fields, in the file's order */
	static final LinkedHashMap<String, String[]> codes = new LinkedHashMap<>();
	static DXCodeManager.IDXCodeMaster master;

	@Implementation
	public static void Initialize(String strMasterFilePath)
	{
		codes.clear();
		try
		{
			for (String line : Files.readAllLines(Paths.get(strMasterFilePath), StandardCharsets.UTF_8))
			{
				String[] fields = line.split(",");
				if (!line.startsWith("#") && fields.length >= 4)
					codes.put(fields[1].trim(), fields);
			}
		}
		catch (IOException e)
		{
			codes.clear();
		}
	}

	@Implementation
	public static DXCodeManager.IDXCodeMaster GetCodeMaster()
	{
		if (master == null)
			master = new DXCodeManager.IDXCodeMaster();
		return master;
	}

	@Resetter
	public static void reset()
	{
		codes.clear();
		master = null;
	}
}
