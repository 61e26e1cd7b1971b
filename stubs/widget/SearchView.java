// Stand-in for the state of appcompat's SearchView, whose fields and update methods are package-private there.
package widget;

import android.view.View;
import android.widget.EditText;

/**
 * Search field state read by its query text watcher.
 */
public class SearchView {
    public EditText mSearchSrcTextView;
    public CharSequence mUserQuery;
    public boolean mVoiceButtonEnabled;
    public boolean mIconified;
    public View mGoButton;
    public View mVoiceButton;

    public void updateSubmitButton(boolean hasText) {
    }

    public void updateCloseButton() {
    }

    public void updateSubmitArea() {
    }
}
