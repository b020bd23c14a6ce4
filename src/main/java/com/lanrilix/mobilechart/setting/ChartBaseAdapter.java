/*
 * List adapter that shows a list of strings, one row per string, using the chart settings child
 * row layout. It can be built from an Activity or a Context; whichever was given is used to apply
 * the global font to newly inflated rows. Rows are reused through a view holder stored in the
 * view's tag. The first row gets a different background color from the rest.
 */
package com.lanrilix.mobilechart.setting;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmeno.trademaster.R;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.observer.ObserverManager;

import java.util.ArrayList;

public class ChartBaseAdapter extends BaseAdapter {

	private Activity m_Activity;
	private ArrayList<String> arr;
	private LayoutInflater mInflater;

	private Context m_context;
	
	public ChartBaseAdapter(Activity activity, ArrayList<String> arr) {
		m_Activity = activity;
		this.arr = arr;
		mInflater = (LayoutInflater) m_Activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Leaves m_Activity null, so getView applies the font through m_context instead.
	 */
	public ChartBaseAdapter(Context context, ArrayList<String> arr) {
		m_context = context;
		this.arr = arr;
		mInflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return arr.size();
	}

	@Override
	public Object getItem(int position) {
		return arr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolderGroup groups;
		if (null == convertView) {
			
			convertView = mInflater.inflate(R.layout.chartsetting_child_row_normal, parent, false);
			
			// m_context is null only when the Activity constructor was used.
			if (m_context == null) {
				GlobalStaticData.getInstance().setGlobalFont(m_Activity, (ViewGroup) convertView.getRootView());
			} else {
				GlobalStaticData.getInstance().setGlobalFont(m_context, (ViewGroup) convertView.getRootView());
			}

			groups = new ViewHolderGroup();				
			groups.linear = (LinearLayout) convertView.findViewById(R.id.chartsetting_child);
			groups.name = (TextView) convertView.findViewById(R.id.chartsetting_child_check);
			groups.image = convertView.findViewById(R.id.chartsetting_child_image);
			
			convertView.setTag(groups);
		} else {
			// Get the ViewHolder back to get fast access to the row's views
			groups = (ViewHolderGroup) convertView.getTag();
		}

		// Set the colors
		if (position == 0) {
			// The background is set on every call because a reused row may still carry the first
			// row's color.
			groups.linear.setBackgroundColor(ObserverManager.getObserverRoot().getResources()
					.getColor(R.color.Color26));
		} else {
			groups.linear.setBackgroundColor(ObserverManager.getObserverRoot().getResources()
					.getColor(R.color.Color_bg));
		}
		groups.name.setText(arr.get(position));
		
		return convertView;
	}
	
	/**
	 * Caches the row's views so a reused row skips findViewById; its convertView field is never
	 * assigned here.
	 */
	class ViewHolderGroup {
		public View convertView;
		public LinearLayout linear;
		public TextView name;
		public View image;
	}
}
