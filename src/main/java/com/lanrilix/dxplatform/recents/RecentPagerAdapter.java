/*
 * Pages a ViewPager through the bitmaps held by the RecentList singleton, in reverse list order.
 * getCount and getReversePosition both read RecentList's current count, so page 0 maps to the last
 * list entry. Each page is an inflated card whose content frame holds one ImageView and whose
 * header is hidden. Tapping the image reports the reversed index to the registered
 * ViewPagerItemClickListener.
 */
package com.lanrilix.dxplatform.recents;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalmeno.trademaster.R;

public class RecentPagerAdapter extends PagerAdapter{
	private ViewPagerItemClickListener mListener;
	private Context mContext;
	
	
	public RecentPagerAdapter(Context context){
		mContext = context;
	}

	@Override
	public int getCount() {
		return RecentList.getInstance().getCount();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View appView = inflater.inflate(R.layout.materialrecents_recent_card, null);
		// Bitmap
		final ImageView imageView = new ImageView(mContext);
		RecentList recents = RecentList.getInstance();
		// With a count of 5, page 0 loads image 4 and page 4 loads image 0. A recycled bitmap is
		// skipped and the image stays empty, because drawing a recycled bitmap throws.
		Bitmap backBmp = recents.getImage(getReversePosition(position));
		if(!backBmp.isRecycled()){
			imageView.setImageBitmap(backBmp);
		}
		FrameLayout frame = (FrameLayout) appView.findViewById(R.id.materialrecents_recentContent);
		frame.addView(imageView);
		frame.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		imageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(mListener != null){
					// The index is recomputed at tap time from the current count, so it can differ
					// from the one used to load the image if the list changed in between.
					mListener.onViewPagerItemClickListener(v, getReversePosition(position));
				}
			}
		});
		ViewGroup header = (ViewGroup) appView.findViewById(R.id.materialrecents_recentHeader);
		header.setVisibility(View.GONE);
		
		((ViewPager) container).addView(appView, 0);
		return appView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View v, Object obj) {
		return v == obj;
	}
	
	private int getReversePosition(int position){
		return(RecentList.getInstance().getCount() - (position+1));
	}
	/**
	 * Keeps PagerAdapter's default, which reports every page as unchanged, so notifyDataSetChanged
	 * does not rebuild pages that already exist.
	 */
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
	
	public void setOnViewPagerItemClickListener(ViewPagerItemClickListener listener){
		mListener = listener;
	}
	
	
	public interface ViewPagerItemClickListener{
		public void onViewPagerItemClickListener(View v, int position);
	}
}
