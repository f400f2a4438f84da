package com.welrara.lorrodor.http;

import static org.junit.Assert.assertEquals;

import com.welrara.lorrodor.pojo.CurStatus;
import com.welrara.lorrodor.pojo.CurStatusForCount;
import com.welrara.standin.MarketData;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Quote streams as the stand-in writes them, read by StreamParser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StreamParserTest {

	@Test
	public void quotesAreReadInRequestOrder() throws Exception {
		MarketData market = new MarketData("stubs/server/market.csv");
		String[] codes = {"10000001", "11600000"};
		List<CurStatus> list = StreamParser.streamToList(CurStatus.class,
				new ByteArrayInputStream(market.curStatuses(codes, false)));
		assertEquals(2, list.size());
		MarketData.Stock index = market.stocks.get("10000001");
		assertEquals(index.name, list.get(0).getName());
		assertEquals("000001", list.get(0).getStockCode());
		assertEquals("10000001", list.get(0).getCode());
		assertEquals(String.format("%.2f", index.last().close), list.get(0).getCurPrice());
		assertEquals(String.format("%.2f", index.preClose()), list.get(0).getClosePrice());
		assertEquals(MarketData.closeTime(index.last()), list.get(0).getTime());
		assertEquals("600000", list.get(1).getStockCode());
		assertEquals(String.valueOf(market.stocks.get("11600000").last().volume), list.get(1).getTotalAmount());
	}

	@Test
	public void countingQuotesSkipTheLeadingAfterMarketCount() throws Exception {
		MarketData market = new MarketData("stubs/server/market.csv");
		List<CurStatusForCount> list = StreamParser.streamToList(CurStatusForCount.class,
				new ByteArrayInputStream(market.curStatuses(new String[] {"20399001"}, true)));
		assertEquals(1, list.size());
		assertEquals("399001", list.get(0).getStockCode());
	}
}
