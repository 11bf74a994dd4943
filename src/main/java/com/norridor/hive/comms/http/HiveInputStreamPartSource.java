package com.norridor.hive.comms.http;

import com.norridor.hive.comms.progress.HiveContentTransferListener;
import com.norridor.hive.comms.progress.UploadProgressInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.apache.commons.httpclient.methods.multipart.PartSource;

/**
 * Wraps a stream that the caller supplies. createInputStream wraps the same stream on every call,
 * so it can only be sent once, because a retry would read an already used stream.
 */
public class HiveInputStreamPartSource implements PartSource
{
    private String fileName;
    private InputStream inputStream;
	private long length;
    private Vector<HiveContentTransferListener> listeners;

    /**
     * Constructor for a part source reading from the given input stream.
     *
     * @param in_fileName the file name to report
     * @param in_inputStream the stream to read from
     * @param in_length the length of the data
     * @param in_listeners the progress listeners
     */

    public HiveInputStreamPartSource(String in_fileName, InputStream in_inputStream, long in_length, Vector<HiveContentTransferListener> in_listeners)
    {
    	fileName = in_fileName;
    	inputStream = in_inputStream;
    	length = in_length;
    	listeners = in_listeners;
    }

    /**
     * Return the input stream wrapped to report upload progress.
     *
     * @return the input stream 
     */

    public InputStream createInputStream()
		throws IOException
	{
        // The length is cast to int for the progress total, so lengths of 2^31 or more overflow.
        return new UploadProgressInputStream(inputStream, listeners, (int)length);
	}
	
    /**
     * Return the name of the file.
     *
     * @return the filename
     */
    public String getFileName()
    {
        return fileName;
    }

    /**
     * Return the length of the data.
     *
     * @return the length of the data
     */
    public long getLength()
    {
    	return length;
    }

}
