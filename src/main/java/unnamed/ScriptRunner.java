/*
 * Steps through a fixed script of step codes, with GameState.stepIndex as the cursor. Each update
 * runs the code at stepIndex, picks a music track, swaps in a scene through SceneManager.replace,
 * then advances the cursor. Code 2 configures GameState for the next chapter and builds a
 * GameScene. The other codes open a StoryScene, StoryScreen, TutorialScene or EndingScene. The
 * constructor can move the cursor forward for resume and skip flags before the first update.
 */
package unnamed;

public final class ScriptRunner
   extends Screen {
   /**
    * 31 entries: 4 opens StoryScene, 3 StoryScreen, 1 TutorialScene, 2 a level, and 10 to 12
    * StoryScene with sceneId 100 to 102. The 16 level codes line up with chapter cases 1 to 16
    * when chapter advances once per level from 0, e.g. index 24 is chapter 15.
    */
   private byte[] script = new byte[]{4, 3, 2, 3, 1, 3, 2, 2, 2, 3, 2, 2, 2, 3, 2, 3, 2, 2, 2, 3, 2, 2, 2, 3, 2, 3, 10, 11, 2, 3, 12};

   public ScriptRunner() {
      // With 31 entries, length - 4 is index 27 (code 11) and length - 6 is index 25 (code 3), the
      // StoryScreen just after the chapter-15 level. Only the second branch clears resumeSave.
      if (GameState.resumeSave && GameState.replayed) {
         GameState.stepIndex = (byte)(this.script.length - 4);
      } else if (GameState.resumeSave) {
         GameState.resumeSave = false;
         GameState.stepIndex = (byte)(this.script.length - 6);
      }

      // Checked last, so it overrides both resume jumps: length - 3 is index 28, the final level
      // code.
      if (GameState.skipBonus) {
         GameState.skipBonus = false;
         GameState.stepIndex = (byte)(this.script.length - 3);
      }

   }

   public final void update() {
      // The cursor must lie in 0 to 30. The code is read before the increment at the end, so the
      // scene built here starts while stepIndex already points at the next entry.
      switch (this.script[GameState.stepIndex]) {
         case 1:
            GameController.playTrack(4);
            SceneManager.replace(new TutorialScene());
            break;
         case 2:
            GameState.timer = 0;
            GameState.kills = 0;
            GameState.misses = 0;
            boolean altTrack = false;
            // With keepChapter set, the same chapter's setup is run again instead of the next one.
            if (!GameState.keepChapter) {
               ++GameState.chapter;
            }

            // Chapters 1 to 4 use stage 1 and chapters 5 to 16 stage 2. Chapters 2, 5, 9, 11, 14,
            // 15 and 16 refill energy to maxEnergy and zero bonus, chapter 1 sets both to 100, and
            // the rest keep them.
            switch (GameState.chapter) {
               case 1:
                  GameState.sceneKind = 1;
                  GameState.backdrop = 0;
                  // Only chapter 1 sets the tile and goal fields; it leaves nightMode and
                  // slotKinds[1] as they were.
                  GameState.slotKinds[0] = 2;
                  GameState.score = 0;
                  GameState.stage = 1;
                  GameState.energy = 100;
                  GameState.bonus = 100;
                  GameState.tileX = 36;
                  GameState.tileY = 19;
                  GameState.tileW = 28;
                  GameState.goalX = 27;
                  GameState.goalY = 10;
                  GameState.goalW = 10;
                  break;
               case 2:
                  clearCounters();
                  GameState.sceneKind = 2;
                  GameState.backdrop = 4;
                  GameState.slotKinds[0] = 5;
                  GameState.slotKinds[1] = 1;
                  GameState.score = 0;
                  GameState.nightMode = false;
                  GameState.stage = 1;
                  GameState.energy = GameState.maxEnergy;
                  GameState.bonus = 0;
                  break;
               case 3:
                  GameState.sceneKind = 0;
                  GameState.backdrop = 4;
                  GameState.slotKinds[0] = 2;
                  GameState.slotKinds[1] = 2;
                  GameState.score = 0;
                  GameState.nightMode = false;
                  GameState.stage = 1;
                  break;
               case 4:
                  GameState.sceneKind = 0;
                  GameState.backdrop = 4;
                  GameState.slotKinds[0] = 2;
                  GameState.slotKinds[1] = 2;
                  GameState.score = 0;
                  GameState.nightMode = true;
                  GameState.stage = 1;
                  break;
               case 5:
                  clearCounters();
                  GameState.sceneKind = 3;
                  GameState.backdrop = 4;
                  GameState.slotKinds[0] = 2;
                  GameState.slotKinds[1] = 2;
                  GameState.score = 0;
                  GameState.nightMode = false;
                  GameState.stage = 2;
                  GameState.energy = GameState.maxEnergy;
                  GameState.bonus = 0;
                  break;
               case 6:
                  GameState.sceneKind = 0;
                  GameState.backdrop = 4;
                  GameState.slotKinds[0] = 2;
                  GameState.slotKinds[1] = 2;
                  GameState.score = 0;
                  GameState.nightMode = false;
                  GameState.stage = 2;
                  break;
               case 7:
                  GameState.sceneKind = 0;
                  GameState.backdrop = 4;
                  GameState.slotKinds[0] = 5;
                  GameState.slotKinds[1] = 1;
                  GameState.score = 0;
                  GameState.nightMode = false;
                  GameState.stage = 2;
                  break;
               case 8:
                  GameState.sceneKind = 0;
                  GameState.backdrop = 0;
                  GameState.slotKinds[0] = 3;
                  GameState.slotKinds[1] = 3;
                  // Entries a chapter does not assign keep earlier values. slotKinds[2] is set
                  // only here, and slotKinds[3] only by chapters 15 and 16.
                  GameState.slotKinds[2] = 1;
                  GameState.score = 0;
                  GameState.nightMode = true;
                  GameState.stage = 2;
                  altTrack = true;
                  break;
               case 9:
                  GameState.sceneKind = 4;
                  GameState.backdrop = 4;
                  GameState.slotKinds[0] = 2;
                  GameState.slotKinds[1] = 2;
                  GameState.score = 0;
                  GameState.nightMode = false;
                  GameState.stage = 2;
                  GameState.energy = GameState.maxEnergy;
                  GameState.bonus = 0;
                  break;
               case 10:
                  GameState.sceneKind = 0;
                  GameState.backdrop = 0;
                  GameState.slotKinds[0] = 2;
                  GameState.slotKinds[1] = 2;
                  GameState.score = 0;
                  GameState.nightMode = false;
                  GameState.stage = 2;
                  break;
               case 11:
                  GameState.sceneKind = 0;
                  GameState.backdrop = 4;
                  GameState.slotKinds[0] = 2;
                  GameState.slotKinds[1] = 2;
                  GameState.score = 0;
                  GameState.nightMode = true;
                  GameState.stage = 2;
                  GameState.energy = GameState.maxEnergy;
                  GameState.bonus = 0;
                  break;
               case 12:
                  GameState.sceneKind = 5;
                  GameState.backdrop = 4;
                  GameState.slotKinds[0] = 2;
                  GameState.slotKinds[1] = 2;
                  GameState.score = 0;
                  GameState.nightMode = false;
                  GameState.stage = 2;
                  break;
               case 13:
                  GameState.sceneKind = 0;
                  GameState.backdrop = 4;
                  GameState.slotKinds[0] = 2;
                  GameState.slotKinds[1] = 2;
                  GameState.score = 0;
                  GameState.nightMode = false;
                  GameState.stage = 2;
                  break;
               case 14:
                  GameState.sceneKind = 0;
                  GameState.backdrop = 4;
                  GameState.slotKinds[0] = 2;
                  GameState.slotKinds[1] = 2;
                  GameState.score = 0;
                  GameState.nightMode = true;
                  GameState.stage = 2;
                  GameState.energy = GameState.maxEnergy;
                  GameState.bonus = 0;
                  break;
               case 15:
                  GameState.sceneKind = 0;
                  GameState.backdrop = 0;
                  GameState.slotKinds[0] = 2;
                  GameState.slotKinds[1] = 2;
                  GameState.slotKinds[3] = 1;
                  GameState.score = 0;
                  GameState.nightMode = true;
                  GameState.stage = 2;
                  GameState.energy = GameState.maxEnergy;
                  GameState.bonus = 0;
                  altTrack = true;
                  // The constructor reads this flag to jump the cursor to index 25.
                  GameState.resumeSave = true;
                  break;
               case 16:
                  GameState.sceneKind = 6;
                  GameState.backdrop = 0;
                  GameState.slotKinds[0] = 2;
                  GameState.slotKinds[1] = 2;
                  GameState.slotKinds[3] = 1;
                  GameState.score = 0;
                  GameState.nightMode = true;
                  GameState.stage = 2;
                  GameState.energy = GameState.maxEnergy;
                  GameState.bonus = 0;
                  altTrack = true;
            }

            GameState.canvasWidth = 960;
            GameState.canvasHeight = 336;
            // Only chapters 1 to 4 set stage 1, so they get horizon 165 and the rest get 180.
            if (GameState.stage == 1) {
               GameState.horizon = 165;
            } else {
               GameState.horizon = 180;
            }

            // Every chapter case zeroed score, so it becomes the sum of this chapter's
            // levelScores, e.g. entries 50, 30 and 20 give 100.
            for (byte i = 0; i < GameState.levelScores[GameState.chapter - 1].length; ++i) {
               GameState.score += GameState.levelScores[GameState.chapter - 1][i];
            }

            // Track 5 plays for chapters 8, 15 and 16, the ones that set altTrack; all others get
            // track 4.
            if (altTrack) {
               GameController.playTrack(5);
            } else {
               GameController.playTrack(4);
            }

            SceneManager.replace(new GameScene());
            break;
         case 3:
            GameController.playTrack(3);
            SceneManager.replace(new StoryScreen());
            break;
         case 4:
            GameController.playTrack(2);
            SceneManager.replace(new StoryScene());
            break;
         case 10:
            GameController.playTrack(2);
            GameState.sceneId = 100;
            SceneManager.replace(new StoryScene());
            break;
         case 11:
            GameController.playTrack(2);
            GameState.sceneId = 101;
            SceneManager.replace(new StoryScene());
            break;
         case 12:
            GameController.playTrack(2);
            GameState.sceneId = 102;
            SceneManager.replace(new StoryScene());
            break;
         case 13:
            // -1 plus the increment below gives 0, so the script restarts from its first entry.
            GameState.stepIndex = -1;
            SceneManager.replace(new EndingScene());
      }

      // Runs after the scene swap for every code, including unmatched ones, so the next
      // ScriptRunner reads the following entry.
      ++GameState.stepIndex;
   }

   /**
    * Zeroes every entry of GameState.flags; step code 2 calls it only for chapters 2 and 5.
    */
   private static void clearCounters() {
      for (byte i = 0; i < GameState.flags.length; ++i) {
         GameState.flags[i] = 0;
      }

   }
}
