/*
 * Static drawing helpers for custom-drawn trading views. They turn server sign codes and price
 * comparisons into colors and arrow images, and draw text into rectangles as single-line,
 * multi-line, shadowed or auto-shrunk text. They also paint one candlestick bar, draw an intensity
 * gauge, and put labels on nine-patch buttons. Every text routine fetches its TextPaint from
 * GlobalStaticData, sets align, size and usually color on it, and scales the requested size by
 * GlobalDeviceData's real density, so callers pass density-independent sizes. Arrow bitmaps are
 * decoded on first request and kept in static fields. The button helpers draw the nine-patch first
 * and then delegate to drawPriceText or drawAutoText, so the label is painted over the background.
 */
package com.lanrilix.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.zalmeno.trademaster.R;
import com.lanrilix.gdata.GlobalDeviceData;
import com.lanrilix.gdata.GlobalStaticData;

public class DrawHelper
{
	/**
	 * Arrow drawable ids returned by the int-returning getDiffSignId methods. main_lup and
	 * main_lup_ name the same drawable (icon_arrow_up2), and so do main_ldown and main_ldown_
	 * (icon_arrow_down2), so codes "1"/"6" and "4"/"8" yield identical ids.
	 */
	private static final int main_uparrow = R.drawable.icon_arrow_up1;
	private static final int main_lup = R.drawable.icon_arrow_up2;
	private static final int main_zeroarraw = R.drawable.icon_arrow_zero_s;
	private static final int main_downarrow = R.drawable.icon_arrow_down1;
	private static final int main_ldown = R.drawable.icon_arrow_down2;
	private static final int main_uparrow_ = R.drawable.icon_arrow_up3;
	private static final int main_lup_ = R.drawable.icon_arrow_up2;
	private static final int main_downarrow_ = R.drawable.icon_arrow_down3;
	private static final int main_ldown_ = R.drawable.icon_arrow_down2;
	private static final int main_transparent = R.drawable.trans;

	/**
	 * Lazily filled bitmap cache for getDiffSignId(Resources, String): each field stays null until
	 * its code is first requested, then holds the decoded bitmap for later calls. m_bmplUp and
	 * m_bmplUp_ decode the same drawable into separate objects, and so do m_bmplDown and
	 * m_bmplDown_.
	 */
	private static Bitmap m_bmpUp;
	private static Bitmap m_bmplUp;
	private static Bitmap m_bmpArrow;
	private static Bitmap m_bmpDown;
	private static Bitmap m_bmplDown;
	private static Bitmap m_bmpUp_;
	private static Bitmap m_bmplUp_;
	private static Bitmap m_bmpDown_;
	private static Bitmap m_bmplDown_;

	/**
	 * Lower bound, in density-independent units, that the auto-size loops shrink text down to
	 * before giving up on fitting it.
	 */
	private static int MIN_TEXTSIZE = 6;
	/**
	 * Fraction of the font's ascent-to-descent height added below the vertical centre to place the
	 * baseline. With ascent -20 and descent 5 the offset is 25 * 0.4 = 10 px.
	 */
	private static float m_fFontGapRate = 0.4f;

	/** 서버로 부터 받은 값에 따라 텍스트 컬러를 반환한다 **/
	public static int getDiffColor(Context context, String sDiffSign)
	{
		// sDiffSign must be non-null because equals is called on it. Codes 1, 2, 6 and 7 give
		// Color12, codes 4, 5, 8 and 9 give Color13, and anything else, including "3" or "", falls
		// through to Color01.
		if(sDiffSign.equals("1") || sDiffSign.equals("2") || sDiffSign.equals("6") || sDiffSign.equals("7"))
			return context.getResources().getColor(R.color.Color12);
		else if(sDiffSign.equals("4") || sDiffSign.equals("5") || sDiffSign.equals("8") || sDiffSign.equals("9"))
			return context.getResources().getColor(R.color.Color13);
		
		return context.getResources().getColor(R.color.Color01);
	}

	/**
	 * Same code-to-color table as getDiffColor, but returns the resource id so the caller can
	 * resolve it later without a Context.
	 */
	public static int getDiffColorId(String sDiffSign)
	{
		if(sDiffSign.equals("1") || sDiffSign.equals("2") || sDiffSign.equals("6") || sDiffSign.equals("7"))
			return R.color.Color12;
		else if(sDiffSign.equals("4") || sDiffSign.equals("5") || sDiffSign.equals("8") || sDiffSign.equals("9"))
			return R.color.Color13;
		
		return R.color.Color01;
	}
	
	/** 두 수의 크기를 비교해서 색을 반환한다 **/
	public static int getDataColor(Context context, long lData, long lCompare)
	{
		// Plain three-way comparison. For example getDataColor(ctx, 1050, 1000) gives Color12, 950
		// against 1000 gives Color13, and equal values give Color01.
		if(lData > lCompare)
			return context.getResources().getColor(R.color.Color12);
		else if(lData < lCompare)
			return context.getResources().getColor(R.color.Color13);
		
		return context.getResources().getColor(R.color.Color01);
	}
	
	/** 서버로 부터 받은 값에 따라 화살표의 리소스아이디를 반환한다 **/
	public static int getDiffSignId(String sDiffSign)
	{
		// Maps each sign code to one of the static drawable ids. The primed constants
		// (main_uparrow_, main_downarrow_) differ only for codes "7" and "9", which use
		// icon_arrow_up3 and icon_arrow_down3.
		if(sDiffSign.equals("1"))
			return main_lup;
		else if(sDiffSign.equals("2"))
			return main_uparrow;
		else if(sDiffSign.equals("4"))
			return main_ldown;
		else if(sDiffSign.equals("5"))
			return main_downarrow;
		else if(sDiffSign.equals("6"))
			return main_lup_;
		else if(sDiffSign.equals("7"))
			return main_uparrow_;
		else if(sDiffSign.equals("8"))
			return main_ldown_;
		else if(sDiffSign.equals("9"))
			return main_downarrow_;
		
		// Unknown or empty codes return the transparent drawable, so a caller can always set an
		// image without a null check.
		return main_transparent;
	}

