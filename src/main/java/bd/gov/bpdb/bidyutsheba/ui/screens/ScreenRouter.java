/*
 * Maps one callback value through a function chosen by an index fixed at construction. Indexes 0
 * and 1 go to the notice and scope mappers, 2 and 3 to two meter-photo entry functions, and any
 * other index to handleResult.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.Function1;

import bd.gov.bpdb.bidyutsheba.data.Notice;

/** Single-argument callback that dispatches on {@code index} to one of several screen lambdas. */
public final class ScreenRouter implements Function1 {
    public final int index;

    public ScreenRouter(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.index) {
            case 0:
                return MainScreensKt$NoticesScreen$2$3.mapNotice((Notice) value);
            case 1:
                return MainScreensKt.mapScope((O0.d_2) value);
            case 2:
                return MeterPhotoScreenKt.transformEntry((W4.d_2) value);
            case 3:
                return MeterPhotoScreenKt.describeEntry((W4.d_2) value);
            // Any index outside 0 to 3, negatives included, ends up here. The value is cast to
            // l1.u_2, so a value of another type throws ClassCastException.
            default:
                return MeterPhotoScreenKt.handleResult((l1.u_2) value);
        }
    }
}
