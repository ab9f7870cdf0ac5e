/*
 * Integer sine and cosine for whole-degree angles, with results in units of 1/1024 taken from a
 * quarter-wave table.
 */
package unnamed;

public final class TrigTable {
   // Sine of 0..90 degrees, scaled by 1024.
   private static final short[] SIN_TABLE;

   static {
      SIN_TABLE = new short[]{0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230, 248, 265, 282, 299, 316, 333, 350, 367, 384, 400, 417, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573, 587, 602, 616, 630, 644, 658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 887, 896, 904, 912, 920, 928, 936, 943, 949, 956, 962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005, 1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024};
   }

   /**
    * Java's % keeps the sign, so -30 becomes 330 after adding 360. The quadrant then picks a
    * mirrored table index and sign, e.g. 210 gives -SIN_TABLE[30] = -512.
    */
   private static final int sinTable(int angle) {
      angle %= 360;
      if (angle < 0) {
         angle += 360;
      }

      if (angle <= 90) {
         return SIN_TABLE[angle];
      } else if (angle <= 180) {
         return SIN_TABLE[180 - angle];
      } else {
         return angle <= 270 ? -SIN_TABLE[angle - 180] : -SIN_TABLE[360 - angle];
      }
   }

   public static final int cosScaled(int angle, int length) {
      // Cosine is sine shifted by 90 degrees. The shift floors, e.g. cosScaled(150, 100) = 100 *
      // -887 >> 10 = -87. length times 1024 must fit in an int.
      return length * sinTable(angle + 90) >> 10;
   }

   public static final int sinScaled(int angle, int length) {
      // Example: sinScaled(30, 100) = 100 * 512 >> 10 = 50.
      return length * sinTable(angle) >> 10;
   }
}
