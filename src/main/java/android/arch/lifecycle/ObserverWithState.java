/*
 * Wraps an observer with its state, keeping the lower state while the observer runs.
 */
package android.arch.lifecycle;

// 维护观察者的状态
final class ObserverWithState {
    LifecycleState state;
    GenericLifecycleObserver observer;

    final void dispatchEvent(LifecycleOwner owner, LifecycleEvent event) {
        LifecycleState newState = LifecycleRegistry.getStateAfter(event);
        LifecycleState current = state;
        state = newState != null && newState.compareTo(current) < 0 ? newState : current;
        observer.onStateChanged(owner, event);
        state = newState;
    }
}
