/*
 * Identifies a handler by an event kind and a reflective Method, which is made accessible on
 * construction so it can be invoked later.
 */
package android.arch.lifecycle;

import java.lang.reflect.Method;

final class k {
    final int a;
    final Method b;
    
    k(int eventKind, Method method) {
        this.a = eventKind;
        this.b = method;
        this.b.setAccessible(true);
    }
    
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        k that = (k) o;
        // 比较事件类型和方法名
        return a == that.a && b.getName().equals(that.b.getName());
    }
    
    @Override
    public final int hashCode() {
        // Agrees with equals by hashing only the kind and the name; for example a=2 gives 62 plus
        // the name's hash.
        return a * 31 + b.getName().hashCode();
    }
}
