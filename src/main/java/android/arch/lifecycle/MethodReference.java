/*
 * Identifies a handler by a call type and a reflective Method, which is made accessible on
 * construction so it can be invoked later.
 */
package android.arch.lifecycle;

import java.lang.reflect.Method;

final class MethodReference {
    final int callType;
    final Method method;
    
    MethodReference(int callType, Method method) {
        this.callType = callType;
        this.method = method;
        this.method.setAccessible(true);
    }
    
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MethodReference that = (MethodReference) o;
        // 比较事件类型和方法名
        return callType == that.callType && method.getName().equals(that.method.getName());
    }
    
    @Override
    public final int hashCode() {
        // Agrees with equals by hashing only the call type and the name; for example callType=2 gives
        // 62 plus the name's hash.
        return callType * 31 + method.getName().hashCode();
    }
}
