package com.lanrilix.dschartmodule;

/**
 * 차트 지표 계산 모듈
 *
 * 모든 함수는 호출자의 배열에 결과를 채운다. 끝의 (size, start, mode) 인자는
 *   mode 0 : start 부터 전체 계산 (입력/출력 배열은 전체 데이터 크기)
 *   mode 1 : 마지막 한 점(size-1)만 다시 계산. 입력은 각 시리즈가 넘기는 마지막 구간(window),
 *            출력은 [0] 한 칸. 재귀형 지표의 이전 상태는 mode 0 계산 때 work 버퍼에 남긴다.
 *   mode 2 : 추가 (TLB 만 사용)
 * 값이 없는 점은 DBL_MAX 로 채운다.
 */
public class DSChartIndicator
{
	public static final double DBL_MAX = Double.MAX_VALUE;
	public static final double DBL_MIN = -Double.MAX_VALUE;

	private static final double EPSILON = 0.0000001;

	private static boolean isValue(double val)
	{
		return val != DBL_MAX && val != DBL_MIN;
	}

	//------------------------------------------------------------------
	// 이동평균
	//   S 단순, E 지수, A 누적, W 가중, G 기하, T 삼각, M 평활(Wilder), L 선형회귀
	//------------------------------------------------------------------

	private static boolean isRecursiveMa(char maKind)
	{
		return maKind == 'E' || maKind == 'M' || maKind == 'A';
	}

	/** in[last-term+1 .. last] 구간 하나로 계산하는 이동평균 */
	private static double maWindow(char maKind, double[] in, int last, int term)
	{
		int first = last - term + 1;
		if (term <= 0 || first < 0)
			return DBL_MAX;
		for (int i = first; i <= last; i++)
		{
			if (!isValue(in[i]))
				return DBL_MAX;
		}

		double sum = 0, weight = 0;
		switch (maKind)
		{
		case 'W':
			for (int k = 0; k < term; k++)
			{
				sum += in[first + k] * (k + 1);
				weight += k + 1;
			}
			return sum / weight;
		case 'G':
			for (int k = 0; k < term; k++)
			{
				if (in[first + k] <= 0)
					return DBL_MAX;
				sum += Math.log(in[first + k]);
			}
			return Math.exp(sum / term);
		case 'T':
			for (int k = 0; k < term; k++)
			{
				double w = Math.min(k + 1, term - k);
				sum += in[first + k] * w;
				weight += w;
			}
			return sum / weight;
		case 'L':
			return linearEnd(in, first, term);
		default:
			for (int k = 0; k < term; k++)
				sum += in[first + k];
			return sum / term;
		}
	}

	private static double windowSum(double[] in, int last, int term)
	{
		double sum = 0;
		for (int i = last - term + 1; i <= last; i++)
			sum += in[i];
		return sum;
	}

	/** 재귀형 이동평균의 다음 값 (prev : 직전 평균, sum/cnt : 누적평균용 합계와 개수) */
	private static double maNext(char maKind, double prev, double x, int term, double sum, double cnt)
	{
		switch (maKind)
		{
		case 'E':
			return prev + (x - prev) * (2.0 / (term + 1));
		case 'M':
			return prev + (x - prev) / term;
		default: // 'A'
			return (sum + x) / (cnt + 1);
		}
	}

	public static void getMA(char maKind, double[] in, double[] out, double[] work, int term, int size, int start, int mode)
	{
		if (term <= 0 || size <= 0)
			return;

		boolean recursive = isRecursiveMa(maKind);

		if (mode == 1)
		{
			// in : 마지막 term+1 개, in[term] 이 size-1 위치
			if (!recursive)
			{
				out[0] = maWindow(maKind, in, term, term);
				return;
			}
			double prev = work[0];
			if (!isValue(prev))
				out[0] = maWindow('S', in, term, term);
			else if (!isValue(in[term]))
				out[0] = DBL_MAX;
			else
				out[0] = maNext(maKind, prev, in[term], term, work[1], work[2]);
			return;
		}

		double prev = DBL_MAX, sum = 0, cnt = 0;
		for (int i = 0; i < size; i++)
		{
			if (i == size - 1 && recursive)
			{
				// 마지막 점 재계산용 상태 (size-2 까지)
				work[0] = prev;
				work[1] = sum;
				work[2] = cnt;
			}

			if (!recursive)
			{
				out[i] = maWindow(maKind, in, i, term);
				continue;
			}

			double val;
			if (!isValue(prev))
			{
				val = maWindow('S', in, i, term);
				if (isValue(val))
				{
					sum = windowSum(in, i, term);
					cnt = term;
				}
			}
			else if (!isValue(in[i]))
			{
				val = DBL_MAX;
			}
			else
			{
				val = maNext(maKind, prev, in[i], term, sum, cnt);
				sum += in[i];
				cnt += 1;
			}
			out[i] = val;
			if (isValue(val))
				prev = val;
		}
	}

	/** 선형회귀 직선의 마지막 점 값 */
	private static double linearEnd(double[] in, int first, int term)
	{
		if (term == 1)
			return in[first];
		double sx = 0, sy = 0, sxx = 0, sxy = 0;
		for (int k = 0; k < term; k++)
		{
			double y = in[first + k];
			sx += k;
			sy += y;
			sxx += (double)k * k;
			sxy += k * y;
		}
		double slope = (term * sxy - sx * sy) / (term * sxx - sx * sx);
		double icpt = (sy - slope * sx) / term;
		return icpt + slope * (term - 1);
	}

	/** 구간 모표준편차 (구간 평균 기준) */
	private static double stdev(double[] in, int last, int term)
	{
		int first = last - term + 1;
		if (term <= 0 || first < 0)
			return DBL_MAX;
		double mean = windowSum(in, last, term) / term;
		double sq = 0;
		for (int i = first; i <= last; i++)
			sq += (in[i] - mean) * (in[i] - mean);
		return Math.sqrt(sq / term);
	}

	private static double highest(double[] in, int last, int term)
	{
		double val = in[last];
		for (int i = last - term + 1; i < last; i++)
			val = Math.max(val, in[i]);
		return val;
	}

	private static double lowest(double[] in, int last, int term)
	{
		double val = in[last];
		for (int i = last - term + 1; i < last; i++)
			val = Math.min(val, in[i]);
		return val;
	}

	/** mode 1 용: in 의 마지막 term+1 개를 잘라낸다 */
	private static double[] tail(double[] in, int last, int term)
	{
		double[] arr = new double[term + 1];
		for (int k = 0; k <= term; k++)
		{
			int idx = last - term + k;
			arr[k] = idx < 0 ? DBL_MAX : in[idx];
		}
		return arr;
	}

	//------------------------------------------------------------------
	// 이동평균 기반 지표
	//------------------------------------------------------------------

	/** RSI : 상승폭/하락폭 평균 (E 지수, M Wilder, A 누적, 그 외 단순) */
	public static void getRSI(char maKind, double[] in, double[] out, double[] work, int term, int size, int start, int mode)
	{
		if (term <= 0 || size <= 0)
			return;

		if (mode == 1)
		{
			// in[0] = size-2, in[1] = size-1 의 가격
			if (!isValue(work[0]))
			{
				out[0] = DBL_MAX;
				return;
			}
			double diff = in[1] - in[0];
			double up = rsiNext(maKind, work[0], diff > 0 ? diff : 0, work[2], term, start);
			double dn = rsiNext(maKind, work[1], diff < 0 ? -diff : 0, work[3], term, start);
			out[0] = rsiValue(up, dn);
			return;
		}

		double avgUp = DBL_MAX, avgDn = DBL_MAX;
		for (int i = 0; i < size; i++)
		{
			if (i == size - 1)
			{
				work[0] = avgUp;
				work[1] = avgDn;
				int old = i - term;
				work[2] = old >= 1 ? Math.max(in[old] - in[old - 1], 0) : 0;
				work[3] = old >= 1 ? Math.max(in[old - 1] - in[old], 0) : 0;
			}

			if (i < term)
			{
				out[i] = DBL_MAX;
				continue;
			}

			if (i == term)
			{
				double su = 0, sd = 0;
				for (int k = 1; k <= term; k++)
				{
					double diff = in[k] - in[k - 1];
					if (diff > 0)
						su += diff;
					else
						sd -= diff;
				}
				avgUp = su / term;
				avgDn = sd / term;
			}
			else
			{
				double diff = in[i] - in[i - 1];
				int old = i - term;
				double oldUp = Math.max(in[old] - in[old - 1], 0);
				double oldDn = Math.max(in[old - 1] - in[old], 0);
				avgUp = rsiNext(maKind, avgUp, diff > 0 ? diff : 0, oldUp, term, i);
				avgDn = rsiNext(maKind, avgDn, diff < 0 ? -diff : 0, oldDn, term, i);
			}
			out[i] = rsiValue(avgUp, avgDn);
		}
	}

