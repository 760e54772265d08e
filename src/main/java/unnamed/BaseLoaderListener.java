/*
 * Marker interface that adds no members and inherits the LifecycleCallbacks contract unchanged.
 */
package unnamed;

public interface BaseLoaderListener extends LifecycleCallbacks {
}
