/*
 * Lists recent screens taken from the RecentList singleton. The "type" intent extra picks the
 * layout: a vertical list, a horizontal list or a pager with a title bar and a delete button.
 * Clicking an item, or the pager's move callback, passes that entry's screen number to
 * DXFrameController and finishes the activity. In pager mode the title slides off three seconds
 * after the last touch, and any touch brings it back. mTitle and mHandler are set only in pager
 * mode, so the shared code checks mTitle for null first. checkEmptyView shows the empty text
 * whenever RecentList holds no items.
 */
package com.lanrilix.dxplatform;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalmeno.trademaster.R;
import com.lanrilix.dxplatform.recents.BaseRecentsList;
import com.lanrilix.dxplatform.recents.HorizontalRecentList;
import com.lanrilix.dxplatform.recents.RecentList;
import com.lanrilix.dxplatform.recents.RecentViewpager;
import com.lanrilix.dxplatform.recents.RecentsAdapter;
import com.lanrilix.dxplatform.recents.ScreenMoveListener;
import com.lanrilix.dxplatform.recents.VerticalRecentList;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class RecentActivity extends Activity implements BaseRecentsList.OnItemClickListener, ScreenMoveListener
{
	private BaseRecentsList mRecentView;
	private ViewGroup mView;
	private TextView mTv;
	private FrameLayout mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recent);

		mView = (FrameLayout) findViewById(R.id.layout);
		mTv = (TextView)findViewById(R.id.tv);

		// Values other than 0, 1 and 2 add no view, so the screen stays empty apart from the text
		// view.
		int type = getIntent().getIntExtra("type", 0);
		if(type == 0)
		{
			mRecentView = new VerticalRecentList(this);

			initView();
		}
		else if(type == 1)
		{
			mRecentView = new HorizontalRecentList(this);

			initView();
		}
		else if(type == 2)
		{
			ViewGroup v = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.recent_pager, null);
			final RecentViewpager pager = (RecentViewpager) v.findViewById(R.id.pager);
			final TextView page = (TextView)v.findViewById(R.id.page);
			mTitle = (FrameLayout)v.findViewById(R.id.title);

			Button delete = (Button) v.findViewById(R.id.delete);
			pager.setOnMoveScreen(this);
			pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
			{
				@Override
				public void onPageSelected(int position)
				{
					page.setText((position+1) +"/"+ RecentList.getInstance().getCount());
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
				{
				}

				@Override
				public void onPageScrollStateChanged(int state)
				{
				}
			});
			delete.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// Pager pages run in reverse order of RecentList. With 5 items on page 0, the
					// entry removed is 5-1-0 = 4, the last one. prevIndex is then -1, so the pager
					// stays on page 0.
					int prevIndex = pager.getCurrentItem() - 1;
					// The adapter is detached before the removal and attached again afterwards, so
					// the pager rebuilds its pages from the new count.
					pager.setAdapter(null);
					RecentList.getInstance().removeItem(RecentList.getInstance().getCount() - 1 - (prevIndex + 1));
					pager.setAdapter();
					// After a deletion the pager moves back one page, unless the deleted page was
					// the first.
					if(prevIndex >= 0)
					{
						pager.setCurrentItem(prevIndex);
					}
					page.setText((pager.getCurrentItem()+1) +"/"+ RecentList.getInstance().getCount());
					checkEmptyView();
				}
			});

			// Each message slides the title up by its own height, which moves it fully off screen
			// and makes its y negative.
			mHandler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					ViewPropertyAnimator.animate(mTitle).y(-mTitle.getHeight()).setDuration(500).start();
				}
			};
			mView.addView(v);
			checkEmptyView();
			page.setText((pager.getCurrentItem()+1)  +"/"+ RecentList.getInstance().getCount());
			// Starts the first three-second countdown toward hiding the title.
			setTitleTimer();
		}
	}
	
	private Handler mHandler;
	
    /**
     * 3초간 터치 하지 않으면 타이틀을 숨김
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if(mTitle != null)
        {
            // The title is brought back only when it is hidden (y below 0). Any pending hide is
            // cancelled first, then a new countdown starts, so touches keep pushing the hide
            // further away.
            if(ViewHelper.getY(mTitle) < 0)
            {
                mHandler.removeCallbacksAndMessages(null);
                ViewPropertyAnimator.animate(mTitle).y(0).setDuration(500).start();
                setTitleTimer();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    
    /**
     * Must be called only in pager mode, because mHandler is null in the list modes.
     */
    private void setTitleTimer()
    {
        mHandler.sendEmptyMessageDelayed(0, 3000);
    }

	/**
	 * Used only by the two list modes. It fills mRecentView from RecentList through an adapter and
	 * adds it to the layout.
	 */
	private void initView()
	{
		checkEmptyView();
		mRecentView.setAdapter(new RecentsAdapter()
		{
			@Override
			public void removeView(int position)
			{
				// The item is removed from RecentList itself, so the empty text and count reflect
				// the new list size at once.
				RecentList.getInstance().removeItem(position);
				checkEmptyView();
			}

			@Override
			public View getView(int position)
			{
				ImageView v = new ImageView(RecentActivity.this);
				v.setScaleType(ImageView.ScaleType.FIT_CENTER);
				v.setImageBitmap(RecentList.getInstance().getImage(position));
				v.setBackgroundResource(R.drawable.recent_item);
				v.setPadding(1, 1, 1, 1);
				return v;
			}

			@Override
			public String getTitle(int position)
			{
				return RecentList.getInstance().getTitle(position);
			}

			@Override
			public Drawable getIcon(int position)
			{
				return getResources().getDrawable(R.drawable.ic_launcher);
			}

			@Override
			public int getCount()
			{
				return RecentList.getInstance().getCount();
			}

			@Override
			public int getHeaderColor(int position)
			{
				// Returns the color resource id itself, the same for every position.
				return R.color.Color06;
			}
		});
		mRecentView.setOnItemClickListener(this);
		mView.addView(mRecentView);
	}

	/**
	 * Runs after each deletion and at setup, so the empty text and the title bar never show at the
	 * same time.
	 */
	private void checkEmptyView()
	{
		if(RecentList.getInstance().getCount() == 0)
		{
			mTv.setVisibility(View.VISIBLE);
			if(mTitle != null)
			{
				mTitle.setVisibility(View.GONE);
			}
		}
		else
		{
			mTv.setVisibility(View.GONE);
			if(mTitle != null)
			{
				mTitle.setVisibility(View.VISIBLE);
			}
		}
	}

	

	@Override
	public void onItemClick(View view, int position)
	{
		moveScreen(position);
	}

	@Override
	public void onScreenMove(int nFrameIndex)
	{
		moveScreen(nFrameIndex);
	}
	
	private void moveScreen(int position)
	{
		// The position is turned into a screen number through RecentList before DXFrameController
		// shows that screen.
		DXFrameController.GetInstance().showScreen(RecentList.getInstance().getScreenNumber(position));
		finish();
	}
}
