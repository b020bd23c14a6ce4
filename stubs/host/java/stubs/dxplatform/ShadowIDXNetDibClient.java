// Stand-in for the native library libdxplatformr (Robolectric shadow): the net engine's data client. It hands
// each request, subscription and cancel to the trading server stand-in (stubs.server.TradingServer) over framed
// TCP on 127.0.0.1 (stubs.server.Wire) and delivers the answers to the client's IDibEventHandler on the main
// looper, as the library did: OnDibRP with the request id, DIB_RP_HEADER and a heap DIB_USER_DATA, OnDibPB
// with the subscription id. The server's address: setServerAddress(...), else the system property
// trademaster.server ("127.0.0.1:port"); with neither, or no answer there, requests return -1.
// A DibRQ returns once its reply is queued on the main looper; sync() waits until every push the server
// sent before it is queued too.
package stubs.dxplatform;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lanrilix.dxnetengine.DXNetTypes;
import com.lanrilix.dxnetengine.IDXNetDibClient;
import com.lanrilix.dxnetengine.IDibEventHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import stubs.server.Wire;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@Implements(value = IDXNetDibClient.class, isInAndroidSdk = false)
public class ShadowIDXNetDibClient
{
	public static final String SERVER_PROPERTY = "trademaster.server";
	static final String TAG = "DXNet";
	static final long WAIT_MS = 10000;

	static InetSocketAddress serverAddress;
	static Link link;
	static final AtomicInteger nextId = new AtomicInteger(1);
	static final Map<Integer, Pending> replies = new ConcurrentHashMap<>();
	static final Map<Integer, Sub> subscriptions = new ConcurrentHashMap<>();

	IDibEventHandler handler;
	boolean destroyed;

	static final class Pending
	{
		final ShadowIDXNetDibClient owner;
		final CountDownLatch queued = new CountDownLatch(1);

		Pending(ShadowIDXNetDibClient owner)
		{
			this.owner = owner;
		}
	}

	static final class Sub
	{
		final ShadowIDXNetDibClient owner;
		final String subject;
		final String key;

		Sub(ShadowIDXNetDibClient owner, String subject, String key)
		{
			this.owner = owner;
			this.subject = subject;
			this.key = key;
		}
	}

	/** Points the engine at a trading server (closing any connection to another one). */
	public static synchronized void setServerAddress(InetSocketAddress address)
	{
		if (link != null)
			link.close();
		link = null;
		serverAddress = address;
	}

	/** Waits until everything the server sent so far (pushes included) is queued on the main looper. */
	public static void sync() throws InterruptedException
	{
		Link l;
		synchronized (ShadowIDXNetDibClient.class)
		{
			l = link;
		}
		if (l == null)
			return;
		CountDownLatch done = new CountDownLatch(1);
		int token = nextId.getAndIncrement();
		l.syncs.put(token, done);
		try
		{
			Wire.Frame f = new Wire.Frame(Wire.SYNC);
			f.writeInt(token);
			f.send(l.out);
		}
		catch (IOException e)
		{
			l.close();
			return;
		}
		done.await(WAIT_MS, TimeUnit.MILLISECONDS);
	}

	@Resetter
	public static synchronized void reset()
	{
		if (link != null)
			link.close();
		link = null;
		replies.clear();
		subscriptions.clear();
		nextId.set(1);
	}

	void attach(IDibEventHandler handler)
	{
		this.handler = handler;
	}

	/** The client is destroyed: its subscriptions end and nothing more reaches its handler. */
	void destroy()
	{
		destroyed = true;
		for (Map.Entry<Integer, Sub> e : subscriptions.entrySet())
			if (e.getValue().owner == this)
				cancel(e.getKey());
	}

	int subscriptionCount()
	{
		int n = 0;
		for (Sub s : subscriptions.values())
			if (s.owner == this)
				n++;
		return n;
	}

	@Implementation
	public final int DibRQ(DXNetTypes.DIB_RQ_FULL_HEADER oDibHD, Object oRQData, DXNetTypes.UF_HEADER_INFO oHDI, Class<?> cls)
	{
		return request(oDibHD.subjectString, oRQData, oDibHD.isContinueData, oDibHD.isNoReply);
	}

	@Implementation
	public final int DibRQ(DXNetTypes.DIB_RQ_FULL_HEADER oDibHD, Object oRQData, Class<?> cls)
	{
		return request(oDibHD.subjectString, oRQData, oDibHD.isContinueData, oDibHD.isNoReply);
	}

