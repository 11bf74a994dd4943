package com.norridor.hive.requests;

import com.norridor.hive.beans.GenericResponse;
import com.norridor.hive.comms.Response;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.CreateCategoryParameters;
import com.norridor.hive.parameters.NameValuePair;

import java.io.File;
import java.util.Vector;

/**
 * Represents a 'Create Category' request
 * 
 */
public class CreateCategoryRequest
    extends Request
{
  /**
   * Both getters below read the stored response, which stays null until processResponse runs.
   */
  private CreateCategoryParameters _params;
  private GenericResponse _response = null;

  /**
   * Constructor
   * 
   * @param params
   *          create category parameters
   */
  public CreateCategoryRequest( CreateCategoryParameters params )
  {
    _params = params;
  }

  /**
   * (non-Javadoc)
   * 
   * @see com.norridor.hive.requests.Request#preferSecureCommunication()
   */
  public boolean preferSecureCommunication()
  {
    return false;
  }

  /**
   * (non-Javadoc)
   * 
   * @see com.norridor.hive.requests.Request#getParameters()
   */
  public Vector<NameValuePair> getParameters()
  {
    return _params.getParameters();
  }

  /**
   * (non-Javadoc)
   * 
   * @see com.norridor.hive.requests.Request#hasFileAttachment()
   */
  public boolean hasFileAttachment()
  {
    return false;
  }

  /**
   * (non-Javadoc)
   * 
   * @see com.norridor.hive.requests.Request#getFileAttachment()
   */
  public File getFileAttachment()
  {
    return null;
  }

  /**
   * (non-Javadoc)
   * 
   * @see com.norridor.hive.requests.Request#getFileMimeType()
   */
  public String getFileMimeType()
  {
    return null;
  }

  /**
   * (non-Javadoc)
   * 
   * @see com.norridor.hive.requests.Request#attachFile(java.io.File,
   *      java.lang.String)
   */
  public void attachFile( File file, String mimeType )
  {
  }

  /**
   * (non-Javadoc)
   * 
   * @see com.norridor.hive.requests.Request#processResponse(com.norridor.hive.comms.Response)
   */
  public void processResponse( Response response )
      throws HiveOperationalException
  {
    // Each call overwrites the previous response.
    _response = super.processGenericResponse( response );
  }

  /**
   * Return true if request is successful
   * 
   * @return boolean successful
   */
  public boolean isSuccessful()
  {
    // Before any response arrives the request counts as unsuccessful rather than throwing.
    if( _response == null )
      return false;
    return _response.isSuccessful();
  }

  /**
   * Returns error message of request
   * 
   * @return String the error message. Null if no response
   */
  public String getErrorMessage()
  {
    // Null here means no response yet, not an empty error message.
    if( _response == null )
      return null;

    return _response.getErrorMessage();
  }

  /**
   * Returns category id of newly created category
   * 
   * @return the category id. Null if no response
   */
  public String getNewCategoryId()
  {
    if( _response == null )
      return null;

    // The id is taken from the generic response, so it is only meaningful when isSuccessful is
    // true.
    return _response.getId();
  }

  /**
   * (non-Javadoc)
   * 
   * @see com.norridor.hive.requests.Request#getResponseCacheFile()
   */
  @Override
  public File getResponseCacheFile()
  {
    return null;
  }

  /**
   * (non-Javadoc)
   * 
   * @see com.norridor.hive.requests.Request#getID()
   */
  @Override
  public String getID()
  {
    // The params must be non-null or this throws NullPointerException.
    return _params.getRequestID();
  }
}
