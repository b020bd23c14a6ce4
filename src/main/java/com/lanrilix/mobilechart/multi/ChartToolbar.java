/*
 * Shows a popup dialog holding one of two button menus, chosen by the mode passed to the
 * constructor. Mode 0 inflates the "more" menu (settings, multi chart, latest date, indicator),
 * and any other mode inflates the trend and drawing menu. Each menu button passes one fixed
 * EnumButton value to the ChartToolbarListener and leaves the dialog open. The close and back
 * buttons dismiss it. After construction, SetScrollHeight sizes the scroll area and
 * SetPositionByGlobalVisibleY moves the close button to a screen y position.
 */
package com.lanrilix.mobilechart.multi;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zalmeno.trademaster.R;
import com.lanrilix.gdata.GlobalDeviceData;
import com.lanrilix.observer.ObserverManager;

public class ChartToolbar extends Dialog {
	
	/**
	 * Every menu click calls this directly, so it must be non-null by the time a button is pressed
	 * or the click throws a NullPointerException.
	 */
	private ChartToolbarListener m_Listener;
	
	/**
	 * The only data handed to the listener on a click, naming which button was pressed.
	 */
	public enum EnumButton {
		AUTO_TREND,			//< 자동추세선
		AUTO_PATTERN,		//< 패턴 자동 그리기
		BTN_SETTING,		//< 설정
		BTN_MULTI,			//< 복수종목 차트
		BTN_TODAY, 			//< 최신 일자 바로가기
		BTN_MAX,			//< 최대값
		BTN_MIN,			//< 최소값
		BTN_STANDARDLINE,	//< 기준선
		BTN_NORMAL,			//< 일반추세선
		BTN_HORIZONTAL,		//< 수평추세(선) 
		BTN_VERTICAL,		//< 수직(추세선) 
		BTN_ANGLE,			//< 각도(추세선) 
		BTN_DIV2,			//< 2분할
		BTN_DIV3,			//< 3분할
		BTN_DIV4,			//< 4분할
		BTN_CANDLECOUNT,	//< 캔들 갯수 추세선 
		BTN_FIVO_RET,		//< 피보나치 되돌림 
		BTN_FIVO_FAN,		//< 피보나치 부채꼴 
		BTN_CIRCLE,			//< 원 
		BTN_RECT,			//< 사각형 
		BTN_ERASE_LAST,		//< 마지막 패턴 지우기 
        BTN_ERASE_ALL,      //< 모두 지우기
        BTN_MULTI_TEST,	    //< 멀티차트 테스트용
        BTN_INDICATOR;
	};
	
	/**
	 * Root row of whichever menu was inflated; both layouts expose it under the same id,
	 * chart_tool_more.
	 */
	protected LinearLayout m_layout;
	
	/**
	 * The click handlers read m_Listener when a click happens, not when they are set up, so a
	 * later SetListener call redirects every button.
	 */
	public ChartToolbar(Context context, int mode, ChartToolbarListener listener) {
		super(context, R.style.Dialog2);
		m_Listener = listener;
		Initialize(context, mode);
	}
	
