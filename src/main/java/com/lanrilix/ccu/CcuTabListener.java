package com.lanrilix.ccu;

/**
 * 탭 위젯에서 이벤트 전달 및 처리를 위한 인터페이스
 */
public interface CcuTabListener
{
    /**
     * 선택된 탭의 아이디 전달
     * @param nTabId      탭 위젯
     * @param nSelectedId 선택된 항목 아이디
     */
    public void onTabClicked(int nTabId, int nSelectedId);
}
