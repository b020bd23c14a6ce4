/*
 * A FrameLayout that recognises horizontal flings and notifies registered GestureListeners.
 * onTouchEvent and onInterceptTouchEvent both feed one GestureDetector driven by CustomDetector.
 * When a fling's horizontal speed exceeds FLING_LIMIT, onFling calls DoFlickCallback with TO_RIGHT
 * for positive velocity and TO_LEFT for negative velocity. Listeners run in the order
 * AddFlickListener added them.
 */
package com.lanrilix.dxplatform.control;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;

public class GestureSupportLayout extends FrameLayout {

	/**
	 * A threshold on the detector's fling velocity, which is measured in pixels per second.
	 */
	final int FLING_LIMIT = 1000;	
	// flick시 일야기 좌, 우만 인식하기 위한 제스처 처리 리스너 및 디텍터.
	protected View.OnTouchListener m_gestureListener;
	protected GestureDetector m_gestureDetector;
	ArrayList<GestureListener> m_flickCallbackList = null;
	
	public GestureSupportLayout(Context context) {
		super(context);
		InitGesture();
	}
	
	// 제스처 인식 초기화 함수
	public void InitGesture() {
		
		m_gestureDetector = new GestureDetector(new CustomDetector());
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return m_gestureDetector.onTouchEvent(event);
	}	
	
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event){
    	
    	boolean bResult = false;
    	bResult = m_gestureDetector.onTouchEvent(event);
    	// onDown always returns true, so without the ACTION_DOWN check every touch would be
    	// intercepted. With it, only a later event the detector handles, which in practice is a
    	// fling, takes the touch from the children.
    	if( bResult == true && event.getAction() != MotionEvent.ACTION_DOWN){
    		// 가로 방향의 플링이 판정이 된 경우, 자식 뷰 touch 인식을 모두 종료 처리함.
    		return true;
    	}
        return super.onInterceptTouchEvent(event);
    }
    
    public void AddFlickListener(GestureListener l) {
    	// The list is created on the first registration, and DoFlickCallback returns early while
    	// it is still null.
    	if (m_flickCallbackList == null) {
    		m_flickCallbackList = new ArrayList<GestureListener>();
    	}
    	m_flickCallbackList.add(l);
    }

    public void DoFlickCallback(GestureListener.DIRECTION e) {
    	if (m_flickCallbackList == null) {
    		return;
    	}
    	for(int i=0; i<m_flickCallbackList.size(); i++) {
    		m_flickCallbackList.get(i).OnFlick(e);
    	}
    }
    
	// 좌우 플릭 판정용 제스처 리스너
	class CustomDetector implements GestureDetector.OnGestureListener{

		@Override
		public boolean onDown(MotionEvent e) {

			// Returning true from onDown keeps the detector tracking the gesture so that onFling
			// can fire.
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// For example, velocityX -1500 fires TO_LEFT, while 800 fires nothing and returns
			// false, so the event is not claimed.
			if(Math.abs(velocityX) > FLING_LIMIT){
				String strFlingInfo = "";
				if(velocityX != 0){
					
					if(velocityX > 0) {
						strFlingInfo = (int)velocityX + "->"+" /";
						DoFlickCallback(GestureListener.DIRECTION.TO_RIGHT);
					}
					else {
						strFlingInfo = (int)velocityX + "<-"+"/";
						DoFlickCallback(GestureListener.DIRECTION.TO_LEFT);
					}
				}
				
				// Vertical velocity only adds to the log text and never triggers a callback.
				if(velocityY != 0){
					if(velocityY < 0){
						strFlingInfo += (int)velocityY + "^ ";
					}else{
						strFlingInfo += (int)velocityY + "v ";
					}
				}
				
				
				LogLanrilix.d("플릭 이벤트: " + strFlingInfo);
				return true;
			}
			return false;		
		}
	}
}
