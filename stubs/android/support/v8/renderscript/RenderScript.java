// Stand-in for the support RenderScript runtime (android.support.v8.renderscript.RenderScript):
// a context with nothing behind it; the kernels run as plain Java.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    public static RenderScript create(Context ctx) {
        return new RenderScript();
    }

    public void destroy() {
    }
}
