/*
 * Lifecycle states, lowest first: compareTo orders them.
 */
package android.arch.lifecycle;

public enum LifecycleState {
    DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED
}
