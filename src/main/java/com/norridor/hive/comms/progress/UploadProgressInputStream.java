package com.norridor.hive.comms.progress;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;

/**
 * This stream class can wrap itself around a streamed data source and inform
 * other code when portions of data has been read from that source.
 */
public class UploadProgressInputStream extends InputStream {

	private InputStream _inputStream = null;
	private Vector<HiveContentTransferListener> _listeners = null;
	/**
	 * Running count of bytes returned by the bulk read methods; it only grows, and a new stream
	 * starts again at zero.
	 */
	private int _current = 0;
	private int _total = 0;

	public UploadProgressInputStream(InputStream inputStream, Vector<HiveContentTransferListener> listeners, int total) {
		_inputStream = inputStream;
		_listeners = listeners;
		_current = 0;
		_total = total;
	}

	/**
	 * Currently we only notify the listeners if this method is called. If the
	 * stream is entirely read with single read call, then the listeners won't
	 * be notified.
	 */
	public int read(byte[] b, int off, int len) throws IOException {
		int result = _inputStream.read(b, off, len);

		// End of stream (-1) and zero-length reads add nothing and fire no event.
		if (result > 0) {
			_current += result;
			callListeners();
		}
		
		return result;
	}

	public int read(byte[] b) throws IOException {
		return this.read(b, 0, b.length);
	}

	private void callListeners() {
		if (_listeners != null) {
			HiveContentTransferProgressEvent event = new HiveContentTransferProgressEvent(this, _current, _total);

			// Every listener gets the same event instance, on the thread doing the read.
			for (Iterator<HiveContentTransferListener> itr = _listeners.iterator(); itr.hasNext();)
				itr.next().uploadProgressNotify(event);
		}
	}

	/**
	 * Single-byte reads pass straight through without counting or notifying.
	 */
	public int read() throws IOException {
		return _inputStream.read();
	}
}
