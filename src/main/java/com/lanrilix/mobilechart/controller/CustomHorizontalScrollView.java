/*
 * Turns raw touches on a horizontal scroll view into chart actions, which it reports to a
 * CustomeHorizontalScrollViewListener: scroll offsets, double-tap zoom-out, pinch zoom, long-press
 * crosshair, area-change touches and trend-line touches. onTouchEvent asks the listener on each
 * down whether a trend touch starts; if one does, events go to OnTrendTouch until the next up, and
 * otherwise OnNormalTouch runs the gesture-mode machine. A long press is a Timer that fires after
 * 300 ms off the UI thread and posts its callback back to the UI thread. The listener must be set
 * before drawing, scrolling or touching, because those paths call it directly.
 */
package com.lanrilix.mobilechart.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;

import java.util.Timer;
import java.util.TimerTask;

//차트의 Scroll 이벤트 및 TouchEvent 메소드를 가지고 있고 이벤트 정의
public class CustomHorizontalScrollView extends HorizontalScrollView {

	/**
	 * This flag is static, so all instances share it. It is true from a down or move until up,
	 * cancel or outside, and HelloTask checks it before reporting.
	 */
	public static boolean m_isPressed = false; // 터치 중인지 여부
	private Timer _timer = null;
	
	/**
	 * Starts at 0, which matches none of the named modes until the first down.
	 */
	private int GESTURE_MODE = 0; 
	private final int GESTURE_NOMAL = 1;
	private final int GESTURE_CROSS_LINE = 2; 
	private final int GESTURE_ZOOM = 3;
	private final int GESTURE_NOT = 4;

	private float _downPosX, _downPosY;
	private int _scrollX;

	public boolean m_isTrendMode = false;

	private CustomeHorizontalScrollViewListener _target;
	/**
	 * These hold the x of pointer 0 and pointer 1 at the previous pinch step. Each step compares
	 * against these values, then overwrites them.
	 */
	private float _moveTouchFirst1, _moveTouchLast1, _moveTouchFirst2, _moveTouchLast2;
	private long _lastTouchTime;
	private long _touchTime;
	private boolean _isCrossLineShow; // 크로스라인이 표시되고 있는지 여부
	private boolean _isAreaChanging; // true면 푸치환 영역이 변하는 동작제어
	private int LONG_PRESS_TIME = 300; // 롱프레스 시간
	/**
	 * The stored position is applied on the next onLayout.
	 */
	public void SetLastScrollPosX(int nLastPos)
	{
		_scrollX = nLastPos;
	}

	// Listener를 외부 클래스에서 생성할 수 있도록 
	public void onScrollListener( CustomeHorizontalScrollViewListener l) {
		_target = l;
	}
	
	// LongPress를 위한 Timer 쓰레드 객체 생성
	class HelloTask extends TimerTask {
		/**
		 * Runs on the Timer thread. It switches to crosshair mode there, which sets
		 * _isCrossLineShow, and only the listener call goes through the UI thread.
		 */
		public void run() {
			gestureModeChange(GESTURE_CROSS_LINE);
			// UI 객체 업데이트는 UI 쓰레드에서 수행
			ObserverManager.getObserverRoot().runOnUiThread(new Runnable() {
				public void run() {
					
					_scrollX = getScrollX();
					
					// 아직 눌려 있을 때만 롱프레스 처리
					if(m_isPressed)
					{
						_target.onLongPressCustomeHorizontal(0, _downPosX,
								_downPosY);
					}
				}
			});
		}
	}
	
	public CustomHorizontalScrollView(Context paramContext)
	{
		super(paramContext);
		setScrollbarFadingEnabled(true);
		_lastTouchTime = 0;
		_touchTime = 0;
	}

	public void destroy() {
		_target = null;
	}
	
