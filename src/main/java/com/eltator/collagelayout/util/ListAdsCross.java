/*
 * Builds lists of two cross-promotion entries for two item types. Each entry holds a title, a
 * description and an application package id. Each call returns a new list in shuffled order, so
 * callers get a different order each time and can change the list freely.
 */
package com.eltator.collagelayout.util;

import com.eltator.collagelayout.data.cross_app.CrossModel;
import com.eltator.collagelayout.util.cross.CrossItem;

import java.util.ArrayList;
import java.util.Collections;

public class ListAdsCross {

    public static ArrayList<CrossItem> getListCrossAds() {
        ArrayList<CrossItem> list = new ArrayList<>();
        list.add(new CrossItem("Logo Maker", "Logo maker and logo creator Designer Logo design for youtube business, Make logo", "com.TTT.logomaker.logocreator.generator.designer"));
        list.add(new CrossItem("Watermark", "Easily add watermark protecting Copyright to your Photos.", "com.TTT.watermark.addwatermark.watermarkphotos"));

        // Shuffling a fresh list each call means the order varies between calls without affecting
        // any earlier result.
        Collections.shuffle(list);
        return list;
    }

    public static ArrayList<CrossModel> getListCrossAdaptive() {
        ArrayList<CrossModel> list = new ArrayList<>();
        list.add(new CrossModel("Logo Maker", "Logo Creator App - 18000+ Logo Templates & Variety Of Backgrounds, Icons & Fonts", "com.TTT.logomaker.logocreator.generator.designer"));
        list.add(new CrossModel("Watermark Photos", "Start protecting your content today!",  "com.TTT.watermark.addwatermark.watermarkphotos"));

        Collections.shuffle(list);
        return list;
    }
}
