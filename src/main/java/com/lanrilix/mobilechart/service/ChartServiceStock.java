/*
 * Loads stock or index chart history through a request/response service and feeds live trade
 * updates into the same chart. The constructor chooses an index or a stock realtime subject from
 * the sort. RequestChartData fills the MTS_STOCK_CHART request and records m_rqID. ReceiveRP
 * accepts only the reply to that ID, saves the continuation state, unpacks the flat lData array
 * into rows for m_refChartDataManager and finishes with FinishAddingChartDataList. RequestSBData
 * subscribes to live updates, and ReceivePB sends each one through UpdatePBData. m_bidPrice is
 * shared between both paths to mark the trade direction.
 */
package com.lanrilix.mobilechart.service;

import com.lanrilix.infoway.client.DibClient;
import com.lanrilix.infoway.client.DibRPPBHeader;
import com.lanrilix.infoway.client.DibRQHeader;
import com.lanrilix.infoway.subjectsnormal.MTS_STOCK_CHART;
import com.lanrilix.infoway.subjectsnormal.MTS_STOCK_CUR_;
import com.lanrilix.infoway.subjectsnormal.MTS_STOCK_INDEXI_;
import com.lanrilix.mobilechart.data.ChartPriceNode;
import com.lanrilix.mobilechart.setting.ChartSettingData;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;

public class ChartServiceStock extends ChartBaseService {
	/**
	 * Set from head2.dwBid on each accepted response and from bid1 on each stock live update; each
	 * new trade price is compared against it.
	 */
	float m_bidPrice;
	/**
	 * Exactly one of the two realtime subjects is non-null, chosen by the sort passed to the
	 * constructor.
	 */
	MTS_STOCK_CUR_ m_chartRTSSubject;
	MTS_STOCK_INDEXI_ m_chartRTSSubjectI;
	MTS_STOCK_CHART m_chartRQSubject;

	/**
	 * Leaves serviceSort and all three subjects unset; only the sort-taking constructor prepares
	 * them.
	 */
	public ChartServiceStock() {
	}

	public ChartServiceStock(ChartServiceManager.ChartServiceSort chartServiceSort) {
		this.serviceSort = chartServiceSort;
		if (this.serviceSort == ChartServiceManager.ChartServiceSort.INDEX) {
			this.m_chartRTSSubject = null;
			this.m_chartRTSSubjectI = new MTS_STOCK_INDEXI_();
		} else {
			this.m_chartRTSSubject = new MTS_STOCK_CUR_();
			this.m_chartRTSSubjectI = null;
		}
		this.m_chartRQSubject = new MTS_STOCK_CHART();

		m_currentNode = null;
		m_bDailyFirst = false;
		m_nRQServiceCount = 0;

		m_nMarketStartTime = 93000;
		m_nMarketEndTime = 163000;
	}

	@Override
	public void RequestSBData() { // SB
		// With a null or empty code nothing is subscribed and m_sbID keeps its previous value.
		if (m_itemCode == null || m_itemCode.equals("")) {
			return;
		}

		if (serviceSort == ChartServiceManager.ChartServiceSort.INDEX) {
			// For index codes that contain a dot, only the first character is dropped before
			// subscribing.
			if(m_itemCode.indexOf(".") != -1){
				m_sbID = DibClient.GetInstance().DibGSB(this, MTS_STOCK_INDEXI_.NHIOSBJ_IXCR_SB, m_itemCode.substring(1),
						DibClient.SB_TYPE.SB_ARRAY);
			} else {
				m_sbID = DibClient.GetInstance().DibGSB(this, MTS_STOCK_INDEXI_.NHIOSBJ_IXCR_SB, m_itemCode,
						DibClient.SB_TYPE.SB_ARRAY);
			}
		} else {
			m_sbID = DibClient.GetInstance().DibGSB(this, MTS_STOCK_CUR_.NHIOSBJ_STCR_SB, m_itemCode,
					DibClient.SB_TYPE.SB_ARRAY);
		}

	}

