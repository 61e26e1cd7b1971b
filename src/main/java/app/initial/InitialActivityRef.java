package app.initial;

import callbacks.Callback;

import de.velvitro.joshee.initial.InitialActivity;

/**
 * Only holds the activity for the Callback interface; it has no behaviour of its own.
 */
public final class InitialActivityRef implements Callback {

    public final InitialActivity activity;

    public InitialActivityRef(final InitialActivity target) {
        super();
        this.activity = target;
    }

}
