/*
 * Reads a reply listing roles and groups into vectors of HiveRole and HiveGroup. Each object is
 * built from the "name" and "id" of its element, with an empty third argument. processResponse
 * recreates both vectors and walks the role elements, then the group elements, and finally records
 * whether the session expired. getRoleList and getGroupList return the results, or null before any
 * response. Parameters and request ID come from the object passed to the constructor.
 */
package com.norridor.hive.requests;

import com.norridor.hive.beans.HiveGroup;
import com.norridor.hive.beans.HiveRole;
import com.norridor.hive.comms.Response;
import com.norridor.hive.comms.XMLResponse;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.parameters.RetrieveGroupRoleListParameters;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

public class RetrieveGroupRoleListRequest extends Request {

    private RetrieveGroupRoleListParameters _params;

    public RetrieveGroupRoleListRequest(RetrieveGroupRoleListParameters params) {
        _params = params;
    }
    
    // Returned roles and groups
    private Vector<HiveRole> _roleList = null;
    /**
     * Both lists are replaced by new vectors on each processResponse call.
     */
    private Vector<HiveGroup> _groupList = null;
    
    public Vector<HiveRole> getRoleList () {
        return _roleList;
    }
    public Vector<HiveGroup> getGroupList () {
        return _groupList;
    }
    
    @Override
	public void processResponse(Response response)
    throws HiveOperationalException {
        try {
            _roleList = new Vector<HiveRole>();
            _groupList = new Vector<HiveGroup>();
            XMLResponse resp = new XMLResponse(response.getDocument());

            // Get Roles
            Vector l = resp.getAllElements(new String[] {"rolelist", "role" });
            // Roles are looked up with the name array {rolelist, role}; the variables l and i are
            // then reused for groups with {grouplist, group}.
            Iterator i = l.iterator();
            while (i.hasNext()) {
                Element e = (Element)i.next();
                String name = XMLResponse.getTextValueFromSubElement(e, "name");
                String id = XMLResponse.getTextValueFromSubElement(e, "id");
                HiveRole role = new HiveRole(name, id, "");
                _roleList.add(role);
            }
            
            // Get Groups
            l = resp.getAllElements(new String[] {"grouplist", "group" });
            i = l.iterator();
            while (i.hasNext()) {
                Element e = (Element)i.next();
                String name = XMLResponse.getTextValueFromSubElement(e, "name");
                String id = XMLResponse.getTextValueFromSubElement(e, "id");
                HiveGroup group = new HiveGroup(name, id, "");
                _groupList.add(group);
            }
            
            // Test Session Expired
            _sessionExpired =
                resp.getTextValue(new String[] {"se"}).equals("T");
        }
        catch (Exception e) {
            // A failure in roles, groups or the session flag all ends here, with a message that
            // mentions only roles; the lists keep what was added before the failure.
            throw new HiveOperationalException(
            "Error has occured while parsing Role List response received from Hive");
        }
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

    @Override
	public boolean preferSecureCommunication() {
    	return false;
    }
    
    public String getFileMimeType() {
        return null;
    }

    public void attachFile(File file, String mimeType) {
    }


    public File getResponseCacheFile() {
        return null;
    }

    @Override
	public String getID() {
        return _params.getRequestID();
    }

}