	@Override
	public void RequestSBCData() {
		// The base call runs first; afterwards m_sbID is set to -1 to mark that no subscription is
		// held.
		super.RequestSBCData();

		if (m_itemCode == null || m_itemCode.equals(""))
			return;

		if (serviceSort == ChartServiceManager.ChartServiceSort.INDEX) {
			DibClient.GetInstance().DibSBC(this, m_sbID);
			m_sbID = -1;
		} else {
			DibClient.GetInstance().DibSBC(this, m_sbID);
			m_sbID = -1;
		}
	}

	@Override
	public void RequestChartData(boolean isCont, ChartSettingData cData) {
		super.RequestChartData(isCont, cData);

		// The request subject is reused, so a continuation keeps the symbol, market, mode and
		// flags from the first request; only cycle, sequence, count and date range are refreshed
		// below.
		if (!isCont) {
			// The symbol is the text after the first dot, so "AB.CD" is sent as "CD"; codes
			// without a dot are sent whole.
			int len = m_itemCode.indexOf(".");
			if(len != -1){
				m_chartRQSubject._RQ_acSymbol = m_itemCode.substring(len+1);
			} else {
				m_chartRQSubject._RQ_acSymbol = m_itemCode;
			}

			if (serviceSort == ChartServiceManager.ChartServiceSort.INDEX) {
				// Market "2" is sent for index charts and "1" for every other sort.
				m_chartRQSubject._RQ_cMarket = "2";
			} else {
				m_chartRQSubject._RQ_cMarket = "1";
			}

			SetRqItem(cData);
			m_chartRQSubject._RQ_acReqItem = m_acReqItem;

			// Minute uses lowercase "m" so that it differs from month "M"; day and any type not
			// listed fall through to "D".
			switch (m_chartDateType) {
				case YEAR:
					m_chartRQSubject._RQ_cMode = "Y";
					break;
				case MONTH:
					m_chartRQSubject._RQ_cMode = "M";
					break;
				case WEEK:
					m_chartRQSubject._RQ_cMode = "W";
					break;
				case MINUTE:
					m_chartRQSubject._RQ_cMode = "m";
					break;
				case SECOND:
					m_chartRQSubject._RQ_cMode = "S";
					break;
				case TICK:
					m_chartRQSubject._RQ_cMode = "T";
					break;
				default:
					m_chartRQSubject._RQ_cMode = "D";
					break;
			}

			// The server is never asked for gap correction; when m_gabBojung is set, ReceiveRP
			// adjusts the prices on the client instead.
			m_chartRQSubject._RQ_cGabBojung = "0"; //갭보정 항상사용안함
			if (m_jugaSujung) {
				m_chartRQSubject._RQ_cSujung = "1";
			} else {
				m_chartRQSubject._RQ_cSujung = "0";
			}

			// Only TIME_BASE requests send flag "1"; every other request type sends "2".
			switch (m_currentRequestType) {
				case TIME_BASE :
					 m_chartRQSubject._RQ_flag = "1";
					 break;
				default :
					m_chartRQSubject._RQ_flag = "2";
					break;
			}

		}
		m_chartRQSubject._RQ_wCycle = m_cycleRange;
		// Both sequence values come from the head1 of the previous response, so a continuation
		// resumes where that page ended.
		m_chartRQSubject._RQ_dwSeq1 = m_seq1;
		m_chartRQSubject._RQ_dwSeq2 = m_seq2;

		m_chartRQSubject._RQ_lBojungVal = 0;
		m_chartRQSubject._RQ_dwOprice = 0; //값 0으로 셋팅

		m_chartRQSubject._RQ_dwReqCnt = m_reqNodeNum;

		m_chartRQSubject._RQ_dwFromDate = m_reqNodeStartTime;
		m_chartRQSubject._RQ_dwToDate = m_reqNodeEndTime;

		DibRQHeader rqHeader = new DibRQHeader();
		rqHeader.isContinueData = isCont;
		// m_rqID is overwritten on every call, so ReceiveRP accepts only the reply to the latest
		// request; the counter raised here is lowered there.
		m_rqID = DibClient.GetInstance().DibRQ(this, "bsiis.chart.stk", m_chartRQSubject, rqHeader);
		m_nRQServiceCount++;
		LogLanrilix.d("chart", "STOCK          RQ............ RQID = " + m_rqID + "count = " + m_reqNodeNum);
	}

