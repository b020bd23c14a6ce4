package com.lanrilix.dschartmodule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DSChartIndicatorTest
{
	/**
	 * DBL_MAX marks a bar with no value.
	 */
	private static final double MAX = DSChartIndicator.DBL_MAX;
	private static final double D = 1e-6;

	private static final double[] PRICE = { 2, 4, 6, 8, 12, 6 };

	/** 마지막 n 개 (앞이 모자라면 DBL_MAX) */
	private static double[] win(double[] arr, int n)
	{
		double[] out = new double[n];
		for (int k = 0; k < n; k++)
		{
			int idx = arr.length - n + k;
			out[k] = idx < 0 ? MAX : arr[idx];
		}
		return out;
	}

	private static double last(double[] arr)
	{
		return arr[arr.length - 1];
	}

	// ---------------------------------------------------------------- known values

	@Test
	public void movingAverages()
	{
		double[] out = new double[6];
		// The arguments are kind, input, output, work, term 3, bar count 6, start 0 and mode 0.
		// The averages are (2+4+6)/3=4, (4+6+8)/3=6, then 26/3 twice.
		DSChartIndicator.getMA('S', PRICE, out, new double[13], 3, 6, 0, 0);
		assertArrayEquals(new double[] { MAX, MAX, 4, 6, 26.0 / 3, 26.0 / 3 }, out, D);

		// The exponential average is seeded with the simple average of 4, with alpha 2/(3+1) =
		// 0.5: 4 then 6, 9 and 7.5.
		DSChartIndicator.getMA('E', PRICE, out, new double[13], 3, 6, 0, 0);
		assertArrayEquals(new double[] { MAX, MAX, 4, 6, 9, 7.5 }, out, D);

		DSChartIndicator.getMA('W', PRICE, out, new double[13], 3, 6, 0, 0);
		// The weights 1, 2 and 3 sum to 6.
		assertEquals((2 + 4 * 2 + 6 * 3) / 6.0, out[2], D);

		// 앞이 비어 있는 지표선의 이동평균은 첫 값부터 term 개가 쌓여야 시작한다
		double[] line = { MAX, MAX, 1, 2, 3 };
		double[] sig = new double[5];
		DSChartIndicator.getMA('S', line, sig, new double[3], 2, 5, 0, 0);
		// Here the first value appears at index 3, as (1+2)/2. In the exponential case, 1.5 +
		// (3-1.5)·2/3 = 2.5.
		assertArrayEquals(new double[] { MAX, MAX, MAX, 1.5, 2.5 }, sig, D);
		DSChartIndicator.getMA('E', line, sig, new double[3], 2, 5, 0, 0);
		assertArrayEquals(new double[] { MAX, MAX, MAX, 1.5, 2.5 }, sig, D);
	}

	@Test
	public void oscillators()
	{
		double[] rsi = new double[5];
		DSChartIndicator.getRSI('S', new double[] { 1, 2, 3, 2, 3 }, rsi, new double[6], 2, 5, 0, 0);
		// The changes are +1, +1, -1, +1. Two gains give 100, and one gain with one loss gives 50.
		assertArrayEquals(new double[] { MAX, MAX, 100, 50, 50 }, rsi, D);

		double[] macd = new double[6];
		DSChartIndicator.getMACD(PRICE, macd, new double[10], 2, 3, 6, 0, 0);
		// These are a two-bar exponential average minus a three-bar one, starting at the longer
		// term. At index 2 that is 5-4, and at index 3 it is 7-6.
		assertArrayEquals(new double[] { MAX, MAX, 1, 1, 31.0 / 3 - 9, (31.0 / 3 + (6 - 31.0 / 3) * 2 / 3) - 7.5 }, macd, D);

		double[] up = new double[6], down = new double[6], mid = new double[6];
		DSChartIndicator.getBOLLINGERBAND('S', PRICE, up, down, mid, new double[13], new double[5], 3, 2.0, 6, 0, 0);
		// The deviation divides by n: ((2-4)²+0+(6-4)²)/3 = 8/3.
		double sd = Math.sqrt(8.0 / 3);
		assertEquals(MAX, up[1], 0);
		assertEquals(4, mid[2], D);
		assertEquals(4 + 2 * sd, up[2], D);
		assertEquals(4 - 2 * sd, down[2], D);

		double[] h = { 10, 12, 11, 13 }, l = { 8, 9, 9, 10 }, c = { 9, 11, 10, 12 };
		double[] fast = new double[4];
		DSChartIndicator.getSTOCHFAST(h, l, c, fast, new double[4], 3, 4, 0, 0);
		// At index 2: (10-8)/(12-8) = 50. At index 3: (12-9)/(13-9) = 75.
		assertArrayEquals(new double[] { MAX, MAX, 50, 75 }, fast, D);
		double[] slow = new double[4];
		DSChartIndicator.getSTOCHSLOW(h, l, c, slow, new double[8], new double[3], new double[3], 3, 2, 4, 0, 0);
		// The fast values are averaged over 2 bars: (50+75)/2.
		assertArrayEquals(new double[] { MAX, MAX, MAX, 62.5 }, slow, D);

		double[] obv = new double[5];
		DSChartIndicator.getOBV(new double[] { 10, 11, 11, 9, 12 }, new double[] { 100, 200, 300, 400, 500 }, obv, new double[2], 5, 0, 0);
		// The series starts at 0. A rise adds the volume, a fall subtracts it, and an equal close
		// keeps it: 0, +200, 200, -400, +500.
		assertArrayEquals(new double[] { 0, 200, 200, -200, 300 }, obv, D);
	}

	@Test
	public void termLongerThanDataGivesNoValue()
	{
		double[] out = new double[6];
		// A term longer than the 6 bars leaves every output at DBL_MAX, for every average kind.
		for (char kind : new char[] { 'S', 'E', 'A', 'W', 'G', 'T', 'M', 'L' })
		{
			DSChartIndicator.getMA(kind, PRICE, out, new double[3], 10, 6, 0, 0);
			assertArrayEquals(new double[] { MAX, MAX, MAX, MAX, MAX, MAX }, out, 0);
		}
		DSChartIndicator.getRSI('E', PRICE, out, new double[6], 10, 6, 0, 0);
		assertArrayEquals(new double[] { MAX, MAX, MAX, MAX, MAX, MAX }, out, 0);
		DSChartIndicator.getDISPARITY('S', PRICE, out, new double[20], 10, 6, 0, 0);
		assertArrayEquals(new double[] { MAX, MAX, MAX, MAX, MAX, MAX }, out, 0);
		DSChartIndicator.getMACD(PRICE, out, new double[10], 12, 26, 6, 0, 0);
		assertArrayEquals(new double[] { MAX, MAX, MAX, MAX, MAX, MAX }, out, 0);
	}

	// ---------------------------------------------------------------- chart conversions

	@Test
	public void renkoBricks()
	{
		double[] close = { 10, 11, 12.5, 13.1, 11.9, 10.8, 9.7 };
		int[] count = new int[1];
		// Null outputs only count the bricks.
		DSChartIndicator.getRENKO(close, null, null, null, null, null, null, null, null, null, 1.0, count, 7, 0, 0);
		assertEquals(5, count[0]);

		double[] s = new double[5], e = new double[5], o = new double[5], h = new double[5], l = new double[5], c = new double[5], n = new double[5];
		double[] buf1 = new double[10], buf2 = new double[10];
		DSChartIndicator.getRENKO(close, s, e, o, h, l, c, n, buf1, buf2, 1.0, count, 7, 0, 0);
		// A reversal needs two boxes beyond the last close of 13. 11.9 is not enough, and 10.8
		// makes the brick 12→11.
		assertArrayEquals(new double[] { 10, 11, 12, 12, 11 }, o, D);
		assertArrayEquals(new double[] { 11, 12, 13, 11, 10 }, c, D);
		// s is the first bar after the previous brick, and e is the bar that completed the brick.
		assertArrayEquals(new double[] { 0, 2, 3, 4, 6 }, s, 0);
		assertArrayEquals(new double[] { 1, 2, 3, 5, 6 }, e, 0);
		// 다음 벽돌 기준 (마지막 봉 전 / 후)
		assertEquals(12, buf1[0], D);
		assertEquals(11, buf1[1], D);
		assertEquals(11, buf2[0], D);
		assertEquals(10, buf2[1], D);
	}

	@Test
	public void pointAndFigureColumns()
	{
		double[] close = { 10, 11.2, 12.5, 13.4, 12.1, 10.3, 9.6, 11.0, 13.2 };
		int size = close.length;
		double[] s = new double[size], e = new double[size], o = new double[size], h = new double[size], l = new double[size], c = new double[size], n = new double[size];
		double[] buf2 = new double[10];
		int[] count = new int[1];
		// The box is 1.0 with a 3-box reversal, and n counts the boxes in each column: 10 to 13 is
		// 4.
		DSChartIndicator.getPNF(close, close, close, close, s, e, o, h, l, c, n, new double[10], buf2, count, 3, 1.0, size, 0, 0);
		assertEquals(3, count[0]);
		// X 10~13, O 12~10, X 11~13
		assertArrayEquals(new double[] { 10, 12, 11 }, java.util.Arrays.copyOf(o, 3), D);
		assertArrayEquals(new double[] { 13, 10, 13 }, java.util.Arrays.copyOf(c, 3), D);
		assertArrayEquals(new double[] { 4, 3, 3 }, java.util.Arrays.copyOf(n, 3), 0);
		assertArrayEquals(new double[] { 0, 6, 8 }, java.util.Arrays.copyOf(s, 3), 0);
		assertArrayEquals(new double[] { 5, 7, 8 }, java.util.Arrays.copyOf(e, 3), 0);
		assertEquals(1.0, buf2[0], 0);
		assertEquals(13, buf2[2], D);
		assertEquals(11, buf2[3], D);
	}

	@Test
	public void threeLineBreakAndKagi()
	{
		double[] close = { 10, 11, 12, 11.5, 9, 13 };
		double[][] box = new double[7][6];
		double[] buf1 = new double[10], buf2 = new double[10];
		int[] count = new int[1];
		DSChartIndicator.getTLB(close, box[0], box[1], box[2], box[3], box[4], box[5], box[6], buf1, buf2, count, 3, 6, 0, 0);
		// With 3 lines, 9 breaks below the lowest of the last three lines (10) and opens at 11.
		// Then 13 breaks above 11, the top of that down line.
		assertEquals(4, count[0]);
		assertArrayEquals(new double[] { 10, 11, 11, 11 }, java.util.Arrays.copyOf(box[2], 4), D);
		assertArrayEquals(new double[] { 11, 12, 9, 13 }, java.util.Arrays.copyOf(box[5], 4), D);

		// 한 봉 적게 계산한 뒤 추가(mode 2) 하면 전체 계산과 같다
		double[][] box2 = new double[7][6];
		double[] b1 = new double[10], b2 = new double[10];
		// Mode 0 runs over the first 5 bars. The mode 2 call then passes only the new bar, with a
		// count of 6 and a start of 5.
		DSChartIndicator.getTLB(java.util.Arrays.copyOf(close, 5), box2[0], box2[1], box2[2], box2[3], box2[4], box2[5], box2[6], b1, b2, count, 3, 5, 0, 0);
		assertEquals(3, count[0]);
		DSChartIndicator.getTLB(new double[] { 13 }, box2[0], box2[1], box2[2], box2[3], box2[4], box2[5], box2[6], b1, b2, count, 3, 6, 5, 2);
		assertEquals(4, count[0]);
		for (int k = 0; k < 7; k++)
			assertArrayEquals(java.util.Arrays.copyOf(box[k], 4), java.util.Arrays.copyOf(box2[k], 4), D);
		// 마지막 봉이 11.5 로 바뀌면(mode 1) 전환선이 사라진다
		DSChartIndicator.getTLB(new double[] { 11.5 }, box2[0], box2[1], box2[2], box2[3], box2[4], box2[5], box2[6], b1, b2, count, 3, 6, 5, 1);
		assertEquals(3, count[0]);

		double[][] k = new double[9][5];
		DSChartIndicator.getKAGI(new double[] { 10, 10, 12, 11, 10 }, new double[] { 10, 12, 11.5, 9, 13 },
				k[0], k[1], k[2], k[3], k[4], k[5], k[6], k[7], k[8], new double[10], new double[10], 1.0, count, 5, 0, 0);
		assertEquals(3, count[0]);
		assertArrayEquals(new double[] { 10, 12, 9 }, java.util.Arrays.copyOf(k[2], 3), D);	// open
		assertArrayEquals(new double[] { 12, 9, 13 }, java.util.Arrays.copyOf(k[5], 3), D);	// close
		assertArrayEquals(new double[] { 1, 0, 0 }, java.util.Arrays.copyOf(k[8], 3), 0);		// 양, 음전, 양전
		assertArrayEquals(new double[] { 10, 10, 12 }, java.util.Arrays.copyOf(k[7], 3), D);	// reverse
	}

	// ---------------------------------------------------------------- mode 1

	private static final int N = 40;

	/**
	 * This is a fixed synthetic series. Only the last close depends on the argument, and high and
	 * low are built from each close, so two calls differ only in the last bar.
	 */
	private static double[][] bars(double lastClose)
	{
		double[] h = new double[N], l = new double[N], c = new double[N], v = new double[N];
		for (int i = 0; i < N; i++)
		{
			c[i] = 100 + 10 * Math.sin(i * 0.7) + i * 0.3;
			v[i] = 1000 + (i * 37 % 500);
		}
		c[N - 1] = lastClose;
		for (int i = 0; i < N; i++)
		{
			h[i] = c[i] + 1 + (i % 3) * 0.5;
			l[i] = c[i] - 1 - (i % 4) * 0.3;
		}
		return new double[][] { h, l, c, v };
	}

	/**
	 * mode 0 으로 계산해 둔 상태에서 마지막 봉이 바뀌었을 때 mode 1 결과가
	 * 바뀐 데이터로 다시 mode 0 계산한 마지막 값과 같아야 한다.
	 */
	@Test
	public void modeOneRecomputesLastPoint()
	{
		double[][] a = bars(104);
		double[][] b = bars(109.5);
		double[] hb = b[0], lb = b[1], cb = b[2], vb = b[3];
		double[] full = new double[N], one = new double[1], work = new double[30];

		for (char kind : new char[] { 'S', 'E', 'A', 'W', 'G', 'T', 'M', 'L' })
		{
			// The pattern is as follows. Mode 0 on the old data leaves its state in work. Mode 1
			// with start N-1 and only the tail then recomputes the last point. That point must
			// equal a fresh mode 0 run on the new data. work is shared by the first two calls
			// only.
			DSChartIndicator.getMA(kind, a[2], new double[N], work, 5, N, 0, 0);
			DSChartIndicator.getMA(kind, win(cb, 6), one, work, 5, N, N - 1, 1);
			DSChartIndicator.getMA(kind, cb, full, new double[3], 5, N, 0, 0);
			assertEquals("MA " + kind, last(full), one[0], D);

			DSChartIndicator.getRSI(kind, a[2], new double[N], work, 6, N, 0, 0);
			// RSI needs only the last two closes, because the earlier averages are carried in
			// work.
			DSChartIndicator.getRSI(kind, win(cb, 2), one, work, 6, N, N - 1, 1);
			DSChartIndicator.getRSI(kind, cb, full, new double[6], 6, N, 0, 0);
			assertEquals("RSI " + kind, last(full), one[0], D);
		}

		DSChartIndicator.getATR(a[0], a[1], a[2], new double[N], work, 7, N, 0, 0);
		DSChartIndicator.getATR(win(hb, 2), win(lb, 2), win(cb, 2), one, work, 7, N, N - 1, 1);
		DSChartIndicator.getATR(hb, lb, cb, full, new double[5], 7, N, 0, 0);
		assertEquals("ATR", last(full), one[0], D);

		DSChartIndicator.getCCI(a[0], a[1], a[2], new double[N], work, 9, N, 0, 0);
		DSChartIndicator.getCCI(win(hb, 1), win(lb, 1), win(cb, 1), one, work, 9, N, N - 1, 1);
		DSChartIndicator.getCCI(hb, lb, cb, full, new double[12], 9, N, 0, 0);
		assertEquals("CCI", last(full), one[0], D);

		DSChartIndicator.getCO(a[0], a[1], a[2], a[3], new double[N], work, 3, 10, N, 0, 0);
		DSChartIndicator.getCO(win(hb, 1), win(lb, 1), win(cb, 1), win(vb, 1), one, work, 3, 10, N, N - 1, 1);
		DSChartIndicator.getCO(hb, lb, cb, vb, full, new double[10], 3, 10, N, 0, 0);
		assertEquals("CO", last(full), one[0], D);

		double[] w1 = new double[20], w2 = new double[20], w3 = new double[5];
		DSChartIndicator.getMFI(a[0], a[1], a[2], a[3], new double[N], w1, w2, w3, 8, N, 0, 0);
		DSChartIndicator.getMFI(win(hb, 1), win(lb, 1), win(cb, 1), win(vb, 1), one, w1, w2, w3, 8, N, N - 1, 1);
		DSChartIndicator.getMFI(hb, lb, cb, vb, full, new double[20], new double[20], new double[5], 8, N, 0, 0);
		assertEquals("MFI", last(full), one[0], D);

		double[] pdi = new double[N], mdi = new double[N], adx = new double[N], p1 = new double[1], m1 = new double[1];
		double[] dmiWork = new double[6], adxWork = new double[2];
		DSChartIndicator.getDMI(a[0], a[1], a[2], pdi, mdi, dmiWork, 6, N, 0, 0);
		DSChartIndicator.getADX(pdi, mdi, adx, adxWork, 5, N, 0, 0);
		// The +DI and -DI from the mode 1 call feed ADX in mode 1, as in mode 0.
		DSChartIndicator.getDMI(win(hb, 2), win(lb, 2), win(cb, 2), p1, m1, dmiWork, 6, N, N - 1, 1);
		DSChartIndicator.getADX(p1, m1, one, adxWork, 5, N, N - 1, 1);
		DSChartIndicator.getDMI(hb, lb, cb, pdi, mdi, new double[6], 6, N, 0, 0);
		DSChartIndicator.getADX(pdi, mdi, adx, new double[2], 5, N, 0, 0);
		assertEquals("+DI", last(pdi), p1[0], D);
		assertEquals("-DI", last(mdi), m1[0], D);
		assertEquals("ADX", last(adx), one[0], D);

		double[] slowWork2 = new double[4], slowWork3 = new double[4];
		DSChartIndicator.getSTOCHSLOW(a[0], a[1], a[2], new double[N], new double[8], slowWork2, slowWork3, 5, 3, N, 0, 0);
		DSChartIndicator.getSTOCHSLOW(win(hb, 6), win(lb, 6), win(cb, 6), one, new double[8], slowWork2, slowWork3, 5, 3, N, N - 1, 1);
		DSChartIndicator.getSTOCHSLOW(hb, lb, cb, full, new double[8], new double[4], new double[4], 5, 3, N, 0, 0);
		assertEquals("Stoch slow", last(full), one[0], D);

		DSChartIndicator.getMACD(a[2], new double[N], work, 5, 12, N, 0, 0);
		DSChartIndicator.getMACD(win(cb, 1), one, work, 5, 12, N, N - 1, 1);
		DSChartIndicator.getMACD(cb, full, new double[10], 5, 12, N, 0, 0);
		assertEquals("MACD", last(full), one[0], D);

		DSChartIndicator.getTEMA(a[2], new double[N], work, 4, N, 0, 0);
		DSChartIndicator.getTEMA(win(cb, 1), one, work, 4, N, N - 1, 1);
		DSChartIndicator.getTEMA(cb, full, new double[9], 4, N, 0, 0);
		assertEquals("TEMA", last(full), one[0], D);

		DSChartIndicator.getTRIX(a[2], new double[N], work, 4, N, 0, 0);
		DSChartIndicator.getTRIX(win(cb, 1), one, work, 4, N, N - 1, 1);
		DSChartIndicator.getTRIX(cb, full, new double[9], 4, N, 0, 0);
		assertEquals("TRIX", last(full), one[0], D);

		DSChartIndicator.getOBV(a[2], a[3], new double[N], work, N, 0, 0);
		DSChartIndicator.getOBV(win(cb, 2), win(vb, 2), one, work, N, N - 1, 1);
		DSChartIndicator.getOBV(cb, vb, full, new double[2], N, 0, 0);
		assertEquals("OBV", last(full), one[0], D);

		DSChartIndicator.getPSYCHOLOGY(a[2], new double[N], work, 10, N, 0, 0);
		DSChartIndicator.getPSYCHOLOGY(win(cb, 2), one, work, 10, N, N - 1, 1);
		DSChartIndicator.getPSYCHOLOGY(cb, full, new double[13], 10, N, 0, 0);
		assertEquals("Psychology", last(full), one[0], D);

		DSChartIndicator.getSONAR(a[2], new double[N], work, 1, 6, 4, N, 0, 0);
		DSChartIndicator.getSONAR(win(cb, 7), one, work, 1, 6, 4, N, N - 1, 1);
		DSChartIndicator.getSONAR(cb, full, new double[9], 1, 6, 4, N, 0, 0);
		assertEquals("Sonar", last(full), one[0], D);

		double[] vw1 = new double[10], vw2 = new double[20];
		DSChartIndicator.getVO('E', a[3], new double[N], vw1, vw2, 1, 5, 12, N, 0, 0);
		// The tail is the long term of 12 plus one bar.
		DSChartIndicator.getVO('E', win(vb, 13), one, vw1, vw2, 1, 5, 12, N, N - 1, 1);
		DSChartIndicator.getVO('E', vb, full, new double[10], new double[20], 1, 5, 12, N, 0, 0);
		assertEquals("VO", last(full), one[0], D);

		double[] up = new double[N], dn = new double[N], mid = new double[N], u1 = new double[1], d1 = new double[1];
		DSChartIndicator.getBOLLINGERBAND('W', a[2], up, dn, mid, work, null, 10, 2, N, 0, 0);
		DSChartIndicator.getBOLLINGERBAND('W', win(cb, 11), u1, d1, one, work, null, 10, 2, N, N - 1, 1);
		DSChartIndicator.getBOLLINGERBAND('W', cb, up, dn, mid, new double[20], null, 10, 2, N, 0, 0);
		assertEquals("Bollinger mid", last(mid), one[0], D);
		assertEquals("Bollinger up", last(up), u1[0], D);
		assertEquals("Bollinger down", last(dn), d1[0], D);

		// The spans are sized N+8 and the lagging line N-25, so last() reads each entry for the
		// last bar. This mode 0 run already uses the new data.
		double[] conv = new double[N], base = new double[N], s1 = new double[N + 8], s2 = new double[N + 8], lag = new double[N - 25];
		double[][] o = new double[5][1];
		DSChartIndicator.getILMOK(hb, lb, cb, conv, base, s1, s2, lag, new double[12], 9, 26, 9, 20, 26, N, 0, 0);
		DSChartIndicator.getILMOK(win(hb, 27), win(lb, 27), win(cb, 27), o[0], o[1], o[2], o[3], o[4], new double[12], 9, 26, 9, 20, 26, N, N - 1, 1);
		assertEquals(last(conv), o[0][0], D);
		assertEquals(last(base), o[1][0], D);
		assertEquals(last(s1), o[2][0], D);
		assertEquals(last(s2), o[3][0], D);
		assertEquals(last(lag), o[4][0], D);
		// Early second-span entries have no value.
		assertEquals(MAX, s2[8], 0);

		// The loop runs for term 3 and term 12.
		for (int term = 3; term <= 12; term += 9)
		{
			// Mode 1 here relies on the state that the mode 0 call on the same data left in work.
			DSChartIndicator.getLRS(cb, full, work, term, N, 0, 0);
			DSChartIndicator.getLRS(win(cb, term + 1), one, work, term, N, N - 1, 1);
			assertEquals("LRS", last(full), one[0], D);
			DSChartIndicator.getSIGMA(cb, full, work, term, N, 0, 0);
			DSChartIndicator.getSIGMA(win(cb, term + 1), one, work, term, N, N - 1, 1);
			assertEquals("Sigma", last(full), one[0], D);
			DSChartIndicator.getRSQUARED(cb, full, work, term, N, 0, 0);
			DSChartIndicator.getRSQUARED(win(cb, term + 1), one, work, term, N, N - 1, 1);
			assertEquals("R2", last(full), one[0], D);
			DSChartIndicator.getRCI(cb, full, work, term, N, 0, 0);
			DSChartIndicator.getRCI(win(cb, term + 1), one, work, term, N, N - 1, 1);
			assertEquals("RCI", last(full), one[0], D);
			DSChartIndicator.getSTOCHFAST(hb, lb, cb, full, work, term, N, 0, 0);
			DSChartIndicator.getSTOCHFAST(win(hb, term + 1), win(lb, term + 1), win(cb, term + 1), one, work, term, N, N - 1, 1);
			assertEquals("Stoch fast", last(full), one[0], D);
		}
	}
}
