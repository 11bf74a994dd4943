package com.norridor.hive.beans;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.utils.HiveUtilities;

import java.util.Iterator;
import java.util.Vector;

/**
 * Copyright license information
 * 
 * @hive.class
 */
public class HiveItemCopyrightDetails {

  /**
   * @hive.rule Copyright type for an expired work. <b> There is no requirement
   *            for us to have labels in this interface for these categories
   *            or documentation types; we do however do so to make the
   *            description of the API clearer.</b>
   */
  public static final String COPYRIGHT_TYPE_EXPIRED = "X";

  /**
   * @hive.rule Copyright type for a work that is Owned<b> There is no
   *            requirement for us to have labels in this interface for these
   *            categories or documentation types; we do however do so to make
   *            the description of the API clearer.</b>
   */
  public static final String COPYRIGHT_TYPE_OWNED = "O";

  /**
   * @hive.rule Copyright type for a work that requires exceptions.<b> There is
   *            no requirement for us to have labels in this interface for these
   *            categories or documentation types; we do however do so to make
   *            the description of the API clearer.</b>
   */
  public static final String COPYRIGHT_TYPE_EXCEPTIONS = "E";

  /**
   * @hive.rule Copyright type for a work that is part VB.<b> There is no
   *            requirement for us to have labels in this interface for these
   *            categories or documentation types; we do however do so to make
   *            the description of the API clearer.</b>
   */
  public static final String COPYRIGHT_TYPE_PARTVB = "V";

  /**
   * @hive.rule Copyright type for a work that is an in substantial portion.<b>
   *            There is no requirement for us to have labels in this interface
   *            for these categories or documentation types; we do however do so
   *            to make the description of the API clearer.</b>
   */
  public static final String COPYRIGHT_TYPE_INSUBSTANTIALPORTION = "I";

  /**
   * @hive.rule Copyright type of a work under an existing licence.<b> There is
   *            no requirement for us to have labels in this interface for these
   *            categories or documentation types; we do however do so to make
   *            the description of the API clearer.</b>
   */
  public static final String COPYRIGHT_TYPE_LICENCE = "L";

  /**
   * @hive.rule Copyright type of a work for which permission is required.<b>
   *            There is no requirement for us to have labels in this interface
   *            for these categories or documentation types; we do however do so
   *            to make the description of the API clearer.</b>
   */
  public static final String COPYRIGHT_TYPE_PERMISSION = "P";

  /**
   * @hive.rule Copyright type for a work that is Unavailable
   *            <b> There is no requirement for us to have labels in this
   *            interface for these categories or documentation types; we do
   *            however do so to make the description of the API clearer.</b>
   */
  public static final String COPYRIGHT_TYPE_UNAVAILABLEWORK = "U";

  /**
   * @hive.rule Copyright type of a work that is a free of copyright.<b> There
   *            is no requirement for us to have labels in this interface for
   *            these categories or documentation types; we do however do so to
   *            make the description of the API clearer.</b>
   */
  public static final String COPYRIGHT_TYPE_FREEWORK = "F";

  /**
   * @hive.rule Educational purpose value to be used when "To teach
   *            students"
   */
  public static final int EDUCATIONAL_PURPOSE_TEACH_STUDENTS = 1;

  /**
   * @hive.rule Educational purpose value to be used when "Part of a course"
   */
  public static final int EDUCATIONAL_PURPOSE_PARTOF_COURSE = 2;

  /**
   * @hive.rule Educational purpose value to be used when "As a teaching
   *            resource"
   */
  public static final int EDUCATIONAL_PURPOSE_TEACHING_RESOURCE = 3;

  /**
   * @hive.rule Educational purpose value to be used when "For
   *            administration"
   */
  public static final int EDUCATIONAL_PURPOSE_ADMINISTRATION = 4;

  /**
   * @hive.rule Reasonable portion value to be used for less than 10% of the
   *            original work
   */
  public static final int RESONABLE_PORTION_LESS_THAN_10_PERCENT = 1;

