/*
 * A ViewPager whose pages are CcuTab views, each holding items by id. setActiveTab finds the page
 * that holds an item, activates the item there, clears every other tab and scrolls to that page.
 * Tab clicks reach onTabClicked because addTab registers this pager as each tab's listener; it
 * activates the item and forwards the click with this pager's view id. m_nPage follows the shown
 * page through swipes and calls, while m_nSelectedPage remembers the page of the active item. The
 * inner adapter reads m_nPage.
 */
package com.lanrilix.ccu;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class CcuScrollTab extends ViewPager implements CcuTabListener
{
	private ViewPager                  m_Pager;
	private MyPagerAdapter             m_Adapter;
	/**
	 * -1 means no page; swipes update it through the page-change listener.
	 */
	private int                        m_nPage = -1;
	private int                        m_nSelectedPage = -1;

	private CcuTabListener             m_Listener = null;

	public CcuScrollTab(Context context,AttributeSet aSet)
	{
		super(context, aSet);
		initialize();
	}

	private void initialize()
	{
		m_Adapter = new MyPagerAdapter(getContext());
		setAdapter(m_Adapter);

		setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				m_nPage = position;
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}
		});
	}

	public void setListener(CcuTabListener listener)
	{
		m_Listener = listener;
	}

	/**
	 * sourceId is ignored; the forwarded source is this pager's own id.
	 */
	public void onTabClicked(int sourceId, int nItemId)
	{
		setActiveTab(nItemId);

		if( m_Listener != null )
			m_Listener.onTabClicked(this.getId(), nItemId);
	}

	public void addTab(CcuTab tab)
	{
		// Routes the tab's clicks through this pager.
		tab.setListener(this);
		m_Adapter.addTab(tab);
	}

	public void setActiveTab(int nItemId)
	{
		m_Adapter.notifyDataSetChanged();
		// Returns -1 when no tab holds nItemId. That value is also stored in m_nSelectedPage and
		// passed to setCurrentItem.
		m_nSelectedPage = m_Adapter.setActiveTab(nItemId, m_nSelectedPage);
		m_nPage = m_nSelectedPage;
		setCurrentItem(m_nPage, true);
	}

	public void clearTab()
	{
		// Setting the adapter again makes the pager rebuild its pages from the now-empty list.
		m_Adapter.m_arTab.clear();

		m_nPage         = -1;
		m_nSelectedPage = -1;
		setAdapter(m_Adapter);
	}

	public int getTabPage()
	{
		return m_nPage;
	}

	public void setTabPage(int nPage)
	{
		m_nPage = nPage;
		setCurrentItem(m_nPage);
	}

	private class MyPagerAdapter extends PagerAdapter implements CcuTabListener
	{
		private ArrayList<CcuTab>    m_arTab     = new ArrayList<CcuTab>();
		private Context              m_context   = null;
		private LayoutInflater       m_Inflater;

		public MyPagerAdapter(Context context)
		{
			m_context  = context;
			m_Inflater = LayoutInflater.from(m_context);
		}

		public void addTab(CcuTab tab)
		{
			m_arTab.add(tab);
		}

		/**
		 * Checks the current page, then the previously selected page, then the other tabs in
		 * order. The first tab holding the id is activated, and every other tab is cleared. E.g.
		 * with m_nPage 1, nSelectedTab 0 and the id in tabs 0 and 2, tab 1 lacks it, tab 0 wins
		 * and tabs 1 and 2 are cleared; the method returns 0.
		 */
		public int setActiveTab(int nItemId, int nSelectedTab)
		{
			int nPage = -1;

			if( m_nPage >= 0 )
			{
				final CcuTab tab = m_arTab.get(m_nPage);
				if( tab.hasItemId(nItemId) == true )
				{
					tab.setActiveTab(nItemId);
					nPage  = m_nPage;
				}
			}

			if( -1 == nPage && nSelectedTab >= 0 )
			{
				final CcuTab tab      = m_arTab.get(nSelectedTab);
				if( tab.hasItemId(nItemId) == true )
				{
					tab.setActiveTab(nItemId);
					nPage  = nSelectedTab;
				}
			}

			int nSize = m_arTab.size();
			for( int i = 0 ; i < nSize ; i++ )
			{
				// The winning tab is skipped so its new active item is not cleared.
				if( i != nPage )
				{
					final CcuTab tab      = m_arTab.get(i);
					if( nPage < 0 && tab.hasItemId(nItemId) == true )
					{
						tab.setActiveTab(nItemId);
						nPage = i;
					}
					else tab.clearActive();
				}
			}

			return nPage;
		}

		/**
		 * Clears every tab whose view id differs from sourceId.
		 */
		@Override
		public void onTabClicked(int sourceId, int position)
		{
			int nSize     = m_arTab.size();
			for( int i = 0 ; i < nSize ; i++ )
			{
				final CcuTab tab = m_arTab.get(i);
				if( tab.getId() != sourceId ) tab.clearActive();
			}
		}

		@Override
		public int getCount()
		{
			return m_arTab.size();
		}

		/**
		 * The page object is the tab view itself, which is why isViewFromObject compares by
		 * identity.
		 */
		@Override
		public Object instantiateItem(View container, int position)
		{
			final CcuTab tab = m_arTab.get(position);
			((ViewPager)container).addView(tab, 0);
			return tab;
		}

		@Override
		public void destroyItem(View container, int position, Object view)
		{
			((ViewPager) container).removeView((View) view);
		}

		@Override
		public void finishUpdate(View container)
		{
		}

		@Override
		public boolean isViewFromObject(View view, Object obj)
		{
			return view == obj;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader)
		{
		}

		/**
		 * No pager state is saved or restored.
		 */
		@Override
		public Parcelable saveState()
		{
			return null;
		}

		@Override
		public void startUpdate(View container)
		{
		}
	}
}
