package com.system.wifi.manager.socket;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayDeque;

/**
 * One frame of the control socket: a 16-bit type (WifiConfig.MSG_TYPE_*, or TYPE_HEARTBEAT) and a
 * body (a protobuf message). On the wire a frame is the type (2 bytes), the body length (4 bytes),
 * both big-endian, then the body. Packets come from obtain() and go back with recycle(); the
 * transport recycles a packet once it has sent it, and the event handlers once they have read it.
 */
public class PooledPacket {
	/** Sent by the client every few seconds so the server knows it is still there; it has no body. */
	public static final short TYPE_HEARTBEAT = 0;

	private static final int HEADER_SIZE = 6;
	private static final int MAX_BODY_SIZE = 1024 * 1024;
	private static final int POOL_SIZE = 16;
	private static final ArrayDeque<PooledPacket> pool = new ArrayDeque<PooledPacket>();

	private short type;
	private final ByteArrayOutputStream body = new ByteArrayOutputStream();
	private byte[] frame;

	private PooledPacket() {
	}

	public static PooledPacket obtain() {
		synchronized (pool) {
			PooledPacket packet = pool.poll();
			if (packet != null) {
				return packet;
			}
		}
		return new PooledPacket();
	}

	/**
	 * Starts a new frame of the given type and drops whatever the packet held.
	 */
	public void startCommand(short type) {
		this.type = type;
		body.reset();
		frame = null;
	}

	public void write(byte[] data) {
		body.write(data, 0, data.length);
	}

	/**
	 * Closes the frame: its header and body are laid out as they go on the wire.
	 */
	public void finish() {
		byte[] data = body.toByteArray();
		frame = new byte[HEADER_SIZE + data.length];
		frame[0] = (byte) (type >> 8);
		frame[1] = (byte) type;
		frame[2] = (byte) (data.length >> 24);
		frame[3] = (byte) (data.length >> 16);
		frame[4] = (byte) (data.length >> 8);
		frame[5] = (byte) data.length;
		System.arraycopy(data, 0, frame, HEADER_SIZE, data.length);
	}

	public short getType() {
		return type;
	}

	public byte[] getBody() {
		return body.toByteArray();
	}

	/**
	 * The finished frame; a packet not yet finished is finished here.
	 */
	public byte[] getFrame() {
		if (frame == null) {
			finish();
		}
		return frame;
	}

	/**
	 * Reads one frame; blocks until it has arrived whole. Throws EOFException when the stream
	 * ends.
	 */
	public static PooledPacket readFrom(DataInputStream in) throws IOException {
		short type = in.readShort();
		int length = in.readInt();
		if (length < 0 || length > MAX_BODY_SIZE) {
			throw new IOException("bad frame length " + length);
		}
		byte[] data = new byte[length];
		in.readFully(data);
		PooledPacket packet = obtain();
		packet.startCommand(type);
		packet.write(data);
		return packet;
	}

	public void recycle() {
		startCommand((short) 0);
		synchronized (pool) {
			if (pool.size() < POOL_SIZE) {
				pool.add(this);
			}
		}
	}
}
