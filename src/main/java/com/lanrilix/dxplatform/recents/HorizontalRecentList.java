package com.lanrilix.dxplatform.recents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

//recents horizontal list.
public class HorizontalRecentList extends BaseRecentsList{

	public HorizontalRecentList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HorizontalRecentList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalRecentList(Context context) {
		super(context);
	}


	@Override
	protected void layoutChildren() {
		if(mSliding)
			return;

		int size = getHeight() - getPaddingTop() - getPaddingBottom();
		int delta = getWidth() - getPaddingLeft() - getPaddingRight() - size;

		for (int i = 0; i < getChildCount(); i++) {
			double tension = Math.pow(2, ((float)(i * size - scroll) / size));
			int offset = (int) (delta * tension);
			float scale =(float) ((2*0.95f) - Math.pow(2, (-offset /(float) delta / 10)));
			ViewHelper.setTranslationX(getChildAt(i), offset + getPaddingLeft());
			ViewHelper.setScaleX(getChildAt(i), scale);
			ViewHelper.setScaleY(getChildAt(i), scale);
		}
	}

	@Override
	protected int getMaxScroll() {
		return (getWidth() - getPaddingLeft() - getPaddingRight())
				* (getChildCount() - 1) + getWidth() - getHeight();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {

		if(getChildAt(mSelectedPosition) == null){
			return true;
		}
		float currentDeltaY = e2.getY() - e1.getY();
		if((isSlide(e2.getX()-e1.getX(), currentDeltaY) 
				&& 50 < Math.abs(currentDeltaY)) || mSliding) {
			mSliding = true;

			if(mSelectedPosition >= 0){
				if(getChildAt(mSelectedPosition).getAnimation() != null){
					return true;
				}
				ViewHelper.setY(getChildAt(mSelectedPosition), currentDeltaY);
				if(Math.abs(currentDeltaY) > getChildAt(mSelectedPosition).getHeight() * 0.5f){
					ViewHelper.setAlpha(getChildAt(mSelectedPosition), 0.7f);
					mRemoveDirection = currentDeltaY < 0 ? Directions.toMinus : Directions.toPlus;
				}else{
					ViewHelper.setAlpha(getChildAt(mSelectedPosition), 1f);
					mRemoveDirection = Directions.none;
				}
			}
		}else {
			scroll = (int) Math.max(0, Math.min(scroll + distanceX, getMaxScroll()));
			invalidate();
		}
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		if(getChildAt(mSelectedPosition) == null){
			return true;
		}

		if(mSliding && Math.abs(velocityY) > 500){
			if(mSelectedPosition >= 0){
				if(getChildAt(mSelectedPosition).getAnimation() != null){
					return true;
				}
				ViewHelper.setAlpha(getChildAt(mSelectedPosition), 0.7f);

				mRemoveDirection = velocityY < 0 ? Directions.toMinusFling : Directions.toPlusFling;
			}
		}else {
			startScrolling((int) (-velocityX * 1.5));
		}
		return true;
	}

	@Override
	protected void startScrolling(float velocityX) {
		scroller.fling(scroll, 0, (int)velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
		invalidate();
	}

	@Override
	protected void doScrolling() {
		if (scroller.isFinished()) {
			return;
		}

		boolean more = scroller.computeScrollOffset();
		scroll = Math.max(0, Math.min(scroller.getCurrX(), getMaxScroll()));
		if (more){
			invalidate();
		}
	}

	@Override
	protected void restorePostion() {
		if(mSelectedPosition >= 0 && getChildAt(mSelectedPosition) != null){
			if(getChildAt(mSelectedPosition).getAnimation() != null){
				return;
			}
			ViewHelper.setY(getChildAt(mSelectedPosition), mRestorePosition);
			ViewHelper.setAlpha(getChildAt(mSelectedPosition), 1f);
			mSelectedPosition = -1;
		}
	}

	@Override
	protected void playRemovalAnimation(final int position) {
		final View view = getChildAt(position);
		if(view == null){
			return;
		}
		int mTranslation = 0;
		if(mRemoveDirection == Directions.toPlus || mRemoveDirection == Directions.toPlusFling){
			mTranslation = view.getHeight();
		}else if(mRemoveDirection == Directions.toMinus || mRemoveDirection == Directions.toMinusFling){
			mTranslation = -view.getHeight();
		}

		ViewPropertyAnimator.animate(view)
		.setDuration(500)
		.alpha(0.1f)
		.rotationX(0)
		.translationY(mTranslation)
		.setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				mRemoveDirection = Directions.none;
			}
			@Override
			public void onAnimationRepeat(Animator animation) {}
			@Override
			public void onAnimationEnd(Animator animation) {
				post(new Runnable() {
					@Override
					public void run() {
						removeChildView(position);
					}
				});
			}
			@Override
			public void onAnimationCancel(Animator animation) {}
		})
		.start();
	}
}
