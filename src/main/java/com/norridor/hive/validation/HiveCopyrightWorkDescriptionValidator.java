package com.norridor.hive.validation;

import com.norridor.hive.exceptions.HiveBadParametersException;

import java.util.regex.Pattern;

/**
 * The class is responsible for validation of copyright work description.
 * This is done when creating and / or chaning copyright work description.
 */
public class HiveCopyrightWorkDescriptionValidator {

    /**
     * Validate the title of the copyright work.
     * 
     * <ul>
     *   <li>Title of the copyright work must be specified.</li>
     *   <li>Title of the copyright work cannot exceed 255 characters.</li>
     * </ul>
     * 
     * @param title title to validate.
     * @throws HiveBadParametersException if any of the validation fails.
     */
    public static void validateTitleOfWork(String title) throws HiveBadParametersException {
        // Unlike the numeric checks below, null or empty is an error here, not a skip.
        if (title == null || title.length() == 0) {
            throw new HiveBadParametersException("Title of the copyright work must be specified.");
        }
        if (title.length() > 255) {
            throw new HiveBadParametersException("Title of the copyright work must not exceed 255 characters.");
        }
    }

    /**
     * Validate authors of the copyright work.
     * 
     * <ul>
     *   <li>Must be specified.</li>
     *   <li>Must not exceed 1000 characters.</li>
     * </ul>
     * 
     * @param authors authors of the copyright work.
     * @throws HiveBadParametersException if any of the validation fails.
     */
    public static void validateAuthors(String authors) throws HiveBadParametersException {
        if (authors == null || authors.length() == 0) {
            throw new HiveBadParametersException("Author of the copyright work must be specified.");
        }
        if (authors.length() > 1000) {
            throw new HiveBadParametersException("Author of the copyright work must not exceed 1000 characters.");
        }
    }

    /**
     * Checks and truncates abstract in case it exceeds 2000 characters.
     * 
     * @param cwdAbstract the abstract to truncate, if it exceeds 2000 characters.
     * 
     * @return truncated abstract (null returns empty string).
     */
    public static String checkAndTruncateAbstract(String cwdAbstract) {
        // Null becomes an empty string so callers can store the result without a null check.
        if (cwdAbstract == null) {
            return "";
        }
        if (cwdAbstract.length() > 2000) {
            // Cuts to the first 2000 chars without any error; longer input is silently shortened.
            return cwdAbstract.substring(0, 2000);
        }
        return cwdAbstract;
    }

    /**
     * Validates number of chapters.
     * 
     * <ul>
     *   <li>Number of chapters must be an integer between 0 and 99999.</li>
     * </ul>
     * 
     * @param noOfChapters the string to be validated as number of chapters.
     * @throws HiveBadParametersException if any of the validation fails.
     */
    public static void validateNumberOfChapters(String noOfChapters) throws HiveBadParametersException {
        // Null or empty means "not given" and passes; only a supplied value must parse.
        if (noOfChapters == null || noOfChapters.length() == 0) {
            return;
        }
        int count;
        try {
            // Integer.parseInt rejects a leading or trailing space and a decimal point, and values
            // beyond int range, so these all report the range message.
            count = Integer.parseInt(noOfChapters);
        } catch (NumberFormatException nfex) {
            throw new HiveBadParametersException("Number of chapters must be an integer between 0 and 99999.");
        }

        // Both ends are inclusive: "0" and "99999" pass, "100000" and "-1" fail.
        if (count < 0 || count > 99999) {
            throw new HiveBadParametersException("Number of chapters must be an integer between 0 and 99999.");
        }
    }

    /**
     * Validates number of pages.
     * 
     * <ul>
     *   <li>Number of pages must be an integer between 0 and 99999.</li>
     * </ul>
     * 
     * @param noOfPages the string to be validated as number of pages.
     * @throws HiveBadParametersException if any of the validation fails.
     */
    public static void validateNumberOfPages(String noOfPages) throws HiveBadParametersException {
        if (noOfPages == null || noOfPages.length() == 0) {
            return;
        }
        int count;
        try {
            count = Integer.parseInt(noOfPages);
        } catch (NumberFormatException nfex) {
            throw new HiveBadParametersException("Number of pages must be an integer between 0 and 99999.");
        }

        if (count < 0 || count > 99999) {
            throw new HiveBadParametersException("Number of pages must be an integer between 0 and 99999.");
        }
    }

