package com.norridor.hive.comms.progress;

import java.util.EventObject;

/**
 * An object sent to classes that have implemented the 
 * {@link com.norridor.hive.comms.progress.HiveContentTransferListener} interface.
 * The listener can use this event object to look at progress made extracting
 * all of the content that must be pulled from the request in order to process 
 * it.
 * 
 */
public class HiveContentTransferProgressEvent extends EventObject {
		
	/**
	 * The event source is the object that raised it; UploadProgressInputStream passes itself, so a
	 * listener can tell concurrent streams apart.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Current is an int while total is a long, so callers working out a percentage should widen
	 * current to long before dividing.
	 */
	private int _current = 0;
	private long _total = 0;
	
	/**
	 * Creates a new instance of the event object presenting the current and 
	 * the total byte count for a request content (usually local files) being 
	 * uploaded to the Hive server.
	 * 
	 * @param source
	 *            Object on which this event initially occurred
	 * 
	 * @param current
	 *            The total number of bytes uploaded to the Hive servers "so far"
	 * 
	 * @param total
	 *            The total number of bytes in the payload that must be uploaded
	 *            to the servers
	 */
	public HiveContentTransferProgressEvent(Object source, int current, long total) {
		super(source);
		this._current = current;
		this._total = total;
	}
	
	/**
	 * Returns the total bytes transferred through file streams
	 * "so far".
	 * 
	 * @return total bytes transferred so far
	 */
	public int getCurrent() {
		return _current;
	}
	
	/**
	 * Returns the total bytes available from streams for transferral
	 * to the Hive server.
	 * 
	 * @return total bytes available to be transferred
	 */
	public long getTotal() {
		return _total;
	}
	
}
