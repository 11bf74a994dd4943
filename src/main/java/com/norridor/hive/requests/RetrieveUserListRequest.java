package com.norridor.hive.requests;

import com.norridor.hive.beans.HiveUserActor;
import com.norridor.hive.comms.Response;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.parameters.RetrieveUserListParameters;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Implementation of the Request interface, which represents the API Request to
 * retrieve list of users with their ids, names, active and super-user flags
 * 
 */

public class RetrieveUserListRequest extends Request {

    private RetrieveUserListParameters parameters;
    private List<HiveUserActor> userDetails;

    public RetrieveUserListRequest(final RetrieveUserListParameters parameters) {
        this.parameters = parameters;
        // The list is created once here, and processResponse only adds to it. Processing a second
        // response on the same instance appends duplicates.
        this.userDetails = new ArrayList<HiveUserActor>();
    }

    public boolean preferSecureCommunication() {
        return false;
    }

    /**
     * Method used by the HiveClient to construct the appropriate POST
     * parameters for the Hive System. This method should not be invoked
     * directly.
     */
    public Vector<NameValuePair> getParameters() {
        return this.parameters.getParameters();
    }

    /**
     * Method used by the HiveClient to determine whether the request contains
     * file attachment. This method always returns false as this request does
     * not send information to Hive.
     */
    public boolean hasFileAttachment() {
        return false;
    }

    /**
     * Method used by the HiveClient to obtain the media file, if any, attached
     * to this request. This method always returns null as this request does not
     * send information to Hive.
     */
    public File getFileAttachment() {
        return null;
    }

    /**
     * Method used by the HiveClient to determine the MIME type of the file
     * attachment This method always returns null as this request does not send
     * information to Hive.
     */
    public String getFileMimeType() {
        return null;
    }

    public void attachFile(final File file, final String mimeType) {
    }

    public File getResponseCacheFile() {
        return null;
    }

    
    /**
     * Returns the text of the first descendant with this tag, at any depth. Returns null if the
     * element or tag is null, or if no such descendant exists.
     */
    private String getElementText(Element element, String tagName) {
        
        String text = null;
        
        if ((element != null) && (tagName != null)) {
            
            NodeList nodeList = element.getElementsByTagName(tagName);
            
            if (nodeList != null) {
                
                Node node = nodeList.item(0);
                
                if (node != null) {
                    text = node.getTextContent();
                }
                
            }
        }
        
        return text;
    }
    
    /**
     * Method used by the HiveClient to process the response for this request
     * received from Hive. Method builds the list of user details from the
     * response. This method should not be invoked directly.
     */
    public void processResponse(final Response response)
        throws HiveOperationalException {

        try {

            Element document = response.getDocument().getDocumentElement();
            
            // A missing "se" element makes seNode null. The resulting NullPointerException is not
            // one of the caught types, so it leaves this method unwrapped.
            String seNode = getElementText(document, "se");
            this._sessionExpired = seNode.equals("T");

            // When the session has expired, no users are read and the list stays as it was.
            if (!_sessionExpired) {
                
                // Matches "user" elements at any depth under the root.
                NodeList userNodeList = document.getElementsByTagName("user");

                for (int userNodeIdx = 0; userNodeIdx < userNodeList.getLength(); userNodeIdx++) {
                    
                    Node userNode = userNodeList.item(userNodeIdx);
                    NodeList userNodeChildren = userNode.getChildNodes();

                    String userId = null;
                    String userName = null;

                    boolean userIsActive = false;
                    boolean userIsSuper = false;

                    // Only direct element children are examined. Whitespace text nodes between
                    // tags are skipped by the node-type test.
                    for (int userChildNodeIdx = 0 ; userChildNodeIdx < userNodeChildren.getLength(); userChildNodeIdx++) {

                        Node userChildNode = userNodeChildren.item(userChildNodeIdx);

                        if (userChildNode.getNodeType() == Node.ELEMENT_NODE) {

                            String userChildNodeName = userChildNode.getNodeName();

                            if (userChildNodeName.equals("id")) {
                                userId = userChildNode.getTextContent();
                            }
                            else if (userChildNodeName.equals("nm")) {
                                userName = userChildNode.getTextContent();
                            }
                            else if (userChildNodeName.equals("ia")) {
                                // The active and super flags are true only for "T". An absent flag
                                // stays false.
                                userIsActive = userChildNode.getTextContent().equals("T");
                            }
                            else if (userChildNodeName.equals("is")) {
                                userIsSuper = userChildNode.getTextContent().equals("T");
                            }
                            else {
                                // Any unrecognised child aborts parsing. Users added before this
                                // point remain in the list.
                                throw new HiveOperationalException("Unexpected element (" + userChildNodeName + ") in response");
                            }
                        }
                    }

                    // A user missing "id" or "nm" is still added, with null for that value.
                    userDetails.add(new HiveUserActor(userId, userName, userIsActive, userIsSuper));
                }
            }

        } 
        catch (ParserConfigurationException ex) {
            ex.printStackTrace();
            throw new HiveOperationalException(ex.getMessage());
        } 
        catch (IOException ex) {
            ex.printStackTrace();
            throw new HiveOperationalException(ex.getMessage());
        } 
        catch (SAXException ex) {
            ex.printStackTrace();
            throw new HiveOperationalException(ex.getMessage());
        }
    }

    public String getID() {
        return this.parameters.getRequestID();
    }

    public List<HiveUserActor> getUserDetails() {
        return userDetails;
    }
}
