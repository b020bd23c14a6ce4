// Stand-in for the broker trading server's services: answers the subjects the app sends, computed from each
// request and the price book / cloud store, in the big-endian C layouts the app's MTS_* subjects pack and parse:
// chart history "bsiis.chart.stk" (MTS_STOCK_CHART), the chart cloud "bsiis.cld.chart.envset.unt/.vnchk"
// (MTS_CLD_CHART_ENVSET_*) and "bsiis.cld.chart.itmcodset.unt/.vnchk" (MTS_CLD_CHART_ITMCODSET_*), and the
// real-time records for "stcr.*.*." (MTS_STOCK_CUR_) and "ixcr.*." (MTS_STOCK_INDEXI_).
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Subjects
{
	static final String CHART = "bsiis.chart.stk";
	static final String ENVSET_UNT = "bsiis.cld.chart.envset.unt";
	static final String ENVSET_VNCHK = "bsiis.cld.chart.envset.vnchk";
	static final String ITMCODSET_UNT = "bsiis.cld.chart.itmcodset.unt";
	static final String ITMCODSET_VNCHK = "bsiis.cld.chart.itmcodset.vnchk";
	static final String STOCK_CUR = "stcr.*.*.";
	static final String INDEX_CUR = "ixcr.*.";

	static final int ITMCODSET_PAGE = 50;

	/** A request the server answers with the error header. */
	static final class Fail extends Exception
	{
		final String code;

		Fail(String code, String message)
		{
			super(message);
			this.code = code;
		}
	}

	static final class Result
	{
		byte[] data;
		boolean more;
	}

	final PriceBook book;
	final Map<String, Stored> cloud = new TreeMap<>();
	String lastVersion = "";

	static final class Stored
	{
		int tmpId;
		String tmpName = "";
		String itemCode = "";
		String version;
		byte[] data;
	}

	Subjects(PriceBook book)
	{
		this.book = book;
	}

	Result answer(String subject, byte[] rq, boolean cont) throws Fail, IOException
	{
		if (rq == null)
			rq = new byte[0];
		switch (subject == null ? "" : subject)
		{
		case CHART:
			return chart(rq, cont);
		case ENVSET_UNT:
			return envsetUnt(rq);
		case ENVSET_VNCHK:
			return envsetVnchk(rq);
		case ITMCODSET_UNT:
			return itmcodsetUnt(rq);
		case ITMCODSET_VNCHK:
			return itmcodsetVnchk(rq);
		default:
			throw new Fail("E9001", "unknown subject");
		}
	}

	// ---- chart history: MTS_STOCK_CHART ----------------------------------------------------------------

	static final int CHART_HEAD1 = 114;
	// items the server keeps (ChartBaseService.NHIO_STOCKCHART_*), in column order (ascending bit)
	static final long DATE = 1, TIME = 2, OPEN = 4, HIGH = 8, LOW = 16, CLOSE = 32, VOLUME = 256, VALUE = 512,
			ACCSELL = 1024, ACCBUY = 2048;
	static final long SERVED = DATE | TIME | OPEN | HIGH | LOW | CLOSE | VOLUME | VALUE | ACCSELL | ACCBUY;

	Result chart(byte[] rq, boolean cont) throws Fail, IOException
	{
		In in = new In(rq, CHART_HEAD1);
		String symbol = in.str(20);
		in.skip(2);
		String mode = in.str(1);
		int cycle = in.i16();
		in.skip(3);
		long seq1 = in.u32();
		in.skip(4);
		long items = in.i64();
		long count = in.u32();
		int from = in.i32();
		int to = in.i32();

		synchronized (book)
		{
			PriceBook.Instrument ins = book.find(symbol);
			if (ins == null)
				throw new Fail("E9003", "no such code " + symbol);
			List<PriceBook.Bar> bars = mode.isEmpty() ? null : book.series(ins, mode.charAt(0), cycle);
			if (bars == null)
				throw new Fail("E9004", "chart period not served: " + mode);
			if ((items & ~SERVED) != 0 || items == 0)
				throw new Fail("E9004", "chart item not served: " + Long.toHexString(items & ~SERVED));

			List<Long> columns = new ArrayList<>();
			for (int bit = 0; bit < 64; bit++)
				if ((items & (1L << bit)) != 0)
					columns.add(1L << bit);

			// newest first; a continued request goes on from seq1, a new one starts at the "to" date
			int size = bars.size();
			int start = cont && seq1 > 0 ? (int) Math.min(seq1, size) : 0;
			if (!(cont && seq1 > 0) && to > 0)
				while (start < size && newest(bars, start).date > to)
					start++;
			List<PriceBook.Bar> rows = new ArrayList<>();
			int next = start;
			while (next < size && (count <= 0 || rows.size() < count))
			{
				PriceBook.Bar b = newest(bars, next);
				if (from > 0 && b.date < from)
					break;
				rows.add(b);
				next++;
			}
			boolean more = next < size && !(from > 0 && newest(bars, next).date < from);
			int nextDate = next < size ? newest(bars, next).date : 0;

			Out out = new Out();
			byte[] head1 = Arrays.copyOf(rq, CHART_HEAD1);
			ByteBuffer h1 = ByteBuffer.wrap(head1);
			h1.putInt(28, next);				// dwSeq1: rows sent so far
			h1.putInt(32, nextDate);			// dwSeq2: date of the next row
			h1.putInt(52, nextDate);			// dwToDate: where a continuation goes on
			out.write(head1);

			PriceBook.Quote q = book.quote(ins);
			int ticCnt = 0;
			if (mode.charAt(0) == 'T' && size > 0 && bars.get(size - 1).ticks < Math.max(cycle, 1))
				ticCnt = bars.get(size - 1).ticks;
			long[] limits = limits(ins, q.prevClose);
			out.i16(columns.size());			// wItemCnt
			out.i16(rows.size());				// wArray
			out.i16(ticCnt);					// wTicCnt
			out.i32(q.date);
			out.i32(q.prevClose);
			out.i32(q.price);
			out.str(sign(ins, q.price, q.prevClose, limits), 1);
			out.i32(Math.round((q.price - q.prevClose) / 100.0));	// dwDiff: read back unscaled (ChartServiceStock:239)
			out.i64(q.volume);
			long[] quote = bidOffer(ins, q);
			out.i32(quote[1]);					// dwOffer
			out.i32(quote[0]);					// dwBid
			out.i32(q.open);
			out.i32(q.high);
			out.i32(q.low);
			out.i64(q.value100 / 100);			// dwValue, currency units like the pushes' total_val
			out.i32(0);							// dwIdxValue
			out.str("0", 1);					// cControl
			out.i64(0);							// dwRegNum (not kept)
			out.i64(0);							// dwRegCapital (not kept)
			out.i64(0);							// dwBeforeVolume
			out.i32(q.time);
			out.i32(limits[0]);
			out.i32(limits[1]);
			out.i32(q.prevOpen);
			out.i32(q.prevHigh);
			out.i32(q.prevLow);
			out.str(q.trades > 0 ? "1" : "0", 1);	// cAllFlag: regular session trading
			out.i32(q.prevDate);
			out.str("", 43);

			for (long c : columns)				// the first row names each column's item
				out.i64(c);
			for (PriceBook.Bar b : rows)
				for (long c : columns)
					out.i64(item(b, c));

			Result r = new Result();
			r.data = out.bytes();
			r.more = more;
			return r;
		}
	}

	static PriceBook.Bar newest(List<PriceBook.Bar> bars, int i)
	{
		return bars.get(bars.size() - 1 - i);
	}

	static long item(PriceBook.Bar b, long item)
	{
		if (item == DATE) return b.date;
		if (item == TIME) return b.time;
		if (item == OPEN) return b.open;
		if (item == HIGH) return b.high;
		if (item == LOW) return b.low;
		if (item == CLOSE) return b.close;
		if (item == VOLUME) return b.volume;
		if (item == VALUE) return b.value100;
		if (item == ACCSELL) return b.sellVolume;
		return b.buyVolume;
	}

	/** Daily price limits x100 {upper, lower}: 30% around the previous close on the price steps; none for an index. */
	static long[] limits(PriceBook.Instrument ins, long prevClose)
	{
		if (ins.index || prevClose == 0)
			return new long[] { 0, 0 };
		long up = prevClose * 13 / 10;
		up -= up % PriceBook.tickSize(ins, up);
		long down = (prevClose * 7 + 9) / 10;
		long step = PriceBook.tickSize(ins, down);
		if (down % step != 0)
			down += step - down % step;
		return new long[] { up, down };
	}

	/** 1 upper limit, 2 up, 3 unchanged, 4 lower limit, 5 down. */
	static String sign(PriceBook.Instrument ins, long price, long prevClose, long[] limits)
	{
		if (!ins.index && limits[0] > 0 && price >= limits[0])
			return "1";
		if (!ins.index && limits[1] > 0 && price <= limits[1])
			return "4";
		return price > prevClose ? "2" : price < prevClose ? "5" : "3";
	}

	/** Best {bid, offer} x100 around the last trade: a buy took the offer, a sell hit the bid. */
	static long[] bidOffer(PriceBook.Instrument ins, PriceBook.Quote q)
	{
		if (ins.index)
			return new long[] { 0, 0 };
		if (q.lastSide == 1)
			return new long[] { q.price - PriceBook.tickSize(ins, q.price - 1), q.price };
		return new long[] { q.price, q.price + PriceBook.tickSize(ins, q.price) };
	}

	// ---- real-time records: MTS_STOCK_CUR_ / MTS_STOCK_INDEXI_ -----------------------------------------

	/** The subject a push for this instrument carries: the pattern with the code (and market id) filled in. */
	static String pushSubject(PriceBook.Instrument ins)
	{
		return ins.index ? "ixcr." + ins.symbol + "." : "stcr." + ins.market + "." + ins.symbol + ".";
	}

	static String pushPattern(PriceBook.Instrument ins)
	{
		return ins.index ? INDEX_CUR : STOCK_CUR;
	}

	byte[] pushRecord(PriceBook.Instrument ins) throws IOException
	{
		PriceBook.Quote q = book.quote(ins);
		double price = q.price / 100.0;
		double change = (q.price - q.prevClose) / 100.0;
		double pchange = q.prevClose == 0 ? 0 : change * 100.0 / (q.prevClose / 100.0);
		double lastValue = q.lastVolume * price;
		double totalValue = q.value100 / 100.0;
		Out out = new Out();
		out.str(ins.symbol, 20);
		if (ins.index)
		{
			out.str(ins.market, 1);
			out.i32(q.date);
			out.i32(q.trades);
			out.i32(q.time);
			out.f32(q.open / 100.0);
			out.f32(q.high / 100.0);
			out.f32(q.low / 100.0);
			out.f32(price);
			out.str(q.price > q.prevClose ? "+" : q.price < q.prevClose ? "-" : " ", 1);
			out.f32(change);
			out.f32(pchange);
			out.i64(q.lastVolume);
			out.i64(q.volume);
			out.f64(lastValue);
			out.f64(totalValue);
			out.str("", 20);
			return out.bytes();
		}
		long[] quote = bidOffer(ins, q);
		out.str("0", 1);						// is_oddlot
		out.str(ins.market, 1);
		out.i32(q.date);
		out.str(q.trades > 0 ? "1" : "0", 1);	// status: regular session
		out.i32(q.trades);
		out.i32(q.time);
		out.f32(q.open / 100.0);
		out.f32(q.high / 100.0);
		out.f32(q.low / 100.0);
		out.f32(price);
		out.f32(quote[1] / 100.0);				// bid1: best offer (매도1)
		out.f32(quote[0] / 100.0);				// ask1: best bid (매수1)
		out.i64(0);								// remaining quantities: no order book kept
		out.i64(0);
		out.str(sign(ins, q.price, q.prevClose, limits(ins, q.prevClose)), 1);
		out.f32(change);
		out.f32(pchange);
		out.i64(q.lastVolume);
		out.i64(q.volume);
		out.f64(lastValue);
		out.f64(totalValue);
		out.str(q.lastSide == 1 ? "1" : "2", 1);
		out.i64(0);
		out.i64(0);
		out.f32(q.volume == 0 ? 0 : totalValue / q.volume);
		out.i64(0);
		out.i64(0);
		out.str("", 4);
		return out.bytes();
	}

	// ---- chart cloud: settings per screen/template, trends per screen/code --------------------------------

	String version()
	{
		LocalDateTime now = LocalDateTime.now().withNano(0);
		DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
		if (!lastVersion.isEmpty())
		{
			LocalDateTime last = LocalDateTime.parse(lastVersion, f);
			if (!now.isAfter(last))
				now = last.plusSeconds(1);
		}
		lastVersion = now.format(f);
		return lastVersion;
	}

	static String key(String... parts)
	{
		return String.join("\u0000", parts) + "\u0000";
	}

	Result envsetUnt(byte[] rq) throws Fail, IOException
	{
		In in = new In(rq, 132);
		String prc = in.str(1);
		String user = in.str(45);
		String use = in.str(1);
		String screen = in.str(5);
		int tmpId = in.i16();
		String tmpName = in.str(50);
		in.skip(14);
		int len = in.i32();
		in.skip(10);
		byte[] data = in.bytes(len);
		String key = key("env", user, use, screen, Integer.toString(tmpId));

		synchronized (cloud)
		{
			Stored s = cloud.get(key);
			if ("2".equals(prc))
			{
				s = new Stored();
				s.tmpId = tmpId;
				s.tmpName = tmpName;
				s.version = version();
				s.data = data;
				cloud.put(key, s);
			}
			else if (!"1".equals(prc))
				throw new Fail("E9005", "processing code not served: " + prc);
			boolean load = "1".equals(prc);
			Out out = new Out();
			out.str(prc, 1);
			out.str(user, 45);
			out.str(use, 1);
			out.str(screen, 5);
			out.i16(tmpId);
			out.str(s != null ? s.tmpName : tmpName, 50);
			out.str(s != null ? s.version : "", 14);
			byte[] back = load && s != null ? s.data : new byte[0];
			out.i32(back.length);
			out.str("", 10);
			out.write(back);
			Result r = new Result();
			r.data = out.bytes();
			return r;
		}
	}

	Result envsetVnchk(byte[] rq) throws Fail, IOException
	{
		In in = new In(rq, 153);
		String user = in.str(45);
		String use = in.str(1);
		String screen = in.str(5);
		int max = in.i16();
		String prefix = key("env", user, use, screen);

		synchronized (cloud)
		{
			List<Stored> found = new ArrayList<>();
			for (Map.Entry<String, Stored> e : cloud.entrySet())
				if (e.getKey().startsWith(prefix))
					found.add(e.getValue());
			found.sort((a, b) -> Integer.compare(a.tmpId, b.tmpId));
			if (max > 0 && found.size() > max)
				found = found.subList(0, max);
			Out out = new Out();
			out.str(user, 45);
			out.str(use, 1);
			out.str(screen, 5);
			out.i16(found.size());
			out.str("", 100);
			for (Stored s : found)
			{
				out.i16(s.tmpId);
				out.str(s.tmpName, 50);
				out.str(s.version, 14);
			}
			Result r = new Result();
			r.data = out.bytes();
			return r;
		}
	}

	Result itmcodsetUnt(byte[] rq) throws Fail, IOException
	{
		In in = new In(rq, 102);
		String prc = in.str(1);
		String user = in.str(45);
		String use = in.str(1);
		String screen = in.str(5);
		int dataDs = in.i16();
		String code = in.str(20);
		in.skip(14);
		int len = in.i32();
		in.skip(10);
		byte[] data = in.bytes(len);
		String key = key("itm", user, use, screen, Integer.toString(dataDs), code);

		synchronized (cloud)
		{
			Stored s = cloud.get(key);
			switch (prc)
			{
			case "1":
				break;
			case "2":
				s = new Stored();
				s.itemCode = code;
				s.version = version();
				s.data = data;
				cloud.put(key, s);
				break;
			case "3":
				cloud.remove(key);
				s = null;
				break;
			default:
				throw new Fail("E9005", "processing code not served: " + prc);
			}
			byte[] back = "1".equals(prc) && s != null ? s.data : new byte[0];
			Out out = new Out();
			out.str(prc, 1);
			out.str(user, 45);
			out.str(use, 1);
			out.str(screen, 5);
			out.i16(dataDs);
			out.str(code, 20);
			out.str(s != null ? s.version : "", 14);
			out.i32(back.length);
			out.str("", 10);
			out.write(back);
			Result r = new Result();
			r.data = out.bytes();
			return r;
		}
	}

	Result itmcodsetVnchk(byte[] rq) throws Fail, IOException
	{
		In in = new In(rq, 175);
		String user = in.str(45);
		String use = in.str(1);
		String screen = in.str(5);
		int dataDs = in.i16();
		int max = in.i16();
		String nextCode = in.str(20);
		int page = max > 0 ? max : ITMCODSET_PAGE;
		String prefix = key("itm", user, use, screen, Integer.toString(dataDs));

		synchronized (cloud)
		{
			List<Stored> found = new ArrayList<>();
			String following = "";
			for (Map.Entry<String, Stored> e : cloud.entrySet())
			{
				Stored s = e.getValue();
				if (!e.getKey().startsWith(prefix) || s.itemCode.compareTo(nextCode) < 0)
					continue;
				if (found.size() == page)
				{
					following = s.itemCode;
					break;
				}
				found.add(s);
			}
			Out out = new Out();
			out.str(user, 45);
			out.str(use, 1);
			out.str(screen, 5);
			out.i16(dataDs);
			out.i16(found.size());
			out.str(following, 20);
			out.str("", 100);
			for (Stored s : found)
			{
				out.str(s.itemCode, 20);
				out.str(s.version, 14);
				out.str("", 30);
			}
			Result r = new Result();
			r.data = out.bytes();
			r.more = !following.isEmpty();
			return r;
		}
	}

	// ---- packing helpers: big-endian, fixed-size NUL-padded strings --------------------------------------

	static final class In
	{
		final ByteBuffer buf;

		In(byte[] data, int need) throws Fail
		{
			if (data.length < need)
				throw new Fail("E9002", "request too short: " + data.length + " of " + need + " bytes");
			buf = ByteBuffer.wrap(data);
		}

		String str(int n)
		{
			byte[] b = new byte[n];
			buf.get(b);
			int end = 0;
			while (end < n && b[end] != 0)
				end++;
			return new String(b, 0, end, StandardCharsets.UTF_8).trim();
		}

		void skip(int n)
		{
			buf.position(buf.position() + n);
		}

		int i16()
		{
			return buf.getShort();
		}

		int i32()
		{
			return buf.getInt();
		}

		long u32()
		{
			return buf.getInt() & 0xffffffffL;
		}

		long i64()
		{
			return buf.getLong();
		}

		byte[] bytes(int n) throws Fail
		{
			if (n < 0 || buf.remaining() < n)
				throw new Fail("E9002", "user data shorter than its length " + n);
			byte[] b = new byte[n];
			buf.get(b);
			return b;
		}
	}

	static final class Out
	{
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(bytes);

		void str(String s, int n) throws IOException
		{
			byte[] b = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
			out.write(Arrays.copyOf(b, n));
		}

		void i16(int v) throws IOException
		{
			out.writeShort(v);
		}

		void i32(long v) throws IOException
		{
			out.writeInt((int) v);
		}

		void i64(long v) throws IOException
		{
			out.writeLong(v);
		}

		void f32(double v) throws IOException
		{
			out.writeFloat((float) v);
		}

		void f64(double v) throws IOException
		{
			out.writeDouble(v);
		}

		void write(byte[] b) throws IOException
		{
			out.write(b);
		}

		byte[] bytes() throws IOException
		{
			out.flush();
			return bytes.toByteArray();
		}
	}
}
