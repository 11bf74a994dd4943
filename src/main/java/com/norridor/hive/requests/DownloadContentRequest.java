package com.norridor.hive.requests;

import com.norridor.hive.parameters.DownloadContentParameters;
import com.norridor.hive.parameters.NameValuePair;

import java.io.File;
import java.util.Vector;

/**
 * Encapsulation of a Download Content Request.
 * 
 * Retrieve content request is used to download content from the Hive bureau
 * through the API.
 * 
 * Note that this is different from retrieve item. The download request
 * downloads content rather than metadata.
 * 
 */
public class DownloadContentRequest
    extends RetrieveContentRequest
{
  /**
   * Holds the same object passed to the parent constructor, kept with its concrete type for
   * getParameters.
   */
  protected DownloadContentParameters _params;

  /**
   * Constructor
   * 
   * @param params
   *          required parameters
   * @param responseCacheFile
   *          file name of where response will be saved
   */
  public DownloadContentRequest( DownloadContentParameters params,
      File responseCacheFile )
  {
    super( params, responseCacheFile );
    // Assigned after the super call, so parent constructor code cannot see this field yet.
    _params = params;
  }

  /**
   * (non-Javadoc)
   * 
   * @see com.norridor.hive.requests.RetrieveContentRequest#getParameters()
   */
  public Vector<NameValuePair> getParameters()
  {
    return _params.getParameters();
  }
}
