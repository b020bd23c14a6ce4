/*
 * Lets the user pick a line thickness from 1 to 10. Each thickness is shown as a TextView label
 * and a ChartLineThickView preview that share the same list index. SetLineThick tells the dialog
 * which caller slot is being edited and which row to highlight. A tap on any row highlights it,
 * reports the new thickness through IChartSettingListener only when it differs from the previous
 * one, and dismisses the dialog.
 */
package com.lanrilix.mobilechart.setting;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalmeno.trademaster.R;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.mobilechart.common.ChartSettingDlgType;

import java.util.ArrayList;

public class ChartThickPickerDlg extends Dialog implements View.OnClickListener {
    /**
     * Parallel lists with 10 entries each: position i holds the label and preview for thickness i
     * + 1.
     */
    private ArrayList<TextView> m_textList;
    private ArrayList<ChartLineThickView> m_thickViewList;
    /**
     * Zero-based highlighted row, so the thickness it stands for is m_nSelectedIndex + 1.
     */
    private int m_nSelectedIndex;
    /**
     * Caller-supplied slot passed back unchanged in OnChangeData, so the caller knows which line
     * the thickness applies to.
     */
    private int m_nIndex;
    private IChartSettingListener m_listener;

    public ChartThickPickerDlg(Context context, int theme)
    {
        super(context, theme);
        BuildInitUI();
    }

    public void BuildInitUI() {
        setContentView(R.layout.chartsetting_line_thick_dlg);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Stretches the dialog to full screen height; the width is left as the theme sets it.
        params.height = WindowManager.LayoutParams.FILL_PARENT;
        getWindow().setAttributes(params);

        View view = findViewById(R.id.close);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        BuildList();

		// 글로벌 폼트 적용
        ViewGroup layout = (ViewGroup) findViewById(R.id.main);
        GlobalStaticData.getInstance().setGlobalFont(getContext(), layout);

    }

    /**
     * Both lists must stay the same length and order, because the listener loop and onClick index
     * them together.
     */
    void BuildList() {
        m_textList = new ArrayList<TextView>();
        m_thickViewList = new ArrayList<ChartLineThickView>();
        TextView text1 = (TextView) findViewById(R.id.line_thick1);
        m_textList.add(text1);
        TextView text2 = (TextView) findViewById(R.id.line_thick2);
        m_textList.add(text2);
        TextView text3 = (TextView) findViewById(R.id.line_thick3);
        m_textList.add(text3);
        TextView text4 = (TextView) findViewById(R.id.line_thick4);
        m_textList.add(text4);
        TextView text5 = (TextView) findViewById(R.id.line_thick5);
        m_textList.add(text5);
        TextView text6 = (TextView) findViewById(R.id.line_thick6);
        m_textList.add(text6);
        TextView text7 = (TextView) findViewById(R.id.line_thick7);
        m_textList.add(text7);
        TextView text8 = (TextView) findViewById(R.id.line_thick8);
        m_textList.add(text8);
        TextView text9 = (TextView) findViewById(R.id.line_thick9);
        m_textList.add(text9);
        TextView text10 = (TextView) findViewById(R.id.line_thick10);
        m_textList.add(text10);

        ChartLineThickView thickView1 = (ChartLineThickView) findViewById(R.id.line_thick1_view);
        thickView1.setLineThick(1);
        m_thickViewList.add(thickView1);
        ChartLineThickView thickView2 = (ChartLineThickView) findViewById(R.id.line_thick2_view);
        thickView2.setLineThick(2);
        m_thickViewList.add(thickView2);
        ChartLineThickView thickView3 = (ChartLineThickView) findViewById(R.id.line_thick3_view);
        thickView3.setLineThick(3);
        m_thickViewList.add(thickView3);
        ChartLineThickView thickView4 = (ChartLineThickView) findViewById(R.id.line_thick4_view);
        thickView4.setLineThick(4);
        m_thickViewList.add(thickView4);
        ChartLineThickView thickView5 = (ChartLineThickView) findViewById(R.id.line_thick5_view);
        thickView5.setLineThick(5);
        m_thickViewList.add(thickView5);
        ChartLineThickView thickView6 = (ChartLineThickView) findViewById(R.id.line_thick6_view);
        thickView6.setLineThick(6);
        m_thickViewList.add(thickView6);
        ChartLineThickView thickView7 = (ChartLineThickView) findViewById(R.id.line_thick7_view);
        thickView7.setLineThick(7);
        m_thickViewList.add(thickView7);
        ChartLineThickView thickView8 = (ChartLineThickView) findViewById(R.id.line_thick8_view);
        thickView8.setLineThick(8);
        m_thickViewList.add(thickView8);
        ChartLineThickView thickView9 = (ChartLineThickView) findViewById(R.id.line_thick9_view);
        thickView9.setLineThick(9);
        m_thickViewList.add(thickView9);
        ChartLineThickView thickView10 = (ChartLineThickView) findViewById(R.id.line_thick10_view);
        thickView10.setLineThick(10);
        m_thickViewList.add(thickView10);

        // Labels and previews share this dialog as their listener, so onClick resolves the row by
        // comparing references.
        for (int i = 0; i < m_textList.size(); i++) {
            m_textList.get(i).setOnClickListener(this);
            m_thickViewList.get(i).setOnClickListener(this);
        }
    }