  /**
   * @hive.rule Reasonable portion value to be used for 1 chapter
   */
  public static final int RESONABLE_PORTION_ONE_CHAPTER = 2;

  /**
   * @hive.rule Reasonable portion value to be used for 1 article in a
   *            periodical
   */
  public static final int RESONABLE_PORTION_ONE_ARTICLE = 3;

  /**
   * @hive.rule Reasonable portion value to be used for multiple articles in
   *            a periodical
   */
  public static final int RESONABLE_PORTION_MULTIPLE_ARTICLES = 4;

  /**
   * @hive.rule Copied for value to be used for Internal students
   */
  public static final int COPIED_FOR_INTERNAL_STUDENTS = 1;

  /**
   * @hive.rule Copied for value to be used for External students
   */
  public static final int COPIED_FOR_EXTERNAL_STUDENTS = 2;

  /**
   * @hive.rule Copied for value to be used for Staff
   */
  public static final int COPIED_FOR_STAFF = 3;

  /**
   * @hive.rule Copied for value to be used for Other
   */
  public static final int COPIED_FOR_OTHER = 4;

  /**
   * @hive.rule Type of count value to be used for "Text, paginated"
   */
  public static final int TYPE_OF_COUNT_TEXT_PAGINATED = 1;

  /**
   * @hive.rule Type of count value to be used for "Text, unpaginated"
   */
  public static final int TYPE_OF_COUNT_TEXT_UNPAGINATED = 2;

  /**
   * @hive.rule Type of count value to be used for "Non textual"
   */
  public static final int TYPE_OF_COUNT_NON_TEXTUAL = 3;

  /**
   * Marks the start of each formatted record, so several records can be joined into one parameter
   * string.
   */
  protected static final String RECORD_DELIMITER = "~!|";

  /**
   * Separates the fields of a record and of a criteria string. No escaping is done, so values must
   * not contain this sequence.
   */
  private static final String FIELD_DELIMITER = "^&#";

  /**
   * The order matches the field order written by createCopyrightPartVB.
   */
  private static final String[] PARTVB_LABELS = { "Centre Code", "Department Name",
      "Amount Copied", "Audience Numbers", "Educational Purposes",
      "Reasonable Portion", "Part of a Course Pack", "Copied for", "Type of Count",
      "Online Intended Audience", "Incidental Artistic Work" };

  /**
   * @hive.bean_field The api version number
   * @hive.required Yes
   */
  private String _hiveVersion = "2.5";

  /**
   * @hive.bean_field The work's copyright id.
   * @hive.required yes
   * @hive.api_hv 2.4
   */
  private String _copyrightWorkId = null;

  /**
   * @hive.bean_field The copyright type of this item
   * @hive.required yes
   * @hive.api_hv 2.4
   * @hive.api_hv 2.5
   */
  private String _copyrightType = null;

  /**
   * @hive.bean_field The copyright criteria of this item
   * @hive.required yes
   * @hive.api_hv 2.4
   * @hive.api_hv 2.5
   */
  private String _copyrightCriteria = null;

  /**
   * @hive.bean_field The item's id
   * @hive.required yes for api versions beyond 2.4
   * @hive.api_hv 2.4
   */
  private String _itemId = null;

  /**
   * @hive.bean_field Is the item an original work?
   * @hive.required no
   * @hive.api_hv 2.4
   */
  private String _isOriginal = null;

  /**
   * @hive.bean_field Is the item part of a coursepack?
   * @hive.required NO
   * @hive.api_hv 2.4
   */
  private boolean _isCoursePack = false;

  /**
   * @hive.bean_field The intended audience
   * @hive.required no
   * @hive.only_required_if Copyright Item Id is supplied and the copyright work
   *                        has at least one work associated with it that has a
   *                        <b>work id != copyright work id</b>
   * @hive.api_hv 2.4
   */
  private String _intendedAudience = null;

  /**
   * @hive.bean_field The nature purpose this work will be used for.
   * @hive.required no
   * @hive.only_required_if Copyright Item Id is supplied and the copyright work
   *                        has at least one work associated with it that has a
   *                        <b>work id != copyright work id</b>
   * @hive.api_hv 2.4
   */
  private String _naturePurpose = null;

