/*
 * Gives empty start, stop and destroy bodies, so subclasses must still implement onDestroyView.
 */
package app.lifecycle.fragment;

public abstract class LifecycleAdapter implements LifecycleCallbacks {

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
