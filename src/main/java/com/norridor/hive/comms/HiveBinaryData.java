/*
 * Holds one binary payload with its mime type, field name and file name, read from a
 * DataInputStream when constructed. The constructor discards a fixed-size leading block and then
 * reads exactly dataLength bytes into memory.
 */
package com.norridor.hive.comms;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class HiveBinaryData
{
	private static final long BIN_DATA_SKIP = 9;

	private String m_mimeType, m_fieldName, m_fileName;
	private byte[] m_data;

	public HiveBinaryData(String in_mimeType, String in_fieldName, String in_fileName, int dataLength, DataInputStream in) throws IOException
	{
		m_mimeType = in_mimeType;
		m_fieldName = in_fieldName;
		m_fileName = in_fileName;

		//skip the leading bytes before the data
		in.readFully(new byte[(int) BIN_DATA_SKIP]);

		//now read data
		m_data = new byte[dataLength];
		// readFully blocks until every byte arrives and throws EOFException if the stream ends
		// first; a negative dataLength fails at the array allocation above.
		in.readFully(m_data);
	}

	public String getMimeType()
	{
		return m_mimeType;
	}

	public String getFieldName()
	{
		return m_fieldName;
	}

	public InputStream getBinaryStream()
	{
		return new ByteArrayInputStream(m_data);
	}

	public byte[] getBinaryData()
	{
		// Returns the internal array itself, so changes a caller makes are also seen by later
		// getBinaryStream calls.
		return m_data;
	}

	public String getFileName()
	{
		return m_fileName;
	}

}
