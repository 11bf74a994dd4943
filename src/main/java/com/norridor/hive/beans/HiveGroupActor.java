/*
 * Represents a group as a HiveActor, adding an optional description and always reporting its
 * entity kind as GROUP.
 */
package com.norridor.hive.beans;

import com.norridor.hive.parameters.abstractbase.GRUParameters;

public class HiveGroupActor extends HiveActor
{
   private String description;

   public HiveGroupActor( final String id, final String name, final boolean isActive )
   {
      // Leaves the description null.
      this( id, name, isActive, null );
   }

   public HiveGroupActor( final String id, final String name, final boolean isActive, final String description )
   {
      super( id, name, isActive );
      this.description = description;
   }

   public String getDescription()
   {
      return description;
   }

   @Override
   public GRUParameters.Entity getEntity()
   {
      return GRUParameters.Entity.GROUP;
   }
}
