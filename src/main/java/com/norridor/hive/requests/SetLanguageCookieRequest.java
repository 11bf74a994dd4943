package com.norridor.hive.requests;

import com.norridor.hive.comms.Response;
import com.norridor.hive.comms.XMLResponse;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;

import java.io.File;
import java.util.Vector;

/**
 * This class implements a call to the language API in Hive for the given locale. The response holds an error code and
 * an error message, which are parsed by processResponse.
 */
public class SetLanguageCookieRequest extends Request {

   public static final String HIVE_REF = "hin:hive@API Generic Response 4";
   protected static final String hiveReq = "2241";

   protected boolean _successful = false;
   protected String _errorMessage = null;

   protected String locale;

   protected Vector<NameValuePair> _params = null;

   public SetLanguageCookieRequest(String locale) {
      this.locale = locale;
   }

   public boolean isSuccessful() {
      return _successful;
   }

	public String getErrorMessage() {
		return _errorMessage;
	}

   public void processResponse(Response response) throws HiveOperationalException {

      try {

         /**
          * Only the error code and error message of the response are read, no data is stored.
          */

         XMLResponse resp = new XMLResponse(response.getDocument());
         String errorCode = resp.getTextValue(new String[] {"ec"});
         // _successful is only ever set to true, so reusing an instance after a success keeps it
         // true.
         if(errorCode.equals("0")) {
            _successful = true;
         }

         // The message is read separately so that a missing "em" only gives an empty message and
         // does not fail the request.
         try {
            // just get the messsage without parsing to object
            _errorMessage =(unescape(resp.getTextValue(new String[] {"em"})));
         }catch(Exception e) {
            _errorMessage = "";
         }

         // This response carries no session flag, so it is always reported as live.
         _sessionExpired = false;
       
      } catch (Exception e) {
         throw new HiveOperationalException("Error has occured while parsing response from Hive");
      }
   }

   public Vector<NameValuePair> getParameters() {
      // The parameters are built once and cached, so the locale is fixed on the first call.
      if (_params == null) {
         _params = new Vector<NameValuePair>();
         _params.add(new NameValuePair("HIVE_LANG", locale));
         _params.add(new NameValuePair("HIVE_REQ", hiveReq));
         _params.add(new NameValuePair("HIVE_REF", HIVE_REF));
      }
      return _params;
   }

   public boolean hasFileAttachment() {
      return false;
   }

   public File getFileAttachment() {
      return null;
   }

   public boolean preferSecureCommunication() {
      return false;
   }

   public String getFileMimeType() {
      return null;
   }

   public File getResponseCacheFile() {
      return null;
   }

@Override
public String getID() {
	// The ID is the fixed request code, the same for every instance.
	return hiveReq;
}

@Override
public void attachFile(File file, String mimeType) {
}

	
}
