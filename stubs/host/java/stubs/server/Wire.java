// Stand-in for the broker's trading-server protocol (the native net engine's wire, which can't be had):
// the small framed TCP protocol between the net engine's shadows and TradingServer on 127.0.0.1.
// Every frame is an int length followed by that many bytes; the first byte names the frame:
//   client -> server  'Q' request   int rqID, UTF subject, boolean continue, boolean noReply, int len, bytes
//                     'S' subscribe int sbID, UTF subject (pattern), UTF group key ("" for a plain SB)
//                     'C' cancel    int sbID
//                     'Y' sync      int token
//   server -> client  'R' reply     int rqID, UTF subject, boolean error, UTF errCode, UTF errMsg,
//                                   boolean continue, int len, bytes
//                     'P' push      int sbID, UTF subject, int count, count x (int len, bytes)
//                     'Y' sync      int token (sent after everything written before it)
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Wire
{
	public static final byte REQUEST = 'Q';
	public static final byte SUBSCRIBE = 'S';
	public static final byte CANCEL = 'C';
	public static final byte SYNC = 'Y';
	public static final byte REPLY = 'R';
	public static final byte PUSH = 'P';

	private Wire() {}

	/** A frame being built; send() writes it as one length-prefixed block. */
	public static final class Frame extends DataOutputStream
	{
		public Frame(byte type) throws IOException
		{
			super(new ByteArrayOutputStream());
			writeByte(type);
		}

		public void send(OutputStream out) throws IOException
		{
			flush();
			byte[] body = ((ByteArrayOutputStream) this.out).toByteArray();
			synchronized (out)
			{
				DataOutputStream d = new DataOutputStream(out);
				d.writeInt(body.length);
				d.write(body);
				d.flush();
			}
		}
	}

	/** Reads the next frame's body (type byte first); null at the end of the stream. */
	public static DataInputStream read(DataInputStream in) throws IOException
	{
		int len;
		try
		{
			len = in.readInt();
		}
		catch (java.io.EOFException e)
		{
			return null;
		}
		byte[] body = new byte[len];
		in.readFully(body);
		return new DataInputStream(new java.io.ByteArrayInputStream(body));
	}

	public static void writeBytes(DataOutputStream out, byte[] data) throws IOException
	{
		out.writeInt(data == null ? 0 : data.length);
		if (data != null)
			out.write(data);
	}

	public static byte[] readBytes(DataInputStream in) throws IOException
	{
		byte[] data = new byte[in.readInt()];
		in.readFully(data);
		return data;
	}
}