  /**
   * @hive.bean_field Copyright work title
   * @hive.required no
   * @hive.api_hv 2.4
   */
  private String _copyrightWorkTitle = null;

  /**
   * @hive.bean_field Copyright Author
   * @hive.required no
   * @hive.api_hv 2.4
   */
  private String _copyrightWorkAuthor = null;

  /**
   * @hive.bean_field ISBN number.
   * @hive.required no
   * @hive.api_hv 2.4
   */
  private String _isbnNumber = null;

  /**
   * @hive.bean_field Abstract
   * @hive.required no
   * @hive.api_hv 2.4
   */
  private String _abstract = null;

  public HiveItemCopyrightDetails(final String copyrightWorkId,
      final String copyrightType, final String copyrightCriteria) {
    _copyrightWorkId = copyrightWorkId;
    _copyrightType = copyrightType;

    if (copyrightCriteria == null) {
      _copyrightCriteria = "";
    } else {
      _copyrightCriteria = copyrightCriteria;
    }

  }

  /**
   * HiveItemCopyrightDetails constructor
   * 
   * @param hiveVersionNumber
   */
  public HiveItemCopyrightDetails(final String hiveVersionNumber,
      final String itemId, final String copyrightWorkId, final String isOriginal,
      final String copyrightType, final String copyrightCriteria,
      final String isCoursePack, final String intendedAudience,
      final String naturePurpose, final String copyrightWorkTitle,
      final String copyrightWorkAuthor, final String isbnNumber) {

    _hiveVersion = hiveVersionNumber;

    _itemId = itemId;
    _copyrightWorkId = copyrightWorkId;
    if (HiveUtilities.isHive25OrAbove(hiveVersionNumber)) {
      _copyrightType = isOriginal;
      _copyrightCriteria = copyrightType;
      _copyrightWorkTitle = copyrightCriteria;
      _abstract = intendedAudience;
      _copyrightWorkAuthor = isCoursePack;
    } else {
      _isOriginal = isOriginal;
      _copyrightType = copyrightType;
      _copyrightCriteria = copyrightCriteria;
      _copyrightWorkTitle = copyrightWorkTitle;
      _copyrightWorkAuthor = copyrightWorkAuthor;
      // Before 2.5, isCoursePack must not be null; only "Y" or "T" count as true.
      _isCoursePack = isCoursePack.equals("Y") || isCoursePack.equals("T");
      _intendedAudience = intendedAudience;
      _naturePurpose = naturePurpose;
    }
    _isbnNumber = isbnNumber;
  }

