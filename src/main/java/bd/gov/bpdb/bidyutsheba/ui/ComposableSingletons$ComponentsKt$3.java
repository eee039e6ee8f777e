/*
 * A shared empty content lambda. It casts its untyped arguments and returns r_2.a.
 */
package bd.gov.bpdb.bidyutsheba.ui;

import A4.r_2;

import N4.f_2;

import a0.v_2;

import t0.m_2;
import t0.p_2;

final class ComposableSingletons$ComponentsKt$3 implements f_2 {
   public static final ComposableSingletons$ComponentsKt$3 INSTANCE = new ComposableSingletons$ComponentsKt$3();

   public ComposableSingletons$ComponentsKt$3() {
   }

   @Override
   public Object invoke(Object scope, Object composer, Object changed) {
      // The scope is cast to v_2 and never used.
      this.invoke((v_2)scope, (m_2)composer, ((Number)changed).intValue());
      return r_2.a;
   }

   // Empty content: only skips when nothing changed.
   public final void invoke(v_2 $this$GlassCard, m_2 $composer, int $changed) {
      // Example: changed 16 matches the mask, while 0 or 17 skips nothing. Nothing is drawn in
      // either case.
      if (($changed & 17) == 16) {
         p_2 composerImpl = (p_2)$composer;
         if (composerImpl.B()) {
            composerImpl.P();
         }
      }
   }
}
