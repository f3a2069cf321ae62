/*
 * Tracks a current state b for provider c_3 and drives each observer held in map a towards it, one
 * event step at a time. a(c) maps the event to a target state, then loops: a downward pass sends
 * ON_PAUSE, ON_STOP or ON_DESTROY, and b() sends ON_CREATE, ON_START or ON_RESUME. The loop runs
 * until the entries from d() and e() agree with b. List g stacks observer states around each
 * dispatch, and flags e and f_3 let an event raised during dispatch restart syncing instead of
 * nesting it.
 */
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

//Lifecycle实现
//通过调用a(c)方法来触发生命周期事件，并把观察者同步到新的状态。
public final class f extends b {
    public f(e provider) {
        this.c_3 = provider;
        b = d.INITIALIZED;
    }
    
    /**
     * b(d) pushes a state before each observer callback and a() pops it afterwards.
     */
    private ArrayList<d> g = new ArrayList<>();
    private d b;
	private final e c_3;
	// 用来保存观察者及其状态
    private android.arch.a.a.a_2<Object, g> a = new android.arch.a.a.a_2<>();
    private int d_3 = 0;
	/**
	 * e is true while a(c) is syncing; f_3 asks the running loops to stop and start over.
	 */
	private boolean e = false;
	private boolean f_3 = false;
	
	private void b(d state) {
        g.add(state);
    }

    private void a() {
        g.remove(g.size() - 1);
    }

    /**
     * Example: ON_STOP gives CREATED and ON_PAUSE gives STARTED; any other value throws.
     */
    static d b(c event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                return d.CREATED;
            case ON_START:
            case ON_PAUSE:
                return d.STARTED;
            case ON_RESUME:
                return d.RESUMED;
            case ON_DESTROY:
                return d.DESTROYED;
        }
        throw new IllegalArgumentException("Unexpected event value " + event);
    }

    // 让组件跟上去
    private void b() {
        Iterator ascendingIterator = a.c();
        while (ascendingIterator.hasNext() && !f_3) {
            Map.Entry entry = (Map.Entry) ascendingIterator.next();
            g observer = (g) entry.getValue();
            // Raises one observer a step at a time; re-checking a.a(key) stops as soon as the
            // observer is removed during its own callback.
            while ((observer.a.compareTo(b) < 0 && !f_3
                    && a.a(entry.getKey()))) {
                b(observer.a);
                d current = observer.a;
                c event;
                switch (current) {
                    case INITIALIZED:
                    case DESTROYED:
                        event = c.ON_CREATE;
                        break;
                    case CREATED:
                        event = c.ON_START;
                        break;
                    case STARTED:
                        event = c.ON_RESUME;
                        break;
                    case RESUMED:
                        throw new IllegalArgumentException();
                    default:
                        throw new IllegalArgumentException("Unexpected state value " + current);
                }
                observer.a(c_3, event);
                a();
            }
        }
    }

	/**
	 * Sets the state without notifying observers; the next a(c) call syncs them.
	 */
	public final void a(d state) {
		this.b = state;
	}
	
	// 处理一个生命周期事件，将通知相关的各State转到新的State
    public final void a(c event) {
        //   DESTROYED <-
        //      |
        //   CREATED  <---> ON_DESTROY
        //      |
        //   STARTED  <---> ON_STOP
        //      |
        //   RESUMED  <---> ON_PAUSE
        d next = b(event);
        this.b = next;
		// A nested call only records the new target and sets f_3; the outer loop sees the flag and
		// resyncs to the latest b.
		if (this.e || this.d_3 != 0) {
			this.f_3 = true;
		} else {
			this.e = true;
			while (true) {
				boolean whatever;
				if (this.a.a() == 0) {
					whatever = true;
				} else {
					d eldest = ((g) this.a.d().getValue()).a;
					d newest = ((g) this.a.e().getValue()).a;
					whatever = eldest == newest && this.b == newest;
				}
				if (whatever) {
					this.f_3 = false;
					this.e = false;
					return;
				}
				this.f_3 = false;
				// Observers above the target are lowered first, then b() raises those below it,
				// each by single events.
				if (this.b.compareTo(((g) this.a.d().getValue()).a) < 0) {
					Iterator<Map.Entry<Object, g>> descendingIterator = this.a.b();
					while (descendingIterator.hasNext() && !this.f_3) {
						Map.Entry<Object, g> entry = descendingIterator.next();
						g observer = entry.getValue();
						while (observer.a.compareTo(this.b) > 0 && !this.f_3
								&& this.a.a(entry.getKey())) {
							d current = observer.a;
							c downEvent;
							switch (current) {
								case INITIALIZED:
									throw new IllegalArgumentException();
								case CREATED:
									downEvent = c.ON_DESTROY;
									break;
								case STARTED:
									downEvent = c.ON_STOP;
									break;
								case RESUMED:
									downEvent = c.ON_PAUSE;
									break;
								case DESTROYED:
									throw new IllegalArgumentException();
								default:
									throw new IllegalArgumentException("Unexpected state value " + current);
							}

							this.b(b(downEvent));
							observer.a(this.c_3, downEvent);
							this.a();
						}
					}
				}
				Map.Entry<Object, g> newest = this.a.e();
				if (!this.f_3 && newest != null
						&& this.b.compareTo(newest.getValue().a) > 0) {
					this.b();
				}
			}
		}
    }
}
