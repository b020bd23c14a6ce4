package com.lanrilix.dxplatform.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

// 스크립트가 AddTab으로 넣은 뷰들을 페이지로 보여주는 ViewPager
public class LanrilixViewPager extends ViewPager {

	private ArrayList<View> m_tabs = new ArrayList<View>();
	private TabAdapter m_adapter;

	public LanrilixViewPager(Context context) {
		super(context);
		m_adapter = new TabAdapter();
		setAdapter(m_adapter);
	}

	public void AddTab(View view) {
		// 다른 레이아웃에 붙은 뷰는 여기서 떼어 낸다 (레이아웃 중에 옮기면 그 부모의 measure가 깨진다)
		if (view.getParent() != null && view.getParent() != this)
			((ViewGroup)view.getParent()).removeView(view);
		m_tabs.add(view);
		m_adapter.notifyDataSetChanged();
	}

	private class TabAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return m_tabs.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = m_tabs.get(position);
			// 스크립트에서 pid로 다른 레이아웃(또는 이 뷰페이저)에 붙여 만든 뷰일 수 있다.
			if (view.getParent() != container) {
				if (view.getParent() != null)
					((ViewGroup)view.getParent()).removeView(view);
				container.addView(view);
			}
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
	}
}
