/*
 * Holds the program's global state and level tables as public static fields, so any class reads
 * and writes them directly without an instance. The scalar fields start at the shown defaults, and
 * nothing in this class resets them. The final tables are fixed references, but their array
 * contents can still be assigned. The three level tables each have sixteen rows. itemNames and
 * itemCounts both have length 19, so one index addresses both an item's name and its count.
 */
package unnamed;

public final class GameData {

    public static boolean soundOn = false;
    public static boolean musicOn = false;
    public static byte state = 0;
    public static boolean running = true;
    /**
     * Byte fields such as this one hold -128 to 127, so incrementing past 127 wraps to a negative
     * value.
     */
    public static byte level = 1;
    /**
     * Starts at -1, which is not a valid array index, unlike the other byte fields that start at 0
     * or 1.
     */
    public static byte selectedIndex = -1;
    public static byte phase = 0;
    /**
     * Nineteen names written as Unicode escapes, the same length as itemCounts.
     */
    public static final String[] itemNames = new String[]{
            "\u94dc\u5e01", "\u94f6\u5e01", "\u91d1\u5e01", "\u5c0f\u5b9d\u7bb1", "\u5927\u5b9d\u7bb1",
            "\u5305\u5b50", "\u9e21\u817f", "\u6e05\u9152", "\u5927\u76d8\u8089", "\u5927\u6f6d\u9152",
            "\u5386\u7ec3\u7684\u73e0\u5b9d", "\u5929\u715e\u5b9d\u7389", "\u5730\u715e\u5b9d\u7389", "\u5929\u7f61\u77f3", "\u751f\u94c1",
            "\u7cbe\u94c1", "\u91d1\u521a\u77f3", "\u72f1\u708e\u7684\u73e0\u5b9d", "\u51dd\u971c\u7684\u5b9d\u7389"
    };
    public static byte stage = 0;
    public static byte flowStep = 0;
    public static boolean dead = false;
    public static boolean won = false;
    public static boolean paused = false;
    public static int worldWidth = 0;
    public static int worldHeight = 0;
    public static int horizon = 0;
    public static byte hero = 0;
    public static byte battleNumber = 0;
    public static byte armor = 0;
    public static byte shield = 0;
    public static byte ring = 0;
    public static boolean shopOpen = false;
    public static boolean tutorialShown = false;
    /**
     * A fixed four-byte array, all zero at start; the field is not final, so the reference itself
     * can be replaced.
     */
    public static byte[] saveBuffer = new byte[4];
    public static byte difficulty = 0;

    /**
     * Sixteen rows of four small numbers. In rows 1 to 15, the four values equal the sizes of the
     * groups in the same row of spawnData. For example, row 7 reads 5, 5, 1, 0, and spawnData row
     * 7 has groups of 5, 5 and 1 triples and no fourth group.
     */
    public static final byte[][] monsterTypes = new byte[][]{
            new byte[]{2, 0, 0, 0},
            new byte[]{8, 2, 0, 0},
            new byte[]{5, 5, 0, 0},
            new byte[]{5, 5, 0, 0},
            new byte[]{5, 5, 0, 0},
            new byte[]{5, 5, 0, 0},
            new byte[]{8, 2, 0, 0},
            new byte[]{5, 5, 1, 0},
            new byte[]{5, 5, 0, 0},
            new byte[]{5, 5, 0, 0},
            new byte[]{5, 5, 0, 0},
            new byte[]{5, 5, 0, 0},
            new byte[]{5, 5, 0, 0},
            new byte[]{5, 5, 0, 0},
            new byte[]{5, 5, 0, 1},
            new byte[]{5, 5, 0, 1}
    };