    /**
     * Validates number of words.
     * 
     * <ul>
     *   <li>Number of words must be an integer between 0 and 999999999.</li>
     * </ul>
     * 
     * @param noOfWords the string to be validated as number of words.
     * @throws HiveBadParametersException if any of the validation fails.
     */
    public static void validateNumberOfWords(String noOfWords) throws HiveBadParametersException {
        if (noOfWords == null || noOfWords.length() == 0) {
            return;
        }
        int count;
        try {
            count = Integer.parseInt(noOfWords);
        } catch (NumberFormatException nfex) {
            throw new HiveBadParametersException("Number of words must be an integer between 0 and 999999999.");
        }

        // The upper bound 999999999 is below Integer.MAX_VALUE, so anything parseInt accepts can
        // still be range-checked here.
        if (count < 0 || count > 999999999) {
            throw new HiveBadParametersException("Number of words must be an integer between 0 and 999999999.");
        }
    }

    /**
     * Checks and truncates publisher address in case it exceeds 1000 characters.
     * 
     * @param publisherAddress the publisher address to truncate, if it exceeds 1000 characters.
     * 
     * @return truncated publisher address (null returns empty string).
     */
    public static String checkAndTruncatePublisherAddress(String publisherAddress) {
        if (publisherAddress == null) {
            return "";
        }
        if (publisherAddress.length() > 1000) {
            return publisherAddress.substring(0, 1000);
        }
        return publisherAddress;
    }

    /**
     * Validates ISBN.
     * 
     * @param isbn the ISBN string to be validated.
     * @throws HiveBadParametersException if any of the validation fails.
     */
    public static void validateISBN(String isbn) throws HiveBadParametersException {
        if (isbn == null || isbn.length() == 0) {
            return;
        }
        // Rejects any char other than digits, hyphen, space or 'X', and any 'X' whose first
        // occurrence is not the last char. Digit count and check digit are not tested, so "--"
        // passes.
        if (Pattern.compile("[^0-9- X]").matcher(isbn).find() || (isbn.indexOf("X") > -1 && isbn.indexOf("X") < isbn.length() - 1)) {
            throw new HiveBadParametersException("ISBN is invalid. Valid ISBN can only contain digits, spaces, hyphens or 'X'. " +
                "'X' may only appear once at the end of the ISBN.");
        }
    }

    /**
     * Validates ISSN.
     * 
     * @param issn the ISSN string to be validated.
     * @throws HiveBadParametersException if any of the validation fails.
     */
    public static void validateISSN(String issn) throws HiveBadParametersException {
        if (issn == null || issn.length() == 0) {
            return;
        }
        // Same character test as validateISBN; the message's seven-digit rule is not checked by
        // this code.
        if (Pattern.compile("[^0-9- X]").matcher(issn).find() || (issn.indexOf("X") > -1 && issn.indexOf("X") < issn.length() - 1)) {
            throw new HiveBadParametersException("ISSN is invalid. Valid ISSN can only contain digits, spaces, hyphens or 'X'.\nAt least seven characters must be numeric, and 'X' may only appear once at the end of the ISSN.");
        }
    }

    /**
     * Validates Email.
     * 
     * @param email the Email string to be validated.
     * @throws HiveBadParametersException if any of the validation fails.
     */
    public static void validateEmail(String email) throws HiveBadParametersException {
        if (email == null || email.length() == 0) {
            return;
        }
        // Only the presence of an '@' and of a '.' somewhere after it are checked; "a@." passes
        // and "@b.c" passes.
        int i = email.indexOf('@');
        if (i < 0) {
            throw new HiveBadParametersException("Invalid email address.");
        }
        // must have a period after the '@' sign.
        i = email.indexOf('.', i);
        if (i < 0) {
            throw new HiveBadParametersException("Invalid email address.");
        }
    }
}
