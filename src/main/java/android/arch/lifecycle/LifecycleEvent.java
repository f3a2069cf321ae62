/*
 * Lifecycle events that move an observer between the states of LifecycleState.
 */
package android.arch.lifecycle;

public enum LifecycleEvent {
    ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY
}