	@Override
	public void ReceiveRP(ArrayList rawData, DibRPPBHeader header) {
		LogLanrilix.d("chart", "STOCK RP ID = " + header.requestID + ", size = " + rawData.size());

		// Replies to older requests are dropped without touching the request counter.
		if (m_rqID != header.requestID) {
			return;
		}
		m_nRQServiceCount--;
		// Error or empty replies still lower the counter but leave the sequence values and
		// m_hasMoreData as they were.
		if (header.isErrMsg || rawData.size() == 0) {
			return;
		}

		DibClient.GetInstance().DibRP(m_chartRQSubject, rawData);
		if (m_chartRQSubject.head1 == null) {
			return;
		}

		//seq 저장
		m_seq1 = m_chartRQSubject.head1.dwSeq1;
		m_seq2 = m_chartRQSubject.head1.dwSeq2;
		// The end date of this page becomes m_reqNodeEndTime, which the next RequestChartData
		// sends as the to-date.
		m_reqNodeEndTime = m_chartRQSubject.head1.dwToDate;
		int nArayCount = m_chartRQSubject.head2.wArray;
		m_hasMoreData = header.isContinue;
		// Even when the server reports no continuation, more data is assumed if the page looks
		// full. For example, in single mode a count-based reply with 501 entries gives 500 ≥ 500,
		// so the flag is set. A reply whose entry count equals m_reqNodeNum also sets it. In multi
		// mode the threshold is 120.
		if(!m_hasMoreData) {
			if(m_bIsMulti) {
				if(nArayCount-1 >= 120 && m_currentRequestType != REQUEST_TYPE.TIME_BASE) {
					m_hasMoreData = true;
				} else if (m_reqNodeNum == nArayCount) {
					m_hasMoreData = true;
				}
			} else {
				if(nArayCount-1 >= 500 && m_currentRequestType != REQUEST_TYPE.TIME_BASE) {
					m_hasMoreData = true;
				} else if (m_reqNodeNum == nArayCount) {
					m_hasMoreData = true;
				}
			}
		}

		long rpDate = (long) m_chartRQSubject.head2.dwDate;
		long rpVolume = (long) m_chartRQSubject.head2.dwVolume;
		double rpValue = (double) m_chartRQSubject.head2.dwValue;
		double rpDiff = (double) m_chartRQSubject.head2.dwDiff;
		double[] tempRawData;
		int arrayLength = (int) m_chartRQSubject.lData.length;
		m_bidPrice = m_chartRQSubject.head2.dwBid;
		// A zero cumulative volume sets m_bDailyFirst; nothing in this class clears it afterwards.
		if (rpVolume == 0) {
			m_bDailyFirst = true;
		}

		if (m_bDailyFirst) {
			LogLanrilix.d("chart", "장시작전입니다..." + m_itemCode);
		}
		final int nPrecedeReadaheadMaxItem = 10;

		// One buffer is reused for every row and passed to AddPrePriceRawData on each pass. Slots
		// that a row does not write keep their earlier values: slot 1 stays 0 for daily rows, and
		// slots 7–9 are left unwritten when their flags are off.
		tempRawData = new double[nPrecedeReadaheadMaxItem + 3];
		int idx = 0;
		switch (m_chartDateType) {
			case MINUTE :
			case SECOND :
			case TICK :
				if (m_gabBojung) {
					/*
	0. 날짜
	1. 시간
	2. 시가
	3. 고가
	4. 저가
	5. 종가
	6. 거래량
					 */
					for (int i = m_numReqItems; i < arrayLength; i += m_numReqItems) {
						// Each record is m_numReqItems values wide and the loop starts at one
						// record in, so the record at index 0 is skipped. For example, width 7 and
						// length 21 read rows at 7 and 14 only.
						idx = i;
						tempRawData[0] = m_chartRQSubject.lData[idx++];		//날짜
						tempRawData[1] = m_chartRQSubject.lData[idx++];		//시간
						// Prices arrive as integers in hundredths, so 12345 becomes 123.45; volume
						// is left unscaled.
						tempRawData[2] = (m_chartRQSubject.lData[idx++]) * 0.01;		//시가
						tempRawData[3] = (m_chartRQSubject.lData[idx++]) * 0.01;		//고가
						tempRawData[4] = (m_chartRQSubject.lData[idx++]) * 0.01;		//저가
						tempRawData[5] = (m_chartRQSubject.lData[idx++]) * 0.01;		//종가
						if ((long) tempRawData[0] != rpDate) { //날짜가 다를때..
							tempRawData[6] = (m_chartRQSubject.lData[idx++]);
							if (m_bValueFlag) {
								// Trade value is scaled by 0.01 like the prices.
								tempRawData[7] = (m_chartRQSubject.lData[idx++]) * 0.01;
							}

							if (m_bVolumePowerFlag) {
								tempRawData[8] = (double)m_chartRQSubject.lData[idx++];
								tempRawData[9] = (double)m_chartRQSubject.lData[idx++];
							}

						} else {
							tempRawData[6] = (m_chartRQSubject.lData[idx++]);
							if (m_bValueFlag) {
								tempRawData[7] = (m_chartRQSubject.lData[idx++]) * 0.01;
							}

							if (m_bVolumePowerFlag) {
								tempRawData[8] = (double)m_chartRQSubject.lData[idx++];
								tempRawData[9] = (double)m_chartRQSubject.lData[idx++];
							}
						}

						//갭보정
						if(m_dGapLastDate != 0 && m_dGapLastDate != tempRawData[0]) {
							//이전 날짜가다를경우 다시 계산한다.
							m_dGapBojungVal = m_dGapBojungOprice - tempRawData[5];
						}
						// The gap offset is recomputed only when the row date differs from the
						// previous row's date, and m_dGapLastDate 0 means no row has been seen
						// yet. The new offset is the previous adjusted open minus this row's
						// close. For example, 100.0 − 95.0 gives 5.0, and all four prices of this
						// row are raised by 5.0.
						tempRawData[2] += m_dGapBojungVal;
						tempRawData[3] += m_dGapBojungVal;
						tempRawData[4] += m_dGapBojungVal;
						tempRawData[5] += m_dGapBojungVal;
						// The adjusted open and the date are stored in fields, so the gap chain
						// carries over into the next response page.
						m_dGapBojungOprice = tempRawData[2];
						m_dGapLastDate = tempRawData[0];

						m_refChartDataManager.AddPrePriceRawData(tempRawData);
					}
				} else {
					/*
					0. 날짜
					1. 시간
					2. 시가
					3. 고가
					4. 저가
					5. 종가
					6. 거래량
					*/
					for (int i = m_numReqItems; i < arrayLength; i += m_numReqItems) {
						idx = i;
						tempRawData[0] = m_chartRQSubject.lData[idx++];		//날짜
						tempRawData[1] = m_chartRQSubject.lData[idx++];		//시간
						tempRawData[2] = (m_chartRQSubject.lData[idx++]) * 0.01;		//시가
						tempRawData[3] = (m_chartRQSubject.lData[idx++]) * 0.01;		//고가
						tempRawData[4] = (m_chartRQSubject.lData[idx++]) * 0.01;		//저가
						tempRawData[5] = (m_chartRQSubject.lData[idx++]) * 0.01;		//종가
						if ((long) tempRawData[0] != rpDate) { //날짜가 다를때..
							tempRawData[6] = (m_chartRQSubject.lData[idx++]);
							if (m_bValueFlag) {
								tempRawData[7] = (m_chartRQSubject.lData[idx++]) * 0.01;
							}

							if (m_bVolumePowerFlag) {
								tempRawData[8] = (double)m_chartRQSubject.lData[idx++];
								tempRawData[9] = (double)m_chartRQSubject.lData[idx++];
							}

						} else {
							tempRawData[6] = (m_chartRQSubject.lData[idx++]);
							if (m_bValueFlag) {
								tempRawData[7] = (m_chartRQSubject.lData[idx++]) * 0.01;
							}

							if (m_bVolumePowerFlag) {
								tempRawData[8] = (double)m_chartRQSubject.lData[idx++];
								tempRawData[9] = (double)m_chartRQSubject.lData[idx++];
							}
						}
						m_refChartDataManager.AddPrePriceRawData(tempRawData);
					}
				}
				break;
			default :
				// Daily and longer rows have no time column, so each record reads date then open,
				// high, low, close, and slot 1 is never written.
				LogLanrilix.d("chart", "rp arraylength = " + arrayLength + ", m_numReqItems = " + m_numReqItems);
				/*
				0. 날짜
				1. 시가
				2. 고가
				3. 저가
				4. 종가
				5. 거래량
				 */
				for (int i = m_numReqItems; i < arrayLength; i += m_numReqItems) {
					idx = i;
					tempRawData[0] = m_chartRQSubject.lData[idx++];		//날짜
					tempRawData[2] = (m_chartRQSubject.lData[idx++]) * 0.01;		//시가
					tempRawData[3] = (m_chartRQSubject.lData[idx++]) * 0.01;		//고가
					tempRawData[4] = (m_chartRQSubject.lData[idx++]) * 0.01;		//저가
					tempRawData[5] = (m_chartRQSubject.lData[idx++]) * 0.01;		//종가
					if ((long) tempRawData[0] != rpDate) { //날짜가 다를때..
						tempRawData[6] = (m_chartRQSubject.lData[idx++]);
						if (m_bValueFlag) {
							tempRawData[7] = (m_chartRQSubject.lData[idx++]) * 0.01;
						}

						if (m_bVolumePowerFlag) {
							tempRawData[8] = (double)m_chartRQSubject.lData[idx++];
							tempRawData[9] = (double)m_chartRQSubject.lData[idx++];
						}
					} else {
						tempRawData[6] = (m_chartRQSubject.lData[idx++]);
						if (m_bValueFlag) {
							tempRawData[7] = (m_chartRQSubject.lData[idx++]) * 0.01;
						}

						if (m_bVolumePowerFlag) {
							tempRawData[8] = (double)m_chartRQSubject.lData[idx++];
							tempRawData[9] = (double)m_chartRQSubject.lData[idx++];
						}
					}
					m_refChartDataManager.AddPrePriceRawData(tempRawData);
				}
				break;
		}

		// The header snapshot (current bar, previous-day prices, price limits, tick count) is
		// applied only for a first request, not for a continuation.
		if(!m_bRQContinue) {	//연속조회가 아닐경우...
			SetCurrentRPData(m_chartRQSubject.head2.dwDate
				, m_chartRQSubject.head2.dwTime
				, (double) m_chartRQSubject.head2.dwOpen  * 0.01
				, (double) m_chartRQSubject.head2.dwHigh  * 0.01
				, (double) m_chartRQSubject.head2.dwLow  * 0.01
				, (double) m_chartRQSubject.head2.dwCprice  * 0.01
				, rpVolume
				, rpValue
				, rpDiff
				, m_chartRQSubject.head2.cDiffSign
				, m_chartRQSubject.head2.cAllFlag);

			m_refChartDataManager.SetPrevPrice((double) m_chartRQSubject.head2.dwLstOprice  * 0.01
				, (double) m_chartRQSubject.head2.dwLstHprice  * 0.01
				, (double) m_chartRQSubject.head2.dwLstLprice  * 0.01
				, (double) m_chartRQSubject.head2.dwLstPrice  * 0.01);
			m_refChartDataManager.SetLimitPrice((double) m_chartRQSubject.head2.dwUlimit  * 0.01, (double) m_chartRQSubject.head2.dwLlimit  * 0.01);

			if(m_chartRQSubject.head2.wTicCnt == 0) {
				m_refChartDataManager.SetCurrentTickVal(0);
			} else {
				// The value passed is m_cycleRange minus the server tick count: a cycle of 30 with
				// wTicCnt 12 passes 18, while wTicCnt 0 passes 0.
				m_refChartDataManager.SetCurrentTickVal(m_cycleRange - m_chartRQSubject.head2.wTicCnt);
			}
		}

		// Runs for every accepted non-empty reply, including continuation pages.
		m_refChartDataManager.FinishAddingChartDataList();
	}