	/**
	 * Returns the same ids as getDiffSignId for every listed code, because main_lup/main_lup_ and
	 * main_ldown/main_ldown_ share drawables. The only behavioural difference is the fallback
	 * below.
	 */
	public static int getDiffSignId2(String sDiffSign)
	{
		if(sDiffSign.equals("1"))
			return main_lup;
		else if(sDiffSign.equals("2"))
			return main_uparrow;
		else if(sDiffSign.equals("4"))
			return main_ldown;
		else if(sDiffSign.equals("5"))
			return main_downarrow;
		else if(sDiffSign.equals("6"))
			return main_lup;
		else if(sDiffSign.equals("7"))
			return main_uparrow_;
		else if(sDiffSign.equals("8"))
			return main_ldown;
		else if(sDiffSign.equals("9"))
			return main_downarrow_;
		
		// Unlisted codes get the zero arrow here instead of the transparent image returned by
		// getDiffSignId.
		return main_zeroarraw;
	}

	/** 서버로 부터 받은 값에 따라 화살표의 이미지를 반환한다 **/
	public static Bitmap getDiffSignId(Resources res, String sDiffSign)
	{
		// res is only read when the matching cache field is still null; after the first decode the
		// same Bitmap instance is returned for that code on every later call.
		if(sDiffSign.equals("1"))
		{
			if(m_bmplUp == null)
				m_bmplUp = BitmapFactory.decodeResource(res, R.drawable.icon_arrow_up2);
			return m_bmplUp;
		}
		else if(sDiffSign.equals("2"))
		{
			if(m_bmpUp == null)
				m_bmpUp = BitmapFactory.decodeResource(res, R.drawable.icon_arrow_up1);
			return m_bmpUp;
		}
		else if(sDiffSign.equals("4"))
		{
			if(m_bmplDown == null)
				m_bmplDown = BitmapFactory.decodeResource(res, R.drawable.icon_arrow_down2);
			return m_bmplDown;
		}
		else if(sDiffSign.equals("5"))
		{
			if(m_bmpDown == null)
				m_bmpDown = BitmapFactory.decodeResource(res, R.drawable.icon_arrow_down1);
			return m_bmpDown;
		}
		else if(sDiffSign.equals("6"))
		{
			if(m_bmplUp_ == null)
				m_bmplUp_ = BitmapFactory.decodeResource(res, R.drawable.icon_arrow_up2);
			return m_bmplUp_;
		}
		else if(sDiffSign.equals("7"))
		{
			if(m_bmpUp_ == null)
				m_bmpUp_ = BitmapFactory.decodeResource(res, R.drawable.icon_arrow_up3);
			return m_bmpUp_;
		}
		else if(sDiffSign.equals("8"))
		{
			if(m_bmplDown_ == null)
				m_bmplDown_ = BitmapFactory.decodeResource(res, R.drawable.icon_arrow_down2);
			return m_bmplDown_;
		}
		else if(sDiffSign.equals("9"))
		{
			if(m_bmpDown_ == null)
				m_bmpDown_ = BitmapFactory.decodeResource(res, R.drawable.icon_arrow_down3);
			return m_bmpDown_;
		}
		
		// Any unmatched code, including "3", shares a single cached decode of the transparent
		// drawable.
		if(m_bmpArrow == null)
			m_bmpArrow = BitmapFactory.decodeResource(res, R.drawable.trans);
		return m_bmpArrow;
	}
	
	/** 인자값들에 맞추어 텍스트를 그린다. **/
	public static int drawText(Context context, Canvas canvas, String sText, Align align, float txtSize, Rect drawArea, int padding)
	{
		// Fixed-size variant; it also leaves the paint's color untouched, so text appears in
		// whatever color the fetched paint already carries.
		return drawAutoText(context, canvas, sText, align, txtSize, drawArea, padding, false);
	}
	
	/** 인자값들에 맞추어 텍스트를 그린다. **/
	public static int drawAutoText(Context context, Canvas canvas, String sText, Align align, float txtSize, Rect drawArea, int padding, boolean bAutoSize)
	{
		// No color is set in this overload, so the caller relies on the paint's existing color.
		TextPaint textPaint = GlobalStaticData.getInstance().getPaintText(context);
		textPaint.setTextAlign(align);
		
		// Auto-size shrinks txtSize one unit at a time until the measured text width fits the
		// available width or MIN_TEXTSIZE is reached. Example: txtSize 14, density 2, area 100 px
		// wide, LEFT align, padding 10. The text must fit in 90 px, so it is tried at 28 px, 26 px
		// and so on until it fits.
		if(bAutoSize) {
			textPaint.setTextSize((int)(txtSize * GlobalDeviceData.getInstance().getRealDensity()));
			int drawSize = drawArea.width();
			if(Align.LEFT == align || Align.RIGHT == align)
				drawSize = drawSize - padding;
	
			// The padding is subtracted once, for the single padded side of LEFT or RIGHT text.
			// CENTER text may use the full width.
			while(txtSize > MIN_TEXTSIZE && textPaint.measureText(sText) > drawSize) {
				txtSize = txtSize - 1;
	            if(txtSize <= MIN_TEXTSIZE) {
	                txtSize = MIN_TEXTSIZE;
	                break;
	            }
	            textPaint.setTextSize((int)(txtSize * GlobalDeviceData.getInstance().getRealDensity()));
	        }
			// Needed because the loop breaks at MIN_TEXTSIZE without applying that size to the
			// paint; this line makes the paint match the final txtSize before drawing and
			// measuring.
			textPaint.setTextSize((int)(txtSize * GlobalDeviceData.getInstance().getRealDensity()));
		}
		else
			textPaint.setTextSize((int)(txtSize * GlobalDeviceData.getInstance().getRealDensity()));
		
		FontMetrics fMet = textPaint.getFontMetrics();
		// The baseline is placed below the rectangle's vertical centre by 40% of the font height.
		// Example: top 0, height 40 (integer halved to 20), ascent -20, descent 5 gives a baseline
		// at 20 + 10 = 30.
		float txtTop = (fMet.descent - fMet.ascent)*m_fFontGapRate;
		float drawTop = drawArea.top + drawArea.height()/2 + txtTop;
		
		if(Align.LEFT == align) {
			canvas.drawText(sText, drawArea.left + padding, drawTop, textPaint);
		}
		else if(Align.RIGHT == align) {
			canvas.drawText(sText, drawArea.right - padding, drawTop, textPaint);
		}
		else if(Align.CENTER == align) {
			canvas.drawText(sText, drawArea.centerX(), drawTop, textPaint);
		}
		
		// Returns the drawn width in pixels, rounded up, measured at the final (possibly shrunk)
		// size so callers can lay out following items.
		return (int)(Math.ceil(textPaint.measureText(sText)));
	}
	
