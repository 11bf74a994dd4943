/*
 * Builds a search for items by reference across chosen bureaus, and runs it. The constructor loads
 * the bureau list, prepends an "All" entry and creates the reference, reference-type and bureau
 * fields. search() sends the selected bureaus, the reference type code and the reference text as
 * an ItemSearchRequest and returns a PageList of Items. When a requested page lies past the end,
 * it steps back a page. Validation covers all three fields and is cached until invalidate().
 */
package com.norridor.hive.components.forms.beans;

import com.norridor.hive.beans.HiveItem;
import com.norridor.hive.components.beans.Bureau;
import com.norridor.hive.components.beans.Hive;
import com.norridor.hive.components.beans.Item;
import com.norridor.hive.components.beans.PageList;
import com.norridor.hive.components.forms.fields.FormField;
import com.norridor.hive.components.forms.fields.LongFormField;
import com.norridor.hive.components.forms.fields.StringArrayFormField;
import com.norridor.hive.exceptions.HiveException;
import com.norridor.hive.localisation.LocalisationUtils;
import com.norridor.hive.localisation.Localiser;
import com.norridor.hive.parameters.ItemSearchParameters;
import com.norridor.hive.requests.ItemSearchRequest;
import com.norridor.hive.requests.RetrieveBureauListRequest;
import com.norridor.hive.utils.Pair;

import java.util.Iterator;
import java.util.Vector;

public class ReferenceSearchForm implements Form
{
  /**
   * The integer keys are sent as the search type and the strings are labels translated by
   * getReferenceTypeList.
   */
  private final static Pair [] referenceTypeKeyList = { new Pair(4, "Alias ID"), new Pair(5, "Alias Name"),
                                                        new Pair(6, "Item ID"), new Pair(7, "Item Name") };
  /**
   * Translated copy of referenceTypeKeyList, built on first use and then reused.
   */
  private Pair<Integer, String> [] referenceTypeList;
  private boolean hasErrors;
  private boolean hasWarnings;
  private boolean validated;
  private Hive hive;
  private String currentBureauId;
  private Vector<Bureau> bureauList;
  private String criteria;
  private LongFormField referenceType;
  private FormField reference;
  private StringArrayFormField bureauIdList;
  
  public ReferenceSearchForm(Hive argHive, String argCurrentBureauId) 
      throws HiveException
  {
    validated = false;
    hasErrors = true;
    hasWarnings = true;
    hive = argHive;
    currentBureauId = argCurrentBureauId;

    RetrieveBureauListRequest req = new RetrieveBureauListRequest();
    argHive.executeRequest(req);
    Localiser localiser = argHive.getLocaliser();
    
    bureauList = req.getBureauList();
    // Synthetic first entry carrying "all", offered alongside the real bureaus.
    bureauList.add(0, new Bureau(null, localiser.translate("All"), "all", ""));

    // Runs after the bureau list is loaded; the fields default to an empty reference, the first
    // type key (4) and the current bureau.
    computeGuiLogic();
  }

  private void computeGuiLogic()
  {
    Localiser localiser = hive.getLocaliser();
    reference = new FormField(localiser, this, "Reference", "", true);
    referenceType = new LongFormField(localiser, this, "Reference type", getReferenceTypeList()[0].getKey().intValue(), true);
    bureauIdList = new StringArrayFormField(localiser, this, "Bureaus", currentBureauId, true);
  }

  public PageList<Item> search() 
      throws HiveException
  {
    return search(-1, -1);
  }

  public PageList<Item> search(int argStart, int argRange) 
      throws HiveException
  {
    // The reference type is held as a long and narrowed to int for the parameters.
    ItemSearchParameters isParams = new ItemSearchParameters(currentBureauId, bureauIdList.getStringArray(),
      (int)referenceType.getLong(), reference.getValue());

    // Ranges apply only when both values are given. The end is inclusive, so start 11 with range
    // 10 requests 11 to 20.
    if ((argStart != -1) && (argRange != -1))
    {
        isParams.setRange(argStart, (argStart + argRange) - 1);
    }

    ItemSearchRequest isReq = new ItemSearchRequest(isParams);
    hive.executeRequest(isReq);

    // Step-back retry: a past-the-end page such as start 31, range 10 on 25 items retries at 21,
    // and repeats down to start 1 at worst.
    if (isReq.getResponse().isEmpty() && (isReq.getTotalNumberOfItems() > 0) && (argStart > 1))
    {
        return search(Math.max(1, argStart - argRange), argRange);
    }
    else
    {
        Vector<HiveItem> hiveItemList = isReq.getResponse();
        Vector<Item> itemList = new Vector<Item>(hiveItemList.size());
        Iterator<HiveItem> itr = hiveItemList.iterator();

        while (itr.hasNext())
        {
            itemList.add(new Item(hive, itr.next()));
        }

        // Criteria come only from the search whose page is returned.
        criteria = isReq.getCriteria();

        return new PageList<Item>(itemList, isReq.getTotalNumberOfItems(), argStart, argRange);
    }
  }

  public String getCriteria()
  {
      return criteria;
  }

  /**
   * Lazy translation; later locale changes are not reflected.
   */
  public Pair<Integer, String> [] getReferenceTypeList()
  {
    if (referenceTypeList == null)
    {
      referenceTypeList = LocalisationUtils.translate(hive.getLocaliser(), referenceTypeKeyList);
    }

    return referenceTypeList;
  }

  public Vector<Bureau> getBureauList()
  {
    return bureauList;
  }

  public StringArrayFormField getBureauIdList()
  {
    return bureauIdList;
  }

  public FormField getReference()
  {
    return reference;
  }

  public LongFormField getReferenceType()
  {
    return referenceType;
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
   * Any invalid field sets hasWarnings or hasErrors depending on its message kind; the result
   * stays cached until invalidate() clears validated.
   */
  private void validate()
  {
    if (!validated)
    {
      hasErrors = false;
      hasWarnings = false;
      validate(bureauIdList);
      validate(referenceType);
      validate(reference);
      validated = true;
    }
  }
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

  public void invalidate()
  {
    validated = false;
  }
}
