// Stand-in for android-gpuimage-plus's shared GL context (not served here; renderers are not rebuilt): no EGL behind it.
package org.wysaid.b;

public class f {

    /** Creates a shared context. */
    public static f a() {
        return new f();
    }

    /** Releases the context. */
    public void b() {
    }

    /** Makes the context current on this thread. */
    public void c() {
    }

    /** Detaches the context from this thread. */
    public void d() {
    }
}
