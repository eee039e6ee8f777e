/*
 * A shared empty content lambda. It casts its three untyped arguments and returns r_2.a.
 */
package bd.gov.bpdb.bidyutsheba.ui;

import A4.r_2;

import N4.f_2;

import a0.k0_2;

import t0.m_2;
import t0.p_2;

final class ComposableSingletons$ComponentsKt$1 implements f_2 {
   public static final ComposableSingletons$ComponentsKt$1 INSTANCE = new ComposableSingletons$ComponentsKt$1();

   public ComposableSingletons$ComponentsKt$1() {
   }

   @Override
   public Object invoke(Object scope, Object composer, Object changed) {
      // The scope argument is cast to k0_2 but never used.
      this.invoke((k0_2)scope, (m_2)composer, ((Number)changed).intValue());
      return r_2.a;
   }

   // Empty content: only skips when nothing changed.
   public final void invoke(k0_2 $this$Button, m_2 $composer, int $changed) {
      // Example: changed 16 gives 16&17 = 16 and takes the branch, while 17 or 0 does not. The
      // result is the same either way.
      if (($changed & 17) == 16) {
         p_2 composerImpl = (p_2)$composer;
         if (composerImpl.B()) {
            composerImpl.P();
         }
      }
   }
}
