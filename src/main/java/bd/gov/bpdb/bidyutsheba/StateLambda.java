/*
 * Bundles sixteen no-argument navigation actions into one callable that carries just the nav
 * value. invoke switches on which: 0 to 14 each name one helper, and every other number falls to
 * the last. Several helpers share a holder class; for example, openAdminLogin, openRegister and
 * openAi for indexes 0 to 2 all sit in MainActivityKt$AppRoot$2$1$2$1$1$1.
 */
package bd.gov.bpdb.bidyutsheba;

import N4.a_2;

import i2.z_2;

public final class StateLambda implements a_2 {

    public final int which;
    public final z_2 nav;

    /**
     * Arguments come as nav, then selector, opposite to the field order.
     */
    public StateLambda(z_2 nav, int i) {
        this.which = i;
        this.nav = nav;
    }

    @Override
    public final Object invoke() {
        // Renumbering a case changes which action every existing index triggers, so an added
        // action needs a fresh number.
        switch (this.which) {
            case 0:
                return MainActivityKt$AppRoot$2$1$2$1$1$1.openAdminLogin(this.nav);
            case 1:
                return MainActivityKt$AppRoot$2$1$2$1$1$1.openRegister(this.nav);
            case 2:
                return MainActivityKt$AppRoot$2$1$2$1$1$1.openAi(this.nav);
            case 3:
                return MainActivityKt$AppRoot$2$1$2$1$1$11.popBack(this.nav);
            case 4:
                return MainActivityKt$AppRoot$2$1$2$1$1$12.popBack(this.nav);
            case 5:
                return MainActivityKt$AppRoot$2$1$2$1$1$15.openSettings(this.nav);
            case 6:
                return MainActivityKt$AppRoot$2$1$2$1$1$15.openMigratePrepaid(this.nav);
            case 7:
                return MainActivityKt$AppRoot$2$1$2$1$1$16.popBack(this.nav);
            case 8:
                return MainActivityKt$AppRoot$2$1$2$1$1$17.openAi(this.nav);
            case 9:
                return MainActivityKt$AppRoot$2$1$2$1$1$2.openPermission(this.nav);
            case 10:
                return MainActivityKt$AppRoot$2$1$2$1$1$3.openPermission(this.nav);
            case 11:
                return MainActivityKt$AppRoot$2$1$2$1$1$5.popBack(this.nav);
            case 12:
                return MainActivityKt$AppRoot$2$1$2$1$1$7.openPermission(this.nav);
            case 13:
                return MainActivityKt$AppRoot$2$1$2$1$1$8.popBack(this.nav);
            case 14:
                return MainActivityKt$AppRoot$2$1$2$1$1$8.openPhoto(this.nav);
            // Index 15, and also any negative or larger number, pops back through
            // MainActivityKt$AppRoot$2$1$2$1$1$9.
            default:
                return MainActivityKt$AppRoot$2$1$2$1$1$9.popBack(this.nav);
        }
    }
}
