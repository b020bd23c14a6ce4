/*
 * Draws a tab label on its own canvas instead of using the Button text: setText(String) only
 * stores the string, and onDraw paints it through DrawHelper in a colour chosen by state. CcuTab
 * configures each instance through the setters, and onLayout caches the size onDraw needs, so
 * nothing is drawn before a layout with a nonzero size. onDraw checks three modes in order:
 * reorder mode with arrow bitmaps at both ends, selected with an accent colour, then the plain
 * unselected colour. Text is ellipsized to fit unless multi-line mode is on.
 */
package com.lanrilix.ccu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.Button;

import com.zalmeno.trademaster.R;
import com.lanrilix.gdata.GlobalDeviceData;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.util.DrawHelper;

public class CcuTabButton extends Button {
    private int m_nWidth = 0;
    private int m_nHeight = 0;

    /**
     * 0 means unset; onDraw then passes 16 as the font size.
     */
    private int miFontSize = 0;

    /**
     * Local bounds from 0,0 to width,height, refreshed in onLayout whenever the size changes.
     */
    private Rect m_rcMain = new Rect();
    /**
     * The arrow bitmaps are decoded on the first setTabOrderChangeMode call and reused afterwards.
     */
    private Bitmap m_bmpLeft = null;
    private Bitmap m_bmpRight = null;
    private Bitmap m_bmpSetup;

    private String m_sText = "";

    private boolean m_bSubTab = false;
    private boolean m_bSelected = false;
    private boolean m_bSetup = false;
    private boolean m_bColorTab = false;
    private int m_nColorType = 0;
    /**
     * When true, onDraw takes the reorder branch ahead of the selected state.
     */
    private boolean m_bTabOrderChangeMode = false;
    private boolean m_bMultiLine = false;
    /**
     * Passed to DrawHelper.drawTextMultiLine only when m_bMultiLine is set.
     */
    private int m_nMultiLine = 1;

    public CcuTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorTab(boolean bColorTab, int nColorType) {
        m_bColorTab = bColorTab;
        m_nColorType = nColorType;
    }

    public void setText(String sText) {
        m_sText = sText;
    }

    public String getText() { return m_sText; }

    public void setSubTab(boolean bSubTab) {
        m_bSubTab = bSubTab;
    }

    public void setFontSize(int nFontSize) {
        miFontSize = nFontSize;
    }

    public void setMutiLine(boolean bMultiLine, int nMultiLine) {
        m_bMultiLine = bMultiLine;
        m_nMultiLine = nMultiLine;
    }

    /**
     * Overrides View.setSelected without calling super, so only m_bSelected changes; invalidating
     * makes the colour change show at once.
     */
    public void setSelected(boolean bSelected) {
        m_bSelected = bSelected;
        invalidate();
    }

    public void setSetup() {
    }