	/** 인자값들에 맞추어 텍스트를 그린다. **/
	public static int drawText(Context context, Canvas canvas, String sText, Align align, float txtSize, int txtColor, Rect drawArea, int padding)
	{
		// Colored counterpart of the fixed-size drawText; it forwards to the colored drawAutoText
		// with auto-size off.
		return drawAutoText(context, canvas, sText, align, txtSize, txtColor, drawArea, padding, false);
	}

	/** 인자값들에 맞추어 텍스트를 그린다. **/
	public static int drawAutoText(Context context, Canvas canvas, String sText, Align align, float txtSize, int txtColor, Rect drawArea, int padding, boolean bAutoSize)
	{
		TextPaint textPaint = GlobalStaticData.getInstance().getPaintText(context);
		textPaint.setTextAlign(align);
		// Sets the color before the size logic, so the shrink loop and drawing both use the
		// caller's color; otherwise identical to the color-less drawAutoText.
		textPaint.setColor(txtColor);
		
		if(bAutoSize) {
			textPaint.setTextSize((int)(txtSize * GlobalDeviceData.getInstance().getRealDensity()));
			int drawSize = drawArea.width();
			if(Align.LEFT == align || Align.RIGHT == align)
				drawSize = drawSize - padding;
	
			while(txtSize > MIN_TEXTSIZE && textPaint.measureText(sText) > drawSize) {
				txtSize = txtSize - 1;
	            if(txtSize <= MIN_TEXTSIZE) {
	                txtSize = MIN_TEXTSIZE;
	                break;
	            }
	            textPaint.setTextSize((int)(txtSize * GlobalDeviceData.getInstance().getRealDensity()));
	        }
			textPaint.setTextSize((int)(txtSize * GlobalDeviceData.getInstance().getRealDensity()));
		}
		else
			textPaint.setTextSize((int)(txtSize * GlobalDeviceData.getInstance().getRealDensity()));
		
		FontMetrics fMet = textPaint.getFontMetrics();
		float txtTop = (fMet.descent - fMet.ascent)*m_fFontGapRate;
		float drawTop = drawArea.top + drawArea.height()/2 + txtTop;
		
		if(Align.LEFT == align) {
			canvas.drawText(sText, drawArea.left + padding, drawTop, textPaint);
		}
		else if(Align.RIGHT == align) {
			canvas.drawText(sText, drawArea.right - padding, drawTop, textPaint);
		}
		else if(Align.CENTER == align) {
			canvas.drawText(sText, drawArea.centerX(), drawTop, textPaint);
		}
		
		return (int)(Math.ceil(textPaint.measureText(sText)));
	}

	/** 주식가격을 그려준다 **/
	public static int drawPriceText(Context context, Canvas canvas, String sText, Align align, float txtSize, int txtColor, Rect drawArea, int padding) 	{ return drawAutoText(context, canvas, sText, align, txtSize, txtColor, drawArea, padding, false); }

	/** 가운데 세로정렬로 맞추어서 그린다 **/
	public static int drawCenterVerticalText(Context context, Canvas canvas, String sText, Align align, float txtSize, int txtColor, Rect drawArea)
	{
		// Unlike drawText, this ignores padding and m_fFontGapRate and centres the glyph box
		// exactly on the rectangle's centre line.
		TextPaint textPaint = GlobalStaticData.getInstance().getPaintText(context);
		textPaint.setTextAlign(align);
		textPaint.setTextSize((int)(txtSize * GlobalDeviceData.getInstance().getRealDensity()));
		textPaint.setColor(txtColor);

		float fontTop = textPaint.ascent();
		float fontBottom = textPaint.descent();
		// The baseline is centerY + (height/2 - descent), which centres the ascent-to-descent box.
		// Example: ascent -20, descent 5, centerY 50 gives 50 + (12.5 - 5) = 57.5.
		float top = drawArea.centerY() + ((fontBottom - fontTop)/2 - fontBottom);
		
		if(Align.LEFT == align) {
			canvas.drawText(sText, drawArea.left, top, textPaint);
		}
		else if(Align.RIGHT == align) {
			canvas.drawText(sText, drawArea.right, top, textPaint);
		}
		else if(Align.CENTER == align) {
			canvas.drawText(sText, drawArea.centerX(), top, textPaint);
		}
		
		return (int)(Math.ceil(textPaint.measureText(sText)));
	}

	/** 주식가격을 그려준다(멀티라인) **/
	public static int drawPriceTextMultiLine(Context context, Canvas canvas, String sText, int nLineCnt, Align align, float txtSize, int txtColor, Rect drawArea, int padding)
	{
		// nLineCnt lines are taken from sText split on "\n". nLineCnt must not exceed the number
		// of pieces the split produces, since sTexts[i] is read for every i below nLineCnt.
		TextPaint textPaint = GlobalStaticData.getInstance().getPaintText(context);
		textPaint.setTextAlign(align);
		textPaint.setTextSize((int)(txtSize * GlobalDeviceData.getInstance().getRealDensity()));
		textPaint.setColor(txtColor);

		String []sTexts = sText.split("\n");
		FontMetrics fMet = textPaint.getFontMetrics();
		float txtTop = (fMet.descent - fMet.ascent)*m_fFontGapRate;
		// The start baseline sits txtTop above the centre and is then raised by half the lines
		// (integer division) times the pixel text size. Each loop pass adds one line step before
		// drawing.
		float drawTop = drawArea.top + drawArea.height()/2 - txtTop;
		// Example: top 0, height 60, txtSize 10 at density 2 (20 px), ascent -18, descent 5, so
		// txtTop = 9.2. With two lines the start is 30 - 9.2 - 20 = 0.8.
		drawTop += -(nLineCnt/2 * (int)(txtSize * GlobalDeviceData.getInstance().getRealDensity()));

		for(int i=0; i<nLineCnt; i++) {
			// Each line advances by the pixel size plus txtTop. Continuing the example, the
			// baselines are 0.8 + 29.2 = 30 and 59.2.
			drawTop += (int)(txtSize * GlobalDeviceData.getInstance().getRealDensity()) + txtTop;
			
			if(Align.LEFT == align) {
				canvas.drawText(sTexts[i], drawArea.left + padding, drawTop, textPaint);
			}
			else if(Align.RIGHT == align) {
				canvas.drawText(sTexts[i], drawArea.right - padding, drawTop, textPaint);
			}
			else if(Align.CENTER == align) {
				canvas.drawText(sTexts[i], drawArea.centerX(), drawTop, textPaint);
			}
		}
		
		// Measures the whole unsplit string, newline characters included, not the widest
		// individual line.
		return (int)(Math.ceil(textPaint.measureText(sText)));
	}
	
