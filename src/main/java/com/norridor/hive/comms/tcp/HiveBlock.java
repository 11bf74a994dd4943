package com.norridor.hive.comms.tcp;

/**
 * HiveBlock is a class which represents a single block (either direction) of data
 * transmitted through or recieved from a TCP/IP connection.
 */

public interface HiveBlock {

	/**
	 * Fixed widths of the reply and request header fields; shorter values are padded with zero
	 * bytes to these lengths.
	 */
	public static final int MAX_INTSTRING = 16;
	public static final int MAX_ENUMSTRING = 9;
	public static final int MAX_REQSTRING = 30;

	/**
	 * Four-byte marker that opens every request and must open every reply.
	 */
	public static final byte[] HIVE = { 72, 73, 86, 69 };
}
