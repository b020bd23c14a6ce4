/*
 * Builds a horizontal strip of up to seven tab buttons from a fixed layout, tracks which tab id is
 * active and reports clicks to a listener. A caller picks the drawables with setBackgroundType,
 * then calls createTab or createScrollTab to inflate and bind the buttons, then fills slots in
 * order with addTab. Each added tab stores its text and id in m_Items at the next free index and
 * maps the id to that index in m_mapIndex. setActiveTab, setTabText and changeTabText use that map
 * to find the button. Ordinary tabs mark themselves active on click and forward their id; the
 * setup id 100 takes a separate click path.
 */
package com.lanrilix.ccu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalmeno.trademaster.R;
import com.lanrilix.gdata.GlobalDeviceData;

import java.util.HashMap;

public class CcuTab extends LinearLayout {

    /**
     * Page positions accepted by createScrollTab and setScrollPage: the first page shows only the
     * right arrow, a middle page both arrows and the last page only the left arrow.
     */
    public static final int SCROLL_FIRST_PAGE = 0;
    public static final int SCROLL_MIDDLE_PAGE = 1;
    public static final int SCROLL_LAST_PAGE = 2;

    /**
     * Reserved tab id: a tab added with it gets the setup styling and SetupOnClickListener, and
     * setActiveTab ignores it, so it is never the selected tab.
     */
    public static final int TAB_ITEM_SETUP = 100;

    /**
     * Matches the seven button ids in m_naBtnId; addTab silently drops any tab beyond this count.
     */
    private final int ITEM_COUNT = 7;

    /**
     * Per-slot record of the caller's text and id; the array index equals the button slot, so
     * m_Items[i] belongs to m_btnTab[i].
     */
    class MyItem {
        public String sText = "";
        public int nId;
        MyItem (String sText, int nId) {
            this.sText = sText;
            this.nId = nId;
        }
    }

    private RelativeLayout m_btnLeft, m_btnRight;
    private ImageView m_arrowLeft, m_arrowRight;

    private MyItem[] m_Items = new MyItem[ITEM_COUNT];  // 탭 아이템 정보
    /**
     * Number of filled slots, which is also the slot the next addTab writes; it only grows, since
     * no method removes a tab.
     */
    private int m_nCount = 0;
    /**
     * -1 means no selection; set by setActiveTab and reset by clearActive.
     */
    private int m_nSelectedId = -1;
    private boolean m_bSubTab = false;
    private boolean m_bScrollTab = false;

    /**
     * A duplicate id overwrites the earlier entry, so lookups by id then reach only the last slot
     * added with it, while hasItemId still scans every slot.
     */
    private HashMap<Integer, Integer> m_mapIndex = new HashMap<>();   // 탭 아이디정보, 인덱스

    private CcuTabListener m_Listener = null; // 위젯의 클릭 리스너

    public CcuTab(Context context) {
        super(context);
    }

