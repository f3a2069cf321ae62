/*
 * Runtime method annotation whose element value carries a LifecycleEvent; because the element is
 * named value, it can be written @OnLifecycleEvent(...).
 */
package android.arch.lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// 生命周期事件注解。@Retention是注解的“保留期”，定义为 RUNTIME 类型表示运行期仍然需要这个注解
@Retention(RetentionPolicy.RUNTIME)
// 表示这个注解可以使用在方法中
@Target(ElementType.METHOD)
public @interface OnLifecycleEvent {
    LifecycleEvent value();
}
