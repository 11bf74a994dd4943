package com.norridor.hive.requests;

import com.norridor.hive.comms.Response;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import org.w3c.dom.Document;

/**
 * Encapsulation of a generic request.
 * 
 * This class provides direct access to all request parameters. Users should
 * use this if a particular request has not been implemented in this
 * framework. Note that raw responses will be provided using the
 * getResponseDocument, getResponseInputStream and getResponseString
 * functions
 * 
 */
public class GenericRequest
    extends Request
{
  private Vector<NameValuePair> _parameters  = null;
  private File                  _file        = null;
  private String                _fileMimeType = null;
  /**
   * Raw response kept as-is; the getters below read from it.
   */
  private Response              _response    = null;
  private boolean               _encrypt     = false;

  /**
   * Constructor with parameters
   * 
   * @param parameters
   */
  public GenericRequest( Vector<NameValuePair> parameters )
  {
    _parameters = parameters;
  }
  
  public GenericRequest()
  {  
  }

  /**
   * Process the response to this request. Subclasses are used to encapsulate
   * processed content.
   * 
   * @param response
   *          the response object.
   */
  @Override
  public void processResponse( Response response )
      throws HiveOperationalException
  {
    // Stored without parsing, so the caller reads the raw response through the getters.
    _response = response;
  }

  /**
   * Get the response as a Document object.
   * 
   * @return response document
   */
  public Document getResponseDocument()
  {
    Document doc;

    try
    {
      // Calling this before processResponse fails inside the try, so it returns null.
      doc = this._response.getDocument();
    }
    catch( Exception ex )
    {
      doc = null;
    }

    return doc;
  }

  /**
   * Get the response as an InputStream
   * 
   * @return response inputstream
   */
  public InputStream getResponseInputStream()
  {
    // Throws NullPointerException if called before processResponse.
    return this._response.getInputStream();
  }

  /**
   * Get the response as a String
   * 
   * @return the response as a String
   */
  public String getResponseString()
  {
    InputStream  inputStream = this._response.getInputStream();

    String s;
    StringBuffer buf         = new StringBuffer();
    // Decoded with the platform default charset.
    BufferedReader input = new BufferedReader( new InputStreamReader( inputStream ) );

    try
    {
      // Line endings are normalised to "\n", and a trailing newline is always added when there is
      // output.
      while( (s = input.readLine()) != null )
      {
        buf.append( s );
        buf.append( "\n" );
      }
    }
    catch( IOException e )
    {
    }

    // A read error is swallowed, so the text read up to that point is returned.
    return buf.toString();
  }

  /**
   * Add a name-value pair to the existing list of parameters
   * 
   * @param n
   *          name
   * @param v
   *          value
   */
  public void add( String n, String v )
  {
    // The list is created lazily, so the no-argument constructor can be followed by add calls.
    if( _parameters == null )
      _parameters = new Vector<NameValuePair>();

    _parameters.add( new NameValuePair( n, v ) );
  }

  /**
   * Add a nameValuePair object name-value pair to the existing list of
   * parameters
   * 
   * @param p
   *          a nameValuePair object
   */
  public void add( NameValuePair p )
  {
    if( _parameters == null )
      _parameters = new Vector<NameValuePair>();

    _parameters.add( p );
  }

  /**
   * Add a content item file for delivery to Hive
   * 
   * @param file
   *          content item file as added to Hive
   */
  public void add( File file )
  {
    _file = file;
    // A default mime type is used when none is given.
    _fileMimeType = "application/bin";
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
    _fileMimeType = mimeType;
  }

  /**
   * (non-Javadoc)
   * 
   * @see com.norridor.hive.requests.Request#getParameters()
   */
  @Override
  public Vector<NameValuePair> getParameters()
  {
    // Returns null if no parameters were ever given or added.
    return _parameters;
  }

  /**
   * (non-Javadoc)
   * 
   * @see com.norridor.hive.requests.Request#hasFileAttachment()
   */
  @Override
  public boolean hasFileAttachment()
  {
    // The attachment is defined by the file not being null; there is no separate flag.
    return _file != null;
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
   * Set secure preference
   * 
   * @param encrypt
   */
  public void setSecure( boolean encrypt )
  {
    _encrypt = encrypt;
  }

  /**
   * (non-Javadoc)
   * 
   * @see com.norridor.hive.requests.Request#preferSecureCommunication()
   */
  @Override
  public boolean preferSecureCommunication()
  {
    return _encrypt;
  }

  /**
   * (non-Javadoc)
   * 
   * @see com.norridor.hive.requests.Request#getFileMimeType()
   */
  @Override
  public String getFileMimeType()
  {
    return _fileMimeType;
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
    // the request id is encoded in the HIVE_REQ parameter
    for( NameValuePair nvp : _parameters )
      if( nvp.getName().equals( "HIVE_REQ" ) )
        return nvp.getValue();

    // Returns empty when there is no HIVE_REQ parameter; if the list was never set, the loop above
    // throws NullPointerException.
    return "";
  }
}
