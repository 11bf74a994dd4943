/*
 * Builds a group or role list request for a user, which can be narrowed to one group or role id.
 * Unlike the other builders here, it does not cache its list. Each getParameters call passes a new
 * Vector to the parent's getParameters and appends its own entries to the result.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.GRUParameters;
import com.norridor.hive.parameters.abstractbase.RetrieveOriginalContentParameters;

import java.util.Vector;

public class RetrieveActorListParameters extends RetrieveOriginalContentParameters {
  public static final String HIVE_REF = "hin:hive@API Get GroupRole List";
  
  private GRUParameters.Entity entity;
  private String entityId;
  private String userId;
  
  public RetrieveActorListParameters(String bureauId, String userId, GRUParameters.Entity entity, String entityId) throws HiveBadParametersException {
    super(bureauId);
    // A user id is required, and the USER entity is refused. A null entity is accepted here.
    if (userId == null) {
      throw new HiveBadParametersException("Mandatory user id not supplied");
    }
    this.userId = userId;
    if (entity == GRUParameters.Entity.USER) {
      throw new HiveBadParametersException("Invalid entity (USER) supplied");
    }
    this.entity = entity;
    this.entityId = entityId;
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public Vector<NameValuePair> getParameters() {
    Vector<NameValuePair> parms = super.getParameters(new Vector<NameValuePair>());
    parms.add(new NameValuePair("HIVE_REF", HIVE_REF));
    parms.add(new NameValuePair("HIVE_UID", userId));
    String address;
    // GROUP maps to "G" and ROLE to "R", while any other entity gives a null API_ENTITY. Switching
    // on a null enum throws NullPointerException, so a null entity fails here rather than in the
    // constructor.
    switch (entity) {
    	case GROUP : {
    	  address = "G";
    	  break;
    	}
    	case ROLE : {
    	  address = "R";
    	  break;
    	}
    	default : {
    	  address = null;
    	}
    }
    parms.add(new NameValuePair("API_ENTITY", address));
    // The entity id is added only when it is non-null. Since the constructor refuses USER, this
    // outer test is true for every entity that reaches it.
    if (entity != GRUParameters.Entity.USER) {
      if (entityId != null) {
        parms.add(new NameValuePair("API_ENTITYID", entityId));
      }
    }
    return parms;
  }
  
}
