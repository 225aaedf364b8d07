/*
 * Keeps lists shared across the app in static fields and builds fresh lists of preset colors,
 * gradients and palettes from hex strings. Three private static lists, of billing flow parameters,
 * in-app product models and poster detail models, are swapped wholesale by setters and read back
 * by getters, so whichever caller sets a list last decides what every later reader sees. The three
 * builder methods do not touch that state: each call creates a new list by feeding hex strings
 * through Color.parseColor. listDefaultColor parses a long flat sequence and then thins it,
 * listDefaultGradient pairs two strings per entry through addGradient, and listDefaultPalette
 * groups up to five strings per entry through addPalette. Because the builders share nothing, they
 * can be called in any order, any number of times.
 */
package com.eltator.collagelayout.util;

import android.graphics.Color;

import com.android.billingclient.api.BillingFlowParams;
import com.eltator.collagelayout.data.poster.PosterDetailsModel;
import com.eltator.collagelayout.screen.edit_collage.gradient.GradientModel;
import com.eltator.collagelayout.screen.edit_collage.palette.PaletteModel;
import com.eltator.collagelayout.screen.iap.ProductIapModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and no field belongs to an instance, so the class is used through its
 * name; the held lists live as long as the class stays loaded in the process.
 */
public class DataExtension {

    /**
     * Starts as an empty list rather than null, so getBillingFlowParamsList called before any
     * setter returns an empty list. setBillingFlowParams replaces this reference outright; passing
     * null makes the getter return null from then on.
     */
    private static List<BillingFlowParams> billingFlowParamsList=new ArrayList<>();
    /**
     * Starts empty, so getProductIapBgList is usable before setProductIapModelList has run; after
     * a setter call it holds exactly the reference that was passed in.
     */
    private static List<ProductIapModel> productIapModelList=new ArrayList<>();

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes what every later caller of this getter sees. Although the getter's name differs from
     * the field's, it and setProductIapModelList read and write the same field.
     */
    public static List<ProductIapModel> getProductIapBgList() {
        return productIapModelList;
    }

    /**
     * Stores the caller's reference as given. Later changes the caller makes to that list show up
     * through getProductIapBgList, and the list held before this call is no longer reachable from
     * here.
     */
    public static void setProductIapModelList(List<ProductIapModel> productIapModelList) {
        DataExtension.productIapModelList = productIapModelList;
    }





    /**
     * Hands out the live shared list; callers that only need to read it should not modify it,
     * because any change is seen by every other reader.
     */
    public static List<BillingFlowParams> getBillingFlowParamsList() {
        return billingFlowParamsList;
    }

    /**
     * Replaces the held list with the caller's reference, not a copy. The parameter type is a
     * whole list even though the name is singular, and a later call discards whatever an earlier
     * call stored.
     */
    public static void setBillingFlowParams(List<BillingFlowParams> billingFlowParamsList) {
        DataExtension.billingFlowParamsList = billingFlowParamsList;
    }

