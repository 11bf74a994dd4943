package com.norridor.hive.comms.progress;

import java.util.EventListener;

/**
 * A listener for file upload and file download events.  Clients wishing
 * to track the progress of file transfers can implement this interface to
 * be notified when on-going transfer events occur.
 * <P>
 * The methods provided give the listener implementation the current total 
 * size of the content being transferred and how much has been transferred
 * at any particular moment in time.
 * </P>
 */
public interface HiveContentTransferListener extends EventListener {

	/**
	 * Called with a byte count for all file content uploaded to the Hive
	 * server.  The listener is periodically updated with the total amount of 
	 * bytes that would make up the total file upload size and how much of it 
	 * has been uploaded to the Hive server "so far" through parameter data.
	 * <p>
	 * CAUTION: You must ensure that the method you pass these details to is
	 * capable of handling multiple threads as it is quite possible you could
	 * receive a second update before you finish processing the first.  
	 * <p>
	 * @param data 
	 *            Contains the total number of bytes to be transferred and the 
	 *            current total of bytes transferred to the Hive server.
	 */
	public void uploadProgressNotify(HiveContentTransferProgressEvent data);
	
	/**
	 * Called with a byte count for all file content downloaded from the Hive
	 * server.  The listener is periodically updated with the total amount of 
	 * bytes that makp up the total file download size and how much of it 
	 * has been downloaded from the Hive server "so far" through parameter data.
	 * <p>
	 * CAUTION: You must ensure that the method you pass these details to is
	 * capable of handling multiple threads as it is quite possible you could
	 * receive a second update before you finish processing the first.  
	 * <p>
	 * @param data 
	 *            Contains the total number of bytes to be transferred and the 
	 *            current total of bytes transferred from the Hive server.
	 */
	public void downloadProgressNotify(HiveContentTransferProgressEvent data);

}