    /**
     * Indexed as spawnPoints[row][group][entry], where each entry is a two-int array. Rows have
     * two to four groups, and some groups are empty int[0][0] arrays. Row 0 has groups of 2, 0, 0
     * and 1 pairs, so reading entry 0 of its second group throws ArrayIndexOutOfBoundsException.
     */
    public static final int[][][][] spawnPoints = new int[][][][]{
            {{new int[]{300, 200}, new int[]{400, 200}}, new int[0][0], new int[0][0], {new int[]{400, 200}}},
            {{new int[]{300, 200}, new int[]{400, 200}, new int[]{450, 200}, new int[]{350, 200}, new int[]{500, 200}}, {new int[]{300, 250}}},
            {{new int[]{300, 200}, new int[]{400, 200}}, {new int[]{300, 200}, new int[]{400, 200}}},
            {{new int[]{300, 200}, new int[]{400, 200}}, {new int[]{300, 200}, new int[]{400, 200}}},
            {{new int[]{300, 200}, new int[]{400, 200}}, {new int[]{300, 200}, new int[]{400, 200}}},
            {{new int[]{300, 200}, new int[]{400, 200}}, {new int[]{300, 200}, new int[]{400, 200}}},
            {{new int[]{300, 200}, new int[]{400, 200}, new int[]{450, 200}, new int[]{350, 200}, new int[]{500, 200}}, {new int[]{300, 250}}},
            {{new int[]{300, 200}, new int[]{400, 200}, new int[]{400, 200}}, {new int[]{300, 200}, new int[]{400, 200}, new int[]{400, 200}}, {new int[]{600, 200}}},
            {{new int[]{300, 200}, new int[]{400, 200}}, {new int[]{300, 200}, new int[]{400, 200}}},
            {{new int[]{300, 200}, new int[]{400, 200}}, {new int[]{300, 200}, new int[]{400, 200}}},
            {{new int[]{300, 200}, new int[]{400, 200}}, {new int[]{300, 200}, new int[]{400, 200}}},
            {{new int[]{300, 200}, new int[]{400, 200}}, {new int[]{300, 200}, new int[]{400, 200}}},
            {{new int[]{300, 200}, new int[]{400, 200}}, {new int[]{300, 200}, new int[]{400, 200}}},
            {{new int[]{300, 200}, new int[]{400, 200}}, {new int[]{300, 200}, new int[]{400, 200}}},
            {{new int[]{300, 200}, new int[]{400, 200}}, {new int[]{300, 200}, new int[]{400, 200}}, {new int[]{400, 200}}, {new int[]{400, 200}}},
            {{new int[]{300, 200}, new int[]{400, 200}}, {new int[]{300, 200}, new int[]{400, 200}}, {new int[]{400, 200}}, {new int[]{400, 200}}}
    };

