/*
 * Converts density-independent pixels to physical pixels for the display of a given Context.
 */
package com.meldero.law.scrollable.library;

import android.content.Context;
import android.content.res.Resources;

class DipUtils {
    private DipUtils() {
    }

    static int dipToPx(Context context, int dip) {
        Resources r = context.getResources();
        float scale = r.getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5
        // + 0.5 = 5.
        int px = (int) (dip * scale + 0.5f);
        return px;
    }
}
