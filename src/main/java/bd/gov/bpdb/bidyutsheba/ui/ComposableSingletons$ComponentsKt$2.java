/*
 * A shared content lambda that either skips or passes s7.a(), a fixed text and the theme ink
 * colour to T_2.a. The generic invoke unwraps the changed Number and returns r_2.a.
 */
package bd.gov.bpdb.bidyutsheba.ui;

import A4.r_2;

import N4.e_2;

import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors;

import p0.T_2;

import t0.m_2;
import t0.p_2;

import v3.s7;

final class ComposableSingletons$ComponentsKt$2 implements e_2 {
   public static final ComposableSingletons$ComponentsKt$2 INSTANCE = new ComposableSingletons$ComponentsKt$2();

   public ComposableSingletons$ComponentsKt$2() {
   }

   @Override
   public Object invoke(Object composer, Object changed) {
      this.invoke((m_2)composer, ((Number)changed).intValue());
      return r_2.a;
   }

   public final void invoke(m_2 $composer, int $changed) {
      // Skip when nothing changed and the composer allows it.
      if (($changed & 3) == 2) {
         p_2 composerImpl = (p_2)$composer;
         if (composerImpl.B()) {
            composerImpl.P();
            return;
         }
      }
      // The literal 3120 and 4 are forwarded unchanged along with the composer.
      T_2.a(s7.a(), "\u09aa\u09c7\u099b\u09a8\u09c7", null, ThemeColors.INSTANCE.getInk_0d7_KjU(), $composer, 3120, 4);
   }
}