	protected void Initialize(Context context, int mode) {

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Only 0 selects the "more" menu; every other value, negatives included, falls through to
		// the trend menu.
		switch(mode){
		case 0: // More Button 
			setContentView(R.layout.chart_tool_popupmenu);
			m_layout = (LinearLayout)findViewById(R.id.chart_tool_more);
			    
			findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

			findViewById(R.id.chart_tool_more_icon1).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					m_Listener.onButtonClicked(EnumButton.BTN_SETTING);
				}
			});

			findViewById(R.id.chart_tool_more_icon2).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					m_Listener.onButtonClicked(EnumButton.BTN_MULTI);
				}
			});

			findViewById(R.id.chart_tool_more_icon3).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					m_Listener.onButtonClicked(EnumButton.BTN_TODAY);	
				}
			});

			findViewById(R.id.chart_tool_more_icon4).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					m_Listener.onButtonClicked(EnumButton.BTN_INDICATOR);	
				}
			});
			
			break;
		// The trend layout must contain every id looked up below, because a missing view makes
		// findViewById return null and the setOnClickListener call throw.
		default: // Trend Button
			setContentView(R.layout.chart_tool_trend_popupmenu);
			m_layout = (LinearLayout)findViewById(R.id.chart_tool_more);
			    
			findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

			findViewById(R.id.auto_trend).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					m_Listener.onButtonClicked(EnumButton.AUTO_TREND);
				}
			});

			findViewById(R.id.auto_pattern).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					m_Listener.onButtonClicked(EnumButton.AUTO_PATTERN);	
				}
			});

			findViewById(R.id.base_line).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					m_Listener.onButtonClicked(EnumButton.BTN_STANDARDLINE);
				}
			});
			
			findViewById(R.id.trend_line).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					m_Listener.onButtonClicked(EnumButton.BTN_NORMAL);
				}
			});
			findViewById(R.id.trend_angle).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					m_Listener.onButtonClicked(EnumButton.BTN_ANGLE);
				}
			});
			findViewById(R.id.trend_horizontal).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					m_Listener.onButtonClicked(EnumButton.BTN_HORIZONTAL);
				}
			});
			findViewById(R.id.trend_vertical).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					m_Listener.onButtonClicked(EnumButton.BTN_VERTICAL);
				}
			});
			findViewById(R.id.trend_2div).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					m_Listener.onButtonClicked(EnumButton.BTN_DIV2);
				}
			});
			findViewById(R.id.trend_3div).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					m_Listener.onButtonClicked(EnumButton.BTN_DIV3);
				}
			});
			findViewById(R.id.trend_4div).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					m_Listener.onButtonClicked(EnumButton.BTN_DIV4);
				}
			});
			findViewById(R.id.trend_fivo_ret).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					m_Listener.onButtonClicked(EnumButton.BTN_FIVO_RET);
				}
			});
			findViewById(R.id.trend_fivo_fan).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					m_Listener.onButtonClicked(EnumButton.BTN_FIVO_FAN);
				}
			});
			findViewById(R.id.trend_circle).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					m_Listener.onButtonClicked(EnumButton.BTN_CIRCLE);
				}
			});
			findViewById(R.id.trend_square).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					m_Listener.onButtonClicked(EnumButton.BTN_RECT);
				}
			});
			findViewById(R.id.trend_candle_count).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					m_Listener.onButtonClicked(EnumButton.BTN_CANDLECOUNT);
				}
			});
			findViewById(R.id.erase_last).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					m_Listener.onButtonClicked(EnumButton.BTN_ERASE_LAST);
				}
			});
			findViewById(R.id.erase_all).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					m_Listener.onButtonClicked(EnumButton.BTN_ERASE_ALL);
				}
			});

			break;
		}

		// This runs for both layouts, so each must contain a view with id back.
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		
	}
	
	/**
	 * Replaces the receiver for all buttons at once, because each handler looks up the field at
	 * click time.
	 */
	protected void SetListener(ChartToolbarListener listener) {
		m_Listener = listener;
	}
	
	public interface ChartToolbarListener {
		public void onButtonClicked(EnumButton eBtn);
	}

	/**
	 * Replaces the scroll view's layout params with a fixed scaled width of 40 and the given
	 * height in pixels, which assumes the scroll view sits inside a LinearLayout.
	 */
	public void SetScrollHeight(int height){
		View view = findViewById(R.id.scrollView);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(GlobalDeviceData.getScaled2(40), height);
		view.setLayoutParams(params);
	}
	
	/**
	 * Turns a screen y coordinate into a top margin for the close button by subtracting the top
	 * inset. For example, ypos 300 with a 75 px status bar gives a margin of 225.
	 */
	public void SetPositionByGlobalVisibleY(int xpos, int ypos){
		
		Rect viewRect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(viewRect);

		// The visible frame's top is usually the status bar height. If it reads 0, the gap below
		// the visible frame is tried next, and then the system status_bar_height dimension as a
		// last resort.
		int gap = viewRect.top;
		if( gap == 0 ){
			WindowManager windowManager = (WindowManager)ObserverManager.getObserverRoot().getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			gap = display.getHeight() - viewRect.bottom;
		}	

		if ( gap == 0 ) {
			int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
			if ( resourceId > 0 ) {
				gap = getContext().getResources().getDimensionPixelSize(resourceId);
			}
		}
		
		View btn = findViewById(R.id.close);

		// The cast requires the close button's parent to be a LinearLayout in both menu layouts.
		LinearLayout.LayoutParams params =  (LinearLayout.LayoutParams)btn.getLayoutParams();
		params.topMargin = ypos - gap;
		btn.setLayoutParams(params);
	}

	  @Override
	  protected void onStart() {
	    // Setting windowAnimations to 0 before super.onStart shows the dialog without its open and
	    // close animation.
	    this.getWindow().getAttributes().windowAnimations = 0;    
	    super.onStart();
	  }
}