    public CcuTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before anything that touches the buttons, since it inflates the layout into this
     * view and binds m_btnLeft, m_btnRight and m_btnTab. The edge pieces and all seven buttons get
     * the unselected drawable, which is 0 unless setBackgroundType ran first.
     */
    public void createTab(boolean bSubTab) {
        m_bSubTab = bSubTab;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ccu_tab, this, true);
        m_btnLeft = (RelativeLayout)findViewById(R.id.btn_left);
        m_btnLeft.setBackgroundResource(m_nNoSelectedResource);
        m_btnRight = (RelativeLayout)findViewById(R.id.btn_right);
        m_btnRight.setBackgroundResource(m_nNoSelectedResource);
        for(int i=0; i<ITEM_COUNT; i++) {
            m_btnTab[i] = (CcuTabButton)findViewById(m_naBtnId[i]);
            m_btnTab[i].setSubTab(m_bSubTab);
            m_btnTab[i].setBackgroundResource(m_nNoSelectedResource);
        }
    }

    /**
     * Narrows both edge pieces to 10 density-scaled pixels, e.g. 30 px at density 3.0, and shows
     * the arrows for the starting page; this only makes arrows visible, so an arrow not named for
     * that page keeps its layout visibility.
     */
    public void createScrollTab(boolean bSubTab, int nScrollPage) {
        m_bScrollTab = true;
        createTab(bSubTab);

        ViewGroup.LayoutParams params = m_btnLeft.getLayoutParams();
        params.width = (int)(GlobalDeviceData.getInstance().getRealDensity()*10);
        m_btnLeft.setLayoutParams(params);

        ViewGroup.LayoutParams params1 = m_btnRight.getLayoutParams();
        params1.width = (int)(GlobalDeviceData.getInstance().getRealDensity()*10);
        m_btnRight.setLayoutParams(params1);

        // Only this method looks up the arrow views, so setScrollPage and hideScrollBtn need
        // createScrollTab to have run.
        m_arrowLeft = (ImageView)findViewById(R.id.btn_left_arrow);
        m_arrowRight = (ImageView)findViewById(R.id.btn_right_arrow);
        if(CcuTab.SCROLL_FIRST_PAGE == nScrollPage) {
            m_arrowRight.setVisibility(VISIBLE);
        } else if(CcuTab.SCROLL_MIDDLE_PAGE == nScrollPage) {
            m_arrowLeft.setVisibility(VISIBLE);
            m_arrowRight.setVisibility(VISIBLE);
        } else if(CcuTab.SCROLL_LAST_PAGE == nScrollPage) {
            m_arrowLeft.setVisibility(VISIBLE);
        }
    }

    /**
     * Unlike createScrollTab, this also hides the arrow that does not apply, so it can switch
     * pages repeatedly; values outside 0 to 2 change nothing.
     */
    public void setScrollPage(int nPage) {
        if(CcuTab.SCROLL_FIRST_PAGE == nPage) {
            m_arrowLeft.setVisibility(View.GONE);
            m_arrowRight.setVisibility(VISIBLE);
        } else if(CcuTab.SCROLL_MIDDLE_PAGE == nPage) {
            m_arrowLeft.setVisibility(VISIBLE);
            m_arrowRight.setVisibility(VISIBLE);
        } else if(CcuTab.SCROLL_LAST_PAGE == nPage) {
            m_arrowLeft.setVisibility(VISIBLE);
            m_arrowRight.setVisibility(View.GONE);
        }
    }

    public void hideSideBtn() {
        m_btnLeft.setVisibility(GONE);
        m_btnRight.setVisibility(GONE);
    }

    public void hideScrollBtn() {
        m_arrowLeft.setVisibility(GONE);
        m_arrowRight.setVisibility(GONE);
    }

    public void setListener(CcuTabListener listener) {
        m_Listener = listener;
    }

    /**
     * Fills the next free slot: shows the button, sets its text and wires the click path by id.
     * The count goes up last, so m_nCount always names the next unused slot; e.g. the third call
     * writes slot 2 and leaves the count at 3.
     */
    public void addTab(String sText, int nId) {
        if(ITEM_COUNT <= m_nCount) return;
        m_btnTab[m_nCount].setVisibility(VISIBLE);
        m_btnTab[m_nCount].setText(sText);
        if(CcuTab.TAB_ITEM_SETUP == nId) {
            m_btnTab[m_nCount].setSetup();
            m_btnTab[m_nCount].setOnClickListener(SetupOnClickListener);
        } else {
            m_btnTab[m_nCount].setOnClickListener(BtnOnClickListener);
        }

        m_Items[m_nCount] = new MyItem(sText, nId);
        m_mapIndex.put(nId, m_nCount);
        m_nCount++;
    }

    /**
     * Same as the two-argument form, plus a font size the button uses in place of its default of
     * 16.
     */
    public void addTab(String sText, int nId, int nFontSize) {
        if(ITEM_COUNT <= m_nCount) return;
        m_btnTab[m_nCount].setVisibility(VISIBLE);
        m_btnTab[m_nCount].setText(sText);
        m_btnTab[m_nCount].setFontSize(nFontSize);
        if(CcuTab.TAB_ITEM_SETUP == nId) {
            m_btnTab[m_nCount].setSetup();
            m_btnTab[m_nCount].setOnClickListener(SetupOnClickListener);
        } else {
            m_btnTab[m_nCount].setOnClickListener(BtnOnClickListener);
        }

        m_Items[m_nCount] = new MyItem(sText, nId);
        m_mapIndex.put(nId, m_nCount);
        m_nCount++;
    }

    /**
     * A value below 1 keeps single-line drawing with ellipsis; 1 or more switches the button to
     * multi-line drawing and passes the value on to the multi-line drawer.
     */
    public void addTab(String sText, int nId, int nFontSize, int nMultiLine) {
        if(ITEM_COUNT <= m_nCount) return;
        m_btnTab[m_nCount].setVisibility(VISIBLE);
        m_btnTab[m_nCount].setText(sText);
        m_btnTab[m_nCount].setFontSize(nFontSize);
        if(nMultiLine >= 1) {
            m_btnTab[m_nCount].setMutiLine(true, nMultiLine);
        }

        if(CcuTab.TAB_ITEM_SETUP == nId) {
            m_btnTab[m_nCount].setSetup();
            m_btnTab[m_nCount].setOnClickListener(SetupOnClickListener);
        } else {
            m_btnTab[m_nCount].setOnClickListener(BtnOnClickListener);
        }

        m_Items[m_nCount] = new MyItem(sText, nId);
        m_mapIndex.put(nId, m_nCount);
        m_nCount++;

    }

    /**
     * The colour flag and type matter only while the button is selected; types 0 to 3 pick one of
     * four colours and any other falls back to the first.
     */
    public void addTab(String sText, int nId, boolean bColorTap, int nColorType) {
        if(ITEM_COUNT <= m_nCount) return;
        m_btnTab[m_nCount].setVisibility(VISIBLE);
        m_btnTab[m_nCount].setText(sText);
        m_btnTab[m_nCount].setColorTab(bColorTap, nColorType);
        if(CcuTab.TAB_ITEM_SETUP == nId) {
            m_btnTab[m_nCount].setSetup();
            m_btnTab[m_nCount].setOnClickListener(SetupOnClickListener);
        } else {
            m_btnTab[m_nCount].setOnClickListener(BtnOnClickListener);
        }

        m_Items[m_nCount] = new MyItem(sText, nId);
        m_mapIndex.put(nId, m_nCount);
        m_nCount++;

    }

    /**
     * Updates only the stored record, so the button keeps drawing its old text; changeTabText also
     * redraws. Unknown ids are ignored.
     */
    public void setTabText(int nId, String sText) {
        if(! m_mapIndex.containsKey(nId)) return;
        m_Items[m_mapIndex.get(nId)].sText = sText;
    }

    /**
     * Writes both the record and the button, then invalidates so the next onDraw paints the new
     * text.
     */
    public void changeTabText(int nId, String sText) {
        if(! m_mapIndex.containsKey(nId)) return;
        int nIndex = m_mapIndex.get(nId);
        m_Items[nIndex].sText = sText;

        m_btnTab[nIndex].setText(sText);
        m_btnTab[nIndex].invalidate();
    }

    private final int m_naBtnId[] = { R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6 };
    /**
     * Finds the slot by matching the clicked view's id against the seven layout ids, activates
     * that tab, then reports this strip's own view id with the tab id, so one listener can tell
     * several strips apart.
     */
    final private OnClickListener BtnOnClickListener = new OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            for (int nIndex = 0; nIndex < ITEM_COUNT; nIndex++) {
                if (id == m_naBtnId[nIndex]) {

                    setActiveTab(m_Items[nIndex].nId);

                    if (null != m_Listener) {
                        // 리스너에 클릭 이벤트 전달
                        m_Listener.onTabClicked(getId(), m_Items[nIndex].nId);
                    }

                    break;
                }
            }

        }
    };
    /**
     * Leaves the active tab unchanged and reports the reserved id directly; it calls the listener
     * without a null check, so setListener must run before a setup tab is clicked.
     */
    final private OnClickListener SetupOnClickListener = new OnClickListener() {
        public void onClick(View v) {
            m_Listener.onTabClicked(getId(), CcuTab.TAB_ITEM_SETUP);
        }
    };

    // 배경 이미지타입
    private int m_nSelectedResource = 0;
    private int m_nNoSelectedResource = 0;
    /**
     * Only stores the drawable pair; backgrounds already applied change on the next createTab,
     * setActiveTab or clearActive.
     */
    public void setBackgroundType(int nType) {
        if(2 == nType) {
            m_nSelectedResource = R.drawable.btn_tab_on;
            m_nNoSelectedResource = R.drawable.btn_tab_off;
        } else {
            m_nSelectedResource = R.drawable.btn_tab_on;
            m_nNoSelectedResource = R.drawable.btn_tab_off;
        }

        invalidate();
    }

    /**
     * The left edge piece takes the selected drawable when slot 0 is active and the right piece
     * when the last filled slot is, so the edge beside an end tab matches it. With 4 tabs, index 3
     * lights the right piece; with a single tab, index 0 hits the first branch, so only the left
     * lights.
     */
    public void setActiveTab(int nSelectedId) {
        if(CcuTab.TAB_ITEM_SETUP == nSelectedId) return;

        if(! m_mapIndex.containsKey(nSelectedId)) return;

        m_nSelectedId = nSelectedId;
        int nSelectedIndex = m_mapIndex.get(nSelectedId);
        if(0 == nSelectedIndex) {
            m_btnLeft.setBackgroundResource(m_nSelectedResource);
            m_btnRight.setBackgroundResource(m_nNoSelectedResource);
        } else if(m_nCount-1 == nSelectedIndex) {
            m_btnLeft.setBackgroundResource(m_nNoSelectedResource);
            m_btnRight.setBackgroundResource(m_nSelectedResource);
        } else {
            m_btnLeft.setBackgroundResource(m_nNoSelectedResource);
            m_btnRight.setBackgroundResource(m_nNoSelectedResource);
        }

        // Every filled slot is reset on each call: the chosen index gets the selected drawable and
        // state, all others the unselected one; slots past m_nCount are untouched.
        for(int i=0; i<m_nCount; i++) {
            if(i == nSelectedIndex-1) {
                m_btnTab[i].setBackgroundResource(m_nNoSelectedResource);
                m_btnTab[i].setSelected(false);
            } else if(i == nSelectedIndex) {
                m_btnTab[i].setBackgroundResource(m_nSelectedResource);
                m_btnTab[i].setSelected(true);
            } else if(i == nSelectedIndex+1) {
                m_btnTab[i].setBackgroundResource(m_nNoSelectedResource);
                m_btnTab[i].setSelected(false);
            } else {
                m_btnTab[i].setBackgroundResource(m_nNoSelectedResource);
                m_btnTab[i].setSelected(false);
            }
        }
    }

    /**
     * Clears the selection without touching the tab list or m_mapIndex, so setActiveTab can select
     * again later.
     */
    public void clearActive() {
        m_nSelectedId = -1;
        m_btnLeft.setBackgroundResource(m_nNoSelectedResource);
        m_btnRight.setBackgroundResource(m_nNoSelectedResource);

        for(int i=0; i<m_nCount; i++) {
            m_btnTab[i].setBackgroundResource(m_nNoSelectedResource);
            m_btnTab[i].setSelected(false);
        }
    }

    private CcuTabButton	m_btnTab[] = new CcuTabButton[7];

    /**
     * Scans only the filled slots linearly rather than consulting m_mapIndex.
     */
    public boolean hasItemId(int nId) {
        for(int nIndex=0; nIndex<m_nCount; nIndex++) {
            if(m_Items[nIndex].nId == nId) {
                return true;
            }
        }
        return false;
    }
}
