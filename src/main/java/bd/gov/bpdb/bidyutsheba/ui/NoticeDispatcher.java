/*
 * Stores two arguments and a changed value, then forwards them with the composer from invoke to
 * one of four screen functions chosen by the flag.
 */
package bd.gov.bpdb.bidyutsheba.ui;

import N4.a_2;
import N4.c_2;
import N4.e_2;

import bd.gov.bpdb.bidyutsheba.data.AppVersion;
import bd.gov.bpdb.bidyutsheba.data.Notice;
import bd.gov.bpdb.bidyutsheba.ui.screens.MainScreensKt;
import bd.gov.bpdb.bidyutsheba.ui.screens.UpdateScreensKt;

import t0.m_2;

public final class NoticeDispatcher implements e_2 {
   public final int $$delegatingFlag;
   public final Object $f$arg1;
   public final Object $f$arg2;
   public final int $changed;

   /**
    * Parameters come in a different order from the fields: changed and flag first, then the two
    * arguments.
    */
   public NoticeDispatcher(int changed, int flag, Object arg1, Object arg2) {
      this.$$delegatingFlag = flag;
      this.$f$arg1 = arg1;
      this.$f$arg2 = arg2;
      this.$changed = changed;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // Flag 0 gives BottomNavRestart, 1 gives renderNoticeReply, 2 gives renderHomeScreen, and
      // any other value gives softUpdateDialogAdapter. The argument casts must match the chosen
      // branch.
      switch (this.$$delegatingFlag) {
         case 0:
            return ComponentsKt.BottomNavRestart((String)this.$f$arg1, (c_2)this.$f$arg2, this.$changed, (m_2)composer, ((Number)changed).intValue());
         case 1:
            return MainScreensKt.renderNoticeReply((AppViewModel)this.$f$arg1, (Notice)this.$f$arg2, this.$changed, (m_2)composer, ((Number)changed).intValue());
         case 2:
            return MainScreensKt.renderHomeScreen((AppViewModel)this.$f$arg1, (c_2)this.$f$arg2, this.$changed, (m_2)composer, ((Number)changed).intValue());
         default:
            return UpdateScreensKt.softUpdateDialogAdapter((AppVersion)this.$f$arg1, (a_2)this.$f$arg2, this.$changed, (m_2)composer, ((Number)changed).intValue());
      }
   }
}
