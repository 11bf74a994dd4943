/*
 * Collects item-index search criteria in form fields, turns them into an ItemSearchParameters and
 * runs an ItemSearchRequest through the Hive, returning the hits as a PageList of Items. The
 * constructor first fetches pre-search information (item types, MIME types, content languages,
 * bureaus, administrator flag) and then builds the fields. The current-bureau flag decides which
 * placement fields exist: a bureau list when it is off, categories, item types and
 * include-subcategories when it is on; toggling it rebuilds them. Validation is lazy and cached:
 * getHasErrors and getHasWarnings run validate() only while validated is false, and invalidate()
 * clears that flag.
 */
package com.norridor.hive.components.forms.beans;

import com.norridor.hive.beans.HiveItem;
import com.norridor.hive.beans.HiveItemType;
import com.norridor.hive.beans.HiveLanguageType;
import com.norridor.hive.beans.HiveMimeType;
import com.norridor.hive.components.beans.Bureau;
import com.norridor.hive.components.beans.Hive;
import com.norridor.hive.components.beans.Item;
import com.norridor.hive.components.beans.PageList;
import com.norridor.hive.components.forms.events.ValueChangeEvent;
import com.norridor.hive.components.forms.events.ValueChangeListener;
import com.norridor.hive.components.forms.fields.BooleanFormField;
import com.norridor.hive.components.forms.fields.DateFormField;
import com.norridor.hive.components.forms.fields.FormField;
import com.norridor.hive.components.forms.fields.LongFormField;
import com.norridor.hive.components.forms.fields.StringArrayFormField;
import com.norridor.hive.components.forms.fields.validators.FormFieldValidator;
import com.norridor.hive.exceptions.HiveException;
import com.norridor.hive.exceptions.HiveReadOnlyFormFieldException;
import com.norridor.hive.localisation.LocalisationUtils;
import com.norridor.hive.localisation.Localiser;
import com.norridor.hive.parameters.ItemSearchParameters;
import com.norridor.hive.parameters.RetrievePreSearchInformationParameters;
import com.norridor.hive.requests.ItemSearchRequest;
import com.norridor.hive.requests.RetrievePreSearchInformationRequest;
import com.norridor.hive.utils.Pair;
import com.norridor.hive.validation.LogicalExpressionParser;

import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

/**
 * The form used to search the item index.
 */
