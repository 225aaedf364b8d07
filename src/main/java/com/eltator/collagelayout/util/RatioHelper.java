/*
 * Lists the preset aspect ratios as text and turns a "w:h" string into a width-to-height float.
 */
package com.eltator.collagelayout.util;

import java.util.ArrayList;
import java.util.List;

public class RatioHelper {

    public static String [] RATIO = {"1:1", "3:2", "2:3", "3:4","4:3", "4:5", "5:7", "16:9", "1:2"};

    /**
     * Copies the array into a new list, so changing the list leaves RATIO untouched.
     */
    public static List<String> getListRatioDefault(){
        List<String> list = new ArrayList<>();
        for (int i = 0; i< RATIO.length;i++){
            list.add(RATIO[i]);
        }
        return list;
    }


    /**
     * "16:9" gives 16 / 9 ≈ 1.778 and "2:3" gives about 0.667. A string without a colon throws
     * ArrayIndexOutOfBoundsException, and a zero second number gives infinity.
     */
    public static float convertToRatio(String data){
        float ratio ;

        float ratio1 = Float.parseFloat(data.split(":")[0]);
        float ratio2 = Float.parseFloat(data.split(":")[1]);

        ratio = ratio1/ratio2;

        return ratio;
    }
}
