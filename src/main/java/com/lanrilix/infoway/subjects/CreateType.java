package com.lanrilix.infoway.subjects;

public enum CreateType {
	ALL,			//request와 respone클래스가 모두 override되어 있는 경우
	RQ_ONLY,		//request override 만 되어 있는 경우 
	RP_ONLY,		//response override만 되어 있는 경우
	NONE			//특수한 경우를 위해 예비로 남겨둠
}
