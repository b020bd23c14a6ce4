/*
 * A ViewPager that builds its own RecentPagerAdapter when constructed, applies a zoom-out page
 * transition, and passes taps on pages to a ScreenMoveListener. Both constructors call init, which
 * creates the adapter and registers this pager as its click listener. refresh and tap handling
 * depend on that setup.
 */
package com.lanrilix.dxplatform.recents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.nineoldandroids.view.ViewHelper;

public class RecentViewpager extends ViewPager implements RecentPagerAdapter.ViewPagerItemClickListener {
	private RecentPagerAdapter mAdapter;
	private ScreenMoveListener mListener;
	
	public RecentViewpager(Context context) {
		super(context);
		init();
	}

	public RecentViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public void init(){
		mAdapter = new RecentPagerAdapter(getContext());
		setAdapter();
		mAdapter.setOnViewPagerItemClickListener(this);
		// Passing true makes the pager draw pages from last to first, which this transformer
		// relies on.
		setPageTransformer(true, new ZoomOutPageTransformer());
	}
	
	public void setAdapter(){
		setAdapter(mAdapter);
	}
	
	public void refresh(){
		mAdapter.notifyDataSetChanged();
	}
	
	
	public static class ZoomOutPageTransformer implements ViewPager.PageTransformer {
	    private static final float MIN_SCALE = 0.85f;
	    private static final float MIN_ALPHA = 0.5f;

	    @Override
	    public void transformPage(View view, float position) {
			int pageWidth = view.getWidth();
			int pageHeight = view.getHeight();

			if(position <= -1) {
				ViewHelper.setAlpha(view, 0);

			} else if(position <= 1) {
				// Within one page of the centre, the scale shrinks toward 0.85 and the alpha
				// toward 0.5. Example: position 0.1 on a 1000×2000 page gives scale 0.9, a
				// vertical margin of 100 and a horizontal margin of 50, so the translation is
				// −50+50 = 0 and the alpha is 0.5 + 0.05/0.15×0.5 ≈ 0.67.
				float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
				float vertMargin = pageHeight * (1 - scaleFactor) / 2;
				float horzMargin = pageWidth * (1 - scaleFactor) / 2;
				if (position < 0) {
					ViewHelper.setTranslationX(view, (vertMargin / 2));
				} else {
					ViewHelper.setTranslationX(view, (-horzMargin + vertMargin / 2));
				}

				ViewHelper.setScaleX(view, scaleFactor);
				ViewHelper.setScaleY(view, scaleFactor);

				ViewHelper.setAlpha(view, MIN_ALPHA +
						(scaleFactor - MIN_SCALE) /
						(1 - MIN_SCALE) * (1 - MIN_ALPHA));

			} else {
				ViewHelper.setAlpha(view, 0);
			}
	    }
	}

	@Override
	public void onViewPagerItemClickListener(View v, int position) {
		// The adapter has already reversed the position, so it arrives here as a RecentList index.
		if(mListener != null){
			mListener.onScreenMove(position);
		}
	}
	
	public void setOnMoveScreen(ScreenMoveListener listener){
		mListener = listener;
	}

}