  public static HiveItemCopyrightDetails createCopyrightPartVB(
      final String copyrightWorkId, String centreCode, String departmentName,
      final int educationalPurpose, final int reasonablePortion,
      final boolean isPartOfCoursePack, final int copiedFor, final int typeOfCount,
      String amountCopied, final boolean isIntendedAudienceGeneral,
      String audienceNumbers, final boolean isIncidentalArtisticWork)
      throws HiveBadParametersException {

    if (copyrightWorkId == null || copyrightWorkId.length() == 0) {
      throw new HiveBadParametersException(
          "Copyright Work Description id must be specified.");
    }
    // The range checks match the constant ranges, so each switch below always appends exactly one
    // token.
    if (educationalPurpose < 1 || educationalPurpose > 4) {
      throw new HiveBadParametersException(
          "Valid 'Educational Purpose' must be specified.");
    }
    if (reasonablePortion < 1 || reasonablePortion > 4) {
      throw new HiveBadParametersException(
          "Valid 'Reasonable Portion' must be specified.");
    }
    if (copiedFor < 1 || copiedFor > 4) {
      throw new HiveBadParametersException("Valid 'Copied For' must be specified.");
    }

    if (typeOfCount < 1 || typeOfCount > 3) {
      throw new HiveBadParametersException(
          "Valid 'Type Of Count' must be specified.");
    }

    /* create the copyright criteria string */
    if (centreCode == null || centreCode.length() == 0) {
      centreCode = "unknown";
    }
    if (departmentName == null || departmentName.length() == 0) {
      departmentName = "unknown";
    }
    if (amountCopied == null || amountCopied.length() == 0) {
      amountCopied = "unknown";
    }
    if (audienceNumbers == null || audienceNumbers.length() == 0) {
      audienceNumbers = "unknown";
    }
    // The field order here must match PARTVB_LABELS and the index check in
    // getCopyrightPartVBDetails, which treats fields 0 to 3 as free text and decodes the rest as
    // tokens. The numbered markers count delimiters and values together, so value k sits at marker
    // 2k.
    StringBuffer criteria = new StringBuffer("");
    criteria.append(centreCode); /* 0 */
    criteria.append(HiveItemCopyrightDetails.FIELD_DELIMITER);/* 1 */
    criteria.append(departmentName); /* 2 */
    criteria.append(HiveItemCopyrightDetails.FIELD_DELIMITER); /* 3 */
    criteria.append(amountCopied); /* 4 */
    criteria.append(HiveItemCopyrightDetails.FIELD_DELIMITER); /* 5 */
    criteria.append(audienceNumbers); /* 6 */
    criteria.append(HiveItemCopyrightDetails.FIELD_DELIMITER); /* 7 */
    switch (educationalPurpose) {
    case EDUCATIONAL_PURPOSE_TEACH_STUDENTS:
      criteria.append("au_ep_stud"); /* 8 */
      break;

    case EDUCATIONAL_PURPOSE_PARTOF_COURSE:
      criteria.append("au_ep_crs"); /* 8 */
      break;

    case EDUCATIONAL_PURPOSE_TEACHING_RESOURCE:
      criteria.append("au_ep_res"); /* 8 */
      break;

    case EDUCATIONAL_PURPOSE_ADMINISTRATION:
      criteria.append("au_ep_admn"); /* 8 */
      break;
    }
    criteria.append(HiveItemCopyrightDetails.FIELD_DELIMITER);/* 9 */
    switch (reasonablePortion) {
    case RESONABLE_PORTION_LESS_THAN_10_PERCENT:
      criteria.append("au_rp_ls10"); /* 10 */
      break;

    case RESONABLE_PORTION_ONE_CHAPTER:
      criteria.append("au_rp_1ch");
      break;

    case RESONABLE_PORTION_ONE_ARTICLE:
      criteria.append("au_rp_1art"); /* 10 */
      break;

    case RESONABLE_PORTION_MULTIPLE_ARTICLES:
      criteria.append("au_rp_mart"); /* 10 */
      break;
    }
    criteria.append(HiveItemCopyrightDetails.FIELD_DELIMITER);/* 11 */
    criteria.append(isPartOfCoursePack ? "au_course_pack_yes" : "au_course_pack_no"); /* 12 */
    criteria.append(HiveItemCopyrightDetails.FIELD_DELIMITER); /* 13 */
    switch (copiedFor) {
    case COPIED_FOR_INTERNAL_STUDENTS:
      criteria.append("au_cf_is"); /* 14 */
      break;

    case COPIED_FOR_EXTERNAL_STUDENTS:
      criteria.append("au_cf_es"); /* 14 */
      break;

    case COPIED_FOR_STAFF:
      criteria.append("au_cf_s"); /* 14 */
      break;

    case COPIED_FOR_OTHER:
      criteria.append("au_cf_o"); /* 14 */
      break;
    }
    criteria.append(HiveItemCopyrightDetails.FIELD_DELIMITER); /* 15 */
    switch (typeOfCount) {
    case TYPE_OF_COUNT_TEXT_PAGINATED:
      criteria.append("au_toc_tp"); /* 16 */
      break;

    case TYPE_OF_COUNT_TEXT_UNPAGINATED:
      criteria.append("au_toc_tu"); /* 16 */
      break;

    case TYPE_OF_COUNT_NON_TEXTUAL:
      criteria.append("au_toc_nt"); /* 16 */
      break;
    }
    criteria.append(HiveItemCopyrightDetails.FIELD_DELIMITER); /* 17 */
    criteria.append(isIntendedAudienceGeneral ? "au_oia_g" : "au_oia_s"); /* 18 */
    // The incidental artwork field is appended only when true, so a criteria string has either ten
    // or eleven fields.
    if (isIncidentalArtisticWork) {
      criteria.append(HiveItemCopyrightDetails.FIELD_DELIMITER); /* 19 */
      criteria.append("au_iaw_pvb"); /* 20 */
    }

    return new HiveItemCopyrightDetails(copyrightWorkId,
        HiveItemCopyrightDetails.COPYRIGHT_TYPE_PARTVB, criteria.toString());
  }

