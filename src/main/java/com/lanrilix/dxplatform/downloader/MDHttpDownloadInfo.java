package com.lanrilix.dxplatform.downloader;

/**
 * <pre>
 * 다운로드 파일이 저장되는 다운로드 정보 데이터 클래스
 * </pre>
 */
public class MDHttpDownloadInfo {
	/**
	 * <pre>
	 * 다운로드 할 파일의 서버 URL을 저장하기 위한 변수.
	 * </pre>
	 */
	public String m_serverURL;
	
	/**
	 * <pre>
	 * 다운로드해서 받은 파일이 저장되는 로컬 URL을 저장하기 위한 변수.
	 * </pre>
	 */
	public String m_localURL;
	
	/**
	 * <pre>
	 * 다운로드 파일이 저장되는 경로를 저장하기 위한 변수.
	 * </pre>
	 */
	public String m_filePath;
	
	/**
	 * <pre>
	 * 다운로드된 파일을 저장하기 위해 설정하는 변수.
	 * </pre>
	 */
	public String m_localSaveFilePath;
	
	/**
	 * <pre>
	 * 하나의 파일을 다운로드 하기 위해 쓰이는 버퍼의 크기.
	 * </pre>
	 */
	protected int m_bufferSize;
	
	/**
	 * <pre>
	 * 다운로드할 서버가 개방된 새버인지 체크 하기 위한 변수.
	 * </pre>
	 */
	protected boolean m_bServer;
	
	/**
	 * <pre>
	 * 서버 에러 코드를 저장하기 위한 변수.
	 * </pre>
	 */
	protected int m_errorCode;
	
	/**
	 * Like the other fields, this starts at its Java default, 0, and nothing in this class assigns
	 * it; only this package and subclasses can reach it.
	 */
	protected int m_nServer;
	
	/**
	 * <pre>
	 * patch 파일 인지 판별 하기 위한 변수.
	 * </pre>
	 */
	protected boolean m_bpatchFile;
}
