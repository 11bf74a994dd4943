package com.norridor.hive.parameters.abstractbase;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.NameValuePair;

import java.util.Iterator;
import java.util.Vector;

/**
 * The abstract base class for call specific parameter object classes. This class implements
 * generic data collection and validation for request parameters.  Parameters objects extending
 * this class will enable you to construct valid API call parameters without prior knowledge
 * of the API knowledge.
 */
public abstract class RequestParameters {

  /**
   * getRequestID returns this value when a subclass does not supply a request id.
   */
  public static final String UNDEFINED_REQ_ID = "UNDEFINED";

  /**
   * Header Type: HIVE_PROD - should always be zero
   */
  public static final String HIVE_PROD = "0";

  /**
   * NameValuePair Key: HIVE_CURRENTBUREAUID 
   * Required: Yes
   * Purpose: This parameter represents the current bureau id.
   */
  protected String _hiveCurrentbureauid = null;

  /**
   * NameValuePair Key: HIVE_BUREAUID 
   * Required: Yes
   * Purpose: This parameter represents the bureau id.
   */
  protected String _hiveBureauid = null;

  /**
   * NameValuePair Key: HR_LANG 
   * Required: No
   * Purpose: This parameter represents the language code to be sent to the servlet.
   */
  protected String _hrLang = null;

  /**
   * NameValuePair Key: HIVE_ID - '&' separated String list of ids.
   * Purpose: This parameter corresponds to the HIVE_ID value as part of many API calls.
   */
  protected String _hiveIds = null;

  /**
   * String array of ids as supplied; _hiveIds holds them joined into one value.
   * Purpose: used for retrieving individual id values.
   */
  protected String[] _hiveIdArray = null;

  /**
   * _params is a placeholder for the <CODE>Vector</CODE> of <CODE>NameValuePair</CODE> objects
   * returned when getParameters is called
   */
  protected Vector<NameValuePair> _params = null;


  /**
   * Constructs a new parameter object for use in conjunction with request parameter validating
   * and returning methods in the Hive Client class
   * @param bureauId the bureau id 
   * @throws HiveBadParametersException thrown when the bureau id is null or empty
   */
  public RequestParameters(String bureauId) throws HiveBadParametersException {
    // Both bureau fields are set from this one value, so it must be present. Every subclass relies
    // on this check because the fields are never reassigned here.
    if (bureauId == null || bureauId.length() == 0) {
      throw new HiveBadParametersException("Bureau id must be specified");
    }

    _hiveCurrentbureauid = bureauId;
    _hiveBureauid = bureauId;
  }

  /**
   * Returns the relevant <CODE>Vector</CODE> of <CODE>NameValuePair</CODE> objects necessary
   * for making an API request to Hive Server.  Subclasses should override
   * this method. The implementation of this method should be to call another protected method in this class:
   * <pre>
   * protected Vector getParameters(Vector v)
   * </pre>
   * This method does the base level work collecting basic parameters.  The subclassed's implementation
   * of this method should then add any subclass specific parameters before returning the vector to the user.
   * @return the parameters, as described, as a Vector of NameValuePair objects.
   * @see com.norridor.hive.parameters.NameValuePair
   */
  public abstract Vector<NameValuePair> getParameters();

  /**
   * Returns the request ID for this request.
   * Subclasses should override
   * this method if appropriate, i.e. if a specific request ID exists for their calle.
   * @return the request ID.
   */
  public String getRequestID() {
    return UNDEFINED_REQ_ID;
  }

  /**
   * Sets the languege code to be used on the request.
   * @param languageId the language identifier
   */
  public void setLanguage(String languageId) {
      _hrLang = languageId;
  }

  /**
   * Internal method for use by subclasses for parameter construction; sets the String array of
   * hive ids and joins them with '&' into the HIVE_ID value held in _hiveIds.
   * A null or empty array, or a null first id, results in an empty HIVE_ID value.
   * @param ids a String array holding the hive ids
   */
  protected void setHiveIds(String[] ids) {
    // The array is stored as passed, even when it is null or empty, so _hiveIdArray can be null
    // while _hiveIds is "".
    _hiveIdArray = ids;
    // A null first id makes the whole value empty, even when later ids are present. Null ids after
    // the first are appended as the text "null".
    if (ids == null || ids.length == 0 || ids[0] == null) {
        _hiveIds = "";
    }
    else {
      // For {"a","b","c"} the result is "a&b&c"; a single id gets no separator.
      StringBuffer buffer = new StringBuffer(ids[0]);
      for (int i=1; i<ids.length; i++) {
        buffer.append('&');
        buffer.append(ids[i]);
      }
      _hiveIds = buffer.toString();
    }
  }
  
  /**
   * Gets bureau id
   * @return the String bureau id
   */
  public String getBureauId() {
      return _hiveBureauid;
  }

  /**
   * Returns a String representation of this object. This representation is created from the
   * method <CODE>getParameters()</CODE>.
   * @return a multiline String showing name/value pair parameters, one per line
   */
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    // Subclasses that cache their parameter vector return that same vector here, so a call to
    // toString builds and fixes the cache.
    Vector params = getParameters();
    Iterator itr = params.iterator();
    while(itr.hasNext()) {
        buffer.append(itr.next().toString());
        buffer.append('\n');
    }
    return buffer.toString();
  }

  /**
   * Internal method to help subclasses collect parameters
   * Builds HIVE_PROD, HIVE_CURRENTBUREAUID, HIVE_BUREAUID and HR_LANG, any defined for this
   * request. All the subclasses must do in their implementation is obtain the parameter list
   * from their superclass and then add call specific ones using this method, like this:
   * <PRE>
   * protected Vector getParameters(Vector v) {
   *   v =  super.getParameters(v);
   *   v.add(new NameValuePair(...
   *   v.add(new NameValuePair(...
   *   return v;
   * }
   * </PRE>
   * @param v the <CODE>Vector</CODE> of <CODE>NameValuePair</CODE> objects to add to.
   * @return the same <CODE>Vector</CODE> supplied to this method
   * but with parameters added.
   */
  protected Vector<NameValuePair> getParameters(Vector<NameValuePair> v) {
    // The order is fixed: product, current bureau, bureau, then language. Subclasses append their
    // own pairs after these.
    v.add(new NameValuePair("HIVE_PROD", HIVE_PROD));
    v.add(new NameValuePair("HIVE_CURRENTBUREAUID", _hiveCurrentbureauid));
    v.add(new NameValuePair("HIVE_BUREAUID", getBureauId()));
    // HR_LANG is sent only once setLanguage has been called with a non-null value; passing null
    // removes it again.
    if (_hrLang != null) {
      v.add(new NameValuePair("HR_LANG", _hrLang));
    }
    return v;
  }
}
