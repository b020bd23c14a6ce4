/*
 * Variant for user-entered price lines. It reuses the base layout but shows all fifteen rows as
 * numeric fields, hides the two status bars and maps the rows to nodes 19 to 33. setControl reads
 * those nodes directly. OnConfirm changes the base fields before delegating, so the base
 * write-back covers the same nodes, with keys numbered from 21.
 */
package com.lanrilix.mobilechart.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalmeno.trademaster.R;
import com.lanrilix.ccu.CcuCheckBox;
import com.lanrilix.ccu.CcuComboTypeButton;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;

import java.util.ArrayList;

public class StandLineUserView extends StandLineSettingView {

    public StandLineUserView(Context context, AttributeSet attrs) {
        super(context, attrs);

        ((LinearLayout) findViewById(R.id.statusbar2)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.statusbar1)).setVisibility(View.GONE);

        ((LinearLayout) findViewById(R.id.ma_lineSet_linear11)).setVisibility(View.VISIBLE);
        ((LinearLayout) findViewById(R.id.ma_lineSet_linear12)).setVisibility(View.VISIBLE);
        ((LinearLayout) findViewById(R.id.ma_lineSet_linear13)).setVisibility(View.VISIBLE);
        ((LinearLayout) findViewById(R.id.ma_lineSet_linear14)).setVisibility(View.VISIBLE);
        ((LinearLayout) findViewById(R.id.ma_lineSet_linear15)).setVisibility(View.VISIBLE);

    }

    /**
     * Runs first from the base constructor, so rows 11 to 15 are filled before this constructor
     * makes them visible. It hides every checkbox and shows every edit field, so OnConfirm always
     * takes the text path.
     */
    @Override
    protected void setControl() {
        ArrayList<ChartIndicatorLinePropertyNode> dd = m_currentIndicator.GetLinePropertyNodeList_trend_standardLine();
         int size = dd.size();
        if (dd.size() > 0) {
            ChartIndicatorLinePropertyNode node = dd.get(0);
            UpdateStandLineOnOff();
            // Reads nodes 19 to 33, so the node list must hold at least 34 entries.
            for (int i = 0; i < 15; i++) {
                node = dd.get(i+19);

                CcuCheckBox retChk = m_checkList.get(i);
                retChk.setVisibility(View.GONE);

                EditText retEdit = m_editList.get(i);
                retEdit.setVisibility(View.VISIBLE);

                ChartColorSelectButton retColorBtn = m_colorButtonList.get(i);
                CcuComboTypeButton retComboBtn = m_thickButtonList.get(i);

                // If parsing as a double fails, the value is parsed as an integer. intValue stays
                // -1 whenever the double parse succeeds, so in that case only doubleValue decides.
                double doubleValue = -1.0f;
                int intValue = -1;
                try{
                    doubleValue = Double.valueOf(node.GetLineFlag_args());
                }catch (NumberFormatException nfe){
                    intValue = Integer.valueOf(node.GetLineFlag_args());
                    doubleValue = 0.0;
                }



                // a zero value is shown as an empty field
                if (doubleValue == 0.0f||intValue ==0) {
                    // For example, 0.0000 empties the field and 12.5 is shown as stored. OnConfirm
                    // turns an empty field back into 0.0000.
                    retEdit.setText("");
                } else {
                    retEdit.setText(node.GetLineFlag_args());
                }

                retColorBtn.SetButtonColor(node.GetLineColor());
                retComboBtn.setText(""+node.GetLineWidth());
            }
        }

        m_bInitialSetting = false;
    }

    @Override
    public void OnConfirm() {
        // Set before delegating, so the base loop handles 15 rows starting at node 19, with row 0
        // stored as arg21. These values stay set after the call.
        nSize=15;
        nDefalultline =19;
        nstartArg=21;
        nUserSetting = true;
        super.OnConfirm();
    }
}
