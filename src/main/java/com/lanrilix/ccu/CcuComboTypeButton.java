/*
 * Builds a combo-style button entirely in code: an optional left label, a thin divider, and a
 * weighted area holding the main text with a small icon pinned to its right edge. init creates and
 * nests the children, applies styled attributes for text size, gravity and initial text, and hides
 * the label until setLabelText supplies one. All children copy the container's drawable state, so
 * pressing the container restyles the text and icon through their selectors. Clicks are raised
 * from onInterceptTouchEvent on ACTION_UP, and the children themselves are not clickable.
 */
package com.lanrilix.ccu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmeno.trademaster.R;
import com.lanrilix.common.FontFitTextView;
import com.lanrilix.gdata.GlobalDeviceData;
import com.lanrilix.util.LogLanrilix;

public class CcuComboTypeButton extends LinearLayout
    {
        /**
         * The left label is hidden by default and is shown only when setLabelText receives a
         * non-empty string.
         */
        protected FontFitTextView tvLeft;

        /**
         * This divider is one dp wide and 14 dp tall, and it is shown and hidden together with
         * tvLeft.
         */
        protected TextView        tvDivide;

        protected FontFitTextView tvRight;

        /**
         * Takes all the width left over by the label and divider (weight 1) and holds both the
         * main text and the icon.
         */
        protected RelativeLayout m_rightLayout;

        /**
         * The small icon sits at the right of m_rightLayout, and its background selector follows
         * the button's state.
         */
        protected View        m_icon;

        public CcuComboTypeButton(final Context context)
            {
                super(context);
                init(context, null);
            }

        public CcuComboTypeButton(final Context context, final AttributeSet attrs)
            {
                super(context, attrs);

                // In the layout editor preview, init is skipped, so every child field stays null
                // there.
                if (isInEditMode())
                    {
                        return;
                    }

                init(context, attrs);
            }

        /**
         * 왼쪽 레이블에 표시될 문자열을 설정한다.
         *
         * @param strLabel
         */
        public void setLabelText(String strLabel)
            {
                // An empty string hides both the label and the divider, letting the weighted text
                // area take their space. A null argument throws NullPointerException from equals.
                if (strLabel.equals(""))
                    {
                        tvLeft.setVisibility(View.GONE);
                        tvDivide.setVisibility(View.GONE);
                    }
                else
                    {
                        tvLeft.setText(strLabel);
                        tvLeft.setVisibility(View.VISIBLE);
                        tvDivide.setVisibility(View.VISIBLE);
                    }

            }

        /**
         * 왼쪽 레이블 영역의 넓이를 설정한다.
         *
         * @param labelWidth
         */
        public void setLabelWidth(int labelWidth)
            {
                Drawable[] drawables = tvLeft.getCompoundDrawables();
                int totalWidth = 0;
                // getCompoundDrawables returns left, top, right and bottom in that order, so index
                // 2 is the right drawable. Its bounds width is added to the label width; for
                // example, 100 px plus a 24 px wide drawable gives 124 px.
                if (drawables != null && drawables[2] != null)
                    totalWidth = labelWidth + drawables[2].getBounds().width();
                else
                    totalWidth = labelWidth;

                ViewGroup.LayoutParams layoutParams = tvLeft.getLayoutParams();
                layoutParams.width = totalWidth;
                tvLeft.setLayoutParams(layoutParams);
            }

        public void setLeftWidth(int labelWidth)
            {
                // Sets the label width directly, with no allowance for compound drawables.
                ViewGroup.LayoutParams layoutParams = tvLeft.getLayoutParams();
                layoutParams.width = labelWidth;
                tvLeft.setLayoutParams(layoutParams);
            }


        /**
         * 버튼에 표시될 문자열을 설정한다.
         * 
         * @param strText
         */
        public void setText(String strText)
            {
                tvRight.setText(strText);
            }

        public void setTextAlign(String strText)
            {
                // Only the exact upper-case strings match, and any other value keeps the current
                // gravity. A null argument throws from equals.
                if (strText.equals("CENTER")) tvRight.setGravity(Gravity.CENTER);
                if (strText.equals("LEFT")) tvRight.setGravity(Gravity.LEFT);
                if (strText.equals("RIGHT")) tvRight.setGravity(Gravity.RIGHT);
            }

        public String getText()
            {
                return tvRight.getText().toString();
            }

        private void init(Context context, AttributeSet attrs)
            {
                Resources res = getResources();
                DisplayMetrics metrics = res.getDisplayMetrics();
                // Converts dp to pixels for the current screen. At density 2.0 the 36 dp height
                // becomes 72 px, and the 1 × 14 dp divider becomes 2 × 28 px.
                final float px14 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, metrics);
                final float px1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
                final float px14_version25 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, metrics);

                LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, (int)px14_version25);
                setLayoutParams(param);

                // Default
                setGravity(Gravity.CENTER_VERTICAL);

                setBackgroundResource(R.drawable.ccu_btn_basic);

                setClickable(true);
                // The children duplicate this view's state below, so this view must not in turn
                // take its state from them.
                setAddStatesFromChildren(false);
                setOrientation(HORIZONTAL);

                tvLeft = new FontFitTextView(context);
                tvDivide = new TextView(context);
                m_rightLayout = new RelativeLayout(context);
                m_icon = new View(context);

                LayoutParams param_left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                tvLeft.setLayoutParams(param_left);
                // The horizontal padding is 6 multiplied by the density from GlobalDeviceData, for
                // example 12 px at 2.0; the same scaling is used for the margins and icon size
                // below.
                tvLeft.setPadding((int)(6 * GlobalDeviceData.getInstance().getRealDensity()), 0, (int)(6 * GlobalDeviceData.getInstance().getRealDensity()), 0);

                LayoutParams param_divide = new LayoutParams((int)px1, (int)px14);
                tvDivide.setLayoutParams(param_divide);

                LayoutParams param_right = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                m_rightLayout.setLayoutParams(param_right);

                RelativeLayout.LayoutParams param_right_text = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                // The 16-unit margin equals the icon's 10-unit width plus its 6-unit right margin,
                // so the text area ends at the icon's left edge instead of running under it.
                param_right_text.rightMargin = (int)(16 * GlobalDeviceData.getInstance().getRealDensity());



                tvRight = new FontFitTextView(context);
                tvRight.setLayoutParams(param_right_text);
                tvRight.setPadding((int)(6 * GlobalDeviceData.getInstance().getRealDensity()), 0, (int)(6 * GlobalDeviceData.getInstance().getRealDensity()), 0);

                RelativeLayout.LayoutParams icon_param = new RelativeLayout.LayoutParams((int)(10 * GlobalDeviceData.getInstance().getRealDensity()), (int)(10 * GlobalDeviceData.getInstance().getRealDensity()));
                icon_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                icon_param.addRule(RelativeLayout.CENTER_VERTICAL);
                icon_param.setMargins(0, 0, (int)(6 * GlobalDeviceData.getInstance().getRealDensity()), 0);
                m_icon.setLayoutParams(icon_param);

                m_icon.setBackgroundResource(R.drawable.ccu_list_bt_icon_selector);

                // default color
                tvLeft.setBackgroundColor(Color.TRANSPARENT);
                tvDivide.setBackgroundColor(getResources().getColor(R.color.Color11));
                tvRight.setBackgroundColor(Color.TRANSPARENT);

                ColorStateList textColor = res.getColorStateList(R.color.ccu_basicbtn_textcolor);
                tvLeft.setTextColor(textColor);
                tvRight.setTextColor(textColor);

                tvLeft.setClickable(false);
                tvRight.setClickable(false);

                tvLeft.setSingleLine(true);
                tvRight.setSingleLine(true);

                // The pressed, selected and enabled states of this layout are copied to each
                // child, so the text color list and the icon selector follow the button.
                tvLeft.setDuplicateParentStateEnabled(true);
                tvDivide.setDuplicateParentStateEnabled(true);
                tvRight.setDuplicateParentStateEnabled(true);
                m_rightLayout.setDuplicateParentStateEnabled(true);
                m_icon.setDuplicateParentStateEnabled(true);

                // Children are added left to right in display order, and the icon is added after
                // tvRight inside the RelativeLayout.
                addView(tvLeft);
                addView(tvDivide);
                addView(m_rightLayout);
                m_rightLayout.addView(tvRight);
                m_rightLayout.addView(m_icon);

                // Reads the styleable attributes by index: 0 is the text size, 1 is the gravity
                // and 3 is the initial text. attrs is null when called from the one-argument
                // constructor, and then every default applies.
                TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CcuComboTypeButton);
                int textSize = a.getDimensionPixelSize(0, (int)res.getDimension(R.dimen.text_size14));
                if (textSize != -1)
                    {
                        LogLanrilix.d("ccu_combo_type_button_log", "android:textSize = " + textSize + "px");
                        // getDimensionPixelSize already returns pixels, so the PX unit is used to
                        // avoid scaling the size a second time.
                        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)textSize);
                        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)textSize);


                    }

                // The same gravity is applied to both texts, and it defaults to centered.
                int gravity = a.getInt(1, Gravity.CENTER);
                if (gravity != -1)
                    {
                        tvLeft.setGravity(gravity);
                        tvRight.setGravity(gravity);
                    }

                //  왼쪽 텍스트는 기본적으로 숨김
                tvLeft.setVisibility(View.GONE);
                tvDivide.setVisibility(View.GONE);


                // Sets the initial main text, which is left unchanged when the attribute is
                // absent.
                String textString = a.getString(3);
                if (textString != null)
                    {
                        setText(textString);
                    }

                // Recycles the TypedArray after the last read; it must not be used after this
                // point.
                a.recycle();
            }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev)
            {
                // Logs every intercepted action. Only ACTION_UP does anything more, calling
                // performClick so the button's OnClickListener runs. Returning false lets the
                // children keep receiving the gesture.
                LogLanrilix.d("ccu_combo_type_button_log", "onInterceptTouchEvent Action(" + ev.getAction() + ")");
                switch (ev.getAction())
                    {
                        case MotionEvent.ACTION_DOWN:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP:
                            {
                                performClick();
                                break;
                            }
                        default:
                            break;
                    }
                return false;
            }

        /**
         * 오른쪽 텍스트에 padding 을 설정한다.
         * 
         * @param left
         * @param top
         * @param right
         * @param bottom
         */
        public void setRightPadding(int left, int top, int right, int bottom)
            {
                // Replaces the padding set in init, including its density-scaled horizontal
                // values.
                if (tvRight != null)
                    {
                        tvRight.setPadding(left, top, right, bottom);
                    }
            }

        public void setEnable(boolean bEnabled){
            // Only toggles clickability. The enabled flag, and with it any disabled look in the
            // selectors, is left as it is.
            setClickable(bEnabled);
        }

        public void SetIconChange(int ResID){
            // Replaces the icon's default selector background with the given drawable resource.
            m_icon.setBackgroundResource(ResID);
        }
    }