	private static double rsiNext(char maKind, double prev, double x, double old, int term, int index)
	{
		switch (maKind)
		{
		case 'E':
			return prev + (x - prev) * (2.0 / (term + 1));
		case 'M':
			return prev + (x - prev) / term;
		case 'A':
			// index 번째까지의 변화 index 개의 평균
			return (prev * (index - 1) + x) / index;
		default:
			return prev + (x - old) / term;
		}
	}

	private static double rsiValue(double up, double dn)
	{
		if (up + dn == 0)
			return DBL_MAX;
		return 100.0 * up / (up + dn);
	}

	/** 이격도 : 가격 / 이동평균 * 100 */
	public static void getDISPARITY(char maKind, double[] in, double[] out, double[] work, int term, int size, int start, int mode)
	{
		if (term <= 0 || size <= 0)
			return;

		if (mode == 1)
		{
			double[] ma = new double[1];
			getMA(maKind, in, ma, work, term, size, start, 1);
			out[0] = disparity(in[term], ma[0]);
			return;
		}

		double[] ma = new double[size];
		getMA(maKind, in, ma, work, term, size, start, 0);
		for (int i = 0; i < size; i++)
			out[i] = disparity(in[i], ma[i]);
	}

	private static double disparity(double price, double ma)
	{
		if (!isValue(ma) || ma == 0)
			return DBL_MAX;
		return price / ma * 100.0;
	}

	/** 볼린저밴드 : 중심 이동평균 ± k * 표준편차 */
	public static void getBOLLINGERBAND(char maKind, double[] in, double[] up, double[] down, double[] mid, double[] work, double[] work2, int term, double k, int size, int start, int mode)
	{
		if (term <= 0 || size <= 0)
			return;

		if (mode == 1)
		{
			getMA(maKind, in, mid, work, term, size, start, 1);
			double sd = stdev(in, term, term);
			setBand(up, down, 0, mid[0], sd, k);
			return;
		}

		getMA(maKind, in, mid, work, term, size, start, 0);
		for (int i = 0; i < size; i++)
			setBand(up, down, i, mid[i], stdev(in, i, term), k);
	}

	private static void setBand(double[] up, double[] down, int idx, double mid, double sd, double k)
	{
		if (!isValue(mid) || !isValue(sd))
		{
			up[idx] = DBL_MAX;
			down[idx] = DBL_MAX;
			return;
		}
		up[idx] = mid + k * sd;
		down[idx] = mid - k * sd;
	}

	/** Envelope : 이동평균 ± percent % */
	public static void getENVELOPE(char maKind, double[] in, double[] up, double[] low, double[] ma, double[] work, int term, double percent, int size, int start, int mode)
	{
		if (term <= 0 || size <= 0)
			return;

		getMA(maKind, in, ma, work, term, size, start, mode);
		int count = (mode == 1) ? 1 : size;
		for (int i = 0; i < count; i++)
		{
			if (!isValue(ma[i]))
			{
				up[i] = DBL_MAX;
				low[i] = DBL_MAX;
				continue;
			}
			up[i] = ma[i] * (1.0 + percent / 100.0);
			low[i] = ma[i] * (1.0 - percent / 100.0);
		}
	}

	/** Band Width : 볼린저밴드 폭 (상단-하단) / 중심선 * 100, term2 = 표준편차 배수 */
	public static void getBANDWIDTH(char maKind, double[] in, double[] out, double[] work, double[] work2, int term1, double term2, int size, int start, int mode)
	{
		if (term1 <= 0 || size <= 0)
			return;

		if (mode == 1)
		{
			// in : 마지막 max(term1, term2)+1 개
			int last = (int) Math.max(term1, term2);
			double[] mid = new double[1];
			getMA(maKind, tail(in, last, term1), mid, work, term1, size, start, 1);
			out[0] = bandWidth(mid[0], stdev(in, last, term1), term2);
			return;
		}

		double[] mid = new double[size];
		getMA(maKind, in, mid, work, term1, size, start, 0);
		for (int i = 0; i < size; i++)
			out[i] = bandWidth(mid[i], stdev(in, i, term1), term2);
	}

	private static double bandWidth(double mid, double sd, double mult)
	{
		if (!isValue(mid) || !isValue(sd) || mid == 0)
			return DBL_MAX;
		return (2.0 * mult * sd) / mid * 100.0;
	}

	/**
	 * Box (신규) : 최근 term2 봉의 최고/최저로 박스를 만들고, 종가가 박스 안에 있는 동안 유지한다.
	 * 종가가 박스를 벗어나면 그 봉까지의 최근 term2 봉으로 새 박스를 만든다. 중심선은 박스 중간값.
	 * 첫 박스는 term1, term2 봉이 모두 쌓인 뒤에 시작한다.
	 * mode 1 : in = 마지막 term2+1 개, mid = 같은 구간의 중심선(마지막 칸에 결과), work[0..1] = size-2 의 박스
	 */
	public static void getBOXNEW(char maKind, double[] in, double[] upper, double[] mid, double[] lower, double[] work, int term1, int term2, int size, int start, int mode)
	{
		if (term1 <= 0 || term2 <= 0 || size <= 0)
			return;

		if (mode == 1)
		{
			int last = term2;
			double boxUp = work[0], boxLow = work[1];
			if (!isValue(boxUp) || in[last] > boxUp || in[last] < boxLow)
			{
				if (start >= Math.max(term1, term2) - 1)
				{
					boxUp = highest(in, last, term2);
					boxLow = lowest(in, last, term2);
				}
			}
			upper[0] = boxUp;
			lower[0] = boxLow;
			mid[last] = isValue(boxUp) ? (boxUp + boxLow) / 2.0 : DBL_MAX;
			return;
		}

		int first = Math.max(term1, term2) - 1;
		double boxUp = DBL_MAX, boxLow = DBL_MAX;
		for (int i = 0; i < size; i++)
		{
			if (i == size - 1)
			{
				work[0] = boxUp;
				work[1] = boxLow;
			}
			if (i < first)
			{
				upper[i] = mid[i] = lower[i] = DBL_MAX;
				continue;
			}
			if (!isValue(boxUp) || in[i] > boxUp || in[i] < boxLow)
			{
				boxUp = highest(in, i, term2);
				boxLow = lowest(in, i, term2);
			}
			upper[i] = boxUp;
			lower[i] = boxLow;
			mid[i] = (boxUp + boxLow) / 2.0;
		}
	}

	/** Box (기존) : 최근 term 봉의 최고/최저, 중심선은 term 이동평균 */
	public static void getBOXOLD(char maKind, double[] in, double[] upper, double[] mid, double[] lower, double[] work, int term, int size, int start, int mode)
	{
		if (term <= 0 || size <= 0)
			return;

		getMA(maKind, in, mid, work, term, size, start, 0);
		for (int i = 0; i < size; i++)
		{
			if (i < term - 1)
			{
				upper[i] = lower[i] = DBL_MAX;
				continue;
			}
			upper[i] = highest(in, i, term);
			lower[i] = lowest(in, i, term);
		}
	}

	/** Volume Oscillator : 단기/장기 거래량 이동평균. method 1 = 비율(%), 그 외 = 차이 */
	public static void getVO(char maKind, double[] in, double[] out, double[] work1, double[] work2, int method, int term1, int term2, int size, int start, int mode)
	{
		if (term1 <= 0 || term2 <= 0 || size <= 0)
			return;

		if (mode == 1)
		{
			int last = Math.max(term1, term2);
			double[] shortMa = new double[1];
			double[] longMa = new double[1];
			getMA(maKind, tail(in, last, term1), shortMa, work1, term1, size, start, 1);
			getMA(maKind, tail(in, last, term2), longMa, work2, term2, size, start, 1);
			out[0] = oscValue(shortMa[0], longMa[0], method);
			return;
		}

		double[] shortMa = new double[size];
		double[] longMa = new double[size];
		getMA(maKind, in, shortMa, work1, term1, size, start, 0);
		getMA(maKind, in, longMa, work2, term2, size, start, 0);
		for (int i = 0; i < size; i++)
			out[i] = oscValue(shortMa[i], longMa[i], method);
	}

	/** method 1 : (a-b)/b*100, 그 외 : a-b */
	private static double oscValue(double a, double b, int method)
	{
		if (!isValue(a) || !isValue(b))
			return DBL_MAX;
		if (method == 1)
		{
			if (b == 0)
				return DBL_MAX;
			return (a - b) / b * 100.0;
		}
		return a - b;
	}

