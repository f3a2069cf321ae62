/*
 * Lifecycle states, lowest first: compareTo orders them.
 */
package android.arch.lifecycle;

public enum d {
    DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED
}
