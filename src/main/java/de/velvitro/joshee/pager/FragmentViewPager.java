/*
 * Pager whose pages change only from code, such as setCurrentItem, because swiping is disabled.
 */
package de.velvitro.joshee.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * View-Pager that ignores all touch events.
 */
public class FragmentViewPager extends ViewPager {
    /**
     * The attribute constructor lets layouts inflate this pager from XML.
     */
    public FragmentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves touches to the child pages, while onTouchEvent refuses the rest.
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