	//------------------------------------------------------------------
	// 고가/저가/종가 기반 지표
	//------------------------------------------------------------------

	private static double trueRange(double high, double low, double prevClose)
	{
		return Math.max(high, prevClose) - Math.min(low, prevClose);
	}

	/** ATR : True Range 의 Wilder 평활 (첫 값은 term 개 단순평균) */
	public static void getATR(double[] high, double[] low, double[] close, double[] out, double[] work, int term, int size, int start, int mode)
	{
		if (term <= 0 || size <= 0)
			return;

		if (mode == 1)
		{
			// [0] = size-2, [1] = size-1
			double prev = work[0];
			if (!isValue(prev))
			{
				out[0] = DBL_MAX;
				return;
			}
			out[0] = (prev * (term - 1) + trueRange(high[1], low[1], close[0])) / term;
			return;
		}

		double atr = DBL_MAX, sum = 0;
		for (int i = 0; i < size; i++)
		{
			if (i == size - 1)
				work[0] = atr;
			double tr = (i == 0) ? high[0] - low[0] : trueRange(high[i], low[i], close[i - 1]);
			if (i < term - 1)
			{
				sum += tr;
				out[i] = DBL_MAX;
				continue;
			}
			if (i == term - 1)
				atr = (sum + tr) / term;
			else
				atr = (atr * (term - 1) + tr) / term;
			out[i] = atr;
		}
	}

	/** CCI : (TP - TP 평균) / (0.015 * 평균편차), TP = (H+L+C)/3 */
	public static void getCCI(double[] high, double[] low, double[] close, double[] out, double[] work, int term, int size, int start, int mode)
	{
		if (term <= 0 || size <= 0)
			return;

		if (mode == 1)
		{
			// work[0..term-1] = 마지막 term 개의 TP
			work[term - 1] = (high[0] + low[0] + close[0]) / 3.0;
			out[0] = cciValue(work, term - 1, term);
			return;
		}

		double[] tp = new double[size];
		for (int i = 0; i < size; i++)
		{
			tp[i] = (high[i] + low[i] + close[i]) / 3.0;
			out[i] = (i < term - 1) ? DBL_MAX : cciValue(tp, i, term);
		}
		if (size >= term)
		{
			for (int k = 0; k < term; k++)
				work[k] = tp[size - term + k];
		}
	}

	private static double cciValue(double[] tp, int last, int term)
	{
		double mean = windowSum(tp, last, term) / term;
		double dev = 0;
		for (int i = last - term + 1; i <= last; i++)
			dev += Math.abs(tp[i] - mean);
		dev /= term;
		if (dev == 0)
			return 0;
		return (tp[last] - mean) / (0.015 * dev);
	}

	private static double adValue(double prevAd, double high, double low, double close, double volume)
	{
		double range = high - low;
		if (range == 0)
			return prevAd;
		return prevAd + ((close - low) - (high - close)) / range * volume;
	}

	/** Chaikin Oscillator : AD 선의 단기 지수이동평균 - 장기 지수이동평균 */
	public static void getCO(double[] high, double[] low, double[] close, double[] volume, double[] out, double[] work, int term1, int term2, int size, int start, int mode)
	{
		if (term1 <= 0 || term2 <= 0 || size <= 0)
			return;

		if (mode == 1)
		{
			// work : size-2 의 [0] AD, [1] 단기 EMA, [2] 장기 EMA
			if (!isValue(work[1]) || !isValue(work[2]))
			{
				out[0] = DBL_MAX;
				return;
			}
			double ad = adValue(work[0], high[0], low[0], close[0], volume[0]);
			double e1 = maNext('E', work[1], ad, term1, 0, 0);
			double e2 = maNext('E', work[2], ad, term2, 0, 0);
			out[0] = e1 - e2;
			return;
		}

		double[] ad = new double[size];
		double prev = 0;
		for (int i = 0; i < size; i++)
		{
			prev = adValue(prev, high[i], low[i], close[i], volume[i]);
			ad[i] = prev;
		}
		double[] e1 = new double[size];
		double[] e2 = new double[size];
		double[] w1 = new double[3];
		double[] w2 = new double[3];
		getMA('E', ad, e1, w1, term1, size, 0, 0);
		getMA('E', ad, e2, w2, term2, size, 0, 0);
		getOSCILLATOR(e1, e2, out, size, 0);
		work[0] = size >= 2 ? ad[size - 2] : 0;
		work[1] = w1[0];
		work[2] = w2[0];
	}

	/** MFI : 100 * 양의 자금흐름 / (양 + 음), term 기간 */
	public static void getMFI(double[] high, double[] low, double[] close, double[] volume, double[] out, double[] work1, double[] work2, double[] work3, int term, int size, int start, int mode)
	{
		if (term <= 0 || size <= 0)
			return;

		if (mode == 1)
		{
			// work1/work2[0..term-1] = 마지막 term 개의 양/음 자금흐름, work3[0] = size-2 의 TP
			double tp = (high[0] + low[0] + close[0]) / 3.0;
			double flow = tp * volume[0];
			work1[term - 1] = tp > work3[0] ? flow : 0;
			work2[term - 1] = tp < work3[0] ? flow : 0;
			out[0] = mfiValue(windowSum(work1, term - 1, term), windowSum(work2, term - 1, term));
			return;
		}

		double[] pos = new double[size];
		double[] neg = new double[size];
		double prevTp = 0;
		for (int i = 0; i < size; i++)
		{
			double tp = (high[i] + low[i] + close[i]) / 3.0;
			if (i > 0)
			{
				double flow = tp * volume[i];
				pos[i] = tp > prevTp ? flow : 0;
				neg[i] = tp < prevTp ? flow : 0;
			}
			if (i == size - 2)
				work3[0] = tp;
			prevTp = tp;
			out[i] = (i < term) ? DBL_MAX : mfiValue(windowSum(pos, i, term), windowSum(neg, i, term));
		}
		if (size >= term)
		{
			for (int k = 0; k < term; k++)
			{
				work1[k] = pos[size - term + k];
				work2[k] = neg[size - term + k];
			}
		}
	}

	private static double mfiValue(double pos, double neg)
	{
		if (pos + neg == 0)
			return DBL_MAX;
		return 100.0 * pos / (pos + neg);
	}

	/** DMI : +DI(pdi), -DI(mdi). TR/+DM/-DM 의 Wilder 평활 */
	public static void getDMI(double[] high, double[] low, double[] close, double[] pdi, double[] mdi, double[] work, int term, int size, int start, int mode)
	{
		if (term <= 0 || size <= 0)
			return;

		if (mode == 1)
		{
			// [0] = size-2, [1] = size-1, work[0..2] = size-2 의 평활 TR, +DM, -DM
			if (!isValue(work[0]))
			{
				pdi[0] = mdi[0] = DBL_MAX;
				return;
			}
			double[] dm = directionalMove(high, low, close, 1);
			double str = work[0] - work[0] / term + dm[0];
			double sp = work[1] - work[1] / term + dm[1];
			double sm = work[2] - work[2] / term + dm[2];
			pdi[0] = diValue(sp, str);
			mdi[0] = diValue(sm, str);
			return;
		}

		double str = 0, sp = 0, sm = 0;
		for (int i = 0; i < size; i++)
		{
			if (i == size - 1)
			{
				work[0] = (i - 1 >= term) ? str : DBL_MAX;
				work[1] = sp;
				work[2] = sm;
			}
			if (i == 0)
			{
				pdi[i] = mdi[i] = DBL_MAX;
				continue;
			}
			double[] dm = directionalMove(high, low, close, i);
			if (i <= term)
			{
				str += dm[0];
				sp += dm[1];
				sm += dm[2];
			}
			else
			{
				str = str - str / term + dm[0];
				sp = sp - sp / term + dm[1];
				sm = sm - sm / term + dm[2];
			}
			if (i < term)
			{
				pdi[i] = mdi[i] = DBL_MAX;
				continue;
			}
			pdi[i] = diValue(sp, str);
			mdi[i] = diValue(sm, str);
		}
	}

	/** i 번째 봉의 {TR, +DM, -DM} */
	private static double[] directionalMove(double[] high, double[] low, double[] close, int i)
	{
		double upMove = high[i] - high[i - 1];
		double downMove = low[i - 1] - low[i];
		double plus = (upMove > downMove && upMove > 0) ? upMove : 0;
		double minus = (downMove > upMove && downMove > 0) ? downMove : 0;
		return new double[] { trueRange(high[i], low[i], close[i - 1]), plus, minus };
	}

