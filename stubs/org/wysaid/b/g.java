// Stand-in for android-gpuimage-plus's texture drawer (not served here; renderers are not rebuilt): keeps its rotation, draws nothing.
package org.wysaid.b;

public class g {

    private float rotation;

    /** Creates a drawer on the current GL context. */
    public static g a() {
        return new g();
    }

    /** Sets the rotation, in radians, the next draws use. */
    public void a(float rotation) {
        this.rotation = rotation;
    }

    /** Draws the texture into the bound framebuffer. */
    public void a(int textureId) {
    }

    /** Releases the drawer. */
    public void b() {
    }
}
