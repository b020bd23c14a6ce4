/*
 * A FrameLayout whose layout pass catches any exception thrown while laying out children, prints
 * its stack trace, and carries on.
 */
package com.lanrilix.dxplatform.control;

import android.content.Context;
import android.widget.FrameLayout;

public class DXExceptionControlFrameLayout extends
		FrameLayout
{

	public DXExceptionControlFrameLayout(Context context)
	{
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		try
		{
			super.onLayout(changed, left, top, right, bottom);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	


}
