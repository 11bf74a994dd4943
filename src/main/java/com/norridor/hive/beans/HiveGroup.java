/*
 * Describes a user group by name, id and a description capped at 255 characters.
 */
package com.norridor.hive.beans;

import java.io.Serializable;

/**
 * Equality and the hash use only the name.
 */
public class HiveGroup extends NameIdPair implements Serializable
{
   private String desc = null;
   private boolean alreadyHashed = false;
   private int hashCode;

   public HiveGroup( String name, String id, String desc )
   {
      super( name, id );
      // Truncation runs on construction, so a null description throws NullPointerException inside
      // truncate.
      this.desc = truncate( desc );
   }

   public String toString()
   {
      StringBuffer buf = new StringBuffer( "[HiveGroup " );
      buf.append( "[Name:" );
      buf.append( getName() );
      buf.append( "][Desc:" );
      buf.append( desc );
      buf.append( "][ID:" );
      buf.append( getId() );
      buf.append( "]]" );
      return buf.toString();
   }

   public String getDesc()
   {
      return desc;
   }

   /**
    * Strings longer than 255 characters keep their first 252 and gain "...", giving exactly 255;
    * for example, a 300-character description becomes 252 characters plus the dots. Strings of 255
    * or fewer are returned as given.
    */
   private String truncate( String string )
   {
      int len = 255;

      if( string.length() > len )
      {
         StringBuffer buf = new StringBuffer( string );
         buf.delete( len - 3, buf.length() );
         buf.append( "..." );
         return buf.toString();
      }
      return string;
   }



   /**
    * Two groups with the same name but different ids or descriptions are equal, and instances of
    * HiveGroup subclasses also pass the instanceof check.
    */
   public boolean equals( Object o )
   {
      if( ! ( o instanceof HiveGroup ) )
      {
         return false;
      }

      if( ! this.getName().equals( ( (HiveGroup) o ).getName() ) )
      {
         return false;
      }
      return true;
   }

   /**
    * Hash is computed once and cached; this holds only because the name is not changed after
    * construction here.
    */
   public int hashCode()
   {
      if( !alreadyHashed )
      {
         hashCode = 7;
         hashCode += getName().hashCode();
         alreadyHashed = true;
      }
      return hashCode;
   }
}
