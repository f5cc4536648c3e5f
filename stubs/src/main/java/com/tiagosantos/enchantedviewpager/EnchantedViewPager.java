// Stand-in for the EnchantedViewPager library (a small working replacement; it is not served by
// any registry): a ViewPager whose pages shrink as they move away from its centre.
package com.tiagosantos.enchantedviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class EnchantedViewPager extends ViewPager {

    /** Size of a page one page-width or more away from the centre. */
    private static final float MIN_SCALE = 0.85f;

    public EnchantedViewPager(Context context) {
        super(context);
    }

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void useScale() {
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // position is 0 for the centred page and -1 or 1 for its neighbours.
                float scale = 1f - (1f - MIN_SCALE) * Math.min(1f, Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
    }
}
