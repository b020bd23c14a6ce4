/*
 * Wraps an Android TextView for script-driven controls, keeping the text color and an accumulating
 * span buffer beside the view. Lua calls arrive in OnScriptCall as numeric field ids; each case
 * reads its arguments from the Lua stack and forwards them to a setter or getter here. Unhandled
 * ids fall through to DXBase. Every setter casts m_View to TextView, so subclasses must build a
 * TextView-based view before any of them run. InitWithSpecTable applies the initial color, size
 * and alignment from a spec table.
 */
package com.lanrilix.dxplatform.control;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lanrilix.dxplatform.engine.DXLuaEngine;
import com.lanrilix.dxplatform.frame.DXDevice;
import com.lanrilix.gdata.FontManager;

/**
 * TextView 기반 컨트롤의 공통 Class
 */
public abstract class DXTView extends DXBase
{
	private static final int	DEFAULT_TEXT_SIZE	= 10;
	/**
	 * Holds only the colored strings appended by addTextColorSpan since the last setText; it is
	 * not a copy of the view's full text.
	 */
	SpannableStringBuilder	m_spannableText;
	public DXColor				m_textColor;

	public DXTView(DXLayout parentLayout)
	{
		super(parentLayout);
		m_textColor = new DXColor();
		m_spannableText = new SpannableStringBuilder();

		// setTypeFace dereferences m_View, so the view must already exist when the superclass
		// constructor returns.
		setTypeFace(0);						// 기본 폰트 설정
	}

	public void setText(String strText)
	{
		if( !strText.equals(getText()))
		{
			((TextView) m_View).setText(strText);
		}
		// The span buffer is cleared even when the text is unchanged, so the next addTextColorSpan
		// replaces the view text. For example, setText("A") followed by addTextColorSpan(red, "B")
		// leaves the view showing only "B".
		m_spannableText.clear();
	}

