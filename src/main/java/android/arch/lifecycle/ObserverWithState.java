/*
 * Wraps observer b with state a, keeping the lower state while b runs.
 */
package android.arch.lifecycle;

// 维护观察者的状态
final class g {
    d a;
    a_2 b;

    final void a(e owner, c event) {
        d newState = f.b(event);
        d current = a;
        a = newState != null && newState.compareTo(current) < 0 ? newState : current;
        b.a(owner, event);
        a = newState;
    }
}
