/*
 * A ViewPager that adds only a package-visible field for the state of the current page, along with
 * the two constructors used from code and from layout inflation.
 */
package com.mivorio.dev554305.app734553;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo viewer's pager.
 */
public class PhotoViewPager extends ViewPager {

    /** State of the page being viewed; Gallery124841_Content drops it when another is selected. */
    Object pageState;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
