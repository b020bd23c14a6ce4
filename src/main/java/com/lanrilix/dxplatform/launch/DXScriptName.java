package com.lanrilix.dxplatform.launch;

/**
 * 실행 스크립트 이름 정의
 */
public class DXScriptName
{
	// 최초 생성되는 메인 프레임의 이름
	public static final String MAIN_SCRIPT = "dxMain.lua";
}
