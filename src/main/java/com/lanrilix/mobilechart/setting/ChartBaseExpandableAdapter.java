/*
 * Backs an expandable list of chart settings: group titles come from a list of strings, and each
 * group's child labels come from a matching list of lists indexed by the same group position.
 * Group rows show an arrow icon that depends on whether the group is expanded. Child rows show a
 * radio button in group 0, a checkbox in the other groups, or plain text when indicators are
 * turned off. Check state is not kept here but is read from and written to the
 * ISettingActivityListener passed to setParent, so without it every item draws unchecked and
 * clicks go nowhere. Each child row's view holder remembers the positions it was last bound to, so
 * its click handlers report the item the row currently shows.
 */
package com.lanrilix.mobilechart.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmeno.trademaster.R;
import com.lanrilix.ccu.CcuCheckBox;
import com.lanrilix.ccu.CcuRadioBtn;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;

/**
 * 차트설정에서 그룹/ 그룹 리스트 보여주는 
 *
 */
public class ChartBaseExpandableAdapter extends BaseExpandableListAdapter {

	// members
	private LayoutInflater m_inflater = null;
    private Context m_context;
	private ArrayList<String> m_groupList = null;

	/**
	 * Needs one inner list per group, in the same order as m_groupList, because getChild and
	 * getChildrenCount index it directly by group position.
	 */
	private ArrayList<ArrayList<String>> m_childList = null;

	private ISettingActivityListener m_parent = null;// 리스너 객체
	/**
	 * When false, child rows show only the plain text view and neither the checkbox nor the radio
	 * button is made visible.
	 */
	private boolean m_bIndicator = true;// 체크박스 및 라디오 버튼 표시 여부

	// constructor
	public ChartBaseExpandableAdapter(Context c, ArrayList<String> group,
			ArrayList<ArrayList<String>> child) {
        m_context = c;
		m_inflater = LayoutInflater.from(c);
		m_groupList = group;
		m_childList = child;
	}

	/**
	 * Both values are read each time a row is drawn, so a later call takes effect on the next
	 * refresh of the list.
	 */
	public void setParent(ISettingActivityListener parent, boolean bIndicator) {
		m_parent = parent;
		this.m_bIndicator = bIndicator;
	}

	public void SetCheckIndicator(boolean bcheck, int groupPosition,
			int childPosition) {
		if (m_parent != null)
			m_parent.SetCheckIndicator(bcheck, groupPosition, childPosition);

	}

	public boolean GetCheckState(int groupPosition, int childPosition) {
		if (m_parent != null)
			return m_parent.GetCheckState(groupPosition, childPosition);

		// With no listener set, every item reports unchecked.
		return false;
	}

	/*
	 * 그룹
	 */
	@Override
	public String getGroup(int position) {
		return m_groupList.get(position);
	}

