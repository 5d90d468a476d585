/*
 * Stand-in for the outside ad service's request builder (not rebuilt here); it keeps its one value.
 */
package g;

public class n_2 {
    public final int value;

    public n_2(int v) {
        value = v;
    }
}
