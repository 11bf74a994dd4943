/*
 * Pairs each kind of item or alias identifier with the code written into HIVE_REF links and the
 * label used in quick-fetch links; the two name kinds have no quick-fetch label.
 */
package com.norridor.hive.urls;

public enum IdType {
    ITEM_ID("hdi", "Item"),
    ITEM_NAME("hdn", null),
    ALIAS_ID("hii", "Alias"),
    ALIAS_NAME("hin", null);

    private String hiveReferenceValue;
    private String hiveQuickFetchReferenceValue;

    IdType(String hiveReferenceValue, String hiveQuickFetchReferenceValue) {
        this.hiveReferenceValue = hiveReferenceValue;
        this.hiveQuickFetchReferenceValue = hiveQuickFetchReferenceValue;
    }

    public String getHiveReferenceValue() {
        return hiveReferenceValue;
    }

    public String getHiveQuickFetchReferenceValue() {
        return hiveQuickFetchReferenceValue;
    }

    /**
     * Matches case-insensitively against constant names by uppercasing the input, so "alias_id"
     * gives ALIAS_ID; unknown text gives null, and a null argument throws NullPointerException.
     */
    public static IdType lookUp(String idTypeStr) {
        idTypeStr = idTypeStr.toUpperCase();
        IdType idType = null;
        IdType[] idTypeValues = IdType.values();
        for (int count = 0; idType == null && count < idTypeValues.length; count++) {
            if (idTypeStr.equals(idTypeValues[count].toString())) {
                idType = idTypeValues[count];
            }
        }
        return idType;
    }
}
