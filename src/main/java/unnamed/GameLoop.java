package unnamed;

import javax.microedition.lcdui.Display;

/**
 * Frame pacing thread. It sleeps away the rest of each frame, then posts the canvas to the display
 * thread.
 */
public final class GameLoop extends Thread {
    private GameCanvas canvas;
    private Display display;
    private long lastFrameStart;
    private long frameStart;
    private volatile boolean running;

    public GameLoop(Display display, GameCanvas canvas) {
        this.display = display;
        this.canvas = canvas;
        this.running = true;
    }

    public final void run() {
        while (this.running) {
            this.frameStart = System.currentTimeMillis();
            // 帧耗时不足一帧时补足剩余时间
            if (this.frameStart - this.lastFrameStart < this.canvas.frameMillis) {
                try {
                    Thread.sleep(this.canvas.frameMillis - (this.frameStart - this.lastFrameStart));
                } catch (Exception e) {
                }
            }

            this.lastFrameStart = System.currentTimeMillis();
            // callSerially runs canvas.run on the event thread, keeping tick and paint in sequence
            // with key events. The loop waits until it has run, so frames never queue up.
            synchronized (this.canvas) {
                this.display.callSerially(this.canvas);
                try {
                    this.canvas.wait();
                } catch (InterruptedException e) {
                }
            }
        }

    }

    /**
     * The loop ends after its current iteration.
     */
    public final void stopLoop() {
        this.running = false;
    }
}
