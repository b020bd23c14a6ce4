// Stand-in for the broker's trading server (which can't be had): listens on 127.0.0.1 (port from the system
// property trademaster.server.port, default ephemeral), answers the net engine shadows' requests through
// Subjects from the price file (resource stubs/server/prices.csv, or the file named by the system property
// trademaster.server.prices), keeps their subscriptions and pushes real-time records when a trade is published.
// Tests and the start launcher: InetSocketAddress a = TradingServer.start(); point the shadow at it
// (ShadowIDXNetDibClient.setServerAddress(a)); TradingServer.publishTick("PTT", 143000, 37.5, 1000);
package stubs.server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TradingServer
{
	public static final String PORT_PROPERTY = "trademaster.server.port";
	public static final String PRICES_PROPERTY = "trademaster.server.prices";

	private static TradingServer running;

	final ServerSocket listener;
	final Subjects subjects;
	final List<Connection> connections = new CopyOnWriteArrayList<>();

	/** Starts the server once (later calls return the same address) and returns where it listens. */
	public static synchronized InetSocketAddress start() throws IOException
	{
		if (running == null)
			running = new TradingServer(Integer.getInteger(PORT_PROPERTY, 0), openPrices());
		return running.address();
	}

	public static synchronized void stop() throws IOException
	{
		if (running != null)
		{
			running.close();
			running = null;
		}
	}

	/**
	 * Publishes a trade: adds it to today's trades of the code and pushes the code's new real-time record to
	 * every subscription on it. Returns the number of pushes sent.
	 */
	public static int publishTick(String code, int hhmmss, double price, long volume) throws IOException
	{
		TradingServer server;
		synchronized (TradingServer.class)
		{
			server = running;
		}
		if (server == null)
			throw new IllegalStateException("trading server not started");
		return server.publish(code, hhmmss, new BigDecimal(Double.toString(price)).movePointRight(2).longValue(), volume);
	}

	static Reader openPrices() throws IOException
	{
		String file = System.getProperty(PRICES_PROPERTY);
		InputStream in = file != null ? new FileInputStream(file) : TradingServer.class.getResourceAsStream("prices.csv");
		if (in == null)
			throw new IOException("price file stubs/server/prices.csv not on the classpath");
		return new InputStreamReader(in, StandardCharsets.UTF_8);
	}

	TradingServer(int port, Reader prices) throws IOException
	{
		try (Reader r = prices)
		{
			subjects = new Subjects(PriceBook.read(r));
		}
		listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(this::acceptLoop, "trading-server-accept");
		accept.setDaemon(true);
		accept.start();
	}

	InetSocketAddress address()
	{
		return new InetSocketAddress(listener.getInetAddress(), listener.getLocalPort());
	}

	void close() throws IOException
	{
		listener.close();
		for (Connection c : connections)
			c.close();
	}

	void acceptLoop()
	{
		while (!listener.isClosed())
		{
			try
			{
				Socket s = listener.accept();
				s.setTcpNoDelay(true);
				Connection c = new Connection(s);
				connections.add(c);
				Thread t = new Thread(c::serve, "trading-server-" + s.getPort());
				t.setDaemon(true);
				t.start();
			}
			catch (IOException e)
			{
				// listener closed
			}
		}
	}

	int publish(String code, int time, long price, long volume) throws IOException
	{
		PriceBook book = subjects.book;
		PriceBook.Instrument ins;
		byte[] record;
		synchronized (book)
		{
			ins = book.find(code);
			if (ins == null)
				throw new IllegalArgumentException("no such code " + code);
			book.addTick(ins, time, price, volume);
			record = subjects.pushRecord(ins);
		}
		String subject = Subjects.pushSubject(ins);
		String pattern = Subjects.pushPattern(ins);
		int sent = 0;
		for (Connection c : connections)
		{
			for (Map.Entry<Integer, String[]> e : c.subscriptions.entrySet())
			{
				String[] sub = e.getValue();
				boolean group = !sub[1].isEmpty();
				boolean match = group ? pattern.equals(sub[0]) && ins == book.find(sub[1]) : subject.equals(sub[0]);
				if (!match)
					continue;
				Wire.Frame f = new Wire.Frame(Wire.PUSH);
				f.writeInt(e.getKey());
				f.writeUTF(subject);
				f.writeInt(1);
				Wire.writeBytes(f, record);
				try
				{
					f.send(c.out);
					sent++;
				}
				catch (IOException gone)
				{
					c.close();
				}
			}
		}
		return sent;
	}

	final class Connection
	{
		final Socket socket;
		final OutputStream out;
		final Map<Integer, String[]> subscriptions = new ConcurrentHashMap<>();	// sbID -> {subject, key}

		Connection(Socket socket) throws IOException
		{
			this.socket = socket;
			this.out = new BufferedOutputStream(socket.getOutputStream());
		}

		void close()
		{
			connections.remove(this);
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
				// already closed
			}
		}

		void serve()
		{
			try (DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream())))
			{
				DataInputStream frame;
				while ((frame = Wire.read(in)) != null)
				{
					switch (frame.readByte())
					{
					case Wire.REQUEST:
						request(frame);
						break;
					case Wire.SUBSCRIBE:
					{
						int id = frame.readInt();
						subscriptions.put(id, new String[] { frame.readUTF(), frame.readUTF() });
						break;
					}
					case Wire.CANCEL:
						subscriptions.remove(frame.readInt());
						break;
					case Wire.SYNC:
					{
						Wire.Frame f = new Wire.Frame(Wire.SYNC);
						f.writeInt(frame.readInt());
						f.send(out);
						break;
					}
					default:
						throw new IOException("unknown frame");
					}
				}
			}
			catch (IOException e)
			{
				// client went away
			}
			close();
		}

		void request(DataInputStream frame) throws IOException
		{
			int id = frame.readInt();
			String subject = frame.readUTF();
			boolean cont = frame.readBoolean();
			boolean noReply = frame.readBoolean();
			byte[] data = Wire.readBytes(frame);
			Wire.Frame f = new Wire.Frame(Wire.REPLY);
			f.writeInt(id);
			f.writeUTF(subject);
			try
			{
				Subjects.Result r = subjects.answer(subject, data, cont);
				f.writeBoolean(false);
				f.writeUTF("");
				f.writeUTF("");
				f.writeBoolean(r.more);
				Wire.writeBytes(f, r.data);
			}
			catch (Subjects.Fail fail)
			{
				f.writeBoolean(true);
				f.writeUTF(fail.code);
				f.writeUTF(fail.getMessage());
				f.writeBoolean(false);
				Wire.writeBytes(f, null);
			}
			if (!noReply)
				f.send(out);
		}
	}
}
