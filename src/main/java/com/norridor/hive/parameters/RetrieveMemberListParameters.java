package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.GRUParameters;
import com.norridor.hive.parameters.abstractbase.RetrieveOriginalContentParameters;

import java.util.Vector;

/**
 * Get a list of the members of a group or role.

    The rest of the parameters form a NameValuePair (case-sensitive):

    * API_ENTITY - This can be either "G" or "R" which denotes whether the entity is a group (G) or a role (R).
    * API_ENTITYID - This is the group/role id for the member list
*/

public class RetrieveMemberListParameters extends RetrieveOriginalContentParameters
{
    public static final String HIVE_REF = "hin:hive@API Get Member List";
    
    private String userId;
    private String entityStr;
    private String entityId;
    
    public RetrieveMemberListParameters(String bureauId,
                                        String userId,
                                        GRUParameters.Entity entity,
                                        String entityId) throws HiveBadParametersException
    {
        super(bureauId);
        // Only userId and entityId are checked for null here; a null entity makes the switch below
        // throw a NullPointerException.
        if (null == userId || null == entityId)
            throw new HiveBadParametersException("User id and entity id are mandatory");
        this.userId = userId;
        this.entityId = entityId;
        // USER and any other value are rejected, since a member list exists only for a group or a
        // role.
        switch (entity)
        {
            case GROUP:
                entityStr = "G";
                break;
            case ROLE:
                entityStr = "R";
                break;
            default:
                throw new HiveBadParametersException("Entity must be GROUP or ROLE");
        }
        
    }
    
    @Override
    public Vector<NameValuePair> getParameters()
    {
        // A fresh list is built on every call, unlike the cached lists in the sibling classes, so
        // repeated calls never share or duplicate entries.
        Vector<NameValuePair> parameters = super.getParameters(new Vector<NameValuePair>());
        parameters.add(new NameValuePair("HIVE_REF", HIVE_REF));
        parameters.add(new NameValuePair("HIVE_UID", userId));
        parameters.add(new NameValuePair("API_ENTITY", entityStr));
        parameters.add(new NameValuePair("API_ENTITYID", entityId));

        return parameters;
    }
    
}
