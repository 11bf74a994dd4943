/*
 * Wraps CreateCopyrightWorkDescriptionParameters as a request that carries no file attachment,
 * sends the parameters' name-value pairs and keeps the GenericResponse produced from the reply.
 * processResponse must run before getResponse returns anything but null. The request ID comes from
 * the parameters object each time getID is called.
 */
package com.norridor.hive.requests;

import com.norridor.hive.beans.GenericResponse;
import com.norridor.hive.comms.Response;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.CreateCopyrightWorkDescriptionParameters;
import com.norridor.hive.parameters.NameValuePair;

import java.io.File;
import java.util.Vector;

/**
 * Encapsulation of a Create Copyright Work Description Request.
 * 
 */
public class CreateCopyrightWorkDescriptionRequest
    extends Request
{
  private CreateCopyrightWorkDescriptionParameters _params = null;
  /**
   * Holds the parsed reply; null until processResponse is called, and overwritten if it is called
   * again.
   */
  private GenericResponse _resp = null;

  /**
   * Constructor
   * 
   * @param params
   *          parameters
   */
  public CreateCopyrightWorkDescriptionRequest(
      CreateCopyrightWorkDescriptionParameters params )
  {
    _params = params;
  }

  /**
   * Return the generic response object
   * 
   * @return the generic response object
   */
  public GenericResponse getResponse()
  {
    // Returns the same object processResponse stored, or null before any response.
    return _resp;
  }

  /**
   * (non-Javadoc)
   * 
   * @see com.norridor.hive.requests.Request#preferSecureCommunication()
   */
  @Override
  public boolean preferSecureCommunication()
  {
    return false;
  }

  /**
   * (non-Javadoc)
   * 
   * @see com.norridor.hive.requests.Request#getParameters()
   */
  @Override
  public Vector<NameValuePair> getParameters()
  {
    return _params.getParameters();
  }

  /**
   * (non-Javadoc)
   * 
   * @see com.norridor.hive.requests.Request#hasFileAttachment()
   */
  @Override
  public boolean hasFileAttachment()
  {
    // No attachment is supported: this returns false, getFileAttachment returns null and
    // attachFile ignores its arguments.
    return false;
  }

  /**
   * (non-Javadoc)
   * 
   * @see com.norridor.hive.requests.Request#getFileAttachment()
   */
  @Override
  public File getFileAttachment()
  {
    return null;
  }

  /**
   * (non-Javadoc)
   * 
   * @see com.norridor.hive.requests.Request#getFileMimeType()
   */
  @Override
  public String getFileMimeType()
  {
    // Null because there is never an attachment whose type could be reported.
    return null;
  }

  /**
   * (non-Javadoc)
   * 
   * @see com.norridor.hive.requests.Request#attachFile(java.io.File,
   *      java.lang.String)
   */
  @Override
  public void attachFile( File file, String mimeType )
  {
  }

  /**
   * (non-Javadoc)
   * 
   * @see com.norridor.hive.requests.Request#getResponseCacheFile()
   */
  @Override
  public File getResponseCacheFile()
  {
    // No response cache file is used, so the reply is not written to disk.
    return null;
  }

  /**
   * (non-Javadoc)
   * 
   * @see com.norridor.hive.requests.Request#processResponse(com.norridor.hive.comms.Response)
   */
  @Override
  public void processResponse( Response response )
      throws HiveOperationalException
  {
    // Parsing is delegated to the superclass; if it throws HiveOperationalException the assignment
    // is skipped and the previous _resp stays in place.
    _resp = super.processGenericResponse( response );
  }

  /**
   * (non-Javadoc)
   * 
   * @see com.norridor.hive.requests.Request#getID()
   */
  @Override
  public String getID()
  {
    return _params.getRequestID();
  }
}
