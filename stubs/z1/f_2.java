/*
 * Stand-in for the outside ad service's ad request (not rebuilt here); it carries its builder only.
 */
package z1;

import g.n_2;

public class f_2 {
    public final n_2 builder;

    public f_2(n_2 builder) {
        this.builder = builder;
    }
}
