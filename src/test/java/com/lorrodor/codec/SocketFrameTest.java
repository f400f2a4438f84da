package com.lorrodor.codec;

import static org.junit.Assert.assertEquals;

import com.welrara.game4net.util.PacketHandler;
import com.welrara.mall.pojo.PeriodStatus;

import java.nio.ByteBuffer;
import java.util.List;

import org.junit.Test;

/** A socket frame of the network game through the codec, both ways, as MessageBinder sends and reads it. */
public class SocketFrameTest {

	@Test
	public void frameEncodesAndDecodesIntoAnnotatedRows() {
		Packet sent = PacketFactory.newInstance().create(3001, 7);
		DataTable table = new DataTable("hq");
		table.addColumn("opendate", DataField.INT);
		table.addColumn("close", DataField.INT);
		table.addColumn("amount", DataField.LONG);
		table.addColumn("name", DataField.STRING, 32);
		DataRow row = table.newRow();
		row.setValue("opendate", 20121105);
		row.setValue("close", 2350);
		row.setValue("amount", 123456789L);
		row.setValue("name", "浦发银行");
		table.addRow(row);
		sent.addDataTable(table);

		ByteBuffer frame = PacketHandler.encode(sent);
		int length = frame.getInt(0);
		assertEquals(frame.limit(), length);
		byte[] payload = new byte[length - 4];
		frame.position(4);
		frame.get(payload);

		Packet received = PacketHandler.decode(payload);
		assertEquals(3001, received.getOperateCode());
		assertEquals(7, received.getSeq());
		assertEquals("浦发银行", received.getDataTable("HQ").firstRow().getValue("name"));
		List<PeriodStatus.InnerPeriodStatus> rows = received.transform(PeriodStatus.InnerPeriodStatus.class);
		assertEquals(1, rows.size());
		assertEquals(20121105, rows.get(0).startDate);
		assertEquals(2350, rows.get(0).closePrice);
		assertEquals(123456789L, rows.get(0).totalAmount);
	}
}