  public boolean isCopyrightPartVB() {
    return _copyrightType.equals("V");
  }

  /**
   * Splits the criteria on FIELD_DELIMITER and pairs each piece with PARTVB_LABELS by position.
   * Only pieces followed by a delimiter are read, so the final field is never returned: a criteria
   * string built without incidental artwork yields nine pairs, ending at "Type of Count", and
   * "Online Intended Audience" is dropped.
   */
  public Vector getCopyrightPartVBDetails() {
    Vector<NameValuePair> params = new Vector<NameValuePair>();
    int i = 0;
    int start = 0;
    int end = _copyrightCriteria.indexOf(HiveItemCopyrightDetails.FIELD_DELIMITER);

    while (end > -1) {

      // get next token
      String next = _copyrightCriteria.substring(start, end);
      try {
        String value;
        // The first four fields (centre code, department, amount copied, audience numbers) are
        // free text and pass through as given; later fields are token codes translated to display
        // text, and unknown codes become an empty string.
        if (i > 3) {
          value = getCopyrightTokenValue(next);
        } else {
          value = next;
        }

        params.add(new NameValuePair(HiveItemCopyrightDetails.PARTVB_LABELS[i++],
            value));
      } catch (IndexOutOfBoundsException e) {
        break;
      }
      start = end + HiveItemCopyrightDetails.FIELD_DELIMITER.length();
      end = _copyrightCriteria.indexOf(HiveItemCopyrightDetails.FIELD_DELIMITER,
          start);
    }
    return params;
  }

  /**
   * @return The item's id.
   * @hive.getter item_id, copyright_work_id, is_original, nature_purpose,
   *               intended_audience
   * @hive.api_hv 2.4
   */
  public String getItemId() {
    return _itemId;
  }

  /**
   * @return The copyright work's copyright id.
   * @hive.getter item_id, copyright_work_id, is_original, nature_purpose,
   *               intended_audience
   * @hive.api_hv 2.4
   */
  public String getCopyrightWorkId() {
    return _copyrightWorkId;
  }

  /**
   * @return is this an original work.
   * @hive.getter is_original
   * @hive.api_hv 2.4
   */
  public boolean isOriginal() {
    if (_isOriginal == null) {
      return false;
    } else {
      return _isOriginal.equals("Y") || _isOriginal.equals("T");
    }
  }

  /**
   * @return copyright_type
   * @hive.getter copyright_type
   * @hive.api_hv 2.4
   */
  public String getCopyrightType() {
    // Single-letter codes map to display names. A longer value is returned as stored, so a label
    // that was already expanded passes through unchanged.
    if (_copyrightType.length() == 1) {
      switch (_copyrightType.charAt(0)) {
      case 'O':
        return "Owned";
      case 'E':
        return "Exceptions";
      case 'I':
        return "Insubstantial Portion";
      case 'L':
        return "Licence";
      case 'P':
        return "Permission";
      case 'U':
        return "Unavailable Work";
      case 'F':
        return "Free Work";
      case 'X':
        return "Expired";
      case 'V':
        return "Part VB";
      default:
        return "Unknown copyright right type";
      }
    } else {
      return _copyrightType;
    }
  }

  private Vector<String> _criteriaList = null;

