package com.lanrilix.dxplatform.recents;

import android.graphics.Bitmap;

import java.util.ArrayList;

//screens captured for the recents screen: title, screen number and image of each.
public class RecentList {
	private static RecentList mInstance;

	private final ArrayList<RecentItem> mItems = new ArrayList<RecentItem>();

	public static synchronized RecentList getInstance() {
		if(mInstance == null){
			mInstance = new RecentList();
		}
		return mInstance;
	}

	private RecentList() {
	}

	public void addItem(String title, String screenNumber, Bitmap image) {
		mItems.add(new RecentItem(title, screenNumber, image));
	}

	public void removeItem(int position) {
		mItems.remove(position);
	}

	public int getCount() {
		return mItems.size();
	}

	public Bitmap getImage(int position) {
		return mItems.get(position).image;
	}

	public String getTitle(int position) {
		return mItems.get(position).title;
	}

	public String getScreenNumber(int position) {
		return mItems.get(position).screenNumber;
	}

	private static class RecentItem {
		final String title;
		final String screenNumber;
		final Bitmap image;

		RecentItem(String title, String screenNumber, Bitmap image) {
			this.title = title;
			this.screenNumber = screenNumber;
			this.image = image;
		}
	}
}
