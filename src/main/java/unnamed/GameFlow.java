/*
 * Moves the game from one screen to the next by walking a fixed table of step kinds.
 * GameData.flowStep is the shared cursor. The constructor may jump it near the table's end based
 * on the tutorialShown, paused and won flags. Each update runs one step: it picks a music track,
 * swaps in a battle, story or title screen through SceneManager, then moves the cursor on. Battle
 * steps fill GameData with that battle's setup, keyed by battleNumber, before BattleScene is
 * created.
 */
package unnamed;


public final class GameFlow extends Screen {
   /**
    * Each entry is the kind of step to run: 2 starts a battle, 3 and 4 show story scenes, 10 to 12
    * a StoryScreen with a preset selection. The sixteen 2 entries line up with battle cases 1 to
    * 16.
    */
   private byte[] stepTable = new byte[]{4, 3, 2, 3, 3, 2, 2, 2, 3, 2, 2, 2, 3, 2, 3, 2, 2, 2, 3, 2, 2, 2, 3, 2, 3, 10, 11, 2, 3, 12};

   /**
    * The table has 30 entries. tutorialShown with paused moves the cursor to index 26, a
    * StoryScreen step with selection 101. tutorialShown alone clears the flag and moves it to
    * index 24, a story scene. won is checked last, so it overrides both and moves to index 27, the
    * last battle step. With no flags set, the cursor keeps its value.
    */
   public GameFlow() {
      if(GameData.tutorialShown && GameData.paused) {
         GameData.flowStep = (byte)(this.stepTable.length - 4);
      } else if(GameData.tutorialShown) {
         GameData.tutorialShown = false;
         GameData.flowStep = (byte)(this.stepTable.length - 6);
      }

      if(GameData.won) {
         GameData.won = false;
         GameData.flowStep = (byte)(this.stepTable.length - 3);
      }
   }

