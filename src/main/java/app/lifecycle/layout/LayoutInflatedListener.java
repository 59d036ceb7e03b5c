/*
 * Callback that receives an inflated layout's root view together with its LayoutOwner.
 */
package app.lifecycle.layout;

import android.view.View;
import app.lifecycle.owner.LayoutOwner;

public interface LayoutInflatedListener {

    void onLayoutInflated(View root, LayoutOwner owner);
}
