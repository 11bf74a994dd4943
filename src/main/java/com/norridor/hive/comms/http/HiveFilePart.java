package com.norridor.hive.comms.http;

import com.norridor.hive.comms.progress.HiveContentTransferListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import org.apache.commons.httpclient.methods.multipart.FilePart;

/**
 * A file part whose body can report upload progress. The charset is cleared so the content type
 * header carries no charset parameter.
 */
public class HiveFilePart extends FilePart
{

	public HiveFilePart(String in_name, File in_file, String in_mimeType, Vector<HiveContentTransferListener> in_progressListeners) throws FileNotFoundException
	{
		super(in_name, new HiveFilePartSource(in_file, in_progressListeners), in_mimeType, null);
		setCharSet(null);
	}

	public HiveFilePart(String in_name, HiveFilePartSource in_partSource)
	{
		super(in_name, in_partSource);
		setCharSet(null);
	}

	public HiveFilePart(String in_name, String in_fileName, String in_mimeType, InputStream in_inputStream, long in_length, Vector<HiveContentTransferListener> in_progressListeners)
	{
		super(in_name, new HiveInputStreamPartSource(in_fileName, in_inputStream, in_length, in_progressListeners), in_mimeType, null);
		setCharSet(null);
	}

	/**
	 * Write the multipart part to the given stream.
	 * 
	 * @param in_out The OutputStream to write to
	 */
	public void send(OutputStream in_out) throws IOException
	{
		// The order has to match length(). Any header written here but not counted there makes the
		// declared content length wrong.
		sendStart(in_out);
		sendDispositionHeader(in_out);
		sendContentTypeHeader(in_out);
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
    	sendContentTypeHeader(overhead);
    	sendEndOfHeader(overhead);
    	sendEnd(overhead);
    	return overhead.size() + lengthOfData();
    }
}
