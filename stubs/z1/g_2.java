/*
 * Stand-in for the outside ad service's banner size constants (not rebuilt here).
 */
package z1;

public class g_2 {
    /** The standard banner size. */
    public static final g_2 h = new g_2();
}
