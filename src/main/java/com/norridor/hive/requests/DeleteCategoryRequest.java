package com.norridor.hive.requests;

import com.norridor.hive.beans.GenericResponse;
import com.norridor.hive.comms.Response;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.DeleteCategoryParameters;
import com.norridor.hive.parameters.NameValuePair;

import java.io.File;
import java.util.Vector;

/**
 * Represents a 'Delete Category' request
 * 
 */
public class DeleteCategoryRequest
    extends Request
{
  private DeleteCategoryParameters _params;
  /**
   * Null until processResponse, which is why the getters below check for it.
   */
  private GenericResponse _response = null;

  /**
   * Constructor
   * 
   * @param params
   *          delete category parameters
   */
  public DeleteCategoryRequest( DeleteCategoryParameters params )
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
   * Return true if request is successful
   * 
   * @return boolean successful
   */
  public boolean isSuccessful()
  {
    // A request with no response yet reports failure.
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
    // Null means no response has been processed yet.
    if( _response == null )
      return null;

    return _response.getErrorMessage();
  }

  /**
   * (non-Javadoc)
   * 
   * @see com.norridor.hive.requests.Request#processResponse(com.norridor.hive.comms.Response)
   */
  public void processResponse( Response response )
      throws HiveOperationalException
  {
    // A later response replaces the stored one.
    _response = super.processGenericResponse( response );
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
   * @see com.norridor.hive.requests.Request#getResponseCacheFile()
   */
  @Override
  public File getResponseCacheFile()
  {
    return null;
  }

  @Override
  public String getID()
  {
    // Fails with NullPointerException if the constructor got null params.
    return _params.getRequestID();
  }
}