	@Override
	public int getGroupCount() {
		return m_groupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	class ViewHolderGroup {
		public TextView name;
		public View image;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderGroup holder = null;
		View v = convertView;

		if (v == null) {
			holder = new ViewHolderGroup();
			v = m_inflater.inflate(R.layout.chartsetting_group_row, parent,
					false);

            // The app-wide font is applied only when a row is first inflated; recycled rows keep
            // the font they already have.
            GlobalStaticData.getInstance().setGlobalFont(m_context, (ViewGroup)v.getRootView());
			holder.name = (TextView) v
					.findViewById(R.id.chartsetting_group_name);
			holder.image = (View) v.findViewById(R.id.chartsetting_group_image);
			v.setTag(holder);
		} else {
			// A recycled row reuses the holder stored in its tag, so only the icon and the title
			// below are rebound.
			holder = (ViewHolderGroup) v.getTag();
		}
		// For example, expanding group 2 redraws its row with icon_submenu_4, and collapsing it
		// switches back to icon_submenu_3.
		if (isExpanded) {
			holder.image.setBackgroundResource(R.drawable.icon_submenu_4);
		} else {
			holder.image.setBackgroundResource(R.drawable.icon_submenu_3);
		}

		// Get group items for position
		holder.name.setText(getGroup(groupPosition));

		return v;
	}

	/*
	 * 차일드
	 */
	@Override
	public String getChild(int groupPosition, int childPosition) {
		return m_childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return m_childList.get(groupPosition).size();
	}

	/**
	 * The holder is also the listener for its own checkbox and radio button, and it reads groupId,
	 * childId and checkState at click time, so these fields must be rebound on every getChildView
	 * call.
	 */
	class ViewHolderChild implements CcuCheckBox.CcuCheckBoxClickListener, View.OnClickListener {
		public LinearLayout left;
		public CcuCheckBox check;
		public CcuRadioBtn radio;
		public TextView text;
		public View image;
		public int groupId;
		public int childId;
		public boolean checkState;

		@Override
		public void onCheckBoxClicked(CcuCheckBox.emCheckBoxState state) {
			// Only CHECKBOX_ON counts as checked; any other state is passed on as false.
			checkState = (state == CcuCheckBox.emCheckBoxState.CHECKBOX_ON ? true : false);
			LogLanrilix.d("chart", "체크된 포지션 [" + groupId + "][" + childId + "]");
			SetCheckIndicator(checkState, groupId, childId);
		}

		@Override
		public void onClick(View arg0) {
			// Sends the state read from the listener when the row was last bound, then redraws
			// every row so each radio button shows whatever state the listener now reports.
			SetCheckIndicator(checkState, groupId, childId);
			notifyDataSetChanged();
		}
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ViewHolderChild holder = null;
		View v = convertView;

		if (v == null) {
			holder = new ViewHolderChild();
			v = m_inflater.inflate(R.layout.chartsetting_child_row, null);
            GlobalStaticData.getInstance().setGlobalFont(m_context, (ViewGroup)v.getRootView());
			holder.check = (CcuCheckBox) v
					.findViewById(R.id.chartsetting_child_check);
			holder.check.SetTotalClickMode();
			holder.check.setListener(holder);

			holder.radio = (CcuRadioBtn) v.findViewById(R.id.radio);
			holder.radio.setOnClickListener(holder);

			holder.text = (TextView) v
					.findViewById(R.id.chartsetting_child_text);
			holder.image = v.findViewById(R.id.chartsetting_child_image);
			v.setTag(holder);
		} else {
			holder = (ViewHolderChild) v.getTag();
		}

		// State and positions are rebound before the display branch, so a recycled holder never
		// reports the item it showed before.
		holder.checkState = GetCheckState(groupPosition, childPosition);
		holder.groupId = groupPosition;
		holder.childId = childPosition;

		if (m_bIndicator) {

			// Group 0 is drawn with radio buttons and every other group with checkboxes.
			if (groupPosition == 0) {
				// 기술적 라디오 버튼
				holder.check.setVisibility(View.GONE);
				holder.radio.setVisibility(View.VISIBLE);
				holder.radio.setText((String) getChild(groupPosition,
						childPosition));

				holder.radio.setSelected(holder.checkState);
			} else {
				holder.radio.setVisibility(View.GONE);
				holder.check.setVisibility(View.VISIBLE);
				holder.check.SetText((String) getChild(groupPosition,
						childPosition));

				holder.check.SetState(holder.checkState ? CcuCheckBox.emCheckBoxState.CHECKBOX_ON
						: CcuCheckBox.emCheckBoxState.CHECKBOX_OFF);
			}
		} else {
			// Only this branch makes the text view visible; the indicator branches leave its
			// visibility as the layout or an earlier bind set it.
			holder.check.setVisibility(View.GONE);
			holder.radio.setVisibility(View.GONE);
			holder.text.setVisibility(View.VISIBLE);
			holder.text.setText((String) getChild(groupPosition, childPosition));
		}

		return v;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
