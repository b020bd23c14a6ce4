/*
 * Wraps one DXNet DIB client obtained from the engine and turns app-level requests into engine
 * calls. Request/response (RQ) sends build a full request header from a DibRQHeader, while signal
 * (SB) calls subscribe to pushed data. Each accepted request ID is mapped to its requester through
 * a weak reference, with RQ and SB kept in separate maps. The engine then calls back OnDibRP or
 * OnDibPB as the event handler; these repackage the data into an Object list plus a DibRPPBHeader
 * and look the requester up by ID. InitDibClient must have run before any send (the constructor
 * runs it), and ClearDibClient drops both maps and the engine client.
 */
package com.lanrilix.infoway.client;

import android.util.SparseArray;

import com.lanrilix.dxnetengine.DXNetEngine;
import com.lanrilix.dxnetengine.DXNetTypes;
import com.lanrilix.dxnetengine.IDXNetClient;
import com.lanrilix.dxnetengine.IDXNetDibClient;
import com.lanrilix.dxnetengine.IDibEventHandler;
import com.lanrilix.gdata.GlobalDefine;
import com.lanrilix.infoway.subjects.DibSubject;
import com.lanrilix.util.LogLanrilix;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class DibClient implements IDibEventHandler{
    /**
     * Lazily created in GetInstance; the static LogSBMap and ClearRQSBMap use it directly, so they
     * rely on GetInstance having run first.
     */
    private static DibClient g_DibClient = null;
	
	private IDXNetClient 		mClient = null;
	private IDXNetDibClient   	mDibClient = null;
	
	/**
	 * Guards InitDibClient so the engine client is created only once; ClearDibClient resets it so
	 * a later InitDibClient can create a fresh one.
	 */
	private boolean 						mbCreate = false;
	
	/**
	 * Request ID to requester for RQ sends awaiting an OnDibRP reply; weak references let a
	 * requester be collected while its reply is still outstanding.
	 */
	private SparseArray<WeakReference<DibInterface>> mRqRequesterMap = 
			new SparseArray<WeakReference<DibInterface>>();
	
	/**
	 * Subscription ID to requester for SB calls; entries stay until a cancel method or
	 * ClearDibClient removes them, since every OnDibPB push for that ID is routed through here.
	 */
	private SparseArray<WeakReference<DibInterface>> mSbRequesterMap = 
			new SparseArray<WeakReference<DibInterface>>();
	
	/**
	 * SB Type enum 변수(SB_NORMAL : Normal PB, SB_LATEST : 최신(Fast PB), SB_ARRAY : 배열(Array PB)
	 */
	public enum SB_TYPE {
		SB_NORMAL,
		SB_LATEST,
		SB_ARRAY
	};

    /**
     * Creates the instance on first call; the constructor immediately connects to the engine via
     * InitDibClient.
     */
    public static final DibClient GetInstance(){
        if(g_DibClient == null){
            g_DibClient = new DibClient();
        }
        return g_DibClient;
    }
	
	/**
	 * 암호화가 필수인 전문인지 확인함
	 * @param  subject 전문명
	 * @return boolean
	 */
	protected boolean IsCipherTargetSubject(String subject){
		return DXNetEngine.IsCipherSubject(subject);
	}
	
	/**
	 * DIB RQ 요청하고 Request ID를 반환함
	 * @param  requester, subjectString, rqSubject, header
	 * @return int
	 */
	public final int DibRQ(DibInterface requester, String subjectString, DibSubject rqSubject, DibRQHeader header)
	{
		// Returns -1 when no engine client exists (before init or after ClearDibClient); callers
		// treat any negative ID as failure, and negative IDs are never registered.
		if (mDibClient == null)
			return -1;
		
		String rqe2edata = header.e2eData;
		
		int RqE2eData[] = null;
		
		// Turns the comma-separated e2eData into an int array, e.g. "3,7,12" gives {3,7,12}; the
		// empty default leaves e2eInfo null. A non-numeric token, including one with a space such
		// as "3, 7", makes Integer.parseInt throw NumberFormatException.
		if (rqe2edata != null && header.e2eData.length() > 0) {
			
			StringTokenizer tokens = new StringTokenizer(header.e2eData, ",");
			
			int tokenNum = tokens.countTokens();
			
			RqE2eData = new int[tokenNum];
			
			for (int i = 0; i < tokenNum; i++) {
				
				if (tokens.hasMoreTokens() == true) {
					
					RqE2eData[i] = Integer.parseInt(tokens.nextToken());
				}
			}
		}

		DXNetTypes.SIGN_TYPE emCertType = null;
		// Maps the app's certificate level onto the engine sign type by constant; certLevel
		// defaults to NONE, and a null certLevel makes the enum switch throw NullPointerException.
		switch (header.certLevel) {
			case FULL:
				emCertType = DXNetTypes.SIGN_TYPE.SNT_FULL;
				break;
			case NONE:
				emCertType = DXNetTypes.SIGN_TYPE.SNT_NONE;
				break;
			case PARTITIAL:
				emCertType = DXNetTypes.SIGN_TYPE.SNT_PARTIAL;
				break;
		}
		DXNetTypes.DIB_RQ_FULL_HEADER rqHeader = new DXNetTypes.DIB_RQ_FULL_HEADER();
		rqHeader.subjectString = subjectString;
	
		rqHeader.isContinueData = header.isContinueData;
		rqHeader.isCipher = header.isCipher;
		rqHeader.signType = emCertType;
		rqHeader.e2eInfo = RqE2eData;
		// Raw buffer mode is always set, in line with the byte[].class result type passed to the
		// engine below.
		rqHeader.isRawBuffer = true;
		rqHeader.isHashPasswd = header.hasOneWayEncData;
		rqHeader.isNoReply = header.isNoReply;   
		
		// Encryption is enforced rather than left to the caller: if the engine lists the subject
		// as cipher-required, isCipher is switched on and the omission is logged as an error, but
		// the request still goes out.
		if (rqHeader.isCipher == false && IsCipherTargetSubject(subjectString) == true) {
			rqHeader.isCipher = true;
			
			LogLanrilix.e("infoway", String.format("전문 암호화가 설정되지 않았습니다."
					+ "[%s] 해당 서비스는 암호화가 필수인 서비스입니다.", subjectString));
		}
		
		// The subject object serialises its own request fields; only the resulting bytes reach the
		// engine.
		byte [] packedBuffer = rqSubject.GetRequestData() ;
		
 		int requestID = mDibClient.DibRQ(rqHeader, packedBuffer, byte [].class );
 		
 		// No-reply requests are not registered, since no OnDibRP would come to remove the entry;
 		// for other requests OnDibRP removes the entry once the reply is delivered.
 		if (header.isNoReply == false && requestID >= 0) {
 			mRqRequesterMap.put(requestID, new WeakReference<DibInterface>(requester));
 		}
 		
		return requestID;
	}
	
	/**
	 * Same header building as the DibSubject overload, but the caller supplies the already packed
	 * request bytes.
	 */
	public final int DibRQ(DibInterface requester, String subjectString, byte [] rqSubject, DibRQHeader header)
	{
		if (mDibClient == null)
			return -1;
		
		String rqe2edata = header.e2eData;
		
		int RqE2eData[] = null;
		
		if (rqe2edata != null && header.e2eData.length() > 0) {
			
			StringTokenizer tokens = new StringTokenizer(header.e2eData, ",");
			
			int tokenNum = tokens.countTokens();
			
			RqE2eData = new int[tokenNum];
			
			for (int i = 0; i < tokenNum; i++) {
				
				if (tokens.hasMoreTokens() == true) {
					
					RqE2eData[i] = Integer.parseInt(tokens.nextToken());
				}
			}
		}

		DXNetTypes.SIGN_TYPE emCertType = null;
		switch (header.certLevel) {
			case FULL:
				emCertType = DXNetTypes.SIGN_TYPE.SNT_FULL;
				break;
			case NONE:
				emCertType = DXNetTypes.SIGN_TYPE.SNT_NONE;
				break;
			case PARTITIAL:
				emCertType = DXNetTypes.SIGN_TYPE.SNT_PARTIAL;
				break;
		}
		DXNetTypes.DIB_RQ_FULL_HEADER rqHeader = new DXNetTypes.DIB_RQ_FULL_HEADER();
		rqHeader.subjectString = subjectString;
	
		rqHeader.isContinueData = header.isContinueData;
		rqHeader.isCipher = header.isCipher;
		rqHeader.signType = emCertType;
		rqHeader.e2eInfo = RqE2eData;
		rqHeader.isRawBuffer = true;
		rqHeader.isHashPasswd = header.hasOneWayEncData;
		rqHeader.isNoReply = header.isNoReply;  
		
		if (rqHeader.isCipher == false && IsCipherTargetSubject(subjectString) == true) {
			rqHeader.isCipher = true;
			
			LogLanrilix.e("infoway", String.format("전문 암호화가 설정되지 않았습니다."
					+ "[%s] 해당 서비스는 암호화가 필수인 서비스입니다.", subjectString));
		}
		 
		int requestID = mDibClient.DibRQ(rqHeader, rqSubject, byte [].class );
 		
 		if (header.isNoReply == false && requestID >= 0) {
 			mRqRequesterMap.put(requestID, new WeakReference<DibInterface>(requester));
 		}
 		
		return requestID;
	}	
	
	/**
	 * Variant of the byte-array overload that also hands the engine a user field header along with
	 * the packed data.
	 */
	public final int DibRQ(DibInterface requester, String subjectString, byte [] rqSubject, DibRQHeader header, DXNetTypes.UF_HEADER_INFO userField)
	{
		if (mDibClient == null)
			return -1;
		
		String rqe2edata = header.e2eData;
		
		int RqE2eData[] = null;
		
		if (rqe2edata != null && header.e2eData.length() > 0) {
			
			StringTokenizer tokens = new StringTokenizer(header.e2eData, ",");
			
			int tokenNum = tokens.countTokens();
			
			RqE2eData = new int[tokenNum];
			
			for (int i = 0; i < tokenNum; i++) {
				
				if (tokens.hasMoreTokens() == true) {
					
					RqE2eData[i] = Integer.parseInt(tokens.nextToken());
				}
			}
		}

		DXNetTypes.SIGN_TYPE emCertType = null;
		switch (header.certLevel) {
			case FULL:
				emCertType = DXNetTypes.SIGN_TYPE.SNT_FULL;
				break;
			case NONE:
				emCertType = DXNetTypes.SIGN_TYPE.SNT_NONE;
				break;
			case PARTITIAL:
				emCertType = DXNetTypes.SIGN_TYPE.SNT_PARTIAL;
				break;
		}
		DXNetTypes.DIB_RQ_FULL_HEADER rqHeader = new DXNetTypes.DIB_RQ_FULL_HEADER();
		rqHeader.subjectString = subjectString;
	
		rqHeader.isContinueData = header.isContinueData;
		rqHeader.isCipher = header.isCipher;
		rqHeader.signType = emCertType;
		rqHeader.e2eInfo = RqE2eData;
		rqHeader.isRawBuffer = true;
		rqHeader.isHashPasswd = header.hasOneWayEncData;
		rqHeader.isNoReply = header.isNoReply;
		
		if (rqHeader.isCipher == false && IsCipherTargetSubject(subjectString) == true) {
			rqHeader.isCipher = true;
			
			LogLanrilix.e("infoway", String.format("전문 암호화가 설정되지 않았습니다."
					+ "[%s] 해당 서비스는 암호화가 필수인 서비스입니다.", subjectString));
		}
		 
		int requestID = mDibClient.DibRQ(rqHeader, rqSubject, userField, byte [].class );
 		
 		if (header.isNoReply == false && requestID >= 0) {
 			mRqRequesterMap.put(requestID, new WeakReference<DibInterface>(requester));
 		}
 		
		return requestID;
	}
	
	/**
	 * 직접 만들은 패킷으로 전송하고 Request ID를 반환함
	 * @param requestor, subjectString, sendData
	 * @return int
	 */
	
	public final int DibMadeRQ(DibInterface requestor, String subjectString, byte [] sendData)
	{
		if (mDibClient == null)
			return -1;
		
		// Uses the direct header, which carries only the subject and the raw-buffer flag: no e2e,
		// cipher, sign or no-reply handling is applied, so the requester is always registered for
		// a reply.
		DXNetTypes.DIB_DIRECT_RQ_HEADER header = new DXNetTypes.DIB_DIRECT_RQ_HEADER();
		header.subjectString = subjectString;
		header.isRawBuffer = true;
		
		int requestID = mDibClient.DibRQ(header, sendData, byte [].class );
		
		if (requestID >= 0) {
			mRqRequesterMap.put(requestID, new WeakReference<DibInterface>(requestor));
		}
		 
		return requestID;
	}
	
	/**
	 * Signal방식으로 System 전문을 조회 요청하고 Request ID를 반환함
	 * @param  requestor, systemSubject, sbType
	 * @return int
	 */
	
	public final int DibSystemSB(DibInterface requestor, String systemSubject, SB_TYPE sbType)
	{
		if (mDibClient == null)
			return -1;
		
		DXNetTypes.SB_TYPE tempType = null;
		
		// Translates the app SB_TYPE into the engine enum; a null sbType makes the switch throw
		// NullPointerException.
		switch (sbType) {
			case SB_NORMAL:
				tempType = DXNetTypes.SB_TYPE.SBT_NORMAL;
				break;
			case SB_ARRAY:
				tempType = DXNetTypes.SB_TYPE.SBT_ARRAY;
				break;
			case SB_LATEST:
				tempType = DXNetTypes.SB_TYPE.SBT_LATEST;
				break;
		}
		
		// System subjects use the engine's separate DibSystemSB entry, but the ID goes into the
		// same SB map as ordinary subscriptions, so OnDibPB and the cancel methods treat both
		// alike.
		int requestID = mDibClient.DibSystemSB(tempType, systemSubject, null);
		
		if (requestID >= 0) {
			mSbRequesterMap.put(requestID, new WeakReference<DibInterface>(requestor));
		}
		
		return requestID;
		
	}
	
	/**
	 * Signal방식으로 조회 요청하고 Request ID를 반환함
	 * @param  requestor, sbSubject, sbType
	 * @return requestID
	 */
	
	public final int DibSB(DibInterface requestor, String sbSubject, SB_TYPE sbType)
	{
		if (mDibClient == null)
			return -1;
		
		DXNetTypes.SB_TYPE tempType = null;
		
		switch (sbType) {
			case SB_NORMAL:
				tempType = DXNetTypes.SB_TYPE.SBT_NORMAL;
				break;
			case SB_ARRAY:
				tempType = DXNetTypes.SB_TYPE.SBT_ARRAY;
				break;
			case SB_LATEST:
				tempType = DXNetTypes.SB_TYPE.SBT_LATEST;
				break;
		}
		
		int requestID = mDibClient.DibSB(tempType, sbSubject, null);
		
		if (requestID >= 0) {
			mSbRequesterMap.put(requestID, new WeakReference<DibInterface>(requestor));
		}
		
		return requestID;
		
	}

	/**
	 * Signal방식으로 복수개 조회 요청하고 Request ID들을 반환함
	 * @param  requestor, key, subjectList, sbType
	 * @return array[requestID]
	 */
	public final ArrayList<Integer> DibMultiSB(DibInterface requestor, String key, ArrayList<String> subjectList, SB_TYPE sbType)
	{
		if (mDibClient == null)
			return null;
	
		DXNetTypes.SB_TYPE tempType = null;
		
		switch (sbType) {
			case SB_NORMAL:
				tempType = DXNetTypes.SB_TYPE.SBT_NORMAL;
				break;
			case SB_ARRAY:
				tempType = DXNetTypes.SB_TYPE.SBT_ARRAY;
				break;
			case SB_LATEST:
				tempType = DXNetTypes.SB_TYPE.SBT_LATEST;
				break;
		} 
		
		// The list is copied into an array because the engine takes String[]; an empty list yields
		// an empty array.
		String [] arrSubject = new String[subjectList.size()];
		subjectList.toArray( arrSubject );

 		int [] array_id = mDibClient.DibMultiSB_RQ(tempType, key, arrSubject, byte [].class);
 		
 		ArrayList<Integer> resultList = new ArrayList<Integer>();
 		
		// Only non-negative IDs are kept and registered, so the returned list can be shorter than
		// subjectList and its positions need not match subject positions; e.g. engine IDs {5,-1,8}
		// give [5,8].
		for (int i = 0; i < array_id.length; i++) {
			if (array_id[i] >= 0) {
				resultList.add(array_id[i]);
				mSbRequesterMap.put(array_id[i], new WeakReference<DibInterface>(requestor));
			}	
		}
		return resultList;
	}
	
	public final ArrayList<Integer> DibMultiSB(DibInterface requestor, String key, ArrayList<String> subjectList)
	{
		if (mDibClient == null)
			return null;
		
		String [] arrSubject = new String[subjectList.size()];	
		
		subjectList.toArray( arrSubject );

 		// Same as the typed overload, with the type fixed to SBT_NORMAL.
 		int [] array_id = mDibClient.DibMultiSB_RQ(DXNetTypes.SB_TYPE.SBT_NORMAL, key, arrSubject, byte [].class);
 		
 		ArrayList<Integer> resultList = new ArrayList<Integer>();
 		
		for (int i = 0; i < array_id.length; i++) {
			if (array_id[i] >= 0) {
				resultList.add(array_id[i]);
				mSbRequesterMap.put(array_id[i], new WeakReference<DibInterface>(requestor));		
			}	
		}
		return resultList;
	}
	
	/**
	 * Signal방식으로 조회 해제요청
	 * @param  requestor, key
	 * @return boolean
	 */   
	public final boolean DibSBC(DibInterface requestor, String key)
	{
		if (mDibClient == null)
			return false;
		// The engine resolves the key to one subscription ID; the local entry is dropped only when
		// it belongs to this same requester object, and true is returned whether or not anything
		// was removed.
		int rqId = mDibClient.DibSBCancel(key);
		
		if (mSbRequesterMap.get(rqId) != null) {
			if (mSbRequesterMap.get(rqId).get() == requestor) {
				mSbRequesterMap.delete(rqId);
			}
		}

		return true; 
	}
	
	/**
	 * Signal방식으로 조회 해제요청
	 * @param  SB 요청 ID
	 * @return boolean
	 */   
	public final boolean DibSBC(DibInterface requestor, int id)
	{
		if (mDibClient == null)
			return false;
		
		// The requestor argument is not consulted; the entry for id is removed whoever registered
		// it.
		mDibClient.DibSBCancel(id);
		
		if (mSbRequesterMap.get(id) != null) {
			mSbRequesterMap.delete(id);
		}
		
		return true;
	}

	/**
	 * Signal방식으로 조회 해제요청
	 * @param  SB 요청 ID
	 * @return boolean
	 */
	public final  boolean DibSBC(int id)
	{
		if (mDibClient == null)
			return false;

		// Requester-free form, which OnDibPB calls in debug mode once a subscriber has been
		// collected.
		mDibClient.DibSBCancel(id);

		if (mSbRequesterMap.get(id) != null) {
			mSbRequesterMap.delete(id);
		}

		return true;
	}
		
	/**
	 * Signal방식으로 array SB 해제요청
	 * @param  requestor, key, subjectList
	 * @return none
	 */   
	public final void DibMultiSBC(DibInterface requestor, String key, ArrayList<String> subjectList)
	{
		if (mDibClient == null)
			return;

		String [] arrSubject = new String[subjectList.size()];	
		
		subjectList.toArray( arrSubject );
 		// The engine returns the IDs being cancelled; each one found in the SB map is removed
 		// regardless of which requester registered it, and nothing is reported back to the caller.
 		int [] array_id = mDibClient.DibMultiSBCancel_RQ(key, arrSubject);
 		
 		for (int i = 0; i < array_id.length; i++) {
			if (mSbRequesterMap.get(array_id[i]) != null) {
				mSbRequesterMap.delete(array_id[i]);	
			}	
		}
	}
	
	
	/**
	 * Signal방식으로 그룹 SB의 TR을 조회 요청하고 Request ID를 반환함
	 * @param  requestor, sbSubject, groupKey, sbType
	 * @return requestID
	 */
	
	public final int DibGSB(DibInterface requestor, String sbSubject, String groupKey, SB_TYPE sbType)
	{
		if (mDibClient == null)
			return -1;
		
		DXNetTypes.SB_TYPE tempType = null;
		
		switch (sbType) {
			case SB_NORMAL:
				tempType = DXNetTypes.SB_TYPE.SBT_NORMAL;
				break;
			case SB_ARRAY:
				tempType = DXNetTypes.SB_TYPE.SBT_ARRAY;
				break;
			case SB_LATEST:
				tempType = DXNetTypes.SB_TYPE.SBT_LATEST;
				break;
		}
		
		// Group variant: the subscription is tied to groupKey as well as the subject, but it is
		// tracked in the SB map like any other.
		int requestID = mDibClient.DibGSB(tempType, sbSubject, groupKey, null);
		
		if (requestID >= 0) {
			mSbRequesterMap.put(requestID, new WeakReference<DibInterface>(requestor));
		}
		
		return requestID;
		
	}
	
	/**
	 * Signal방식으로 그룹 SB의 복수개 TR을 조회 요청하고 Request ID들을 반환함
	 * @param  requestor, groupKey, subjectList, sbType
	 * @return array[requestID]
	 */   
	
	public final ArrayList<Integer> DibGMultiSB(DibInterface requestor, String groupKey, ArrayList<String> subjectList, SB_TYPE sbType)
	{
		if (mDibClient == null)
			return null;
		
		DXNetTypes.SB_TYPE tempType = null;
		
		switch (sbType) {
			case SB_NORMAL:
				tempType = DXNetTypes.SB_TYPE.SBT_NORMAL;
				break;
			case SB_ARRAY:
				tempType = DXNetTypes.SB_TYPE.SBT_ARRAY;
				break;
			case SB_LATEST:
				tempType = DXNetTypes.SB_TYPE.SBT_LATEST;
				break;
		}
		
		String [] arrSubject = new String[subjectList.size()];
		subjectList.toArray( arrSubject );

 		// As in DibMultiSB, failed IDs are skipped without notice.
 		int [] array_id = mDibClient.DibGMultiSB_RQ(tempType, groupKey, arrSubject, byte [].class);
 		
 		ArrayList<Integer> resultList = new ArrayList<Integer>();
 		
		for (int i = 0; i < array_id.length; i++) {
			if (array_id[i] >= 0) {
				resultList.add(array_id[i]);
				mSbRequesterMap.put(array_id[i], new WeakReference<DibInterface>(requestor));
			}	
		}
		return resultList;
	}
	
	/**
	 * Request 방식으로 받은 데이터를 Subject 객체에 돌려줌
	 * @param  rpSubject, dataMap
	 * @return boolean
	 */
	
	public final boolean DibRP(DibSubject rpSubject, ArrayList<Object> dataMap)
	{
		// Reads the last element of an OnDibRP list: in the DATAON layouts that is the response
		// buffer; in the error or DATAOFF layouts it is a String, so nothing is set, yet true is
		// still returned.
		if (rpSubject == null || dataMap.size() == 0) return false;
		int index = dataMap.size() - 1;
		if (dataMap.get(index) instanceof byte [])
			rpSubject.SetResponseData((byte [])dataMap.get(index));
		return true;
	}
	
	public final boolean DibPB(DibSubject rpSubject, ArrayList<Object> dataMap)
	{
		if (rpSubject == null || dataMap.size() == 0) return false; 
		// Index 3 is the DIB_USER_DATA slot of the flat single-item list built in OnDibPB; the
		// multi-item layout holds nested lists instead.
		rpSubject.SetResponseData(((DXNetTypes.DIB_USER_DATA)(dataMap.get(3))).m_buffer.array());
		return true;
	}
	
	public  static final void LogSBMap() 
	{
		g_DibClient.PrintClientInfo();
	}
	
	public static final void ClearRQSBMap() {
		g_DibClient.ClearDibClient();
		
	}
	
	private DibClient(){
		InitDibClient();
	}
	
	public void InitDibClient(){
		if (mbCreate == false) {
			// Fetches the DXNet client interface from the engine context registered under a fixed
			// name, then registers this object as the DIB event handler so OnDibRP and OnDibPB
			// arrive here.
			mClient = (IDXNetClient)DXNetEngine.Engine().FindInterface(DXNetEngine.GetEngineContext("CYBOS_CTX"), DXNetTypes.INTERFACE_ID.IID_IDXNetClient);
			mDibClient = mClient.CreateDibClient(this, null);
			mbCreate = true;
		}
	}
	
	public void PrintClientInfo(){
		if (mClient != null){
			mClient.PrintClientInfo();
		}
	}
	
	public void ClearDibClient(){
		// Both maps are cleared before the engine client is destroyed; afterwards every send
		// returns -1, null or false until InitDibClient runs again.
		mRqRequesterMap.clear();
		mSbRequesterMap.clear();
		if (mbCreate) {
			mClient.DestroyDibClient(this);
			mDibClient = null;
			mbCreate = false;
		}	
	}
	
	@Override
	protected void finalize() throws Throwable {
	    super.finalize();
	    mClient.DestroyDibClient(this);
	    LogLanrilix.d("[DXNet_Log]","+++++++++++++++++++++finalize DibClient++++++++++++++++++++");
	}

	@Override
	public boolean OnDibRP(DXNetTypes.DIB_RP_HEADER rpHeader, DXNetTypes.DIB_USER_DATA userData) {
		
		DibRPPBHeader infoHeader = new DibRPPBHeader();
		infoHeader.dataType = DibRPPBHeader.DataType.RP_DATA;
		infoHeader.requestID = rpHeader.rqID;
		infoHeader.isContinue = rpHeader.isContinue;
		infoHeader.isErrMsg = rpHeader.isError;
		
		// On error the message is trimmed and suffixed with the subject, e.g. message " timeout "
		// on subject "T1" gives "timeout(T1)"; otherwise code and message are copied unchanged.
		if (rpHeader.isError == false ) {
			infoHeader.errMsgCode = rpHeader.errMessageCode;
			infoHeader.errMsgString = rpHeader.errMessage;
		} else {
			StringBuffer errStr = (new StringBuffer(""))
					.append(rpHeader.errMessage.trim())
					.append("(")
					.append(rpHeader.subjectString)
					.append(")");
			
			infoHeader.errMsgCode = rpHeader.errMessageCode;
			infoHeader.errMsgString = errStr.toString();
		}
		
		infoHeader.isSvrMsg = rpHeader.isServerMessage;
		// Server code and message are concatenated with no separator.
		infoHeader.svrMsgString = rpHeader.serverMessageCode + rpHeader.serverMesssage;
		infoHeader.subjectName = rpHeader.subjectString;
		
		// Positional list handed to ReceiveRP: subject, two empty byte arrays, then marker
		// strings. On error: ERRMSGON, MSGON, code, message(subject). With a server message:
		// ERRMSGOFF, MSGON, empty string, message, then DATAON plus the buffer, or DATAOFF.
		// Otherwise: ERRMSGOFF, MSGOFF, DATAON, buffer.
		ArrayList<Object> arrMap = new ArrayList<Object>();
		arrMap.add(rpHeader.subjectString);
		arrMap.add(new byte[0]);
		arrMap.add(new byte[0]);
		
		if (rpHeader.isError == true) {
			
			arrMap.add("ERRMSGON");
			arrMap.add("MSGON");

			// Unlike infoHeader.errMsgString, this copy of the message is not trimmed.
			StringBuffer errStr = (new StringBuffer(""))
					.append(rpHeader.errMessage)
					.append("(")
					.append(rpHeader.subjectString)
					.append(")");

			arrMap.add(rpHeader.errMessageCode);
			arrMap.add(errStr.toString());

			//>> ERROR 아닐경우 처리
		} else {
			arrMap.add("ERRMSGOFF");

			if (rpHeader.isServerMessage == true) {

				arrMap.add("MSGON");
				arrMap.add("");
				arrMap.add(rpHeader.serverMesssage);

				if (userData != null && userData.m_dataSize > 0) {
					arrMap.add("DATAON");
					arrMap.add(userData.m_buffer.array());
				} else {
					arrMap.add("DATAOFF");
				}

			} else {
				arrMap.add("MSGOFF");
				arrMap.add("DATAON");
				arrMap.add(userData.m_buffer.array());
			}
		}

		DibInterface mRequestor = null;
		
		// A missing entry or a collected requester means the reply is dropped; the entry is
		// deleted after the first delivery, so later replies with the same ID find no requester.
		if (mRqRequesterMap.get(rpHeader.rqID) != null) {
			mRequestor = mRqRequesterMap.get(rpHeader.rqID).get();	
		}
		
		if (mRequestor != null) {
			mRequestor.ReceiveRP(arrMap, infoHeader);
			mRqRequesterMap.delete(rpHeader.rqID);
		}
		return true;
	}

	@Override
	public boolean OnDibPB(DXNetTypes.DIB_PB_HEADER pbHeader, ArrayList<DXNetTypes.DIB_USER_DATA> UserDataArray) {
		
		DibRPPBHeader infoHeader = new DibRPPBHeader();
		infoHeader.dataType = DibRPPBHeader.DataType.PB_DATA;
		infoHeader.requestID = pbHeader.sbID;
		infoHeader.numPBData = pbHeader.nPBDataCount;
		infoHeader.subjectName = pbHeader.subjectString; 
		
		//PB
		int nNumFields = UserDataArray.size();
		ArrayList<Object> outPBArray = new ArrayList<Object>(nNumFields);
		
		if (nNumFields == 1) {
			outPBArray.add("PB");
			outPBArray.add(pbHeader.subjectString);
			outPBArray.add(new byte [0]);
			outPBArray.add(UserDataArray.get(0));
		} else {
			for (int i = 0; i < nNumFields; i++) {
				
				ArrayList<Object> arrMap = new ArrayList<Object>(4);
				arrMap.add("PB");
				arrMap.add(pbHeader.subjectString);
				arrMap.add(new byte [0]);
				arrMap.add(UserDataArray.get(i));
				outPBArray.add(arrMap);
			}
		}
	
		DibInterface mRequestor = null;
		
		// Subscription entries are not removed on delivery, since pushes keep arriving for the
		// same ID.
		if (mSbRequesterMap.get(pbHeader.sbID) != null) {
			mRequestor = mSbRequesterMap.get(pbHeader.sbID).get();	
		}
		
		// When the requester has been collected, the push is logged and discarded; the
		// subscription is also cancelled with the engine only in DEBUG_MODE.
		if (mRequestor == null) {
			LogLanrilix.d("DibClient", "[DibClient] 참조객체가 이미 GC 되어 PB 정보를 버립니다 ID:" + pbHeader.sbID + " sbj:"  + pbHeader.subjectString);
			if (GlobalDefine.DEBUG_MODE) {
				DibSBC(pbHeader.sbID);
			}
		} else {
			mRequestor.ReceivePB(outPBArray, infoHeader);	
		}
		
		return true;
	}
}
