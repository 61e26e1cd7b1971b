package actionmode;

import android.view.MenuInflater;
import android.view.View;

import modemenu.ModeMenu;

/**
 * A contextual mode with its own title, subtitle, custom view and menu.
 */
public abstract class ActionModeBase {
    public boolean titleOptionalHint;

    public abstract void finish();

    public abstract View getCustomView();

    public abstract ModeMenu getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract CharSequence getSubtitle();

    public abstract CharSequence getTitle();

    public abstract void invalidate();

    public abstract boolean isTitleOptional();

    public abstract void setCustomView(View view);

    public abstract void setSubtitleRes(int resId);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void setTitleRes(int resId);

    public abstract void setTitle(CharSequence title);

    public void setTitleOptionalHint(boolean titleOptional) {
        this.titleOptionalHint = titleOptional;
    }
}
