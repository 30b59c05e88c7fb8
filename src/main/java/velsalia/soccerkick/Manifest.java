/*
 * Exposes a custom C2D_MESSAGE permission name as a compile-time string constant.
 */
package velsalia.soccerkick;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "velsalia.darkman2.permission.C2D_MESSAGE";
    }
}
