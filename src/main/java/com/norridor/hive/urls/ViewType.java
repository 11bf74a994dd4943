package com.norridor.hive.urls;

/**
 * Each constant carries its HiveCgi HIVE_RET value and its quick-fetch VIEWTYPE value; a null
 * means that form of URL has no value for the view.
 */
public enum ViewType {
    /**
     * Specifies that the URL will retrieve or display the original item component.
     */
    ORIGINAL("ORG", "Original"),
    /**
     * Specifies that the URL will retrieve or display the html component.
     */
    HTML("CNV", "html"),
    /**
     * Specifies that the URL will retrieve or display the thumbnail component.
     */
    THUMBNAIL("THUMB", null),
    /**
     * Specifies that the URL will force a download of the original item component
     * irrespective of the file's mime type.
     */
    DOWNLOAD(null, null),
    /**
     * Specifies that the URL will return the component type selection page for the specified
     * item.
     */
    CHOOSE(null, "Choose");
    
    private String hiveReturnValue;
    private String hiveQuickFetchValue;
    
    ViewType(String hiveReturnValue, String hiveQuickFetchValue) {
        this.hiveReturnValue = hiveReturnValue;
        this.hiveQuickFetchValue = hiveQuickFetchValue;
    }
        
    public String getHiveReturnValue() {
        return hiveReturnValue;
    }

    public String getHiveQuickFetchValue() {
        return hiveQuickFetchValue;
    }
    
    /**
     * Matching ignores case, so "html" finds HTML; an unknown string gives null, and a null
     * argument throws.
     */
    public static ViewType lookUp(String viewTypeStr) {
        viewTypeStr = viewTypeStr.toUpperCase();
        ViewType viewType = null;
        ViewType[] viewTypeValues = ViewType.values();
        for (int count = 0; viewType == null && count < viewTypeValues.length; count++) {
            if (viewTypeStr.equals(viewTypeValues[count].toString())) {
                viewType = viewTypeValues[count];
            }
        }
        return viewType;
    }
}
