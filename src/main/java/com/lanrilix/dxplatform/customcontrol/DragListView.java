package com.lanrilix.dxplatform.customcontrol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.lanrilix.util.UiHelper;

/**
 * 행을 끌어 순서를 바꾸는 리스트뷰.
 * 끄는 동안 행의 그림이 손가락을 따라 움직이고, 놓으면 DropListener.drop(원래 위치, 놓은 위치)를 부른다.
 * setCheckIconRect(true) : 행 오른쪽 끝의 이동 아이콘 영역(행 높이만큼의 정사각형)을 누르면 바로 끌기 시작
 * setCheckIconRect(false): 행을 길게 누르면 끌기 시작
 * setDragPos(true)       : 끄는 중 놓일 위치가 바뀔 때마다 DragListener.drag(이전 위치, 새 위치)를 부른다
 * setEditable(false)     : 끌기를 막는다 (보통 리스트뷰)
 */
public class DragListView extends ListView
{
	public interface DragListener
	{
		void drag(int from, int to);
	}

	public interface DropListener
	{
		void drop(int from, int to);
	}

	private DragListener	m_dragListener;
	private DropListener	m_dropListener;

	private boolean		m_bCheckIconRect	= true;
	private boolean		m_bEditable			= true;
	private boolean		m_bDragPos			= true;
	private int			m_nDragMarginLeft	= 0;

	private Bitmap		m_dragBitmap;			// 끌고 있는 행의 그림 (null이면 끌고 있지 않음)
	private Paint		m_dragPaint			= new Paint();
	private int			m_nSrcPos			= INVALID_POSITION;
	private int			m_nDragPos			= INVALID_POSITION;
	private View		m_hiddenItem;			// 숨겨 둔 원래 행의 뷰
	private int			m_nDragY;				// 끌고 있는 그림의 top
	private int			m_nGrabOffsetY;			// 누른 점과 행 top의 차이
	private int			m_nDownX;
	private int			m_nDownY;
	private int			m_nTouchSlop;
	private Runnable	m_longPress;

	public DragListView(Context context)
	{
		super(context);
		// Touch slop is the distance a finger may drift while a long press is pending before the
		// press is cancelled.
		m_nTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 0xc0 is 192 of 255, so the dragged row image is drawn about three quarters opaque over
		// the list.
		m_dragPaint.setAlpha(0xc0);
	}

	public void setCheckIconRect(boolean bCheck)	{ m_bCheckIconRect = bCheck; }
	public void setDragListener(DragListener l)		{ m_dragListener = l; }
	public void setDropListener(DropListener l)		{ m_dropListener = l; }
	public void setDragMarginLeft(int nMargin)		{ m_nDragMarginLeft = nMargin; }
	public void setDragPos(boolean bDragPos)		{ m_bDragPos = bDragPos; }

	public void setEditable(boolean bEditable)
	{
		m_bEditable = bEditable;
		if (!bEditable) {
			cancelLongPress();
			stopDrag();
		}
	}

	// 데이터가 바뀐 뒤 행들을 다시 그린다.
	public void updateListView()
	{
		updateItemVisibility();
		invalidateViews();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// The press is checked here, not in onTouchEvent, because a child row that consumes
		// ACTION_DOWN keeps the list's onTouchEvent from seeing it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			onDown(ev);
		} else {
			trackLongPress(ev);
		}

		// Once a drag has started, the list takes every later event, so the children get a cancel
		// and the moves arrive in onDragTouch.
		if (m_dragBitmap != null)
			return true;

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (m_dragBitmap != null) {
			onDragTouch(ev);
			return true;
		}

		// ACTION_DOWN was already handled in onInterceptTouchEvent, so only later events are
		// tracked here.
		if (ev.getAction() != MotionEvent.ACTION_DOWN)
			trackLongPress(ev);

