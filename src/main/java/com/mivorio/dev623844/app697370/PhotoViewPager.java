package com.mivorio.dev623844.app697370;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The viewer's pager of photos. */
public class PhotoViewPager extends ViewPager {
    /** The page item in use; the viewer clears it when a new page settles. */
    Object activeItem;

    /**
     * The layout-inflation constructor is the only one given.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
