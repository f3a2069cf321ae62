/*
 * Empty package-private interface that declares no methods.
 */
package android.arch.lifecycle;

interface LifecycleObserver {
}