    public void SetCallBackListener(IChartSettingListener listener) {
        this.m_listener = listener;
    }

    /**
     * Colours the chosen label Color12 and every other label Color01. m_nSelectedIndex changes
     * only when index is in 0 to 9; outside that range every label gets Color01 and the old index
     * is kept.
     */
    protected void SetSelectedIndex(int index) {
        TextView selected;

        for (int i = 0; i < m_textList.size(); i++) {
            selected = m_textList.get(i);

            if (i == index) {
                selected.setTextColor(getContext().getResources()
                                        .getColor(R.color.Color12));
                m_nSelectedIndex = i;
            } else {
                selected.setTextColor(getContext().getResources()
                        .getColor(R.color.Color01));
            }
        }

    }

    public void onClick(View v) {
        // The selection before the tap, used below to skip the callback when the same row is
        // tapped again.
        int orignSelectedIndex = m_nSelectedIndex;
        for (int i = 0; i < m_textList.size(); i++) {
            TextView temp = m_textList.get(i);

            // Each row's label is checked before its preview; the first match updates the
            // selection and ends the loop.
            if (v == temp) {
                SetSelectedIndex(i);
                break;
            }

            ChartLineThickView temp2 = m_thickViewList.get(i);

            if (v == temp2) {
                SetSelectedIndex(i);
                break;
            }

        }

        // 호출을할때 List에서 보여주기때문에 /
        // +1을 한다.
        if (orignSelectedIndex != m_nSelectedIndex) {
            if (m_listener != null) {
                m_listener.OnChangeData(ChartSettingDlgType.THICK_DLG, m_nIndex, m_nSelectedIndex + 1, "" + (m_nSelectedIndex + 1));
            }
        }

        // Dismisses after every tap, whether or not the thickness changed.
        this.dismiss();
    }

    /**
     * value is a 1-based thickness. An empty string selects row 0 (thickness 1), "3" selects row
     * 2, and text that is not a number makes Integer.parseInt throw NumberFormatException. Call it
     * before showing so the highlight and slot are set.
     */
    public void SetLineThick(int index, String value) {
        if (value.equals(null) || value.equals("")) {
            m_nIndex = index;
            m_nSelectedIndex = 0;
            SetSelectedIndex(m_nSelectedIndex);
        } else  {
            m_nIndex = index;
            m_nSelectedIndex = Integer.parseInt(value) - 1;
            SetSelectedIndex(m_nSelectedIndex);
        }
    }
}
