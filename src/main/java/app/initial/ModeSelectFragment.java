/*
 * Shows the mode choice page, where one button picks local hosting and the other remote client,
 * each through a ModeSelectListener with index 0 or 1.
 */
package app.initial;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;

import de.velvitro.joshee.R;

public class ModeSelectFragment extends Fragment {

    @Override
    public final void setUserVisibleHint(boolean visible) {

        // The visibility hint only adds a log line when the page becomes visible; the super call
        // keeps the fragment's own hint state in step.
        super.setUserVisibleHint(visible);

        if (visible) {
            Log.i("INITIAL_APP_MODE_FRAG", "Is Visible");
        }

    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.initial_page_mode, container, false);

        final MaterialButton localButton = rootView.findViewById(R.id.btn_local_host);
        final MaterialButton clientButton = rootView.findViewById(R.id.btn_remote_client);

        localButton.setOnClickListener(new ModeSelectListener(this, 0));
        clientButton.setOnClickListener(new ModeSelectListener(this, 1));

        return rootView;
    }
}
