/*
 * Reads one server reply into this object. receive() takes a fixed-width header (the HIVE marker,
 * a 9-byte ID field, a 30-byte message field and a 16-byte size field), then passes the rest of
 * the stream to HiveEnvironment.parseEnvironment, which fills m_nvps and possibly one binary
 * attachment. checkForErrors lets HIVE_ERRCODE and HIVE_ERRMESG pairs override the header's code
 * and message, so the getters reflect the reply only after receive has run.
 */
package com.norridor.hive.comms.tcp;

import com.norridor.hive.comms.HiveBinaryData;
import com.norridor.hive.comms.Response;
import com.norridor.hive.exceptions.HiveCommsException;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

/**
 * HiveReply represents a single reply from Hive over the TCP/IP protocol.
 *
 */

public class HiveReply extends Response implements HiveBlock {
	private static final String HIVE_ERRCODE = new String("HIVE_ERRCODE");
	private static final String HIVE_ERRMESG = new String("HIVE_ERRMESG");

	private byte[] m_hive = new byte[HIVE.length];
	private byte[] m_reqID = new byte[MAX_ENUMSTRING];
	private byte[] m_reqStr = new byte[MAX_REQSTRING];
	private byte[] m_size = new byte[MAX_INTSTRING];
	private boolean m_success;
	private String m_msg;
	private String m_errCode;
	private HiveBinaryData m_binaryData;
	private Vector<NameValuePair> m_nvps = new Vector<NameValuePair>();

	/**
	 * Constructor.
	 */
	public HiveReply() {
		super(null); // Reply to nothing!
	}

	// INHERITDOC
	public void receive(DataInputStream in) throws IOException, HiveCommsException, HiveOperationalException {

		in.readFully(m_hive);
		if (!Arrays.equals(m_hive, HIVE)) {
			throw new HiveCommsException("HIVE header not found on incoming stream");
		}
		in.readFully(m_reqID);
		in.readFully(m_reqStr);
		in.readFully(m_size);

		m_msg = getStringFromByteArray(m_reqStr);
		m_errCode = getStringFromByteArray(m_reqID);

		// A first ID byte of ASCII '0' means the server accepted the request; any other value
		// throws before the body is read.
		if (m_reqID[0] == 0x30) {
			m_success = true;
			m_binaryData = HiveEnvironment.parseEnvironment(in, m_nvps);
			checkForErrors();
			// A body pair HIVE_ERRCODE other than "0" still fails the call, even though the header
			// reported success.
			if (!m_success) {
				throw new HiveOperationalException(m_msg, m_errCode);
			}
			if (hasBinaryData()) {
				setInputStream(m_binaryData.getBinaryStream());
			}
		}
		else {
			m_success = false;
			throw new HiveOperationalException("Error executing request: " + m_msg, m_errCode);
		}

	}

	// INHERITDOC
	public boolean hasResponseParams() {
		return !m_nvps.isEmpty();
	}

	// INHERITDOC
	public Vector<NameValuePair> getResponseParams() {
		return m_nvps;
	}

	// INHERITDOC
	public HiveBinaryData getBinaryData() {
		return m_binaryData;
	}

	// INHERITDOC
	public boolean hasBinaryData() {
		return null != m_binaryData;
	}

	// INHERITDOC
	public String getMessage() {
		return m_msg;
	}

	// INHERITDOC
	public String getErrorCode() {
		return m_errCode;
	}

	/**
	 * Stops at the first zero byte, so for a 30-byte field holding "OK" followed by zeros the
	 * result is "OK"; a field with no zero byte yields all of its bytes.
	 */
	private String getStringFromByteArray(byte[] data) {
		StringBuilder buf = new StringBuilder(data.length);
		for (byte b : data) {
			if (b != 0) {
				buf.append((char) b);
			}
			else {
				break;
			}
		}
		return buf.toString();
	}

	/**
	 * If a name appears more than once, the last value wins; without HIVE_ERRCODE, m_success stays
	 * true.
	 */
	private void checkForErrors() {
		for (NameValuePair nvp : m_nvps) {
			if (nvp.getName().equals(HIVE_ERRCODE)) {
				m_success = nvp.getValue().equals("0");
				m_errCode = nvp.getValue();
			}
			if (nvp.getName().equals(HIVE_ERRMESG)) {
				m_msg = nvp.getValue();
			}
		}
	}

}