	@Implementation
	public final int DibRQ(DXNetTypes.DIB_DIRECT_RQ_HEADER oDibHD, Object oRQData, Class<?> cls)
	{
		return request(oDibHD.subjectString, oRQData, false, oDibHD.isNoReply);
	}

	@Implementation
	public final int DibSB(DXNetTypes.SB_TYPE e_sbType, String szTrCode, Class<?> cls)
	{
		return subscribe(szTrCode, "");
	}

	@Implementation
	public final int DibSystemSB(DXNetTypes.SB_TYPE e_sbType, String szTrCode, Class<?> cls)
	{
		return subscribe(szTrCode, "");
	}

	@Implementation
	public final int DibGSB(DXNetTypes.SB_TYPE e_sbType, String szTrCode, String item, Class<?> cls)
	{
		return subscribe(szTrCode, item);
	}

	@Implementation
	public final int[] DibMultiSB_RQ(DXNetTypes.SB_TYPE e_sbType, String szTrCode, String[] items, Class<?> cls)
	{
		int[] ids = new int[items.length];
		for (int i = 0; i < items.length; i++)
			ids[i] = subscribe(szTrCode, items[i]);
		return ids;
	}

	@Implementation
	public final int[] DibGMultiSB_RQ(DXNetTypes.SB_TYPE e_sbType, String szTrCode, String[] items, Class<?> cls)
	{
		int[] ids = new int[items.length];
		for (int i = 0; i < items.length; i++)
			ids[i] = subscribe(items[i], szTrCode);
		return ids;
	}

	@Implementation
	public final int DibSBCancel(int nRQID)
	{
		Sub s = subscriptions.get(nRQID);
		if (s == null || s.owner != this)
			return -1;
		cancel(nRQID);
		return 0;
	}

	@Implementation
	public final int DibSBCancel(String szTrCode)
	{
		for (Map.Entry<Integer, Sub> e : subscriptions.entrySet())
		{
			Sub s = e.getValue();
			if (s.owner == this && s.key.isEmpty() && s.subject.equals(szTrCode))
			{
				cancel(e.getKey());
				return e.getKey();
			}
		}
		return -1;
	}

	@Implementation
	public final int[] DibMultiSBCancel_RQ(String szTrCode, String[] items)
	{
		int[] ids = new int[items.length];
		for (int i = 0; i < items.length; i++)
		{
			ids[i] = -1;
			for (Map.Entry<Integer, Sub> e : subscriptions.entrySet())
			{
				Sub s = e.getValue();
				if (s.owner == this && s.subject.equals(szTrCode) && s.key.equals(items[i]))
				{
					cancel(e.getKey());
					ids[i] = e.getKey();
					break;
				}
			}
		}
		return ids;
	}