	private static double diValue(double dm, double tr)
	{
		if (tr == 0)
			return 0;
		return 100.0 * dm / tr;
	}

	private static double dxValue(double pdi, double mdi)
	{
		if (!isValue(pdi) || !isValue(mdi))
			return DBL_MAX;
		if (pdi + mdi == 0)
			return 0;
		return 100.0 * Math.abs(pdi - mdi) / (pdi + mdi);
	}

	/** ADX : DX 의 Wilder 평활 (첫 값은 term 개 단순평균) */
	public static void getADX(double[] pdi, double[] mdi, double[] out, double[] work, int term, int size, int start, int mode)
	{
		if (term <= 0 || size <= 0)
			return;

		if (mode == 1)
		{
			double dx = dxValue(pdi[0], mdi[0]);
			if (!isValue(work[0]) || !isValue(dx))
			{
				out[0] = DBL_MAX;
				return;
			}
			out[0] = maNext('M', work[0], dx, term, 0, 0);
			return;
		}

		double[] dx = new double[size];
		for (int i = 0; i < size; i++)
			dx[i] = dxValue(pdi[i], mdi[i]);
		double[] state = new double[3];
		getMA('M', dx, out, state, term, size, 0, 0);
		work[0] = state[0];
	}

	/** ADXR : (ADX + term 봉 전 ADX) / 2 */
	public static void getADXR(double[] adx, double[] out, int term, int size, int start, int mode)
	{
		if (term <= 0 || size <= 0)
			return;

		if (mode == 1)
		{
			out[0] = average(adx[term], adx[0]);
			return;
		}
		for (int i = 0; i < size; i++)
			out[i] = (i < term) ? DBL_MAX : average(adx[i], adx[i - term]);
	}

	private static double average(double a, double b)
	{
		if (!isValue(a) || !isValue(b))
			return DBL_MAX;
		return (a + b) / 2.0;
	}

	/** Fast Stochastic %K : 100 * (C - 최저) / (최고 - 최저), term 기간 */
	public static void getSTOCHFAST(double[] high, double[] low, double[] close, double[] out, double[] work, int term, int size, int start, int mode)
	{
		if (term <= 0 || size <= 0)
			return;

		if (mode == 1)
		{
			out[0] = stochValue(high, low, close, term, term);
			return;
		}
		for (int i = 0; i < size; i++)
			out[i] = (i < term - 1) ? DBL_MAX : stochValue(high, low, close, i, term);
	}

	private static double stochValue(double[] high, double[] low, double[] close, int last, int term)
	{
		double hh = highest(high, last, term);
		double ll = lowest(low, last, term);
		if (hh == ll)
			return 0;
		return 100.0 * (close[last] - ll) / (hh - ll);
	}

	/** Slow Stochastic %K : 100 * Σ(C - 최저) / Σ(최고 - 최저), term1 기간 값을 term2 개 합산 */
	public static void getSTOCHSLOW(double[] high, double[] low, double[] close, double[] out, double[] work1, double[] work2, double[] work3, int term1, int term2, int size, int start, int mode)
	{
		if (term1 <= 0 || term2 <= 0 || size <= 0)
			return;

		if (mode == 1)
		{
			// in : 마지막 term1+1 개, work2/work3[0..term2-1] = 마지막 term2 개의 분자/분모
			double ll = lowest(low, term1, term1);
			work2[term2 - 1] = close[term1] - ll;
			work3[term2 - 1] = highest(high, term1, term1) - ll;
			out[0] = ratio100(windowSum(work2, term2 - 1, term2), windowSum(work3, term2 - 1, term2));
			return;
		}

		double[] num = new double[size];
		double[] den = new double[size];
		for (int i = 0; i < size; i++)
		{
			if (i < term1 - 1)
			{
				out[i] = DBL_MAX;
				continue;
			}
			double ll = lowest(low, i, term1);
			num[i] = close[i] - ll;
			den[i] = highest(high, i, term1) - ll;
			out[i] = (i < term1 + term2 - 2) ? DBL_MAX : ratio100(windowSum(num, i, term2), windowSum(den, i, term2));
		}
		if (size >= term2)
		{
			for (int k = 0; k < term2; k++)
			{
				work2[k] = num[size - term2 + k];
				work3[k] = den[size - term2 + k];
			}
		}
	}

	private static double ratio100(double num, double den)
	{
		if (den == 0)
			return 0;
		return 100.0 * num / den;
	}

	/** MACD : 단기 지수이동평균 - 장기 지수이동평균 */
	public static void getMACD(double[] in, double[] out, double[] work, int shortTerm, int longTerm, int size, int start, int mode)
	{
		if (shortTerm <= 0 || longTerm <= 0 || size <= 0)
			return;

		if (mode == 1)
		{
			// in[0] = size-1 의 가격, work[0..1] = size-2 의 단기/장기 EMA
			if (!isValue(work[0]) || !isValue(work[1]))
			{
				out[0] = DBL_MAX;
				return;
			}
			out[0] = maNext('E', work[0], in[0], shortTerm, 0, 0) - maNext('E', work[1], in[0], longTerm, 0, 0);
			return;
		}

		double[] e1 = new double[size];
		double[] e2 = new double[size];
		double[] w1 = new double[3];
		double[] w2 = new double[3];
		getMA('E', in, e1, w1, shortTerm, size, 0, 0);
		getMA('E', in, e2, w2, longTerm, size, 0, 0);
		getOSCILLATOR(e1, e2, out, size, 0);
		work[0] = w1[0];
		work[1] = w2[0];
	}

	/** out = a - b */
	public static void getOSCILLATOR(double[] a, double[] b, double[] out, int size, int start)
	{
		for (int i = start; i < size; i++)
		{
			if (!isValue(a[i]) || !isValue(b[i]))
				out[i] = DBL_MAX;
			else
				out[i] = a[i] - b[i];
		}
	}

	//------------------------------------------------------------------
	// 가격 한 계열 기반 지표 (mode 1 : in = 마지막 term+1 개)
	//------------------------------------------------------------------

	/** LRS : term 구간 선형회귀 기울기 */
	public static void getLRS(double[] in, double[] out, double[] work, int term, int size, int start, int mode)
	{
		if (term <= 0 || size <= 0)
			return;

		if (mode == 1)
		{
			out[0] = regression(in, term, term)[0];
			return;
		}
		for (int i = 0; i < size; i++)
			out[i] = (i < term - 1) ? DBL_MAX : regression(in, i, term)[0];
	}

	/** {기울기, 결정계수} : x = 0..term-1 */
	private static double[] regression(double[] in, int last, int term)
	{
		int first = last - term + 1;
		double sx = 0, sy = 0, sxx = 0, sxy = 0, syy = 0;
		for (int k = 0; k < term; k++)
		{
			double y = in[first + k];
			sx += k;
			sy += y;
			sxx += (double)k * k;
			sxy += k * y;
			syy += y * y;
		}
		double vx = term * sxx - sx * sx;
		double vy = term * syy - sy * sy;
		double cov = term * sxy - sx * sy;
		double slope = (vx == 0) ? DBL_MAX : cov / vx;
		double r2;
		if (vx == 0)
			r2 = DBL_MAX;
		else if (vy == 0)
			r2 = 0;
		else
			r2 = (cov * cov) / (vx * vy);
		return new double[] { slope, r2 };
	}

	/** TEMA : 3*EMA1 - 3*EMA2 + EMA3 */
	public static void getTEMA(double[] in, double[] out, double[] work, int term, int size, int start, int mode)
	{
		if (term <= 0 || size <= 0)
			return;

		if (mode == 1)
		{
			// in[0] = size-1 의 가격, work[0..2] = size-2 의 EMA1..3
			double[] e = emaChainNext(in[0], work, term, 3);
			out[0] = (e == null) ? DBL_MAX : 3 * e[0] - 3 * e[1] + e[2];
			return;
		}

		double[][] e = emaChain(in, work, term, size, 3);
		for (int i = 0; i < size; i++)
		{
			if (!isValue(e[2][i]))
				out[i] = DBL_MAX;
			else
				out[i] = 3 * e[0][i] - 3 * e[1][i] + e[2][i];
		}
	}

	/** DEMA : 2*EMA1 - EMA2 */
	public static void getDEMA(double[] in, double[] out, double[] work, int term, int size, int start, int mode)
	{
		if (term <= 0 || size <= 0)
			return;

		if (mode == 1)
		{
			double[] e = emaChainNext(in[0], work, term, 2);
			out[0] = (e == null) ? DBL_MAX : 2 * e[0] - e[1];
			return;
		}

		double[][] e = emaChain(in, work, term, size, 2);
		for (int i = 0; i < size; i++)
		{
			if (!isValue(e[1][i]))
				out[i] = DBL_MAX;
			else
				out[i] = 2 * e[0][i] - e[1][i];
		}
	}

