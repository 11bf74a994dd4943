/*
 * Holds one permission grant: which entity, a group, role or user given by id and name, receives
 * which permission set id. It is a mutable bean whose printAttributes text also serves as
 * toString, and whose equals and hashCode both compare all four fields.
 */
package com.norridor.hive.beans;

import java.io.Serializable;
import java.util.Objects;

public class HiveEntityPermission implements Serializable
{
   /**
    * Each constant's toString returns a single letter, which printAttributes shows; name() and
    * valueOf still use the full constant names, so valueOf("G") throws IllegalArgumentException.
    */
   public enum EntityType
   {
      GROUP
      {
         public String toString()
         {
            return "G";
         }
      },

      ROLE
      {
         public String toString()
         {
            return "R";
         }
      },

      USER
      {
         public String toString()
         {
            return "U";
         }
      }
   }

   /**
    * These defaults are replaced by the only constructor, which assigns all four fields, so a
    * constructed instance never shows them.
    */
   protected String _entityId = "_";
   protected String _entityName = "";
   protected EntityType _entityType;
   protected String _permissionSetId = "";

   public HiveEntityPermission( String id, String name, EntityType type, String permission )
   {
      _entityId = id;
      _entityName = name;
      _entityType = type;
      _permissionSetId = permission;
   }

   public String getEntityId()
   {
      return _entityId;
   }

   public String getEntityName()
   {
      return _entityName;
   }

   public EntityType getEntityType()
   {
      return _entityType;
   }

   public String getPermissionSetId()
   {
      return _permissionSetId;
   }

   /**
    * Every setter changes a field that hashCode uses; changing an instance while it is in a
    * HashSet or is a HashMap key leaves it unfindable there.
    */
   public void setEntityId( String id )
   {
      _entityId = id;
   }

   public void setEntityName( String name )
   {
      _entityName = name;
   }

   public void setEntityType( EntityType type )
   {
      _entityType = type;
   }

   public void setPermissionSetId( String permission )
   {
      _permissionSetId = permission;
   }

   public String toString()
   {
      return printAttributes();
   }

   public String printAttributes()
   {
      StringBuilder sb = new StringBuilder();
      sb.append( "Entity ID: [" );
      sb.append( _entityId );
      sb.append( "]\n" );
      sb.append( "Entity Name: [" );
      sb.append( _entityName );
      sb.append( "]\n" );
      sb.append( "Entity Type: [" );
      // A null entity type throws NullPointerException here, whereas null String fields are simply
      // appended as the text null.
      sb.append( _entityType.toString() );
      sb.append( "]\n" );
      sb.append( "Permission Set Id: [" );
      sb.append( _permissionSetId );
      sb.append( "]\n" );
      return sb.toString();
   }

   /**
    * Equal only when all four fields match; any field that is null makes this throw. hashCode is
    * computed from the same four fields, so equal instances hash alike in hash-based collections.
    */
   public boolean equals( Object obj )
   {
      // Wrong type?
      if( ! ( obj instanceof HiveEntityPermission ) ) { return false; }

      final HiveEntityPermission anObject = (HiveEntityPermission) obj;

      return _entityId.equals( anObject.getEntityId() ) && _entityName.equals( anObject.getEntityName() ) &&
             _entityType.equals( anObject.getEntityType() ) && _permissionSetId.equals( anObject.getPermissionSetId() );
   }

   public int hashCode()
   {
      return Objects.hash( _entityId, _entityName, _entityType, _permissionSetId );
   }


}
