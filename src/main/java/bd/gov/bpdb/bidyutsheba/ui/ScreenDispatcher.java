/*
 * Stores up to three arguments plus changed and default masks, then forwards them with the
 * composer from invoke to one of five UI functions chosen by the flag. The flag covers
 * SecondaryButtonRestart, TopBarRestart, renderDarkHeader, renderRefreshBox and
 * recomposeAdminScreen.
 */
package bd.gov.bpdb.bidyutsheba.ui;

import F0.q_2;

import N4.a_2;
import N4.e_2;
import N4.f_2;

import bd.gov.bpdb.bidyutsheba.ui.screens.MainScreensKt;
import bd.gov.bpdb.bidyutsheba.ui.screens.OtherScreensKt;

import t0.m_2;

public final class ScreenDispatcher implements e_2 {
   public final int $$delegatingFlag;
   public final Object $f$arg1;
   public final Object $f$arg2;
   public final Object $f$arg3;
   public final int $changed;
   public final int $changedDefault;

   /**
    * A general constructor in which the caller supplies the flag. Arguments must already be in the
    * slot order the chosen branch reads.
    */
   public ScreenDispatcher(Object arg1, Object arg2, Object arg3, int changed, int changedDefault, int flag) {
      this.$$delegatingFlag = flag;
      this.$f$arg1 = arg1;
      this.$f$arg2 = arg2;
      this.$f$arg3 = arg3;
      this.$changed = changed;
      this.$changedDefault = changedDefault;
   }

   /**
    * Fixes flag 3 and stores content in slot 2 and modifier in slot 3, the reverse of the
    * parameter order. Case 3 reads the slots back accordingly.
    */
   public ScreenDispatcher(AppViewModel model, q_2 modifier, e_2 content, int changed, int changedDefault) {
      this.$$delegatingFlag = 3;
      this.$f$arg1 = model;
      this.$f$arg2 = content;
      this.$f$arg3 = modifier;
      this.$changed = changed;
      this.$changedDefault = changedDefault;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // Slots are cast per branch, so a flag that does not match the stored arguments throws
      // ClassCastException.
      switch (this.$$delegatingFlag) {
         case 0:
            return ComponentsKt.SecondaryButtonRestart((String)this.$f$arg1, (a_2)this.$f$arg2, (q_2)this.$f$arg3, this.$changed, this.$changedDefault, (m_2)composer, ((Number)changed).intValue());
         case 1:
            return ComponentsKt.TopBarRestart((String)this.$f$arg1, (a_2)this.$f$arg2, (f_2)this.$f$arg3, this.$changed, this.$changedDefault, (m_2)composer, ((Number)changed).intValue());
         case 2:
            return MainScreensKt.renderDarkHeader((String)this.$f$arg1, (String)this.$f$arg2, (e_2)this.$f$arg3, this.$changed, this.$changedDefault, (m_2)composer, ((Number)changed).intValue());
         case 3:
            // Example: new ScreenDispatcher(model, mod, content, c, d).invoke(...) calls
            // renderRefreshBox(model, mod, content, c, d, ...), restoring the original argument
            // order.
            return MainScreensKt.renderRefreshBox((AppViewModel)this.$f$arg1, (q_2)this.$f$arg3, (e_2)this.$f$arg2, this.$changed, this.$changedDefault, (m_2)composer, ((Number)changed).intValue());
         default:
            // Any flag other than 0 to 3 reaches this branch, which reads the second and third
            // slots as a_2.
            return OtherScreensKt.recomposeAdminScreen((AppViewModel)this.$f$arg1, (a_2)this.$f$arg2, (a_2)this.$f$arg3, this.$changed, this.$changedDefault, (m_2)composer, ((Number)changed).intValue());
      }
   }
}