	/** TRIX : 삼중 지수이동평균의 전일 대비 변화율(%) */
	public static void getTRIX(double[] in, double[] out, double[] work, int term, int size, int start, int mode)
	{
		if (term <= 0 || size <= 0)
			return;

		if (mode == 1)
		{
			double prev = work[2];
			double[] e = emaChainNext(in[0], work, term, 3);
			out[0] = (e == null) ? DBL_MAX : changeRate(e[2], prev);
			return;
		}

		double[][] e = emaChain(in, work, term, size, 3);
		for (int i = 0; i < size; i++)
			out[i] = (i == 0) ? DBL_MAX : changeRate(e[2][i], e[2][i - 1]);
	}

	private static double changeRate(double now, double prev)
	{
		if (!isValue(now) || !isValue(prev) || prev == 0)
			return DBL_MAX;
		return (now - prev) / prev * 100.0;
	}

	/** EMA 를 levels 번 거듭 적용. work[k] = size-2 의 k 단계 EMA */
	private static double[][] emaChain(double[] in, double[] work, int term, int size, int levels)
	{
		double[][] e = new double[levels][size];
		double[] state = new double[3];
		double[] src = in;
		for (int k = 0; k < levels; k++)
		{
			getMA('E', src, e[k], state, term, size, 0, 0);
			work[k] = state[0];
			src = e[k];
		}
		return e;
	}

	private static double[] emaChainNext(double x, double[] work, int term, int levels)
	{
		double[] e = new double[levels];
		for (int k = 0; k < levels; k++)
		{
			if (!isValue(work[k]))
				return null;
			e[k] = maNext('E', work[k], x, term, 0, 0);
			x = e[k];
		}
		return e;
	}

	/** Sigma : (가격 - 단순평균) / 표준편차 */
	public static void getSIGMA(double[] in, double[] out, double[] work, int term, int size, int start, int mode)
	{
		if (term <= 0 || size <= 0)
			return;

		if (mode == 1)
		{
			out[0] = sigmaValue(in, term, term);
			return;
		}
		for (int i = 0; i < size; i++)
			out[i] = (i < term - 1) ? DBL_MAX : sigmaValue(in, i, term);
	}

	private static double sigmaValue(double[] in, int last, int term)
	{
		double sd = stdev(in, last, term);
		if (sd == 0)
			return 0;
		return (in[last] - windowSum(in, last, term) / term) / sd;
	}

	/** R-Squared : term 구간 선형회귀의 결정계수 */
	public static void getRSQUARED(double[] in, double[] out, double[] work, int term, int size, int start, int mode)
	{
		if (term <= 0 || size <= 0)
			return;

		if (mode == 1)
		{
			out[0] = regression(in, term, term)[1];
			return;
		}
		for (int i = 0; i < size; i++)
			out[i] = (i < term - 1) ? DBL_MAX : regression(in, i, term)[1];
	}

	/** 심리도 : 최근 term 봉 중 전일보다 오른 날의 비율(%) */
	public static void getPSYCHOLOGY(double[] in, double[] out, double[] work, int term, int size, int start, int mode)
	{
		if (term <= 0 || size <= 0)
			return;

		if (mode == 1)
		{
			// in[0] = size-2, in[1] = size-1, work[0..term-1] = 마지막 term 개의 상승 여부
			work[term - 1] = in[1] > in[0] ? 1 : 0;
			out[0] = windowSum(work, term - 1, term) * 100.0 / term;
			return;
		}

		double[] up = new double[size];
		for (int i = 0; i < size; i++)
		{
			up[i] = (i > 0 && in[i] > in[i - 1]) ? 1 : 0;
			out[i] = (i < term) ? DBL_MAX : windowSum(up, i, term) * 100.0 / term;
		}
		if (size >= term)
		{
			for (int k = 0; k < term; k++)
				work[k] = up[size - term + k];
		}
	}

	/** RCI : 날짜 순위와 가격 순위의 순위상관 * 100 */
	public static void getRCI(double[] in, double[] out, double[] work, int term, int size, int start, int mode)
	{
		if (term <= 0 || size <= 0)
			return;

		if (mode == 1)
		{
			out[0] = rciValue(in, term, term);
			return;
		}
		for (int i = 0; i < size; i++)
			out[i] = (i < term - 1) ? DBL_MAX : rciValue(in, i, term);
	}

	private static double rciValue(double[] in, int last, int term)
	{
		if (term < 2)
			return DBL_MAX;
		int first = last - term + 1;
		double d2 = 0;
		for (int k = 0; k < term; k++)
		{
			double price = in[first + k];
			// 가격 순위 : 높은 가격이 1 위, 같은 가격은 평균 순위
			int higher = 0, same = 0;
			for (int j = 0; j < term; j++)
			{
				if (in[first + j] > price)
					higher++;
				else if (in[first + j] == price)
					same++;
			}
			double priceRank = higher + (same + 1) / 2.0;
			// 날짜 순위 : 최근이 1 위
			double dateRank = term - k;
			d2 += (dateRank - priceRank) * (dateRank - priceRank);
		}
		return (1.0 - 6.0 * d2 / ((double)term * ((double)term * term - 1))) * 100.0;
	}

	/** Price ROC : method 1 = 변화율(%), 그 외 = 가격 차이 (term 봉 전 대비) */
	public static void getPROC(double[] in, double[] out, int term, int method, int size, int start, int mode)
	{
		if (term <= 0 || size <= 0)
			return;

		if (mode == 1)
		{
			out[0] = oscValue(in[term], in[0], method);
			return;
		}
		for (int i = 0; i < size; i++)
			out[i] = (i < term) ? DBL_MAX : oscValue(in[i], in[i - term], method);
	}

	/** Sonar : term1 지수이동평균과 term2 봉 전 지수이동평균의 비교. method 1 = 비율(%), 그 외 = 차이 */
	public static void getSONAR(double[] in, double[] out, double[] work, int method, int term1, int term2, int size, int start, int mode)
	{
		if (term1 <= 0 || term2 < 0 || size <= 0)
			return;

		if (mode == 1)
		{
			// in : 마지막 term1+1 개, work[0..term2-1] = size-1-term2 .. size-2 의 EMA
			double[] state = new double[] { work[Math.max(term2 - 1, 0)], 0, 0 };
			double[] ema = new double[1];
			getMA('E', in, ema, state, term1, size, start, 1);
			double base = (term2 > 0) ? work[0] : ema[0];
			out[0] = oscValue(ema[0], base, method);
			return;
		}

		double[] ema = new double[size];
		double[] state = new double[3];
		getMA('E', in, ema, state, term1, size, 0, 0);
		for (int i = 0; i < size; i++)
			out[i] = (i < term2) ? DBL_MAX : oscValue(ema[i], ema[i - term2], method);
		for (int k = 0; k < term2; k++)
		{
			int idx = size - 1 - term2 + k;
			work[k] = idx < 0 ? DBL_MAX : ema[idx];
		}
		if (term2 == 0)
			work[0] = state[0];
	}

	/** OBV : 상승일 거래량 누적 +, 하락일 - */
	public static void getOBV(double[] close, double[] volume, double[] out, double[] work, int size, int start, int mode)
	{
		if (size <= 0)
			return;

		if (mode == 1)
		{
			// [0] = size-2, [1] = size-1, work[0] = size-2 의 OBV
			out[0] = obvNext(work[0], close[1], close[0], volume[1]);
			return;
		}

		double obv = 0;
		for (int i = 0; i < size; i++)
		{
			if (i == size - 1)
				work[0] = obv;
			if (i > 0)
				obv = obvNext(obv, close[i], close[i - 1], volume[i]);
			out[i] = obv;
		}
	}

	private static double obvNext(double prev, double close, double prevClose, double volume)
	{
		if (close > prevClose)
			return prev + volume;
		if (close < prevClose)
			return prev - volume;
		return prev;
	}

