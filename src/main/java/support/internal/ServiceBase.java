/*
 * Abstract Service base that adds only a NO_FLAGS constant of zero.
 */
package support.internal;

import android.app.Service;

public abstract class ServiceBase extends Service {
    public static final int NO_FLAGS = 0;

}
