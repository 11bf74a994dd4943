/*
 * Sends a metadata conversion request built from ConvertMetadataParameters, optionally carrying
 * either a File or an InputStream as the payload. Once processResponse has parsed the reply,
 * getMetadataInHiveFormat exposes the converted metadata. Both attachment methods write the same
 * _mimeType field, so whichever is called last decides the MIME type reported by getFileMimeType.
 * The request ID and the name-value parameters are read from the parameters object on each call.
 * Until processResponse has run, the result getters return null.
 */
package com.norridor.hive.requests;

import com.norridor.hive.beans.GenericResponse;
import com.norridor.hive.comms.Response;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.ConvertMetadataParameters;
import com.norridor.hive.parameters.NameValuePair;

import java.io.File;
import java.io.InputStream;
import java.util.Vector;

/**
 * Represents a 'ConvertMetadata' request
 * 
 */
public class ConvertMetadataRequest
    extends Request
{
  private File _file = null;
  /**
   * Shared by attachFile and attachInputStream; the later call overwrites the earlier value.
   */
  private String _mimeType = null;
  private boolean _hasFile = false;

  /**
   * Set independently of _hasFile, so a request can report both a file and a stream attachment if
   * both attach methods are called.
   */
  private boolean    _hasInputStream     = false;
  private InputStream _inputStream       = null;
  private String      _inputStreamFileName;
  /**
   * Stays 0 until attachInputStream supplies a length.
   */
  private long        _inputStreamLength = 0;

  private ConvertMetadataParameters _params;
  /**
   * Null until processResponse runs, and replaced on each later call.
   */
  private GenericResponse _genericResponse = null;

  /**
   * Constructor
   * 
   * @param params
   *          convert metadata parameters
   */
  public ConvertMetadataRequest( ConvertMetadataParameters params )
  {
    _params = params;
  }

  /**
   * Returns Hive format metadata string
   * 
   * @return string Hive format metadata
   */
  public String getMetadataInHiveFormat()
  {
    // Guards calls made before processResponse, returning null instead of failing on the missing
    // response.
    if( _genericResponse != null )
      return _genericResponse.getMdValues();
    else
      return null;
  }

  /**
   * (non-Javadoc)
   * 
   * @see com.norridor.hive.requests.Request#getGenericResponse()
   */
  @Override
  public GenericResponse getGenericResponse()
  {
    return _genericResponse;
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
    _genericResponse = super.processGenericResponse( response );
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
   * @see com.norridor.hive.requests.Request#attachFile(java.io.File,
   *      java.lang.String)
   */
  @Override
  public void attachFile( File file, String mimeType )
  {
    _file = file;
    _mimeType = mimeType;
    // Set to true whatever file is passed, including null.
    _hasFile = true;
  }

  public void attachInputStream( String fileName, String mimeType,
      InputStream inputStream, long inputStreamLength )
  {
    _inputStreamFileName = fileName;
    _mimeType = mimeType;
    _inputStream = inputStream;
    _inputStreamLength = inputStreamLength;
    _hasInputStream = true;
  }

  @Override
  public boolean hasInputStreamAttachment()
  {
    return _hasInputStream;
  }

  @Override
  public InputStream getInputStreamAttachment()
  {
    return _inputStream;
  }

  @Override
  public String getInputStreamFileName()
  {
    return _inputStreamFileName;
  }

  @Override
  public long getInputStreamLength()
  {
    return _inputStreamLength;
  }

  /**
   * (non-Javadoc)
   * 
   * @see com.norridor.hive.requests.Request#hasFileAttachment()
   */
  @Override
  public boolean hasFileAttachment()
  {
    return _hasFile;
  }

  /**
   * (non-Javadoc)
   * 
   * @see com.norridor.hive.requests.Request#getFileAttachment()
   */
  @Override
  public File getFileAttachment()
  {
    return _file;
  }

  /**
   * (non-Javadoc)
   * 
   * @see com.norridor.hive.requests.Request#preferSecureCommunication()
   */
  @Override
  public boolean preferSecureCommunication()
  {
    // Never asks for secure communication.
    return false;
  }

  /**
   * (non-Javadoc)
   * 
   * @see com.norridor.hive.requests.Request#getFileMimeType()
   */
  @Override
  public String getFileMimeType()
  {
    return _mimeType;
  }

  /**
   * (non-Javadoc)
   * 
   * @see com.norridor.hive.requests.Request#getResponseCacheFile()
   */
  @Override
  public File getResponseCacheFile()
  {
    // No response cache file is used, so the reply is not saved to disk.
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
    return _params.getRequestID();
  }
}