	/** Parabolic SAR : af 증가폭, maxAf 최대 가속계수 */
	public static void getPSAR(double[] high, double[] low, double[] out, double[] work, double af, double maxAf, int size, int start, int mode)
	{
		if (size <= 0)
			return;

		out[0] = DBL_MAX;
		if (size < 2)
			return;

		boolean up = (high[1] + low[1]) >= (high[0] + low[0]);
		double sar = up ? low[0] : high[0];
		double ep = up ? high[0] : low[0];
		double acc = af;
		for (int i = 1; i < size; i++)
		{
			sar = sar + acc * (ep - sar);
			if (up)
			{
				sar = Math.min(sar, low[i - 1]);
				if (i >= 2)
					sar = Math.min(sar, low[i - 2]);
				if (low[i] < sar)
				{
					up = false;
					sar = ep;
					ep = low[i];
					acc = af;
				}
				else if (high[i] > ep)
				{
					ep = high[i];
					acc = Math.min(acc + af, maxAf);
				}
			}
			else
			{
				sar = Math.max(sar, high[i - 1]);
				if (i >= 2)
					sar = Math.max(sar, high[i - 2]);
				if (high[i] > sar)
				{
					up = true;
					sar = ep;
					ep = high[i];
					acc = af;
				}
				else if (low[i] < ep)
				{
					ep = low[i];
					acc = Math.min(acc + af, maxAf);
				}
			}
			out[i] = sar;
		}
		work[0] = sar;
		work[1] = ep;
		work[2] = acc;
		work[3] = up ? 1 : -1;
	}

	/** Price Channel : 직전 term 봉의 최고가 / 최저가 */
	public static void getCHANNEL(double[] high, double[] low, double[] upper, double[] lower, double[] work, int term, int size, int start, int mode)
	{
		if (term <= 0 || size <= 0)
			return;

		for (int i = 0; i < size; i++)
		{
			if (i < term)
			{
				upper[i] = lower[i] = DBL_MAX;
				continue;
			}
			upper[i] = highest(high, i - 1, term);
			lower[i] = lowest(low, i - 1, term);
		}
	}

	//------------------------------------------------------------------
	// 일목균형표
	//------------------------------------------------------------------

	private static double midRange(double[] high, double[] low, int last, int term)
	{
		if (term <= 0 || last - term + 1 < 0)
			return DBL_MAX;
		return (highest(high, last, term) + lowest(low, last, term)) / 2.0;
	}

	/**
	 * 일목균형표
	 *   conv : 전환선(term1), base : 기준선(term2)
	 *   span1/span2 : 선행스팬1((전환+기준)/2), 선행스팬2(term4 중간값) - term3-1 봉 앞에 그린다 (길이 term3+size-1)
	 *   lag : 후행스팬 - 종가를 signal-1 봉 뒤에 그린다 (길이 size-signal+1)
	 * mode 1 : 입력은 마지막 max(term1,term2,term4,signal)+1 개, 각 출력 [0] 에 마지막 값
	 */
	public static void getILMOK(double[] high, double[] low, double[] close, double[] conv, double[] base, double[] span1, double[] span2, double[] lag, double[] work,
			int term1, int term2, int term3, int term4, int signal, int size, int start, int mode)
	{
		if (size <= 0)
			return;

		if (mode == 1)
		{
			int last = Math.max(Math.max(term1, term2), Math.max(term4, signal));
			double c = midRange(high, low, last, term1);
			double b = midRange(high, low, last, term2);
			conv[0] = c;
			base[0] = b;
			span1[0] = average(c, b);
			span2[0] = midRange(high, low, last, term4);
			lag[0] = close[last];
			return;
		}

		for (int i = 0; i < size; i++)
		{
			conv[i] = midRange(high, low, i, term1);
			base[i] = midRange(high, low, i, term2);
			int future = i + term3 - 1;
			if (future >= 0 && future < span1.length)
			{
				span1[future] = average(conv[i], base[i]);
				span2[future] = midRange(high, low, i, term4);
			}
		}
		for (int j = 0; j < lag.length; j++)
		{
			int idx = j + signal - 1;
			lag[j] = (idx < 0 || idx >= size) ? DBL_MAX : close[idx];
		}
	}

	//------------------------------------------------------------------
	// 체결강도, 지그재그, 가격 계열
	//------------------------------------------------------------------

	/**
	 * 체결강도 : 매수 체결량 / 매도 체결량 * 100
	 * method 1 = 같은 날짜 안에서 누적, 그 외 = 봉별
	 * mode 1 : 입력은 마지막 봉 하나, work[0..2] = size-2 의 날짜, 누적 매수, 누적 매도
	 */
	public static void getVOLUMEPOWER(double[] date, double[] buy, double[] sell, double[] out, double[] work, int method, int size, int start, int mode)
	{
		if (size <= 0)
			return;

		if (mode == 1)
		{
			double cumBuy = buy[0], cumSell = sell[0];
			if (method == 1 && work[0] == date[0])
			{
				cumBuy += work[1];
				cumSell += work[2];
			}
			out[0] = volumePower(cumBuy, cumSell);
			return;
		}

		double cumBuy = 0, cumSell = 0;
		work[0] = DBL_MAX;
		for (int i = 0; i < size; i++)
		{
			if (method == 1 && i > 0 && date[i] == date[i - 1])
			{
				cumBuy += buy[i];
				cumSell += sell[i];
			}
			else
			{
				cumBuy = buy[i];
				cumSell = sell[i];
			}
			if (i == size - 2)
			{
				work[0] = date[i];
				work[1] = cumBuy;
				work[2] = cumSell;
			}
			out[i] = volumePower(cumBuy, cumSell);
		}
	}

	private static double volumePower(double buy, double sell)
	{
		if (sell == 0)
			return DBL_MAX;
		return buy / sell * 100.0;
	}

	/**
	 * Zig Zag : 고점/저점에서 percent % 이상 되돌리면 전환점으로 확정한다.
	 * out = 전환점 가격(나머지 DBL_MAX, 마지막 진행 중인 극점 포함), highPivot/lowPivot = 고점/저점 전환점
	 * work : [0] 추세(1 상승, -1 하락), [1] 마지막 극점 index, [2] 극점 가격
	 */
	public static void getZigZag(double[] high, double[] low, double[] out, double[] highPivot, double[] lowPivot, double[] work, double percent, int size, int start, int mode)
	{
		if (size <= 0)
			return;

		double rate = percent / 100.0;
		int trend = 0;
		int hiIdx = 0, loIdx = 0, extIdx = 0;
		double hi = high[0], lo = low[0], ext = 0;
		for (int i = 0; i < size; i++)
		{
			out[i] = DBL_MAX;
			if (trend == 0)
			{
				if (high[i] > hi)
				{
					hi = high[i];
					hiIdx = i;
				}
				if (low[i] < lo)
				{
					lo = low[i];
					loIdx = i;
				}
				if (loIdx < i && high[i] - lo >= lo * rate && high[i] > lo)
				{
					out[loIdx] = lowPivot[loIdx] = lo;
					trend = 1;
					ext = high[i];
					extIdx = i;
				}
				else if (hiIdx < i && hi - low[i] >= hi * rate && low[i] < hi)
				{
					out[hiIdx] = highPivot[hiIdx] = hi;
					trend = -1;
					ext = low[i];
					extIdx = i;
				}
			}
			else if (trend == 1)
			{
				if (high[i] >= ext)
				{
					ext = high[i];
					extIdx = i;
				}
				else if (ext - low[i] >= ext * rate)
				{
					out[extIdx] = highPivot[extIdx] = ext;
					trend = -1;
					ext = low[i];
					extIdx = i;
				}
			}
			else
			{
				if (low[i] <= ext)
				{
					ext = low[i];
					extIdx = i;
				}
				else if (high[i] - ext >= ext * rate)
				{
					out[extIdx] = lowPivot[extIdx] = ext;
					trend = 1;
					ext = high[i];
					extIdx = i;
				}
			}
		}
		if (trend != 0)
			out[extIdx] = ext;
		work[0] = trend;
		work[1] = extIdx;
		work[2] = ext;
	}

	/** (data1 + data2) / 2 */
	public static void getMedianPrice(double[] data1, double[] data2, double[] out, int size)
	{
		for (int i = 0; i < size; i++)
			out[i] = (data1[i] + data2[i]) / 2.0;
	}

	/** (고가 + 저가 + 종가*2) / 4 */
	public static void getWeightedClose(double[] high, double[] low, double[] close, double[] out, int size)
	{
		for (int i = 0; i < size; i++)
			out[i] = (high[i] + low[i] + close[i] * 2.0) / 4.0;
	}

	//------------------------------------------------------------------
	// 자동 추세선
	//------------------------------------------------------------------

	/** 추세 기간 콤보(0 Unit, 1 Short, 2 Middle, 3 Long, 4 Middle(Unit5), 5 Long(Unit7))별 스윙 강도 */
	private static final int[] SWING_STRENGTH = { 1, 2, 3, 4, 5, 7 };

