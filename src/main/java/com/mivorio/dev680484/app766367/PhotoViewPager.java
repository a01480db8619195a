package com.mivorio.dev680484.app766367;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager. Its field d belongs to the page being shown, and the viewer clears it when
 * another page is selected.
 */
public class PhotoViewPager extends ViewPager {
    public Object d;

    /**
     * Both constructors exist so the pager can be built in code or inflated from XML.
     */
    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
