/*
 * Builds an advanced metadata search over one bureau and one metadata schema, and runs it. The
 * constructor fetches content languages, bureaus and the schema's field list, keeps only the
 * searchable fields and then creates the form fields. Callers add or remove query rows with
 * addSearchField and removeSearchField, which clone template fields looked up by prefix. search()
 * packs the form state into ItemAdvancedSearchParameters, runs an ItemSearchRequest and wraps the
 * hits in a PageList. Toggling the current-bureau flag rebuilds the bureau, category and
 * subcategory fields, so either the bureau list or the category list exists, never both.
 */
package com.norridor.hive.components.forms.beans;

import com.norridor.hive.beans.HiveItem;
import com.norridor.hive.beans.HiveLanguageType;
import com.norridor.hive.beans.HiveMDSchemaType;
import com.norridor.hive.beans.HiveMetadataField;
import com.norridor.hive.components.beans.Bureau;
import com.norridor.hive.components.beans.Hive;
import com.norridor.hive.components.beans.Item;
import com.norridor.hive.components.beans.PageList;
import com.norridor.hive.components.forms.events.ValueChangeEvent;
import com.norridor.hive.components.forms.events.ValueChangeListener;
import com.norridor.hive.components.forms.fields.BooleanFormField;
import com.norridor.hive.components.forms.fields.FormField;
import com.norridor.hive.components.forms.fields.ListFormField;
import com.norridor.hive.components.forms.fields.StringArrayFormField;
import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.exceptions.HiveException;
import com.norridor.hive.localisation.LocalisationUtils;
import com.norridor.hive.localisation.Localiser;
import com.norridor.hive.parameters.ItemAdvancedSearchParameters;
import com.norridor.hive.parameters.RetrieveMetadataFieldListParameters;
import com.norridor.hive.parameters.RetrievePreSearchInformationParameters;
import com.norridor.hive.requests.ItemSearchRequest;
import com.norridor.hive.requests.RetrieveMetadataFieldListRequest;
import com.norridor.hive.requests.RetrievePreSearchInformationRequest;
import com.norridor.hive.utils.Pair;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class MetadataSearchForm implements Form
{
  /**
   * Match choices pair the ALL/ANY metadata values with untranslated labels; getMatchList
   * translates them once per form.
   */
  private final static Pair [] matchKeyList = { new Pair(ItemAdvancedSearchParameters.ALL_METADATA.getValue(), "All"),
                                                new Pair(ItemAdvancedSearchParameters.ANY_METADATA.getValue(), "Any") };

  private Hive hive;
  private String currentBureauId;
  private HiveMDSchemaType metadataSchema;
  /**
   * hasErrors and hasWarnings are recomputed by validate() whenever validated is false, so they
   * are only meaningful through the getters.
   */
  private boolean hasErrors;
  private boolean hasWarnings;
  private boolean validated;
  private Vector<Bureau> bureauList;
  /**
   * The first field returned for the schema; search() always sends it at index 0 ahead of the
   * query rows.
   */
  private HiveMetadataField metadataRootField;
  private Vector<HiveMetadataField> metadataSearchableFieldList;
  /**
   * Searchable template fields keyed by prefix; addSearchField clones from here.
   */
  private HashMap<String, HiveMetadataField> metadataFieldMap;
  private Vector<HiveLanguageType> contentLanguageList;
  private Pair<String, String> [] matchList;
  /**
   * Criteria text from the last completed search; null until search() has returned once.
   */
  private String criteria;
  private FormField contentLanguageId;
  private StringArrayFormField bureauIdList;
  private FormField match;
  private BooleanFormField checkedOutEnabled;
  private BooleanFormField publishedByMeEnabled;
  private BooleanFormField searchAcrossSchemasEnabled;
  private BooleanFormField includeSubcategoriesEnabled;
  private StringArrayFormField categoryIdList;
  private BooleanFormField currentBureauSearchEnabled;
  private ListFormField<HiveMetadataField> searchFieldList;

  public MetadataSearchForm(Hive argHive, String argCurrentBureauId, HiveMDSchemaType argMetadataSchema, boolean argCurrentBureauSearch)
    throws HiveException
  {
    // Flags start pessimistic and unvalidated; the first getHasErrors or getHasWarnings call
    // clears and recomputes them.
    validated = false;
    hasErrors = true;
    hasWarnings = true;
    hive = argHive;
    currentBureauId = argCurrentBureauId;
    metadataSchema = argMetadataSchema;

    // The pre-search request for the current bureau supplies both the content languages and the
    // bureaus offered by the form.
    RetrievePreSearchInformationParameters param = new RetrievePreSearchInformationParameters(currentBureauId);
    RetrievePreSearchInformationRequest req = new RetrievePreSearchInformationRequest(param, argHive.getConnectionProperties().getHiveVersion());
    argHive.executeRequest(req);
    Localiser localiser = argHive.getLocaliser();
    contentLanguageList = req.getContentLanguages();

    bureauList = req.getBureaus();
    // Inserts a synthetic entry at index 0 carrying "all", the same string search() compares the
    // bureau selection against to search across all bureaus.
    bureauList.add(0, new Bureau(null, localiser.translate("All"), "all", ""));

    RetrieveMetadataFieldListParameters rmflParams = new RetrieveMetadataFieldListParameters(currentBureauId, argMetadataSchema.getName());
    RetrieveMetadataFieldListRequest rmflReq = new RetrieveMetadataFieldListRequest(rmflParams);
    argHive.executeRequest(rmflReq);
    Vector<HiveMetadataField> tempMetadataFieldList = rmflReq.getResponse();
    // Vector.get(0) throws if the schema returns no fields; the root field also passes through the
    // filter below and may appear among the searchable fields.
    metadataRootField = tempMetadataFieldList.get(0);

    metadataSearchableFieldList = new Vector<HiveMetadataField>();

    int i, l;
    for (i = 0, l = tempMetadataFieldList.size(); i < l; i++)
    {
      HiveMetadataField field = tempMetadataFieldList.get(i);
      // parseInt throws NumberFormatException if the widget string is not numeric, which aborts
      // construction.
      int widget = Integer.parseInt(field.getWidget());

      // Only widget codes 1 to 6 are searchable; for example 0 or 7 skips the field.
      if ((widget < 1) || (widget > 6))
      {
        continue;
      }

      // A fixed-values field with no possible values offers nothing to choose, so it is left out.
      if (field.isFixedValues() && (field.getPossibleValues().length == 0))
      {
        continue;
      }

      metadataSearchableFieldList.add(field);
    }

    metadataFieldMap = new HashMap<String, HiveMetadataField>(metadataSearchableFieldList.size());

	// If two searchable fields share a prefix, the later one replaces the earlier in the map.
	for (HiveMetadataField metadataField: metadataSearchableFieldList)
	  metadataFieldMap.put(metadataField.getPrefix(), metadataField);

    // Must run after the lists are loaded, because initialiseFields reads
    // contentLanguageList.get(0) and the match list.
    initialiseFields(argCurrentBureauSearch);
  }

  /**
   * Creates every form field with its default: an empty query list, the first match choice (ALL),
   * the first content language, and unchecked flags. currentBureauSearchEnabled has to exist
   * before createDynamicFields reads it; its listener rebuilds the dynamic fields on each change.
   * An empty content language list makes get(0) throw.
   */
  private void initialiseFields(boolean argCurrentBureauSearch)
  {
    Localiser localiser = hive.getLocaliser();
    searchFieldList = new ListFormField<HiveMetadataField>(localiser, this, "Query", new Vector(), true);
    match = new FormField(localiser, this, "Match", getMatchList()[0].getKey(), true);
    contentLanguageId = new FormField(localiser, this, "Content Language", contentLanguageList.get(0).getId(), true);
    currentBureauSearchEnabled = new BooleanFormField(localiser, this, "", argCurrentBureauSearch);
    searchAcrossSchemasEnabled = new BooleanFormField(localiser, this, "Search across schemas", false);
    currentBureauSearchEnabled.addValueChangeListener(new ValueChangeListener()
    {
      public void valueChanged(ValueChangeEvent evt)
      {
        createDynamicFields();
      }
    });
    createDynamicFields();
    checkedOutEnabled = new BooleanFormField(localiser, this, "Checked Out", false);
    publishedByMeEnabled = new BooleanFormField(localiser, this, "Published by Me", false);
  }

  /**
   * Replaces the bureau, category and subcategory fields from scratch, so any earlier selections
   * in them are discarded on each toggle. In current-bureau mode the category list and the
   * subcategory checkbox exist and bureauIdList is null. Otherwise bureauIdList defaults to the
   * current bureau and the other two are null, which the isXxxAvailable methods report.
   */
  private void createDynamicFields()
  {
    final Localiser localiser = hive.getLocaliser();
    final boolean currentBureauSearch = currentBureauSearchEnabled.getBoolean();
    bureauIdList = (currentBureauSearch) ? null : new StringArrayFormField(localiser, this, "Bureaus", currentBureauId, true);
    categoryIdList = currentBureauSearch ? new StringArrayFormField(localiser, this, "Categories") : null;

    if (currentBureauSearch)
    {
      categoryIdList.addValueChangeListener(new ValueChangeListener()
      {
        public void valueChanged(ValueChangeEvent evt)
        {
          // Acts only when emptiness and read-only state disagree. Example: categories become
          // non-empty while the checkbox is read-only, giving true XOR true = false, so nothing
          // happens; that pair first passes through the non-empty and editable states. The field
          // is recreated rather than mutated, passing the flipped read-only state as both boolean
          // arguments.
          if (categoryIdList.isEmpty() ^ includeSubcategoriesEnabled.isReadOnly())
          {
            boolean shouldIncludeSubcategoriesBeReadOnly = !includeSubcategoriesEnabled.isReadOnly();
            includeSubcategoriesEnabled = new BooleanFormField(localiser, MetadataSearchForm.this, "Include Subcategories", shouldIncludeSubcategoriesBeReadOnly, shouldIncludeSubcategoriesBeReadOnly);
          }
        }
      });
    }

    // Assigned after the listener is attached; the listener reads the field only when categories
    // later change. The initial true/true pairs with the initially empty category list.
    includeSubcategoriesEnabled = currentBureauSearch ? new BooleanFormField(localiser, this, "Include Subcategories", true, true) : null;
  }

  public PageList<Item> search()
    throws HiveException
  {
    // -1 for both start and range means no range is set on the request.
    return search(-1, -1);
  }

  public PageList<Item> search(int argStart, int argRange)
    throws HiveException
  {
    // Prepends the root field. Example: two query rows give an array of three, [root, row0, row1].
    HiveMetadataField [] searchFields = new HiveMetadataField[searchFieldList.size()];
    searchFieldList.toArray(searchFields);
    HiveMetadataField [] searchFieldsWithRoot = new HiveMetadataField[searchFieldList.size() + 1];
    System.arraycopy(searchFields, 0, searchFieldsWithRoot, 1, searchFields.length);
    searchFieldsWithRoot[0] = metadataRootField;

    // Categories are sent only in current-bureau mode, and the bureau array and all-bureaus flag
    // only otherwise. The subcategory flag also needs the checkbox to exist. Match becomes ANY
    // only on an exact value match, and everything else means ALL.
    ItemAdvancedSearchParameters params = new ItemAdvancedSearchParameters(
      currentBureauId, (currentBureauSearchEnabled.getBoolean()) ? categoryIdList.getStringArray() : null, isIncludeSubcategoriesAvailable() && includeSubcategoriesEnabled.getBoolean(), null, null, "", 1,
      (!currentBureauSearchEnabled.getBoolean()) && (bureauIdList.getValue().equals("all")),
      (currentBureauSearchEnabled.getBoolean() ? null : bureauIdList.getStringArray()),
      metadataSchema, searchFieldsWithRoot,
      (match.getValue().equals(ItemAdvancedSearchParameters.ANY_METADATA.getValue()) ? ItemAdvancedSearchParameters.ANY_METADATA : ItemAdvancedSearchParameters.ALL_METADATA),
      searchAcrossSchemasEnabled.getBoolean());
    params.setContentLanguage(contentLanguageId.getValue());

    if ((argStart != -1) && (argRange != -1))
    {
      // The range end is inclusive. For example, start 21 with range 10 requests items 21 to 30.
      params.setRange(argStart, (argStart + argRange) - 1);
    }

    // Request and response printing is switched on only around this one request.
    hive.printRequests(true);
    hive.printResponses(true);
    ItemSearchRequest request = new ItemSearchRequest(params);
    hive.executeRequest(request);
    hive.printRequests(false);
    hive.printResponses(false);

    // The requested page lies past the end while items exist, so it retries one page earlier.
    // Example: start 41, range 10 retries at 31, and repeats until a page has hits or start
    // reaches 1. An unranged call passes start -1 and never retries.
    if (request.getResponse().isEmpty() && (request.getTotalNumberOfItems() > 0) && (argStart > 1))
    {
      return search(Math.max(1, argStart - argRange), argRange);
    }
    else
    {
      Vector<HiveItem> hiveItemList = request.getResponse();
      Vector<Item> itemList = new Vector<Item>(hiveItemList.size());
      Iterator<HiveItem> itr = hiveItemList.iterator();

      while (itr.hasNext())
      {
        itemList.add(new Item(hive, itr.next()));
      }

      // Only the search whose page is returned sets criteria, because retries return early.
      criteria = request.getCriteria();

      return new PageList<Item>(itemList, request.getTotalNumberOfItems(), argStart, argRange);
    }
  }

  /**
   * Only the query list is checked; the other fields never affect hasErrors or hasWarnings. The
   * result is cached until invalidate().
   */
  private void validate()
  {
    if (!validated)
    {
      hasErrors = false;
      hasWarnings = false;
      validate(searchFieldList);
      validated = true;
    }
  }

  /**
   * A null field counts as valid. An invalid field raises the warning flag if its message is a
   * warning, and the error flag otherwise.
   */
  private void validate(FormField argFormField)
  {
    if (argFormField != null)
    {
      if (!argFormField.isValid())
      {
        if (argFormField.isWarningMessage())
        {
          hasWarnings = true;
        }
        else
        {
          hasErrors = true;
        }
      }
    }
  }

  /**
   * Forces the next getHasErrors or getHasWarnings call to re-run validation.
   */
  public void invalidate()
  {
    validated = false;
  }

  public boolean getHasWarnings()
  {
    validate();
    return hasWarnings;
  }

  public boolean getHasErrors()
  {
    validate();
    return hasErrors;
  }

  /**
   * Translated lazily and cached, so later locale changes on the localiser are not picked up.
   */
  public Pair<String, String> [] getMatchList()
  {
    if (matchList == null)
    {
      matchList = LocalisationUtils.translate(hive.getLocaliser(), matchKeyList);
    }

    return matchList;
  }

  public Vector<HiveMetadataField> getMetadataSearchableFieldList()
  {
    return metadataSearchableFieldList;
  }

  public String getCriteria()
  {
    return criteria;
  }

  public HiveMDSchemaType getMetadataSchema()
  {
    return metadataSchema;
  }

  public Vector<HiveLanguageType> getContentLanguageList()
  {
    return contentLanguageList;
  }

  public Vector<Bureau> getBureauList()
  {
    return bureauList;
  }

  public ListFormField<HiveMetadataField> getSearchFieldList()
  {
    return searchFieldList;
  }

  public FormField getMatch()
  {
    return match;
  }

  public FormField getContentLanguageId()
  {
    return contentLanguageId;
  }

  public BooleanFormField getCurrentBureauSearchEnabled()
  {
    return currentBureauSearchEnabled;
  }

  public StringArrayFormField getBureauIdList()
  {
    return bureauIdList;
  }

  public StringArrayFormField getCategoryIdList()
  {
    return categoryIdList;
  }

  public BooleanFormField getCheckedOutEnabled()
  {
    return checkedOutEnabled;
  }

  public BooleanFormField getPublishedByMeEnabled()
  {
    return publishedByMeEnabled;
  }

  public BooleanFormField getIncludeSubcategoriesEnabled()
  {
    return includeSubcategoriesEnabled;
  }

  /**
   * True only in current-bureau mode, where createDynamicFields creates the checkbox.
   */
  public boolean isIncludeSubcategoriesAvailable()
  {
    return includeSubcategoriesEnabled != null;
  }

  public BooleanFormField getSearchAcrossSchemasEnabled()
  {
    return searchAcrossSchemasEnabled;
  }

  public boolean isCategoryIdListAvailable()
  {
    return categoryIdList != null;
  }

  public boolean isBureauIdListAvailable()
  {
    return bureauIdList != null;
  }

  /**
   * Clones the template so each query row holds its own value and include flag. A prefix not in
   * metadataFieldMap yields null from get, and the clone call then throws NullPointerException.
   */
  public void addSearchField(String argFieldName, String argValue, boolean argInclude)
    throws HiveBadParametersException
  {
    HiveMetadataField metadataField = (HiveMetadataField)metadataFieldMap.get(argFieldName).clone();
    metadataField.setValue(argValue);
    metadataField.setSearchInclude(argInclude);
    searchFieldList.add(metadataField);
  }

  /**
   * Removes by position in the query list; the root field is not part of this list.
   */
  public void removeSearchField(int argIndex)
  {
    searchFieldList.remove(argIndex);
  }
}
