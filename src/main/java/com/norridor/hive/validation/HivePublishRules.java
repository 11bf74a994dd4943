package com.norridor.hive.validation;

import com.norridor.hive.beans.HiveItemType;
import com.norridor.hive.beans.HiveMDSchemaType;
import com.norridor.hive.utils.HiveUtilities;

import java.util.Iterator;
import java.util.Vector;

/**
 * Repersents the rules and checks for publishing.
 */
public class HivePublishRules {

    public static final String ITEMTYPE_NOT_SELECTED = "Item type is not selected. Please select an item type.";

    private HiveItemType _itemType;
    private String _title;
    private String _description;
    private String _aliasName;
    private String _itemName;
    private HiveMDSchemaType _schema;
    private boolean _hasMetadataFile;
    private boolean _extractMDFromCP;

    private Vector<String> _errors;
    private boolean _foundError;

    private Vector<String> _warnings;
    private boolean _foundWarning;

    /**
     * Set when the "metadata required" warning is raised so the similar "schema set" warning is
     * not added a second time for the same cause.
     */
    private boolean _mdFileMutex;

    /**
     * Constructs object with items to be checked.
     * 
     * @param itemType item type of the item to be published.
     * @param title title of the item to be published.
     * @param description description of the item to be published.
     * @param aliasName alias name of the item to be published.
     * @param itemName item name of the item to be published.
     * @param schema metadata schema.
     * @param hasMetadataFile whether metadata file is to be attached.
     * @param extractMetadataFromContentPackage whether extraction metadata from content package is required.
     */
    public HivePublishRules(HiveItemType itemType, String title, String description, String aliasName, String itemName,
            HiveMDSchemaType schema, boolean hasMetadataFile, boolean extractMetadataFromContentPackage) {
        _errors = new Vector<String>();
        _foundError = false;
        _warnings = new Vector<String>();
        _foundWarning = false;
        _mdFileMutex = false;

        _itemType = itemType;
        _title = title;
        _description = description;
        _aliasName = aliasName;
        _itemName = itemName;
        _schema = schema;
        _hasMetadataFile = hasMetadataFile;
        _extractMDFromCP = extractMetadataFromContentPackage;

        // All checks run here; hasErrors, getErrors and the warnings reflect only the constructor
        // arguments.
        validate();
    }

    /**
     * Check if there is any error found.
     * 
     * @return true if there is any error, false otherwise.
     */
    public boolean hasErrors() {
        return _foundError;
    }

    /**
     * Check if there is any warnings found.
     * 
     * @return true if there is any warning, false otherwise.
     */
    public boolean hasWarnings() {
        return _foundWarning;
    }

    /**
     * Gets array of errors.
     * 
     * @return array of errors or null.
     */
    public String[] getErrors() {
        // An empty list gives null, not an empty array, so callers must test for null.
        int noOfErrors = _errors.size();
        if (noOfErrors == 0) {
            return null;
        } else {
            String[] errors = new String[noOfErrors];
            for (int i = 0; i < noOfErrors; i++) {
                errors[i] = _errors.get(i);
            }
            return errors;
        }
    }

    /**
     * Gets array of warnings.
     * 
     * @return array of warnings or null.
     */
    public String[] getWarnings() {
        int noOfWarnings = _warnings.size();
        if (noOfWarnings == 0) {
            return null;
        } else {
            String[] warnings = new String[noOfWarnings];
            for (int i = 0; i < noOfWarnings; i++) {
                warnings[i] = _warnings.get(i);
            }
            return warnings;
        }
    }

    /**
     * Outputs errors and warnings.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        Iterator itr = _errors.iterator();
        while (itr.hasNext()) {
            // Errors come before warnings, each line ended by '\n', including the last one.
            buffer.append((String) itr.next());
            buffer.append('\n');
        }
        itr = _warnings.iterator();
        while (itr.hasNext()) {
            buffer.append((String) itr.next());
            buffer.append('\n');
        }

        return buffer.toString();
    }

    /**
     * Validating the items.
     */
    private void validate() {
        // Each helper returns null when valid, so both null and empty are treated as no errors.
        Vector<String> errors = validateTitle(_title);
        if (errors != null && errors.size() > 0) {
            _foundError = true;
            Iterator iterator = errors.iterator();
            while (iterator.hasNext()) {
                _errors.add((String) iterator.next());
            }
        }

        errors = validateDescription(_description);
        if (errors != null && errors.size() > 0) {
            _foundError = true;
            Iterator iterator = errors.iterator();
            while (iterator.hasNext()) {
                _errors.add((String) iterator.next());
            }
        }

        errors = validateAliasName(_aliasName);
        if (errors != null && errors.size() > 0) {
            _foundError = true;
            Iterator iterator = errors.iterator();
            while (iterator.hasNext()) {
                _errors.add((String) iterator.next());
            }
        }

        errors = validateItemName(_itemName);
        if (errors != null && errors.size() > 0) {
            _foundError = true;
            Iterator iterator = errors.iterator();
            while (iterator.hasNext()) {
                _errors.add((String) iterator.next());
            }
        }
        
        // Metadata-file checks against the item type only make sense once a type is chosen, so
        // they sit in the else branch.
        if (_itemType.isInvalidItemType()) {
            _errors.add(ITEMTYPE_NOT_SELECTED);
            _foundError = true;
        } else {
            // Missing metadata is only a warning: publishing may still go ahead without it.
            if (_itemType.requiresMetadata() && !_hasMetadataFile && !_extractMDFromCP) {
                _warnings.add("Metadata is required, but you have not selected a metadata file.\n" +
                    "This will not stop the publishing process if there are no other errors,\n" +
                    "but Metadata will not be attached to the Item.");
                _foundWarning = true;
                _mdFileMutex = true;
            }
            // _schema must be non-null here and below; a null schema throws NullPointerException.
            if (_hasMetadataFile && _schema.isSchemaNone()) {
                _errors.add("Metadata file is selected, but no Metadata Schema.");
                _foundError = true;
            }
        }

        // Skipped when _mdFileMutex is set, so a missing file yields at most one warning.
        if (!_schema.isSchemaNone() && !_hasMetadataFile && !_extractMDFromCP && !_mdFileMutex) {
            _warnings.add("Metadata Schema is set, but you have not selected metadata file.\n" +
                "This will not stop the publishing process if there are no other errors,\n" +
                "but Metadata will not be attached to the Item.");
            _foundWarning = true;
        }

        // Extracting from a content package needs a schema to map into, so this is a hard error.
        if (_extractMDFromCP && _schema.isSchemaNone()) {
            _errors.add("You chose to extract metadata from content package, but no Metadata Schema is selected.");
            _foundError = true;
        }
    }

