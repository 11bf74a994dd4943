/*
 * Checks a publish request's title, description, alias name, item name, item type and metadata
 * options, and collects readable error and warning messages. The constructor stores its inputs and
 * runs validate once, so all results are fixed once the object exists and the accessors only read
 * them. The four static field checks can also be called alone; each returns null when its value
 * passes, or a Vector of messages. Errors and warnings go into separate lists, each paired with a
 * flag that is set whenever a message is added.
 */
package com.norridor.hive.utils;

import com.norridor.hive.beans.HiveItemType;
import com.norridor.hive.beans.HiveMDSchemaType;

import java.util.Iterator;
import java.util.Vector;

/**
 * A helper class to perform publishing rules checks. <br />
 *
 */

public class HivePublishRules
{
   /**
    * Every argument must be non-null, because validate calls methods on the item type, schema and
    * strings without null checks.
    */
   public HivePublishRules(HiveItemType itemType,
                           String title,
                           String description,
                           String aliasName,
                           String itemName,
                           HiveMDSchemaType schema,
                           boolean hasMetadataFile,
                           boolean extractMetadataFromContentPackage)
   {
      _itemType = itemType;
      _title = title;
      _description = description;
      _aliasName = aliasName;
      _itemName = itemName;
      _schema = schema;
      _hasMetadataFile = hasMetadataFile;
      _extractMDFromCP = extractMetadataFromContentPackage;
      _errors = new Vector();
      _foundError = false;
      _warnings = new Vector();
      _foundWarning = false;
      _mdFileMutex = false;
      this.validate();
   }
   public boolean hasErrors()
   {
      return _foundError;
   }
   public boolean hasWarnings()
   {
      return _foundWarning;
   }
   /**
    * Returns null rather than an empty array when there are no errors, so callers must check for
    * null or call hasErrors first.
    */
   public String [] getErrors()
   {
      int noOfErrors = _errors.size();
      if (noOfErrors == 0)
      {
         return null;
      }
      String [] errors = new String[noOfErrors];
      for (int i = 0; i < noOfErrors; i++)
      {
         errors[i] = (String)_errors.get(i);
      }
      return errors;
   }
   /**
    * Returns null rather than an empty array when there are no warnings, like getErrors.
    */
   public String [] getWarnings()
   {
      int noOfWarnings = _warnings.size();
      if (noOfWarnings == 0)
      {
         return null;
      }
      String [] warnings = new String[noOfWarnings];
      for (int i = 0; i < noOfWarnings; i++)
      {
         warnings[i] = (String)_warnings.get(i);
      }
      return warnings;
   }

