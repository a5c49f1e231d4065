package com.cyvoro.math.core.support;

import android.graphics.Point;
import android.view.WindowManager;

public class DisplayUtil {

    /**
     * The size of the default display in pixels.
     */
    public static Point getScreenSize(WindowManager windowManager) {
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }
}
