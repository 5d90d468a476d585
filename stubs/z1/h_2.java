/*
 * Stand-in for the outside ad service's banner view (not rebuilt here): an empty placeholder view.
 */
package z1;

import android.content.Context;

public class h_2 extends j_2 {
    public h_2(Context context) {
        super(context);
    }
}
