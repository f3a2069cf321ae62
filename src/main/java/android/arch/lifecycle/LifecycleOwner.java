/*
 * Owner of a lifecycle: LifecycleRegistry hands it to each observer with the event.
 */
package android.arch.lifecycle;

public interface LifecycleOwner {
}
