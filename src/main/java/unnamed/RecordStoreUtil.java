/*
 * Stores one value per named RMS record store, in record 1. Int arrays are stored as big-endian
 * bytes, and longs and bytes as decimal text. Each method opens the store, does one read or write,
 * and closes it in finally through closeQuietly. Loads return the caller's default on any
 * exception, and saves discard errors without telling the caller.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

public final class RecordStoreUtil {

   /**
    * Swallows close errors so cleanup never replaces the result or exception of the calling
    * method.
    */
   private static void closeQuietly(RecordStore store) {
      try {
         if (store != null) {
            store.closeRecordStore();
         }
      } catch (Exception ignored) {
      }
   }

   public static boolean hasRecords(String recordName) {
      RecordStore store = null;

      try {
         // Opening with false throws when the store does not exist, and the catch turns that into
         // false.
         store = RecordStore.openRecordStore(recordName, false);
         if (store.getNumRecords() > 0) {
            return true;
         }
      } catch (Exception e) {
         return false;
      } finally {
         closeQuietly(store);
      }

      return false;
   }

   // Values are stored big-endian, four bytes each, in record 1.
   public static int[] loadIntArray(String recordName, int[] defaultValue, int unusedParam) {
      RecordStore store = null;

      try {
         store = RecordStore.openRecordStore(recordName, false);
         byte[] data = store.getRecord(1);
         // The array length comes from the record, but the number of decoded entries comes from
         // defaultValue. If the record has fewer than 4 × defaultValue.length bytes, the index
         // exception returns defaultValue instead.
         int[] result = new int[data.length / 4];

         for (int i = 0; i < defaultValue.length; i++) {
            for (int j = 0; j < 4; j++) {
               // The & 255 stops sign extension of each byte. The bytes 00 00 01 02 give 1 << 8 |
               // 2 = 258.
               result[i] |= (data[(i << 2) + j] & 255) << 24 - (j << 3);
            }
         }

         return result;
      } catch (Exception e) {
         return defaultValue;
      } finally {
         closeQuietly(store);
      }
   }

   public static long loadLong(String recordName, long defaultValue, int unusedParam) {
      RecordStore store = null;

      try {
         store = RecordStore.openRecordStore(recordName, false);
         byte[] data = store.getRecord(1);
         // The record is read as decimal text. An empty or non-numeric record throws
         // NumberFormatException and yields defaultValue.
         return Long.parseLong(new String(data));
      } catch (Exception e) {
         return defaultValue;
      } finally {
         closeQuietly(store);
      }
   }

   public static byte loadByte(String recordName, byte defaultValue, int unusedParam) {
      RecordStore store = null;

      try {
         store = RecordStore.openRecordStore(recordName, false);
         byte[] data = store.getRecord(1);
         // Byte.parseByte rejects text outside -128 to 127, so such a record also yields
         // defaultValue.
         return Byte.parseByte(new String(data));
      } catch (Exception e) {
         return defaultValue;
      } finally {
         closeQuietly(store);
      }
   }

   public static void saveIntArray(String recordName, int[] values, int unusedParam) {
      RecordStore store = null;
      byte[] data = new byte[values.length << 2];

      for (int i = 0; i < values.length; i++) {
         for (int j = 0; j < 4; j++) {
            // Shifting left by 8j and then right by 24 picks byte j from the top. For 258, j = 2
            // gives 1 and j = 3 gives 2, so the encoding is 00 00 01 02, which matches
            // loadIntArray.
            data[(i << 2) + j] |= values[i] << (j << 3) >>> 24;
         }
      }

      try {
         // true creates the store if it is missing.
         store = RecordStore.openRecordStore(recordName, true);
         if (store.getNumRecords() < 1) {
            for (int i = store.getNumRecords(); i < 0; i++) {
               store.addRecord(null, 0, 0);
            }

            // In a newly created store, the first added record gets ID 1, which is the ID the
            // loaders read.
            store.addRecord(data, 0, data.length);
         } else {
            store.setRecord(1, data, 0, data.length);
         }
      } catch (Exception ignored) {
      } finally {
         closeQuietly(store);
      }
   }

   public static void saveLong(String recordName, long value, int unusedParam) {
      RecordStore store = null;

      try {
         store = RecordStore.openRecordStore(recordName, true);
         if (store.getNumRecords() < 1) {
            for (int i = store.getNumRecords(); i < 0; i++) {
               store.addRecord(null, 0, 0);
            }

            // The value is written as its decimal text, so 1234 is stored as the four characters
            // "1234".
            store.addRecord(("" + value).getBytes(), 0, ("" + value).getBytes().length);
         } else {
            store.setRecord(1, ("" + value).getBytes(), 0, ("" + value).getBytes().length);
         }
      } catch (Exception ignored) {
      } finally {
         closeQuietly(store);
      }
   }

   public static void saveByte(String recordName, byte value, int unusedParam) {
      RecordStore store = null;

      try {
         store = RecordStore.openRecordStore(recordName, true);
         if (store.getNumRecords() < 1) {
            for (int i = store.getNumRecords(); i < 0; i++) {
               store.addRecord(null, 0, 0);
            }

            store.addRecord(("" + value).getBytes(), 0, ("" + value).getBytes().length);
         } else {
            store.setRecord(1, ("" + value).getBytes(), 0, ("" + value).getBytes().length);
         }
      } catch (Exception ignored) {
      } finally {
         closeQuietly(store);
      }
   }
}