   /**
    * Runs the step at flowStep, then advances it, so between calls flowStep names the next step
    * to run.
    */
   public final void update() {
      // The cursor must be 0 to 29 to index this table.
      switch(this.stepTable[GameData.flowStep]) {
         case 1:
            MusicController.setTrackIndex(4);
            SceneManager.replace(new LevelScreen());
            break;
         case 2:
            // Per-battle state is zeroed before the battle case fills in its own values.
            GameData.stage = 0;
            GameData.armor = 0;
            GameData.shield = 0;
            // altTrack is local, so it is 0 at the start of every battle step and only battles
            // that set it change the music.
            int altTrack = 0;
            // A dead hero keeps the same battle number, so the same battle setup is replayed.
            if(!GameData.dead) {
               ++GameData.battleNumber;
            }

            // battleNumber is 1 to 16. Each case sets that battle's layout and puts
            // difficulty back to 0 before it is summed below.
            switch(GameData.battleNumber) {
            // Battle 1 sets every player stat outright. Later battles keep the stats already in
            // GameData and at most refill hp and clear rage.
            case 1:
               GameData.ring = 1;
               GameData.hero = 0;
               GameData.saveBuffer[0] = 2;
               GameData.difficulty = 0;
               GameData.level = 1;
               GameData.playerHp = 100;
               GameData.playerRage = 100;
               GameData.playerAttack = 36;
               GameData.playerDefence = 19;
               GameData.playerRageGain = 28;
               GameData.playerAttackBonus = 27;
               GameData.playerFireChance = 10;
               GameData.playerIceChance = 10;
               break;
            case 2:
               // Only battles 2 and 5 zero the item counts before their setup.
               resetCounters();
               GameData.ring = 2;
               GameData.hero = 4;
               GameData.saveBuffer[0] = 5;
               GameData.saveBuffer[1] = 1;
               GameData.difficulty = 0;
               GameData.shopOpen = false;
               GameData.level = 1;
               // Battles set up like this start with rage 0 and hp copied from the max hp.
               GameData.playerHp = GameData.playerMaxHp;
               GameData.playerRage = 0;
               break;
            case 3:
               GameData.ring = 0;
               GameData.hero = 4;
               GameData.saveBuffer[0] = 2;
               GameData.saveBuffer[1] = 2;
               GameData.difficulty = 0;
               GameData.shopOpen = false;
               GameData.level = 1;
               break;
            case 4:
               GameData.ring = 0;
               GameData.hero = 4;
               GameData.saveBuffer[0] = 2;
               GameData.saveBuffer[1] = 2;
               GameData.difficulty = 0;
               GameData.shopOpen = true;
               GameData.level = 1;
               break;
            case 5:
               resetCounters();
               GameData.ring = 3;
               GameData.hero = 4;
               GameData.saveBuffer[0] = 2;
               GameData.saveBuffer[1] = 2;
               GameData.difficulty = 0;
               GameData.shopOpen = false;
               GameData.level = 2;
               GameData.playerHp = GameData.playerMaxHp;
               GameData.playerRage = 0;
               break;
            case 6:
               GameData.ring = 0;
               GameData.hero = 4;
               GameData.saveBuffer[0] = 2;
               GameData.saveBuffer[1] = 2;
               GameData.difficulty = 0;
               GameData.shopOpen = false;
               GameData.level = 2;
               break;
            case 7:
               GameData.ring = 0;
               GameData.hero = 4;
               GameData.saveBuffer[0] = 5;
               GameData.saveBuffer[1] = 1;
               GameData.difficulty = 0;
               GameData.shopOpen = false;
               GameData.level = 2;
               break;
            case 8:
               GameData.ring = 0;
               GameData.hero = 0;
               GameData.saveBuffer[0] = 3;
               GameData.saveBuffer[1] = 3;
               // saveBuffer slot 2 is set only in battle 8, and slot 3 only in battles 15 and 16.
               // Nothing here clears them, so later battles keep those values.
               GameData.saveBuffer[2] = 1;
               GameData.difficulty = 0;
               GameData.shopOpen = true;
               GameData.level = 2;
               // Battles 8, 15 and 16 set altTrack, which selects music track 5 instead of 4
               // below.
               altTrack = 1;
               break;
            case 9:
               GameData.ring = 4;
               GameData.hero = 4;
               GameData.saveBuffer[0] = 2;
               GameData.saveBuffer[1] = 2;
               GameData.difficulty = 0;
               GameData.shopOpen = false;
               GameData.level = 2;
               GameData.playerHp = GameData.playerMaxHp;
               GameData.playerRage = 0;
               break;
            case 10:
               GameData.ring = 0;
               GameData.hero = 0;
               GameData.saveBuffer[0] = 2;
               GameData.saveBuffer[1] = 2;
               GameData.difficulty = 0;
               GameData.shopOpen = false;
               GameData.level = 2;
               break;
            case 11:
               GameData.ring = 0;
               GameData.hero = 4;
               GameData.saveBuffer[0] = 2;
               GameData.saveBuffer[1] = 2;
               GameData.difficulty = 0;
               GameData.shopOpen = true;
               GameData.level = 2;
               GameData.playerHp = GameData.playerMaxHp;
               GameData.playerRage = 0;
               break;
            case 12:
               GameData.ring = 5;
               GameData.hero = 4;
               GameData.saveBuffer[0] = 2;
               GameData.saveBuffer[1] = 2;
               GameData.difficulty = 0;
               GameData.shopOpen = false;
               GameData.level = 2;
               break;
            case 13:
               GameData.ring = 0;
               GameData.hero = 4;
               GameData.saveBuffer[0] = 2;
               GameData.saveBuffer[1] = 2;
               GameData.difficulty = 0;
               GameData.shopOpen = false;
               GameData.level = 2;
               break;
            case 14:
               GameData.ring = 0;
               GameData.hero = 4;
               GameData.saveBuffer[0] = 2;
               GameData.saveBuffer[1] = 2;
               GameData.difficulty = 0;
               GameData.shopOpen = true;
               GameData.level = 2;
               GameData.playerHp = GameData.playerMaxHp;
               GameData.playerRage = 0;
               break;
            case 15:
               GameData.ring = 0;
               GameData.hero = 0;
               GameData.saveBuffer[0] = 2;
               GameData.saveBuffer[1] = 2;
               GameData.saveBuffer[3] = 1;
               GameData.difficulty = 0;
               GameData.shopOpen = true;
               GameData.level = 2;
               GameData.playerHp = GameData.playerMaxHp;
               GameData.playerRage = 0;
               altTrack = 1;
               // Setting tutorialShown makes the next GameFlow constructed move the cursor to
               // index 24, or to 26 if paused is also set.
               GameData.tutorialShown = true;
               break;
            case 16:
               GameData.ring = 6;
               GameData.hero = 0;
               GameData.saveBuffer[0] = 2;
               GameData.saveBuffer[1] = 2;
               GameData.saveBuffer[3] = 1;
               GameData.difficulty = 0;
               GameData.shopOpen = true;
               GameData.level = 2;
               GameData.playerHp = GameData.playerMaxHp;
               GameData.playerRage = 0;
               altTrack = 1;
            }

            // Every battle uses the same 960 by 336 world size.
            GameData.worldWidth = 960;
            GameData.worldHeight = 336;
            // Level 1 battles get horizon 165, all others 180.
            if(GameData.level == 1) {
               GameData.horizon = 165;
            } else {
               GameData.horizon = 180;
            }

            // battleNumber - 1 maps battle 1 to row 0, so it must be at least 1 here. difficulty
            // becomes the row's sum, e.g. a row of 2, 3, 1 gives 6.
            for(byte i = 0; i < GameData.monsterTypes[GameData.battleNumber - 1].length; ++i) {
               GameData.difficulty += GameData.monsterTypes[GameData.battleNumber - 1][i];
            }

            if(altTrack != 0) {
               MusicController.setTrackIndex(5);
            } else {
               MusicController.setTrackIndex(4);
            }

            // Replacing the scene comes last, so every GameData field for this battle is already
            // set when BattleScene is constructed.
            SceneManager.replace(new BattleScene());
            break;
         case 3:
            MusicController.setTrackIndex(3);
            SceneManager.replace(new StoryScene());
            break;
         case 4:
            MusicController.setTrackIndex(2);
            SceneManager.replace(new StoryScreen());
            break;
         // Steps 10, 11 and 12 differ only in the selectedIndex they preset, 100, 101 or 102,
         // before a StoryScreen is built.
         case 10:
            MusicController.setTrackIndex(2);
            GameData.selectedIndex = 100;
            SceneManager.replace(new StoryScreen());
            break;
         case 11:
            MusicController.setTrackIndex(2);
            GameData.selectedIndex = 101;
            SceneManager.replace(new StoryScreen());
            break;
         case 12:
            MusicController.setTrackIndex(2);
            GameData.selectedIndex = 102;
            SceneManager.replace(new StoryScreen());
            break;
         case 13:
            GameData.flowStep = -1;
            SceneManager.replace(new TitleScreen2());
      }

      // This runs after every step kind, so each update uses exactly one table entry. Case 13 sets
      // the cursor to -1, and this increment brings it back to 0.
      ++GameData.flowStep;
   }

   /**
    * Zeroes every entry of GameData.itemCounts in place.
    */
   private static void resetCounters() {
      for(byte i = 0; i < GameData.itemCounts.length; ++i) {
         GameData.itemCounts[i] = 0;
      }

   }
}