	@SuppressLint("WrongCall")
	public void update(){
		LogLanrilix.d("chart", "update"  + this.getLeft());
		onLayout(true, this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
	}
	
	public void draw(Canvas canvas)
	{		
		super.draw(canvas);
		_target.updateEnd();
	}
	
	// 스크롤뷰 포지션 이동
	public void scrollChangePos(int wx, int wy) {
		scrollTo(wx, wy);
	}

	/**
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 *            레이아웃 후 마지막 스크롤 위치로 이동
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		scrollTo(_scrollX, 0);
	}

	/**
	 * 뷰의 화면 처리중 호출
	 */
	@Override
	public void computeScroll() {

		super.computeScroll();

		_target.onScrollChangeCustomeHorizontal(getScrollX(), getScrollY());
	}

	/**
	 * Returning 0 on both sides turns off the fading edges.
	 */
	@Override
	protected float getLeftFadingEdgeStrength() {
		
		return 0.0f;
	}

	@Override
	protected float getRightFadingEdgeStrength() {
		return 0.0f;
	}

	protected boolean OnNormalTouch(MotionEvent paramMotionEvent)
	{
		float x,y; //touch event 좌표
		int action = paramMotionEvent.getAction(); //어떤 Event가 발생하였는지 정의하기위한 변수
		int pointCnt = paramMotionEvent.getPointerCount(); //사용자 손가락 개수

	    x = paramMotionEvent.getX();
	    y = paramMotionEvent.getY();
	    
		switch (action) {
		// getAction keeps the pointer index in bits 8 and up, so adding 256 matches a pointer-down
		// from pointer index 1. It is ignored while an area change is running.
		case MotionEvent.ACTION_POINTER_DOWN+256: //두번째 손가락 누름
			if(_isAreaChanging) return false;
			timerCancel();
			if (pointCnt != 2)
				_target.onLongPressCustomeHorizontal(action, x, y);
			gestureModeChange(GESTURE_ZOOM);
			_moveTouchFirst2 = paramMotionEvent.getX(1);
			break;
		// This path consumes nothing and skips scrolling.
		case MotionEvent.ACTION_POINTER_UP+256: //두번째 손가락뗌
			gestureModeChange(GESTURE_NOT);
			return false;
		// A down within 300 ms of the last recorded down counts as a double tap and zooms out.
		// That down leaves _lastTouchTime unchanged, so for downs at 0, 200 and 400 ms, only the
		// one at 200 counts.
		case MotionEvent.ACTION_DOWN:
			_isAreaChanging = _target.ChartOnTouch(action, x, y);
			m_isPressed = true;
			gestureModeChange(GESTURE_NOMAL);
			_moveTouchFirst1 = paramMotionEvent.getX(0);
			timerCancel();
			_touchTime = System.currentTimeMillis();
			long Gap = _touchTime - _lastTouchTime;
			if(Gap < 300){
				LogLanrilix.d("chart", "DoublTap");
				_target.ChartZoomOut(0, true);
				return true;
			}
			_lastTouchTime = _touchTime;

			// No long-press timer is started during a two-pointer or area-change touch, but the
			// event still reaches the scroll view.
			if(pointCnt == 2 || _isAreaChanging) break;
			
			_downPosX = x;
			_downPosY = y;
			HelloTask timerTask = new HelloTask();
			_timer = new Timer();
			// 롱프레스 시간 적용
			_timer.schedule(timerTask, LONG_PRESS_TIME); 
			break;
			
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_OUTSIDE:
			_target.ChartOnTouch(action, x, y);
			_isAreaChanging = false;
			m_isPressed = false;
			// Ending a crosshair sends one last long-press callback with this action, then returns
			// to normal mode without scrolling.
			if (GESTURE_MODE == GESTURE_CROSS_LINE){
				timerCancel();
				if (pointCnt != 2)
					_target.onLongPressCustomeHorizontal(action, x, y);
				
				gestureModeChange(GESTURE_NOMAL);
				
				return false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// 영역 변경 중이면 터치 이동 전달
			if (_isAreaChanging && pointCnt< 2)
				_target.ChartOnTouch(action, x, y);
			m_isPressed = true;
			// Before the crosshair shows, moves within 10 px of the start x are dropped. For a
			// start at 100, x 105 is dropped, while x 111 cancels the timer and carries on.
			if (_isCrossLineShow == false) {
				if(_moveTouchFirst1 - 10 < x && _moveTouchFirst1 + 10 > x)
				{
					LogLanrilix.d("return됨.... _downPosX = " + _downPosX + ", " + paramMotionEvent.getX());
					return false;
				}
					
				timerCancel();
			} else if (GESTURE_MODE == GESTURE_CROSS_LINE) {{
				if (pointCnt != 2)
					_target.onLongPressCustomeHorizontal(action, x, y);
			}
				return false;
			}

			// Because && binds tighter than ||, this is true in zoom mode, or in not-mode when
			// exactly two pointers are down.
			if((GESTURE_MODE == GESTURE_ZOOM) || 
					(GESTURE_MODE == GESTURE_NOT) && (paramMotionEvent.getPointerCount() == 2)) {

				_moveTouchLast1 = paramMotionEvent.getX(0);
				_moveTouchLast2 = paramMotionEvent.getX(1);

				// Comparing the old and new spacing sends only the change from this step. For
				// example, a spacing of 200 that becomes 230 calls zoomIn(30).
				int gap1 = Math.abs((int) (_moveTouchFirst1 - _moveTouchFirst2));
				int gap2 = Math.abs((int) (_moveTouchLast1 - _moveTouchLast2));
			    
				_moveTouchFirst1 = _moveTouchLast1;
				_moveTouchFirst2 = _moveTouchLast2;	

				if( gap1 < gap2) { //zoomIn
					
					zoomIn(gap2-gap1);
					return false;
					
				}
				if( gap1 > gap2) { //zoomOut

					zoomOut(gap1-gap2);
					return false;
				}
			}			
			break;
		// This is a pointer-down whose index bits are 0; it records pointer 0's x as the pinch
		// start.
		case MotionEvent.ACTION_POINTER_DOWN:
			timerCancel();
			if (pointCnt != 2)
				_target.onLongPressCustomeHorizontal(action, x, y);
			gestureModeChange(GESTURE_ZOOM);
			_moveTouchFirst1 = paramMotionEvent.getX(0);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			gestureModeChange(GESTURE_NOT);
			return false;
		}
		
		// Not-mode swallows every event here; any other mode lets the scroll view scroll.
		if(GESTURE_MODE == GESTURE_NOT) return false;
		// 터치 이벤트 상향전달
		return super.onTouchEvent(paramMotionEvent);				
	}
	
	/**
	 * Clears _isCrossLineShow only when a timer existed.
	 */
	private void timerCancel(){
		if (_timer != null) {
			_timer.cancel();
			_timer = null;
			_isCrossLineShow = false;
		}
	}
	
	private void zoomIn(int gap){
		_target.ChartZoomIn(gap, false);
	}
	
	private void zoomOut(int gap){
		_target.ChartZoomOut(gap, false);
	}
		
	/**
	 * This only ever sets _isCrossLineShow; timerCancel is what clears it.
	 */
	private void gestureModeChange(int mode){
		GESTURE_MODE = mode;
		
		if(GESTURE_MODE == GESTURE_CROSS_LINE)
			_isCrossLineShow = true;
	}

	/**
	 * The trend decision is made once per down, and m_isTrendMode holds it until the up.
	 */
	public boolean onTouchEvent(MotionEvent paramMotionEvent)
	{
		int action = paramMotionEvent.getAction(); //어떤 Event가 발생하였는지 정의하기위한 변수
		if(action == MotionEvent.ACTION_DOWN)
		{
			if(_target.CheckTrendTouch(paramMotionEvent))
			{
				m_isTrendMode = true;
				return true;
			}
			else
				return OnNormalTouch(paramMotionEvent);
		}
		else
		{
			if(m_isTrendMode)
			{
				if(action == MotionEvent.ACTION_UP)
					m_isTrendMode = false;
				return _target.OnTrendTouch(paramMotionEvent);
			}
			else
				return OnNormalTouch(paramMotionEvent);
		}
	}
}
