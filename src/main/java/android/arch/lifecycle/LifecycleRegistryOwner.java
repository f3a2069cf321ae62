/*
 * Deprecated owner type: a LifecycleOwner whose getLifecycle() returns its LifecycleRegistry.
 */
package android.arch.lifecycle;

@Deprecated
public interface LifecycleRegistryOwner extends LifecycleOwner {
    LifecycleRegistry getLifecycle();
}
