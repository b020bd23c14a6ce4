package com.lanrilix.dxplatform.recents;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.zalmeno.trademaster.R;

//recents list base: square cards stacked along the scroll axis, slide a card off to remove it.
public abstract class BaseRecentsList extends ViewGroup implements GestureDetector.OnGestureListener{

	public enum Directions {
		none, toMinus, toPlus, toMinusFling, toPlusFling
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	protected boolean mSliding = false;
	protected int scroll = 0;
	protected int mSelectedPosition = -1;
	protected Directions mRemoveDirection = Directions.none;
	//cards rest at the origin of the slide axis (see onLayout).
	protected float mRestorePosition = 0;
	protected Scroller scroller;

	private GestureDetector mGestureDetector;
	private RecentsAdapter mAdapter;
	private OnItemClickListener mOnItemClickListener;

	public BaseRecentsList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BaseRecentsList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BaseRecentsList(Context context) {
		super(context);
		init();
	}

	private void init() {
		scroller = new Scroller(getContext());
		mGestureDetector = new GestureDetector(getContext(), this);
	}

	protected abstract void layoutChildren();

	protected abstract int getMaxScroll();

	protected abstract void startScrolling(float velocity);

	protected abstract void doScrolling();

	protected abstract void restorePostion();

	protected abstract void playRemovalAnimation(int position);

	public void setAdapter(RecentsAdapter adapter) {
		mAdapter = adapter;
		removeAllViews();
		scroll = 0;
		mSelectedPosition = -1;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < adapter.getCount(); i++) {
			View card = inflater.inflate(R.layout.materialrecents_recent_card, null);
			ViewGroup header = (ViewGroup) card.findViewById(R.id.materialrecents_recentHeader);
			header.setBackgroundColor(getResources().getColor(adapter.getHeaderColor(i)));
			((TextView) card.findViewById(R.id.materialrecents_recentTitle)).setText(adapter.getTitle(i));
			((ImageView) card.findViewById(R.id.materialrecents_recentIcon)).setImageDrawable(adapter.getIcon(i));
			((FrameLayout) card.findViewById(R.id.materialrecents_recentContent)).addView(adapter.getView(i));
			addView(card);
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	//slide (remove) gesture when the move across the list is larger than the move along it.
	protected boolean isSlide(float scrollDelta, float slideDelta) {
		return Math.abs(slideDelta) > Math.abs(scrollDelta);
	}

	protected void removeChildView(int position) {
		removeViewAt(position);
		mSelectedPosition = -1;
		if(mAdapter != null){
			mAdapter.removeView(position);
		}
		scroll = Math.max(0, Math.min(scroll, getMaxScroll()));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);

		int size = Math.max(0, Math.min(width - getPaddingLeft() - getPaddingRight(),
				height - getPaddingTop() - getPaddingBottom()));
		int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(spec, spec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
		}
		layoutChildren();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		doScrolling();
		layoutChildren();
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if(action == MotionEvent.ACTION_DOWN){
			scroller.forceFinished(true);
			mSelectedPosition = findChild(event.getX(), event.getY());
		}

		mGestureDetector.onTouchEvent(event);

		if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
			if(mSliding){
				mSliding = false;
				if(mRemoveDirection != Directions.none){
					playRemovalAnimation(mSelectedPosition);
				}else{
					restorePostion();
				}
				invalidate();
			}
		}
		return true;
	}

	//topmost card drawn under the point, -1 if none.
	private int findChild(float x, float y) {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			float scaleX = ViewHelper.getScaleX(child);
			float scaleY = ViewHelper.getScaleY(child);
			float left = ViewHelper.getX(child) + ViewHelper.getPivotX(child) * (1 - scaleX);
			float top = ViewHelper.getY(child) + ViewHelper.getPivotY(child) * (1 - scaleY);
			if(x >= left && x < left + child.getWidth() * scaleX
					&& y >= top && y < top + child.getHeight() * scaleY){
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if(!mSliding && mSelectedPosition >= 0 && mOnItemClickListener != null){
			mOnItemClickListener.onItemClick(getChildAt(mSelectedPosition), mSelectedPosition);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}
}
