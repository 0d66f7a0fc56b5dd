/*
 * Tests run the PollockPaint sketch in a real window, feed it synthetic mouse and key events, and
 * then check its pixels and its userSize and userColor fields. Each test gets a new sketch from
 * start, and stop halts it and closes its window afterwards. The helpers hold an input for a given
 * number of frames, because the results depend on how many frames the input lasted.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import processing.core.PApplet;

/** Runs the sketch in its window (under Xvfb where there is no display) and drives it with AWT events. */
public class PollockPaintTest {
  /**
   * Packed ARGB ints with full alpha, the form PApplet.get returns, so they compare directly with
   * pixels.
   */
  static final int WHITE = 0xFFFFFFFF, RED = 0xFFD50000, GREEN = 0xFF20C200, BLUE = 0xFF0000D7;
  PollockPaint sketch;

  @Before
  public void start() {
    sketch = new PollockPaint();
    PApplet.runSketch(new String[] { "PollockPaint" }, sketch);
    // Gives setup and the first draws time to run before any test reads pixels or fields.
    waitFrames(3);
  }

  @After
  public void stop() {
    sketch.noLoop();
    // Closing the window keeps each test's sketch from staying open into the next test.
    sketch.frame.dispose();
  }

  /** Waits until the sketch has drawn n more frames; fails if its animation thread stops. */
  void waitFrames(int n) {
    int target = sketch.frameCount + n;
    // The time allowed grows with n: two seconds plus one per frame, so n = 3 allows five seconds.
    long deadline = System.currentTimeMillis() + 2000 + 1000L * n;
    // Polls frameCount, which the animation thread advances, every 10 ms.
    while (sketch.frameCount < target) {
      if (System.currentTimeMillis() > deadline) {
        fail("the sketch stopped drawing at frame " + sketch.frameCount);
      }
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  void mouse(int id, int x, int y) {
    // A left-button event with the button-down mask and a click count of 1.
    sketch.dispatchEvent(new MouseEvent(sketch, id, System.currentTimeMillis(),
        InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
  }

  /** Holds the mouse at (x, y) for the given number of frames, then lets it go. */
  void holdMouse(int x, int y, int frames) {
    mouse(MouseEvent.MOUSE_PRESSED, x, y);
    waitFrames(frames);
    mouse(MouseEvent.MOUSE_RELEASED, x, y);
    // The two extra frames let the sketch handle the release before the caller asserts.
    waitFrames(2);
  }

  void holdKey(int keyCode, char keyChar, int frames) {
    long now = System.currentTimeMillis();
    // The press and the release share one timestamp, taken before the wait.
    sketch.dispatchEvent(new KeyEvent(sketch, KeyEvent.KEY_PRESSED, now, 0, keyCode, keyChar));
    waitFrames(frames);
    sketch.dispatchEvent(new KeyEvent(sketch, KeyEvent.KEY_RELEASED, now, 0, keyCode, keyChar));
    waitFrames(2);
  }

  @Test
  public void startsWithWhiteCanvasPaletteAndRed() {
    assertEquals(800, sketch.width);
    assertEquals(600, sketch.height);
    assertEquals(WHITE, sketch.get(400, 300));
    assertEquals(GREEN, sketch.get(105, 570));
    assertEquals(RED, sketch.get(755, 570));
    assertEquals(10, sketch.userSize);
    assertEquals(RED, sketch.userColor);
  }

  @Test
  public void holdingTheMousePaintsInTheColourInUse() {
    holdMouse(300, 200, 5);
    int pixel = sketch.get(300, 200);
    assertNotEquals(WHITE, pixel);
    // Checks each channel (red above 200, green and blue below 30) instead of asserting exactly
    // RED.
    assertTrue("not near red: " + Integer.toHexString(pixel), (pixel >> 16 & 0xFF) > 200
        && (pixel >> 8 & 0xFF) < 30 && (pixel & 0xFF) < 30);
  }

  @Test
  public void colourButtonSetsTheColourInUse() {
    holdMouse(105, 570, 3);
    assertEquals(GREEN, sketch.userColor);
    assertEquals(GREEN, sketch.get(755, 570));
    holdMouse(300, 200, 3);
    assertEquals(GREEN, sketch.userColor);
  }

  @Test
  public void arrowKeysChangeTheSizeDownToOne() {
    holdKey(KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED, 3);
    assertTrue(sketch.userSize > 10);
    // Holds the key for more frames than the size has steps. For example, a size of 13 is held for
    // 18 frames, so the check shows the size stops at 1.
    holdKey(KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED, sketch.userSize + 5);
    assertEquals(1, sketch.userSize);
    holdMouse(300, 200, 3);
    assertNotEquals(WHITE, sketch.get(300, 200));
  }

  @Test
  public void rClearsTheCanvasAndResetsTheColourButKeepsTheSize() {
    holdMouse(300, 200, 3);
    // The assertion below shows that (165, 570) is the blue button.
    holdMouse(165, 570, 3);
    assertEquals(BLUE, sketch.userColor);
    holdKey(KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED, 2);
    int size = sketch.userSize;
    holdKey(KeyEvent.VK_R, 'r', 2);
    assertEquals(WHITE, sketch.get(300, 200));
    assertEquals(RED, sketch.userColor);
    assertEquals(size, sketch.userSize);
  }

  @Test
  public void onlyYellowOrangeAndWhiteArePaintedWithoutTheRandomShift() {
    holdMouse(100, 100, 10);
    assertNotEquals(RED, sketch.get(100, 100));
    // Each pair is a button's x and the colour expected at (x, 300) after painting there.
    int[][] buttons = { { 225, 0xFFF7EE00 }, { 285, 0xFFF7AE00 }, { 405, WHITE } };
    for (int[] button : buttons) {
      holdMouse(button[0], 570, 3);
      holdMouse(button[0], 300, 10);
      assertEquals(button[1], sketch.get(button[0], 300));
    }
  }

  @Test
  public void paintUnderThePaletteStripIsCovered() {
    // The point (520, 560) lies in the palette strip, so it must still read WHITE after painting.
    holdMouse(520, 560, 3);
    assertEquals(WHITE, sketch.get(520, 560));
  }
}
