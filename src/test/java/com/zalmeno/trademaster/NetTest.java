package com.zalmeno.trademaster;

import com.lanrilix.infoway.client.DibClient;
import com.lanrilix.infoway.client.DibInterface;
import com.lanrilix.infoway.client.DibRPPBHeader;
import com.lanrilix.infoway.client.DibRQHeader;
import com.lanrilix.infoway.subjectsnormal.MTS_STOCK_CHART;

import org.junit.Test;

import java.util.ArrayList;

import stubs.dxplatform.ShadowIDXNetDibClient;
import stubs.launcher.Start;
import stubs.server.TradingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/**
 * DibClient request/reply and subscription pushes, driven both from a script and from Java
 * requesters.
 */
public class NetTest extends AppTest
{
	// a layout's DIB request table (call 9) for the chart subject, filled, packed and sent with the layout as
	// requester; its RP (1000) and, after a subscription, its PB (1001) reach the script's listeners
	static final String SCRIPT_DIB = String.join("\n",
			"local DibClient = luajava.bindClass('com.lanrilix.infoway.client.DibClient')",
			"local spec = {subject = 'bsiis.chart.stk', {'char', 'acSymbol', 20}, {'char', 'cIs_oddlot', 1},",
			"  {'char', 'cMarket', 1}, {'char', 'cMode', 1}, {'i2', 'wCycle', 1}, {'char', 'cGabBojung', 3},",
			"  {'i4', 'dwSeq1', 1}, {'i4', 'dwSeq2', 1}, {'i8', 'acReqItem', 1}, {'i4', 'dwReqCnt', 1},",
			"  {'i4', 'dwFromDate', 1}, {'i4', 'dwToDate', 1}, {'char', 'acReserved', 58}}",
			"dib = {layout = UI.newLayout({pid = UI.newRootLayout(), x = 0, y = 0, width = 10, height = 10, name = 'dib'})}",
			"dib.layout:addEventListener(1000, function(e) dib.rp = e end)",
			"dib.layout:addEventListener(1001, function(e) dib.pb = e end)",
			"local rq = dib.layout:getDibRqTable(spec)",
			"dib.blank = rq.acSymbol .. rq.wCycle",
			"rq.acSymbol, rq.cMode, rq.wCycle, rq.acReqItem, rq.dwReqCnt = 'PTT', 'D', 1, 61, 3",
			"local b = luajava.newInstance('com.lanrilix.dxplatform.infoway.DXRQDataBuilder')",
			"for _, f in ipairs(spec) do",
			"  if f[1] == 'char' then b:AddStringData(rq[f[2]], f[3], false, false) else b:AddIntData(tonumber(rq[f[2]]), f[1]) end",
			"end",
			"local header = luajava.newInstance('com.lanrilix.infoway.client.DibRQHeader')",
			"DibClient:GetInstance():DibRQ(dib.layout, spec.subject, b:GetMadeRqData(), header)",
			"DibClient:GetInstance():DibGSB(dib.layout, 'stcr.*.*.', 'PTT', luajava.bindClass('com.lanrilix.infoway.client.DibClient$SB_TYPE').SB_NORMAL)");

	@Test
	public void scriptDibRequestRaisesRpAndPbEvents() throws Exception
	{
		startApp();
		run(SCRIPT_DIB);
		// Fields read before being set give the table's defaults, which concatenate to "00".
		assertEquals("00", run("return dib.blank"));
		// Decoding the RP into MTS_STOCK_CHART gives wArray 3, the dwReqCnt the script packed.
		assertEquals("1000 bsiis.chart.stk false 3", run("local e = dib.rp local h = e.header"
				+ " local s = luajava.newInstance('com.lanrilix.infoway.subjectsnormal.MTS_STOCK_CHART')"
				+ " luajava.bindClass('com.lanrilix.infoway.client.DibClient'):GetInstance():DibRP(s, e.data)"
				+ " return e.eventType .. ' ' .. h.subject .. ' ' .. tostring(h.isError) .. ' ' .. s.head2.wArray"));
		// Nothing is pushed until the tick has been synced to the client and the main looper has
		// settled.
		TradingServer.publishTick("PTT", 150000, 37.75, 500);
		ShadowIDXNetDibClient.sync();
		Start.settle();
		// The header carries the concrete subject "stcr.1.PTT.", not the 'stcr.*.*.' pattern, and
		// cnt 1 for the single tick.
		assertEquals("1001 stcr.1.PTT. 1", run("local e = dib.pb return e.eventType .. ' ' .. e.header.subject .. ' ' .. e.header.cnt"));
	}