public class IndexSearchForm
  implements Form
{

  // Static Lists used as the keyList for the Pair[] matchList private field,
  // which provides the translated list to be used by users of this class.  The
  // list contains keys, and values (not translated).
  private static final Pair[] matchKeyList
      = { new Pair<Integer, String>( 1, "All"        )
        , new Pair<Integer, String>( 2, "Any"        )
        , new Pair<Integer, String>( 3, "Phrase"     )
        , new Pair<Integer, String>( 4, "Logical"    )
        };

  // Static Lists used as the keyList for the Pair[] searchTermsConditionList
  // (not translated).
  private static final Pair[] searchTermsConditionKeyList
      = { new Pair<String, String>("td",  "Title and Description")
        , new Pair<String, String>("all", "All Information"     )
        };

  // Static Lists used as the keyList for the Pair[] dateFilterList
  // (not translated).
  private static final Pair[] dateFilterKeyList
      = { new Pair<String, String>("on", "On" )
        , new Pair<String, String>("before",  "Before")
        , new Pair<String, String>("after", "After"   )
        };

  // Static Lists used as the keyList for the Pair[] publicItemsFilterList
  // (not translated).
  private static final Pair[] publicItemsFilterKeyList
      = { new Pair<String, String>("all", "Display all Public Items in all Categories in selected bureau/s.")
        , new Pair<String, String>("per", "Only displays Public Items in Categories you have permission to access.")
        };

  // May be null;
  private String currentBureauId;

  /**
   * Taken from the pre-search request; together with a current-bureau search it makes the
   * public-items filter read-only.
   */
  private boolean isUserBureauAdministrator;

  // Expect the beanForm to be in an invalid state until it has been checked
  private boolean hasErrors   = true;
  /**
   * Both flags are reset to false at the start of validate(), so before the first validation the
   * form reports errors and warnings.
   */
  private boolean hasWarnings = true;

  // Determines whether the current validation flags are valid or not.  If FormFields change state, the
  // validation is invalidated.
  private boolean validated = false;

  /**
   * Supplies the localiser and connection properties and executes both requests; the lazy list
   * getters also read its localiser.
   */
  private Hive hive;

  private Vector<HiveItemType>            itemTypeList;
  private Vector<HiveMimeType>            mimeTypeList;
  private Vector<HiveLanguageType>        contentLanguageList;
  private Vector<Bureau>                  bureauList;
  /**
   * These translated lists stay null until their getter first runs, then hold the translation made
   * with the localiser current at that call.
   */
  private Pair<Integer, String>          [] matchList                   = null;
  private Pair<String, String>           [] searchTermsConditionList    = null;
  private Pair<String, String>           [] dateFilterList              = null;
  private Pair<String, String>           [] publicItemsFilterList       = null;

  /**
   * Both are only set after a search whose page is returned, so they are null before the first
   * successful search.
   */
  private String                            criteria                    = null; //Pre-Translated Original user-query.
  private String                            stopWords                   = null; //Pre-Translated comma separated list of ommited stop words.

  // Criteria
  private SearchTermsFormField              searchTerms;
  private FormField                         searchTermsCondition;
  /**
   * Holds a key from matchKeyList, 1 to 4; search() forces 3 for wildcards and the search-terms
   * validator parses the terms as a logical expression only when it is 4.
   */
  private LongFormField                     match;
  private FormField                         contentLanguageId;

  // Placement
  private BooleanFormField                  currentBureauSearchEnabled;
  /**
   * bureauIdList exists only while the current-bureau flag is off; the next three exist only while
   * it is on; createDynamicFields replaces or nulls them on each toggle, so a reference fetched
   * earlier no longer belongs to the form.
   */
  private StringArrayFormField              bureauIdList;
  private StringArrayFormField              categoryIdList;
  private StringArrayFormField              itemTypeIdList;
  /**
   * Besides createDynamicFields, the category listener replaces this field whenever the category
   * list switches between empty and non-empty.
   */
  private BooleanFormField                  includeSubcategoriesEnabled;

  // "Special" searches
  private BooleanFormField                  checkedOutEnabled;
  private BooleanFormField                  publishedByMeEnabled;

  // Date search
  private FormField                         dateFilter;
  /**
   * validate() overwrites this from year, month and day, or clears it, before validating it.
   */
  private DateFormField                     date;
  private LongFormField                     year;
  private LongFormField                     month;
  private LongFormField                     day;

  private StringArrayFormField              mimeTypeIdList;

  private FormField                         publicItemsFilter;


  //CONSTRUCTORS /////////////////////////////////////CONSTRUCTORS///////////

  /**
   * Constructor.
   * @param hive The Hive object.
   * @param bureauId The current bureauId. Can be null.
   * @param currentBureauSearch Determines whether the current bureau will be
   *                            searched by default.
   * @throws com.norridor.hive.exceptions.HiveException
   */
  public IndexSearchForm(Hive hive, String bureauId, boolean currentBureauSearch)
  throws HiveException
  {
    // The bureau id may be null and is passed unchanged to the pre-search request; the request's
    // results are read from req once executeRequest returns.
    this.hive = hive;
    currentBureauId = bureauId;

    RetrievePreSearchInformationParameters param = new RetrievePreSearchInformationParameters(bureauId);
    RetrievePreSearchInformationRequest req = new RetrievePreSearchInformationRequest(param, hive.getConnectionProperties().getHiveVersion());
    hive.executeRequest(req);

    Localiser localiser = hive.getLocaliser();

    itemTypeList        = req.getItemTypes();
    // An "All" entry is inserted at index 0, so the first choice offered for item types means no
    // restriction; the remaining arguments are empty strings, nulls and booleans.
    itemTypeList.add( 0, new HiveItemType
        ( localiser.translate("All")
        , ""
        , ""
        , true,  false
        , false, ""
        , false, false
        , false, ""
        , ""   , true
        , true,  null
        , null,  null
        , true,  true
        , true,  true
        , null,  true
        , true,  true
        , null,  true
        )
        );

    mimeTypeList        = req.getMimeTypes();
    // MIME types also get a leading translated "All" entry with empty ids.
    mimeTypeList.add(0, new HiveMimeType("", "", localiser.translate("All")));
    
    contentLanguageList = req.getContentLanguages();
    bureauList          = req.getBureaus();
    // The bureau "All" entry carries the literal "all", the same literal search() compares the
    // bureau selection with to set its all-bureaus flag.
    bureauList.add( 0, new Bureau( null, localiser.translate("All"), "all", ""));
    
    isUserBureauAdministrator = req.isAdministrator();

    // Must run after the lists are filled: the content-language default is
    // contentLanguageList.get(0), which has no "All" entry and fails on an empty list.
    initialiseFields(currentBureauSearch);
  }


  //PRIVATE METHODS //////////////////////////////////////PRIVATE METHODS///////

  /**
   * Initialise Form fields and validators.
   */
  private void initialiseFields(boolean currentBureauSearch)
  {
    // searchTerms is built first because the checked-out, published-by-me and category fields all
    // register its listener.
    Localiser localiser = hive.getLocaliser();

    searchTerms = new SearchTermsFormField(localiser);
    // Defaults are the first keys of the translated lists: "td" (title and description) for the
    // condition and 1 ("All") for match.
    searchTermsCondition = new FormField(localiser, this, "", getSearchTermsConditionList()[0].getKey(), true);
    match = new LongFormField(localiser, this, "Match", getMatchList()[0].getKey(), true);
    contentLanguageId = new FormField(localiser, this, "Content Language", contentLanguageList.get(0).getId(), true);

    // A change of this flag rebuilds the bureau, category, item-type, include-subcategories and
    // public-items fields.
    currentBureauSearchEnabled = new BooleanFormField(localiser, this, "", currentBureauSearch);
    currentBureauSearchEnabled.addValueChangeListener(new ValueChangeListener()
        {
        public void valueChanged(ValueChangeEvent evt)
        {
          createDynamicFields();
        }
        }
    );

    // The listener only reacts to changes, so the dynamic fields are built once here from the
    // initial flag.
    createDynamicFields();

    // Both flags feed the search-terms listener, because either being true makes search terms
    // optional.
    checkedOutEnabled = new BooleanFormField(localiser, this, "Checked Out", false);
    checkedOutEnabled.addValueChangeListener(searchTerms.getValueChangeListener());

    publishedByMeEnabled = new BooleanFormField(localiser, this, "Published by Me", false);
    publishedByMeEnabled.addValueChangeListener(searchTerms.getValueChangeListener());

    dateFilter = new FormField(localiser, this, "Last Modified");
    // Year, month and day are created optional; validate() leaves the date empty when all three
    // are blank.
    year = new LongFormField(localiser, this, "Year", false);
    month = new LongFormField(localiser, this, "Month", false);
    day = new LongFormField(localiser, this, "Day", false);
    date = new DateFormField(localiser, this, "Date", false);

    mimeTypeIdList = new StringArrayFormField(localiser, this, "File Format", "All", true);
  }

  /**
   * Dynamic creation of form fields, as they rely on various conditions.
   */
  private void createDynamicFields()
  {
    Localiser localiser = hive.getLocaliser();
    // publicItemsFilterReadOnly is true only for an administrator searching the current bureau.
    boolean currentBureauSearch = currentBureauSearchEnabled.getBoolean();
    boolean publicItemsFilterReadOnly = currentBureauSearch && isUserBureauAdministrator;

    // When searching across bureaus, the bureau selection starts at the current bureau id, which
    // may be null.
    bureauIdList = currentBureauSearch ? null : new StringArrayFormField(localiser, this, "Bureaus", currentBureauId, true);

    categoryIdList = currentBureauSearch ? new StringArrayFormField(localiser, this, "Categories") : null;
    if(currentBureauSearch)
    {
      // Keeps include-subcategories editable only while categories are chosen. Example: it starts
      // read-only; choosing a first category makes false XOR true true, so the field is rebuilt
      // with false for both trailing arguments; emptying the list again gives true XOR false and
      // rebuilds it with true.
      categoryIdList.addValueChangeListener(new ValueChangeListener()
          {
          public void valueChanged(ValueChangeEvent e)
          {
            // If has changed from n items to none, or vice versa.
            if(categoryIdList.isEmpty() ^ includeSubcategoriesEnabled.isReadOnly())
            {
              // if ^ then include condition should be the opposite of its read only state;
              boolean shouldIncludeSubcategoriesBeReadOnly = !includeSubcategoriesEnabled.isReadOnly();

              // The whole field is replaced rather than changed in place, so any value set on the
              // old one is lost; both trailing arguments get the new read-only state, as the
              // initial construction passes true for both.
              includeSubcategoriesEnabled = new BooleanFormField( localiser, IndexSearchForm.this,
                                                                  "Include Subcategories",
                                                                  shouldIncludeSubcategoriesBeReadOnly,
                                                                  shouldIncludeSubcategoriesBeReadOnly
                                                                );
            }
          }
          }
      );
      // Choosing categories can make search terms optional, so their required flag is recomputed
      // here too.
      categoryIdList.addValueChangeListener(searchTerms.getValueChangeListener());
    }

    itemTypeIdList = currentBureauSearch ? new StringArrayFormField(localiser, this, "Item Type", "All", true) : null;

    // Starts read-only with true, matching the category list starting empty.
    includeSubcategoriesEnabled = currentBureauSearch 
                                  ? new BooleanFormField(localiser, this, "Include Subcategories", true, true)
                                  : null;

    // Rebuilt on every toggle, so the filter returns to its first key, "all", and takes the
    // read-only state computed above.
    publicItemsFilter = new FormField( localiser, this, "Public items",
                                       getPublicItemsFilterList()[0].getKey(),
                                       true, publicItemsFilterReadOnly);
  }


  //SEARCH /////////////////////////////////////////////SEARCH/////////

  public PageList<Item> search() throws HiveException
  {
    // -1 for both arguments means no range is set on the request and no step-back retry can
    // happen.
    return search(-1, -1);
  }


  /**
   * Builds the parameters from the current fields: categories and item types are sent only for a
   * current-bureau search, the bureau list and the all-bureaus flag only otherwise, and
   * include-subcategories only if that field exists; match must hold a parseable number.
   */
  public PageList<Item> search(int startIndex, int range)
  throws HiveException
  {
    // A wildcard in the search terms forces a phrase match.
    if(searchTerms.getValue().indexOf('*') >= 0) match.setValue(3L);

    //Attempt search.
    ItemSearchParameters isParams = new ItemSearchParameters
        ( currentBureauId
        , currentBureauSearchEnabled.getBoolean() ? categoryIdList.getStringArray() : null
        , isIncludeSubcategoriesAvailable() ? includeSubcategoriesEnabled.getBoolean() : false
        , searchTerms.getValue()
        , Integer.parseInt(match.getValue())
        , currentBureauSearchEnabled.getBoolean() ? false : bureauIdList.getValue().equals("all")
        , currentBureauSearchEnabled.getBoolean() ? null : bureauIdList.getStringArray()
        , searchTermsCondition.getValue().equals(searchTermsConditionKeyList[0].getKey())
        , checkedOutEnabled.getBoolean()
        , publishedByMeEnabled.getBoolean()
        , publicItemsFilter.getValue().equals("all")
        , contentLanguageId.getValue()
        , dateFilter.getValue()
        , date.getDate()
        , currentBureauSearchEnabled.getBoolean() ? itemTypeIdList.getStringArray() : null
        , mimeTypeIdList.getStringArray()
        );

    // The end index is inclusive: startIndex 11 and range 10 request items 11 to 20.
    if(startIndex != -1 && range != -1) isParams.setRange(startIndex, startIndex + range - 1);

    ItemSearchRequest isReq = new ItemSearchRequest(isParams);
    hive.executeRequest(isReq);

    // An empty page with hits remaining means startIndex lies past the end, so the search steps
    // back one range. Example: startIndex 21, range 10, 15 hits retries at 11; startIndex 5, range
    // 10 retries at max(1, -5) = 1.
    if(isReq.getResponse().isEmpty() && isReq.getTotalNumberOfItems() > 0 && startIndex > 1)
    {
      return search(Math.max(1, startIndex - range), range);
    }
    else
    {
      // Each HiveItem is wrapped in an Item bound to this Hive, keeping the result order.
      Vector<HiveItem> hiveItemList = isReq.getResponse();
      Vector<Item> itemList = new Vector<Item>(hiveItemList.size());
      Iterator<HiveItem> itr = hiveItemList.iterator();
      while(itr.hasNext()) itemList.add(new Item(hive, itr.next()));
      // Criteria and stop words are stored only for the page actually returned.
      criteria = isReq.getCriteria();
      stopWords = isReq.getStopWords();
      // The PageList gets the startIndex and range of this call, which may be -1 from search().
      return new PageList<Item>(itemList, isReq.getTotalNumberOfItems(), startIndex, range);
    }

  }


  //GETTER /////////////////////////////////////////////GETTERS///////

  public String getCriteria(){return criteria;}
  public String getStopWords(){return stopWords;}

  /**
   * Translates the key list on first use and caches it for the form's lifetime.
   */
  public Pair<String, String>[] getSearchTermsConditionList()
  {
    if(searchTermsConditionList == null)
      searchTermsConditionList = LocalisationUtils.translate(hive.getLocaliser(), searchTermsConditionKeyList);
    return searchTermsConditionList;
  }


  public Pair<Integer, String>[] getMatchList()
  {
    // The static array is raw, so the translated result is cast to the Integer-keyed type.
    if(matchList == null)
      matchList = (Pair<Integer, String>[])LocalisationUtils.translate(hive.getLocaliser(), matchKeyList);
    return matchList;
  }

  public Pair<String,String>[] getDateFilterList()
  {
    if(dateFilterList == null)
      dateFilterList = LocalisationUtils.translate(hive.getLocaliser(), dateFilterKeyList);
    return dateFilterList;
  }

  public Pair<String,String>[] getPublicItemsFilterList()
  {
    if(publicItemsFilterList == null)
      publicItemsFilterList = LocalisationUtils.translate(hive.getLocaliser(), publicItemsFilterKeyList);
    return publicItemsFilterList;
  }

  public Vector<HiveLanguageType> getContentLanguageList()
  {return contentLanguageList;}

  public Vector<HiveItemType> getItemTypeList()
  {return itemTypeList;}

  public Vector<HiveMimeType> getMimeTypeList()
  {return mimeTypeList;}

  public Vector<Bureau> getBureauList()
  {return bureauList;}

  /**
   * Both flags are only meaningful after validate(), so each getter runs it first.
   */
  public boolean getHasWarnings()
  {validate();return hasWarnings;}

  public boolean getHasErrors()
  {validate();return hasErrors;}

  /**
   * Checks searchTerms, then day, month and year, derives date from them and checks it; fields
   * such as match or the bureau list are not checked here.
   */
  private void validate()
  {
    if(!validated)
    {
      hasErrors = hasWarnings = false;

      // Validate in top-down layout order
      validate(searchTerms);

      validate(day);
      validate(month);
      validate(year);
      try
      {
        // All 3 form fields are blank, thus it is assumed that it is valid to
        // not search by modified date.
        if((day.isEmpty() && month.isEmpty() && year.isEmpty()) ||

        // All 3 form fields must be valid, to allow to search by modified date,
        // otherwise clear the date, so that there are no date constraints.
           (!day.isValid() || !month.isValid() || !year.isValid()))
        {
          // Blank or invalid day, month or year clears the date, so no date constraint is sent.
          date.setValue((Date)null);
        }
        else
        {
          // The month field counts from 1 but the date setter from 0, so a month of 1 is passed as
          // 0.
          date.setValue
            ( (int)year.getLong()
            , (int)month.getLong() - 1 // Month starts at 0, not 1.
            , (int)day.getLong()
            );

        }
      }
      catch(HiveReadOnlyFormFieldException ex){}
      // Runs after the date is derived so the check sees the new value.
      validate(date);

      // Stays true until invalidate() is called, so later field changes are not noticed by the
      // getters until then.
      validated = true;
    }
  }

  /**
   * A null field, such as a dynamic field that does not exist in the current mode, is skipped; an
   * invalid field sets the warning or error flag according to its message type.
   */
  private void validate(FormField formField)
  {
    if(formField != null && !formField.isValid())
      if(formField.isWarningMessage()) hasWarnings = true;
      else                             hasErrors = true;
  }

  public void invalidate()
  {validated = false;}


  public SearchTermsFormField getSearchTerms()
  {return searchTerms;}

  public FormField getSearchTermsCondition()
  {return searchTermsCondition;}

  public LongFormField getMatch()
  {return match;}

  public FormField getContentLanguageId()
  {return contentLanguageId;}


  public BooleanFormField getCurrentBureauSearchEnabled()
  {return currentBureauSearchEnabled;}

  public StringArrayFormField getBureauIdList()
  {return bureauIdList;}

  public StringArrayFormField getCategoryIdList()
  {return categoryIdList;}

  public BooleanFormField getCheckedOutEnabled()
  {return checkedOutEnabled;}

  public BooleanFormField getPublishedByMeEnabled()
  {return publishedByMeEnabled;}

  public BooleanFormField getIncludeSubcategoriesEnabled()
  {return includeSubcategoriesEnabled;}


  /**
   * These availability checks follow the current-bureau flag, because createDynamicFields nulls
   * the fields that do not apply.
   */
  public boolean isItemTypeIdListAvailable()
  {return itemTypeIdList != null;}

  public boolean isIncludeSubcategoriesAvailable()
  {return includeSubcategoriesEnabled != null;}

  public boolean isCategoryIdListAvailable()
  {return categoryIdList != null;}

  public boolean isBureauIdListAvailable()
  {return bureauIdList != null;}


  public FormField getDateFilter()
  {return dateFilter;}

  public DateFormField getDate()
  {return date;}

  public LongFormField getYear()
  {return year;}

  public LongFormField getMonth()
  {return month;}

  public LongFormField getDay()
  {return day;}

  public StringArrayFormField getItemTypeIdList()
  {return itemTypeIdList;}

  public StringArrayFormField getMimeTypeIdList()
  {return mimeTypeIdList;}

  public FormField getPublicItemsFilter()
  {return publicItemsFilter;}


  ///PRIVATE VALIDATORS////////////////////////////PRIVATE VALIDATORS//////

  /**
   * The dynamic ValueChangeListener for this field is getValueChangeListener().
   * Remember to listen to all sources that would affect the state of this field by adding them
   * to this field's ValueChangeListener.
   */
  private class SearchTermsFormField extends FormField
  {
    /**
     * The validator reads match when it runs, so changing match to 4 after the terms were entered
     * takes effect on the next validation.
     */
    public SearchTermsFormField(Localiser localiser)
    {
      super(localiser, IndexSearchForm.this, "Search Terms", new FormFieldValidator()
      {
        // Invalid until validate is first called, with a placeholder message.
        private boolean valid = false;
        private String validationMessage = "Not validated yet.";

        public boolean isWarningMessage(){return false;}

        public String getValidationMessage()
        {return validationMessage;}

        public boolean isValid()
        {return valid;}

        public boolean validate(FormField formField)
        {
          // Cleared on every run so an earlier parse error does not persist; any match other than
          // 4 leaves the terms valid.
          validationMessage = null;

          //If Logical search, then validate search.
          if(match.getLong() == 4 && !LogicalExpressionParser.parse(formField.getValue()))
          {
            validationMessage = "Invalid expression";
          }

          valid = (validationMessage == null);
          return valid;
        }

        // clone returns null rather than a copy.
        public Object clone()
        {return null;}
      }


      ,true
      );
      addValueChangeListener(new ValueChangeListener()
      {
        public void valueChanged(ValueChangeEvent e)
        {
          // Terms are required unless checked-out or published-by-me is on, or categories are
          // available and not empty. Example: both flags off and the category field present with
          // one category selected gives false, so empty terms are allowed.
          SearchTermsFormField.this.required = !checkedOutEnabled.getBoolean() && !publishedByMeEnabled.getBoolean()
                                             &&  (    !isCategoryIdListAvailable()
                                                  || (  isCategoryIdListAvailable()
                                                     && categoryIdList.isEmpty()
                                                     )
                                                 )
                                             ;
        }
      });
    }

    /**
     * Returns the first ValueChangeListener in listenerList, relying on the required-recomputing
     * listener being first, so other fields can register the same listener.
     */
    public ValueChangeListener getValueChangeListener()
    {return listenerList.getListeners(ValueChangeListener.class)[0];}
  };

}
