/*
 * List adapter whose row count is set from outside and whose rows come from a registered callback
 * instead of stored items, so no row data lives here. Each getView asks the callback first,
 * handing it the recycled view; without a callback, or on a null result, a blank white row 40
 * pixels high is used.
 */
package com.lanrilix.dxplatform.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.lanrilix.dxengine.LuaState;
import com.lanrilix.util.LogLanrilix;

public class DXListViewAdapter extends ArrayAdapter<Integer>
{
	protected int m_size=0;
	IListViewGetView m_callback;
	LuaState m_refState;


	public interface IListViewGetView
	{
		public View OnGetView(int position, View convertView);
	}

	public DXListViewAdapter(Context context, int textViewResourceId, LuaState L)
	{
		super(context, textViewResourceId);
		m_refState = L;
	}
	
	public void SetOnGetViewCallback(IListViewGetView callback)
	{
		m_callback = callback;
	}

	/**
	 * getCount reports only this value and ignores the array's items, so callers must set it
	 * before the list reads its size.
	 */
	public void setCount(int size)
	{
		m_size = size;
	}
	@Override
	public int getCount()
	{
		return m_size;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(m_callback != null)
		{
			View returnedCell = m_callback.OnGetView(position,convertView);
			// The callback's result replaces the recycled view even when it is null, which sends
			// that row into the fallback below.
			convertView = returnedCell;
		}

		// 스크립트가 셀을 만들지 못하면 빈 셀로 대체
		if(convertView == null) {
			LogLanrilix.d("\uc2a4\ud06c\ub9bd\ud2b8\uc5d0\uc11c \uc140 \uc0dd\uc131\uc744 \ud558\uc9c0 \ubabb\ud574 \ub354\ubbf8 \uc140\uc744 \uad6c\uc131\ud569\ub2c8\ub2e4."+position);
			LinearLayout layout = new LinearLayout(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 40);
			layout.setLayoutParams(lp);
			layout.setBackgroundColor(0xFFFFFFFF);
			convertView = layout;
		}
		return convertView;
	}
}
