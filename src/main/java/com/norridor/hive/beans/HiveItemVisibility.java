package com.norridor.hive.beans;

import com.norridor.hive.HiveRepository;
import com.norridor.hive.exceptions.HiveException;
import com.norridor.hive.parameters.RetrieveItemCategoryListParameters;
import com.norridor.hive.requests.RetrieveItemCategoryListRequest;
import com.norridor.hive.utils.HiveUtilities;

import java.util.Iterator;
import java.util.Vector;

/**
 * Encapsulates a list of item activation and
 * expiry dates for each of the categories within
 * a repository.
 *
 * Supports formatting the list into a form
 * parameter for submission back to the server
 */
public class HiveItemVisibility {

    /**
     * Fetches the category list once at construction; later changes on the server are not
     * reflected until a new instance is made.
     */
    private HiveItem _item;
    private HiveRepository _hive;
    private Vector _catList = null;

    /**
     * Construct a list for the given item
     * @param item The item to associate this list with
     * @param hive The hive connection
     */
    public HiveItemVisibility(HiveItem item, HiveRepository hive) throws HiveException {
        _item = item;
        _hive = hive;
        fetch();
    }

    public String formatAsFormParameter() {
        StringBuffer buffer = new StringBuffer();
        // Throws if the server response left _catList null.
        Iterator itr = _catList.iterator();
        while (itr.hasNext()) {
            HiveCategory next = (HiveCategory) itr.next();
            // Puts '&' only between categories, so n categories give 3n fields all joined by '&',
            // for example "c1&a1&e1&c2&a2&e2".
            if (buffer.length() != 0) {
                buffer.append('&');
            }
            buffer.append(next.getCatId());
            buffer.append('&');
            buffer.append(next.getItemActivateDateAsString());
            buffer.append('&');
            buffer.append(next.getItemExpiryDateAsString());
        }
        // Encodes the whole joined string, so the '&' separators are encoded too and form a single
        // parameter value.
        return HiveUtilities.encode(buffer.toString());
    }

    private void fetch() throws HiveException {
        // Needs the item's details first because the category request is keyed by bureau id as
        // well as item id.
        HiveItemDetails details = _item.getItemDetails(_hive);

        RetrieveItemCategoryListParameters params =
                new RetrieveItemCategoryListParameters (
                        details.getBureauId(),
                        _item.getItemId());

        RetrieveItemCategoryListRequest req =
                new RetrieveItemCategoryListRequest(params);

        _hive.executeRequest(req);
        // The response is stored as a raw Vector; formatAsFormParameter casts each element to
        // HiveCategory.
        _catList = req.getResponse ();
    }
}
