package com.norridor.hive.requests;

import com.norridor.hive.beans.HiveUser;
import com.norridor.hive.comms.Response;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.parameters.RetrieveUserParameters;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Request that reads one user's details from the response; the fields stay unset until
 * processResponse has run.
 */
public class RetrieveUserRequest extends Request {

   private RetrieveUserParameters parameters;

   /**
    * Local variables to store user specific data from the response.
    */
   private String userId;
   private HiveUser.Authentication authenticationMethod;
   private String externalUserName;
   private boolean isActive;
   private String password;
   private String email;
   private boolean isSuperUser;
   private String userName;
   private String firstName;
   private String middleName;
   private String lastName;
   private String displayName;
   private List<String> bureauList;

   public RetrieveUserRequest(RetrieveUserParameters parameters) {
      this.parameters = parameters;
   }

   public boolean preferSecureCommunication() {
      return true;
   }

   public Vector<NameValuePair> getParameters() {
      return parameters.getParameters();
   }

   public boolean hasFileAttachment() {
      return false;
   }

   public File getFileAttachment() {
      return null;
   }

   public String getFileMimeType() {
      return null;
   }

   public void attachFile(File file, String mimeType) {
   }

   public File getResponseCacheFile() {
      return null;
   }

   /**
    * Return the value of the text node for the given node name. NULL if not found.
    */
   private String getElementText(Element root, String nodeName) {
      String result = null;
      if (root != null && nodeName != null) {
         NodeList nodeList = root.getElementsByTagName(nodeName);
         if (nodeList != null) {
            // Only the first matching descendant at any depth is read, so a nested element with
            // the same name can be picked up.
            Node node = nodeList.item(0);
            if (node != null) {
               result = node.getTextContent();
            }
         }
      }
      return result;
   }

   /**
    * Process the xml response from Hive.
    *
    * @param response the xml response to process
    * @throws HiveOperationalException if there was a problem.
    */
   public void processResponse(Response response) throws HiveOperationalException {
      try {
         Element docEl;
         docEl = response.getDocument().getDocumentElement();
         /*
          * Extract all the expected user data from the response.
          */
         // session expired or User details
         _sessionExpired = getElementText(docEl, "se").equals("T");
         userId = getElementText(docEl, "id");
         // Every user field is filled only when the session is live and an "id" came back;
         // otherwise the fields keep their earlier values and getUser returns null unless userId
         // is set.
         if (!_sessionExpired && (userId != null)) {
            // Only the exact value "INTDB" maps to HIVE; any other value maps to LDAP. A missing
            // "am" throws NullPointerException.
            authenticationMethod = (getElementText(docEl, "am").equals("INTDB") ? HiveUser.Authentication.HIVE : HiveUser.Authentication.LDAP);
            externalUserName = getElementText(docEl, "eu");
            // A missing "ia" or "is" throws NullPointerException; any value other than "T" reads
            // as false.
            isActive = getElementText(docEl, "ia").equals("T");
            password = getElementText(docEl, "pw");
            email = getElementText(docEl, "mail");
            isSuperUser = getElementText(docEl, "is").equals("T");
            userName = getElementText(docEl, "un");
            firstName = getElementText(docEl, "fn");
            middleName = getElementText(docEl, "mn");
            lastName = getElementText(docEl, "ln");
            displayName = getElementText(docEl, "dn");
            // The bureau ids are separated by '&'.
            String bureauListStr = getElementText(docEl, "bl");
            // An absent or empty "bl" leaves bureauList unchanged, null on first use, rather than
            // an empty list.
            if ((bureauListStr != null) && (bureauListStr.length() > 0)) {
               bureauList = new ArrayList<String>();
               // StringTokenizer drops empty tokens, so "a&&b" yields two ids, not three.
               StringTokenizer tokeniser = new StringTokenizer(bureauListStr, "&");
               while (tokeniser.hasMoreTokens()) {
                  bureauList.add(tokeniser.nextToken());
               }
            }
         }
      } catch (ParserConfigurationException ex) {
         ex.printStackTrace();
         throw new HiveOperationalException(ex.getMessage());
      } catch (IOException ex) {
         ex.printStackTrace();
         throw new HiveOperationalException(ex.getMessage());
      } catch (SAXException ex) {
         ex.printStackTrace();
         throw new HiveOperationalException(ex.getMessage());
      }
   }

   public String getID() {
      return parameters.getRequestID();
   }

   /**
    * Get the response in the form of a user object. Return null if no user has been retrieved or the response has not yet been processed.
    *
    * @return the HiveUser object created from the response otherwise null.
    */
   public HiveUser getUser() {
      HiveUser user = null;
      if (userId != null) {
         // A user is built whenever userId is set, even if the session-expired flag was set in a
         // later call.
         user = new HiveUser(userId, userName, isActive, authenticationMethod, password, email, displayName, isSuperUser, externalUserName,
               firstName, middleName, lastName, bureauList);
      }
      return user;
   }

}
