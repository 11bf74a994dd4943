package com.norridor.hive.parameters.abstractbase;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.NameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * This class holds entity, mode and session user; subclasses add the entity-specific pairs on top
 * of the common GRU pairs.
 */
public abstract class GRUParameters extends RequestParameters {
  private static final String HIVE_REQ = "2035";
  
  /**
   * Fixed Generic Response ID for all GRU calls
   */
  public static final String HIVE_REF = "hin:hive@API Generic Response 4";
                                                                                              
	/**
	 * Fixed return of ORG (response object is displayed on client as is)
	 */
	public static final String HIVE_RET = "ORG";
  
  /**
   * Type representing the types of entities permitted by the
   * GRU (Group, Role, User) functional area from the Harvest Road API
   */
  public enum Entity {
    USER, GROUP, ROLE
  }
  
  /**
   * Internal type representing the modes permitted by GRU for create, update and delete 
   */
  protected enum Mode {
    CREATE, UPDATE, DELETE
  }

  /**
   * The entity (User, Group, Role) being manipulated by this call
   */
  private Entity entity;

  /**
   * The mode (Create, Update, Delete) for this invocation of GRU 
   */  
  private Mode mode;

  /**
   * The user originating instigating the action (for auditing purposes)
   */
  private String sessionUserId;

  /**
   * Protected constructor called by subclasses for specific GRU requests. 
   * Responsible for setting up the common entity and mode parameters 
   * @param bureauId the bureau id in the Harvest Road Hive Server
   * @param sessionUserId the user id making the request in the name of which the GRU request will be made
   * @param entity the entity (User, Group or Role) being manipulated by this request
   * @param mode the mode to apply to the GRU request (e.g. Create/Update/Delete)
   * @throws HiveBadParametersException thrown when the entity, mode or session user id is null
   */  
  protected GRUParameters(String bureauId, String sessionUserId, Entity entity, Mode mode) 
                                                          throws HiveBadParametersException {
    // The base constructor runs first and rejects a null or empty bureau id before the GRU checks.
    super(bureauId);
    // sessionUserId is sent as HIVE_UID in every request, so it is checked here along with entity
    // and mode; an empty user id is still accepted.
    if (entity==null || mode==null || sessionUserId==null) {
      throw new HiveBadParametersException("Entity and Mode are mandatory");
    }
    this.entity = entity;
    this.mode = mode;
    this.sessionUserId = sessionUserId;
  }
  
  /**
   * Returns the relevant <CODE>Vector</CODE> of <CODE>NameValuePair</CODE> objects necessary
   * for making a Create, Update or Delete GRU request to Hive Server.
   * Subclasses should override
   * this method and extend it by calling super and then adding the relevant extra parameters
   * they know about but not this class.
   * @return the parameters, as described, as a Vector of NameValuePair objects.
   * @see com.norridor.hive.parameters.NameValuePair
   */
  protected Vector<NameValuePair> getParameters(Vector<NameValuePair> parameters) {
    // The base pairs (product, bureau ids, language) come first, and the GRU-specific pairs follow
    // them.
    parameters = super.getParameters(parameters);
    parameters.add(new NameValuePair("HIVE_REQ", HIVE_REQ));
    parameters.add(new NameValuePair("HIVE_REF", HIVE_REF));
    parameters.add(new NameValuePair("HIVE_RET", HIVE_RET));
    parameters.add(new NameValuePair("HIVE_UID", sessionUserId));
    String entityStr;
    // The wire codes for entities differ from enum order: GROUP is 0, ROLE is 1, USER is 2.
    // Reordering the enum must not change these values.
    switch (entity) {
      case USER:
        entityStr = "2";
        break;
      case GROUP:
        entityStr = "0";
        break;
      case ROLE:
        entityStr = "1";
        break;
      default:
        entityStr = "";
    }
    parameters.add(new NameValuePair("HIVE_ENTITY", entityStr));
    String modeStr;
    // Mode codes follow enum order here (CREATE 0, UPDATE 1, DELETE 2), but they are written out
    // so that reordering the enum keeps the codes stable.
    switch (mode) {
      case CREATE:
        modeStr = "0";
        break;
      case UPDATE:
        modeStr = "1";
        break;
      case DELETE:
        modeStr = "2";
        break;
      default:
        modeStr = "";
    }
    parameters.add(new NameValuePair("HIVE_MODE", modeStr));
    return parameters;
  }
  
  /**
   * Returns the request ID for the generic GRU request
   * @return the request ID.
   */
  public String getRequestID() {
    return HIVE_REQ;
  }
  
  /**
   * Returns the entity being manipulated
   * @return the entity as set through construction.
   */
  public Entity getEntity() {
    return entity;
  }

  /**
   * Internal method that converts supplied list into delimiter separated string.
   * @param list the list
   * @param delimiter delimiter placed between list elements
   * @return String containing list elements separated by supplied delimiter.
  */    
  protected String delimitList(List<String> list, String delimiter) {
    // The items are copied into a new list so the inserts never alter the caller's list.
    List<String> newList = new ArrayList<String>();
    newList.addAll(list);
    // Each delimiter goes at every odd index, so items stay at even ones. For [a,b,c], endIdx is
    // 4: inserting at 1 gives [a,-,b,c], inserting at 3 gives [a,-,b,-,c]. With an empty or
    // single-item list endIdx is at most 0 and the loop never runs.
    for (int idx=1,endIdx=2*newList.size()-2; idx<endIdx; idx=idx+2) {
      newList.add(idx, delimiter);
    }
    // An empty input list yields an empty string; a null item becomes the text "null" through
    // string concatenation.
    String listStr = new String();
    for (String item: newList) {
      listStr = listStr + item;
    }
    return listStr;
  }
  
}
