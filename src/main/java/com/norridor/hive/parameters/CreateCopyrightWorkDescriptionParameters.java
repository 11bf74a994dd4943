package com.norridor.hive.parameters;

import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.parameters.abstractbase.RequestParameters;
import com.norridor.hive.validation.HiveCopyrightWorkDescriptionValidator;

import java.util.Vector;

/** Corresponds to HiveRequest 2098<br>
 * HIVE_CATEGORYLIST carries the copyright category ids
 */
public class CreateCopyrightWorkDescriptionParameters extends RequestParameters
{
	
	// Enumeration
	
	/**
	 *  Copyright work description (CWD) Class of work LITERARY 
	 */
	public static final int CWD_CLASS_LITERARY = 1;
	/**
	 * The class codes form the contiguous range 1 to 5 that the constructor checks before mapping
	 * each code to its name. Adding a class means widening that check and adding a switch case.
	 */
	public static final int CWD_CLASS_DRAMATIC = 2;
	public static final int CWD_CLASS_MUSICAL = 3;
	public static final int CWD_CLASS_ARTISTIC = 4;
	public static final int CWD_CLASS_ARTICLE = 5;
	
	/**The HIVE_REF value sent with this request  */
	public static final String HIVE_REF = "hin:hive@API Generic Response 4";
	/**The request id for this request  */
	private static final String HIVE_REQ = "2098";
	/** The return style sent with this request  */
	private static final String HIVE_RET = "ORG";
	
	
	// Member variables
	
	/** The class of work */
	private String _hiveCwdClass = null;
	private String _titleOfWork = null;
	private String _authors = null;
	private String _cwdAbstract = null;
	/** Y or N */
	private String _isNewspaperExtract = null;
	private String _noOfChapters = null;
	private String _noOfPages = null;
	private String _noOfWords = null;
	private String _titleOfPublication = null;
	private String _publisherName = null;
	private String _publisherAddress = null;
	private String _dateOfPublication = null;
	private String _placeOfPublication = null;
	private String _edition = null;
	/**International Standard Book Number */
	private String _isbn = null;
	/** International Standard Serial Number */
	private String _issn = null;
	/** Digital Object Identifier */
	private String _doi = null;
	private String _rightsHolderEmail = null;
	
	
	// Constructor

	public CreateCopyrightWorkDescriptionParameters(
					String bureauId,
					String[] copyrightCatIds,
					int cwdClass,
					String titleOfWork,
					String authors,
					String cwdAbstract,
					boolean isNewspaperExtract,
					String noOfChapters,
					String noOfPages,
					String noOfWords,
					String titleOfPublication,
					String publisherName,
					String publisherAddress,					 
					String dateOfPublication,
					String placeOfPublication,
					String edition,
					String isbn,
					String issn,
					String doi,
					String rightsHolderEmail)
					throws HiveBadParametersException{       
		
		super(bureauId);
		
		// Both a null and an empty array are rejected before the ids are stored with setHiveIds.
		if (copyrightCatIds == null || copyrightCatIds.length == 0)
		{
			throw new HiveBadParametersException("At least one copyright category id must be specified.");
		}
		
		this.setHiveIds(copyrightCatIds);
		
		// These fields are mandatory
		
		if ((cwdClass < 1) || (cwdClass > 5)) {
			throw new HiveBadParametersException("Copyright Work Description Class must be specified.");
		}
		
		switch (cwdClass) {
		
		    case CWD_CLASS_LITERARY: {
			                         _hiveCwdClass = "LITERARY";
			                         break;
		                             }
		    case CWD_CLASS_DRAMATIC: {
				                     _hiveCwdClass = "DRAMATIC";
				                     break;
			                         }
		    case CWD_CLASS_MUSICAL: {
		                            _hiveCwdClass = "MUSICAL";
		                            break;
		                            }
		    case CWD_CLASS_ARTISTIC: {
		                             _hiveCwdClass = "ARTISTIC";
		                             break;
		                             }
		    case CWD_CLASS_ARTICLE: {
		                            _hiveCwdClass = "ARTICLE";
		                            break;
		                            }
		}
		
		// Title and authors go to the validator and are stored unchanged if it returns. The
		// abstract is replaced by whatever checkAndTruncateAbstract returns.
		HiveCopyrightWorkDescriptionValidator.validateTitleOfWork(titleOfWork);
		_titleOfWork = titleOfWork;
		HiveCopyrightWorkDescriptionValidator.validateAuthors(authors);
		_authors = authors;
		_cwdAbstract = HiveCopyrightWorkDescriptionValidator.checkAndTruncateAbstract(cwdAbstract);
		
		// The boolean is sent as "Y" or "N".
		if (isNewspaperExtract){
			_isNewspaperExtract = "Y";
		} else {
			_isNewspaperExtract = "N";
		}
		
		// These fields may be blank for a not specified condition
		
		HiveCopyrightWorkDescriptionValidator.validateNumberOfChapters(noOfChapters);
		if ((noOfChapters == null)||(noOfChapters.length() == 0)) {
			_noOfChapters = "";
		} else {
			_noOfChapters = noOfChapters;
		}

		HiveCopyrightWorkDescriptionValidator.validateNumberOfPages(noOfPages);
		if ((noOfPages == null)||(noOfPages.length() == 0)) {
			_noOfPages = "";
		} else {
			_noOfPages = noOfPages;
		}
		
		HiveCopyrightWorkDescriptionValidator.validateNumberOfWords(noOfWords);
		if ((noOfWords == null)||(noOfWords.length() == 0)) {
			_noOfWords = "";
		} else {
			_noOfWords = noOfWords;
		}
		
		// These publication fields have no validator. Only null is replaced by "", and any other
		// text, including an empty string, is kept as given.
		if (titleOfPublication == null) {
			_titleOfPublication = "";
		} else {
			_titleOfPublication =  titleOfPublication;
		}
		
		if (publisherName == null) {
			_publisherName = "";
		} else {
			_publisherName = publisherName;
		}
		
		// Like the abstract, the publisher address is whatever the validator's truncating check
		// returns.
		_publisherAddress = HiveCopyrightWorkDescriptionValidator.checkAndTruncatePublisherAddress(publisherAddress);
		
		if (dateOfPublication == null) {
			_dateOfPublication = "";
		} else {
			_dateOfPublication = dateOfPublication;
		}
		
		if (placeOfPublication == null) {
			_placeOfPublication = "";
		} else {
			_placeOfPublication = placeOfPublication;
		}
		
		if (edition == null) {
			_edition = "";
		} else {
			_edition = edition;
		}
		
		// ISBN, ISSN and the rights holder email follow the same validate-then-normalize pattern
		// as the counts. The DOI only has null replaced.
		HiveCopyrightWorkDescriptionValidator.validateISBN(isbn);
		if ((isbn == null)||(isbn.length() == 0)) {
			_isbn = "";
		} else {
			_isbn = isbn;
		}
		
		HiveCopyrightWorkDescriptionValidator.validateISSN(issn);
		if ((issn == null)||(issn.length() == 0)) {
			_issn = "";
		} else {
			_issn = issn;
		}
		
		if (doi == null) {
			_doi = "";
		} else {
			_doi = doi;
		}
		

		HiveCopyrightWorkDescriptionValidator.validateEmail(rightsHolderEmail);
		if ((rightsHolderEmail == null)||(rightsHolderEmail.length() == 0)) {
			_rightsHolderEmail = "";
		} else {
			_rightsHolderEmail = rightsHolderEmail;
		}
	}