	/** 일반 텍스트를 그려준다.(멀티라인) **/
	public static int drawTextMultiLine(Context context, Canvas canvas, String sText, int nLineCnt, Align align, float txtSize, int txtColor, Rect drawArea, int padding)
	{
		TextPaint textPaint = GlobalStaticData.getInstance().getPaintText(context);
		textPaint.setTextAlign(align);
		textPaint.setTextSize((int)(txtSize * GlobalDeviceData.getInstance().getRealDensity()));
		textPaint.setColor(txtColor);

		String []sTexts = sText.split("\n");
		FontMetrics fMet = textPaint.getFontMetrics();
		// The gap here is half of m_fFontGapRate times the font height, so lines are packed
		// tighter than in drawPriceTextMultiLine.
		float txtTop = (fMet.descent - fMet.ascent)*m_fFontGapRate/2;
		int cellHeight = drawArea.height();
		
		float drawTop = 0;
		// A single line is centred like drawText. For more lines, the start is the area height
		// divided by the line count minus the gap minus half the lines' pixel height. nLineCnt
		// must be at least 1, because any other value reaches the division by nLineCnt.
		if(nLineCnt == 1)	drawTop = drawArea.top + cellHeight/2 + txtTop;
		else				drawTop = drawArea.top + cellHeight/nLineCnt - txtTop - nLineCnt/2 * (int)(txtSize * GlobalDeviceData.getInstance().getRealDensity());
		
		for(int i=0; i<nLineCnt; i++) {
			if(nLineCnt != 1) {
				// In multi-line mode each line steps down one pixel text size before drawing and
				// by txtTop after it. Example: height 60, two lines, 20 px text, txtTop 4.6: start
				// 5.4, baselines 25.4 and 50.
				drawTop += (int)(txtSize * GlobalDeviceData.getInstance().getRealDensity());
			}
			
			if(Align.LEFT == align) {
				canvas.drawText(sTexts[i], drawArea.left + padding, drawTop, textPaint);
			}
			else if(Align.RIGHT == align) {
				canvas.drawText(sTexts[i], drawArea.right - padding, drawTop, textPaint);
			}
			else if(Align.CENTER == align) {
				canvas.drawText(sTexts[i], drawArea.centerX(), drawTop, textPaint);
			}
			if(nLineCnt != 1) {
				drawTop += txtTop;
			}
		}
		
		return (int)(Math.ceil(textPaint.measureText(sText)));
	}

	/** 영역 너비에 맞게 텍스트의 뒷부분을 생략한다 **/
	public static String getEllipsizeText(Context context, Canvas canvas, String sText, float txtSize, Rect drawArea)
	{
		// Only the text size is set; the canvas argument is not read. The cut-off width is the
		// full drawArea width with no padding.
		TextPaint textPaint = GlobalStaticData.getInstance().getPaintText(context);
		textPaint.setTextSize((int)(txtSize * GlobalDeviceData.getInstance().getRealDensity()));
		
		// TextUtils.ellipsize with TruncateAt.END keeps the leading part and ends it with an
		// ellipsis when the text is wider than the area; shorter text comes back unchanged.
		String sReslut = TextUtils.ellipsize(sText, textPaint, drawArea.width(), TextUtils.TruncateAt.END).toString();
		return sReslut;
	}

    /**
     * 주식가격을 그려준다
     * @param context
     * @param canvas
     * @param sText drawing text
     * @param align right, center, left
     * @param txtSize text size (float)
     * @param txtColor text color
     * @param drawArea	draw rectangle area
     * @param padding	horizontal padding
     * @param shadowColor	shadow color
     * @param shadowRadius	blur size
     * @param shadowDx	position of shadow (x)
     * @param shadowDy	position of shadow (y)
     * @param alpha	alpha of shadow(0 ~ 255)
     * @return	drawn text width size
     */
	public static int drawShadowText(Context context, Canvas canvas, String sText, Align align, float txtSize, int txtColor, Rect drawArea, int padding, int shadowColor, float shadowRadius, int shadowDx, int shadowDy, int alpha)
	{
		//text
		TextPaint textPaint = GlobalStaticData.getInstance().getPaintText(context);
		textPaint.setTextAlign(align);
		textPaint.setTextSize((int)(txtSize * GlobalDeviceData.getInstance().getRealDensity()));
		textPaint.setColor(txtColor);

		//shadow
		TextPaint paintShadow = GlobalStaticData.getInstance().getPaintShadowText(context);
		// The shadow paint gets the same align and size as the text paint so both strokes land on
		// identical glyph positions. The shadow layer and alpha are set on it at every call.
		paintShadow.setTextAlign(align);
		paintShadow.setTextSize((int)(txtSize * GlobalDeviceData.getInstance().getRealDensity()));
		paintShadow.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
		paintShadow.setAlpha(alpha);

		// Vertical placement uses the same centre-plus-40% rule as drawText.
		FontMetrics fMet = textPaint.getFontMetrics();
		float txtTop = (fMet.descent - fMet.ascent)*m_fFontGapRate;
		float drawTop = drawArea.top + drawArea.height()/2 + txtTop;
			// The shadow copy is drawn first and the main text on top, so the offset shadow shows
			// only around the glyphs.
			if(Align.LEFT == align) {
				canvas.drawText(sText, drawArea.left + padding, drawTop, paintShadow);
				canvas.drawText(sText, drawArea.left + padding, drawTop, textPaint);
			}
			else if(Align.RIGHT == align) {
				canvas.drawText(sText, drawArea.right - padding, drawTop, paintShadow);
				canvas.drawText(sText, drawArea.right - padding, drawTop, textPaint);
			}
			else if(Align.CENTER == align) {
				canvas.drawText(sText, drawArea.centerX(), drawTop, paintShadow);
				canvas.drawText(sText, drawArea.centerX(), drawTop, textPaint);
			}
		
		return (int)(Math.ceil(textPaint.measureText(sText)));
	}
	
