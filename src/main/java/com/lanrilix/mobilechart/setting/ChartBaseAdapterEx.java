/*
 * Adapts a list of strings into rows for a chart-settings list, drawing each row as a radio
 * button, a checkbox or plain text. The adapter keeps no check state of its own. Reads and writes
 * go to whichever parent is set, trying the settings listener first and then the selection dialog.
 * Callers pick the rows and group with setArrIndicator and the parent with one of the setParent
 * overloads. Each row's holder then sends taps back through SetCheckIndicator.
 */
package com.lanrilix.mobilechart.setting;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmeno.trademaster.R;
import com.lanrilix.ccu.CcuCheckBox;
import com.lanrilix.ccu.CcuRadioBtn;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.mobilechart.ChartExportAdapter;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;

public class ChartBaseAdapterEx extends BaseAdapter {
	private Activity mActivity;

	private Context context;

	private LayoutInflater mInflater;
	private ArrayList<String> arr;
	/**
	 * Checked before m_parentdlg in both SetCheckIndicator and GetCheckState, so when both are set
	 * the dialog receives no calls.
	 */
	private ISettingActivityListener m_parent = null;// 차트설정 activity
	/**
	 * When false, getView hides both check controls and shows each entry as plain text.
	 */
	private boolean m_bIndicator = true;
	/**
	 * Sent to the parent along with each row index; in indicator mode, group 0 draws radio buttons
	 * and any other group draws checkboxes.
	 */
	private int groupPosition = 0;
    private ChartIndicatorSelectDlg m_parentdlg = null;  // 부모 dlg
    private boolean m_bimage = true;

	public ChartBaseAdapterEx(Activity Activity, ArrayList<String> arr) {
		this.mActivity = Activity;
		this.context = Activity;
		this.arr = arr;
		mInflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * This constructor leaves mActivity null; getView uses only context and the inflater.
	 */
	public ChartBaseAdapterEx(Context context, ArrayList<String> arr) {
		this.context = context;
		this.arr = arr;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * With neither parent set, the change is silently dropped.
	 */
	public void SetCheckIndicator(boolean bcheck, int groupPosition,
			int childPosition) {
		if (m_parent != null) {
            m_parent.SetCheckIndicator(bcheck, groupPosition, childPosition);
        }
		else if (m_parentdlg != null) {
            m_parentdlg.SetCheckIndicator(bcheck, groupPosition, childPosition);
        }

	}

	/**
	 * Returns false when no parent is set, so every row draws unchecked.
	 */
	public boolean GetCheckState(int groupPosition, int childPosition) {
		if (m_parent != null)
			return m_parent.GetCheckState(groupPosition, childPosition);

        else if (m_parentdlg != null) {
            return m_parentdlg.GetCheckState(groupPosition, childPosition);
        }

		return false;
	}

	/**
	 * 그룹과 인덱스 설정
	 *
	 * @param arr
	 * @param groupPosition
	 */
	public void setArrIndicator(ArrayList<String> arr, int groupPosition) {
		// Nothing here refreshes the list; the new entries show on the next getView pass.
		this.arr = arr;
		this.groupPosition = groupPosition;
	}

	/**
	 * 액티비티 리스너 설정
	 *
	 * @param parent
	 */
	public void setParent(ISettingActivityListener parent, boolean bIndicator) {
		this.m_parent = parent;
		this.m_bIndicator = bIndicator;
	}

	/**
	 * 이미지 표시 여부 설정
	 *
	 * @param bimage
	 */
	public void setImage(boolean bimage) {
		this.m_bimage = bimage;
	}

	/**
	 * Stored as the row view's tag, so the holder is reused with its view. getView rewrites
	 * groupId, childId and checkState on each bind, so callbacks on a recycled row report the
	 * position it currently shows.
	 */
	class ViewHolderChild implements CcuCheckBox.CcuCheckBoxClickListener,
			View.OnClickListener {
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
			checkState = (state == CcuCheckBox.emCheckBoxState.CHECKBOX_ON ? true : false);
			LogLanrilix.d("chart", "체크된 포지션 [" + groupId + "][" + childId + "]");
			SetCheckIndicator(checkState, groupId, childId);
		}

		@Override
		public void onClick(View arg0) {
			// Resends the state cached at the last bind instead of toggling it.
			// notifyDataSetChanged then rebinds every row so the radios show what the parent now
			// reports.
			SetCheckIndicator(checkState, groupId, childId);
			notifyDataSetChanged();
		}
	}

    public void setParent(ChartIndicatorSelectDlg parent, boolean bIndicator) {
        this.m_parentdlg = parent;
        this.m_bIndicator = bIndicator;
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
		ViewHolderChild holder = null;
		View v = convertView;
		if (v == null) {
			holder = new ViewHolderChild();
			// Inflating with a null root drops the layout params of the XML root; the dialog
			// branch below sets them itself.
			v = mInflater.inflate(R.layout.chartsetting_child_row, null);

            GlobalStaticData.getInstance().setGlobalFont(context, (ViewGroup)v.getRootView());

			holder.check = (CcuCheckBox) v
					.findViewById(R.id.chartsetting_child_check);
			holder.check.SetTotalClickMode();
			holder.check.setListener(holder);

			holder.radio = (CcuRadioBtn) v.findViewById(R.id.radio);
			holder.radio.setOnClickListener(holder);

			holder.text = (TextView) v
					.findViewById(R.id.chartsetting_child_text);
			holder.image = v.findViewById(R.id.chartsetting_child_image);

            // 차트설정 모달 리스트 행 변경
            if(m_parentdlg != null) {

                float fdensity = ChartExportAdapter.GetDeviceDensity();
                // Converts 38 density-independent units to pixels; for example, density 2.0 gives
                // 76 px, and any fraction is truncated by the int cast.
                float fheight = (38 * fdensity);
                AbsListView.LayoutParams layoutparam = new AbsListView.LayoutParams
                        (AbsListView.LayoutParams.MATCH_PARENT, (int) fheight);
                v.setLayoutParams(layoutparam);
                holder.check.SetTextSize(12);
                holder.radio.setTextSize(12);
                holder.text.setTextSize(12);
            }
			v.setTag(holder);
		} else {
			holder = (ViewHolderChild) v.getTag();
		}

		// Read fresh on every bind so a recycled view never keeps the previous row's state.
		holder.checkState = GetCheckState(groupPosition, position);
		holder.groupId = groupPosition;
		holder.childId = position;

		if (m_bIndicator) {

			if (groupPosition == 0) {
				// 기술적 라디오 버튼
				holder.check.setVisibility(View.GONE);
				holder.radio.setVisibility(View.VISIBLE);
				holder.radio.setText(arr.get(position));

				holder.radio.setSelected(holder.checkState);
			} else {
				holder.radio.setVisibility(View.GONE);
				holder.check.setVisibility(View.VISIBLE);
				holder.check.SetText(arr.get(position));

				holder.check.SetState(holder.checkState ? CcuCheckBox.emCheckBoxState.CHECKBOX_ON
						: CcuCheckBox.emCheckBoxState.CHECKBOX_OFF);
			}

			// The image is only ever hidden here and never set back to visible.
			if (!m_bimage)
				holder.image.setVisibility(View.GONE);
		} else {
			holder.check.setVisibility(View.GONE);
			holder.radio.setVisibility(View.GONE);
			holder.text.setVisibility(View.VISIBLE);
			holder.text.setText(arr.get(position));
		}
		return v;
	}

}
