// Stand-in for the broker's market-data store behind the trading server: the instruments, daily bars and
// today's trades read from the price file (stubs/server/prices.csv), and the bars every chart period is
// built from. Prices are kept x100 (the chart subject's unit); today's bar is built from today's trades.
package stubs.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PriceBook
{
	public static final class Instrument
	{
		public String symbol;
		public boolean index;
		public String market;
		public String name;
		final List<Bar> daily = new ArrayList<>();	// past days, oldest first
		final List<Tick> ticks = new ArrayList<>();	// today's trades, oldest first
	}

	public static final class Tick
	{
		int time;		// hhmmss
		long price;		// x100
		long volume;
		int side;		// 1 buy, 2 sell
	}

	public static final class Bar
	{
		int date;
		int time;
		long open, high, low, close, volume, value100, sellVolume, buyVolume;
		int ticks;
		boolean started;

		void add(Bar b)
		{
			if (!started)
			{
				started = true;
				open = b.open;
				high = b.high;
				low = b.low;
			}
			else
			{
				high = Math.max(high, b.high);
				low = Math.min(low, b.low);
			}
			close = b.close;
			date = b.date;
			volume += b.volume;
			value100 += b.value100;
			sellVolume += b.sellVolume;
			buyVolume += b.buyVolume;
			ticks += b.ticks;
		}
	}

	final Map<String, Instrument> instruments = new LinkedHashMap<>();
	int today;

	public static PriceBook read(Reader source) throws IOException
	{
		PriceBook book = new PriceBook();
		BufferedReader in = new BufferedReader(source);
		String line;
		int lastDaily = 0;
		while ((line = in.readLine()) != null)
		{
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split(",");
			switch (f[0])
			{
			case "I":
			{
				Instrument ins = new Instrument();
				ins.symbol = f[1];
				ins.index = "I".equals(f[2]);
				ins.market = f[3];
				ins.name = f.length > 4 ? f[4] : f[1];
				book.instruments.put(ins.symbol, ins);
				break;
			}
			case "D":
			{
				Bar b = new Bar();
				b.date = Integer.parseInt(f[2]);
				b.open = x100(f[3]);
				b.high = x100(f[4]);
				b.low = x100(f[5]);
				b.close = x100(f[6]);
				b.volume = Long.parseLong(f[7]);
				b.value100 = Long.parseLong(f[8]) * 100;
				b.sellVolume = Long.parseLong(f[9]);
				b.buyVolume = Long.parseLong(f[10]);
				book.instruments.get(f[1]).daily.add(b);
				lastDaily = Math.max(lastDaily, b.date);
				break;
			}
			case "T":
			{
				Tick t = new Tick();
				t.time = Integer.parseInt(f[3]);
				t.price = x100(f[4]);
				t.volume = Long.parseLong(f[5]);
				t.side = Integer.parseInt(f[6]);
				book.instruments.get(f[1]).ticks.add(t);
				book.today = Math.max(book.today, Integer.parseInt(f[2]));
				break;
			}
			default:
				throw new IOException("price file: unknown line " + line);
			}
		}
		if (book.today == 0 && lastDaily != 0)
			book.today = nextWeekday(lastDaily);
		return book;
	}

	static long x100(String price)
	{
		return new BigDecimal(price).movePointRight(2).longValueExact();
	}

	static int nextWeekday(int yyyymmdd)
	{
		LocalDate d = date(yyyymmdd).plusDays(1);
		while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY)
			d = d.plusDays(1);
		return Integer.parseInt(d.format(DateTimeFormatter.BASIC_ISO_DATE));
	}

	static LocalDate date(int yyyymmdd)
	{
		return LocalDate.of(yyyymmdd / 10000, yyyymmdd / 100 % 100, yyyymmdd % 100);
	}

	/** The instrument a request names: the code itself, or the part after its market prefix ("X.CODE"). */
	public Instrument find(String code)
	{
		if (code == null)
			return null;
		code = code.trim();
		Instrument ins = instruments.get(code);
		if (ins == null && code.lastIndexOf('.') >= 0)
			ins = instruments.get(code.substring(code.lastIndexOf('.') + 1));
		return ins;
	}

	static Bar tickBar(Tick t, int date)
	{
		Bar b = new Bar();
		b.date = date;
		b.time = t.time;
		b.open = b.high = b.low = b.close = t.price;
		b.volume = t.volume;
		b.value100 = t.price * t.volume;
		if (t.side == 1)
			b.buyVolume = t.volume;
		else
			b.sellVolume = t.volume;
		b.ticks = 1;
		return b;
	}

	/** Today's bar so far, built from today's trades; null before the first trade. */
	Bar todayBar(Instrument ins)
	{
		if (ins.ticks.isEmpty())
			return null;
		Bar day = new Bar();
		for (Tick t : ins.ticks)
			day.add(tickBar(t, today));
		day.time = 0;
		return day;
	}

	/** Daily bars including today's, oldest first. */
	List<Bar> days(Instrument ins)
	{
		List<Bar> days = new ArrayList<>(ins.daily);
		Bar t = todayBar(ins);
		if (t != null)
			days.add(t);
		return days;
	}

	/**
	 * The bars of a chart period, oldest first: mode D (every cycle days), W, M, Y from the daily bars,
	 * m (cycle minutes), S (cycle seconds), T (cycle trades) from today's trades. Null for any other mode.
	 */
	List<Bar> series(Instrument ins, char mode, int cycle)
	{
		if (cycle < 1)
			cycle = 1;
		List<Bar> out = new ArrayList<>();
		Map<Long, Bar> groups = new LinkedHashMap<>();
		switch (mode)
		{
		case 'D':
		{
			List<Bar> days = days(ins);
			for (int i = 0; i < days.size(); i++)
				group(groups, i / cycle, days.get(i));
			break;
		}
		case 'W':
			for (Bar d : days(ins))
			{
				LocalDate ld = date(d.date);
				group(groups, ld.get(IsoFields.WEEK_BASED_YEAR) * 100L + ld.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR), d);
			}
			break;
		case 'M':
			for (Bar d : days(ins))
				group(groups, d.date / 100, d);
			break;
		case 'Y':
			for (Bar d : days(ins))
				group(groups, d.date / 10000, d);
			break;
		case 'm':
		case 'S':
		{
			int span = mode == 'm' ? cycle * 60 : cycle;
			for (Tick t : ins.ticks)
			{
				int sec = t.time / 10000 * 3600 + t.time / 100 % 100 * 60 + t.time % 100;
				int start = sec / span * span;
				Bar b = group(groups, start, tickBar(t, today));
				b.time = start / 3600 * 10000 + start / 60 % 60 * 100 + start % 60;
			}
			break;
		}
		case 'T':
			for (int i = 0; i < ins.ticks.size(); i++)
			{
				Tick t = ins.ticks.get(i);
				Bar b = group(groups, i / cycle, tickBar(t, today));
				b.time = t.time;
			}
			break;
		default:
			return null;
		}
		out.addAll(groups.values());
		return out;
	}

	private static Bar group(Map<Long, Bar> groups, long key, Bar part)
	{
		Bar b = groups.get(key);
		if (b == null)
		{
			b = new Bar();
			groups.put(key, b);
		}
		b.add(part);
		return b;
	}

	/** The instrument's state now: today's bar (or the last day's close when nothing traded yet). */
	static final class Quote
	{
		int date, time, prevDate;
		long open, high, low, price, prevClose, prevOpen, prevHigh, prevLow, volume, value100;
		int trades;
		int lastSide;
		long lastVolume;
	}

	Quote quote(Instrument ins)
	{
		Quote q = new Quote();
		Bar prev = ins.daily.isEmpty() ? null : ins.daily.get(ins.daily.size() - 1);
		if (prev != null)
		{
			q.prevDate = prev.date;
			q.prevClose = prev.close;
			q.prevOpen = prev.open;
			q.prevHigh = prev.high;
			q.prevLow = prev.low;
		}
		q.date = today;
		Bar t = todayBar(ins);
		if (t == null)
		{
			q.open = q.high = q.low = q.price = q.prevClose;
			return q;
		}
		Tick last = ins.ticks.get(ins.ticks.size() - 1);
		q.time = last.time;
		q.open = t.open;
		q.high = t.high;
		q.low = t.low;
		q.price = t.close;
		q.volume = t.volume;
		q.value100 = t.value100;
		q.trades = ins.ticks.size();
		q.lastSide = last.side;
		q.lastVolume = last.volume;
		return q;
	}

	/** Adds a trade to today's trades; the side follows the price move (up: buy, down: sell, flat: as before). */
	Tick addTick(Instrument ins, int time, long price, long volume)
	{
		Tick t = new Tick();
		t.time = time;
		t.price = price;
		t.volume = volume;
		Tick last = ins.ticks.isEmpty() ? null : ins.ticks.get(ins.ticks.size() - 1);
		long before = last != null ? last.price : (ins.daily.isEmpty() ? price : ins.daily.get(ins.daily.size() - 1).close);
		t.side = price > before ? 1 : price < before ? 2 : (last != null ? last.side : 1);
		ins.ticks.add(t);
		return t;
	}

	/** Exchange price step (x100) at a price (x100): 0.01 for an index, the stock table otherwise. */
	static long tickSize(Instrument ins, long price)
	{
		if (ins.index)
			return 1;
		long[][] steps = { { 200, 1 }, { 500, 2 }, { 1000, 5 }, { 2500, 10 }, { 10000, 25 }, { 20000, 50 }, { 40000, 100 } };
		for (long[] s : steps)
			if (price < s[0])
				return s[1];
		return 200;
	}
}
