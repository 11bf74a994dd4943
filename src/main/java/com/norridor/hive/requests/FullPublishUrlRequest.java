/*
 * Wraps FullPublishUrlParameters as a request with no attachment, sends the parameters' name-value
 * pairs and stores the GenericResponse that the superclass parses from the reply.
 * getGenericResponse returns null until processResponse has run, and each later successful run
 * replaces the stored result.
 */
package com.norridor.hive.requests;

import com.norridor.hive.beans.GenericResponse;
import com.norridor.hive.comms.Response;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.FullPublishUrlParameters;
import com.norridor.hive.parameters.NameValuePair;

import java.io.File;
import java.util.Vector;

/**
 * Encapsulation of a Full Publish URL Request.
 * 
 */
public class FullPublishUrlRequest
    extends Request
{
  private FullPublishUrlParameters _params;
  /**
   * Holds the parsed reply; null before processResponse.
   */
  private GenericResponse _genericResponse = null;

  /**
   * Constructor
   */
  public FullPublishUrlRequest( FullPublishUrlParameters params )
  {
    _params = params;
  }

  /**
   * @see com.norridor.hive.requests.Request#getGenericResponse()
   */
  @Override
  public GenericResponse getGenericResponse()
  {
    return _genericResponse;
  }

  /**
   * @see com.norridor.hive.requests.Request#processResponse(com.norridor.hive.comms.Response)
   */
  @Override
  public void processResponse( Response response )
      throws HiveOperationalException
  {    
    // If the superclass throws HiveOperationalException the assignment is skipped and any earlier
    // result is kept.
    _genericResponse = super.processGenericResponse( response );
  }

  /**
   * @see com.norridor.hive.requests.Request#getParameters()
   */
  @Override
  public Vector<NameValuePair> getParameters()
  {
    return _params.getParameters();
  }

  /**
   * @see com.norridor.hive.requests.Request#preferSecureCommunication()
   */
  @Override
  public boolean preferSecureCommunication()
  {
    // Never asks for secure communication.
    return false;
  }

  /**
   * @see com.norridor.hive.requests.Request#getFileMimeType()
   */
  @Override
  public String getFileMimeType()
  {
    // Null because this request never carries an attachment.
    return null;
  }

  /**
   * @see com.norridor.hive.requests.Request#getResponseCacheFile()
   */
  @Override
  public File getResponseCacheFile()
  {
    return null;
  }

  /**
   * @see com.norridor.hive.requests.Request#hasFileAttachment()
   */
  @Override
  public boolean hasFileAttachment()
  {
    // Always false: attachFile ignores its arguments, so getFileAttachment can only return null.
    return false;
  }

  /**
   * @see com.norridor.hive.requests.Request#getFileAttachment()
   */
  @Override
  public File getFileAttachment()
  {
    return null;
  }

  /**
   * @see com.norridor.hive.requests.Request#attachFile(java.io.File, java.lang.String)
   */
  @Override
  public void attachFile( File file, String mimeType )
  {
  }

  /**
   * @see com.norridor.hive.requests.Request#getID()
   */
  @Override
  public String getID()
  {
    // The request ID is read from the parameters object on each call.
    return _params.getRequestID();
  }
}