	/**
	 * 자동 추세선
	 * 좌우 n 봉보다 높은(낮은) 봉을 스윙 고점(저점)으로 잡고 연속한 두 고점 / 두 저점을 이어 추세선을 만든다.
	 *   n : method 가 0~5 이면 추세 기간 콤보에 따른 값, -1 이면 term1
	 *   swingType : 1 고점, 3 직전 고점보다 높은 고점, 2 저점, 4 직전 저점보다 낮은 저점
	 *   trendType : 1 고점 추세선, 2 저점 추세선
	 *   term2(step) 가 1 이면 추세선을 두 스윙점 사이에서 끝내고, 0 이면 마지막 봉까지 연장한다.
	 *   매수 : 종가가 그 시점까지 확정된 고점 추세선을 상향 돌파, 매도 : 저점 추세선을 하향 돌파
	 */
	public static void getAutoTrendLine(double[] high, double[] low, double[] close,
			double[] swingIndex, double[] swingData, double[] swingType,
			double[] startIndex, double[] startData, double[] endIndex, double[] endData, double[] trendType,
			double[] buyIndex, double[] sellIndex,
			int[] swingCount, int[] trendCount, int[] buyCount, int[] sellCount,
			int method, int term1, int term2, int size, int start, int mode)
	{
		swingCount[0] = trendCount[0] = buyCount[0] = sellCount[0] = 0;
		if (size <= 0)
			return;

		int n = (method >= 0 && method < SWING_STRENGTH.length) ? SWING_STRENGTH[method] : term1;
		if (n < 1)
			n = 1;

		int nSwing = 0, nTrend = 0, nBuy = 0, nSell = 0;
		int prevHighIdx = -1, prevLowIdx = -1;
		// 그 시점까지 확정된 추세선 (두 점)
		int hiA = -1, hiB = -1, loA = -1, loB = -1;

		for (int i = 0; i < size; i++)
		{
			// i 봉에서 j = i-n 봉의 스윙이 확정된다
			int j = i - n;
			if (j >= n)
			{
				if (isSwing(high, j, n, true))
				{
					swingIndex[nSwing] = j;
					swingData[nSwing] = high[j];
					swingType[nSwing] = (prevHighIdx >= 0 && high[j] > high[prevHighIdx]) ? 3 : 1;
					nSwing++;
					if (prevHighIdx >= 0)
					{
						nTrend = addTrendLine(startIndex, startData, endIndex, endData, trendType, nTrend, 1,
								prevHighIdx, high[prevHighIdx], j, high[j], term2 == 1, size);
						hiA = prevHighIdx;
						hiB = j;
					}
					prevHighIdx = j;
				}
				if (isSwing(low, j, n, false))
				{
					swingIndex[nSwing] = j;
					swingData[nSwing] = low[j];
					swingType[nSwing] = (prevLowIdx >= 0 && low[j] < low[prevLowIdx]) ? 4 : 2;
					nSwing++;
					if (prevLowIdx >= 0)
					{
						nTrend = addTrendLine(startIndex, startData, endIndex, endData, trendType, nTrend, 2,
								prevLowIdx, low[prevLowIdx], j, low[j], term2 == 1, size);
						loA = prevLowIdx;
						loB = j;
					}
					prevLowIdx = j;
				}
			}

			if (i == 0)
				continue;
			if (hiA >= 0)
			{
				double now = lineValue(hiA, high[hiA], hiB, high[hiB], i);
				double before = lineValue(hiA, high[hiA], hiB, high[hiB], i - 1);
				if (close[i - 1] <= before && close[i] > now)
					buyIndex[nBuy++] = i;
			}
			if (loA >= 0)
			{
				double now = lineValue(loA, low[loA], loB, low[loB], i);
				double before = lineValue(loA, low[loA], loB, low[loB], i - 1);
				if (close[i - 1] >= before && close[i] < now)
					sellIndex[nSell++] = i;
			}
		}

		swingCount[0] = nSwing;
		trendCount[0] = nTrend;
		buyCount[0] = nBuy;
		sellCount[0] = nSell;
	}

	private static boolean isSwing(double[] data, int j, int n, boolean bHigh)
	{
		if (j - n < 0 || j + n >= data.length)
			return false;
		for (int k = 1; k <= n; k++)
		{
			if (bHigh)
			{
				if (data[j - k] >= data[j] || data[j + k] > data[j])
					return false;
			}
			else
			{
				if (data[j - k] <= data[j] || data[j + k] < data[j])
					return false;
			}
		}
		return true;
	}

	private static double lineValue(int idx1, double val1, int idx2, double val2, int idx)
	{
		return val1 + (val2 - val1) * (idx - idx1) / (double)(idx2 - idx1);
	}

	private static int addTrendLine(double[] startIndex, double[] startData, double[] endIndex, double[] endData, double[] trendType, int count,
			int type, int idx1, double val1, int idx2, double val2, boolean bStep, int size)
	{
		startIndex[count] = idx1;
		startData[count] = val1;
		if (bStep)
		{
			endIndex[count] = idx2;
			endData[count] = val2;
		}
		else
		{
			endIndex[count] = size - 1;
			endData[count] = lineValue(idx1, val1, idx2, val2, size - 1);
		}
		trendType[count] = type;
		return count + 1;
	}

	//------------------------------------------------------------------
	// 비정형 차트 (TLB, Renko, Kagi, P&F)
	// 박스 배열 : 시작 index, 끝 index, 시가, 고가, 저가, 종가, 개수 (원 데이터 기준 index)
	//------------------------------------------------------------------

	private static void setBox(double[] bStart, double[] bEnd, double[] bOpen, double[] bHigh, double[] bLow, double[] bClose, double[] bCount,
			int idx, int startIdx, int endIdx, double open, double close, double count)
	{
		bStart[idx] = startIdx;
		bEnd[idx] = endIdx;
		bOpen[idx] = open;
		bClose[idx] = close;
		bHigh[idx] = Math.max(open, close);
		bLow[idx] = Math.min(open, close);
		bCount[idx] = count;
	}

	/**
	 * 삼선전환도 (Three Line Break), conversion = 전환 선 수
	 * 같은 방향으로 직전 선의 종가를 넘으면 선을 잇고, 최근 conversion 개 선의 최저(최고)를 반대로 넘으면 전환선을 그린다.
	 * buf1 = 마지막 봉 처리 전 상태, buf2 = 현재 상태 : [0] 선 개수, [1] 기준 가격(첫 종가)
	 * mode 0 : close 전체, mode 1 : close[0] = 마지막 봉(다시 계산), mode 2 : close[0] = 새로 추가된 봉
	 */
	public static void getTLB(double[] close, double[] bStart, double[] bEnd, double[] bOpen, double[] bHigh, double[] bLow, double[] bClose, double[] bCount,
			double[] buf1, double[] buf2, int[] count, int conversion, int size, int start, int mode)
	{
		if (size <= 0)
			return;

		int lines = Math.max(conversion, 1);
		int n;
		double basePrice;

		if (mode == 0)
		{
			n = 0;
			basePrice = close[0];
			buf1[0] = 0;
			buf1[1] = basePrice;
			for (int i = 1; i < size; i++)
			{
				if (i == size - 1)
				{
					buf1[0] = n;
					buf1[1] = basePrice;
				}
				n = tlbStep(close[i], i, n, basePrice, lines, bStart, bEnd, bOpen, bHigh, bLow, bClose, bCount);
			}
		}
		else
		{
			if (mode == 2)
			{
				buf1[0] = buf2[0];
				buf1[1] = buf2[1];
			}
			n = (int)buf1[0];
			basePrice = buf1[1];
			if (start == 0)
				basePrice = close[0];
			else
				n = tlbStep(close[0], start, n, basePrice, lines, bStart, bEnd, bOpen, bHigh, bLow, bClose, bCount);
		}

		buf2[0] = n;
		buf2[1] = basePrice;
		count[0] = n;
	}

	private static int tlbStep(double price, int idx, int n, double basePrice, int lines,
			double[] bStart, double[] bEnd, double[] bOpen, double[] bHigh, double[] bLow, double[] bClose, double[] bCount)
	{
		double open;
		if (n == 0)
		{
			if (price == basePrice)
				return n;
			open = basePrice;
		}
		else
		{
			int last = n - 1;
			boolean up = bClose[last] > bOpen[last];
			if (up ? price > bClose[last] : price < bClose[last])
			{
				open = bClose[last];
			}
			else
			{
				double limit = up ? bLow[last] : bHigh[last];
				for (int k = Math.max(0, n - lines); k < n; k++)
					limit = up ? Math.min(limit, bLow[k]) : Math.max(limit, bHigh[k]);
				if (up ? price >= limit : price <= limit)
					return n;
				open = bOpen[last];
			}
		}
		int startIdx = (n == 0) ? 0 : (int)bEnd[n - 1] + 1;
		setBox(bStart, bEnd, bOpen, bHigh, bLow, bClose, bCount, n, startIdx, idx, open, price, idx - startIdx + 1);
		return n + 1;
	}

