/*
 * Tracks a current state for lifecycleOwner and drives each observer held in observerMap towards it,
 * one event step at a time. handleLifecycleEvent maps the event to a target state, then loops: a
 * downward pass sends ON_PAUSE, ON_STOP or ON_DESTROY, and forwardPass() sends ON_CREATE, ON_START
 * or ON_RESUME. The loop runs until the entries from eldest() and newest() agree with state. List
 * parentStates stacks observer states around each dispatch, and flags handlingEvent and
 * newEventOccurred let an event raised during dispatch restart syncing instead of nesting it.
 */
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

//Lifecycle实现
//通过调用handleLifecycleEvent方法来触发生命周期事件，并把观察者同步到新的状态。
public final class LifecycleRegistry extends Lifecycle {
    public LifecycleRegistry(LifecycleOwner provider) {
        this.lifecycleOwner = provider;
        state = LifecycleState.INITIALIZED;
    }
    
    /**
     * pushParentState pushes a state before each observer callback and popParentState pops it
     * afterwards.
     */
    private ArrayList<LifecycleState> parentStates = new ArrayList<>();
    private LifecycleState state;
	private final LifecycleOwner lifecycleOwner;
	// 用来保存观察者及其状态
    private android.arch.core.internal.FastSafeIterableMap<Object, ObserverWithState> observerMap = new android.arch.core.internal.FastSafeIterableMap<>();
    private int addingObserverCounter = 0;
	/**
	 * handlingEvent is true while handleLifecycleEvent is syncing; newEventOccurred asks the running
	 * loops to stop and start over.
	 */
	private boolean handlingEvent = false;
	private boolean newEventOccurred = false;
	
	private void pushParentState(LifecycleState state) {
        parentStates.add(state);
    }

    private void popParentState() {
        parentStates.remove(parentStates.size() - 1);
    }

    /**
     * Example: ON_STOP gives CREATED and ON_PAUSE gives STARTED; any other value throws.
     */
    static LifecycleState getStateAfter(LifecycleEvent event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                return LifecycleState.CREATED;
            case ON_START:
            case ON_PAUSE:
                return LifecycleState.STARTED;
            case ON_RESUME:
                return LifecycleState.RESUMED;
            case ON_DESTROY:
                return LifecycleState.DESTROYED;
        }
        throw new IllegalArgumentException("Unexpected event value " + event);
    }

    // 让组件跟上去
    private void forwardPass() {
        Iterator ascendingIterator = observerMap.iterator();
        while (ascendingIterator.hasNext() && !newEventOccurred) {
            Map.Entry entry = (Map.Entry) ascendingIterator.next();
            ObserverWithState observer = (ObserverWithState) entry.getValue();
            // Raises one observer a step at a time; re-checking observerMap.contains(key) stops as
            // soon as the observer is removed during its own callback.
            while ((observer.state.compareTo(state) < 0 && !newEventOccurred
                    && observerMap.contains(entry.getKey()))) {
                pushParentState(observer.state);
                LifecycleState current = observer.state;
                LifecycleEvent event;
                switch (current) {
                    case INITIALIZED:
                    case DESTROYED:
                        event = LifecycleEvent.ON_CREATE;
                        break;
                    case CREATED:
                        event = LifecycleEvent.ON_START;
                        break;
                    case STARTED:
                        event = LifecycleEvent.ON_RESUME;
                        break;
                    case RESUMED:
                        throw new IllegalArgumentException();
                    default:
                        throw new IllegalArgumentException("Unexpected state value " + current);
                }
                observer.dispatchEvent(lifecycleOwner, event);
                popParentState();
            }
        }
    }

	/**
	 * Sets the state without notifying observers; the next handleLifecycleEvent call syncs them.
	 */
	public final void markState(LifecycleState state) {
		this.state = state;
	}
	
	// 处理一个生命周期事件，将通知相关的各State转到新的State
    public final void handleLifecycleEvent(LifecycleEvent event) {
        //   DESTROYED <-
        //      |
        //   CREATED  <---> ON_DESTROY
        //      |
        //   STARTED  <---> ON_STOP
        //      |
        //   RESUMED  <---> ON_PAUSE
        LifecycleState next = getStateAfter(event);
        this.state = next;
		// A nested call only records the new target and sets newEventOccurred; the outer loop sees the
		// flag and resyncs to the latest state.
		if (this.handlingEvent || this.addingObserverCounter != 0) {
			this.newEventOccurred = true;
		} else {
			this.handlingEvent = true;
			while (true) {
				boolean synced;
				if (this.observerMap.size() == 0) {
					synced = true;
				} else {
					LifecycleState eldest = this.observerMap.eldest().getValue().state;
					LifecycleState newest = this.observerMap.newest().getValue().state;
					synced = eldest == newest && this.state == newest;
				}
				if (synced) {
					this.newEventOccurred = false;
					this.handlingEvent = false;
					return;
				}
				this.newEventOccurred = false;
				// Observers above the target are lowered first, then forwardPass() raises those below it,
				// each by single events.
				if (this.state.compareTo(this.observerMap.eldest().getValue().state) < 0) {
					Iterator<Map.Entry<Object, ObserverWithState>> descendingIterator = this.observerMap.descendingIterator();
					while (descendingIterator.hasNext() && !this.newEventOccurred) {
						Map.Entry<Object, ObserverWithState> entry = descendingIterator.next();
						ObserverWithState observer = entry.getValue();
						while (observer.state.compareTo(this.state) > 0 && !this.newEventOccurred
								&& this.observerMap.contains(entry.getKey())) {
							LifecycleState current = observer.state;
							LifecycleEvent downEvent;
							switch (current) {
								case INITIALIZED:
									throw new IllegalArgumentException();
								case CREATED:
									downEvent = LifecycleEvent.ON_DESTROY;
									break;
								case STARTED:
									downEvent = LifecycleEvent.ON_STOP;
									break;
								case RESUMED:
									downEvent = LifecycleEvent.ON_PAUSE;
									break;
								case DESTROYED:
									throw new IllegalArgumentException();
								default:
									throw new IllegalArgumentException("Unexpected state value " + current);
							}

							this.pushParentState(getStateAfter(downEvent));
							observer.dispatchEvent(this.lifecycleOwner, downEvent);
							this.popParentState();
						}
					}
				}
				Map.Entry<Object, ObserverWithState> newest = this.observerMap.newest();
				if (!this.newEventOccurred && newest != null
						&& this.state.compareTo(newest.getValue().state) > 0) {
					this.forwardPass();
				}
			}
		}
    }
}
