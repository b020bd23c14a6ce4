/*
 * Builds an alert dialog from a fixed layout and lets callers set its title, message, up to two
 * text buttons, a close button and its size before showing it. The constructor inflates the
 * layout, applies the global font, looks up every view into the fields and hides both text
 * buttons. Later setters change only those views. The sizing setters swap in new layout params for
 * the scroll view or the main panel. Each button's listener dismisses the dialog first and then
 * calls the caller's callback, which is kept in a field and may be null.
 */
package com.lanrilix.ccu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalmeno.trademaster.R;
import com.lanrilix.gdata.FontManager;
import com.lanrilix.gdata.GlobalDeviceData;
import com.lanrilix.gdata.GlobalStaticData;

/**
 * Dialog
 */
public class CcuAlertDlg extends Dialog
    {
        // 레이아웃
        protected RelativeLayout                          m_rootLayout;
        /**
         * Each call to setPositiveButton or setNegativeButton adds one, so calling the same setter
         * twice counts twice.
         */
        protected int                                     m_nShowBtnCnt     = 0;

        // 버튼
        protected View                                 m_closeBtn;

        // Text
        protected TextView                                m_titleText;

        // 메시지영역
        protected LinearLayout                            m_msgLayout;
        protected TextView                                m_messageText;
        protected TextView                                m_messageText1;
        protected Button                                  m_positiveButton;
        protected Button                                  m_negativeButton;
        protected ScrollView                              m_scrollView;

        /**
         * The listeners read these fields at click time, so the latest callback passed to a setter
         * is the one that runs; null means the click only dismisses.
         */
        View.OnClickListener m_posOnClickCallback;
        View.OnClickListener m_negOnClickCallback;
        View.OnClickListener m_closeOnClickCallback;


        public CcuAlertDlg(Context c)
            {
                super(c, R.style.Dialog);
                // The content view must be set before any findViewById below, or every lookup
                // would return null.
                setContentView(R.layout.ccu_alert_dialog);

                RelativeLayout fullScreenView = (RelativeLayout)findViewById(R.id.fullScreenLayout);
                // Applies the font to the whole inflated tree through the shared helper, not
                // through this class's own setGlobalFont.
                GlobalStaticData.getInstance().setGlobalFont(getContext(), fullScreenView);

                // 버튼
                m_closeBtn        = (View)findViewById(R.id.closebtn);

                // Text
                m_titleText         = (TextView)findViewById(R.id.titleText);

                // 메시지영역
                m_msgLayout         = (LinearLayout)findViewById(R.id.messageLayoutView);
                // Both message views always get the same text from every setMessage overload, so
                // switching to setMsgCenterFixMode needs no second setMessage call.
                m_messageText       = (TextView)findViewById(R.id.messageTextView);
                m_messageText1      = (TextView)findViewById(R.id.messageTextView1);
                m_positiveButton    = (Button)findViewById(R.id.positiveButton);
                m_negativeButton    = (Button)findViewById(R.id.negativeButton);
                m_scrollView        = (ScrollView)findViewById(R.id.messageScrollView);

                // 기본은 전부 버튼안보이게...
                m_positiveButton.setVisibility(View.GONE);
                m_negativeButton.setVisibility(View.GONE);
            }

        @Override
        protected void onCreate(Bundle savedInstanceState)
            {
                super.onCreate(savedInstanceState);
            }

        /**
         * Fixes the scroll area at 180 dp, converted to pixels, so a long message scrolls inside
         * the dialog. Passing false changes nothing and does not undo an earlier true.
         */
        public void setLongMsgMode(boolean b)
            {
                if (b && m_scrollView != null)
                    {
                        int nHeight = (int)GlobalDeviceData.getInstance().getPxFromDPI(180);
                        // Copies the current width and height into new linear-layout params, so
                        // only the height is replaced.
                        LinearLayout.LayoutParams _layoutParams = new LinearLayout.LayoutParams(m_scrollView.getLayoutParams());
                        _layoutParams.height = nHeight;
                        m_scrollView.setLayoutParams(_layoutParams);
                    }
            }

        /**
         * Sets both the scroll view and the main message text to wrap their content, so the dialog
         * grows with the message. Unlike m_scrollView, m_messageText is not null-checked here.
         */
        public void setWrapMsgMode(boolean b)
            {
                if (b && m_scrollView != null)
                    {
                        LinearLayout.LayoutParams _layoutParams = new LinearLayout.LayoutParams(m_scrollView.getLayoutParams());
                        _layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        m_scrollView.setLayoutParams(_layoutParams);

                        _layoutParams = new LinearLayout.LayoutParams(m_messageText.getLayoutParams());
                        _layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        m_messageText.setLayoutParams(_layoutParams);
                    }
            }

        public void setLongMsgMode2(boolean b, float f)
            {
                if (b && m_scrollView != null)
                    {
                        int realHeight;
                        // Negative values pass through unchanged, so layout constants such as -1
                        // (MATCH_PARENT) or -2 (WRAP_CONTENT) stay as they are. Other values are
                        // dp: 100 becomes getPxFromDPI(100). A fraction such as -0.5 truncates to
                        // 0.
                        if (f < 0)
                            realHeight = (int)f;
                        else
                            realHeight = (int)GlobalDeviceData.getInstance().getPxFromDPI(f);

                        LinearLayout.LayoutParams _layoutParams = new LinearLayout.LayoutParams(m_scrollView.getLayoutParams());
                        _layoutParams.height = realHeight;
                        m_scrollView.setLayoutParams(_layoutParams);
                    }
            }

        public void setMsgCenterFixMode()
            {
                // Hides the scroll area and shows the separate message layout, so the message
                // appears without scrolling.
                m_scrollView.setVisibility(View.GONE);
                m_msgLayout.setVisibility(View.VISIBLE);
            }

        public void setFullMsgMode()
            {
                LinearLayout dialogMainLayout = (LinearLayout)findViewById(R.id.dialogMainLayout);
                ViewGroup.LayoutParams _layoutParams = dialogMainLayout.getLayoutParams();
                // The first setLayoutParams stretches the panel to fill its parent in both
                // directions.
                _layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                _layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                dialogMainLayout.setLayoutParams(_layoutParams);

                // Carries the full-size width and height into margin params with all four margins
                // zero, so any margin set earlier by setPopupMargin is cleared. Call
                // setPopupMargin afterwards if margins are wanted.
                ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(_layoutParams);
                mlp.setMargins(0, 0, 0, 0);

                RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(mlp);
                dialogMainLayout.setLayoutParams(rParams);
            }

        // Global font 폰트 적용
        public void setGlobalFont(ViewGroup root)
            {
                // Walks the tree recursively and gives each text-bearing child typeface 0 from
                // FontManager.
                for (int i = 0; i < root.getChildCount(); i++)
                    {
                        View child = root.getChildAt(i);
                        if (child instanceof TextView)
                            ((TextView)child).setTypeface(FontManager.GetInstance().GetTypeface(0));
                        else if (child instanceof EditText)
                            ((EditText)child).setTypeface(FontManager.GetInstance().GetTypeface(0));
                        else if (child instanceof Button)
                            ((Button)child).setTypeface(FontManager.GetInstance().GetTypeface(0));
                        else if (child instanceof ViewGroup)
                            setGlobalFont((ViewGroup)child);
                    }
            }

        /**
         * Takes a String, so String arguments land here and set the custom title view; other
         * CharSequence arguments still go to Dialog.setTitle.
         */
        public void setTitle(String title)
            {
                m_titleText.setText(title);
            }

        public void setMessage(String message)
            {
                m_messageText.setText(message);
                m_messageText1.setText(message);
            }

        public void setMessage(SpannableString message)
            {
                m_messageText.setText(message);
                m_messageText1.setText(message);
            }

        public void setMessage(SpannableStringBuilder builder)
            {
                m_messageText.setText(builder);
                m_messageText1.setText(builder);
            }

        /**
         * Size is in sp and applies only to m_messageText, not to m_messageText1.
         */
        public void setTextSize(float size)
            {
                if (m_messageText != null)
                    m_messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }

        public void setPopupWidth(float width)
            {
                LinearLayout dialogMainLayout = (LinearLayout)findViewById(R.id.dialogMainLayout);
                ViewGroup.LayoutParams _layoutParams = dialogMainLayout.getLayoutParams();
                // A negative width is used raw as a layout constant. Otherwise it is treated as dp
                // and multiplied by the real density: 300 at density 2.0 gives 600 px. This uses
                // getRealDensity, while setLongMsgMode2 uses getPxFromDPI.
                if (width < 0)
                    _layoutParams.width = (int)width;
                else
                    _layoutParams.width = (int)(width * GlobalDeviceData.getInstance().getRealDensity());
                dialogMainLayout.setLayoutParams(_layoutParams);
            }

        // dpi <-> pixel 값을 고려해줌...적용해야할때 쓰기...
        public void setPopupMargin(float left, float top, float right, float bottom)
            {
                LinearLayout dialogMainLayout = (LinearLayout)findViewById(R.id.dialogMainLayout);
                // Keeps the panel's current size, scales each margin by the density and truncates
                // it: 16 at density 3.0 gives 48 px. The panel then gets relative-layout params.
                ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(dialogMainLayout.getLayoutParams());
                mlp.setMargins((int)(left * GlobalDeviceData.getInstance().getRealDensity()), (int)(top * GlobalDeviceData.getInstance().getRealDensity()),
                    (int)(right * GlobalDeviceData.getInstance().getRealDensity()), (int)(bottom * GlobalDeviceData.getInstance().getRealDensity()));
                RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(mlp);
                dialogMainLayout.setLayoutParams(rParams);
            }

        // dpi <-> pixel 값을 고려해줌...적용해야할때 쓰기...
        public void setMsgPadding(float left, float top, float right, float bottom)
            {
                // Padding goes on the scroll view, so it insets the scrolling message. The values
                // are scaled by density the same way as the margins.
                if (m_scrollView != null)
                    {
                        m_scrollView.setPadding((int)(left * GlobalDeviceData.getInstance().getRealDensity()), (int)(top * GlobalDeviceData.getInstance().getRealDensity()),
                            (int)(right * GlobalDeviceData.getInstance().getRealDensity()), (int)(bottom * GlobalDeviceData.getInstance().getRealDensity()));
                    }
            }

        public void setMsgGravity(int alignment)
            {
                // Alignment applies only to m_messageText.
                m_messageText.setGravity(alignment);
            }

        public void setPositiveBtnTextColor(int color)
            {
                m_positiveButton.setTextColor(color);
            }

        public void setPositiveButton(String buttonText, View.OnClickListener ocl)
            {
                // Each call shows the button, sets its label and replaces its click listener, so
                // only the most recent callback is kept.
                m_positiveButton.setVisibility(View.VISIBLE);
                m_positiveButton.setText(buttonText);
                m_nShowBtnCnt++;

                m_posOnClickCallback = ocl;
                m_positiveButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                            {
                                // The dialog is hidden and dismissed before the callback runs, so
                                // the callback sees an already closed dialog and may open another
                                // one.
                                CcuAlertDlg.this.hide();
                                CcuAlertDlg.this.dismiss();

                                if (m_posOnClickCallback != null)
                                    m_posOnClickCallback.onClick(m_positiveButton);
                            }
                    });
            }

        // 버튼 백그라운드 이미지 변경
        public void setButtonBackgroundDrawable(boolean b, int resId)
            {
                // True targets the positive button and false the negative one; the drawable is
                // read from the dialog's context resources by id.
                if (b)
                    m_positiveButton.setBackgroundDrawable(getContext().getResources().getDrawable(resId));
                else
                    m_negativeButton.setBackgroundDrawable(getContext().getResources().getDrawable(resId));
            }

        public void setNegativeButton(String buttonText, View.OnClickListener ocl)
            {
                m_negativeButton.setVisibility(View.VISIBLE);
                m_negativeButton.setText(buttonText);
                m_nShowBtnCnt++;

                m_negOnClickCallback = ocl;
                m_negativeButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                            {
                                // Unlike the positive button, this calls only dismiss, with no
                                // hide first, and then runs the callback.
                                CcuAlertDlg.this.dismiss();

                                if (m_negOnClickCallback != null)
                                    m_negOnClickCallback.onClick(m_negativeButton);
                            }
                    });
            }

        public void setCloseButton(View.OnClickListener ocl)
            {
                // Forces the close button visible whatever the layout set, then routes its clicks
                // through the same dismiss-then-callback order as the text buttons.
                m_closeBtn.setVisibility(View.VISIBLE);

                m_closeOnClickCallback = ocl;
                m_closeBtn.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                            {
                                CcuAlertDlg.this.dismiss();

                                if (m_closeOnClickCallback != null)
                                    m_closeOnClickCallback.onClick(m_closeBtn);
                            }
                    });
            }
    }
