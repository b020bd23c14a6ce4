/*
 * Shows one of two strings depending on the view's selected state, and while selected draws an
 * arrow drawable in its bottom-right corner. The constructor takes the unselected string from the
 * text given in the layout, and SetSelectedText supplies the other.
 */
package com.lanrilix.ccu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalmeno.trademaster.R;
import com.lanrilix.gdata.GlobalDeviceData;

public class CcuSelectTextView extends TextView {
	/**
	 * Scaled by screen density, so density 3 gives a 6 px margin and a 30 px arrow.
	 */
	int m_margin = (int) (GlobalDeviceData.getInstance().getRealDensity() * 2);
	int m_arrowPosX = 0;
	int m_arrowPosY = 0;
	int m_arrowSize = (int) (GlobalDeviceData.getInstance().getRealDensity() * 10);

	Drawable m_selectArrow = null;

	protected String m_selectedText = null;
	protected String m_unSelectedText = null;

	public CcuSelectTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_selectArrow = getResources().getDrawable(R.drawable.icon_essential_17);
		SetUnSelectedText(getText().toString());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isSelected()) {
			// The string is picked before super.onDraw so that the text drawn matches the current
			// state.
			setText(m_selectedText);
		} else {
			setText(m_unSelectedText);
		}
		super.onDraw(canvas);

		// DrawArrow
		if (isSelected()) {
			// Both sizes are recomputed here if they came out zero when the view was built.
			if (m_arrowSize == 0) {
				m_arrowSize = (int) (GlobalDeviceData.getInstance()
						.getRealDensity() * 10);
			}

			if (m_margin == 0) {
				m_margin = (int) (GlobalDeviceData.getInstance()
						.getRealDensity() * 2);
			}

			// Places the arrow square margin pixels in from the right and bottom edges, so width
			// 200, arrow 30 and margin 6 give left 164 and right 194.
			m_arrowPosX = getWidth() - m_arrowSize - m_margin;
			m_arrowPosY = getHeight() - m_arrowSize - m_margin;
			m_selectArrow.setBounds(m_arrowPosX, m_arrowPosY, getWidth()
					- m_margin, getHeight() - m_margin);
			m_selectArrow.draw(canvas);

		}
	}

	public void SetSelectedText(String str) {
		m_selectedText = str;
	}

	public void SetUnSelectedText(String str) {
		m_unSelectedText = str;
	}

}
