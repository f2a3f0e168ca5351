package com.system.wifi.manager.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.system.wifi.manager.WifiConfig;

/** A frame of the control socket: type, body length, body; frames follow each other on a stream. */
@RunWith(RobolectricTestRunner.class)
// a plain Application: these rules need no app started
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = Application.class)
public class PooledPacketTest {

	private static byte[] frame(short type, byte[] body) {
		PooledPacket packet = PooledPacket.obtain();
		packet.startCommand(type);
		packet.write(body);
		packet.finish();
		byte[] frame = packet.getFrame();
		packet.recycle();
		return frame;
	}

	@Test
	public void framesRoundTripInOrderAndEndAtEof() throws Exception {
		DeviceInfo hello = DeviceInfo.newBuilder().setType(WifiConfig.TYPE_ALL).setSenderId("a1").setId("a1")
				.setNickName("Ann").setIcon(4).setIp("127.0.0.2").build();
		SourceInfo offer = SourceInfo.newBuilder().setSenderId("a1").setReceiverId("b2")
				.setPath("http://127.0.0.2:3457/txt/sdcard/a.txt").setSize(5000000000L).build();
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		wire.write(frame(WifiConfig.MSG_TYPE_1, hello.toByteArray()));
		wire.write(frame(PooledPacket.TYPE_HEARTBEAT, new byte[0]));
		// a recycled packet comes back empty: the offer frame holds the offer only
		wire.write(frame(WifiConfig.MSG_TYPE_2, offer.toByteArray()));
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(wire.toByteArray()));

		PooledPacket first = PooledPacket.readFrom(in);
		assertEquals(WifiConfig.MSG_TYPE_1, first.getType());
		assertEquals(hello, DeviceInfo.parseFrom(first.getBody()));
		PooledPacket beat = PooledPacket.readFrom(in);
		assertEquals(PooledPacket.TYPE_HEARTBEAT, beat.getType());
		assertArrayEquals(new byte[0], beat.getBody());
		PooledPacket third = PooledPacket.readFrom(in);
		assertEquals(WifiConfig.MSG_TYPE_2, third.getType());
		assertEquals(offer, SourceInfo.parseFrom(third.getBody()));
		try {
			PooledPacket.readFrom(in);
			fail("read past the end");
		} catch (EOFException e) {
			// the stream ended
		}
	}

	@Test
	public void aCutOrOversizedFrameIsAnError() {
		byte[] whole = frame(WifiConfig.MSG_TYPE_7, RoutedMessage.newBuilder().setSenderId("a1").build().toByteArray());
		byte[] cut = java.util.Arrays.copyOf(whole, whole.length - 1);
		byte[] huge = { 0x10, 0x07, 0x7f, 0, 0, 0 };
		for (byte[] bytes : new byte[][] { cut, huge })
			try {
				PooledPacket.readFrom(new DataInputStream(new ByteArrayInputStream(bytes)));
				fail("read a bad frame");
			} catch (IOException e) {
				// refused
			}
	}
}
