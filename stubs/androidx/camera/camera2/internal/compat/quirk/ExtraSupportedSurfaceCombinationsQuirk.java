// Stand-in for a CameraX device quirk.
package androidx.camera.camera2.internal.compat.quirk;

/**
 * Implements no Quirk interface, unlike CameraX's quirk class.
 */
public class ExtraSupportedSurfaceCombinationsQuirk {}
