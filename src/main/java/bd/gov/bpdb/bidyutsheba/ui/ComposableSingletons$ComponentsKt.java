/*
 * Keeps the three ComponentsKt content lambdas, each wrapped once in a c_2 with a fixed integer
 * key, and exposes them through getters.
 */
package bd.gov.bpdb.bidyutsheba.ui;

import B0.c_2;

import N4.e_2;
import N4.f_2;

public final class ComposableSingletons$ComponentsKt {
   public static final ComposableSingletons$ComponentsKt INSTANCE = new ComposableSingletons$ComponentsKt();
   /**
    * These fields are public, static and not final, so the getters return whatever value is
    * currently assigned.
    */
   public static f_2 lambda_1 = new c_2(1637184093, ComposableSingletons$ComponentsKt$1.INSTANCE, false);
   public static e_2 lambda_2 = new c_2(-1677290877, ComposableSingletons$ComponentsKt$2.INSTANCE, false);
   public static f_2 lambda_3 = new c_2(766273847, ComposableSingletons$ComponentsKt$3.INSTANCE, false);

   public final f_2 getLambda_1$app_release() {
      return lambda_1;
   }

   public final e_2 getLambda_2$app_release() {
      return lambda_2;
   }

   public final f_2 getLambda_3$app_release() {
      return lambda_3;
   }
}