	int request(String subject, Object data, boolean cont, boolean noReply)
	{
		Link l = destroyed ? null : link();
		if (l == null)
			return -1;
		int id = nextId.getAndIncrement();
		Pending p = noReply ? null : new Pending(this);
		if (p != null)
			replies.put(id, p);
		try
		{
			Wire.Frame f = new Wire.Frame(Wire.REQUEST);
			f.writeInt(id);
			f.writeUTF(subject == null ? "" : subject);
			f.writeBoolean(cont);
			f.writeBoolean(noReply);
			Wire.writeBytes(f, data instanceof byte[] ? (byte[]) data : null);	// raw buffers (isRawBuffer)
			f.send(l.out);
		}
		catch (IOException e)
		{
			replies.remove(id);
			l.close();
			return -1;
		}
		if (p != null)
		{
			try
			{
				p.queued.await(WAIT_MS, TimeUnit.MILLISECONDS);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
		return id;
	}

	int subscribe(String subject, String key)
	{
		Link l = destroyed ? null : link();
		if (l == null || subject == null)
			return -1;
		int id = nextId.getAndIncrement();
		subscriptions.put(id, new Sub(this, subject, key == null ? "" : key));
		try
		{
			Wire.Frame f = new Wire.Frame(Wire.SUBSCRIBE);
			f.writeInt(id);
			f.writeUTF(subject);
			f.writeUTF(key == null ? "" : key);
			f.send(l.out);
		}
		catch (IOException e)
		{
			subscriptions.remove(id);
			l.close();
			return -1;
		}
		return id;
	}

	static void cancel(int id)
	{
		subscriptions.remove(id);
		Link l;
		synchronized (ShadowIDXNetDibClient.class)
		{
			l = link;
		}
		if (l == null)
			return;
		try
		{
			Wire.Frame f = new Wire.Frame(Wire.CANCEL);
			f.writeInt(id);
			f.send(l.out);
		}
		catch (IOException e)
		{
			l.close();
		}
	}

	static synchronized Link link()
	{
		if (link != null && !link.closed)
			return link;
		link = null;
		InetSocketAddress address = serverAddress;
		String property = System.getProperty(SERVER_PROPERTY);
		if (address == null && property != null && property.lastIndexOf(':') > 0)
		{
			int colon = property.lastIndexOf(':');
			address = new InetSocketAddress(property.substring(0, colon), Integer.parseInt(property.substring(colon + 1)));
		}
		if (address == null)
		{
			Log.w(TAG, "no trading server set (" + SERVER_PROPERTY + ")");
			return null;
		}
		try
		{
			link = new Link(address);
		}
		catch (IOException e)
		{
			Log.w(TAG, "trading server " + address + " not reachable: " + e);
		}
		return link;
	}

	static void post(Runnable r)
	{
		new Handler(Looper.getMainLooper()).post(r);
	}

	/** The engine's one connection to the trading server and the thread that reads its answers. */
	static final class Link
	{
		final Socket socket;
		final OutputStream out;
		final Map<Integer, CountDownLatch> syncs = new ConcurrentHashMap<>();
		volatile boolean closed;

		Link(InetSocketAddress address) throws IOException
		{
			socket = new Socket();
			socket.connect(address, 2000);
			socket.setTcpNoDelay(true);
			out = new BufferedOutputStream(socket.getOutputStream());
			Thread reader = new Thread(this::read, "dxnet-reader");
			reader.setDaemon(true);
			reader.start();
		}

		void close()
		{
			closed = true;
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
				// already closed
			}
			for (CountDownLatch c : syncs.values())
				c.countDown();
		}

		void read()
		{
			try (DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream())))
			{
				DataInputStream frame;
				while ((frame = Wire.read(in)) != null)
				{
					switch (frame.readByte())
					{
					case Wire.REPLY:
						reply(frame);
						break;
					case Wire.PUSH:
						push(frame);
						break;
					case Wire.SYNC:
					{
						CountDownLatch c = syncs.remove(frame.readInt());
						if (c != null)
							c.countDown();
						break;
					}
					default:
						throw new IOException("unknown frame");
					}
				}
			}
			catch (IOException e)
			{
				if (!closed)
					Log.w(TAG, "trading server connection lost: " + e);
			}
			close();
		}

		void reply(DataInputStream frame) throws IOException
		{
			final DXNetTypes.DIB_RP_HEADER header = new DXNetTypes.DIB_RP_HEADER();
			header.rqID = frame.readInt();
			header.subjectString = frame.readUTF();
			header.isError = frame.readBoolean();
			header.errMessageCode = frame.readUTF();
			header.errMessage = frame.readUTF();
			header.isContinue = frame.readBoolean();
			header.isServerMessage = false;
			header.serverMessageCode = "";
			header.serverMesssage = "";
			byte[] data = Wire.readBytes(frame);
			final DXNetTypes.DIB_USER_DATA userData = new DXNetTypes.DIB_USER_DATA();
			userData.m_buffer = ByteBuffer.wrap(data);
			userData.m_dataSize = data.length;
			final Pending p = replies.remove(header.rqID);
			if (p == null)
				return;
			post(new Runnable() {
				@Override
				public void run()
				{
					if (!p.owner.destroyed)
						p.owner.handler.OnDibRP(header, userData);
				}
			});
			p.queued.countDown();
		}

		void push(DataInputStream frame) throws IOException
		{
			final DXNetTypes.DIB_PB_HEADER header = new DXNetTypes.DIB_PB_HEADER();
			header.sbID = frame.readInt();
			header.subjectString = frame.readUTF();
			header.nPBDataCount = frame.readInt();
			final ArrayList<DXNetTypes.DIB_USER_DATA> list = new ArrayList<>();
			for (int i = 0; i < header.nPBDataCount; i++)
			{
				byte[] data = Wire.readBytes(frame);
				DXNetTypes.DIB_USER_DATA u = new DXNetTypes.DIB_USER_DATA();
				u.m_buffer = ByteBuffer.wrap(data);
				u.m_dataSize = data.length;
				list.add(u);
			}
			final Sub s = subscriptions.get(header.sbID);
			if (s == null)
				return;
			post(new Runnable() {
				@Override
				public void run()
				{
					if (subscriptions.get(header.sbID) == s && !s.owner.destroyed)
						s.owner.handler.OnDibPB(header, list);
				}
			});
		}
	}
}