	/**
     * 그림자가 있는 텍스트를 그려준다.(멀티라인)
     * @param context
     * @param canvas
     * @param sText drawing text
     * @param nLineCnt line count
     * @param align right, center, left
     * @param txtSize
     * @param txtColor
     * @param drawArea	draw rectangle area
     * @param padding	horizontal padding
     * @param shadowColor	shadow color
     * @param shadowRadius	blur size
     * @param shadowDx	position of shadow (x)
     * @param shadowDy	position of shadow (y)
     * @param alpha	alpha of shadow(0 ~ 255)     
     * @return	drawn text width size
     */
	public static int drawShadowMultiLine(Context context, Canvas canvas, String sText, int nLineCnt, Align align, float txtSize, int txtColor, Rect drawArea, int padding, int shadowColor, float shadowRadius, int shadowDx, int shadowDy, int alpha)
	{
		//text
		TextPaint textPaint = GlobalStaticData.getInstance().getPaintText(context);
		textPaint.setTextAlign(align);
		textPaint.setTextSize((int)(txtSize * GlobalDeviceData.getInstance().getRealDensity()));
		textPaint.setColor(txtColor);

		//shadow
		TextPaint paintShadow = GlobalStaticData.getInstance().getPaintShadowText(context);
		// The shadow paint is configured exactly as in drawShadowText.
		paintShadow.setTextAlign(align);
		paintShadow.setTextSize((int)(txtSize * GlobalDeviceData.getInstance().getRealDensity()));
		paintShadow.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
		paintShadow.setAlpha(alpha);

		// nLineCnt must be at least 1 and no greater than the number of "\n"-separated pieces, for
		// the same reasons as drawTextMultiLine.
		String []sTexts = sText.split("\n");
		FontMetrics fMet = textPaint.getFontMetrics();
		float txtTop = (fMet.descent - fMet.ascent)*m_fFontGapRate;
		int cellHeight = drawArea.height();
		
		float drawTop = 0;
		// Uses the full m_fFontGapRate gap rather than the halved one in drawTextMultiLine, so
		// lines here sit further apart for the same text size.
		if(nLineCnt == 1)	drawTop = drawArea.top + cellHeight/2 + txtTop;
		else				drawTop = drawArea.top + cellHeight/nLineCnt - txtTop - nLineCnt/2 * (int)(txtSize * GlobalDeviceData.getInstance().getRealDensity());
		
		for(int i=0; i<nLineCnt; i++) {
			if(nLineCnt != 1) {
				drawTop += (int)(txtSize * GlobalDeviceData.getInstance().getRealDensity());
			}
			
			// Each line is drawn twice, shadow first then text, at the same baseline.
			if(Align.LEFT == align) {
				canvas.drawText(sTexts[i], drawArea.left + padding, drawTop, paintShadow);
				canvas.drawText(sTexts[i], drawArea.left + padding, drawTop, textPaint);
			}
			else if(Align.RIGHT == align) {
				canvas.drawText(sTexts[i], drawArea.right - padding, drawTop, paintShadow);
				canvas.drawText(sTexts[i], drawArea.right - padding, drawTop, textPaint);
			}
			else if(Align.CENTER == align) {
				canvas.drawText(sTexts[i], drawArea.centerX(), drawTop, paintShadow);
				canvas.drawText(sTexts[i], drawArea.centerX(), drawTop, textPaint);
			}
			if(nLineCnt != 1) {
				drawTop += txtTop;
			}
		}
		
		return (int)(Math.ceil(textPaint.measureText(sText)));
	}
	
	/**
	 * 이미지를 가운데 정렬로 그려준다.
	 * @param canvas 캔버스 오브젝트
	 * @param bitmap 그려지는 이미지
	 * @param drawArea 그려질 영역
	 */
	public static void drawBitmap(Canvas canvas, Bitmap bitmap, Rect drawArea)
	{
		// The bitmap is drawn at its own pixel size, centred on the area; integer halving can
		// shift an odd-sized image by one pixel. Nothing is clipped to drawArea.
		int imgWidth = bitmap.getWidth();
		int imgHeight = bitmap.getHeight();
		canvas.drawBitmap(bitmap, drawArea.centerX() - imgWidth/2, drawArea.centerY() - imgHeight/2, null);
	}

	/**
	 * 이미지 전체를 drawArea 크기에 맞추어 그려준다.
	 * @param canvas 캔버스 오브젝트
	 * @param bitmap 그려지는 이미지
	 * @param drawArea 그려질 영역
	 */
	public static void drawBitmapW(Canvas canvas, Bitmap bitmap, Rect drawArea)
	{
		int imgWidth = bitmap.getWidth();
		int imgHeight = bitmap.getHeight();
		// The source rectangle is the whole bitmap, so the image is stretched to fill drawArea
		// regardless of aspect ratio.
		canvas.drawBitmap(bitmap, new Rect(0, 0, imgWidth, imgHeight), drawArea, null);
	}
	
	public static int getStockNameColor(Context context, String sStockCode){
		// The stock code does not influence the result; every call returns Color01.
		int nColor = context.getResources().getColor(R.color.Color01);
		return nColor;
	}
	
	/** 봉차트 한 개를 그리기 위한 가격 정보 **/
	public static class BONG_CHART_ITEM 
	{
		/**
		 * lMaxPrice and lMinPrice define the vertical price range of the cell when both are
		 * non-zero; lLstPrice is the reference price used when they are zero.
		 */
		public long lMaxPrice = 0;
		public long lMinPrice = 0;
		public long lLstPrice = 0;
		
		/**
		 * Open, high, low and close of the bar. drawBongChart skips drawing when open, high or low
		 * is zero.
		 */
		public long lOPrice = 0;
		public long lHPrice = 0;
		public long lLPrice = 0;
		public long lCPrice = 0;
		
