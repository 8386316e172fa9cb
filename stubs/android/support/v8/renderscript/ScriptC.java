// Stand-in for the support RenderScript runtime (android.support.v8.renderscript.ScriptC):
// the base of the app's kernels, which do their work in Java; the script resource is not read.
package android.support.v8.renderscript;

import android.content.res.Resources;

public class ScriptC {

    protected ScriptC(RenderScript rs, Resources resources, int resourceID) {
    }

    public void destroy() {
    }
}
