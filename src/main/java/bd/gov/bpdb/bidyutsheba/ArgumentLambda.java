/*
 * Puts four route-taking helpers behind a single callable. invoke casts its argument to String and
 * passes it, with the stored nav value, to the helper picked by which.
 */
package bd.gov.bpdb.bidyutsheba;

import N4.c_2;

import i2.z_2;

public final class ArgumentLambda implements c_2 {
    public final int which;
    public final z_2 nav;

    public ArgumentLambda(z_2 nav, int i) {
        this.which = i;
        this.nav = nav;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        switch (this.which) {
            case 0:
                return MainActivityKt$AppRoot$2$1$1.goToRoute(this.nav, str);
            case 1:
                return MainActivityKt$AppRoot$2$1$2.goToRoute(this.nav, str);
            case 2:
                return MainActivityKt$AppRoot$2$1$2$1$1$10.goToRoute(this.nav, str);
            // Any which other than 0, 1 or 2 lands here, so an out-of-range index never throws.
            default:
                return MainActivityKt$AppRoot$2$1$2$1$1$12.goToRoute(this.nav, str);
        }
    }
}