		/**
		 * Sign code consulted only when open equals close, to pick the bar color.
		 */
		public String sDiffSign = "";
		
		/**
		 * Resets every field to the same defaults the field initialisers use, so one item can be
		 * reused across cells.
		 */
		public void clear() 
		{
			lMaxPrice = 0;
			lMinPrice = 0;	
			lLstPrice = 0;	
			lOPrice = 0;
			lHPrice = 0;
			lLPrice = 0;
			lCPrice = 0;
			sDiffSign = "";
		}
	}

	/** 봉차트 그려주기(vector) **/
	public static void drawBongChart(Context context, Canvas canvas, Rect rect, BONG_CHART_ITEM item, boolean bLanrilix)
	{
		// A zero open, high or low means no trade data, so nothing is drawn.
		if(0 == item.lOPrice || 0 == item.lHPrice || 0 == item.lLPrice)
			return;
		
		long lMaxPrice = 0;
		long lMinPrice = 0;
		
		// With bLanrilix the range comes from the item's max/min, or from a band around lLstPrice.
		// Without it, the bar's own high and low fill the whole cell height.
		if(bLanrilix) {
			// If either bound is missing, a symmetric band of at least 15% around lLstPrice is
			// used.
			if(0 == item.lMaxPrice || 0 == item.lMinPrice) {
				float fRate = 0.15f;
				
				// fRate ends up as the largest of 0.15, |high - last| / last and |low - last| /
				// last. Example: last 10000, high 10500, low 9000 gives rates 0.05 and 0.10, so
				// fRate stays 0.15 and the range is 8500 to 11500.
				if(item.lLstPrice > 0) {
					//high 구하기
					float fRateH = (float)Math.abs(item.lHPrice - item.lLstPrice)/item.lLstPrice;
					if(fRateH > 0.15f)
						fRate = fRateH;

					//low 구하기
					float fRateL = (float)Math.abs(item.lLPrice - item.lLstPrice)/item.lLstPrice;
					if(fRateL > fRate)
						fRate = fRateL;
				}

				//전일종가 기준으로 상하 범위를 잡는다
				lMaxPrice = item.lLstPrice + (long)(item.lLstPrice*fRate);
				lMinPrice = item.lLstPrice - (long)(item.lLstPrice*fRate);
			}			
			else {
				lMaxPrice = item.lMaxPrice;
				lMinPrice = item.lMinPrice;
			}
		}
		else {
			// In this mode the high touches the top of the cell and the low touches the bottom.
			lMaxPrice = item.lHPrice;
			lMinPrice = item.lLPrice;
		}

		// A zero range, for example high equal to low when bLanrilix is false, is widened by
		// moving the floor to lLstPrice. High = low = 5000 with last 4800 gives min 4800 and a
		// range of 200.
		float fPriceSub = lMaxPrice - lMinPrice;
		if(0 == fPriceSub) {
			lMinPrice = item.lLstPrice;
			fPriceSub = (float)(lMaxPrice - lMinPrice);
		}
		
		// Bar color: close above open gives Color12 and close below open gives Color13. A flat bar
		// uses Color12 for codes 1, 2, 3, 6 and 7; for other codes it compares close with
		// lLstPrice.
		Paint paint = GlobalStaticData.getInstance().getPaintRect(context);	
		if(item.lCPrice > item.lOPrice) {
			//시가보다 종가가 큰경우(양운)
			paint.setColor(context.getResources().getColor(R.color.Color12));
		}
		else if(item.lCPrice == item.lOPrice) {
			//시가가 종가가 같은경우
			if(item.sDiffSign.equals("1") || item.sDiffSign.equals("2") || item.sDiffSign.equals("3") || item.sDiffSign.equals("6") || item.sDiffSign.equals("7")) {
				//현재가격이 상승중이면 빨간색
				paint.setColor(context.getResources().getColor(R.color.Color12));
			}
			else {
				//현재 가격이 전일종가보다 크면 빨간색, 작으면 파랑색
				if(item.lCPrice >= item.lLstPrice)	paint.setColor(context.getResources().getColor(R.color.Color12));
				else								paint.setColor(context.getResources().getColor(R.color.Color13));
			}
		}
		else {
			//종가가 시가보다 작은경우(음운)
			paint.setColor(context.getResources().getColor(R.color.Color13));
		}
		
		RectF rectDrawF = new RectF(rect);		
		// Pixels per price unit. Each price becomes an offset measured upward from the cell
		// bottom. Example: height 100, min 8500, range 3000 puts a high of 10500 at (2000 *
		// 0.0333) = 66 px above the bottom.
		float fSubYValue = rectDrawF.height()/(float)fPriceSub;
		int nYLow = (int)((item.lLPrice - lMinPrice) * fSubYValue);
		int nYHigh = (int)((item.lHPrice - lMinPrice) * fSubYValue);
		int nYOpen = (int)((item.lOPrice - lMinPrice) * fSubYValue);
		int nYClose = (int)((item.lCPrice - lMinPrice) * fSubYValue);
		
		// nYTop always ends up as the larger of the open and close offsets and nYBot as the
		// smaller. For a rising bar the close is higher, so the two are swapped.
		int nYTop = nYOpen;
		int nYBot = nYClose;
		if(item.lCPrice > item.lOPrice) {
			//양운인 근우 시가와 종가의 값을 변경( 파랑 mbyOpen, 빨강mbyClose의 변수를 사용하기 위함(양운:시가>종가, 음운:종가>시가) )
			nYTop = nYClose;
			nYBot = nYOpen;
		}

		float fDrawTop = rectDrawF.top;
		float fDrawBot = rectDrawF.bottom;
		// The wick is a fixed 2-pixel-wide column through the horizontal centre; this width is not
		// density-scaled.
		float fDrawLeft = rectDrawF.centerX() - 1;
		float fDrawRight = rectDrawF.centerX() + 1;
		
		//draw 그림자 top
		if((rectDrawF.bottom - nYHigh) >= rectDrawF.top)	fDrawTop = rectDrawF.bottom - nYHigh;
		
		//draw 그림자 bot		
		if((rectDrawF.bottom - nYLow) >= rectDrawF.top)		fDrawBot = rectDrawF.bottom - nYLow;
		else												fDrawBot = rectDrawF.bottom;

		// When the body bottom, low and high share one offset, the clamping is skipped. Otherwise
		// wick ends that fell outside the cell are pulled back to its edges.
		if(nYBot == nYLow && nYLow == nYHigh) {
			//봉 하단, 저가, 고가의 위치가 모두 같음
		}
		else {
			if(fDrawBot > rectDrawF.bottom || fDrawBot < rectDrawF.top)
				fDrawBot = rectDrawF.bottom;
			if(fDrawTop > rectDrawF.bottom || fDrawTop < rectDrawF.top)
				fDrawTop = rectDrawF.top;
		}
		// When the low lies below the body, the wick is stretched one density-scaled pixel further
		// down so that it stays visible past the body edge.
		if(item.lLPrice < Math.min(item.lOPrice, item.lCPrice)) {
			//저가가 시가, 종가보다 작으면 그림자를 1px 늘려준다
			fDrawBot += (int)(1 * GlobalDeviceData.getInstance().getRealDensity());
		}
		// The same one-pixel stretch is applied upward when the high lies above the body.
		if(item.lHPrice > Math.max(item.lOPrice, item.lCPrice)) {
			//고가가 시가, 종가보다 크면 그림자를 1px 늘려준다
			fDrawTop = fDrawTop - (int)(1 * GlobalDeviceData.getInstance().getRealDensity());
		}
		
		//draw 그림자
		canvas.drawRect(fDrawLeft, fDrawTop, fDrawRight, fDrawBot, paint);

		
		//draw 음양봉 top
		if((rectDrawF.bottom - nYTop) >= rectDrawF.top)		fDrawTop = rectDrawF.bottom - nYTop;
		else												fDrawTop = rectDrawF.top;
		
		//draw 음양봉 bot		
		if((rectDrawF.bottom - nYBot) >= rectDrawF.top)		fDrawBot = rectDrawF.bottom - nYBot;
		else												fDrawBot = rectDrawF.top;
		//음양봉 고가:1px, 저가:1px 처리
		fDrawLeft = rectDrawF.left;
		// The body spans the full cell width. Body edges that would rise above the cell top are
		// clamped to rect.top.
		fDrawRight = rectDrawF.right;
		// A flat body (open and close on the same pixel) is given one density pixel of height,
		// grown downward unless it already sits on the cell bottom.
		if(fDrawTop == fDrawBot) {
			if(fDrawTop < rectDrawF.bottom)	fDrawBot += (int)(1 * GlobalDeviceData.getInstance().getRealDensity());
			else							fDrawTop -= (int)(1 * GlobalDeviceData.getInstance().getRealDensity());
		}
		
		//draw 음양봉
		canvas.drawRect(fDrawLeft, fDrawTop, fDrawRight, fDrawBot, paint);
	}

