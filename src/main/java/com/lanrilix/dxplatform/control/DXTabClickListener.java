package com.lanrilix.dxplatform.control;

/**
 * 탭 버튼을 클릭하였을 때 호출되는 리스너를 정의한 인터페이스
 */
public interface DXTabClickListener
{
	public abstract void onTabClicked(int tabIndex);
}