	// PB수신
	private void UpdatePBData(ArrayList rawData, DibRPPBHeader header, boolean bDraw) {
		// Turns one live update into a single-price node with open, high, low and close all equal
		// to the trade price. It then hands the node to UpdateChartData and records the current
		// values.
		double tTime = 0.0;
		double tPrice = 0.0;
		String sDiffFlag = "";
		long tVolume = 0;
		double tValue = 0.0;
		double tDiff = 0.0;
		String askFlag = "2";

		if (this.serviceSort == ChartServiceManager.ChartServiceSort.INDEX) {
			DibClient.GetInstance().DibPB(m_chartRTSSubjectI, rawData);
			if (m_chartRTSSubjectI == null) {
				return;
			}

			tTime = m_chartRTSSubjectI.event_time;
			tPrice = m_chartRTSSubjectI.value;
			tVolume = (long) m_chartRTSSubjectI.total_vol;
			tValue = (double) m_chartRTSSubjectI.total_val;
			tDiff = (double) m_chartRTSSubjectI.change;
			// For an index, a change flag of "-" gives "5", a positive change gives "2", and
			// anything else gives "3"; stock updates take the server's flag as-is.
			if (m_chartRTSSubjectI.change_flag.equals("-")) {
				sDiffFlag = "5";	//하락
			} else {
				if (tDiff > 0) {
					sDiffFlag = "2";	//상승
				} else {
					sDiffFlag = "3";	//보합
				}
			}
			// Index updates carry no trade direction.
			askFlag = "";
		} else {
			DibClient.GetInstance().DibPB(m_chartRTSSubject, rawData);
			if (m_chartRTSSubject == null) {
				return;
			}

			tTime = (double) m_chartRTSSubject.cntg_time;
			tPrice = (double) m_chartRTSSubject.price;
			tVolume = (long) m_chartRTSSubject.total_vol;
			tValue = (double) m_chartRTSSubject.total_val;
			tDiff = (double) m_chartRTSSubject.change;
			sDiffFlag = m_chartRTSSubject.change_flag;
			// Against the bid from the previous update (or from the last response), a higher price
			// gives "1" and a lower price gives "2". An equal price keeps the default "2", and
			// bid1 is then saved for the next comparison.
			if (tPrice != m_bidPrice) {
				if (tPrice > m_bidPrice) {
					askFlag = "1"; // 체결타입, 1:매수 2:매도
				} else {
					askFlag = "2";
				}
			}
			m_bidPrice = (float) m_chartRTSSubject.bid1;
		}

		// A single node is created once and refilled on every update.
		if (m_currentNode == null) {
			m_currentNode = new ChartPriceNode();
		}
		m_currentNode.date = m_refChartDataManager.GetCurrentRPDate();
		m_currentNode.time = tTime;
		m_currentNode.cprice = tPrice;
		m_currentNode.oprice = tPrice;
		m_currentNode.hprice = tPrice;
		m_currentNode.lprice = tPrice;
		m_currentNode.vol = tVolume;
		m_currentNode.value = (double) tValue;
		m_currentNode.askflag = askFlag;
		SetYPriceData(tPrice, tDiff, sDiffFlag);
		UpdateChartData(m_currentNode, bDraw);

		// The date is passed as 0.0 and the last flag is fixed at "2".
		SetCurrentPBData(0.0, tTime, tPrice, tPrice, tPrice, tPrice, tVolume, tValue, (double) tDiff, sDiffFlag, "2");

	}