  /**
   * @return copyright_type_criteria
   * @hive.getter copyright_type_criteria
   * @hive.api_hv 2.4
   */
  public String getCopyrightCriteria() {
    // The split is computed once and cached. A criteria string with no delimiter gives an empty
    // list, and the raw string is returned unchanged.
    if (_criteriaList == null) {
      // seperate criteria into a Vector of strings
      _criteriaList = new Vector<String>();
      int start = 0;
      int end = _copyrightCriteria.indexOf(HiveItemCopyrightDetails.FIELD_DELIMITER);
      while (end > -1) {
        // Only text before each delimiter is kept, so a trailing field that has no delimiter after
        // it is not added to the list.
        String next = _copyrightCriteria.substring(start, end);
        _criteriaList.add(next);
        start = end + HiveItemCopyrightDetails.FIELD_DELIMITER.length();
        end = _copyrightCriteria.indexOf(HiveItemCopyrightDetails.FIELD_DELIMITER,
            start);
      }
    }
    if (_criteriaList.size() == 0) {
      return _copyrightCriteria;
    }

    if (_copyrightType.length() == 1) {
      switch (_copyrightType.charAt(0)) {
      case 'O':
        return getCopyrightTokenValue(_criteriaList.get(0));
      // Each criteria field is placed on its own line, with a trailing newline after the last one.
      case 'E':
      {
        StringBuffer buffer = new StringBuffer("");
        Iterator i = _criteriaList.iterator();
        while (i.hasNext()) {
          String next = (String) i.next();
          buffer.append(next);
          buffer.append('\n');
        }
        return buffer.toString();
      }
      case 'I':
      case 'X':
        return "";
      case 'U':
      case 'L':
      case 'P':
      case 'F':
        return _criteriaList.get(0);
      case 'V':
        return "Part VB";
      default:
        return "Unknown copyright right type";
      }
    } else {
      return _copyrightCriteria;
    }
  }

  /**
   * Maps stored token codes to display text. A token that matches none of them returns "" rather
   * than failing.
   */
  private String getCopyrightTokenValue(String token) {
    if (token.equals("institution")) {
      return "Copyright in the material is owned by the institution";
    }
    if (token.equals("individual")) {
      return "Copyright in the material is owned by the individual";
    }
    if (token.equals("au_fd_criticism_review")) {
      return "For criticism or review";
    }
    if (token.equals("au_fd_research_study")) {
      return "For research or study";
    }
    if (token.equals("au_fd_external_student")) {
      return "Copying for external students";
    }
    if (token.equals("au_fd_offshore_student")) {
      return "Copying for offshore students";
    }
    if (token.equals("au_fu_less_10pc")) {
      return "Less than 10% of the original work";
    }
    if (token.equals("au_fu_one_chapter")) {
      return "One chapter";
    }
    if (token.equals("au_fu_one_article")) {
      return "One article in a periodical";
    }
    if (token.equals("au_fu_mult_articles")) {
      return "Multiple articles from the same periodical, on the same subject matter";
    }

    if (token.equals("au_ep_stud")) {
      return "The item will be used to teach students";
    }
    if (token.equals("au_ep_crs")) {
      return "The item will be used as part of a course";
    }
    if (token.equals("au_ep_res")) {
      return "The item will be retained as a teaching resource";
    }
    if (token.equals("au_ep_admn")) {
      return "The item will be used in the administration of students and courses";
    }
    if (token.equals("au_rp_ls10")) {
      return "Less than 10% of the original work";
    }
    if (token.equals("au_rp_1ch")) {
      return "One chapter";
    }
    if (token.equals("au_rp_1art")) {
      return "One article in a periodical";
    }
    if (token.equals("au_rp_mart")) {
      return "Multiple articles in a periodical, on the same subject matter";
    }
    if (token.equals("au_course_pack_yes")) {
      return "Yes";
    }
    if (token.equals("au_course_pack_no")) {
      return "No";
    }
    if (token.equals("au_cf_is")) {
      return "Internal students";
    }
    if (token.equals("au_cf_es")) {
      return "External students";
    }
    if (token.equals("au_cf_s")) {
      return "Staff";
    }
    if (token.equals("au_cf_o")) {
      return "Other";
    }
    if (token.equals("au_toc_tp")) {
      return "Text, paginated";
    }
    if (token.equals("au_toc_tu")) {
      return "Text, unpaginated";
    }
    if (token.equals("au_toc_nt")) {
      return "Non textual";
    }
    if (token.equals("au_oia_g")) {
      return "General";
    }
    if (token.equals("au_oia_s")) {
      return "Specific";
    }
    if (token.equals("au_iaw_pvb")) {
      return "Contains incidental artwork";
    }

    return "";
  }

