/*
 * Runs the game's MIDlet under MicroEmulator with no window, and lets tests reach into it from
 * outside. Keys go in through DisplayAccess, and code runs on the display thread through
 * callSerially. drain blocks until everything queued up to that point has run, which keeps test
 * reads and writes between frames. Screens and private fields are read by reflection. The MIDlet
 * is created once and kept in a static field, so all tests share one running game; lastFrame holds
 * the latest repainted image.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Test helper: MicroEmulator in this JVM on the project's 240x320 device. start() runs
 * main.mainMIDlet as the emulator's Headless launcher does; keys go in as MIDP key codes.
 */
public final class Emulator {
    /**
     * MIDP key codes as the device reports them: negative values for the soft keys, the arrows and
     * fire.
     */
    public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
    public static volatile BufferedImage lastFrame;
    private static MIDlet midlet;

    public static synchronized MIDlet start() {
        if (midlet != null) {
            return midlet;
        }
        System.setProperty("java.awt.headless", "true");
        final NoUiDisplayComponent display = new NoUiDisplayComponent();
        // Each repaint stores its image. The field is volatile because the emulator writes it on
        // another thread than the test reads it.
        display.addDisplayRepaintListener(image -> lastFrame = (BufferedImage) ((J2SEMutableImage) image).getImage());
        EmulatorContext context = new EmulatorContext() {
            private final InputMethod inputMethod = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return display;
            }

            public InputMethod getDeviceInputMethod() {
                return inputMethod;
            }

            public DeviceDisplay getDeviceDisplay() {
                return deviceDisplay;
            }

            public FontManager getDeviceFontManager() {
                return fontManager;
            }

            public InputStream getResourceAsStream(String name) {
                // Resources load through the running MIDlet's class, so paths such as /img/bg2.png
                // resolve from the classpath.
                return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                return false;
            }
        };
        Common common = new Common(context);
        // Keeps record stores in memory, loads classes through the system class loader, uses the
        // 240x320 device description and names the MIDlet class to run.
        List params = new ArrayList(Arrays.asList("--rms", "memory", "--appclassloader", "system",
                "-d", "device/240x320.xml", "main.mainMIDlet"));
        common.initParams(params, new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false),
                J2SEDevice.class);
        // initMIDlet starts the MIDlet, after which getCurrentMIDlet returns it.
        common.initMIDlet(true);
        midlet = MIDletBridge.getCurrentMIDlet();
        return midlet;
    }

    /** Presses and releases a key, then waits until the display thread has handled it. */
    public static void key(int keyCode) {
        DisplayAccess access = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        access.keyPressed(keyCode);
        access.keyReleased(keyCode);
        // Waiting for the queue means the key has been handled before the test reads any state.
        drain();
    }

    /** Runs r on the display thread, between frames, and waits for it. */
    public static void onDisplayThread(Runnable r) {
        Display.getDisplay(midlet).callSerially(r);
        // The drain after callSerially makes the call block until r has run.
        drain();
    }

    /** Waits until the events queued so far on the display thread have run. */
    public static void drain() {
        final boolean[] done = new boolean[1];
        // callSerially runs its calls in order, so once this marker runs, everything queued before
        // it has run too.
        Display.getDisplay(midlet).callSerially(() -> {
            synchronized (done) {
                done[0] = true;
                done.notifyAll();
            }
        });
        synchronized (done) {
            // The wait gives up after 5 seconds, and on interruption it returns at once.
            long end = System.currentTimeMillis() + 5000;
            while (!done[0] && System.currentTimeMillis() < end) {
                try {
                    done.wait(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** The screens on the SceneManager's stack, bottom first. */
    public static Vector scenes() {
        return (Vector) field(SceneManager.class, null, "scenes");
    }

    /** The top screen, read on the display thread: replace() empties the stack for a moment. */
    public static Screen top() {
        final Screen[] top = new Screen[1];
        // replace empties the stack for a moment, so reading on the display thread avoids seeing
        // it empty.
        Display.getDisplay(midlet).callSerially(() -> top[0] = (Screen) scenes().lastElement());
        drain();
        // A null means the queued read never ran within drain's 5 seconds.
        if (top[0] == null) {
            throw new AssertionError("the display thread does not answer: did it throw?");
        }
        return top[0];
    }

    /** Waits up to the given time until the top screen is of the given class and no transition runs. */
    public static Screen waitFor(Class type, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            drain();
            Screen top = top();
            // SceneManager's active flag is true while a transition runs, and the screen is not
            // returned until it ends.
            if (type.isInstance(top) && !((Boolean) field(SceneManager.class, null, "active")).booleanValue()) {
                return top;
            }
            sleep(40);
        }
        throw new AssertionError("expected " + type.getName() + " on top, found " + top().getClass().getName());
    }

    public static Object field(Class type, Object owner, String name) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(name);
            // setAccessible lets private and package fields be read; a static field is read with a
            // null owner.
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            // A missing field or a refused access fails the test as an assertion.
            throw new AssertionError(e);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }
}
