/*
 * Turns a permission reply into three lists of HiveEntityPermission: group, user and role.
 * processResponse recreates all three lists and reads the id, type, name and permission id of
 * every "edata" element, filing each entry into the list its type selects. The getters return the
 * lists afterwards, or null before any response has been processed. Parameters and request ID come
 * from the object given at construction, and the request uses no attachment, cache file or secure
 * channel.
 */
package com.norridor.hive.requests;

import com.norridor.hive.beans.HiveEntityPermission;
import com.norridor.hive.comms.Response;
import com.norridor.hive.comms.XMLResponse;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.parameters.RetrieveCategoryPermissionParameters;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

public class RetrieveCategoryPermissionRequest extends Request {

    /**
     * Set once by the constructor; it supplies both the outgoing name/value pairs and the request
     * ID.
     */
    private RetrieveCategoryPermissionParameters _params;

    public RetrieveCategoryPermissionRequest(RetrieveCategoryPermissionParameters params) {
        _params = params;
    }

    @Override
	public boolean preferSecureCommunication() {
    	return false;
    }

    @Override
	public Vector<NameValuePair> getParameters() {
        return _params.getParameters();
    }

    @Override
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
     * All three lists are null until processResponse runs and are recreated on each call, so
     * results never mix between responses.
     */
    private Vector<HiveEntityPermission> _groupPermissionList = null;
    private Vector<HiveEntityPermission> _userPermissionList = null;
    private Vector<HiveEntityPermission> _rolePermissionList = null;


    @Override
	public void processResponse(Response response)
    throws HiveOperationalException {
        try {
            _groupPermissionList = new Vector<HiveEntityPermission>();
            _userPermissionList = new Vector<HiveEntityPermission>();
            _rolePermissionList = new Vector<HiveEntityPermission>();
            XMLResponse resp = new XMLResponse(response.getDocument());

            // Entries are handled in the order getAllElements returns them, and that order is kept
            // within each list.
            Vector entityDataList = resp.getAllElements(new String[] {"edata"});
            Iterator i = entityDataList.iterator();
            while (i.hasNext()) {
                Element e = (Element) i.next();
                String entityId = XMLResponse.getTextValueFromSubElement(e, "eid");
                String entityType = XMLResponse.getTextValueFromSubElement(e, "etype");
                String entityName = XMLResponse.getTextValueFromSubElement(e, "ename");
                String permissionId = XMLResponse.getTextValueFromSubElement(e, "permid");

                // Create HiveEntityPermission object
                if (entityType.equalsIgnoreCase("g")) {
                    // The type is compared ignoring case, so "G" and "g" both select the group
                    // list; the same holds for "u" and "r" below.
                    _groupPermissionList.add(new HiveEntityPermission(entityId, 
                                                                      entityName,
                                                                      HiveEntityPermission.EntityType.GROUP,
                                                                      permissionId));
                }
                else if (entityType.equalsIgnoreCase("u")) {
                    _userPermissionList.add(new HiveEntityPermission(entityId,
                                                                     entityName,
                                                                     HiveEntityPermission.EntityType.USER,
                                                                     permissionId));
                }
                else if (entityType.equalsIgnoreCase("r")) {
                    _rolePermissionList.add(new HiveEntityPermission(entityId,
                                                                     entityName,
                                                                     HiveEntityPermission.EntityType.ROLE,
                                                                     permissionId));
                }
                else {
                    // Any other type, including an empty one, stops processing. This exception is
                    // thrown inside the try, so the catch below replaces it with its general
                    // message.
                    throw new HiveOperationalException("Unexpected entity type encountered" +
                                                       " while processing Permission Set List: " + entityType);
                }
            }
        }
        catch (Exception e) {
            // Entries filed before a failure stay in their lists, and the original exception is
            // not attached as the cause.
            throw new HiveOperationalException(
            "Error has occured while parsing Permission Set List response received from Hive");
        }
    }


    @Override
	public String getID() {
        return _params.getRequestID();
    }

    /**
     * Returns the group entries of the last processed response, with USER and ROLE entries kept in
     * the other two lists.
     */
    public Vector<HiveEntityPermission> getGroupPermissionList() {
        return _groupPermissionList;
    }
    
    public Vector<HiveEntityPermission> getUserPermissionList() {
        return _userPermissionList;
    }
    
    public Vector<HiveEntityPermission> getRolePermissionList() {
        return _rolePermissionList;
    }
}
