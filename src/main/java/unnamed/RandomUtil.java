/*
 * Provides random helpers that share one static Random, plus two scaling helpers built on
 * TrigTable.
 */
package unnamed;

import java.util.Random;

public final class RandomUtil {
   private static final Random random = new Random();

   public static int nextInt(int bound) {
      // The remainder keeps the sign of the raw value, so abs folds it into 0 to bound - 1. A
      // bound of 0 or less returns 0.
      return bound <= 0?0:Math.abs(random.nextInt() % bound);
   }

   public static int nextInt(int min, int max) {
      // Both ends are inclusive: nextInt(5, 10) draws from 6 values and adds 5.
      return nextInt(max - min + 1) + min;
   }

   public static final int scaleX(int angle, int radius) {
      return radius * TrigTable.cosScaled(angle, radius);
   }

   public static final int scaleY(int angle, int radius) {
      return radius * TrigTable.sinScaled(angle, radius);
   }
}