	@Override
	public void ReceivePB(ArrayList rawData, DibRPPBHeader header) {
		// Live updates are ignored until history data has been loaded.
		if (m_refChartDataManager == null || m_refChartDataManager.GetChartDataSize() <= 0) {
			return;
		}

		// 다른 종목의 PB가 들어오면 해당 구독을 해제한다
		String rSubjectName = header.subjectName;
		// The match uses contains, so a code that is a substring of another subject name also
		// passes. On a mismatch, the subscription that delivered the update is cancelled by its
		// request ID.
		if(!rSubjectName.contains(m_itemCode)) {
			LogLanrilix.d("Chart", "PB 오류. 내 ID:" + m_itemCode + "받은 ID" + rSubjectName);
			DibClient.GetInstance().DibSBC(header.requestID);
			return;
		}

		// A batch arrives as a list of lists. Every entry is applied, but only the last one passes
		// bDraw true, so the chart redraws once per batch.
		if (header.numPBData == 1) {
			UpdatePBData(rawData, header, true);
		} else {
			int size = rawData.size();
			int i = 0;
			ArrayList pbData;
			for ( ; i < rawData.size(); i++) {
				pbData  = (ArrayList)rawData.get(i);
				if(i == size-1) {
					UpdatePBData(pbData, header, true);
				} else {
					UpdatePBData(pbData, header, false);
				}
			}
		}
	}
}
