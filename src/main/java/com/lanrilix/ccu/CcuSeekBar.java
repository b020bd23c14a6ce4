/*
 * Wraps an Android SeekBar in an inflated layout with text labels at both ends and in the middle,
 * and maps a configured min, max, step and value onto the SeekBar's zero-based progress. Settings
 * are kept as strings until changeConfig parses them into integers. In float mode they are first
 * scaled by ten to the power m_nDot, so decimals become whole units. The constructor applies
 * defaults and builds the control once; after that, callers call setConfig and then DoInit,
 * because setConfig alone only stores the strings. User drags are snapped to the step, shifted
 * back by min, formatted and passed to the registered CcuSeekBarListener.
 */
package com.lanrilix.ccu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalmeno.trademaster.R;
import com.lanrilix.gdata.GlobalDeviceData;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.util.LogLanrilix;
import com.lanrilix.util.StringFormat;

public class CcuSeekBar extends RelativeLayout {

	public final String m_sLogTag = "fpinputdlg_log";

	/**
	 * Callbacks passed on from the inner SeekBar; onCcuProgressChanged also carries the snapped
	 * value already formatted as text.
	 */
	public interface CcuSeekBarListener {
		void onCcuProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser, String sCommaData);

		void onCcuStartTrackingTouch(android.widget.SeekBar seekBar);

