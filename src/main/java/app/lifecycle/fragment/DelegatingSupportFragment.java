/*
 * Forwards the androidx Fragment's start, stop, destroy-view and destroy callbacks to one
 * LifecycleCallbacks listener, always after super runs, and logs start and destroy before
 * forwarding them.
 */
package app.lifecycle.fragment;

import androidx.fragment.app.Fragment;
import app.lifecycle.util.Logger;

public class DelegatingSupportFragment extends Fragment {

    public LifecycleCallbacks listener;

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.log("onDestroy: ");

        listener.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        listener.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        Logger.log("onStart: ");

        listener.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        listener.onStop();
    }

    /**
     * Call this before the fragment starts, because each callback calls the listener directly
     * without checking for null.
     */
    public void setListener(LifecycleCallbacks listener) {
        this.listener = listener;
    }
}
