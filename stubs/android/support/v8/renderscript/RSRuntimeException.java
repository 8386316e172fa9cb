// Stand-in for the support RenderScript runtime (android.support.v8.renderscript.RSRuntimeException).
package android.support.v8.renderscript;

public class RSRuntimeException extends RuntimeException {
}