    /**
     * Builds a new list of ARGB ints on each call. Every hex string is first parsed into a staging
     * list in the order written; then the first 20 entries are kept, and beyond that only entries
     * at even indices. Each call returns its own list, so callers can sort or trim it without
     * affecting anyone else. Every string is parsed on every call, so callers that need the list
     * often may want to keep the result.
     */
    public static List<Integer> listDefaultColor(){
        // Staging list that holds every parsed entry before thinning. Its order is exactly the
        // order of the add calls below, and that order decides which entries survive the
        // even-index filter.
        List<Integer> list = new ArrayList<>();
        // Index 0 uses the platform constant instead of a parsed string. This add and the next
        // nineteen, ending with #ffeb3b, are kept whatever their parity.
        list.add(Color.WHITE);
        list.add(Color.parseColor("#212832"));
        list.add(Color.parseColor("#008890"));
        list.add(Color.parseColor("#00597b"));
        list.add(Color.parseColor("#fecda4"));
        list.add(Color.parseColor("#ee9695"));
        list.add(Color.parseColor("#cae4db"));
        list.add(Color.parseColor("#cdac81"));

        // This run continues the unfiltered head of the list: the adds from here through #ffeb3b
        // fill indices 8 to 19.
        list.add(Color.parseColor("#f44336"));
        list.add(Color.parseColor("#e91e63"));
        list.add(Color.parseColor("#8a4af3"));
        list.add(Color.parseColor("#673ab7"));
        list.add(Color.parseColor("#3f51b5"));
        list.add(Color.parseColor("#2196f3"));
        list.add(Color.parseColor("#03a9f4"));
        list.add(Color.parseColor("#009688"));
        list.add(Color.parseColor("#4caf50"));
        list.add(Color.parseColor("#8bc34a"));
        list.add(Color.parseColor("#cddc39"));
        list.add(Color.parseColor("#ffeb3b"));
        // Index 20 is the first position where thinning applies. Being even, it is kept, while the
        // next add, #ff9800 at index 21, is parsed and later dropped.
        list.add(Color.parseColor("#ffc107"));
        list.add(Color.parseColor("#ff9800"));
        list.add(Color.parseColor("#ff5722"));

        // From here on, whether an entry survives depends only on its position. Inserting or
        // deleting a single add anywhere before a later entry flips the parity of everything after
        // it, which swaps which half of the tail is returned.
        list.add(Color.parseColor("#B0171F"));
        list.add(Color.parseColor("#DC143C"));
        list.add(Color.parseColor("#FFB6C1"));
        list.add(Color.parseColor("#FFAEB9"));
        list.add(Color.parseColor("#EEA2AD"));
        list.add(Color.parseColor("#CD8C95"));
        list.add(Color.parseColor("#8B5F65"));

        list.add(Color.parseColor("#FFC0CB"));
        list.add(Color.parseColor("#FFB5C5"));
        list.add(Color.parseColor("#EEA9B8"));
        list.add(Color.parseColor("#CD919E"));
        list.add(Color.parseColor("#8B636C"));

        list.add(Color.parseColor("#DB7093"));
        list.add(Color.parseColor("#FF82AB"));
        list.add(Color.parseColor("#EE799F"));
        list.add(Color.parseColor("#CD6889"));
        list.add(Color.parseColor("#8B475D"));

        list.add(Color.parseColor("#FFF0F5"));
        list.add(Color.parseColor("#EEE0E5"));
        list.add(Color.parseColor("#CDC1C5"));
        list.add(Color.parseColor("#8B8386"));

        list.add(Color.parseColor("#FF3E96"));
        list.add(Color.parseColor("#EE3A8C"));
        list.add(Color.parseColor("#CD3278"));
        list.add(Color.parseColor("#8B2252"));

        list.add(Color.parseColor("#FF69B4"));
        list.add(Color.parseColor("#FF6EB4"));
        list.add(Color.parseColor("#EE6AA7"));
        list.add(Color.parseColor("#CD6090"));
        list.add(Color.parseColor("#8B3A62"));
        list.add(Color.parseColor("#872657"));

        list.add(Color.parseColor("#FF1493"));
        list.add(Color.parseColor("#EE1289"));
        list.add(Color.parseColor("#CD1076"));
        list.add(Color.parseColor("#8B0A50"));

        list.add(Color.parseColor("#FF34B3"));
        list.add(Color.parseColor("#EE30A7"));
        list.add(Color.parseColor("#CD2990"));
        list.add(Color.parseColor("#8B1C62"));

        list.add(Color.parseColor("#C71585"));
        list.add(Color.parseColor("#D02090"));
        list.add(Color.parseColor("#DA70D6"));
        list.add(Color.parseColor("#FF83FA"));
        list.add(Color.parseColor("#EE7AE9"));
        list.add(Color.parseColor("#CD69C9"));
        list.add(Color.parseColor("#8B4789"));

        list.add(Color.parseColor("#D8BFD8"));
        list.add(Color.parseColor("#FFE1FF"));
        list.add(Color.parseColor("#EED2EE"));
        list.add(Color.parseColor("#CDB5CD"));
        list.add(Color.parseColor("#8B7B8B"));
        list.add(Color.parseColor("#FFBBFF"));
        list.add(Color.parseColor("#EEAEEE"));
        list.add(Color.parseColor("#CD96CD"));
        list.add(Color.parseColor("#8B668B"));
        list.add(Color.parseColor("#DDA0DD"));
        list.add(Color.parseColor("#EE82EE"));
        list.add(Color.parseColor("#FF00FF"));
        list.add(Color.parseColor("#EE00EE"));
        list.add(Color.parseColor("#CD00CD"));
        list.add(Color.parseColor("#8B008B"));
        list.add(Color.parseColor("#800080"));
        list.add(Color.parseColor("#BA55D3"));
        list.add(Color.parseColor("#E066FF"));
        list.add(Color.parseColor("#D15FEE"));
        list.add(Color.parseColor("#B452CD"));
        list.add(Color.parseColor("#7A378B"));

        list.add(Color.parseColor("#9400D3"));
        list.add(Color.parseColor("#9932CC"));
        list.add(Color.parseColor("#BF3EFF"));
        list.add(Color.parseColor("#B23AEE"));
        list.add(Color.parseColor("#9A32CD"));
        list.add(Color.parseColor("#68228B"));

        list.add(Color.parseColor("#4B0082"));
        list.add(Color.parseColor("#8A2BE2"));
        list.add(Color.parseColor("#9B30FF"));
        list.add(Color.parseColor("#912CEE"));
        list.add(Color.parseColor("#7D26CD"));
        list.add(Color.parseColor("#551A8B"));

        list.add(Color.parseColor("#9370DB"));
        list.add(Color.parseColor("#AB82FF"));
        list.add(Color.parseColor("#9F79EE"));
        list.add(Color.parseColor("#8968CD"));
        list.add(Color.parseColor("#5D478B"));

        list.add(Color.parseColor("#483D8B"));
        list.add(Color.parseColor("#8470FF"));
        list.add(Color.parseColor("#7B68EE"));
        list.add(Color.parseColor("#6A5ACD"));
        list.add(Color.parseColor("#836FFF"));
        list.add(Color.parseColor("#7A67EE"));
        list.add(Color.parseColor("#6959CD"));
        list.add(Color.parseColor("#473C8B"));

        list.add(Color.parseColor("#F8F8FF"));
        list.add(Color.parseColor("#E6E6FA"));
        list.add(Color.parseColor("#0000FF"));
        list.add(Color.parseColor("#0000EE"));
        list.add(Color.parseColor("#0000CD"));
        list.add(Color.parseColor("#00008B"));
        list.add(Color.parseColor("#000080"));
        list.add(Color.parseColor("#191970"));


        list.add(Color.parseColor("#3D59AB"));
        list.add(Color.parseColor("#4169E1"));
        list.add(Color.parseColor("#4876FF"));
        list.add(Color.parseColor("#436EEE"));
        list.add(Color.parseColor("#3A5FCD"));
        list.add(Color.parseColor("#27408B"));

        list.add(Color.parseColor("#6495ED"));
        list.add(Color.parseColor("#B0C4DE"));
        list.add(Color.parseColor("#CAE1FF"));
        list.add(Color.parseColor("#BCD2EE"));
        list.add(Color.parseColor("#A2B5CD"));
        list.add(Color.parseColor("#6E7B8B"));
        list.add(Color.parseColor("#778899"));
        list.add(Color.parseColor("#708090"));

        list.add(Color.parseColor("#C6E2FF"));
        list.add(Color.parseColor("#B9D3EE"));
        list.add(Color.parseColor("#9FB6CD"));
        list.add(Color.parseColor("#6C7B8B"));
        list.add(Color.parseColor("#1E90FF"));
        list.add(Color.parseColor("#1C86EE"));
        list.add(Color.parseColor("#1874CD"));
        list.add(Color.parseColor("#104E8B"));

        list.add(Color.parseColor("#F0F8FF"));
        list.add(Color.parseColor("#4682B4"));
        list.add(Color.parseColor("#63B8FF"));
        list.add(Color.parseColor("#5CACEE"));

        list.add(Color.parseColor("#4F94CD"));
        list.add(Color.parseColor("#36648B"));
        list.add(Color.parseColor("#87CEFA"));
        list.add(Color.parseColor("#B0E2FF"));
        list.add(Color.parseColor("#A4D3EE"));
        list.add(Color.parseColor("#8DB6CD"));
        list.add(Color.parseColor("#607B8B"));
        list.add(Color.parseColor("#87CEFF"));
        list.add(Color.parseColor("#7EC0EE"));
        list.add(Color.parseColor("#6CA6CD"));
        list.add(Color.parseColor("#4A708B"));
        list.add(Color.parseColor("#87CEEB"));
        list.add(Color.parseColor("#00BFFF"));
        list.add(Color.parseColor("#00B2EE"));
        list.add(Color.parseColor("#009ACD"));

        list.add(Color.parseColor("#00688B"));
        list.add(Color.parseColor("#33A1C9"));
        list.add(Color.parseColor("#ADD8E6"));
        list.add(Color.parseColor("#BFEFFF"));
        list.add(Color.parseColor("#B2DFEE"));
        list.add(Color.parseColor("#9AC0CD"));
        list.add(Color.parseColor("#68838B"));
        list.add(Color.parseColor("#B0E0E6"));

        list.add(Color.parseColor("#98F5FF"));
        list.add(Color.parseColor("#8EE5EE"));
        list.add(Color.parseColor("#7AC5CD"));
        list.add(Color.parseColor("#53868B"));
        list.add(Color.parseColor("#00F5FF"));
        list.add(Color.parseColor("#00E5EE"));
        list.add(Color.parseColor("#00C5CD"));
        list.add(Color.parseColor("#00868B"));
        list.add(Color.parseColor("#5F9EA0"));
        list.add(Color.parseColor("#00CED1"));
        list.add(Color.parseColor("#F0FFFF"));
        list.add(Color.parseColor("#E0EEEE"));
        list.add(Color.parseColor("#C1CDCD"));
        list.add(Color.parseColor("#838B8B"));

        list.add(Color.parseColor("#E0FFFF"));
        list.add(Color.parseColor("#D1EEEE"));
        list.add(Color.parseColor("#B4CDCD"));
        list.add(Color.parseColor("#7A8B8B"));
        list.add(Color.parseColor("#BBFFFF"));
        list.add(Color.parseColor("#AEEEEE"));
        list.add(Color.parseColor("#96CDCD"));
        list.add(Color.parseColor("#668B8B"));
        list.add(Color.parseColor("#2F4F4F"));
        list.add(Color.parseColor("#8DEEEE"));
        list.add(Color.parseColor("#79CDCD"));
        list.add(Color.parseColor("#528B8B"));
        list.add(Color.parseColor("#00FFFF"));
        list.add(Color.parseColor("#00EEEE"));
        list.add(Color.parseColor("#00CDCD"));
        list.add(Color.parseColor("#008B8B"));

        list.add(Color.parseColor("#008080"));
        list.add(Color.parseColor("#48D1CC"));
        list.add(Color.parseColor("#20B2AA"));
        list.add(Color.parseColor("#03A89E"));
        list.add(Color.parseColor("#40E0D0"));
        list.add(Color.parseColor("#808A87"));
        list.add(Color.parseColor("#00C78C"));
        list.add(Color.parseColor("#7FFFD4"));
        list.add(Color.parseColor("#76EEC6"));
        list.add(Color.parseColor("#66CDAA"));
        list.add(Color.parseColor("#458B74"));
        list.add(Color.parseColor("#00FA9A"));
        list.add(Color.parseColor("#F5FFFA"));
        list.add(Color.parseColor("#00FF7F"));
        list.add(Color.parseColor("#00EE76"));
        list.add(Color.parseColor("#00CD66"));
        list.add(Color.parseColor("#008B45"));

        list.add(Color.parseColor("#3CB371"));
        list.add(Color.parseColor("#54FF9F"));
        list.add(Color.parseColor("#4EEE94"));
        list.add(Color.parseColor("#43CD80"));
        list.add(Color.parseColor("#2E8B57"));
        list.add(Color.parseColor("#00C957"));
        list.add(Color.parseColor("#BDFCC9"));
        list.add(Color.parseColor("#3D9140"));

        list.add(Color.parseColor("#F0FFF0"));
        list.add(Color.parseColor("#E0EEE0"));
        list.add(Color.parseColor("#C1CDC1"));
        list.add(Color.parseColor("#838B83"));
        list.add(Color.parseColor("#8FBC8F"));
        list.add(Color.parseColor("#C1FFC1"));
        list.add(Color.parseColor("#B4EEB4"));
        list.add(Color.parseColor("#698B69"));
        list.add(Color.parseColor("#9AFF9A"));
        list.add(Color.parseColor("#90EE90"));
        list.add(Color.parseColor("#7CCD7C"));
        list.add(Color.parseColor("#548B54"));
        list.add(Color.parseColor("#32CD32"));
        list.add(Color.parseColor("#228B22"));
        list.add(Color.parseColor("#00FF00"));
        list.add(Color.parseColor("#00EE00"));
        list.add(Color.parseColor("#00CD00"));
        list.add(Color.parseColor("#008B00"));
        list.add(Color.parseColor("#008000"));
        list.add(Color.parseColor("#006400"));
        list.add(Color.parseColor("#308014"));
        list.add(Color.parseColor("#7CFC00"));
        list.add(Color.parseColor("#7FFF00"));
        list.add(Color.parseColor("#76EE00"));
        list.add(Color.parseColor("#66CD00"));
        list.add(Color.parseColor("#458B00"));

        list.add(Color.parseColor("#ADFF2F"));
        list.add(Color.parseColor("#CAFF70"));
        list.add(Color.parseColor("#BCEE68"));
        list.add(Color.parseColor("#A2CD5A"));
        list.add(Color.parseColor("#6E8B3D"));
        list.add(Color.parseColor("#556B2F"));

        list.add(Color.parseColor("#6B8E23"));
        list.add(Color.parseColor("#C0FF3E"));
        list.add(Color.parseColor("#B3EE3A"));
        list.add(Color.parseColor("#9ACD32"));
        list.add(Color.parseColor("#698B22"));
        list.add(Color.parseColor("#FFFFF0"));
        list.add(Color.parseColor("#EEEEE0"));
        list.add(Color.parseColor("#CDCDC1"));
        list.add(Color.parseColor("#8B8B83"));
        list.add(Color.parseColor("#F5F5DC"));
        list.add(Color.parseColor("#FFFFE0"));
        list.add(Color.parseColor("#EEEED1"));
        list.add(Color.parseColor("#CDCDB4"));
        list.add(Color.parseColor("#8B8B7A"));
        list.add(Color.parseColor("#FAFAD2"));
        list.add(Color.parseColor("#FFFF00"));
        list.add(Color.parseColor("#EEEE00"));
        list.add(Color.parseColor("#CDCD00"));
        list.add(Color.parseColor("#8B8B00"));

        list.add(Color.parseColor("#808069"));
        list.add(Color.parseColor("#808000"));
        list.add(Color.parseColor("#BDB76B"));
        list.add(Color.parseColor("#FFF68F"));
        list.add(Color.parseColor("#EEE685"));
        list.add(Color.parseColor("#CDC673"));
        list.add(Color.parseColor("#8B864E"));

        list.add(Color.parseColor("#F0E68C"));
        list.add(Color.parseColor("#EEE8AA"));
        list.add(Color.parseColor("#FFFACD"));
        list.add(Color.parseColor("#EEE9BF"));
        list.add(Color.parseColor("#CDC9A5"));
        list.add(Color.parseColor("#8B8970"));
        list.add(Color.parseColor("#FFEC8B"));
        list.add(Color.parseColor("#EEDC82"));
        list.add(Color.parseColor("#CDBE70"));
        list.add(Color.parseColor("#8B814C"));

        list.add(Color.parseColor("#E3CF57"));
        list.add(Color.parseColor("#FFD700"));
        list.add(Color.parseColor("#EEC900"));
        list.add(Color.parseColor("#CDAD00"));
        list.add(Color.parseColor("#8B7500"));
        list.add(Color.parseColor("#FFF8DC"));
        list.add(Color.parseColor("#EEE8CD"));
        list.add(Color.parseColor("#CDC8B1"));
        list.add(Color.parseColor("#8B8878"));

        list.add(Color.parseColor("#DAA520"));
        list.add(Color.parseColor("#FFC125"));
        list.add(Color.parseColor("#EEB422"));
        list.add(Color.parseColor("#CD9B1D"));
        list.add(Color.parseColor("#8B6914"));
        list.add(Color.parseColor("#B8860B"));
        list.add(Color.parseColor("#FFB90F"));
        list.add(Color.parseColor("#EEAD0E"));
        list.add(Color.parseColor("#CD950C"));

        list.add(Color.parseColor("#8B6508"));
        list.add(Color.parseColor("#FFA500"));
        list.add(Color.parseColor("#EE9A00"));
        list.add(Color.parseColor("#CD8500"));
        list.add(Color.parseColor("#8B5A00"));
        list.add(Color.parseColor("#FFFAF0"));
        list.add(Color.parseColor("#FDF5E6"));
        list.add(Color.parseColor("#F5DEB3"));
        list.add(Color.parseColor("#FFE7BA"));
        list.add(Color.parseColor("#EED8AE"));
        list.add(Color.parseColor("#CDBA96"));
        list.add(Color.parseColor("#8B7E66"));

        list.add(Color.parseColor("#FFE4B5"));
        list.add(Color.parseColor("#FFEFD5"));
        list.add(Color.parseColor("#FFEBCD"));
        list.add(Color.parseColor("#FFDEAD"));
        list.add(Color.parseColor("#EECFA1"));
        list.add(Color.parseColor("#CDB38B"));
        list.add(Color.parseColor("#8B795E"));

        list.add(Color.parseColor("#FCE6C9"));
        list.add(Color.parseColor("#D2B48C"));
        list.add(Color.parseColor("#9C661F"));

        list.add(Color.parseColor("#FF9912"));
        list.add(Color.parseColor("#FAEBD7"));
        list.add(Color.parseColor("#FFEFDB"));
        list.add(Color.parseColor("#EEDFCC"));
        list.add(Color.parseColor("#CDC0B0"));
        list.add(Color.parseColor("#8B8378"));
        list.add(Color.parseColor("#DEB887"));
        list.add(Color.parseColor("#FFD39B"));
        list.add(Color.parseColor("#EEC591"));
        list.add(Color.parseColor("#CDAA7D"));
        list.add(Color.parseColor("#8B7355"));
        list.add(Color.parseColor("#FFE4C4"));
        list.add(Color.parseColor("#EED5B7"));
        list.add(Color.parseColor("#CDB79E"));
        list.add(Color.parseColor("#8B7D6B"));
        list.add(Color.parseColor("#E3A869"));

        // This long run is parsed in full even though about half of it is dropped later. Every
        // string must still be valid, because an IllegalArgumentException from Color.parseColor
        // anywhere aborts the method before filtering and nothing is returned.
        list.add(Color.parseColor("#ED9121"));
        list.add(Color.parseColor("#FF8C00"));
        list.add(Color.parseColor("#FF7F00"));
        list.add(Color.parseColor("#EE7600"));
        list.add(Color.parseColor("#CD6600"));
        list.add(Color.parseColor("#8B4500"));
        list.add(Color.parseColor("#FF8000"));
        list.add(Color.parseColor("#FFA54F"));
        list.add(Color.parseColor("#EE9A49"));
        list.add(Color.parseColor("#CD853F"));
        list.add(Color.parseColor("#8B5A2B"));
        list.add(Color.parseColor("#FAF0E6"));
        list.add(Color.parseColor("#FFDAB9"));
        list.add(Color.parseColor("#EECBAD"));
        list.add(Color.parseColor("#CDAF95"));
        list.add(Color.parseColor("#8B7765"));
        list.add(Color.parseColor("#FFF5EE"));
        list.add(Color.parseColor("#EEE5DE"));
        list.add(Color.parseColor("#CDC5BF"));
        list.add(Color.parseColor("#8B8682"));
        list.add(Color.parseColor("#F4A460"));
        list.add(Color.parseColor("#C76114"));
        list.add(Color.parseColor("#D2691E"));
        list.add(Color.parseColor("#FF7F24"));
        list.add(Color.parseColor("#EE7621"));
        list.add(Color.parseColor("#CD661D"));
        list.add(Color.parseColor("#8B4513"));
        list.add(Color.parseColor("#292421"));
        list.add(Color.parseColor("#FF7D40"));
        list.add(Color.parseColor("#FF6103"));
        list.add(Color.parseColor("#8A360F"));
        list.add(Color.parseColor("#A0522D"));
        list.add(Color.parseColor("#FF8247"));
        list.add(Color.parseColor("#EE7942"));
        list.add(Color.parseColor("#CD6839"));
        list.add(Color.parseColor("#8B4726"));
        list.add(Color.parseColor("#FFA07A"));
        list.add(Color.parseColor("#EE9572"));
        list.add(Color.parseColor("#CD8162"));
        list.add(Color.parseColor("#8B5742"));
        list.add(Color.parseColor("#FF7F50"));
        list.add(Color.parseColor("#FF4500"));
        list.add(Color.parseColor("#EE4000"));
        list.add(Color.parseColor("#CD3700"));
        list.add(Color.parseColor("#8B2500"));
        list.add(Color.parseColor("#5E2612"));
        list.add(Color.parseColor("#E9967A"));
        list.add(Color.parseColor("#FF8C69"));
        list.add(Color.parseColor("#EE8262"));
        list.add(Color.parseColor("#CD7054"));
        list.add(Color.parseColor("#8B4C39"));
        list.add(Color.parseColor("#FF7256"));
        list.add(Color.parseColor("#EE6A50"));
        list.add(Color.parseColor("#CD5B45"));
        list.add(Color.parseColor("#8B3E2F"));
        list.add(Color.parseColor("#8A3324"));
        list.add(Color.parseColor("#FF6347"));
        list.add(Color.parseColor("#EE5C42"));
        list.add(Color.parseColor("#CD4F39"));
        list.add(Color.parseColor("#8B3626"));
        list.add(Color.parseColor("#FA8072"));
        list.add(Color.parseColor("#FFE4E1"));
        list.add(Color.parseColor("#EED5D2"));
        list.add(Color.parseColor("#CDB7B5"));
        list.add(Color.parseColor("#8B7D7B"));
        list.add(Color.parseColor("#FFFAFA"));
        list.add(Color.parseColor("#EEE9E9"));
        list.add(Color.parseColor("#CDC9C9"));
        list.add(Color.parseColor("#8B8989"));
        list.add(Color.parseColor("#BC8F8F"));
        list.add(Color.parseColor("#FFC1C1"));
        list.add(Color.parseColor("#EEB4B4"));
        list.add(Color.parseColor("#CD9B9B"));
        list.add(Color.parseColor("#8B6969"));
        list.add(Color.parseColor("#F08080"));
        list.add(Color.parseColor("#CD5C5C"));
        list.add(Color.parseColor("#FF6A6A"));
        list.add(Color.parseColor("#EE6363"));
        list.add(Color.parseColor("#8B3A3A"));
        list.add(Color.parseColor("#CD5555"));
        list.add(Color.parseColor("#A52A2A"));
        list.add(Color.parseColor("#FF4040"));
        list.add(Color.parseColor("#EE3B3B"));
        list.add(Color.parseColor("#CD3333"));
        list.add(Color.parseColor("#8B2323"));
        list.add(Color.parseColor("#B22222"));
        list.add(Color.parseColor("#FF3030"));
        list.add(Color.parseColor("#EE2C2C"));
        list.add(Color.parseColor("#CD2626"));
        list.add(Color.parseColor("#8B1A1A"));
        list.add(Color.parseColor("#FF0000"));
        list.add(Color.parseColor("#EE0000"));
        list.add(Color.parseColor("#CD0000"));
        list.add(Color.parseColor("#8B0000"));
        list.add(Color.parseColor("#800000"));
        list.add(Color.parseColor("#8E388E"));
        list.add(Color.parseColor("#7171C6"));
        list.add(Color.parseColor("#7D9EC0"));
        list.add(Color.parseColor("#388E8E"));
        list.add(Color.parseColor("#71C671"));
        list.add(Color.parseColor("#8E8E38"));
        list.add(Color.parseColor("#C5C1AA"));
        list.add(Color.parseColor("#C67171"));
        list.add(Color.parseColor("#555555"));
        list.add(Color.parseColor("#1E1E1E"));
        list.add(Color.parseColor("#282828"));
        list.add(Color.parseColor("#515151"));
        list.add(Color.parseColor("#5B5B5B"));
        list.add(Color.parseColor("#848484"));
        list.add(Color.parseColor("#8E8E8E"));
        list.add(Color.parseColor("#AAAAAA"));
        list.add(Color.parseColor("#B7B7B7"));
        list.add(Color.parseColor("#C1C1C1"));
        list.add(Color.parseColor("#EAEAEA"));
        list.add(Color.parseColor("#F4F4F4"));
        list.add(Color.parseColor("#FFFFFF"));


        // Values are not merged. A value added twice stays as two entries, and each copy is kept
        // or dropped according to its own index.
        list.add(Color.parseColor("#F5F5F5"));
        list.add(Color.parseColor("#DCDCDC"));
        list.add(Color.parseColor("#D3D3D3"));
        list.add(Color.parseColor("#C0C0C0"));
        list.add(Color.parseColor("#A9A9A9"));
        list.add(Color.parseColor("#808080"));
        list.add(Color.parseColor("#696969"));
        list.add(Color.parseColor("#000000"));
        list.add(Color.parseColor("#FCFCFC"));
        list.add(Color.parseColor("#FAFAFA"));
        list.add(Color.parseColor("#F7F7F7"));
        list.add(Color.parseColor("#F5F5F5"));
        list.add(Color.parseColor("#F2F2F2"));
        list.add(Color.parseColor("#F0F0F0"));
        list.add(Color.parseColor("#EDEDED"));
        list.add(Color.parseColor("#EBEBEB"));
        list.add(Color.parseColor("#E8E8E8"));
        list.add(Color.parseColor("#E5E5E5"));
        list.add(Color.parseColor("#E3E3E3"));
        list.add(Color.parseColor("#E0E0E0"));
        list.add(Color.parseColor("#DEDEDE"));
        list.add(Color.parseColor("#DBDBDB"));
        list.add(Color.parseColor("#D9D9D9"));
        list.add(Color.parseColor("#D6D6D6"));
        list.add(Color.parseColor("#D4D4D4"));
        list.add(Color.parseColor("#D1D1D1"));
        list.add(Color.parseColor("#CFCFCF"));
        list.add(Color.parseColor("#CCCCCC"));
        list.add(Color.parseColor("#C9C9C9"));
        list.add(Color.parseColor("#C7C7C7"));
        list.add(Color.parseColor("#C4C4C4"));
        list.add(Color.parseColor("#C2C2C2"));
        list.add(Color.parseColor("#BFBFBF"));
        list.add(Color.parseColor("#BDBDBD"));
        list.add(Color.parseColor("#BABABA"));
        list.add(Color.parseColor("#B8B8B8"));
        list.add(Color.parseColor("#B5B5B5"));
        list.add(Color.parseColor("#B3B3B3"));
        list.add(Color.parseColor("#B0B0B0"));
        list.add(Color.parseColor("#ADADAD"));
        list.add(Color.parseColor("#ABABAB"));
        list.add(Color.parseColor("#A8A8A8"));
        list.add(Color.parseColor("#A6A6A6"));
        list.add(Color.parseColor("#A3A3A3"));
        list.add(Color.parseColor("#A1A1A1"));
        list.add(Color.parseColor("#9C9C9C"));
        list.add(Color.parseColor("#999999"));
        list.add(Color.parseColor("#969696"));
        list.add(Color.parseColor("#949494"));
        list.add(Color.parseColor("#919191"));
        list.add(Color.parseColor("#8C8C8C"));
        list.add(Color.parseColor("#8A8A8A"));
        list.add(Color.parseColor("#878787"));
        list.add(Color.parseColor("#858585"));
        list.add(Color.parseColor("#828282"));
        list.add(Color.parseColor("#7F7F7F"));
        list.add(Color.parseColor("#7D7D7D"));
        list.add(Color.parseColor("#7A7A7A"));
        list.add(Color.parseColor("#787878"));
        list.add(Color.parseColor("#757575"));
        list.add(Color.parseColor("#737373"));
        list.add(Color.parseColor("#707070"));
        list.add(Color.parseColor("#6E6E6E"));
        list.add(Color.parseColor("#6B6B6B"));
        list.add(Color.parseColor("#696969"));
        list.add(Color.parseColor("#666666"));
        list.add(Color.parseColor("#636363"));
        list.add(Color.parseColor("#616161"));
        list.add(Color.parseColor("#5E5E5E"));
        list.add(Color.parseColor("#5C5C5C"));
        list.add(Color.parseColor("#595959"));
        list.add(Color.parseColor("#575757"));
        list.add(Color.parseColor("#545454"));
        list.add(Color.parseColor("#525252"));
        list.add(Color.parseColor("#4F4F4F"));
        list.add(Color.parseColor("#4D4D4D"));
        list.add(Color.parseColor("#4A4A4A"));
        list.add(Color.parseColor("#474747"));
        list.add(Color.parseColor("#454545"));
        list.add(Color.parseColor("#424242"));
        list.add(Color.parseColor("#404040"));
        list.add(Color.parseColor("#3D3D3D"));
        list.add(Color.parseColor("#3B3B3B"));
        list.add(Color.parseColor("#383838"));
        list.add(Color.parseColor("#363636"));
        list.add(Color.parseColor("#333333"));
        list.add(Color.parseColor("#303030"));
        list.add(Color.parseColor("#2E2E2E"));
        list.add(Color.parseColor("#2B2B2B"));
        list.add(Color.parseColor("#292929"));
        list.add(Color.parseColor("#262626"));
        list.add(Color.parseColor("#242424"));
        list.add(Color.parseColor("#212121"));
        list.add(Color.parseColor("#1F1F1F"));
        list.add(Color.parseColor("#1C1C1C"));
        list.add(Color.parseColor("#1A1A1A"));
        list.add(Color.parseColor("#171717"));
        list.add(Color.parseColor("#141414"));
        list.add(Color.parseColor("#121212"));
        list.add(Color.parseColor("#0F0F0F"));
        list.add(Color.parseColor("#0D0D0D"));
        list.add(Color.parseColor("#0A0A0A"));
        list.add(Color.parseColor("#080808"));
        list.add(Color.parseColor("#050505"));
        // Final staging entry. Like every entry past the first twenty, it is returned only if its
        // index is even.
        list.add(Color.parseColor("#030303"));
        // Keep the first 20 colors, then only every other one
        List<Integer> listMod= new ArrayList<>();
        // Walks the staging list once by index. Indices 0 to 19 are kept unconditionally, then 20,
        // 22, 24 and so on. For a staging list of 25 entries the result would hold 20 + 3 = 23
        // values: the head plus indices 20, 22 and 24.
        for(int i=0;i<list.size();i++){
            // The test i<20 comes first, so the parity test only matters from index 20 on. For
            // example, i=21 fails both tests and is skipped, while i=22 passes the second.
            if(i<20||i%2==0)
                listMod.add(list.get(i));

        }
        // Only the thinned copy leaves the method; the staging list is not kept anywhere after the
        // call.
        return listMod;
    }