		return super.onTouchEvent(ev);
	}

	private void onDown(MotionEvent ev)
	{
		// Any press left pending by an earlier gesture is dropped first, even when editing is off.
		cancelLongPress();
		if (!m_bEditable)
			return;

		m_nDownX = (int) ev.getX();
		m_nDownY = (int) ev.getY();
		final int nPos = pointToPosition(m_nDownX, m_nDownY);
		if (nPos == INVALID_POSITION)
			return;

		// In icon mode the method returns whether or not the icon was hit, so a long press never
		// starts a drag.
		if (m_bCheckIconRect) {
			View item = getChildAt(nPos - getFirstVisiblePosition());
			// 이동 아이콘: 행 오른쪽 끝, 행 높이만큼의 정사각형
			if (m_nDownX >= item.getRight() - item.getHeight())
				startDrag(nPos, m_nDownY);
			return;
		}

		// The pending press is kept in a field so trackLongPress and cancelLongPress can remove
		// it.
		m_longPress = new Runnable() {
			@Override
			public void run() {
				// This is cleared before the drag starts, so later moves are no longer treated as
				// a pending long press.
				m_longPress = null;
				startDrag(nPos, m_nDownY);
			}
		};
		postDelayed(m_longPress, ViewConfiguration.getLongPressTimeout());
	}

	// 길게 누르기 대기 중에 손가락이 움직이거나 떨어지면 취소
	private void trackLongPress(MotionEvent ev)
	{
		if (m_longPress == null)
			return;

		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Moving past the slop on either axis cancels the press.
				if (Math.abs((int) ev.getX() - m_nDownX) > m_nTouchSlop || Math.abs((int) ev.getY() - m_nDownY) > m_nTouchSlop)
					cancelLongPress();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				cancelLongPress();
				break;
		}
	}

	@Override
	public void cancelLongPress()
	{
		// The superclass also cancels the view's own long-click handling.
		super.cancelLongPress();
		if (m_longPress != null) {
			removeCallbacks(m_longPress);
			m_longPress = null;
		}
	}

	private void startDrag(int nPos, int y)
	{
		// The row may have scrolled off screen before the long press fires; then no drag starts.
		View item = getChildAt(nPos - getFirstVisiblePosition());
		if (item == null)
			return;

		// This bitmap is recycled in stopDrag, and a null bitmap means no drag is in progress.
		m_dragBitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
		item.draw(new Canvas(m_dragBitmap));

		// The grab offset keeps the finger on the same point of the image. For a press at y=130 on
		// a row whose top is 100, the offset is 30, so a finger at 250 draws the image top at 220.
		m_nGrabOffsetY = y - item.getTop();
		m_nDragY = item.getTop();
		m_nSrcPos = nPos;
		m_nDragPos = nPos;

		// This stops a scrolling parent from taking over the gesture during the drag.
		if (getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(true);

		updateItemVisibility();
		invalidate();
	}

	private void onDragTouch(MotionEvent ev)
	{
		int y = (int) ev.getY();

		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE: {
				m_nDragY = y - m_nGrabOffsetY;

				int nTarget = getTargetPosition(y);
				// INVALID_POSITION means the finger is over a divider, and the last target is
				// kept.
				if (nTarget != INVALID_POSITION && nTarget != m_nDragPos) {
					int nOld = m_nDragPos;
					m_nDragPos = nTarget;
					if (m_bDragPos && m_dragListener != null)
						m_dragListener.drag(nOld, nTarget);
				}

				// 위/아래 가장자리 근처에서는 목록을 스크롤한다
				int nHeight = getHeight();
				// Auto-scroll works in the top and bottom quarters. With a height of 800, y<200
				// scrolls up and y>600 scrolls down. It scrolls once per move event, so a finger
				// held still does not scroll.
				if (y < nHeight / 4)
					scrollListBy(-UiHelper.LIST_AUTO_SCROLL_DISTANCE);
				else if (y > nHeight * 3 / 4)
					scrollListBy(UiHelper.LIST_AUTO_SCROLL_DISTANCE);

				// After a scroll, the source row may sit on a different recycled child view.
				updateItemVisibility();
				invalidate();
			}
			break;

			case MotionEvent.ACTION_UP: {
				// These are read before stopDrag resets both positions.
				int nFrom = m_nSrcPos;
				int nTo = m_nDragPos;
				stopDrag();
				// drop is called even when from equals to.
				if (m_dropListener != null && nTo >= 0 && nTo < getCount())
					m_dropListener.drop(nFrom, nTo);
				// The list's own touch handling is cancelled so the gesture is not taken as a
				// click or fling.
				resetTouchState(ev);
			}
			break;

			case MotionEvent.ACTION_CANCEL: {
				// A cancelled drag never calls drop.
				stopDrag();
				resetTouchState(ev);
			}
			break;
		}
	}

	// 끌기로 가로챈 동안 멈춰 있던 리스트뷰 자신의 터치 상태를 정리한다
	private void resetTouchState(MotionEvent ev)
	{
		// A copy is made so the caller's event is not changed, and the copy is recycled after use.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	// y 좌표에 놓일 행 위치 (목록 위/아래 밖이면 보이는 첫/마지막 행)
	private int getTargetPosition(int y)
	{
		// The middle of the width is used so the finger's x position does not matter.
		int nPos = pointToPosition(getWidth() / 2, y);
		if (nPos != INVALID_POSITION)
			return nPos;

		if (getChildCount() == 0)
			return INVALID_POSITION;

		if (y < getChildAt(0).getTop())
			return getFirstVisiblePosition();

		if (y >= getChildAt(getChildCount() - 1).getBottom())
			return getLastVisiblePosition();

		return INVALID_POSITION;		// 구분선 위
	}

	private void stopDrag()
	{
		if (m_dragBitmap != null) {
			m_dragBitmap.recycle();
			m_dragBitmap = null;
		}
		m_nSrcPos = INVALID_POSITION;
		m_nDragPos = INVALID_POSITION;
		updateItemVisibility();
		invalidate();
	}

	// 끌고 있는 원래 행만 숨긴다 (숨겼던 뷰가 다른 행이 되면 되돌린다)
	private void updateItemVisibility()
	{
		View src = null;
		if (m_nSrcPos != INVALID_POSITION)
			src = getChildAt(m_nSrcPos - getFirstVisiblePosition());

		// Row views are recycled, so a view hidden earlier may now show a different row and must
		// be made visible again.
		if (src != m_hiddenItem) {
			if (m_hiddenItem != null)
				m_hiddenItem.setVisibility(View.VISIBLE);
			if (src != null)
				src.setVisibility(View.INVISIBLE);
			m_hiddenItem = src;
		}
	}

	@Override
	protected void layoutChildren()
	{
		super.layoutChildren();
		// A layout can rebind the child views while a drag is in progress.
		if (m_dragBitmap != null)
			updateItemVisibility();
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
		// The image is drawn after the children so it stays on top, at a fixed x of
		// m_nDragMarginLeft.
		if (m_dragBitmap != null)
			canvas.drawBitmap(m_dragBitmap, m_nDragMarginLeft, m_nDragY, m_dragPaint);
	}
}
