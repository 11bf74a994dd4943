package com.norridor.hive.validation;

import com.norridor.hive.utils.HiveUtilities;

import java.util.Vector;

/**
 * The class is responsible for validation category properties.
 * This is done when creating and / or chaning category properties.
 */
public class HiveCategoryPropertiesValidator {

    private String _name;
    private String _description;
    private String _alias;
    private int _quota;
    private int _maxFileSize;

    private Vector<String> _errors;

    /**
     * Constructor.
     * 
     * @param name category name.
     * @param description category description.
     * @param alias category alias.
     * @param quota storage quota for this category (in KB, -1 for unlimited, 0 for no change).
     * @param maxFileSize maximum file szie for resources in this category (in KB, -1 for unlimited, 0 for no change).
     */
    public HiveCategoryPropertiesValidator(String name,
            String description,
            String alias,
            int quota,
            int maxFileSize) {
        _errors = new Vector<String>();
        _name = name;
        _description = description;
        _alias = alias;
        _quota = quota;
        _maxFileSize = maxFileSize;

        // Validation runs once, here; the errors are fixed at construction and later reads never
        // re-check the fields.
        validate();
    }

    /**
     * Constructs a string for errors, one per line.
     * 
     * If there are no errors, the string will be empty.
     */
    public String toString() {
        if (_errors.size() == 0) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();

        // The flag puts a newline between errors but none after the last, so two errors give
        // "a\nb".
        boolean addNewLine = false;
        for (String error : _errors) {
            if (addNewLine) {
                buffer.append('\n');
            }
            buffer.append(error);
            addNewLine = true;
        }

        return buffer.toString();
    }

    /**
     * Check whether there are errors.
     * 
     * @return true if there is one or more errors, false otherwise.
     */
    public boolean isInError() {
        return _errors.size() > 0;
    }

    /**
     * Gets errors detected.
     * 
     * @return a vector of strings, each representing an error found, or <b>null</b> if there are no errors.
     */
    public Vector<String> getErrors() {
        if (isInError()) {
            // This hands back the internal vector itself, so changes a caller makes to it change
            // what isInError and toString report.
            return _errors;
        } else {
            return null;
        }
    }

    /**
     * Validates the category properties.
     * 
     * <ul>
     *   <li>Name must be non empty and cannot exceed 255 characters.</li>
     *   <li>Name cannot consist entirely of spaces.</li>
     *   <li>Description cannot exceed 255 characters.</li>
     *   <li>Alias name cannot exceed 250 characters.</li>
     *   <li>Quota cannot be less than -1.</li>
     *   <li>Maximum file size cannot be less than -1.</li>
     * </ul>
     */
    private void validate() {
        // Null name, description or alias fails here or below with a NullPointerException, not an
        // error message.
        if (_name.length() == 0) {
            _errors.add("Name cannot be empty string.");
        }
        // A name can collect several errors at once; an empty name may also fail the all-spaces
        // check, depending on HiveUtilities.
        if (_name.length() > 255) {
            _errors.add("Name cannot exceed 255 characters.");
        }
        if (!HiveUtilities.validateNotAllSpaces(_name)) {
            _errors.add("Name cannot consist entirely of spaces.");
        }

        if (_description.length() > 255) {
            _errors.add("Description cannot exceed 255 characters.");
        }

        if (_alias.length() > 250) {
            _errors.add("Alias name cannot exceed 250 characters.");
        }

        // 0 and -1 are both accepted here because each carries a meaning (no change, unlimited),
        // so only values below -1 are rejected.
        if (_quota < -1) {
            _errors.add("Quota must be -1 for unlimited, 0 for no change, or a positive integer (KB).");
        }

        if (_maxFileSize < -1) {
            _errors.add("Maxumum file size must be -1 for unlimited, 0 for no change, or a positive integer (KB).");
        }
    }
}