    // static methods

    /**
     * Checks the validity of the title.
     * 
     * <ul>
     *   <li>All space is invalid.</li>
     *   <li>It can not be empty string.</li>
     *   <li>Cannot exceed 255 characters.</li>
     * </ul>
     * 
     * @param title the item title. 
     * @return null if title is valid, otherwise, a vector of strings that denotes the problem of the title.
     */
    public static Vector<String> validateTitle(String title) {
        Vector<String> errors = null;
        // A null title throws NullPointerException; the other static checks behave the same way.
        if (title.length() == 0) {
            if (errors == null) {
                errors = new Vector<String>();
            }
            errors.add("Title is blank. Please provide a title.");
        }
        if (!HiveUtilities.validateNotAllSpaces(title)) {
            if (errors == null) {
                errors = new Vector<String>();
            }
            errors.add("Title cannot consist entirely of spaces.");
        }
        if (title.length() > 255) {
            if (errors == null) {
                errors = new Vector<String>();
            }
            errors.add("Title length must not exceed 255 characters.");
        }

        return errors;
    }

    /**
     * Checks the validity of the description.
     * 
     * <ul>
     *   <li>Cannot exceed 2000 characters.</li>
     *   <li>All space description is invalid.</li>
     * </ul>
     * 
     * @param description the description to validate. 
     * @return null if description is valid, otherwise, a vector of strings that denotes the problem.
     */
    public static Vector<String> validateDescription(String description) {
        Vector<String> errors = null;
        // Unlike validateTitle, an empty description is allowed; only length and all-spaces are
        // checked.
        if (description.length() > 2000) {
            if (errors == null) {
                errors = new Vector<String>();
            }
            errors.add("Description length must not exceed 2000 characters.");
        }
        if (!HiveUtilities.validateNotAllSpaces(description)) {
            if (errors == null) {
                errors = new Vector<String>();
            }
            errors.add("Description cannot consist entirely of spaces.");
        }
        return errors;
    }

    /**
     * Checks the validity of the alias name.
     * 
     * <ul>
     *   <li>Cannot exceed 100 characters.</li>
     *   <li>All space alias name is invalid.</li>
     *   <li>Back slashes are not allowed.</li>
     * </ul>
     * 
     * @param aliasName the alias name to validate. 
     * @return null if alias name is valid, otherwise, a vector of strings that denotes the problems.
     */
    public static Vector<String> validateAliasName(String aliasName) {
        Vector<String> errors = null;
        if (aliasName.length() > 100) {
            if (errors == null) {
                errors = new Vector<String>();
            }
            errors.add("Alias name length must not exceed 100 characters.");
        }
        if (!HiveUtilities.validateNotAllSpaces(aliasName)) {
            if (errors == null) {
                errors = new Vector<String>();
            }
            errors.add("Alias name cannot consist entirely of spaces.");
        }
        // The rule against backslashes comes from HiveUtilities.validateNoBackslashes; this method
        // only reports its result.
        if (!HiveUtilities.validateNoBackslashes(aliasName)) {
            if (errors == null) {
                errors = new Vector<String>();
            }
            errors.add("Alias name cannot contain backslashes.");
        }
        return errors;
    }

    /**
     * Checks the validity of the item name.
     * 
     * <ul>
     *   <li>Cannot exceed 100 characters.</li>
     *   <li>All space item name is invalid.</li>
     *   <li>Back slashes are not allowed.</li>
     * </ul>
     * 
     * @param itemName the item name to validate. 
     * @return null if item name is valid, otherwise, a vector of strings that denotes the problems.
     */
    public static Vector<String> validateItemName(String itemName) {
        Vector<String> errors = null;
        if (itemName.length() > 100) {
            if (errors == null) {
                errors = new Vector<String>();
            }
            errors.add("Item name length must not exceed 100 characters.");
        }
        if (!HiveUtilities.validateNotAllSpaces(itemName)) {
            if (errors == null) {
                errors = new Vector<String>();
            }
            errors.add("Item name cannot consist entirely of spaces.");
        }
        if (!HiveUtilities.validateNoBackslashes(itemName)) {
            if (errors == null) {
                errors = new Vector<String>();
            }
            errors.add("Item name cannot contain backslashes.");
        }
        return errors;
    }

}
