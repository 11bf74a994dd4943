/*
 * Defines the fixed set of content types as shared constants, each pairing a type name, an id
 * string and an English display label. They are exposed as an ordered list and as a map keyed by
 * id. Both collections are filled lazily, only while empty, and every call returns the same public
 * static instance, so a caller that modifies one changes what every later caller sees. User-facing
 * labels come from translate, which builds a new instance and leaves the shared constant as it
 * was.
 */
package com.norridor.hive.beans;

import com.norridor.hive.localisation.Localiser;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class HiveContentType extends HiveMimeType
{
   /**
    * These constants can be built before the String fields below are declared because those fields
    * are compile-time constants, which Java inlines, so the names and labels passed in here are
    * never null.
    */
   public static final HiveContentType REGULAR_CONTENT =
       new HiveContentType( HiveContentType.CONTENT, "1", HiveContentType.CONTENT_LABEL );

   public static final HiveContentType STANDARD_TEMPLATE =
       new HiveContentType( HiveContentType.TEMPLATE, "2", HiveContentType.TEMPLATE_LABEL );

   public static final HiveContentType EMAIL_TEMPLATE =
       new HiveContentType( HiveContentType.EMAILTEMPLATE, "4", HiveContentType.EMAILTEMPLATE_LABEL );

   public static final HiveContentType LINKED_CONTENT =
       new HiveContentType( HiveContentType.LINKEDCONTENT, "5", HiveContentType.LINKEDCONTENT_LABEL );

   public static final HiveContentType CONTENT_PACKAGE =
       new HiveContentType( HiveContentType.CONTENTPACKAGE, "6", HiveContentType.CONTENTPACKAGE_LABEL );


   public static final String CONTENT = "content";
   public static final String CONTENT_LABEL = "File";

   public static final String TEMPLATE = "template";
   public static final String TEMPLATE_LABEL = "Template";

   public static final String EMAILTEMPLATE = "emailtemplate";
   public static final String EMAILTEMPLATE_LABEL = "Email template";

   public static final String CONTENTPACKAGE = "imscontentpackage";
   public static final String CONTENTPACKAGE_LABEL = "Content Package (IMS/SCORM)";

   public static final String LINKEDCONTENT = "hivezipfile";
   public static final String LINKEDCONTENT_LABEL = "Linked Content (ZIP)";

   /**
    * Public and mutable; getContentTypesHiveV25 adds the five defaults only while the list is
    * empty, so anything added earlier through this field stops them from being added.
    */
   public static final Vector<HiveContentType> m_list = new Vector<HiveContentType>();
   /**
    * Keyed by the id string, so "4" maps to EMAIL_TEMPLATE; an id with no entry gives null from
    * get.
    */
   public static final Map<String, HiveContentType> m_contentTypeMap = new HashMap<String, HiveContentType>();

   public HiveContentType( final String mimeName, final String id, final String displayName )
   {
      super( mimeName, id, displayName );
   }

   public static Vector<HiveContentType> getContentTypesHiveV25()
   {
      // Fills the list in declaration order, so callers see REGULAR_CONTENT first and
      // CONTENT_PACKAGE last.
      if( m_list.isEmpty() )
      {
         m_list.add( REGULAR_CONTENT );
         m_list.add( STANDARD_TEMPLATE );
         m_list.add( EMAIL_TEMPLATE );
         m_list.add( LINKED_CONTENT );
         m_list.add( CONTENT_PACKAGE );
      }

      return m_list;
   }

   public static Map<String, HiveContentType> getContentTypesMap()
   {
      if( m_contentTypeMap.isEmpty() )
      {
         m_contentTypeMap.put( REGULAR_CONTENT.getId(), REGULAR_CONTENT );
         m_contentTypeMap.put( STANDARD_TEMPLATE.getId(), STANDARD_TEMPLATE );
         m_contentTypeMap.put( EMAIL_TEMPLATE.getId(), EMAIL_TEMPLATE );
         m_contentTypeMap.put( LINKED_CONTENT.getId(), LINKED_CONTENT );
         m_contentTypeMap.put( CONTENT_PACKAGE.getId(), CONTENT_PACKAGE );
      }
   
      return m_contentTypeMap;
   }

   public static HiveContentType getDefaultContentType()
   {
      return REGULAR_CONTENT;
   }

   public static HiveContentType getStandardTemplateType()
   {
      return STANDARD_TEMPLATE;
   }

   public boolean isLinkedContentType()
   {
      // Compares by name string rather than by identity, so a translated copy of LINKED_CONTENT
      // still answers true.
      return ( _name.equals( LINKEDCONTENT ) );
   }

   public boolean isContentPackageType()
   {
      return ( _name.equals( CONTENTPACKAGE ) );
   }
   
   @Override
   public String printAttributes()
   {
      StringBuilder sb = new StringBuilder();
      sb.append( "Content type name: [" );
      sb.append( _name );
      sb.append( "]\n" );
      sb.append( "Content type id: [" );
      sb.append( _id );
      sb.append( "]\n" );
      sb.append( "Content type display name: [" );
      sb.append( _displayName );
      sb.append( "]\n" );
      return sb.toString();
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see com.norridor.hive.beans.HiveMimeType#translate(com.norridor.hive.localisation.Localiser)
    */
   @Override
   public HiveContentType translate( final Localiser localiser )
   {
      // Only the display name is translated; name and id are copied, so id lookups,
      // isLinkedContentType and isContentPackageType behave the same on the result.
      return new HiveContentType( _name, _id, localiser.translate( _displayName ) );
   }
}