	public static void drawIntensity(Context context, Canvas canvas, Rect rcDraw, long lInt)
	{
		// A copy of rcDraw is used because rcCur's left and right are overwritten below for the
		// marker.
		Rect rcCur = new Rect(rcDraw);
		Paint paint = GlobalStaticData.getInstance().getPaintRect(context);
		// The transparent fill, the Color07 outline and the centre line are drawn first, and the
		// marker is drawn last over them.
		paint.setColor(Color.TRANSPARENT);
		canvas.drawRect(rcCur.left,  rcCur.top,  rcCur.right,  rcCur.bottom,  paint);
		Paint paintLine = GlobalStaticData.getInstance().getPaintLine(context);
		paintLine.setColor(context.getResources().getColor(R.color.Color07));
		
		canvas.drawLine(rcCur.left,  rcCur.top,  rcCur.right,  rcCur.top,  paintLine);	//left-top -> right-top
		canvas.drawLine(rcCur.right,  rcCur.top,  rcCur.right,  rcCur.bottom,  paintLine);	//right-top -> right-bot
		canvas.drawLine(rcCur.right,  rcCur.bottom,  rcCur.left,  rcCur.bottom,  paintLine);	//right-bot -> left-bot
		canvas.drawLine(rcCur.left,  rcCur.bottom,  rcCur.left,  rcCur.top,  paintLine);	//left-bot -> left-top
		
		canvas.drawLine(rcCur.centerX(),  rcCur.top,  rcCur.centerX(),  rcCur.bottom,  paintLine);	//center line
		
		// lInt is scaled by 0.01 and capped at 200. There is no lower clamp, so a negative lInt
		// places the marker left of the gauge.
		double dInt = ((double)lInt) * 0.01f;
		if(dInt > 200)	dInt = 200;

		// dInt 0 to 200 maps linearly across the width, with 100 at the centre line. Example: lInt
		// 15000 gives dInt 150, at 0.005 * 150 = 75% of the width from the left.
		int nDrawPos = rcCur.left + (int)(((double)(0.005f )*dInt)*rcCur.width());
		// The marker spans from one density pixel left of the position to two right of it, and
		// covers the full gauge height.
		rcCur.left = nDrawPos - (int)(1 * GlobalDeviceData.getInstance().getRealDensity());
		rcCur.right = nDrawPos + (int)(2 * GlobalDeviceData.getInstance().getRealDensity());

		
		// Values at or above 100, the centre line, use Color12; lower values use Color13.
		if(dInt >= 100)	paint.setColor(context.getResources().getColor(R.color.Color12));
		else			paint.setColor(context.getResources().getColor(R.color.Color13));
			
		canvas.drawRect(rcCur.left,  rcCur.top,  rcCur.right,  rcCur.bottom,  paint);
	}

	public static void drawButton(Context context, Canvas canvas, Rect drawRect, NinePatchDrawable normalBmp, String str, int textColor)
	{
		drawButton(context, canvas, drawRect, normalBmp, str, textColor, 3);
	}

	public static void drawButton(Context context, Canvas canvas, Rect drawRect, NinePatchDrawable normalBmp, String str, int textColor, int padding)
	{
		// The nine-patch is stretched to drawRect before the label is drawn over it.
		normalBmp.setBounds(drawRect);
		normalBmp.draw(canvas);

		Rect drawArea = null;
		// padding is in density-independent units and shortens only the bottom of the text area,
		// which lifts the centred label. The two-argument-shorter overload passes 3.
		if(padding > 0)  drawArea = new Rect(drawRect.left, drawRect.top, drawRect.right, drawRect.bottom - (int)(padding * GlobalDeviceData.getInstance().getRealDensity()));
		else			 drawArea = new Rect(drawRect.left, drawRect.top, drawRect.right, drawRect.bottom);
		drawPriceText(context, canvas, str, Align.CENTER, 14, textColor, drawArea, 0);
	}

