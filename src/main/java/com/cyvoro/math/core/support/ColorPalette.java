package com.cyvoro.math.core.support;

import com.cyvoro.math.core.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Background colours (resource ids) on which white text stays readable.
 */
public class ColorPalette {

    private static final Integer[] PALETTE = {R.color.Cobalt_Blue, R.color.Sea_Green, R.color.Firebrick,
            R.color.Dark_Orchid, R.color.Teal, R.color.Sienna};

    /**
     * n different colours of the palette, in random order.
     */
    public static int[] getShuffledColors(int n) {
        List<Integer> colors = new ArrayList<>(Arrays.asList(PALETTE));
        Collections.shuffle(colors);
        int[] result = new int[n];
        for (int i = 0; i < n; i++) {
            result[i] = colors.get(i);
        }
        return result;
    }

    public static int getWhiteColor() {
        return R.color.White;
    }
}