   /**
    * Lists all errors first and then all warnings, one per line, each ending in a newline. With no
    * messages the result is the empty string.
    */
   public String toString()
   {
      StringBuffer buffer = new StringBuffer();
      for (Iterator itr = _errors.iterator(); itr.hasNext(); )
      {
         buffer.append((String)itr.next());
         buffer.append('\n');
      }
      for (Iterator itr = _warnings.iterator(); itr.hasNext(); )
      {
         buffer.append((String)itr.next());
         buffer.append('\n');
      }
      return buffer.toString();
   }
   private void validate()
   {
      // Field errors are appended in a fixed order: title, then description, then alias name, then
      // item name. Every check runs, so one call can report several faults.
      Vector errors = validateTitle(_title);
      if (errors != null && errors.size() > 0) {
      	_foundError = true;
      	for (Iterator i = errors.iterator(); i.hasNext(); )  {
      	   _errors.add(i.next());
      	}
      }
      errors = validateDescription(_description);
      if (errors != null && errors.size() > 0) {
      	_foundError = true;
      	for (Iterator i = errors.iterator(); i.hasNext(); )  {
      	   _errors.add(i.next());
      	}
      }
      errors = validateAliasName(_aliasName);
      if (errors != null && errors.size() > 0) {
      	_foundError = true;
      	for (Iterator i = errors.iterator(); i.hasNext(); )  {
      	   _errors.add(i.next());
      	}
      }
      errors = validateItemName(_itemName);
      if (errors != null && errors.size() > 0) {
      	_foundError = true;
      	for (Iterator i = errors.iterator(); i.hasNext(); )  {
      	   _errors.add(i.next());
      	}
      }

      // An invalid item type skips both metadata checks in the else branch, because it is not
      // known whether that type needs metadata.
      if (_itemType.isInvalidItemType())
      {
         _errors.add("Item type is not selected. Please select an item type.");
         _foundError = true;
      }
      else
      {
         if (_itemType.requiresMetadata() && !_hasMetadataFile && !_extractMDFromCP)
         {
            _warnings.add(
               "Metadata is required, but you have not selected metadata file.\n" +
               "This will not stop the publishing process if there are no other errors,\n" +
               "but Metadata will not be attached to the Item.");
            _foundWarning = true;
            // Marks that the "metadata required" warning was given, so the schema warning below
            // does not add a second, near-identical warning.
            _mdFileMutex = true;
         }
         if (_hasMetadataFile && _schema.isSchemaNone())
         {
            _errors.add("Metadata file is selected, but no Metadata Schema.");
            _foundError = true;
         }
      }
      // Example: a type that needs metadata, a schema set, no file and no extraction gives the
      // first warning and sets _mdFileMutex, so this one is skipped and exactly one warning
      // results. With an invalid item type, _mdFileMutex stays false and this warning can still
      // appear.
      if (!_schema.isSchemaNone() && !_hasMetadataFile && !_extractMDFromCP && !_mdFileMutex)
      {
         _warnings.add(
            "Metadata Schema is set, but you have not selected metadata file.\n" +
            "This will not stop the publishing process if there are no other errors,\n" +
            "but Metadata will not be attached to the Item.");
         _foundWarning = true;
      }

      // Runs whatever the item type is, so an invalid type together with extraction and no schema
      // gives two errors.
      if (_extractMDFromCP && _schema.isSchemaNone())
      {
         _errors.add(
            "You chose to extract metadata from content package, but no Metadata Schema is selected.");
         _foundError = true;
      }
   }
   /**
    * Returns null when the title passes, otherwise a Vector of one to three messages. The title
    * must be non-null, because length is called on it directly.
    */
   public static Vector validateTitle(String title)
   {  
      Vector errors = null;    
	   if (title.length() == 0)
	   {
		   if (errors == null)
			  errors = new Vector();
		   errors.add("Title is blank. Please provide a title.");
	   }
	   if (!HiveUtilities.validateNotAllSpaces(title))
	   {
		   if (errors == null)
			  errors = new Vector();
		   errors.add("Title cannot consist entirely of spaces.");
		   
	   }
      // The limit is inclusive: 100 characters pass and 101 fail.
      if (title.length() > 100)
      {
   	   if (errors == null)
			  errors = new Vector();
		   errors.add("Title length must not exceed 100 characters.");
      }
     
      return errors;
   }
   /**
    * Unlike the title, there is no empty-string check here, and the limit is 2000 characters
    * inclusive.
    */
   public static Vector validateDescription(String description)
   {
         Vector errors = null;
      if (description.length() > 2000)
      {
         if (errors == null)
			      errors = new Vector();
		      errors.add("Description length must not exceed 2000 characters.");
      }
	   if (!HiveUtilities.validateNotAllSpaces(description))
	   {
		   if (errors == null)
			  errors = new Vector();
		   errors.add("Description cannot consist entirely of spaces.");
		   
	   }
      return errors;
   }
   /**
    * Uses the same 100-character limit as the title, plus a backslash check, but has no
    * empty-string check.
    */
   public static Vector validateAliasName(String aliasName)
   {
         Vector errors = null;
      if (aliasName.length() > 100)
      {
         if (errors == null)
			      errors = new Vector();
		      errors.add("Alias name length must not exceed 100 characters.");
      }
      if (!HiveUtilities.validateNotAllSpaces(aliasName))
	   {
		   if (errors == null)
			  errors = new Vector();
		   
		   errors.add("Alias name cannot consist entirely of spaces.");
	   }
	   if (!HiveUtilities.validateNoBackslashes(aliasName))
	   {
		   if (errors == null)
		      errors = new Vector();
		   errors.add("Alias name cannot contain backslashes.");
	   }
      return errors;
   }
   /**
    * Applies the same three checks as validateAliasName, with item-name wording in its messages.
    */
   public static Vector validateItemName(String itemName)
   {
         Vector errors = null;
      if (itemName.length() > 100)
      {
         if (errors == null)
			      errors = new Vector();
		      errors.add("Item name length must not exceed 100 characters.");
      }
      if (!HiveUtilities.validateNotAllSpaces(itemName))
	   {
		   if (errors == null)
			  errors = new Vector();
		   
		   errors.add("Item name cannot consist entirely of spaces.");
	   }
	   if (!HiveUtilities.validateNoBackslashes(itemName))
	   {
		   if (errors == null)
			  errors = new Vector();
		   errors.add("Item name cannot contain backslashes.");
	   }
      return errors;
   }
   private HiveItemType _itemType;
   private String _title;
   private String _description;
   private String _aliasName;
   private String _itemName;
   private HiveMDSchemaType _schema;
   private boolean _hasMetadataFile;
   private boolean _extractMDFromCP;
   private Vector _errors;
   private boolean _foundError;
   private Vector _warnings;
   private boolean _foundWarning;
   /**
    * True only after the "metadata required" warning has been added during validate, and used
    * there only to suppress the schema warning.
    */
   private boolean _mdFileMutex;
}
