package com.elvalia;

/** The game's products: id, pay code (the SDK's prop id), price in yuan, name, description. */
public class IAPIdentifier {

    /**
     * Ids must be unique, since find returns the first match.
     */
    private static final String[][] ITEMS = {
            {"gems_small", "elv_001", "2", "20宝石", "20颗宝石"},
            {"gems_medium", "elv_002", "6", "66宝石", "66颗宝石，多送6颗"},
            {"gems_large", "elv_003", "12", "140宝石", "140颗宝石，多送20颗"},
            {"coins_pack", "elv_004", "30", "30000金币", "一大袋金币"},
    };

    private String find(String productId, int column) {
        for (String[] item : ITEMS) {
            if (item[0].equals(productId)) {
                return item[column];
            }
        }
        // An unknown id answers null in every getter.
        return null;
    }

    public String getItemPayCode(String productId) {
        return find(productId, 1);
    }

    public String getItemPrice(String productId) {
        return find(productId, 2);
    }

    /** The price in cents; one cent when cheat is set, to try a pay. */
    public String getItemPriceCent(String productId, boolean cheat) {
        String price = getItemPrice(productId);
        if (price == null) {
            return null;
        }
        // For example a price of 6 yuan gives 600; a price that is not a whole number throws.
        return cheat ? "1" : String.valueOf(Integer.parseInt(price) * 100);
    }

    public String getItemName(String productId) {
        return find(productId, 3);
    }

    public String getItemDes(String productId) {
        return find(productId, 4);
    }
}
