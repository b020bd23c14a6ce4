// Stand-in for the broker's script update server (MDDownloader's servers 1-3):
// a small HTTP server on 127.0.0.1 that deploys the script sources it is given as a package:
// master_e.dat names the master list main_<version>_e.dat, whose lines are "type,dtype,name,dir,sha1,size,";
// each file is served bzip2-packed as _data/<name>/<name>.<sha1>.bz2, and as a bsdiff patch
// _data/<name>/<name>.<sha1>.<oldsha1>.dif from any earlier content it has served. The deploy stamps its
// version into dxf/version.dat, as a deploy system does. Each answer carries Last-Modified: the list files
// the time of the current deploy, a data file the time its content was first deployed.
// It also serves the app package it is given for the install checkers (the broker's download server):
// dn/dxplatform.dat holds the package's versionCode in the app's version form (%06d, as root/dxplatform.dat),
// dn/p_dxplatform.apk the package file itself.
package stubs.update;

import com.lanrilix.dxplatform.downloader.DXDownloader;
import com.lanrilix.dxplatform.downloader.DXInstallFileChecker;
import com.lanrilix.dxplatform.downloader.MDDownloader;
import com.lanrilix.dxplatform.downloader.MDInstallFileChecker;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class UpdateServer
{
	public static final String ROOT = "/LTDown/TradeMasterM/";
	public static final String APP_VERSION_FILE = "/dn/dxplatform.dat";
	public static final String APP_PACKAGE = "/dn/p_dxplatform.apk";

	final File sourceDir;
	long version;
	HttpServer server;
	/** deployed path ("dxf/..") -> content, of the current version */
	final TreeMap<String, byte[]> files = new TreeMap<>();
	/** every content ever deployed, by its sha1, for patches */
	final HashMap<String, byte[]> history = new HashMap<>();
	/** when each content (by sha1) was first deployed, and when the current version was */
	final HashMap<String, Long> since = new HashMap<>();
	long deployedAt;
	/** the published app package and its versionCode, for the install checkers */
	File appPackage;
	int appVersion;
	public int requests;

	public UpdateServer(File sourceDir, long version)
	{
		this.sourceDir = sourceDir;
		deploy(version);
	}

	/** Reads the script sources again and deploys them as the given version. */
	public synchronized void deploy(long newVersion)
	{
		version = newVersion;
		deployedAt = Math.max(System.currentTimeMillis(), deployedAt + 1000);	// a new deploy is newer, to the second of Last-Modified
		files.clear();
		collect(sourceDir, "dxf");
		files.put("dxf/version.dat", Long.toString(version).getBytes(StandardCharsets.UTF_8));
		for (byte[] content : files.values())
		{
			history.put(sha1(content), content);
			since.putIfAbsent(sha1(content), deployedAt);
		}
	}

	/** Publishes an app package as the given versionCode for the install checkers. */
	public synchronized void publishApp(int versionCode, File apk)
	{
		appVersion = versionCode;
		appPackage = apk;
	}

	void collect(File dir, String path)
	{
		File[] children = dir.listFiles();
		if (children == null)
			return;
		for (File child : children)
		{
			if (child.isDirectory())
				collect(child, path + "/" + child.getName());
			else
			{
				try { files.put(path + "/" + child.getName(), Files.readAllBytes(child.toPath())); }
				catch (IOException e) { throw new RuntimeException(e); }
			}
		}
	}

	public String start() throws IOException
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The setting: points MDDownloader's, DXDownloader's and the install checkers' servers at this one. */
	public void pointClients()
	{
		pointClientsAt(server == null ? null : "http://127.0.0.1:" + server.getAddress().getPort());
	}

	public static void pointClientsAt(String base)
	{
		String url = base + ROOT;
		MDDownloader.SERVER_URL1 = MDDownloader.SERVER_URL2 = MDDownloader.SERVER_URL3 = MDDownloader.SERVER_URL_DEV = url;
		MDDownloader.SERVER_DATA_URL1 = MDDownloader.SERVER_DATA_URL2 = MDDownloader.SERVER_DATA_URL3 = MDDownloader.SERVER_DATA_URL_DEV = url + "_data/";
		DXDownloader.SERVER_URL = url;
		DXDownloader.SERVER_DATA_URL = url + "_data/";
		DXInstallFileChecker.SERVER_VERSION_FILE_URL = MDInstallFileChecker.SERVER_VERSION_FILE_URL = base + APP_VERSION_FILE;
		DXInstallFileChecker.INSATLL_FILE_URL = MDInstallFileChecker.INSATLL_FILE_URL = base + APP_PACKAGE;
	}

	public void stop()
	{
		if (server != null)
			server.stop(0);
		server = null;
	}

	synchronized byte[] answer(String path) throws IOException
	{
		if (appPackage != null && path.equals(APP_VERSION_FILE))
			return String.format("%06d", appVersion).getBytes(StandardCharsets.UTF_8);
		if (appPackage != null && path.equals(APP_PACKAGE))
			return Files.readAllBytes(appPackage.toPath());
		if (!path.startsWith(ROOT))
			return null;
		String name = path.substring(ROOT.length());
		if (name.equals(MDDownloader.VERSION_FILE_NAME))
			return ("main_" + version + "_e.dat").getBytes(StandardCharsets.UTF_8);
		if (name.equals("main_" + version + "_e.dat"))
		{
			StringBuilder list = new StringBuilder();
			for (Map.Entry<String, byte[]> e : files.entrySet())
			{
				String deployed = e.getKey();
				int slash = deployed.lastIndexOf('/');
				list.append("r,scr,").append(deployed.substring(slash + 1)).append(',').append(deployed, 0, slash).append(',')
					.append(sha1(e.getValue())).append(',').append(e.getValue().length).append(",\n");
			}
			return list.toString().getBytes(StandardCharsets.UTF_8);
		}
		if (name.startsWith("_data/"))
		{
			String file = name.substring(name.lastIndexOf('/') + 1);
			if (file.endsWith(".bz2"))
			{
				String[] parts = file.substring(0, file.length() - 4).split("\\.");
				byte[] content = history.get(parts[parts.length - 1]);
				return content == null ? null : bzip2(content);
			}
			if (file.endsWith(".dif"))
			{
				String[] parts = file.substring(0, file.length() - 4).split("\\.");
				byte[] newer = history.get(parts[parts.length - 2]);
				byte[] older = history.get(parts[parts.length - 1]);
				if (newer == null || older == null)
					return null;
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try { io.sigpipe.jbsdiff.Diff.diff(older, newer, out); }
				catch (Exception e) { throw new IOException(e); }
				return out.toByteArray();
			}
		}
		return null;
	}

	/** Last-Modified of an answered path: a data file's content's first deploy, else the current deploy. */
	synchronized long modified(String path)
	{
		String[] parts = path.substring(path.lastIndexOf('/') + 1).split("\\.");
		Long first = path.startsWith(ROOT + "_data/") ? since.get(parts[parts.length - (path.endsWith(".dif") ? 3 : 2)]) : null;
		return first == null ? deployedAt : first;
	}

	void handle(HttpExchange ex) throws IOException
	{
		requests++;
		String path = ex.getRequestURI().getPath();
		byte[] body = answer(path);
		if (body == null)
			ex.sendResponseHeaders(404, -1);
		else
		{
			ex.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(modified(path)).atZone(ZoneOffset.UTC)));
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream os = ex.getResponseBody()) { os.write(body); }
		}
		ex.close();
	}

	static byte[] bzip2(byte[] content) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (BZip2CompressorOutputStream bz = new BZip2CompressorOutputStream(out)) { bz.write(content); }
		return out.toByteArray();
	}

	public static String sha1(byte[] content)
	{
		try
		{
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(content))
				hex.append(String.format("%02x", b));
			return hex.toString();
		}
		catch (Exception e) { throw new RuntimeException(e); }
	}
}
