/*
 * Bridges the DibInterface request and subscription API onto an IDXNetDibClient from the DXNet
 * engine, and acts as that client's event handler. DibRQ and DibMadeRQ build a header, send it,
 * and record the requester in mRqRequesterMap under the returned ID. OnDibRP turns the reply into
 * a tagged list, hands it to that requester and then drops the entry, so later replies with that
 * ID are ignored. DibSB and DibMultiSB record requesters in mSbRequesterMap, and OnDibPB delivers
 * each push without removing anything. Only the DibSBC and DibMultiSBC cancels remove subscription
 * entries.
 */
package com.lanrilix.dxnetengine.adapter;

import android.util.SparseArray;

import com.lanrilix.dxnetengine.DXNetEngine;
import com.lanrilix.dxnetengine.DXNetTypes;
import com.lanrilix.dxnetengine.IDXNetClient;
import com.lanrilix.dxnetengine.IDXNetDibClient;
import com.lanrilix.dxnetengine.IDibEventHandler;
import com.lanrilix.infoway.client.DibInterface;
import com.lanrilix.infoway.client.DibRPPBHeader;
import com.lanrilix.infoway.client.DibRQHeader;
import com.lanrilix.infoway.subjects.DibSubject;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class DibClient implements IDibEventHandler {

    /**
     * Creates the single instance on first call. Construction looks up the engine client and
     * registers this object as handler, so the first caller pays that cost.
     */
    public	final static DibClient	GetInstance() {
        if (g_DibClient == null) {
            g_DibClient = new DibClient();
        }

        return g_DibClient;
    }
    public final int	DibRQ(DibInterface requester, String subjectString, DibSubject subject, DibRQHeader headerData){
        // header
        int[] e2eInfoArray = null;
        // e2eData is a comma-separated list of integers, e.g. "3,10,7" becomes {3, 10, 7}, and a
        // null or empty string leaves e2eInfo null. Tokens are not trimmed, so "3, 10" makes
        // Integer.parseInt throw NumberFormatException.
        if (headerData.e2eData != null && headerData.e2eData.length() > 0)
        {
            StringTokenizer st = new StringTokenizer(headerData.e2eData, ",");
            int count = st.countTokens();

            e2eInfoArray = new int[count];
            for (int i = 0; i < count; i++) {
                e2eInfoArray[i] = Integer.parseInt(st.nextToken());
            }
        }

        DXNetTypes.SIGN_TYPE siginType = null;

        // A certLevel other than the three handled values leaves signType null, and a null
        // certLevel makes the switch throw NullPointerException.
        switch (headerData.certLevel)
        {
            case FULL:
                siginType = DXNetTypes.SIGN_TYPE.SNT_FULL;
                break;

            case PARTITIAL:
                siginType = DXNetTypes.SIGN_TYPE.SNT_PARTIAL;
                break;

            case NONE:
                siginType = DXNetTypes.SIGN_TYPE.SNT_NONE;
                break;
        }

        DXNetTypes.DIB_RQ_FULL_HEADER	rqHeader = new DXNetTypes.DIB_RQ_FULL_HEADER();
        rqHeader.subjectString	= subjectString;
        rqHeader.isContinueData	= headerData.isContinueData;
        rqHeader.isCipher		= headerData.isCipher;
        rqHeader.signType		= siginType;

        rqHeader.e2eInfo		= e2eInfoArray;
        // These two flags are fixed here whatever headerData holds: the reply is taken as a raw
        // buffer and the password is not hashed.
        rqHeader.isRawBuffer	= true;
        rqHeader.isHashPasswd	= false;

        // data
        byte[] requestData = subject.GetRequestData();

        // request
        int requestId = mDibClient.DibRQ(rqHeader, requestData, byte[].class);
        mRqRequesterMap.put(requestId, requester);

        return 	requestId;
    }

	/**
	 * Same header building and registration as the DibSubject overload, but the caller supplies
	 * the request bytes directly instead of subject.GetRequestData().
	 */
	public final int	DibRQ(DibInterface requester, String subjectString, byte[] requestData, DibRQHeader headerData){
        // header
        int[] e2eInfoArray = null;
        if (headerData.e2eData != null && headerData.e2eData.length() > 0)
        {
            StringTokenizer st = new StringTokenizer(headerData.e2eData, ",");
            int count = st.countTokens();

            e2eInfoArray = new int[count];
            for (int i = 0; i < count; i++) {
                e2eInfoArray[i] = Integer.parseInt(st.nextToken());
            }
        }

        DXNetTypes.SIGN_TYPE siginType = null;

        switch (headerData.certLevel)
        {
            case FULL:
                siginType = DXNetTypes.SIGN_TYPE.SNT_FULL;
                break;

            case PARTITIAL:
                siginType = DXNetTypes.SIGN_TYPE.SNT_PARTIAL;
                break;

            case NONE:
                siginType = DXNetTypes.SIGN_TYPE.SNT_NONE;
                break;
        }

        DXNetTypes.DIB_RQ_FULL_HEADER	rqHeader = new DXNetTypes.DIB_RQ_FULL_HEADER();
        rqHeader.subjectString	= subjectString;
        rqHeader.isContinueData	= headerData.isContinueData;
        rqHeader.isCipher		= headerData.isCipher;
        rqHeader.signType		= siginType;

        rqHeader.e2eInfo		= e2eInfoArray;
        rqHeader.isRawBuffer	= true;
        rqHeader.isHashPasswd	= false;

        // request
        int requestId = mDibClient.DibRQ(rqHeader, requestData, byte[].class);
        mRqRequesterMap.put(requestId, requester);

        return 	requestId;
    }

    /**
     * Sends with a minimal direct header holding only the subject string and the raw-buffer flag;
     * no cipher, continuation, sign type or e2e info is set.
     */
    public final int	DibMadeRQ(DibInterface requester, String subjectString, byte[] requestData){
        DXNetTypes.DIB_DIRECT_RQ_HEADER	rqHeader = new DXNetTypes.DIB_DIRECT_RQ_HEADER();
        rqHeader.subjectString		= subjectString;
        rqHeader.isRawBuffer		= true;

       // request
        int requestId = mDibClient.DibRQ(rqHeader, requestData, byte[].class);
        mRqRequesterMap.put(requestId, requester);

        return 	requestId;
    }

    public final int	DibSB(DibInterface requester, String subjectString, com.lanrilix.infoway.client.DibClient.SB_TYPE sbType){
        DXNetTypes.SB_TYPE dxSbType = null;
        // Maps the infoway SB type to the engine's by name. A null sbType throws
        // NullPointerException in the switch, and any unhandled value passes a null type on.
        switch (sbType)
        {
            case SB_NORMAL:
                dxSbType = DXNetTypes.SB_TYPE.SBT_NORMAL;
                break;

            case SB_LATEST:
                dxSbType = DXNetTypes.SB_TYPE.SBT_LATEST;
                break;

            case SB_ARRAY:
                dxSbType = DXNetTypes.SB_TYPE.SBT_ARRAY;
                break;
        }

        int 	sbID = mDibClient.DibSB(dxSbType, subjectString, null);
        mSbRequesterMap.put(sbID, requester);
        return sbID;
    }

    public final ArrayList<Integer> DibMultiSB(DibInterface requester, String subjectString, ArrayList<String> inputDataList, com.lanrilix.infoway.client.DibClient.SB_TYPE sbType){
        DXNetTypes.SB_TYPE dxSbType = null;
        switch (sbType)
        {
            case SB_NORMAL:
                dxSbType = DXNetTypes.SB_TYPE.SBT_NORMAL;
                break;

            case SB_LATEST:
                dxSbType = DXNetTypes.SB_TYPE.SBT_LATEST;
                break;

            case SB_ARRAY:
                dxSbType = DXNetTypes.SB_TYPE.SBT_ARRAY;
                break;
        }

        // The list is copied because the engine call takes String[]; an empty list still goes
        // through as a zero-length array.
        String[] inputDataArray = new String[inputDataList.size()];
        inputDataList.toArray(inputDataArray);

        // request
        int[] requestIdArray = mDibClient.DibMultiSB_RQ(dxSbType, subjectString, inputDataArray, byte[].class);
        ArrayList<Integer> requestIdList = new ArrayList<>();

        // input / output
        for (int i = 0; i < requestIdArray.length; i++)
        {
            // Every returned ID maps to the same requester, and the list keeps the order the
            // engine returned them in.
            requestIdList.add(requestIdArray[i]);
            mSbRequesterMap.put(requestIdArray[i], requester);
        }

        return 	requestIdList;
    }

    /**
     * Same as the typed overload but always subscribes with SBT_NORMAL.
     */
    public final ArrayList<Integer> DibMultiSB(DibInterface requester, String subjectString, ArrayList<String> inputDataList){
        String[] inputDataArray = new String[inputDataList.size()];
        inputDataList.toArray(inputDataArray);

        // request
        int[] requestIdArray = mDibClient.DibMultiSB_RQ(DXNetTypes.SB_TYPE.SBT_NORMAL, subjectString, inputDataArray, byte[].class);
        ArrayList<Integer> requestIdList = new ArrayList<>();

        // input / output
        for (int i = 0; i < requestIdArray.length; i++)
        {
            requestIdList.add(requestIdArray[i]);
            mSbRequesterMap.put(requestIdArray[i], requester);
        }

        return 	requestIdList;
    }

    /**
     * Cancels by subject and uses the ID the engine returns to find the entry. The entry is
     * removed only if it belongs to this exact requester (reference ==), so another requester's
     * registration survives. Returns true in all cases.
     */
    public final boolean DibSBC(DibInterface requester, String subjectString) {
        int sbID = mDibClient.DibSBCancel(subjectString);
        DibInterface foundRequester = mSbRequesterMap.get(sbID);
        if( foundRequester == requester)
            mSbRequesterMap.delete(sbID);

        return true;
    }

    /**
     * The engine cancel is sent for sbID even when the entry belongs to a different requester, but
     * that map entry is then left in place.
     */
    public final boolean DibSBC(DibInterface requester, int sbID) {
        mDibClient.DibSBCancel(sbID);
        DibInterface foundRequester = mSbRequesterMap.get(sbID);
        if( foundRequester == requester)
            mSbRequesterMap.delete(sbID);

        return true;
    }



    /**
     * Removes the entry whichever requester registered it.
     */
    public final boolean DibSBC(int sbID) {
        mDibClient.DibSBCancel(sbID);
        DibInterface foundRequester = mSbRequesterMap.get(sbID);
        if( foundRequester != null)
            mSbRequesterMap.delete(sbID);

        return true;
    }

    /**
     * Entries for the returned IDs are removed without any owner check, and nothing reports which
     * cancels matched.
     */
    public final void DibMultiSBC(DibInterface requester, String subjectString, ArrayList<String> inputDataList){
        String[] inputDataArray = new String[inputDataList.size()];
        inputDataList.toArray(inputDataArray);

        int[] requestIdArray = mDibClient.DibMultiSBCancel_RQ(subjectString, inputDataArray);
        for (int i = 0; i < requestIdArray.length; i++)
        {
            DibInterface foundRequester = mSbRequesterMap.get(requestIdArray[i]);
            if (foundRequester != null)
                mSbRequesterMap.delete(requestIdArray[i]);
        }
    }

    /**
     * Expects the last element of responseData to be a byte[], as on the DATAON lists OnDibRP
     * builds; a list ending in a String makes the cast throw ClassCastException. Returns false
     * only for a null subject or an empty list.
     */
    public final boolean DibRP(DibSubject subject, ArrayList<Object> responseData) {
        if(subject == null || responseData.size() == 0)
            return false;

        byte[] rpData = (byte[]) responseData.get(responseData.size()-1);
        subject.SetResponseData(rpData);


        return true;
    }

    /**
     * Expects the flat four-element form OnDibPB builds for a single update ("PB", subject,
     * ifData, userData) and reads the DIB_USER_DATA at index 3. A list of one to three elements
     * throws IndexOutOfBoundsException, and the nested multi-update form holds no DIB_USER_DATA
     * there.
     */
    public final boolean DibPB(DibSubject subject, ArrayList<Object>responseData) {
        if(subject == null || responseData.size() == 0)
            return false;

        DXNetTypes.DIB_USER_DATA userData = (DXNetTypes.DIB_USER_DATA)responseData.get(3);
        byte[] pbData = userData.m_buffer.array();
        subject.SetResponseData(pbData);

        return true;
    }


    /**
     * Finds the IDXNetClient in the named engine context and creates the dib client with this
     * object as handler, which is how OnDibRP and OnDibPB get called.
     */
    private DibClient() {
        mClient = (IDXNetClient) DXNetEngine.Engine().FindInterface(DXNetEngine.GetEngineContext("CYBOS_CTX"), DXNetTypes.INTERFACE_ID.IID_IDXNetClient);
        mDibClient = mClient.CreateDibClient(this, null);
    }

    /**
     * The static g_DibClient reference keeps the instance reachable, so this teardown can run only
     * after that reference is gone.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        mClient.DestroyDibClient(this);
        LogLanrilix.d("[DXNet_Log]", "+++++++++++++++++++++finalize DibClient++++++++++++++++++++");
    }

    public static final void	ClearRQSBMap() {

    }

    public static final void LogSBMap() {
    }

    /**
     * The reply list always starts with the subject, an empty ifData and an empty TrCnt array,
     * then takes one of three layouts. Error: "ERRMSGON", "MSGON", code, "message(subject)".
     * Server message: "ERRMSGOFF", "MSGON", "", message, then "DATAON" plus the buffer or
     * "DATAOFF". Plain data: "ERRMSGOFF", "MSGOFF", "DATAON", buffer.
     */
    @Override
    public	boolean OnDibRP(DXNetTypes.DIB_RP_HEADER rpHeader, DXNetTypes.DIB_USER_DATA userData) {
        // ------------------------------------------------------------------------------
        // header
        // ------------------------------------------------------------------------------
        DibRPPBHeader	dibRPHeader = new DibRPPBHeader();

        dibRPHeader.dataType	= DibRPPBHeader.DataType.RP_DATA;

        dibRPHeader.requestID	= rpHeader.rqID;
        dibRPHeader.isContinue	= rpHeader.isContinue;

        dibRPHeader.isErrMsg    = rpHeader.isError;
        dibRPHeader.errMsgCode	= rpHeader.errMessageCode;
        dibRPHeader.errMsgString= rpHeader.errMessage;

        dibRPHeader.isSvrMsg	= rpHeader.isServerMessage;
        // Code and text are joined with no separator, so code 12 with message "done" gives
        // "12done".
        dibRPHeader.svrMsgString= String.valueOf(rpHeader.serverMessageCode) + rpHeader.serverMesssage;

        dibRPHeader.subjectName = rpHeader.subjectString;

        // ------------------------------------------------------------------------------
        // data
        // ------------------------------------------------------------------------------
        ArrayList<Object> 	rpDataList = new ArrayList<>();

        // subject String
        rpDataList.add(rpHeader.subjectString);

        // IfData
        byte[]	ifData = new byte[0];
        rpDataList.add(ifData);

        // TrCnt
        byte[]	TrCntData = new byte[0];
        rpDataList.add(TrCntData);

        // ERRMSG
        if( rpHeader.isError ) {
            // ERRMSGON
            rpDataList.add("ERRMSGON");

            // MSGON
            rpDataList.add("MSGON");

            // dcode
            StringBuffer strBuf = new StringBuffer("");
            // In the error layout the subject name is appended in parentheses, e.g. message
            // "timeout" on subject "S1" becomes "timeout(S1)".
            strBuf.append(rpHeader.errMessage).append("(").append(rpHeader.subjectString).append(")");

            rpDataList.add(rpHeader.errMessageCode);
            rpDataList.add(strBuf.toString());
        } else {
            // ERRMSGOFF
            rpDataList.add("ERRMSGOFF");

            // MSGON
            if( rpHeader.isServerMessage ) {
                rpDataList.add("MSGON");

                rpDataList.add("");
                rpDataList.add(rpHeader.serverMesssage);

                // DATAON
                if (userData != null && userData.m_dataSize > 0) {
                    rpDataList.add("DATAON");

                    // buffer
                    byte[] dataBuffer = userData.m_buffer.array();
                    rpDataList.add(dataBuffer);
                } else {
                    // DATAOFF
                    rpDataList.add("DATAOFF");
                }
            }
            else
            {
                // MSGOFF
                rpDataList.add("MSGOFF");

                // DATAON
                rpDataList.add("DATAON");

                // buffer
                byte[] dataBuffer = userData.m_buffer.array();
                // This path expects a non-null userData: unlike the server-message branch it
                // checks neither null nor a zero size, so a null userData throws
                // NullPointerException.
                rpDataList.add(dataBuffer);
            }
        }



        // mRqRequesterMap에서 찾음
        DibInterface 	requester = mRqRequesterMap.get(rpHeader.rqID);
        // A reply whose ID has no entry (never registered or already answered) is dropped, and the
        // method returns true either way.
        if(requester != null) {
            requester.ReceiveRP(rpDataList, dibRPHeader);
            mRqRequesterMap.delete(rpHeader.rqID);
        }
        return true;
    }

    /**
     * With exactly one update the requester gets the flat list ("PB", subject, empty ifData,
     * userData). With any other count, zero included, it gets a list of such four-element lists,
     * one per update, which is empty for zero.
     */
    @Override
    public	boolean OnDibPB(DXNetTypes.DIB_PB_HEADER dibPBHeader, ArrayList<DXNetTypes.DIB_USER_DATA> userDataList) {
        // header
        DibRPPBHeader	dibPBHeaderObj = new DibRPPBHeader();

        dibPBHeaderObj.dataType		= DibRPPBHeader.DataType.PB_DATA;
        dibPBHeaderObj.requestID	= dibPBHeader.sbID;
        dibPBHeaderObj.numPBData	= dibPBHeader.nPBDataCount;
        dibPBHeaderObj.subjectName	= dibPBHeader.subjectString;

        // data
        int nPbCount = userDataList.size();
        ArrayList<Object> 	pbDataList = new ArrayList<>(nPbCount);

        if(nPbCount != 1) {
            for(int i=0; i<nPbCount; ++i) {
                ArrayList<Object> 	pbData = new ArrayList<>(4);

                // PB
                pbData.add("PB");

                // subjectName
                pbData.add(dibPBHeader.subjectString);

                // ifData
                byte[] ifData = new byte[0];
                pbData.add(ifData);

                // userData
                pbData.add(userDataList.get(i));

                pbDataList.add(pbData);
            }
        }
        else
        {
            // PB
            pbDataList.add("PB");

            // subjectName
            pbDataList.add(dibPBHeader.subjectString);

            // ifData
            byte[] ifData = new byte[0];
            pbDataList.add(ifData);

            // userData
            pbDataList.add(userDataList.get(0));
        }

        // The entry is kept, so each further push for this sbID reaches the same requester; a push
        // with no entry is dropped.
        DibInterface 	requester = mSbRequesterMap.get(dibPBHeader.sbID);
        if(requester != null)
            requester.ReceivePB(pbDataList, dibPBHeaderObj);

        return true;
    }

	private	static	DibClient	g_DibClient = null;

	private IDXNetClient mClient = null;
	private IDXNetDibClient mDibClient	= null;


	/**
	 * Requests and subscriptions are keyed by engine-assigned int IDs in separate maps, so each
	 * path looks up and removes only its own kind.
	 */
	private	SparseArray<DibInterface>		mRqRequesterMap = new SparseArray<DibInterface>();
	private	SparseArray<DibInterface>		mSbRequesterMap = new SparseArray<DibInterface>();
}