	/**
	 * Appends strText colored over its whole length to the span buffer and shows the whole buffer.
	 * Successive calls therefore build up multi-colored text.
	 */
	public void addTextColorSpan(DXColor color, String strText)
	{
		SpannableString spannableString;
		spannableString = new SpannableString(strText);
		spannableString.setSpan(new ForegroundColorSpan(color.getColor()), 0, strText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		m_spannableText.append(spannableString);
		((TextView) m_View).setText(m_spannableText);
	}

	public void setTextColorSpan(DXColor color, int nStartSpan, int nEndSpan)			// 일부 문장에 대해 컬러 지정.
	{
		SpannableStringBuilder spannableText;
		SpannableString spannableString;

		spannableText = new SpannableStringBuilder();

		// Rebuilds from the current plain text, so spans set earlier are dropped. nStartSpan and
		// nEndSpan must satisfy 0 <= start <= end <= length, or SpannableString.setSpan throws.
		String strText = getText();
		spannableString = new SpannableString(strText);
		spannableString.setSpan(new ForegroundColorSpan(color.getColor()), nStartSpan, nEndSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableText.append(spannableString);
		((TextView) m_View).setText(spannableText);
	}

	public String getText()
	{
		if (m_View != null)
		{
			return ((TextView) m_View).getText().toString();
		}

		return "";
	}

	public int getTextSize()
	{
		// TextView.getTextSize reports pixels, so this is not the sp value stored by setTextSize.
		return (int) ((TextView) m_View).getTextSize();
	}

	public void setTextSize(int size)
	{
		// 14 이하의 작은 글자 크기는 2만큼 키워서 적용
		if(size <= 14){
			// For example, the default 10 becomes 12 and 13 becomes 15. Inputs 13 and 15 therefore
			// both end up as 15.
			this.m_nTextSize = size + 2;
		}else{
			this.m_nTextSize = size;
		}
		((TextView) m_View).setTextSize(m_nTextSize);
	}

	public int getTextColor()
	{
		return m_textColor.getColor();
	}

	public void setTextColor(int alpha, int red, int green, int blue)
	{
		m_textColor.m_alpha = alpha;
		m_textColor.m_red = red;
		m_textColor.m_green = green;
		m_textColor.m_blue = blue;

		((TextView) m_View).setTextColor(m_textColor.getColor());
	}

	/**
	 * Copies the channels rather than keeping the caller's object, so later edits to color do not
	 * reach the view.
	 */
	public void setTextColor(DXColor color)
	{
		m_textColor.m_alpha = color.m_alpha;
		m_textColor.m_red = color.m_red;
		m_textColor.m_green = color.m_green;
		m_textColor.m_blue = color.m_blue;

		((TextView) m_View).setTextColor(m_textColor.getColor());
	}

	// nDefineStateType - 1 : selected, 2 : pressed, 3 : focused, 4 : enabled
	public void setTextColors(DXColor offColor, DXColor onColor, int nDefineStateType)
	{
		// ColorStateList picks the first spec that matches the view's state, so index 0 holds the
		// "off" state and index 1 the "on" state. Ids outside 1 to 4 keep these
		// selected/unselected specs.
		int[][] states =
		{
			{ -android.R.attr.state_selected }, { android.R.attr.state_selected }
		};
		int[] colors =
		{
			offColor.getColor(), onColor.getColor()
		};

		switch (nDefineStateType)
		{
			case 1:
			{
				states[0][0] = -android.R.attr.state_selected;
				states[1][0] = android.R.attr.state_selected;
			}
				break;
			case 2:
			{
				states[0][0] = -android.R.attr.state_pressed;
				states[1][0] = android.R.attr.state_pressed;
			}
				break;
			case 3:
			{
				states[0][0] = -android.R.attr.state_focused;
				states[1][0] = android.R.attr.state_focused;
			}
				break;
			case 4:
			{
				// Here the order is reversed: an enabled view gets offColor and a disabled view
				// gets onColor. m_textColor is not updated by this method, so getTextColor keeps
				// returning the last single color.
				states[0][0] = android.R.attr.state_enabled;
				states[1][0] = -android.R.attr.state_enabled;
			}
				break;
		}

		ColorStateList myList = new ColorStateList(states, colors);
		((TextView) m_View).setTextColor(myList);
	}

	public void setTextAlign(int texAlignType)
	{
		// Type 5 and any unlisted value, including 0, leave this centered on both axes.
		int nGravity = Gravity.CENTER;						// 가운데 정렬
		switch (texAlignType)
		{
			case 1:
				nGravity = Gravity.LEFT | Gravity.TOP;
				break;

			case 2:
				nGravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
				break;

			case 3:
				nGravity = Gravity.RIGHT | Gravity.TOP;
				break;

			case 4:
				nGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				break;

			case 6:
				nGravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
				break;

			case 7:
				nGravity = Gravity.BOTTOM | Gravity.LEFT;
				break;

			case 8:
				nGravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
				break;

			case 9:
				nGravity = Gravity.BOTTOM | Gravity.RIGHT;
				break;
		}

		((TextView) m_View).setGravity(nGravity);
	}

	public void setShadow(int nRadius, int nDx, int nDy, DXColor color)
	{
		((TextView) m_View).setShadowLayer(nRadius, nDx, nDy, color.getColor());
	}

	// 0 : System (Default)
	// 1 : Bold
	// 10 : noto normal
	// 11 : noto bold
	public void setTypeFace(int typeFace)
	{
		// The raw value is stored even when it is unrecognized and the default font is applied.
		m_nTypeface = typeFace;
		switch (m_nTypeface)
		{
			case 1:
				((TextView) m_View).setTypeface(FontManager.GetInstance().GetTypeface(1));		// Bold
				break;
			case 10:
				((TextView) m_View).setTypeface(FontManager.GetInstance().GetTypeface(10));		// Normal
				break;
			case 11:
				((TextView) m_View).setTypeface(FontManager.GetInstance().GetTypeface(11));		// Bold
				break;
			default:			// case 0:
				((TextView) m_View).setTypeface(FontManager.GetInstance().GetTypeface(0));		// Default
				break;
		}
	}

	public void setEllipse()
	{
		((TextView) m_View).setEllipsize(TextUtils.TruncateAt.END);
	}

	public void setEllipse(int position)
	{
		switch (position)
		{
			case 1:
				((TextView) m_View).setEllipsize(TextUtils.TruncateAt.END);
				break;

			case 2:
				((TextView) m_View).setEllipsize(TextUtils.TruncateAt.MIDDLE);
				break;

			case 3:
				((TextView) m_View).setEllipsize(TextUtils.TruncateAt.START);
				break;

			// Values other than 1 to 3 behave like the no-argument setEllipse.
			default:
				((TextView) m_View).setEllipsize(TextUtils.TruncateAt.END);
				break;
		}
	}

	public int getTextWidth() // 이 함수를 사용하려면 텍스트뷰의 레이아웃에 텍스트한줄만 있어야 합니다.
	{
		// Measures the whole string as a single line in pixels, then converts the result with
		// DXDevice.PixelToDP.
		Paint textPaint = ((TextView) m_View).getPaint();
		float fWidth = textPaint.measureText(((TextView) m_View).getText().toString());

		return (int) DXDevice.PixelToDP(fWidth);
	}

	public int getTextHeight() // 이 함수를 사용하려면 텍스트뷰의 레이아웃에 텍스트한줄만 있어야 합니다.
	{
		Paint textPaint = ((TextView) m_View).getPaint();
		Rect bounds = new Rect();

		// Uses the tight glyph bounds, so the result can be smaller than the line height.
		textPaint.getTextBounds(((TextView) m_View).getText().toString(), 0, ((TextView) m_View).length(), bounds);
		int height = bounds.height();

		return (int) DXDevice.PixelToDP(height);
	}

	/**
	 * Works only when the view is a DXTextViewChild.
	 */
	public void setAutoTextSize(boolean set)
	{
		((DXTextViewChild) m_View).setAutoSize(set);
	}

	@Override
	public int OnScriptCall(int nIndex, int fields)
	{
		// Holds the number of values pushed back to Lua.
		int iReVal = 0;

		switch (fields)
		{
			case 114:
			{
				DXColor offColor = new DXColor();
				DXColor onColor = new DXColor();

				// The "on" color table is on top of the stack and the "off" table below it. Only
				// red, green and blue are read.
				onColor.m_red = DXLuaEngine.GetIntField(L, -1, "red");
				onColor.m_green = DXLuaEngine.GetIntField(L, -1, "green");
				onColor.m_blue = DXLuaEngine.GetIntField(L, -1, "blue");

				offColor.m_red = DXLuaEngine.GetIntField(L, -2, "red");
				offColor.m_green = DXLuaEngine.GetIntField(L, -2, "green");
				offColor.m_blue = DXLuaEngine.GetIntField(L, -2, "blue");

				setTextColors(offColor, onColor, 1);
			}
				break;
				
			case 336:
			{
				// Ids 336 and 298 both return the width, and 337 and 299 both return the height,
				// in the units getTextWidth and getTextHeight produce.
				L.pushNumber(getTextWidth());

				iReVal = 1;
			}
				break;

			case 337:
			{
				L.pushNumber(getTextHeight());
				iReVal = 1;
			}
				break;

			case 298:
			{
				L.pushNumber(getTextWidth());
				iReVal = 1;
			}
				break;

			case 299:
			{
				L.pushNumber(getTextHeight());
				iReVal = 1;
			}
				break;
			case 111:
			case 119:
			case 125:
			case 167:
			case 173:
			case 189:
			case 281:
			{
				int align = (int) L.toNumber(-1);
				setTextAlign(align);

				iReVal = 0;
			}
				break;

			case 300:
			{
				boolean bAuto = L.toBoolean(-1);
				setAutoTextSize(bAuto);
			}
				break;

			case 301:
			case 302:
			{
				// 마지막 인자가 문자열이면 색을 입힌 문자열을 덧붙이고, 아니면 구간에 색을 지정
				if( !L.isNil(-1) && L.type( -1) == 4)
				{
					// In Lua's type numbering 4 is a string. The stack then holds a color table at
					// -2 and the text at -1.
					String strText = L.toString(-1);

					DXColor color = new DXColor();

					color.m_red = DXLuaEngine.GetIntField(L, -2, "red");
					color.m_green = DXLuaEngine.GetIntField(L, -2, "green");
					color.m_blue = DXLuaEngine.GetIntField(L, -2, "blue");

					addTextColorSpan(color, strText);
				}
				else
				{
					// Otherwise the stack holds a color table at -3, then the start index at -2
					// and the end index at -1.
					int nStartSpan = L.toInteger(-2);
					int nEndSpan = L.toInteger(-1);

					DXColor color = new DXColor();
					color.m_red = DXLuaEngine.GetIntField(L, -3, "red");
					color.m_green = DXLuaEngine.GetIntField(L, -3, "green");
					color.m_blue = DXLuaEngine.GetIntField(L, -3, "blue");

					setTextColorSpan(color, nStartSpan, nEndSpan);
				}

				iReVal = 0;
				break;
			}

			case 110:
			case 118:
			case 124:
			case 166:
			case 172:
			case 188:
			{
				L.pushString(getText());
				iReVal = 1;
			}
				break;

			case 109:
			case 117:
			case 123:
			case 165:
			case 171:
			case 187:
			{
				setText(L.toString(-1));
				iReVal = 0;
			}
				break;

			case 77:
			{
				if (m_View != null)
				{
					// Pushes the pixel size, which is nil when no view exists.
					L.pushNumber(getTextSize());
				}
				else
				{
					L.pushNil();
				}

				iReVal = 1;
			}
				break;

			case 78:
			{
				int red = DXLuaEngine.GetIntField(L, -1, "red");
				int green = DXLuaEngine.GetIntField(L, -1, "green");
				int blue = DXLuaEngine.GetIntField(L, -1, "blue");

				// Alpha is forced to 255, so scripts can only set opaque colors here.
				setTextColor(255, red, green, blue);
				iReVal = 0;
			}
				break;

			case 79:
			{
				iReVal = m_textColor.PushRGBColorToLuaTable(L);
			}
				break;

			case 76:
			{
				// The fractional part is dropped before the small-size adjustment. For example,
				// 13.7 becomes 13 and is then applied as 15.
				setTextSize((int) (float) L.toNumber(-1));
				iReVal = 0;
			}
				break;

			case 116:
			case 122:
			case 128:
			case 147:
			case 170:
			case 176:
			case 194:
			case 199:
			{
				// shadow setting
				int radius = (int) L.toInteger(-4);
				// Arguments lie at radius -4, dx -3, dy -2, with a color table including alpha at
				// -1.
				int dx = (int) L.toInteger(-3);
				int dy = (int) L.toInteger(-2);

				DXColor shadowColor = new DXColor();
				shadowColor.m_alpha = (int) DXLuaEngine.GetIntField(L, -1, "alpha");
				shadowColor.m_red = (int) DXLuaEngine.GetIntField(L, -1, "red");
				shadowColor.m_green = (int) DXLuaEngine.GetIntField(L, -1, "green");
				shadowColor.m_blue = (int) DXLuaEngine.GetIntField(L, -1, "blue");

				setShadow(radius, dx, dy, shadowColor);
				iReVal = 0;
			}
				break;
			case 84:
			{
				int typeface = L.toInteger(-1);
				setTypeFace(typeface);
				iReVal = 1;
			}
				break;
			case 294:
			{
				boolean bNil = L.isNil(-1);
				if(!bNil && L.type(-1) == 3){
					// Type 3 is a Lua number. A nil or non-number argument selects the
					// end-truncation default.
					int position = (int) L.toNumber(-1);
					setEllipse(position);
				}else{
					setEllipse();
				}
				iReVal = 0;
			}
				break;

			case 322:
			case 323:
			{
				// 최대 입력 길이 제한
				int maxLength = (int) L.toNumber(-1);
				// Replaces every existing input filter on the view with this single length filter.
				InputFilter[] filters =
				{
					new InputFilter.LengthFilter(maxLength)
				};
				((TextView) m_View).setFilters(filters);
				iReVal = 0;
			}
				break;

			case 324:
			case 325:
			{
				// 2 : 다음, 3 : 검색, 그 외 : 완료
				int imeType = (int) L.toNumber(-1);
				// Starts as search so that imeType 3 needs no branch. 2 switches it to next, and
				// any other value switches it to done.
				int imeOption = EditorInfo.IME_ACTION_SEARCH;
				if (imeType == 2)
				{
					imeOption = EditorInfo.IME_ACTION_NEXT;
				}
				else if (imeType != 3)
				{
					imeOption = EditorInfo.IME_ACTION_DONE;
				}
				((TextView) m_View).setImeOptions(imeOption);
				iReVal = 0;
			}
				break;
			default:
			{
				// Ids not handled here are resolved by DXBase, whose return value is passed
				// through.
				iReVal = super.OnScriptCall(nIndex, fields);
			}
				break;
		}
		return iReVal;
	}

	/*
	 * CFG Functions
	 */
	@Override
	public void InitWithSpecTable(DXSpecTable specTable, com.lanrilix.dxengine.LuaState L)
	{
		// The base setup runs first, even for a null spec.
		super.InitWithSpecTable(specTable, L);
		if (specTable == null)
		{
			return;
		}

		if (specTable.textColor != null)
		{
			setTextColor(specTable.textColor);
		}
		else
		{
			// Without a spec color the text is opaque black.
			setTextColor(255, 0, 0, 0);
		}

		if (specTable.textSize != 0)
		{
			setTextSize(specTable.textSize);
		}
		else
		{
			// The default size goes through the same adjustment, so it is applied as 12.
			setTextSize(DEFAULT_TEXT_SIZE);
		}

		if (specTable.align != 0)
		{
			setTextAlign(specTable.align);
		}
		else
		{
			// 5 has no case in setTextAlign and therefore selects center.
			setTextAlign(5);
		}

		String TTF = "";

		if (specTable.typeface != null)
		{
			TTF = specTable.typeface;
			if( !TTF.equals( ""))
			{
				// 지정된 폰트 파일은 적용하지 않는다.
			}
		}
	}
}
