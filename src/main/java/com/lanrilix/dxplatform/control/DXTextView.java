/*
 * Concrete script text label that creates a single-line, clickable DXTextViewChild on first build.
 * Width or height changes make the child readjust. Border, single-line, max-lines and line-spacing
 * calls are handled here, and everything else goes to DXTView. newTextView is the Lua-facing
 * constructor: it parses a spec table, builds and initializes the control, then returns it to the
 * script.
 */
package com.lanrilix.dxplatform.control;

import com.lanrilix.dxengine.LuaState;
import com.lanrilix.util.LogLanrilix;

/**
 * {@link TextView} 컨트롤을 생성하고 관리
 */
public class DXTextView extends DXTView
{
	DXColor	m_color;

	public DXTextView(DXLayout parentLayout)
	{
		super(parentLayout);
	}

	@Override
	protected void BuildControlObject()
	{
		if (m_View == null)
		{
			// Built only once, since m_View is checked first. Later builds keep the existing view
			// and its settings.
			m_View = new DXTextViewChild(m_parentLayout.GetObject().getContext());
			((DXTextViewChild) m_View).setSingleLine(true);

			m_View.setClickable(true);
		}
	}

	@Override
	public void setWidth(float width)
	{
		// The size is updated first so that reAdjust sees the new dimensions.
		super.setWidth(width);
		((DXTextViewChild) m_View).reAdjust();
	}

	@Override
	public void setHeight(float height)
	{
		super.setHeight(height);
		((DXTextViewChild) m_View).reAdjust();
	}

	@Override
	public int OnScriptCall(int nIndex, int index)
	{
		int iReVal = 0;

		switch (index)
		{
			case 101:
			{
				int top_index = L.getTop();

				if (m_color == null)
					m_color = new DXColor();

				// Arguments are read downward from the top of the stack: the color table on top,
				// then bottom, right, top and left.
				int color = m_color.GetRGBColorByLuaTable(L, top_index);
				top_index -= 1; // bottom
				int bottom = (int) L.toNumber(top_index);
				top_index -= 1; // right
				int right = (int) L.toNumber(top_index);
				top_index -= 1; // top
				int top = (int) L.toNumber(top_index);
				top_index -= 1; // left

				int left = (int) L.toNumber(top_index);

				((DXTextViewChild) m_View).SetBorder(left, top, right, bottom, color);
				iReVal = 0;
			}
				break;
			case 358:
			{
				boolean isSingleLine = L.toBoolean(-1);
				((DXTextViewChild) m_View).setSingleLine(isSingleLine);
				iReVal = 0;
			}
				break;
			case 359:
			{
				int maxLines = (int) L.toNumber(-1);
				((DXTextViewChild) m_View).setMaxLines(maxLines);
				iReVal = 0;
			}
				break;
			case 360:
			{
				float lineSpace = (float) L.toNumber(-1);
				((DXTextViewChild) m_View).setLineSpacing(lineSpace);
				iReVal = 0;
			}
				break;
			default:
			{
				iReVal = super.OnScriptCall(nIndex, index);
			}
				break;
		}
		return iReVal;
	}

	public static int newTextView(LuaState L)
	{
		// The spec table must be on top of the stack, and its pid gives the parent layout.
		DXSpecTable spec = ParseControlDefineTable(L, -1);
		if (spec == null)
		{
			LogLanrilix.w(true, "[인자 속성이 올바르지 않습니다.] new TextView");
			// Returning 0 gives the script no result, after the warning is logged.
			return 0;
		}
		DXLayout newParentLayout = spec.pid;

		DXTextView button = new DXTextView(newParentLayout);
		button.InitWithSpecTable(spec, L);
		L.PushJavaObjectAndRuntimeMethods(button, 16);

		// Exactly one value, the wrapped control, is left for the script.
		return 1; // Number of return value
	}

}
