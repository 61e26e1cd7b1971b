// Stand-in for CameraX's camera state registry (CameraX is not available to this build).
package X0;

public final class f {
}
