package com.norridor.hive.parameters.hivetemplates;

import com.norridor.hive.beans.factory.HiveItemReference;
import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.DownloadContentParameters;
import com.norridor.hive.parameters.NameValuePair;

import java.util.Vector;

/**
 * This class is used to provide parameters for the Harvest Road Hive Download Content API calls.
 *
 */
public class DownloadTemplateParameters extends DownloadContentParameters
{
	/**
   * Vector of parameter name/value pairs
   */
	private Vector<NameValuePair> _params = null;

  /**
	 * Constructs a new parameter collection object using an item reference and type of download required.
	 * @param hiveReference an HiveItemReference object identifying the item we want to download
	 * @param returnType the download return type.
	 * @param userHasSeenCopyrightNotice pass true if the user has seen a copyright notice already, false otherwise.
	 * @param isHive25OrLater pass <b>true</b> if you know the target Hive Server is 2.5 or later, <b>false</b> otherwise.
	 * @throws HiveBadParametersException thrown when any combination of parameters are invalid
	 */
	public DownloadTemplateParameters(HiveItemReference hiveReference, int returnType, boolean userHasSeenCopyrightNotice, boolean isHive25OrLater) throws HiveBadParametersException {
		super(hiveReference, returnType, userHasSeenCopyrightNotice, isHive25OrLater);
	}

  /**
   * Constructs a new parameter collection object using an HIVE_REF reference and type of download required.
   * @param hiveReference a String being either a trackId or complete reference (see HIVE_REF details in the API)
   * @param returnType the download return type.
   * @param userHasSeenCopyrightNotice pass true if the user has seen a copyright notice already, false otherwise.
   * @param isHive25OrLater pass <b>true</b> if you know the target Hive Server is 2.5 or later, <b>false</b> otherwise.
   * @throws HiveBadParametersException thrown when any combination of parameters are invalid
   */
  public DownloadTemplateParameters(String hiveReference, int returnType, boolean userHasSeenCopyrightNotice, boolean isHive25OrLater) throws HiveBadParametersException {
      super(hiveReference, returnType, userHasSeenCopyrightNotice, isHive25OrLater);
  }

  /**
	 * Constructs the necessary parameter name/value pairs from the content of the class and returns them
	 * as a <code>Vector</code> of <code>NameValuePair</code> objects
	 */
	public Vector<NameValuePair> getParameters() {
      // The vector is built once and then reused. Calling setLanguage after the first
      // getParameters or toString call has no effect on the cached pairs.
      if (_params == null) {
        _params = new Vector<NameValuePair>();
        // This list is built directly and never calls the base getParameters(Vector), so no bureau
        // ids are sent. It does not use the inherited _params field either, because this private
        // field hides it.
        _params.add(new NameValuePair("HIVE_REQ", _hiveReq));
        _params.add(new NameValuePair("HIVE_PROD", HIVE_PROD));
        _params.add(new NameValuePair("HIVE_RET", _hiveRet));
        _params.add(new NameValuePair("HIVE_REF", _hiveRef));
        _params.add(new NameValuePair("COP_VERIFY", _copVerify));
        _params.add(new NameValuePair("COP_CALLBACK", _copCallback));
        // HIVE_HDI is always "1" for template downloads, and the constructor arguments do not
        // change it.
        _params.add(new NameValuePair("HIVE_HDI", "1"));
        if (_hrLang != null) {
        	_params.add(new NameValuePair("HR_LANG", _hrLang));
        }
      }
      return _params;
	}
}