    /**
     * Builds a new list of GradientModel on each call, one per addGradient line, in order, so a
     * gradient's position in the list matches its line's position here. The strings carry no
     * leading '#' because addGradient adds it. A malformed string makes Color.parseColor throw,
     * and the whole call fails without returning a partial list.
     */
    public static List<GradientModel> listDefaultGradient(){
        // Passed to addGradient, which appends in place, so the order of the calls below is the
        // order of the list.
        List<GradientModel> list= new ArrayList<>();
        // The first string becomes the GradientModel's first constructor argument and the second
        // string its second, which keeps each pair's direction as written.
        addGradient(list,"e1eec3","6dd5ed");
        addGradient(list,"2193b0","6dd5ed");
        addGradient(list,"cc2b5e","753a88");
        addGradient(list,"ee9ca7","ffdde1");
        addGradient(list,"42275a","734b6d");
        addGradient(list,"bdc3c7","2c3e50");
        addGradient(list,"de6262","ffb88c");
        addGradient(list,"06beb6","48b1bf");
        addGradient(list,"eb3349","f45c43");
        addGradient(list,"dd5e89","f7bb97");
        // Start and end may be the same value; addGradient performs no comparison and stores both.
        addGradient(list,"eecda3","eecda3");
        addGradient(list,"000428","004e92");
        addGradient(list,"004e92","faaca8");
        addGradient(list,"faaca8","ddd6f3");
        addGradient(list,"7b4397","dc2430");
        addGradient(list,"43cea2","185a9d");
        addGradient(list,"ba5370","f4e2d8");
        addGradient(list,"aa076b","61045f");
        addGradient(list,"ff9966","ff5e62");
        addGradient(list,"c33764","1d2671");
        addGradient(list,"36d1dc","5b86e5");
        addGradient(list,"ff5f6d","ffc371");
        addGradient(list,"4ca1af","c4e0e5");
        addGradient(list,"ffd89b","19547b");
        addGradient(list,"4568dc","b06ab3");
        addGradient(list,"ff512f","dd2476");
        // A pair already used earlier may be added again. Each call appends its own GradientModel,
        // so a repeated pair takes a separate position and counts toward the list size.
        addGradient(list,"ba5370","f4e2d8");
        addGradient(list,"f6d365","fda085");
        addGradient(list,"fbc2eb","a6c1ee");
        addGradient(list,"fdcbf1","e6dee9");
        addGradient(list,"a1c4fd","c2e9fb");
        addGradient(list,"d4fc79","96e6a1");
        addGradient(list,"84fab0","8fd3f4");
        addGradient(list,"cfd9df","e2ebf0");
        addGradient(list,"a6c0fe","f68084");
        addGradient(list,"fccb90","d57eeb");
        addGradient(list,"e0c3fc","8ec5fc");
        addGradient(list,"f093fb","f5576c");
        addGradient(list,"fdfbfb","ebedee");
        addGradient(list,"4facfe","00f2fe");
        addGradient(list,"43e97b","38f9d7");
        addGradient(list,"fa709a","fee140");
        addGradient(list,"30cfd0","330867");
        addGradient(list,"a8edea","fed6e3");
        addGradient(list,"5ee7df","b490ca");
        addGradient(list,"d299c2","fef9d7");
        addGradient(list,"f5f7fa","c3cfe2");
        addGradient(list,"667eea","764ba2");
        addGradient(list,"fdfcfb","e2d1c3");
        addGradient(list,"89f7fe","66a6ff");
        addGradient(list,"fddb92","d1fdff");
        addGradient(list,"9890e3","b1f4cf");
        addGradient(list,"ebc0fd","d9ded8");
        addGradient(list,"2af598","009efd");
        addGradient(list,"96fbc4","f9f586");
        addGradient(list,"cd9cf2","f6f3ff");
        addGradient(list,"6a11cb","2575fc");
        addGradient(list,"37ecba","72afd3");
        addGradient(list,"ebbba7","cfc7f8");
        addGradient(list,"fff1eb","ace0f9");
        addGradient(list,"c471f5","fa71cd");
        addGradient(list,"48c6ef","6f86d6");
        addGradient(list,"feada6","f5efef");
        addGradient(list,"e6e9f0","eef1f5");
        addGradient(list,"accbee","e7f0fd");
        addGradient(list,"e9defa","fbfcdb");
        addGradient(list,"c1dfc4","deecdd");
        addGradient(list,"0ba360","3cba92");
        addGradient(list,"00c6fb","005bea");
        addGradient(list,"6a85b6","bac8e0");
        addGradient(list,"74ebd5","9face6");
        addGradient(list,"a3bded","6991c7");
        addGradient(list,"9795f0","fbc8d4");
        addGradient(list,"a7a6cb","8989ba");
        addGradient(list,"f43b47","453a94");
        addGradient(list,"0250c5","d43f8d");
        addGradient(list,"88d3ce","6e45e2");
        addGradient(list,"d9afd9","97d9e1");
        addGradient(list,"13547a","80d0c7");
        addGradient(list,"7028e4","e5b2ca");
        addGradient(list,"ff0844","ffb199");
        addGradient(list,"93a5cf","e4efe9");
        addGradient(list,"434343","000000");
        addGradient(list,"93a5cf","e4efe9");
        addGradient(list,"92fe9d","00c9ff");
        addGradient(list,"ff758c","ff7eb3");
        addGradient(list,"868f96","596164");
        addGradient(list,"c79081","dfa579");
        addGradient(list,"8baaaa","ae8b9c");
        addGradient(list,"f83600","f9d423");
        addGradient(list,"b721ff","21d4fd");
        addGradient(list,"6e45e2","88d3ce");
        addGradient(list,"d558c8","24d292");
        addGradient(list,"abecd6","fbed96");
        addGradient(list,"5f72bd","9b23ea");
        addGradient(list,"09203f","537895");
        addGradient(list,"ddd6f3","faaca8");
        addGradient(list,"dcb0ed","99c99c");
        addGradient(list,"f3e7e9","e3eeff");
        addGradient(list,"c71d6f","d09693");
        addGradient(list,"96deda","50c9c3");
        addGradient(list,"f77062","fe5196");
        addGradient(list,"874da2","c43a30");
        addGradient(list,"4481eb","04befe");
        addGradient(list,"e8198b","c7eafd");
        addGradient(list,"f794a4","fdd6bd");
        addGradient(list,"64b3f4","c2e59c");
        addGradient(list,"0fd850","f9f047");
        addGradient(list,"ee9ca7","ffdde1");
        addGradient(list,"209cff","68e0cf");
        addGradient(list,"bdc2e8","e6dee9");
        addGradient(list,"e6b980","eacda3");
        addGradient(list,"1e3c72","2a5298");
        addGradient(list,"9be15d","00e3ae");
        addGradient(list,"ed6ea0","ec8c69");
        addGradient(list,"ffc3a0","ffafbd");
        addGradient(list,"cc208e","6713d2");
        addGradient(list,"b3ffab","12fff7");
        addGradient(list,"243949","517fa4");
        addGradient(list,"fc6076","ff9a44");
        addGradient(list,"dfe9f3","ffffff");
        addGradient(list,"00dbde","fc00ff");
        addGradient(list,"f9d423","ff4e50");
        addGradient(list,"50cc7f","f5d100");
        addGradient(list,"0acffe","495aff");
        addGradient(list,"616161","9bc5c3");
        addGradient(list,"df89b5","bfd9fe");
        addGradient(list,"ed6ea0","ec8c69");
        addGradient(list,"d7d2cc","304352");
        addGradient(list,"e14fad","f9d423");
        addGradient(list,"b224ef","7579ff");
        addGradient(list,"c1c161","d4d4b1");
        addGradient(list,"ec77ab","7873f5");
        addGradient(list,"007adf","00ecbc");
        // Uppercase hex is handled the same as lowercase, since Color.parseColor accepts either
        // case.
        addGradient(list,"20E2D7","F9FEA5");
        addGradient(list,"A8BFFF","884D80");
        addGradient(list,"B6CEE8","F578DC");
        addGradient(list,"FFFEFF","D7FFFE");
        addGradient(list,"E3FDF5","FFE6FA");
        addGradient(list,"7DE2FC","B9B6E5");
        addGradient(list,"CBBACC","2580B3");
        addGradient(list,"B7F8DB","50A7C2");
        // Last append. The list's size equals the number of addGradient calls above, because each
        // call either adds exactly one entry or throws.
        addGradient(list,"007adf","00ecbc");



        // The returned ArrayList belongs to the caller; nothing in this class keeps a reference to
        // it.
        return list;

    }

