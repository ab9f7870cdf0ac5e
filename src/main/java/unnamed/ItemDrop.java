/*
 * Models a collectible dropped on the field. launch places it and can toss it in an arc, draw
 * animates it and moves it one step along the arc, tick runs its lifetime, and applyEffect gives
 * its reward to a GameState. The kind indexes the shared sprite array and picks both the frame
 * layout and the reward. Once the arc ends, or a drop placed without a toss appears, the widget
 * bounds follow its resting spot.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;


public final class ItemDrop extends Widget {
    private byte drift;
    private byte kind;
    private byte[] frames;
    private int[] frameDelays;
    private boolean showTrail;
    private boolean visible2;
    private boolean finished;
    private boolean bouncing;
    private byte frameCount;
    private byte velocity;
    private SpriteImage[] sprites;
    /**
     * -1 means the lifetime count has not begun; start sets it to 0 and tick counts up from there.
     */
    private short timer = (short) -1;
    private int gravity;
    private int spanWidth;

    public ItemDrop(SpriteImage[] vector, byte kind) {
        this.gravity = 1;
        this.kind = kind;
        this.sprites = vector;
        // Width and height are taken from the whole sprite image, so for animated kinds the width
        // spans every frame; spanWidth below holds the width of a single frame.
        this.height = this.sprites[this.kind].getImage().getHeight();
        this.width = this.sprites[this.kind].getImage().getWidth();
        this.spanWidth = this.width;
        // Kinds 0 to 2 are four-frame strips at 80 ms a frame and kinds 3 and 4 are two-frame
        // strips; any higher kind keeps the full image width and has no frame arrays, so draw
        // shows it as a still image.
        if (this.kind < 3) {
            this.spanWidth = this.width / 4;
            this.frameCount = 4;
            this.frames = new byte[]{0, 1, 2, 3};
            this.frameDelays = new int[]{80, 80, 80, 80};
            return;
        }
        if (this.kind < 5) {
            this.spanWidth = this.width / 2;
            this.frameCount = 2;
            this.frames = new byte[]{0, 1};
            this.frameDelays = new int[]{80, 80};
        }
    }

    public final int getKind() {
        return this.kind;
    }

    public final void launch(int px, int py, boolean launch) {
        this.marginX = px;
        this.spacing = py;
        this.bouncing = launch;
        // A tossed drop gets a random upward speed and a sideways drift; even drift values move
        // right and odd ones are negated to move left, so 3 becomes -3.
        if (this.bouncing) {
            this.velocity = (byte) RandomUtil.nextInt(10, 15);
            this.drift = (byte) RandomUtil.nextInt(2, 5);
            this.drift = this.drift % 2 == 0 ? this.drift : (byte) (-this.drift);
            return;
        }
        // A drop placed without a toss rests at the given point at once, so its resting y and
        // bounds are set here, without the draw offset.
        this.showTrail = true;
        this.marginY = this.spacing;
        super.setBounds(this.marginX - 10, this.spacing - 10, this.marginX + this.spanWidth + 10, this.marginY + this.sprites[this.kind].getImage().getHeight() + 20);
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public final void draw(Graphics g, int ox, int oy) {
        if (this.visible2) {
            if (this.kind < 5) {
                this.sprites[this.kind].drawAnimation(g, this.marginX + ox, this.spacing + oy, this.frameCount, this.frames, this.frameDelays, 1);
            } else {
                this.sprites[this.kind].drawImage(g, this.marginX + ox, this.spacing + oy, 20);
            }
            // Each draw is one physics step: the speed drops by gravity, x moves by drift and y
            // moves by the speed. From speed 10 the speed runs 9 down to -12 over 22 draws, so y
            // changes by -(9+8+...+(-12)) = 33 pixels down, after which the drop stops and records
            // its resting y.
            if (this.bouncing) {
                this.velocity -= this.gravity;
                this.marginX += this.drift;
                this.spacing -= this.velocity;
                if (this.velocity < -11) {
                    this.marginY = this.spacing;
                    this.bouncing = false;
                    this.showTrail = true;
                }
            }
            if (this.showTrail) {
                // The bounds pad the resting box by 10 on the left, top and right and by 20 below
                // the image, and they include the draw offset, so they are refreshed on every
                // visible frame.
                super.setBounds(this.marginX + ox - 10, this.marginY + oy - 10, this.marginX + ox + this.spanWidth + 10, this.marginY + oy + this.sprites[this.kind].getImage().getHeight() + 20);
            }
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
    }

    public final void start() {
        this.visible2 = true;
        this.timer = (short) 0;
        this.finished = false;
    }

    public final void hide() {
        this.visible2 = false;
    }

    /**
     * Returns true once the drop is at rest rather than mid-toss.
     */
    public final boolean isVisible() {
        return this.showTrail;
    }

    public final void tick() {
        if (this.timer > -1) {
            ++this.timer;
            // blink for a while before disappearing
            if (this.timer >= 200) {
                if (this.timer % 10 < 5) {
                    this.visible2 = true;
                } else if (this.timer % 10 < 10) {
                    this.visible2 = false;
                }
                if (this.timer >= 250) {
                    this.finish();
                }
            }
        }
    }

    public final void finish() {
        this.visible2 = false;
        this.finished = true;
    }
    /**
     * Kinds 0-4 add score. Kinds 14-16 add 1 to 3 to the attack bonus. Any kind
     * outside 0-18 does nothing.
     */
    public final void applyEffect(GameState gs) {
        switch (kind) {
            case 0:
                gs.addScore(10);
                break;
            case 1:
                gs.addScore(20);
                break;
            case 2:
                gs.addScore(100);
                break;
            case 3:
                gs.addScore(300);
                break;
            case 4:
                gs.addScore(1000);
                break;
            case 5:
                // Kind 5 caps the healed HP at the maximum HP.
                gs.setHp(gs.getHp() + 20);
                if (gs.getHp() > gs.getMaxHp()) gs.setHp(gs.getMaxHp());
                break;
            case 6:
                gs.setHp(gs.getHp() + 50);
                break;
            case 7:
                gs.setRage(gs.getRage() + 40);
                break;
            case 8:
                gs.setHp(gs.getHp() + 100);
                break;
            case 9:
                gs.setRage(gs.getRage() + 80);
                break;
            case 10:
                gs.setMaxHp(gs.getMaxHp() + 1);
            break;
            case 11:
                gs.setAttack(gs.getAttack() + 1);
                break;
            case 12:
                gs.setDefence(gs.getDefence() + 1);
                break;
            case 13:
                gs.setRageGain(gs.getRageGain() + 1);
                break;
            case 14:
                gs.addAttackBonus(1);
                break;
            case 15:
                gs.addAttackBonus(2);
                break;
            case 16:
                gs.addAttackBonus(3);
                break;
            case 17:
                gs.setFireChance(gs.getFireChance() + 1);
                break;
            case 18:
                gs.setIceChance(gs.getIceChance() + 1);
                break;
        }
    }
}
