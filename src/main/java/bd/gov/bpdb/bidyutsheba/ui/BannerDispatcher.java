/*
 * Holds the arguments for one of two calls and runs that call from the two-argument invoke,
 * passing in the composer and its changed int. Flag 0 routes to ComponentsKt.BannerRestart, and
 * any other flag routes to AuthScreensKt.recomposeLoginScreen.
 */
package bd.gov.bpdb.bidyutsheba.ui;

import A4.c_2;

import F0.q_2;

import N4.a_2;
import N4.e_2;
import N4.f_2;

import bd.gov.bpdb.bidyutsheba.ui.screens.AuthScreensKt;

import t0.m_2;

public final class BannerDispatcher implements e_2 {
   public final int $$delegatingFlag;
   public final Object $f$arg1;
   public final Object $f$arg2;
   public final Object $f$arg3;
   public final Object $f$arg4;
   /**
    * The declared type is c_2, but the slot is cast to f_2 for flag 0 and to a_2 otherwise, so the
    * stored object must fit the branch chosen.
    */
   public final c_2 $f$arg5;
   public final int $changed;
   public final int $changedDefault;

   public BannerDispatcher(Object arg1, Object arg2, Object arg3, Object arg4, c_2 arg5, int changed, int changedDefault, int flag) {
      this.$$delegatingFlag = flag;
      this.$f$arg1 = arg1;
      this.$f$arg2 = arg2;
      this.$f$arg3 = arg3;
      this.$f$arg4 = arg4;
      this.$f$arg5 = arg5;
      this.$changed = changed;
      this.$changedDefault = changedDefault;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // Each argument is cast to the type its target expects, so arguments stored for the wrong
      // flag throw ClassCastException here.
      switch (this.$$delegatingFlag) {
         case 0:
            return ComponentsKt.BannerRestart((BannerKind)this.$f$arg1, (String)this.$f$arg2, (String)this.$f$arg3, (q_2)this.$f$arg4, (f_2)this.$f$arg5, this.$changed, this.$changedDefault, (m_2)composer, ((Number)changed).intValue());
         default:
            return AuthScreensKt.recomposeLoginScreen((AppViewModel)this.$f$arg1, (a_2)this.$f$arg2, (a_2)this.$f$arg3, (a_2)this.$f$arg4, (a_2)this.$f$arg5, this.$changed, this.$changedDefault, (m_2)composer, ((Number)changed).intValue());
      }
   }
}
