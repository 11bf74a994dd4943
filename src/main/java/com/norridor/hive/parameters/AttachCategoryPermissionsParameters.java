/*
 * Builds request 2032 in mode 3 that sets group, role and user permissions on a category. The
 * constructor sorts each HiveEntityPermission by entity type into one of three builders,
 * validating and encoding each entry as it goes, so bad input fails at construction. getParameters
 * then sends each builder's text as one parameter and caches the resulting vector.
 */
package com.norridor.hive.parameters;

import com.norridor.hive.beans.HiveEntityPermission;
import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.CategoryParameters;
import com.norridor.hive.utils.HiveUtilities;

import java.util.Vector;

/**
 * Sets the permissions on a category.
 */
public class AttachCategoryPermissionsParameters extends CategoryParameters {

   /**
    * Each builder holds the entries of one entity type joined by "&"; it stays empty when no entry
    * of that type is given, and the empty string is still sent.
    */
   protected StringBuilder _hiveGroups = new StringBuilder();
   protected StringBuilder _hiveRoles = new StringBuilder();
   protected StringBuilder _hiveUsers = new StringBuilder();

   public AttachCategoryPermissionsParameters( String bureauId, String categoryId, Vector<HiveEntityPermission> entityPermissions ) throws HiveBadParametersException {
      super( bureauId, categoryId );
      
      for (int i=0; i<entityPermissions.size(); i++) {
        HiveEntityPermission thePermissionData = entityPermissions.get(i);
        
        // Any entity type not named in these cases is skipped without error.
        switch (thePermissionData.getEntityType()) {
           case GROUP: buildEncodedPermissionString(_hiveGroups, thePermissionData);break;
           case ROLE:  buildEncodedPermissionString(_hiveRoles, thePermissionData); break;
           case USER:  buildEncodedPermissionString(_hiveUsers, thePermissionData); break;
        }
      }

   }
  
   @Override
   public Vector<NameValuePair> getParameters() {
     if (_params == null) {
         _params = new Vector<NameValuePair>();
         _params.add(new NameValuePair("HIVE_BUREAUID", _hiveBureauid));
         _params.add(new NameValuePair("HIVE_CURRENTBUREAUID", _hiveCurrentbureauid));
         _params.add(new NameValuePair("HIVE_REQ", "2032"));
         _params.add(new NameValuePair("HIVE_PROD", "0"));
         _params.add(new NameValuePair("HIVE_RET", "ORG"));
         _params.add(new NameValuePair("HIVE_REF", "hin:hive@API Generic Response 4"));
         _params.add(new NameValuePair("HIVE_MODE", "3"));       
         _params.add(new NameValuePair("HIVE_ID", _hiveIds));
         _params.add(new NameValuePair("HIVE_GROUPS", _hiveGroups.toString()));
         _params.add(new NameValuePair("HIVE_ROLES", _hiveRoles.toString()));
         _params.add(new NameValuePair("HIVE_USERS", _hiveUsers.toString()));
         _params.add(new NameValuePair("HIVE_NAME", ""));
         _params.add(new NameValuePair("HIVE_ALIAS", ""));
         _params.add(new NameValuePair("HIVE_BUREAU", ""));
         if(_hrLang != null) { 
            _params.add(new NameValuePair("HR_LANG", _hrLang));
         }
      }

      return _params;
   }
   
   @Override
   public String getRequestID() {
	   return "2032";
   }

   private static void buildEncodedPermissionString(StringBuilder inOutEncodedString, HiveEntityPermission inPermissionData) throws HiveBadParametersException {
      // Each check throws on an empty string, so one bad entry stops the whole constructor; a null
      // field throws NullPointerException instead.
      if (inPermissionData.getEntityId().length() == 0) {
         throw new HiveBadParametersException("EntityId cannot be empty");
      }
      if (inPermissionData.getEntityName().length() == 0) {
         throw new HiveBadParametersException("EntityName cannot be empty");
      }
      if (inPermissionData.getPermissionSetId().length() == 0) {
         throw new HiveBadParametersException("Permission set ID cannot be empty");
      }

      // The separator goes only between entries, so two groups give "A&B" with no leading "&".
      if (inOutEncodedString.length() > 0 ) {
         inOutEncodedString.append("&");
      }

      // HiveUtilities.encode is applied to the entity name and then again to the whole id&name&set
      // string, so the name passes through it twice while the id and set id pass once; the "&"
      // joining separate entries is added outside any encoding.
      inOutEncodedString.append(HiveUtilities.encode(inPermissionData.getEntityId() + "&" + HiveUtilities.encode(inPermissionData.getEntityName()) + "&" + inPermissionData.getPermissionSetId()));
    }
}
