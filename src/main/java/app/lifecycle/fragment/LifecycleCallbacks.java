/*
 * Receives the start, stop, destroy-view and destroy events that the delegating fragments forward.
 */
package app.lifecycle.fragment;

public interface LifecycleCallbacks {

    void onStart();

    void onStop();

    void onDestroy();

    void onDestroyView();
}
