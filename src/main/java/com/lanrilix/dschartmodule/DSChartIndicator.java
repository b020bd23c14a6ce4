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
	public static void getBANDWIDTH(char maKind, double[] in, double[] out, double[] work, double[] work2, int term1, int term2, int size, int start, int mode)
	{
		if (term1 <= 0 || size <= 0)
			return;

		if (mode == 1)
		{
			// in : 마지막 max(term1, term2)+1 개
			int last = Math.max(term1, term2);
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

	private static double bandWidth(double mid, double sd, int mult)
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
