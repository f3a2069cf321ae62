/*
 * ObserverWithState.dispatchEvent calls onStateChanged(owner, event) after setting its interim state.
 */
package android.arch.lifecycle;

// 生命周期观察器接口
public interface GenericLifecycleObserver {
    void onStateChanged(LifecycleOwner owner, LifecycleEvent event);
}
