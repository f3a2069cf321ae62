/*
 * g.a calls a(owner, event) after setting its interim state.
 */
package android.arch.lifecycle;

// 生命周期观察器接口
public interface a_2 {
    void a(e owner, c event);
}
