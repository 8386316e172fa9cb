// Stand-in for the support RenderScript runtime (android.support.v8.renderscript.Element):
// only tells a float element from a byte one.
package android.support.v8.renderscript;

public class Element {

    final boolean mIsFloat;

    private Element(boolean isFloat) {
        mIsFloat = isFloat;
    }

    public static Element F32(RenderScript rs) {
        return new Element(true);
    }

    public static Element U8(RenderScript rs) {
        return new Element(false);
    }
}
