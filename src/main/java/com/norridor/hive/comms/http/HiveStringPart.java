package com.norridor.hive.comms.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.httpclient.methods.multipart.StringPart;

/**
 * A string part sent without a content type header.
 */
public class HiveStringPart extends StringPart
{
	public HiveStringPart(String in_name, String in_value)
	{
		super(in_name, in_value);
	}

	/**
	 * Write the multipart part to the given stream, without a content type header.
	 * 
	 * @param in_out The OutputStream to write to
	 */
	public void send(OutputStream in_out) throws IOException
	{
		sendStart(in_out);
		sendDispositionHeader(in_out);
		sendEndOfHeader(in_out);
		sendData(in_out);
		sendEnd(in_out);
	}

    /**
     * Returns the length of the part: the headers as written by send plus the data length.
     */
    public long length() throws IOException
    {
    	//calc size of multipart content
    	ByteArrayOutputStream overhead = new ByteArrayOutputStream();
    	sendStart(overhead);
    	sendDispositionHeader(overhead);
    	sendEndOfHeader(overhead);
    	sendEnd(overhead);
    	return overhead.size() + lengthOfData();
    }
}