    /**
     * The bitmaps load even when the mode is switched off, so both are ready for any later redraw.
     */
    public void setTabOrderChangeMode(boolean bChangeMode) {
        m_bTabOrderChangeMode = bChangeMode;
        if(null == m_bmpLeft) {
            m_bmpLeft = BitmapFactory.decodeResource(getResources(), R.drawable.icon_move1_left);
        }
        if(null == m_bmpRight) {
            m_bmpRight = BitmapFactory.decodeResource(getResources(), R.drawable.icon_move1_right);
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only a changed layout updates the cache; e.g. left 10, right 130, top 0, bottom 48 give
        // m_rcMain 0,0,120,48.
        if(changed) {
            m_nWidth = right - left;
            m_nHeight = bottom - top;
            m_rcMain.set(0, 0, m_nWidth, m_nHeight);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips drawing until a layout has given a nonzero size.
        if(m_nWidth <= 0 || m_nHeight <= 0) return;

        // The paint is shared, so setting it to fully transparent here also changes it for other
        // users of that object.
        Paint paintBack = GlobalStaticData.getInstance().getPaintBack(getContext());
        paintBack.setColor(0x00000000);
        canvas.drawRect(m_rcMain, paintBack);

        // The icon is 14 density-scaled pixels wide, e.g. 42 at density 3.0; with the setup flag
        // the text box starts that far plus 2 scaled pixels to the right.
        int nIconWidth = (int)(14*GlobalDeviceData.getInstance().getRealDensity());
        float fFontSize = (0 == miFontSize) ? 16 : (float)miFontSize;
        Rect rcText = new Rect(m_rcMain.left, m_rcMain.top, m_rcMain.right, m_rcMain.bottom);
        int nTextWidth;
        if(m_bSetup) {
            rcText.left += nIconWidth + (int)(2*GlobalDeviceData.getInstance().getRealDensity());
        }

        // Single-line text is ellipsized against rcText before the branches, so all three draw the
        // shortened string; multi-line text is passed whole.
        String sDrawText = m_sText;
        if(! m_bMultiLine)
            sDrawText = DrawHelper.getEllipsizeText(getContext(), canvas, m_sText, fFontSize, rcText);
        // Reorder mode always uses Color11, then puts a 10 by 10 density-scaled arrow at each end,
        // centred vertically on the text box.
        if(m_bTabOrderChangeMode) {
            int nColor = getResources().getColor(R.color.Color11);

            if(m_bMultiLine)
                nTextWidth = DrawHelper.drawTextMultiLine(getContext(), canvas, sDrawText, m_nMultiLine, Paint.Align.CENTER, fFontSize, nColor, rcText, 0);
            else
                nTextWidth = DrawHelper.drawCenterVerticalText(getContext(), canvas, sDrawText, Paint.Align.CENTER, fFontSize, nColor, rcText);

            // draw arrow left, right
            Rect rcLeft = new Rect(m_rcMain.left, rcText.centerY()-(int)(5*GlobalDeviceData.getInstance().getRealDensity()),
                    m_rcMain.left+(int)(10*GlobalDeviceData.getInstance().getRealDensity()), rcText.centerY()+(int)(5*GlobalDeviceData.getInstance().getRealDensity()));
            DrawHelper.drawBitmapW(canvas, m_bmpLeft, rcLeft);
            Rect rcRight = new Rect(m_rcMain.right-(int)(10*GlobalDeviceData.getInstance().getRealDensity()), rcText.centerY()-(int)(5*GlobalDeviceData.getInstance().getRealDensity()),
                    m_rcMain.right, rcText.centerY()+(int)(5*GlobalDeviceData.getInstance().getRealDensity()));
            DrawHelper.drawBitmapW(canvas, m_bmpRight, rcRight);
        } else if(m_bSelected) {
            int nColor;
            if(m_bColorTab) {
                switch(m_nColorType) {
                    case 0:
                        nColor = getResources().getColor(R.color.Color11);
                        break;
                    case 1:
                        nColor = getResources().getColor(R.color.Color12);
                        break;
                    case 2:
                        nColor = getResources().getColor(R.color.Color13);
                        break;
                    case 3:
                        nColor = getResources().getColor(R.color.Color14);
                        break;

                    default:
                        nColor = getResources().getColor(R.color.Color11);
                        break;
                }
            } else  {
                nColor = getResources().getColor(R.color.Color11);
            }

            if(m_bMultiLine)
                nTextWidth = DrawHelper.drawTextMultiLine(getContext(), canvas, sDrawText, m_nMultiLine, Paint.Align.CENTER, fFontSize, nColor, rcText, 0);
            else
                nTextWidth = DrawHelper.drawCenterVerticalText(getContext(), canvas, sDrawText, Paint.Align.CENTER, fFontSize, nColor, rcText);
        } else {
            // Unselected text uses Color04, except setup tabs, which keep Color11.
            int nColor;
            if(m_bSetup) {
                nColor = getResources().getColor(R.color.Color11);
            } else {
                nColor = getResources().getColor(R.color.Color04);
            }

            if(m_bMultiLine)
                nTextWidth = DrawHelper.drawTextMultiLine(getContext(), canvas, sDrawText, m_nMultiLine, Paint.Align.CENTER, fFontSize, nColor, rcText, 0);
            else
                nTextWidth = DrawHelper.drawCenterVerticalText(getContext(), canvas, sDrawText, Paint.Align.CENTER, fFontSize, nColor, rcText);
        }

        // Centres icon and text as one block using the text width the drawer returned: width 200,
        // text 100 and icon 42 give a left offset of 29. The icon spans 8 scaled pixels above the
        // centre line to 6 below it.
        if(m_bSetup) {
            int nLeft = (m_nWidth-nTextWidth - nIconWidth) / 2;
            Rect rcIcon = new Rect(m_rcMain.left+nLeft, m_rcMain.centerY()-(int)(8*GlobalDeviceData.getInstance().getRealDensity()), m_rcMain.left+nLeft+(int)(14*GlobalDeviceData.getInstance().getRealDensity()), m_rcMain.centerY()+(int)(6*GlobalDeviceData.getInstance().getRealDensity()));
            DrawHelper.drawBitmapW(canvas, m_bmpSetup, rcIcon);
        }
    }

}