  /**
   * @return Is this work part of a coursepack / customised packaged.
   * @hive.getter is_coursepack
   * @hive.api_hv 2.4
   */
  public boolean isCoursePack() {
    return _isCoursePack;
  }

  /**
   * @return the intended audience of the work.
   * @hive.getter intended_audience
   * @hive.api_hv 2.4
   */
  public String getIntendedAudience() {
    return _intendedAudience;
  }

  /**
   * @return the nature purpose of this work.
   * @hive.getter nature_purpose
   * @hive.api_hv 2.4
   */
  public String getNaturePurpose() {
    return _naturePurpose;
  }

  /**
   * @return the copyright work title
   * @hive.getter copyright_work_title
   * @hive.api_hv 2.4
   */
  public String getCopyrightWorkTitle() {
    return _copyrightWorkTitle;
  }

  /**
   * @return the copyright work author.
   * @hive.getter copyright_work_author
   * @hive.api_hv 2.4
   */
  public String getCopyrightWorkAuthor() {
    return _copyrightWorkAuthor;
  }

  /**
   * @return the isbn number.
   * @hive.getter isbn_number
   * @hive.api_hv 2.4
   */
  public String getIsbnNumber() {
    return _isbnNumber;
  }

  /**
   * @return the publication's abstract.
   * @hive.getter abstract
   * @hive.api_hv 2.4
   */
  public String getAbstract() {
    return _abstract;
  }

  /**
   * Format this bean as a String that can be parsed as an api parameter string.
   * 
   * @return ParameterString
   */
  public String formatAsParameter() {
    // Only exactly "2.4" uses the seven-field record that begins with the item id. Every other
    // version writes the short record of work id, type and optional criteria.
    if (_hiveVersion.equals("2.4")) {
      String cpString;
      if (_isCoursePack) {
        cpString = "au_course_pack_yes";
      } else {
        cpString = "au_course_pack_no";
      }
      // Null fields are written as the text "null" by string concatenation.
      return HiveItemCopyrightDetails.RECORD_DELIMITER + _itemId
          + HiveItemCopyrightDetails.FIELD_DELIMITER + _copyrightWorkId
          + HiveItemCopyrightDetails.FIELD_DELIMITER + _copyrightType
          + HiveItemCopyrightDetails.FIELD_DELIMITER + _copyrightCriteria
          + HiveItemCopyrightDetails.FIELD_DELIMITER + _intendedAudience
          + HiveItemCopyrightDetails.FIELD_DELIMITER + _naturePurpose
          + HiveItemCopyrightDetails.FIELD_DELIMITER + cpString;
    }
    // With empty criteria the record ends right after the type's delimiter, so no empty criteria
    // field is written before a trailing delimiter.
    if (_copyrightCriteria.length() == 0) {
      return HiveItemCopyrightDetails.RECORD_DELIMITER + _copyrightWorkId
          + HiveItemCopyrightDetails.FIELD_DELIMITER + _copyrightType
          + HiveItemCopyrightDetails.FIELD_DELIMITER;
    } else {
      return HiveItemCopyrightDetails.RECORD_DELIMITER + _copyrightWorkId
          + HiveItemCopyrightDetails.FIELD_DELIMITER + _copyrightType
          + HiveItemCopyrightDetails.FIELD_DELIMITER + _copyrightCriteria
          + HiveItemCopyrightDetails.FIELD_DELIMITER;
    }
  }
}
