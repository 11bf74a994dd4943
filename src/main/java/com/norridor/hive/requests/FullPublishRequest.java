/*
 * Builds a publish request from FullPublishParameters, optionally carrying a File or an
 * InputStream payload, and turns the reply into a GenericResponse. processResponse picks the
 * parsing path from the runtime type of the parameters. PublishTemplateParameters replies are read
 * by hand from errorCode and errorMessage elements, while all others go to the superclass's
 * generic parser. The file and stream attachments have separate flags but share one _mimeType
 * field, so the last attach call that passes a type sets it. getGenericResponse returns null until
 * processResponse has run.
 */
package com.norridor.hive.requests;

import com.norridor.hive.beans.GenericResponse;
import com.norridor.hive.comms.Response;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.FullPublishParameters;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.parameters.hivetemplates.PublishTemplateParameters;
import com.norridor.hive.utils.xml.XMLDocument;

import java.io.File;
import java.io.InputStream;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Encapsulation of a Full Publish request
 * 
 */
public class FullPublishRequest
    extends Request
{
  private FullPublishParameters _params;

  private boolean      _hasFile  = false;
  private File         _file     = null;

  private boolean    _hasInputStream     = false;
  private String     _inputStreamFileName = null;
  private InputStream _inputStream       = null;
  /**
   * Remains 0 until attachInputStream supplies a length.
   */
  private long        _inputStreamLength = 0;

  private String       _mimeType = null;
  private GenericResponse _genericResponse = null;

  /**
   * Constructor
   * 
   * @param params
   *          full publish parameters
   */
  public FullPublishRequest( FullPublishParameters params )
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

  // ----------------------------------------------------------------
  // HIVE API COMMUNICATION
  // ----------------------------------------------------------------

  /**
   * Processes the response
   * 
   * @param response
   *          response object containing the result from Hive Repository
   */
  @Override
  public void processResponse( Response response )
      throws HiveOperationalException
  {
    // The template path reads a different reply layout, and unlike the generic path it never
    // throws; failures become an unsuccessful GenericResponse.
    if( _params instanceof PublishTemplateParameters )
    {
      processMasterTemplateResponse( response );
    }
    else
    {
      _genericResponse = super.processGenericResponse( response );
    }
  }

  /**
   * Processes the response from a Master Publish Template rule
   * 
   * @param response
   *          response
   */
  private void processMasterTemplateResponse( Response response )
  {
    Document doc;
    Element root;

    try
    {
      doc = response.getDocument();
      // A missing document is recorded as an unsuccessful response with code JHAPI instead of an
      // exception.
      if( doc == null )
      {
        _genericResponse = new GenericResponse( false, "JHAPI",
            "Error while JDOM parsing the response", "", "", "", "", "", "",
            false, "" );
        return;
      }
      root = doc.getDocumentElement();
      // Both values are read from child elements of the document root.
      String errCode = XMLDocument.getTextValue(root, new String[] { "errorCode" });
      String errMsg = XMLDocument.getTextValue(root, new String[] { "errorMessage" });

      // Only the exact code "0" counts as success: errorCode "0" gives a successful response,
      // while "7" or "00" give an unsuccessful one carrying the same message.
      if(errCode.equals("0"))
        _genericResponse = new GenericResponse( true, errCode, errMsg, "", "", "", "", "", "", false, "" );
      else
        _genericResponse = new GenericResponse( false, errCode, errMsg, "", "", "", "", "", "", false, "" );
    }
    catch( Exception ex )
    {
      // Any exception raised while reading the document or its values ends here and is reported
      // with code JHAPIEXC and the exception's message.
      _genericResponse = new GenericResponse( false, "JHAPIEXC", ex.getMessage(), "", "", "", "", "", "", false, "" );
    }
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
   * Attaches a file without setting a mime type
   * 
   * @param file
   *          the file to attach
   */
  public void attachFile( File file )
  {
    // Leaves _mimeType untouched, so getFileMimeType reports whatever an earlier attach call set,
    // or null if none did.
    _file = file;
    _hasFile = true;
  }

  /**
   * @see com.norridor.hive.requests.Request#attachFile(java.io.File,
   *      java.lang.String)
   */
  @Override
  public void attachFile( File file, String mimeType )
  {
    _file = file;
    _mimeType = mimeType;
    _hasFile = true;
  }

  /**
   * @see com.norridor.hive.requests.Request#hasFileAttachment()
   */
  @Override
  public boolean hasFileAttachment()
  {
    return _hasFile;
  }

  /**
   * @see com.norridor.hive.requests.Request#getFileAttachment()
   */
  @Override
  public File getFileAttachment()
  {
    return _file;
  }
  
  public void attachInputStream( String fileName, String mimeType,
      InputStream inputStream, long inputStreamLength )
  {
    _inputStreamFileName = fileName;
    // Overwrites any MIME type set by attachFile.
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
  public long getInputStreamLength()
  {
    return _inputStreamLength;
  }

  @Override
  public String getInputStreamFileName()
  {
    return _inputStreamFileName;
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

  @Override
  public String getFileMimeType()
  {
    return _mimeType;
  }

  /**
   * @see com.norridor.hive.requests.Request#getResponseCacheFile()
   */
  @Override
  public File getResponseCacheFile()
  {
    // No response cache file is used.
    return null;
  }

  /**
   * @see com.norridor.hive.requests.Request#getID()
   */
  @Override
  public String getID()
  {
    // The request ID comes from the parameters object.
    return _params.getRequestID();
  }

}