	public static void drawAutoButton(Context context, Canvas canvas, Rect drawRect, NinePatchDrawable normalBmp, String str, int textColor, int padding)
	{
		normalBmp.setBounds(drawRect);
		normalBmp.draw(canvas);

		Rect drawArea = null;
		if(padding > 0)  drawArea = new Rect(drawRect.left, drawRect.top, drawRect.right, drawRect.bottom - (int)(padding * GlobalDeviceData.getInstance().getRealDensity()));
		else			 drawArea = new Rect(drawRect.left, drawRect.top, drawRect.right, drawRect.bottom);
		// Same layout as drawButton, but the 14-unit label shrinks to fit the button width, down
		// to MIN_TEXTSIZE.
		drawAutoText(context, canvas, str, Align.CENTER, 14, textColor, drawArea, 0, true);
	}

	public static void drawMultiLineButton(Context context, Canvas canvas, Rect drawRect, NinePatchDrawable normalBmp, String sTopText, String sBotText, int textColor)
	{
		normalBmp.setBounds(drawRect);
		normalBmp.draw(canvas);

		Rect rcTmp = new Rect();
		// The upper label area runs from 4 dp below the top to 1 dp past the centre, and the lower
		// one from 3 dp above the centre to 6 dp above the bottom. The two areas overlap around
		// the middle.
		rcTmp.set(drawRect.left, drawRect.top + (int)(4 * GlobalDeviceData.getInstance().getRealDensity()), drawRect.right, drawRect.centerY() + (int)(1 * GlobalDeviceData.getInstance().getRealDensity()));
		drawPriceText(context, canvas, sTopText, Align.CENTER, 14, textColor, rcTmp, 0);
		rcTmp.set(drawRect.left, drawRect.centerY() - (int)(3 * GlobalDeviceData.getInstance().getRealDensity()), drawRect.right, drawRect.bottom  - (int)(6 * GlobalDeviceData.getInstance().getRealDensity()));
		drawPriceText(context, canvas, sBotText, Align.CENTER, 14, textColor, rcTmp, 0);
	}

	public static void drawMultiLineButton(Context context, Canvas canvas, Rect drawRect, NinePatchDrawable normalBmp, String sTopText, String sBotText, int textSize, int topPadding, int botPadding, int textColor)
	{
		normalBmp.setBounds(drawRect);
		normalBmp.draw(canvas);

		Rect rcTmp = new Rect();
		// The button is split at centerY. topPadding moves the top edge of the upper band down and
		// botPadding moves the bottom edge of the lower band up, both scaled by density.
		rcTmp.set(drawRect.left, drawRect.top + (int)(topPadding * GlobalDeviceData.getInstance().getRealDensity()), drawRect.right, drawRect.centerY());
		drawPriceText(context, canvas, sTopText, Align.CENTER, textSize, textColor, rcTmp, 0);
		rcTmp.set(drawRect.left, drawRect.centerY(), drawRect.right, drawRect.bottom  - (int)(botPadding * GlobalDeviceData.getInstance().getRealDensity()));
		drawPriceText(context, canvas, sBotText, Align.CENTER, textSize, textColor, rcTmp, 0);
	}

	public static void drawButton2(Context context, Canvas canvas, Rect drawRect, NinePatchDrawable normalBmp, String str, int textColor, int textSize)
	{
		normalBmp.setBounds(drawRect);
		normalBmp.draw(canvas);

		// Fixed 3 dp bottom inset like the default drawButton, with a caller-chosen text size.
		Rect drawArea = new Rect(drawRect.left, drawRect.top, drawRect.right, drawRect.bottom - (int)(3 * GlobalDeviceData.getInstance().getRealDensity()));
		drawPriceText(context, canvas, str, Align.CENTER, textSize, textColor, drawArea, 0);
	}

	public static void drawMultiLineButton2(Context context, Canvas canvas, Rect drawRect, NinePatchDrawable normalBmp, String sTopText, String sBotText, int textColor)
	{
		normalBmp.setBounds(drawRect);
		normalBmp.draw(canvas);

		Rect rcTmp = new Rect();
		// Two 14 dp bands centred on the middle of the button with a 2 dp gap between them,
		// independent of the button height.
		rcTmp.set(drawRect.left, drawRect.centerY() - (int)(15 * GlobalDeviceData.getInstance().getRealDensity()), drawRect.right, drawRect.centerY() - (int)(1 * GlobalDeviceData.getInstance().getRealDensity()));
		drawPriceText(context, canvas, sTopText, Align.CENTER, 14, textColor, rcTmp, 0);
		rcTmp.set(drawRect.left, drawRect.centerY() + (int)(1 * GlobalDeviceData.getInstance().getRealDensity()), drawRect.right, drawRect.centerY() + (int)(15 * GlobalDeviceData.getInstance().getRealDensity()));
		drawPriceText(context, canvas, sBotText, Align.CENTER, 14, textColor, rcTmp, 0);
	}

	public static void drawMultiLineButton3(Context context, Canvas canvas, Rect drawRect, NinePatchDrawable normalBmp, String sTopText, String sBotText, int textColor, int topPadding, int botPadding)
	{
		normalBmp.setBounds(drawRect);
		normalBmp.draw(canvas);

		Rect rcTmp = new Rect();
		// Same split as the ten-argument drawMultiLineButton, but the text size is fixed at 14 and
		// the color argument comes before the paddings.
		rcTmp.set(drawRect.left, drawRect.top + (int)(topPadding * GlobalDeviceData.getInstance().getRealDensity()), drawRect.right, drawRect.centerY());
		drawPriceText(context, canvas, sTopText, Align.CENTER, 14, textColor, rcTmp, 0);
		rcTmp.set(drawRect.left, drawRect.centerY(), drawRect.right, drawRect.bottom  - (int)(botPadding * GlobalDeviceData.getInstance().getRealDensity()));
		drawPriceText(context, canvas, sBotText, Align.CENTER, 14, textColor, rcTmp, 0);
	}

}
