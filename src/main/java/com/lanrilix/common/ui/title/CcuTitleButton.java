/*
 * A Button subclass paints its own centered, ellipsized title and an optional menu icon just right
 * of the text, instead of using Button's text drawing. onLayout records the size and an inner rect
 * inset 4dp on each side, and onDraw paints only after that has happened. Touches are forwarded to
 * a CcuTitleButtonListener only when both a listener and an icon are set. The submenu icon fires
 * its callback on release, while any other icon fires it on press.
 */
package com.lanrilix.common.ui.title;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.zalmeno.trademaster.R;
import com.lanrilix.gdata.GlobalDeviceData;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.util.DrawHelper;

public class CcuTitleButton extends Button
{
	private int m_nWidth = 0;
	private int m_nHeight = 0;
	private Rect m_rcMain = new Rect();
	/**
	 * Title drawn by onDraw; Button's own text is not used for it.
	 */
	private String m_sText = "";

	private Bitmap m_bmpMenu = null;
	private int m_nMenuId = 0;

	private CcuTitleButtonListener m_Listener = null;
	public static interface CcuTitleButtonListener {
		public void onMenuFeedState(boolean bPress);
		public void onMenuBtn();
	};

	public void setListener(CcuTitleButtonListener listener){
		m_Listener = listener;
	}

	public CcuTitleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setText(String text)
	{
		m_sText = text;
		invalidate();		
	}

	public void setMenuIcon(int nId){
		m_nMenuId = nId;
		// Id 0 clears the bitmap, which also stops onTouchEvent from reaching the listener; any
		// other id is decoded on every call.
		if (m_nMenuId == 0)
			m_bmpMenu = null;
		else
			m_bmpMenu = BitmapFactory.decodeResource(getResources(), m_nMenuId);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int)event.getX();
		int y = (int)event.getY();

		// Touches reach the listener only when both a listener and a menu bitmap are set.
		if (m_Listener !=null && m_bmpMenu !=null)
		{
			// The submenu icon fires on release after clearing the pressed look; other icons fire
			// on press and leave the pressed look for the listener to clear, as CcuTitle does in
			// onDismiss.
			if (R.drawable.icon_submenu_18 == m_nMenuId)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN){
					m_Listener.onMenuFeedState(true);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP){
					m_Listener.onMenuFeedState(false);
					m_Listener.onMenuBtn();
				}
			}
			else
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN){
					m_Listener.onMenuFeedState(true);
					m_Listener.onMenuBtn();
				}
			}
		}

		// Always falls through to Button handling, so pressed state and click listeners still
		// work.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Example: density 3 and width 300 give a main rect from 12 to 288 across the full height.
		if (changed){
			m_nWidth = r - l;
			m_nHeight = b - t;
			m_rcMain.set((int)(GlobalDeviceData.getInstance().getRealDensity() * 4), 0, m_nWidth - (int)(GlobalDeviceData.getInstance().getRealDensity() * 4), m_nHeight);
		}
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until onLayout has recorded a size.
		if (m_nWidth > 0 && m_nHeight > 0)
		{
			int textColor = getResources().getColor(R.color.Color11);
			Paint paint = GlobalStaticData.getInstance().getPaintBack(getContext());
			paint.setColor(Color.TRANSPARENT);

			canvas.drawRect(m_rcMain, paint);

			int nSpacing = (int) (10 * GlobalDeviceData.getInstance().getRealDensity());
			int fromLeft = m_rcMain.left;
			Rect rcCenter = new Rect();
			rcCenter.set(fromLeft, m_rcMain.top, fromLeft + (int)(70 * GlobalDeviceData.getInstance().getRealDensity()), m_rcMain.top + (int)(20 * GlobalDeviceData.getInstance().getRealDensity()));
			rcCenter.set(fromLeft, m_rcMain.top, m_rcMain.right, m_rcMain.bottom);

			// leave room for the menu icon on the right when one is set
			if (m_bmpMenu == null){
				rcCenter.right -= (int)(2 * GlobalDeviceData.getInstance().getRealDensity());
			}
			else{
				// Example: density 2 trims 4px from the right without an icon and 24px (20 spacing
				// plus 4) with one.
				rcCenter.right -= (nSpacing + (int)(2 * GlobalDeviceData.getInstance().getRealDensity()));
			}

			// The title is ellipsized to fit rcCenter at size 18, then drawn centered; drawText
			// returns the width used to place the icon.
			String strTitle = DrawHelper.getEllipsizeText(getContext(), canvas, m_sText, 18, rcCenter);
			int nTextWidth = DrawHelper.drawText(getContext(), canvas, strTitle, Paint.Align.CENTER, 18, textColor, rcCenter, 0);
			// The icon starts 4dp right of the text's end; e.g. center 138, text width 100 and
			// density 2 give 138+50+8=196.
			int nMenuStarPoint = rcCenter.centerX() + (nTextWidth/2) + (int)(4 * GlobalDeviceData.getInstance().getRealDensity());
			if (m_bmpMenu !=null){
				Rect rcMenu;
				// The submenu icon is a 20dp square and other icons are 10dp, both vertically
				// centered on rcCenter.
				if (m_nMenuId == R.drawable.icon_submenu_18) {
					rcMenu = new Rect(nMenuStarPoint, rcCenter.centerY() - (int) (10 * GlobalDeviceData.getInstance().getRealDensity())
							, nMenuStarPoint + (int) (20 * GlobalDeviceData.getInstance().getRealDensity())
							, rcCenter.centerY() + (int) (10 * GlobalDeviceData.getInstance().getRealDensity()));
				}
				else{
					rcMenu = new Rect(nMenuStarPoint, rcCenter.centerY() - (int) (5 * GlobalDeviceData.getInstance().getRealDensity())
							, nMenuStarPoint + (int) (10 * GlobalDeviceData.getInstance().getRealDensity())
							, rcCenter.centerY() + (int) (5 * GlobalDeviceData.getInstance().getRealDensity()));
				}

				DrawHelper.drawBitmapW(canvas, m_bmpMenu, rcMenu);
			}
			
		}
	}	
}