    /**
     * Package-private helper that prefixes '#' to each string and parses both before appending one
     * GradientModel. If either parse throws, nothing is appended for this pair, because the
     * constructor runs only after both arguments have been evaluated. Strings that already start
     * with '#' would end up with two and fail to parse.
     */
    static void addGradient(List<GradientModel> listGradient,String start, String end){
        // Both constructor arguments are full ARGB ints. Six-digit input gives fully opaque
        // colors, because Color.parseColor sets the alpha to ff when only RGB is given.
        listGradient.add(new GradientModel(Color.parseColor("#"+start),Color.parseColor("#"+end)));
    }
    /**
     * Builds one PaletteModel from exactly the first five strings. Each non-empty string has every
     * '#' stripped, gets a single '#' back and is parsed, so '157f82' and '#157f82' give the same
     * color. Empty strings are skipped. Fewer than five arguments throws
     * ArrayIndexOutOfBoundsException at the first missing index, and arguments beyond the fifth
     * are ignored.
     */
    static void addPalette(List<PaletteModel> listPalette,String ...strings){
        // Colors are collected in argument order, with empty slots skipped, so gaps close up. A
        // blank second argument, for instance, makes the third string the palette's second color.
        List listColor=new ArrayList();
        // isEmpty only catches a zero-length string; a string of spaces would reach
        // Color.parseColor and throw.
        if(!strings[0].isEmpty()){
            // replace removes every '#' in the string, not just a leading one, before exactly one
            // is prefixed. '#111a21' becomes '111a21' and then '#111a21' again.
            listColor.add(Color.parseColor("#"+strings[0].replace("#","")));
        }
        // Same normalize-and-parse step for the second slot; an exception here leaves the palette
        // unbuilt and nothing appended.
        if(!strings[1].isEmpty()){
            listColor.add(Color.parseColor("#"+strings[1].replace("#","")));
        }
        if(!strings[2].isEmpty()){
            listColor.add(Color.parseColor("#"+strings[2].replace("#","")));
        }
        if(!strings[3].isEmpty()){
            listColor.add(Color.parseColor("#"+strings[3].replace("#","")));
        }
        // The fifth slot is the last one read, so a palette holds at most five colors. If all five
        // strings are empty, it holds none.
        if(!strings[4].isEmpty()){
            listColor.add(Color.parseColor("#"+strings[4].replace("#","")));
        }
        // The color list handed to PaletteModel is created inside this call, so no two palettes
        // built here share one color list.
        listPalette.add(new PaletteModel(listColor));
    }
    /**
     * Builds a new list of PaletteModel on each call, one per addPalette line, in order. The lines
     * mix '#'-prefixed and bare hex and pad unused slots with empty strings, both of which
     * addPalette accepts. A bad hex string in any line makes the whole call throw.
     */
    public static List<PaletteModel> listDefaultPalette(){

        List<PaletteModel> list=new ArrayList<>();
        // Five bare hex strings give a five-color palette; addPalette supplies the '#'.
        addPalette(list,"157f82","189598","1caaae","20bfc4","23d5da");
        // The two trailing empty strings fill out the five arguments addPalette indexes, and this
        // palette ends up with three colors.
        addPalette(list,"#111a21","#a9071c","#716b6d","","");
        addPalette(list,"#092147","#19488e","#97b2df","","");
        addPalette(list,"#997787","#e3afb1","#fdd8be","","");
        addPalette(list,"#d05246","#dac7b6","#5f91aa","","");
        addPalette(list,"#3c3846","#4a4b7b","#fdeacc","","");
        addPalette(list,"#1a98d3","#42a591","#f6ce4b","","");
        addPalette(list,"#304654","#b69284","#e5d4cd","","");
        addPalette(list,"#894329","#12727e","#fcb887","","");
        addPalette(list,"#1c3c25","#578f52","#eadece","","");
        addPalette(list,"#b78493","#b1594b","#fdab73","","");
        addPalette(list,"#2d1e19","#f8be50","#e3ebed","","");
        addPalette(list,"#1e3094","#95577e","#fa8e45","","");
        addPalette(list,"#121b22","#214255","#b94b3e","","");
        addPalette(list,"#953b5e","#d74e55","#fdab73","","");
        addPalette(list,"#189aa7","#21c4d3","#f9ece4","","");
        addPalette(list,"#807a7a","#e2e1e6","#2385a8","","");
        addPalette(list,"#e06442","#a73729","#3d1f1d","","");
        addPalette(list,"#012533","#08546c","#a0bacb","","");
        addPalette(list,"#1b1b4d","#b80e66","#1691b2","","");
        addPalette(list,"#fc9047","#ac5043","#4d3531","","");
        addPalette(list,"#f5f5f7","#c0b6ac","#a7b3c9","","");
        addPalette(list,"#0d1321","#3a4d5e","#fff8e6","","");
        addPalette(list,"#4f3a41","#9e5449","#ea9763","","");
        addPalette(list,"#13414e","#238391","#ad7c54","","");
        addPalette(list,"#fcbe85","#c8a3b5","#2f4f68","","");
        addPalette(list,"#482418","#985835","#bcb0a0","","");
        addPalette(list,"#386d71","#95c5c9","#f0c0aa","","");
        addPalette(list,"#5a3232","#c5785a","#fabf7b","","");
        addPalette(list,"#0c5c75","#1b9eb2","#a7d1e1","","");
        addPalette(list,"#515561","#b28474","#d7b298","","");
        addPalette(list,"#f6f0f0","#60e3d5","#0567a6","","");
        addPalette(list,"#feea79","#a9a357","#50413a","","");
        addPalette(list,"#dde5e7","#d5674e","#68727e","","");
        addPalette(list,"#101b37","#e51376","#01c8ef","","");
        // One empty slot at the end gives a four-color palette.
        addPalette(list,"#808c98","#7e8072","#edbc81","#a86b56","");
        // All five slots are filled, which is the most colors addPalette will read.
        addPalette(list,"#b7d8b9","#dadbbc","#fcdebc","#ef959e","#695860");
        addPalette(list,"#f04770","#ffd167","#06d7a0","#108ab1","#073a4b");
        addPalette(list,"#fbfbf1","#e5e5e3","#d0d2cd","#a6a2a1","#847676");
        addPalette(list,"#bde785","#5dd49e","#358aa7","#525173","#523b57");
        addPalette(list,"#565263","#716677","#a6808d","#cbb7ae","#d7cfcc");
        addPalette(list,"#e53945","#f0faef","#a8dadb","#457b9d","#1d3557");
        addPalette(list,"#002f49","#d62829","#f67f00","#fcbf4a","#e9e2b6");
        addPalette(list,"#d7e2dc","#ffe4d9","#ffcad4","#f4acb7","#9c8188");
        addPalette(list,"#011627","#fdfffc","#2ec5b6","#e71d35","#ff9f1c");
        addPalette(list,"#d8dbe2","#aabcd0","#58a4b1","#383f51","#1b1b1d");
        addPalette(list,"#64474c","#aa757b","#d7a185","#ffa686","#fec195");
        addPalette(list,"#ed695a","#f4f1ba","#9ac1bc","#5da4aa","#e5ebdf");
        addPalette(list,"#114b5f","#1a946f","#88d398","#c6dabf","#f3e8d2");
        addPalette(list,"#cb444b","#da5451","#df7373","#e49696","#e4b2ab");
        addPalette(list,"#264653","#2a9d8e","#e9c46b","#f3a261","#e66f51");
        addPalette(list,"#22223a","#4a4e69","#9a8c99","#c9aea7","#f2e9e4");
        addPalette(list,"#50000b","#720026","#cd4257","#ff7f50","#ff9b55");
        addPalette(list,"#0b132a","#1c2542","#3b506b","#5cc0be","#6fffe8");
        addPalette(list,"#ffac80","#ff928b","#fec2a6","#efe9ad","#ceeac1");
        addPalette(list,"#f9dcbe","#ffa5ac","#da627d","#a43861","#450a20");
        addPalette(list,"#04668d","#02808f","#00a996","#03c39a","#f0f3be");
        addPalette(list,"#c9cba3","#ffe0a7","#e26d5c","#723d47","#472d30");
        addPalette(list,"#13293e","#006495","#237b9f","#1c98e0","#e7f1f2");
        addPalette(list,"#ffcdb2","#ffb4a1","#e4989c","#b5838e","#6c6876");
        addPalette(list,"#cae4cb","#87bca2","#56828b","#3a6063","#364958");
        addPalette(list,"#773244","#e3b5a5","#f6e9e1","#0c0014","#d44d5c");
        addPalette(list,"#50504e","#f35f5d","#fee066","#237b9f","#70c0b3");
        addPalette(list,"#fe938b","#e6b99c","#ead2ac","#9cafb6","#4281a4");
        addPalette(list,"#237b9f","#70c0b3","#b3dbc0","#f3ffbd","#ff1655");
        addPalette(list,"#faa175","#ff8c60","#ce6a86","#985277","#5c364b");
        addPalette(list,"#faf4de","#c8d5b9","#8fc0aa","#68b0ac","#4a7c59");
        addPalette(list,"#46121f","#8c2f39","#b23948","#fcb9b1","#fecfbb");
        addPalette(list,"#071f23","#1d7873","#679289","#f4c196","#ef2e31");
        addPalette(list,"#ffb997","#f67e7d","#833b61","#0b022d","#74546b");
        // From here on the strings are bare hex again. Mixing styles within the list works because
        // addPalette normalizes each string on its own.
        addPalette(list,"ffc1c1","ff9898","ff7171","ff5b5b","ff3c3c");
        addPalette(list,"ee0d5c","f2671b","55d6e1","8b41ea","ce9a37");
        addPalette(list,"e79fe4","b4b8ec","8c8edd","5758b4","3b3c8b");
        addPalette(list,"53bf14","bbf50d","ffaa01","fe5900","faea01");
        addPalette(list,"53b3e8","2087c7","d7e3ec","296d79","16516d");
        addPalette(list,"f5dacb","a36de2","774e9d","241337","5d334b");
        addPalette(list,"6c307c","893d67","9f4951","b8564b","c16c32");
        addPalette(list,"8cc541","f6ab33","a9dcd7","2bbed8","0571b5");
        addPalette(list,"ffd6d6","ecc0ff","fff8af","b1ecd8","ffc99d");
        addPalette(list,"fef2f2","e4c2c1","b6666f","f53163","d1a080");
        addPalette(list,"4fa1d3","f4a4a4","f8c8c6","99a4ec","6474e5");
        addPalette(list,"dbc6ea","c9b4d8","baa1cc","ab90bf","967ea7");
        addPalette(list,"e4524f","ac6be8","4993e2","1ebf72","ffe061");
        addPalette(list,"ff002f","ff9019","ff00f8","5dceaf","00ffe8");
        addPalette(list,"4f67c7","ff8021","a7ea52","5eccf3","5dceaf");
        addPalette(list,"001e65","002473","003083","006abc","0098f1");
        // An argument list identical to the line above still appends a separate PaletteModel, so
        // both occupy their own positions in the result.
        addPalette(list,"001e65","002473","003083","006abc","0098f1");
        addPalette(list,"ecc2a1","00194f","e5b900","005cc3","c90000");
        addPalette(list,"b1eac9","a0dbb9","8dc3a4","7aa98e","6a947b");
        addPalette(list,"ffbbb1","ef87a9","ed5eb7","9830b7","532da6");
        addPalette(list,"ffb096","ffa255","fb802d","e35d30","ff5a00");
        addPalette(list,"f9e98c","f6c44c","4f39d8","b595f4","b448ff");
        addPalette(list,"490505","920909","a31515","c31f1f","cc1515");
        addPalette(list,"ec474d","ff8673","4c0000","d00004","bc0408");
        addPalette(list,"0e376f","183a98","b7d6ee","fbffff","100774");
        addPalette(list,"ffe5b4","ff9f76","ffabef","ff0846","833af6");
        addPalette(list,"ef4947","33b9e1","1a92c0","006c9f","003254");
        addPalette(list,"43ae70","ffffff","ff9a00","43aea6","9f70d0");
        addPalette(list,"444444","333333","eeeeee","00c8f8","00b2dd");
        addPalette(list,"6bc5c6","f7911f","e42f68","f98dbe","76c158");
        addPalette(list,"d62020","ff940e","ffbf00","ffe700","fffdd0");
        addPalette(list,"008000","80c000","ffff00","ffd200","ffa500");
        addPalette(list,"f1fdf8","dafaf6","035aa6","014c82","e6fdff");
        addPalette(list,"fff48b","ff8466","ff6a6a","eeb0ff","ffbdef");
        addPalette(list,"2b2c62","d94895","3a8bc3","6cc9f4","fef5e1");




        // List order matches the order of the calls above; nothing is sorted or deduplicated.
        return list;


    }

    /**
     * Returns the live shared list, not a copy. The field it reads is declared below, which is
     * allowed because static fields are initialized when the class loads, before any method runs.
     */
    public static List<PosterDetailsModel> getPosterDetailsModelList() {
        return posterDetailsModelList;
    }

    /**
     * Replaces the shared reference without copying. Later changes the caller makes to its list
     * remain visible through getPosterDetailsModelList, and passing null makes that getter return
     * null.
     */
    public static void setPosterDetailsModelList(List<PosterDetailsModel> posterDetailsModelList) {
        DataExtension.posterDetailsModelList = posterDetailsModelList;
    }

    /**
     * Starts as an empty list rather than null, so the getter is usable before any setter call;
     * only setPosterDetailsModelList changes which list is held.
     */
    private static List<PosterDetailsModel> posterDetailsModelList=new ArrayList<>();


}
