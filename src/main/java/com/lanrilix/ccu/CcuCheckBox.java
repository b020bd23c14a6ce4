/*
 * Implements a two-state check box built from an inflated layout that holds an image and a
 * caption. A single click listener on the inner layout flips m_eState, mirrors it into the image's
 * selected flag, and reports the new state to at most one callback. SetState changes the same pair
 * of fields without any callback. The id that is reported starts as the view's own id at
 * construction and can be replaced through setId or setListenerEx.
 */
package com.lanrilix.ccu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmeno.trademaster.R;

public class CcuCheckBox extends RelativeLayout
    {

        /**
         * There are only two states, and the image's selected flag is true exactly when the state
         * is CHECKBOX_ON.
         */
        public enum emCheckBoxState
            {
                CHECKBOX_ON, CHECKBOX_OFF
            }

        private ImageView            m_imgCheckBox;
        private TextView             m_tvTitle;
        private RelativeLayout       m_layoutAll;

        /**
         * This is the id handed to the extended listener. It is taken from getId() during
         * construction, so it holds the XML id if one was given, and it is later overwritten by
         * setId or the two-argument setListenerEx.
         */
        private int                  m_nId;
        /**
         * The box starts ON, so a freshly built box shows as selected and its first click switches
         * it OFF.
         */
        private emCheckBoxState      m_eState      = emCheckBoxState.CHECKBOX_ON;

        private CcuCheckBoxClickListener m_listener    = null;
        private CcuCheckBoxExClickListener m_listenerEx  = null;


        public interface CcuCheckBoxClickListener
            {
                void onCheckBoxClicked(emCheckBoxState eState);
            }

        public interface CcuCheckBoxExClickListener
            {
                void onCheckBoxClicked(emCheckBoxState eState, int nId);
            }

        /**
         * Toggles the state and then notifies a listener. When both listeners are set, only
         * m_listener is called and m_listenerEx is skipped. The state is already updated when the
         * callback runs, so a callback that calls GetState sees the new value.
         */
        protected View.OnClickListener m_clickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
                {
                    if (emCheckBoxState.CHECKBOX_ON == m_eState)
                        {
                            //	OFF
                            m_eState = emCheckBoxState.CHECKBOX_OFF;
                            m_imgCheckBox.setSelected(false);

                            if (null != m_listener)
                                {
                                    m_listener.onCheckBoxClicked(m_eState);
                                }
                            else if (null != m_listenerEx)
                                {
                                    m_listenerEx.onCheckBoxClicked(m_eState, m_nId);
                                }
                        }
                    else
                        {
                            //	ON
                            m_eState = emCheckBoxState.CHECKBOX_ON;
                            m_imgCheckBox.setSelected(true);

                            if (null != m_listener)
                                {
                                    m_listener.onCheckBoxClicked(m_eState);
                                }
                            else if (null != m_listenerEx)
                                {
                                    m_listenerEx.onCheckBoxClicked(m_eState, m_nId);
                                }
                        }
                }
        };

        public CcuCheckBox(Context context, AttributeSet attrs)
            {
                super(context, attrs);
                initialize();
            }

        private void initialize()
            {
                LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflates with attachToRoot set to true, so the layout's views become children of
                // this RelativeLayout, and the findViewById calls below depend on that.
                layoutInflater.inflate(R.layout.ccu_checkbox, this, true);

                // This runs after super(context, attrs) has applied the XML attributes, so an
                // android:id from the layout is already available here.
                m_nId = getId();

                m_layoutAll = (RelativeLayout)findViewById(R.id.checkbox);
                m_imgCheckBox = (ImageView)findViewById(R.id.checkbox_btn);
                m_tvTitle = (TextView)findViewById(R.id.checkbox_txt);
                // Brings the image's selected flag in line with the initial ON state before any
                // click happens.
                m_imgCheckBox.setSelected(emCheckBoxState.CHECKBOX_ON == m_eState);

                m_layoutAll.setOnClickListener(m_clickListener);
            }

        /**
         * Moves the toggle from the inner layout to this whole view. The inner layout stops
         * handling clicks, and the outer view then runs the same toggle listener.
         */
        public void SetTotalClickMode()
            {
                m_layoutAll.setOnClickListener(null);
                m_layoutAll.setClickable(false);
                setOnClickListener(m_clickListener);
            }

        /**
         * Only records the id passed to the extended listener; super.setId is not called here.
         */
        @Override
        public void setId(int id)
            {
                m_nId = id;
            }

        public void setListener(CcuCheckBoxClickListener listener)
            {
                m_listener = listener;
            }

        public void setListenerEx(CcuCheckBoxExClickListener listener)
            {
                m_listenerEx = listener;
            }

        /**
         * Sets the extended callback and the id it will receive in one step, overriding any id
         * from the layout or from setId.
         */
        public void setListenerEx(CcuCheckBoxExClickListener listener, int nId)
            {
                m_listenerEx = listener;
                m_nId = nId;
            }

        public void SetText(String pText)
            {
                m_tvTitle.setText(pText);
            }

        /**
         * The size is in scaled pixels. sColor goes through Color.parseColor, which accepts forms
         * such as #RRGGBB or #AARRGGBB and throws IllegalArgumentException for anything it cannot
         * parse.
         */
        public void SetTextValue(float fTextSize, String sColor)
            {
                m_tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fTextSize);
                m_tvTitle.setTextColor(Color.parseColor(sColor));
            }

        public void SetTextSize(float fTextSize)
            {
                m_tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fTextSize);
            }

        public emCheckBoxState GetState()
            {
                return m_eState;
            }

        /**
         * Sets the state without notifying either listener, so programmatic changes are silent. A
         * null argument matches neither branch and leaves everything unchanged.
         */
        public void SetState(emCheckBoxState eState)
            {
                if (eState == emCheckBoxState.CHECKBOX_ON)
                    {
                        m_eState = emCheckBoxState.CHECKBOX_ON;
                        m_imgCheckBox.setSelected(true);
                    }
                else if (eState == emCheckBoxState.CHECKBOX_OFF)
                    {
                        m_eState = emCheckBoxState.CHECKBOX_OFF;
                        m_imgCheckBox.setSelected(false);
                    }
            }

        public void SetState(boolean nSaveCheckNum)
            {
                if (nSaveCheckNum)
                    {
                        SetState(emCheckBoxState.CHECKBOX_ON);
                    }
                else
                    {
                        SetState(emCheckBoxState.CHECKBOX_OFF);
                    }
            }

        /**
         * Enables or disables the image, caption and inner layout together, so their selectors can
         * show the disabled look. The outer view's own enabled flag is not touched.
         */
        public void SetEnabled(boolean bEnable)
            {
                m_imgCheckBox.setEnabled(bEnable);
                m_tvTitle.setEnabled(bEnable);
                m_layoutAll.setEnabled(bEnable);
            }

        /**
         * Clicks the inner layout, which runs whatever click listener it currently holds; that is
         * the toggle set in initialize unless SetTotalClickMode removed it.
         */
        public void PerformClick()
            {
                if (null != m_layoutAll)
                    {
                        m_layoutAll.performClick();
                    }
            }
    }