	@Test
	public void scriptDibManagerSubscriptionReachesCallbackTable() throws Exception
	{
		startApp();
		run("dibcb = {ReceivePB = function(data, h) dibcb.got = h.subjectName .. ' ' .. h.numPBData end}"
				+ " local L = luajava.bindClass('com.lanrilix.dxplatform.DXFrameController'):GetInstance():getLuaState()"
				+ " local manager = luajava.newInstance('com.lanrilix.dxplatform.infoway.DXScriptDibManager')"
				+ " dibcb.refused = manager:DibSB(manager, 'stcr.1.AOT.', 'NORMAL')"
				+ " dibcb.requester = luajava.newInstance('com.lanrilix.dxplatform.infoway.DXDibRequester', L, 'dibcb')"
				+ " manager:DibSB(dibcb.requester, 'stcr.1.AOT.', 'LATEST')");
		// Stack depth before the push, compared once the callback has run.
		int top = lua().getTop();
		TradingServer.publishTick("AOT", 150000, 66.25, 300);
		ShadowIDXNetDibClient.sync();
		Start.settle();
		assertEquals("-1 stcr.1.AOT. 1", run("return dibcb.refused .. ' ' .. dibcb.got"));
		assertEquals(top, lua().getTop());	// each push leaves the script's stack as it found it
	}

	/** What DibClient hands a requester. */
	static class Requester implements DibInterface
	{
		ArrayList rp;
		DibRPPBHeader rpHeader;
		int pushes;

		@Override
		public void ReceiveRP(ArrayList data, DibRPPBHeader header)
		{
			// The raw reply is kept so request() can decode it into the chart with DibRP.
			rp = data;
			rpHeader = header;
		}

		@Override
		public void ReceivePB(ArrayList data, DibRPPBHeader header)
		{
			// Only the number of pushes is checked, not their contents.
			pushes++;
		}
	}

	static MTS_STOCK_CHART chart(String code)
	{
		MTS_STOCK_CHART chart = new MTS_STOCK_CHART();
		chart._RQ_acSymbol = code;
		chart._RQ_acReqItem = new byte[] { 0, 0, 0, 0, 0, 0, 0, 32 | 1 };	// date, close
		chart._RQ_dwReqCnt = 4;
		return chart;
	}

	static Requester request(MTS_STOCK_CHART chart)
	{
		Requester r = new Requester();
		// Settling lets the reply arrive before DibRP decodes r.rp into the chart.
		DibClient.GetInstance().DibRQ(r, "bsiis.chart.stk", chart, new DibRQHeader());
		Start.settle();
		DibClient.GetInstance().DibRP(chart, r.rp);
		return r;
	}

	@Test
	public void chartRequestGetsRowsOfItsCodeOrTheErrorHeader()
	{
		startApp();
		MTS_STOCK_CHART ptt = chart("PTT"), aot = chart("AOT"), none = chart("NONE");
		request(ptt);
		request(aot);
		for (MTS_STOCK_CHART c : new MTS_STOCK_CHART[] { ptt, aot })
		{
			assertEquals(4, c.head2.wArray);
			// Each row holds two values, so index 2 + 1 is the close of the row starting at index
			// 2.
			assertEquals(c.head2.dwCprice, c.lData[2 + 1]);	// newest row's close is the code's own price
		}
		assertEquals("PTT", ptt.head1.acSymbol.trim());
		// Different codes must give different closes, so replies are not mixed between requests.
		assertNotEquals(ptt.lData[3], aot.lData[3]);

		Requester r = request(none);
		// For an unknown code, data element 3 holds "ERRMSGON", the header holds error code E9003,
		// and head1 stays null.
		assertEquals("ERRMSGON E9003", r.rp.get(3) + " " + r.rpHeader.errMsgCode);
		assertEquals(true, r.rpHeader.isErrMsg);
		assertNull(none.head1);
	}

	@Test
	public void subscriptionPushesUntilCancelled() throws Exception
	{
		startApp();
		Requester r = new Requester();
		// The returned id is what DibSBC needs to cancel this subscription.
		int id = DibClient.GetInstance().DibGSB(r, "stcr.*.*.", "KBANK", DibClient.SB_TYPE.SB_NORMAL);
		ShadowIDXNetDibClient.sync();	// the subscription has reached the server
		TradingServer.publishTick("KBANK", 150000, 140.5, 100);
		// A PTT tick must not reach the KBANK subscriber, so pushes stays at 1.
		TradingServer.publishTick("PTT", 150000, 37.5, 100);
		ShadowIDXNetDibClient.sync();
		Start.settle();
		assertEquals(1, r.pushes);
		DibClient.GetInstance().DibSBC(r, id);
		// The cancel has to reach the server before the next tick, otherwise that tick could still
		// be pushed.
		ShadowIDXNetDibClient.sync();
		TradingServer.publishTick("KBANK", 150001, 141, 100);
		ShadowIDXNetDibClient.sync();
		Start.settle();
		assertEquals(1, r.pushes);
	}
}
