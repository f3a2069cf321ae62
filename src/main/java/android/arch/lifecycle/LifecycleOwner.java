/*
 * Owner of a lifecycle: f hands it to each observer with the event.
 */
package android.arch.lifecycle;

public interface e {
}
