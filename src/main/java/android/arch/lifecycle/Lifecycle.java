/*
 * Base type of a lifecycle; LifecycleRegistry is the registry that implements it.
 */
package android.arch.lifecycle;

public abstract class Lifecycle {
}