	/**
	 * Renko : 벽돌 크기 change. 마지막 벽돌의 위(아래)보다 change 이상 오르면(내리면) 벽돌을 쌓는다.
	 * 박스 배열이 null 이면 벽돌 수만 센다.
	 * buf1 = 마지막 봉 처리 전, buf2 = 처리 후의 [0] 벽돌 위, [1] 벽돌 아래 (처음에는 첫 종가)
	 */
	public static void getRENKO(double[] close, double[] bStart, double[] bEnd, double[] bOpen, double[] bHigh, double[] bLow, double[] bClose, double[] bCount,
			double[] buf1, double[] buf2, double change, int[] count, int size, int start, int mode)
	{
		if (size <= 0)
			return;

		double top = close[0], bottom = close[0];
		int n = 0, lastEnd = -1;
		for (int i = 0; i < size; i++)
		{
			if (i == size - 1 && buf1 != null)
			{
				buf1[0] = top;
				buf1[1] = bottom;
			}
			boolean first = true;
			while (close[i] - top + EPSILON >= change)
			{
				if (bStart != null)
					setBox(bStart, bEnd, bOpen, bHigh, bLow, bClose, bCount, n, first ? lastEnd + 1 : i, i, top, top + change, 1);
				bottom = top;
				top = top + change;
				first = false;
				n++;
			}
			while (bottom - close[i] + EPSILON >= change)
			{
				if (bStart != null)
					setBox(bStart, bEnd, bOpen, bHigh, bLow, bClose, bCount, n, first ? lastEnd + 1 : i, i, bottom, bottom - change, 1);
				top = bottom;
				bottom = bottom - change;
				first = false;
				n++;
			}
			if (!first)
				lastEnd = i;
		}
		if (buf2 != null)
		{
			buf2[0] = top;
			buf2[1] = bottom;
		}
		count[0] = n;
	}

	/**
	 * Kagi : change 이상 되돌리면 선을 꺾는다. 선마다 시가(시작 가격), 종가(끝 가격)
	 * bullBear : 1 양선, -1 음선, 0 선 안에서 음양이 바뀜 (reverse = 바뀌는 가격 = 직전 선의 시작 가격)
	 * 첫 선은 첫 봉의 시가에서 시작한다.
	 */
	public static void getKAGI(double[] open, double[] close, double[] bStart, double[] bEnd, double[] bOpen, double[] bHigh, double[] bLow, double[] bClose, double[] bCount,
			double[] bReverse, double[] bBullBear, double[] buf1, double[] buf2, double change, int[] count, int size, int start, int mode)
	{
		if (size <= 0)
			return;

		int n = 0, dir = 0, segStart = 0;
		double segOpen = open[0], segClose = open[0];
		double[] state = new double[] { 0, 0 };	// [0] 음양(1/-1), [1] 직전 선 시작 가격
		for (int i = 0; i < size; i++)
		{
			double price = close[i];
			if (dir == 0)
			{
				segClose = price;
				dir = (price > segOpen) ? 1 : (price < segOpen ? -1 : 0);
			}
			else if (dir == 1 ? price > segClose : price < segClose)
			{
				segClose = price;
			}
			else if (Math.abs(segClose - price) + EPSILON >= change)
			{
				kagiLine(bStart, bEnd, bOpen, bHigh, bLow, bClose, bCount, bReverse, bBullBear, state, n, segStart, i - 1, segOpen, segClose);
				n++;
				segOpen = segClose;
				segClose = price;
				segStart = i;
				dir = -dir;
			}
		}
		kagiLine(bStart, bEnd, bOpen, bHigh, bLow, bClose, bCount, bReverse, bBullBear, state, n, segStart, size - 1, segOpen, segClose);
		n++;
		count[0] = n;
	}

	private static void kagiLine(double[] bStart, double[] bEnd, double[] bOpen, double[] bHigh, double[] bLow, double[] bClose, double[] bCount,
			double[] bReverse, double[] bBullBear, double[] state, int idx, int startIdx, int endIdx, double open, double close)
	{
		setBox(bStart, bEnd, bOpen, bHigh, bLow, bClose, bCount, idx, startIdx, endIdx, open, close, endIdx - startIdx + 1);
		boolean up = close >= open;
		if (idx == 0)
		{
			state[0] = up ? 1 : -1;
			bReverse[idx] = open;
			bBullBear[idx] = state[0];
		}
		else
		{
			double ref = state[1];
			bReverse[idx] = ref;
			if (up && state[0] == -1 && close > ref)
			{
				bBullBear[idx] = 0;
				state[0] = 1;
			}
			else if (!up && state[0] == 1 && close < ref)
			{
				bBullBear[idx] = 0;
				state[0] = -1;
			}
			else
			{
				bBullBear[idx] = state[0];
			}
		}
		state[1] = open;
	}

	/**
	 * Point & Figure : 박스 크기 change, conversion 박스 반전. 종가 기준.
	 * X 열(상승)은 시가 = 아래, 종가 = 위. O 열(하락)은 시가 = 위, 종가 = 아래. 개수 = 열의 박스 수
	 * buf2 : [0] 마지막 열 방향 (1.0 상승, -1.0 하락, 0 아직 없음), [2] 열의 위, [3] 열의 아래
	 */
	public static void getPNF(double[] open, double[] high, double[] low, double[] close,
			double[] bStart, double[] bEnd, double[] bOpen, double[] bHigh, double[] bLow, double[] bClose, double[] bCount,
			double[] buf1, double[] buf2, int[] count, int conversion, double change, int size, int start, int mode)
	{
		if (size <= 0)
			return;

		int reversal = Math.max(conversion, 1);
		double top = Math.floor(close[0] / change + EPSILON) * change;
		double bottom = top;
		int dir = 0, n = 0, colStart = 0;
		for (int i = 1; i < size; i++)
		{
			double price = close[i];
			if (dir == 0)
			{
				if (price - top + EPSILON >= change)
				{
					top += Math.floor((price - top + EPSILON) / change) * change;
					dir = 1;
				}
				else if (bottom - price + EPSILON >= change)
				{
					bottom -= Math.floor((bottom - price + EPSILON) / change) * change;
					dir = -1;
				}
			}
			else if (dir == 1)
			{
				if (price - top + EPSILON >= change)
				{
					top += Math.floor((price - top + EPSILON) / change) * change;
				}
				else if (top - price + EPSILON >= change * reversal)
				{
					pnfColumn(bStart, bEnd, bOpen, bHigh, bLow, bClose, bCount, n++, colStart, i - 1, dir, top, bottom, change);
					double colTop = top - change;
					bottom = top - Math.floor((top - price + EPSILON) / change) * change;
					top = colTop;
					dir = -1;
					colStart = i;
				}
			}
			else
			{
				if (bottom - price + EPSILON >= change)
				{
					bottom -= Math.floor((bottom - price + EPSILON) / change) * change;
				}
				else if (price - bottom + EPSILON >= change * reversal)
				{
					pnfColumn(bStart, bEnd, bOpen, bHigh, bLow, bClose, bCount, n++, colStart, i - 1, dir, top, bottom, change);
					double colBottom = bottom + change;
					top = bottom + Math.floor((price - bottom + EPSILON) / change) * change;
					bottom = colBottom;
					dir = 1;
					colStart = i;
				}
			}
		}
		if (dir != 0)
			pnfColumn(bStart, bEnd, bOpen, bHigh, bLow, bClose, bCount, n++, colStart, size - 1, dir, top, bottom, change);

		buf2[0] = dir;
		buf2[2] = top;
		buf2[3] = bottom;
		count[0] = n;
	}

	private static void pnfColumn(double[] bStart, double[] bEnd, double[] bOpen, double[] bHigh, double[] bLow, double[] bClose, double[] bCount,
			int idx, int startIdx, int endIdx, int dir, double top, double bottom, double change)
	{
		double boxes = Math.round((top - bottom) / change) + 1;
		if (dir == 1)
			setBox(bStart, bEnd, bOpen, bHigh, bLow, bClose, bCount, idx, startIdx, endIdx, bottom, top, boxes);
		else
			setBox(bStart, bEnd, bOpen, bHigh, bLow, bClose, bCount, idx, startIdx, endIdx, top, bottom, boxes);
	}
}
