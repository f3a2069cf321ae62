/*
 * Deprecated owner type: an e whose a() returns its f.
 */
package android.arch.lifecycle;

@Deprecated
public interface h extends e {
    f a();
}
