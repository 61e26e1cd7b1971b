package app.initial;

import androidx.viewpager.widget.ViewPager;

import de.velvitro.joshee.initial.InitialActivity;

/**
 * Only holds the activity as the pager's page change listener; it has no behaviour of its own.
 */
public final class InitialActivityRef extends ViewPager.SimpleOnPageChangeListener {

    public final InitialActivity activity;

    public InitialActivityRef(final InitialActivity target) {
        super();
        this.activity = target;
    }

}
