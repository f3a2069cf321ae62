/*
 * Owner of a lifecycle: a() hands out its b.
 */
package android.arch.lifecycle;

public interface e {
    b a();
}