		void onCcuStopTrackingTouch(android.widget.SeekBar seekBar);
	}

	/**
	 * Stays null until setListener is called; each callback checks for null, so events before then
	 * are dropped.
	 */
	private CcuSeekBarListener m_listener = null;

	public void setListener(CcuSeekBarListener listener) {
		m_listener = listener;
	}

	private RelativeLayout m_layoutMain = null;

	private SeekBar m_SeekBar = null;

	private TextView m_TextMin = null;
	private TextView m_TextMid = null;
	private TextView m_TextMax = null;

	/**
	 * Cleared by changeConfig around its own setProgress calls so those updates do not reach the
	 * listener.
	 */
	private boolean m_bSink = true; // 시크바 콜백함수 처리

	private String m_sMin; // 시크바 최소값 (String)
	private String m_sMax; // 시크바 최대값 (String)
	private String m_sStep; // 시크바 단위값 (String)
	private String m_sValue; // 값 (String)

	private int m_nMin; // 시크바 최소값 (Int)
	private int m_nMax; // 시크바 최대값 (Int)
	private int m_nStep; // 시크바 단위값 (Int)
	private int m_nValue; // 값 (Int)

	private int m_nMaxSeekBar; // 시크바의 처리 최대값 (Int) ( m_nMax - m_nMin 이 들어감)
	private int m_nStepSeekBar; // 시크바의 처리 단위값 (Int) ( m_nStep 이 들어감)
	private int m_nValueSeekBar; // 시크바의 처리 값 (Int) ( m_nValue - m_nMin 이 들어감)

	private String m_sText; // 시크바에서 양 쪽 끝에 표시할(보여지는) 서픽스 텍스트

	private boolean m_bFloat = false; // 시크바의 처리 타입 change (float / int)
	private int m_nDot; // 소수점 자릿수 ( m_bFloat 가 true 일 때 유효 )
	/**
	 * Stays at 100 from initDefault when setConfig passes bFloat false, but changeConfig only
	 * reads it in float mode.
	 */
	private double m_dMultiply = 1; // 곱하는 값 ( m_bFloat 가 true 일 때 소수점 자릿수까지 정수로 만들기 위함 )

	public CcuSeekBar(Context context) {
		super(context);
		initialize();
	}

	/**
	 * Initialize the view.
	 */
	public CcuSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	/**
	 * Defaults must be set before changeConfig parses them, and the change listener is attached
	 * only after that first changeConfig.
	 */
	private void initialize() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.ccu_seekbar, this, true);

		m_layoutMain = (RelativeLayout) findViewById(R.id.ccuseekbar_main);
		GlobalStaticData.getInstance().setGlobalFont(getContext(),
				m_layoutMain);

		m_SeekBar = (SeekBar) findViewById(R.id.ccuseekbar_seekbar);

		m_TextMin = (TextView) findViewById(R.id.ccuseekbar_mintext);
		m_TextMid = (TextView) findViewById(R.id.ccuseekbar_midtext);
		m_TextMax = (TextView) findViewById(R.id.ccuseekbar_maxtext);

		initDefault();

		changeConfig();

		SetControlListener();

	}

	/**
	 * Commas are added only in integer mode; in float mode the text is returned as given.
	 */
	public String getCommaData(String sData) {
		String sReturn = "";
		if (m_bFloat == false) {
			sReturn = StringFormat.addComma(sData); // 콤마 붙임
		} else {
			sReturn = sData;
		}

		return sReturn;
	}

	public void SetControlListener() {

		// 시크바 콜백함수
		m_SeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

						// Skips the changes changeConfig makes while it resets max and progress.
						if (m_bSink == false) {
							return;
						}

						// 눈금을 스냅되게 만들어주기위함
						int progress2;
						// Rounds progress to the nearest step, counted from min: with step 5,
						// progress 12 gives 12/5 = 2.4, rounded to 2, so 10; progress 13 gives
						// 2.6, so 15. A step of zero turns snapping off.
						if (m_nStepSeekBar > 0) {
							progress2 = Math.round((float)progress
									/ m_nStepSeekBar)
									* m_nStepSeekBar;
						} else {
							progress2 = progress;
						}

						// Adding min back gives the real value; in float mode this is still the
						// scaled integer, e.g. 1050 for 10.50 with two digits, and addCommaSign is
						// handed m_nDot along with it.
						String sData = String.format("%d", m_nMin + progress2);
						String sCommaData = "";
						if (m_bFloat == false) {
							sCommaData = StringFormat.addComma(sData);
						} else {
							sCommaData = StringFormat.addCommaSign(sData,
									m_nDot);
						}

						String sLog = String
								.format("progress=%d, progress2=%d, Data=%s, sCommaData=%s",
										progress, progress2, sData,
										sCommaData);

						// The listener receives the unsnapped progress together with the snapped
						// value text.
						if (m_listener != null) {
							m_listener.onCcuProgressChanged(seekBar, progress,
									fromUser, sCommaData);
						}

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						if (m_listener != null) {
							m_listener.onCcuStartTrackingTouch(seekBar);
						}
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						if (m_listener != null) {
							m_listener.onCcuStopTrackingTouch(seekBar);
						}
					}
				});

	}

	// 초기에 값을 설정해 주지 않았을 경우 기본값을 설정한다.
	public void initDefault() {

		// These defaults give an integer bar from 1 to 100 at value 10 with step 1; setConfig
		// recomputes m_dMultiply whenever float mode is turned on.
		m_sMin = "1";
		m_sMax = "100";
		m_sStep = "1";
		m_sValue = "10";
		m_sText = "";
		m_bFloat = false;
		m_nDot = 2;
		m_dMultiply = 100;

	}

	// 시크바 사용 전 초기 컨트롤 설정값을 설정한다.
	public void setConfig(String sMin, String sMax, String sStep,
			String sValue, String sText, boolean bFloat, int nDot) {

		// Only stores the settings; nothing on screen changes until DoInit or changeConfig runs.
		m_sMin = sMin;
		m_sMax = sMax;
		m_sStep = sStep;
		m_sValue = sValue;
		m_sText = sText;
		m_bFloat = bFloat;
		m_nDot = nDot;

		if (m_bFloat == true) {
			// For example, nDot 2 gives 100, so "0.05" later becomes 5 scaled units.
			m_dMultiply = Math.pow(10, m_nDot);
		}

	}

	// 설정값이 설정이 된 후 초기화를 한다.
	public void DoInit() {

		changeConfig();

	}

	// 컨트롤을 설정한다.
	public void changeConfig() {
		// 변수 초기화
		m_nMin = 0;
		m_nMax = 0;
		m_nStep = 0;
		m_nValue = 0;

		// Empty strings parse as 0. Text that is not a number makes parseInt or parseDouble throw
		// NumberFormatException, and in integer mode that includes any value with a decimal point.
		if (m_bFloat == false) {
			if (m_sMin.length() > 0) {
				m_nMin = Integer.parseInt(StringFormat.removeComma(m_sMin));
			}
			if (m_sMax.length() > 0) {
				m_nMax = Integer.parseInt(StringFormat.removeComma(m_sMax));
			}
			if (m_sStep.length() > 0) {
				m_nStep = Integer.parseInt(StringFormat.removeComma(m_sStep));
			}
			if (m_sValue.length() > 0) {
				m_nValue = Integer.parseInt(StringFormat.removeComma(m_sValue));
			}
		} else {
			double dMin = 0;
			double dMax = 0;
			double dStep = 0;
			double dValue = 0;
			if (m_sMin.length() > 0) {
				dMin = Double.parseDouble(StringFormat.removeComma(m_sMin));
			}
			if (m_sMax.length() > 0) {
				dMax = Double.parseDouble(StringFormat.removeComma(m_sMax));
			}
			if (m_sStep.length() > 0) {
				dStep = Double.parseDouble(StringFormat.removeComma(m_sStep));
			}
			if (m_sValue.length() > 0) {
				dValue = Double.parseDouble(StringFormat.removeComma(m_sValue));
			}

			// Scaling and then rounding turns decimals into whole units: with m_dMultiply 100,
			// "0.5" becomes 50 and "10.00" becomes 1000. Math.round absorbs floating error, such
			// as 0.29 * 100 giving 28.999....
			dMin = dMin * m_dMultiply;
			dMax = dMax * m_dMultiply;
			dStep = dStep * m_dMultiply;
			dValue = dValue * m_dMultiply;

			m_nMin = (int) Math.round(dMin);
			m_nMax = (int) Math.round(dMax);
			m_nStep = (int) Math.round(dStep);
			m_nValue = (int) Math.round(dValue);
		}

		m_nMaxSeekBar = m_nMax;
		m_nStepSeekBar = m_nStep;
		// The SeekBar snap uses the step's magnitude, while m_nStep keeps its sign for the middle
		// label.
		if (m_nStepSeekBar < 0) {
			m_nStepSeekBar = m_nStepSeekBar * -1;
		}
		m_nValueSeekBar = m_nValue;

		// All three branches work out to max - min and value - min; e.g. min -50, max 50, value 0
		// gives a bar max of 100 and progress 50.
		if (m_nMin < 0 && m_nMax < 0) {
			m_nMaxSeekBar = m_nMin * (-1) - m_nMax * (-1);
			m_nValueSeekBar = m_nMin * (-1) + m_nValue;
		} else if (m_nMin < 0 && m_nMax > 0) {
			m_nMaxSeekBar = m_nMax + m_nMin * (-1);
			m_nValueSeekBar = m_nMin * (-1) + m_nValue;
		} else {
			m_nMaxSeekBar = m_nMax - m_nMin;
			m_nValueSeekBar = m_nValue - m_nMin;
		}

		// Max is set before the final progress so the value is not clamped against the previous
		// max.
		m_bSink = false;
		m_SeekBar.setProgress(0);
		m_SeekBar.setMax(m_nMaxSeekBar);
		m_SeekBar.setProgress(m_nValueSeekBar);
		m_bSink = true;

		// The end labels show the configured strings exactly as passed in, plus the suffix; the
		// middle label below is recomputed and gets no suffix.
		String sMinText = m_sMin + m_sText;
		String sMaxText = m_sMax + m_sText;

		m_TextMin.setText(sMinText);
		m_TextMax.setText(sMaxText);

		// 중간 부분의 텍스트를 적당한 간격으로 뿌려주기 위함
		int nStepMid = m_nStep / 2;
		// The middle is aligned to a multiple of step: a remainder up to half a step is
		// subtracted, and a larger one is cut back only to half a step. With the defaults 1..100
		// step 1: gap 49, mid 50, remainder 0, so the label is 50. With 0..100 step 30: half-step
		// 15, mid 50, remainder 20 exceeds 15, so the label is 50 - 20 + 15 = 45. Step 0 leaves
		// mid unchanged.
		int nGap = (m_nMax - m_nMin) / 2;
		int nMid = m_nMin + nGap;
		int nRemain = (m_nStep != 0) ? nMid % m_nStep : 0;
		int nAdjMid = 0;

		if (nStepMid >= nRemain) {
			nAdjMid = nMid - nRemain;
		} else {
			nAdjMid = nMid - nRemain + nStepMid;
		}

		String sMidData = String.format("%d", nAdjMid);
		String sMidCommaData = "";
		if (m_bFloat == false) {
			sMidCommaData = StringFormat.addComma(sMidData);
		} else {
			sMidCommaData = StringFormat.addCommaSign(sMidData, m_nDot);
		}

		m_TextMid.setText(sMidCommaData);

		String sLog = String.format("m_sText = %s", m_sText);
		LogLanrilix.d(m_sLogTag, sLog);
		sLog = String.format("m_nMin = %d", m_nMin);
		LogLanrilix.d(m_sLogTag, sLog);
		sLog = String.format("m_nMax = %d", m_nMax);
		LogLanrilix.d(m_sLogTag, sLog);
		sLog = String.format("m_nStep = %d", m_nStep);
		LogLanrilix.d(m_sLogTag, sLog);
		sLog = String.format("m_nValue = %d", m_nValue);
		LogLanrilix.d(m_sLogTag, sLog);

		sLog = String.format("m_bFloat = %s", m_bFloat);
		LogLanrilix.d(m_sLogTag, sLog);
		sLog = String.format("m_nDot = %d", m_nDot);
		LogLanrilix.d(m_sLogTag, sLog);

		sLog = String.format("m_nMaxSeekBar = %d", m_nMaxSeekBar);
		LogLanrilix.d(m_sLogTag, sLog);
		sLog = String.format("m_nStepSeekBar = %d", m_nStepSeekBar);
		LogLanrilix.d(m_sLogTag, sLog);
		sLog = String.format("m_nValueSeekBar = %d", m_nValueSeekBar);
		LogLanrilix.d(m_sLogTag, sLog);

		sLog = String.format("nStepMid = %d", nStepMid);
		LogLanrilix.d(m_sLogTag, sLog);
		sLog = String.format("nGap = %d", nGap);
		LogLanrilix.d(m_sLogTag, sLog);
		sLog = String.format("nMid = %d", nMid);
		LogLanrilix.d(m_sLogTag, sLog);
		sLog = String.format("nRemain = %d", nRemain);
		LogLanrilix.d(m_sLogTag, sLog);
		sLog = String.format("nAdjMid = %d", nAdjMid);
		LogLanrilix.d(m_sLogTag, sLog);

	}

	/**
	 * Casts the device-scaled value from GlobalDeviceData to int.
	 */
	private int getScale(int value) {
		return (int) GlobalDeviceData.getInstance().getScaled(value);
	}

	public void clear() {
	}
}