	@Override
	public Vector<NameValuePair> getParameters() {
		
		// The list is built on the first call and cached in _params, so later calls return the
		// same Vector without reading the fields again.
		if (_params  == null) {
			
			_params = new Vector<NameValuePair>();
			
			_params.add(new NameValuePair("HIVE_BUREAUID", _hiveBureauid));
			_params.add(new NameValuePair("HIVE_CURRENTBUREAUID", _hiveCurrentbureauid));
			
			_params.add(new NameValuePair("HIVE_CWD_CLASS", _hiveCwdClass));
			_params.add(new NameValuePair("HIVE_CWD_TITLEOFWORK", _titleOfWork));
			_params.add(new NameValuePair("HIVE_CWD_AUTHORS", _authors));
			_params.add(new NameValuePair("HIVE_CWD_ABSTRACT", _cwdAbstract));
			_params.add(new NameValuePair("HIVE_CWD_NEWSPAPER", _isNewspaperExtract));
			_params.add(new NameValuePair("HIVE_CWD_NUMCHAPTERS", _noOfChapters));
			_params.add(new NameValuePair("HIVE_CWD_NUMPAGES", _noOfPages));
			_params.add(new NameValuePair("HIVE_CWD_NUMWORDS", _noOfWords));
			_params.add(new NameValuePair("HIVE_CWD_TITLEOFPUB", _titleOfPublication));
			_params.add(new NameValuePair("HIVE_CWD_PUBNAME", _publisherName));
			_params.add(new NameValuePair("HIVE_CWD_PUBADDR", _publisherAddress));
			_params.add(new NameValuePair("HIVE_CWD_PUBDATE", _dateOfPublication));
			_params.add(new NameValuePair("HIVE_CWD_PUBPLACE", _placeOfPublication));
			_params.add(new NameValuePair("HIVE_CWD_EDITION", _edition));
			_params.add(new NameValuePair("HIVE_CWD_ISBN", _isbn));
			_params.add(new NameValuePair("HIVE_CWD_ISSN", _issn));
			_params.add(new NameValuePair("HIVE_CWD_DOI", _doi));
			_params.add(new NameValuePair("HIVE_CWD_EMAIL", _rightsHolderEmail));
			
			// Constant values
			
			_params.add(new NameValuePair("HIVE_REF", HIVE_REF));
			_params.add(new NameValuePair("HIVE_REQ", HIVE_REQ));
			_params.add(new NameValuePair("HIVE_RET", HIVE_RET));
			_params.add(new NameValuePair("HIVE_PROD", "0"));
			// The ids given to setHiveIds in the constructor are sent here through the inherited
			// _hiveIds.
			_params.add(new NameValuePair("HIVE_CATEGORYLIST", _hiveIds));
			
			// Every request from this class is sent with mode 1 and a description id of 0.
			_params.add(new NameValuePair("HIVE_MODE", "1"));
			_params.add(new NameValuePair("HIVE_CWD_ID", "0"));

			
			// HR_LANG is added only when an inherited language is set.
			if (_hrLang != null) {
				_params.add(new NameValuePair("HR_LANG", _hrLang));
			}
			
		}
		
		return _params;
		
	}

	@Override
	public String getRequestID() {
		return HIVE_REQ;
	}
}
