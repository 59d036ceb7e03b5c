package app.lifecycle.owner;

/**
 * Owner of an inflated layout, passed with its root view to LayoutInflatedListener.
 */
public interface LayoutOwner {
}
