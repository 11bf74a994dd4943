package com.norridor.hive.parameters;

import com.norridor.hive.beans.factory.HiveItemReference;
import com.norridor.hive.exceptions.HiveBadParametersException;

import java.util.Vector;

public class DownloadContentParameters extends RetrieveContentParameters
{
	/** The request id for the operation */
	protected String _hiveReq = "2043";
	
	//Constructors

	public DownloadContentParameters(HiveItemReference hiveReference,
					         		 int returnType,
					         		 boolean userHasSeenCopyrightNotice,
					         		 boolean isHive25OrLater)
					                 throws HiveBadParametersException{
	         super(hiveReference, returnType,userHasSeenCopyrightNotice,isHive25OrLater);
	         // "2116" is used only when both flags are true; userHasSeenCopyrightNotice true with
	         // isHive25OrLater false keeps "2043". Both constructors apply the same test.
	         if (userHasSeenCopyrightNotice && isHive25OrLater) {
	             _hiveReq = "2116";
	         }
	 }
	 
	 public DownloadContentParameters(String hiveReference,
					                  int returnType,
					                  boolean userHasSeenCopyrightNotice,
					                  boolean isHive25OrLater)
					                  throws HiveBadParametersException{
	         super(hiveReference, returnType,userHasSeenCopyrightNotice,isHive25OrLater);
	         if (userHasSeenCopyrightNotice && isHive25OrLater) {
	             _hiveReq = "2116";
	         }
	 }
	 
	 //Satisfy Request contract

	@Override
	public Vector<NameValuePair> getParameters() {

  	  // The list is built once and cached. The request id chosen in the constructor feeds both
  	  // HIVE_REQ here and getRequestID, and no bureau ids are sent.
  	  if (_params  == null) {
		  _params = new Vector<NameValuePair>();
		  _params.add(new NameValuePair("HIVE_REQ", _hiveReq));	
		  _params.add(new NameValuePair("HIVE_PROD", "0"));
		  _params.add(new NameValuePair("HIVE_RET", _hiveRet));
		  _params.add(new NameValuePair("HIVE_REF", _hiveRef));
		  _params.add(new NameValuePair("COP_VERIFY", _copVerify));
		  _params.add(new NameValuePair("COP_CALLBACK", _copCallback));
		  if (_hrLang != null)
		  {
			  _params.add(new NameValuePair("HR_LANG", _hrLang));
		  }
	   }
      
      return _params;
	}

	@Override
	public String getRequestID() {
		return _hiveReq;
	}
}
