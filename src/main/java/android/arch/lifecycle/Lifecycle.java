/*
 * Base type of a lifecycle; f is the registry that implements it.
 */
package android.arch.lifecycle;

public abstract class b {
}