    /**
     * Same [row][group][entry] layout as spawnPoints, but each entry is three ints. Group sizes
     * differ from spawnPoints in the same row: row 1 holds 8 and 2 triples against 5 and 1 pairs.
     * Most entries start with 400. A few single-entry groups start with 1800 or 2400.
     */
    public static final int[][][][] spawnData = new int[][][][]{
            {{new int[]{400, 30, 20}, new int[]{400, 30, 20}}, new int[0][0], new int[0][0], {new int[]{2400, 10, 50}}},
            {{new int[]{400, 30, 40}, new int[]{400, 30, 40}, new int[]{400, 30, 40}, new int[]{400, 30, 40}, new int[]{400, 30, 40}, new int[]{400, 30, 40}, new int[]{400, 30, 20}, new int[]{400, 30, 20}}, {new int[]{400, 40, 15}, new int[]{400, 40, 15}}},
            {{new int[]{400, 30, 40}, new int[]{400, 30, 40}, new int[]{400, 30, 40}, new int[]{400, 30, 40}, new int[]{400, 30, 40}}, {new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 15}, new int[]{400, 40, 15}}},
            {{new int[]{400, 30, 40}, new int[]{400, 30, 40}, new int[]{400, 30, 40}, new int[]{400, 30, 40}, new int[]{400, 30, 40}}, {new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 15}}},
            {{new int[]{400, 30, 40}, new int[]{400, 30, 40}, new int[]{400, 30, 40}, new int[]{400, 30, 40}, new int[]{400, 30, 40}}, {new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 15}}},
            {{new int[]{400, 30, 40}, new int[]{400, 30, 40}, new int[]{400, 30, 40}, new int[]{400, 30, 40}, new int[]{400, 30, 40}}, {new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 15}}},
            {{new int[]{400, 30, 20}, new int[]{400, 30, 20}, new int[]{400, 30, 20}, new int[]{400, 30, 20}, new int[]{400, 30, 20}, new int[]{400, 30, 20}, new int[]{400, 30, 20}, new int[]{400, 30, 20}}, {new int[]{400, 40, 15}, new int[]{400, 40, 15}}},
            {{new int[]{400, 30, 20}, new int[]{400, 30, 40}, new int[]{400, 30, 40}, new int[]{400, 30, 40}, new int[]{400, 30, 40}}, {new int[]{400, 40, 15}, new int[]{400, 40, 40}, new int[]{400, 40, 15}, new int[]{400, 40, 40}, new int[]{400, 40, 15}}, {new int[]{1800, 40, 40}}},
            {{new int[]{400, 30, 40}, new int[]{400, 30, 20}, new int[]{400, 30, 20}, new int[]{400, 30, 40}, new int[]{400, 30, 40}}, {new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 40}}},
            {{new int[]{400, 30, 40}, new int[]{400, 30, 20}, new int[]{400, 30, 20}, new int[]{400, 30, 40}, new int[]{400, 30, 40}}, {new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 40}}},
            {{new int[]{400, 30, 40}, new int[]{400, 30, 20}, new int[]{400, 30, 20}, new int[]{400, 30, 40}, new int[]{400, 30, 40}}, {new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 40}}},
            {{new int[]{400, 30, 40}, new int[]{400, 30, 20}, new int[]{400, 30, 20}, new int[]{400, 30, 40}, new int[]{400, 30, 40}}, {new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 40}}},
            {{new int[]{400, 30, 40}, new int[]{400, 30, 20}, new int[]{400, 30, 20}, new int[]{400, 30, 40}, new int[]{400, 30, 40}}, {new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 40}}},
            {{new int[]{400, 30, 40}, new int[]{400, 30, 20}, new int[]{400, 30, 20}, new int[]{400, 30, 40}, new int[]{400, 30, 40}}, {new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 40}}},
            {{new int[]{400, 30, 40}, new int[]{400, 30, 20}, new int[]{400, 30, 40}, new int[]{400, 30, 20}, new int[]{400, 30, 40}}, {new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 15}, new int[]{400, 40, 40}}, new int[0][0], {new int[]{2400, 60, 50}}},
            {{new int[]{400, 30, 40}, new int[]{400, 30, 20}, new int[]{400, 30, 40}, new int[]{400, 30, 20}, new int[]{400, 30, 40}}, {new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 40}, new int[]{400, 40, 15}, new int[]{400, 40, 40}}, new int[0][0], {new int[]{2400, 100, 100}}}
    };

    /**
     * Hp and max hp start at 100 while rage and rage gain start at 0.
     */
    public static int playerHp = 100;
    public static int playerRage = 0;
    public static int playerMaxHp = 100;
    public static int playerRageGain = 0;
    public static int playerAttack = 0;
    public static int playerDefence = 0;
    /**
     * kills and deaths are ints, so unlike the byte fields they do not wrap at 127.
     */
    public static int kills = 0;
    public static int deaths = 0;
    public static int playerAttackBonus = 0;
    public static int playerFireChance = 0;
    public static int playerIceChance = 0;
    /**
     * One count per entry of itemNames, all zero at start. Being bytes, each holds at most 127
     * before wrapping negative.
     */
    public static byte[] itemCounts = new byte[19];
}
