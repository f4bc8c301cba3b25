/*
 * Renders LevelCanvas with Robolectric's native graphics and reads pixel colors at positions given
 * in AU, converted through one Scale. BitmapHolder gives the canvas a valid Surface, but its
 * lockCanvas draws into the frame bitmap, so each draw() leaves its pixels there for pixel() to
 * read. The first test moves a planet between ten draws to build a tail, with an active
 * placeholder line and a next-body preview. The second draws a very small body with no placeholder
 * and checks that the background is still drawn.
 */
package com.quarizo.gravity.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.ImageReader;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.quarizo.gravity.GameView;
import com.quarizo.gravity.R;
import com.quarizo.gravity.controller.Placeholder;
import com.quarizo.gravity.controller.Scale;
import com.quarizo.gravity.spaceobjects.SpaceObjectList;
import com.quarizo.gravity.spaceobjects.body.Body;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelCanvasTest {

    private static final int WIDTH = 320;
    private static final int HEIGHT = 470;

    private final Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
    /**
     * Factor 1 and the frame's size give the same AU to pixel mapping for the canvas and for
     * pixel().
     */
    private final Scale scale = new Scale(1f, WIDTH, HEIGHT);

    @Test
    public void drawsBackgroundMovingBodyWithTailLauncherAndNextBody() {
        Context context = RuntimeEnvironment.getApplication();
        SpaceObjectList<Body> bodies = new SpaceObjectList<>();
        Body planet = new Body(1, 0.002);
        planet.setX(0.3, false);
        planet.setY(0.5, false);
        bodies.addSpaceObject(planet);

        Body next = new Body(0.001, 0.001);
        // The placeholder starts at (1.2, 0.5) and is updated to (1.2, 1.2), so its line passes
        // through (1.2, 0.85), which is checked below.
        Placeholder placeholder = new Placeholder(1.2, 0.5, next);
        placeholder.setActive(true);
        placeholder.update(1.2, 1.2);

        LevelCanvas canvas = new LevelCanvas(scale, new BitmapHolder(), new GameView(context, null), bodies, placeholder);
        canvas.setNextBody(next);
        // Moves the planet 0.02 AU right before each of ten draws, from x 0.3 to 0.5, which leaves
        // ten tail points behind it.
        for (int i = 0; i < 10; i++) {
            planet.setX(0.02, true);
            canvas.draw();
        }

        int background = context.getColor(R.color.colorBackground);
        int planetColor = Color.parseColor(planet.getColor());
        // (1.75, 0.05) is away from everything drawn, so it must keep the background color.
        assertEquals(background, pixel(1.75, 0.05));
        // A difference of up to 2 per channel is allowed at the planet's center.
        assertNear(planetColor, pixel(planet.getX(), planet.getY()), 2);
        // Five frames back, beyond the body's drawn radius: the tail, fainter than the body.
        int tail = pixel(planet.getX() - 0.1, planet.getY());
        assertNotEquals(background, tail);
        assertNotEquals(planetColor, tail);
        // This point is halfway along the placeholder's line.
        assertEquals(context.getColor(R.color.colorLineDefault), pixel(1.2, 0.85));
        // The next body is previewed, half transparent, in the bottom-left corner.
        int nextColor = Color.parseColor(next.getColor());
        // The next body's position is read back from the body, so this first confirms it lies
        // within 40 pixels of the bottom-left corner.
        assertTrue(scale.toPixels(next.getY()) > HEIGHT - 40 && scale.toPixels(next.getX()) < 40);
        // The expected color is the next body's color at alpha 0x88 over the background, computed
        // by blend, with 3 per channel allowed.
        assertNear(blend(nextColor, background, 0x88), pixel(next.getX(), next.getY()), 3);
    }

    @Test
    public void drawsABodyTooSmallForItsTailToBeAPixelWide() {
        Context context = RuntimeEnvironment.getApplication();
        SpaceObjectList<Body> bodies = new SpaceObjectList<>();
        Body moon = new Body(0.000001, 0.00005);
        moon.setX(0.3, false);
        moon.setY(0.5, false);
        bodies.addSpaceObject(moon);

        new LevelCanvas(scale, new BitmapHolder(), new GameView(context, null), bodies, null).draw();
        assertEquals(context.getColor(R.color.colorBackground), pixel(1.75, 0.05));
    }

    private int pixel(double xAU, double yAU) {
        return frame.getPixel(scale.toPixels(xAU), scale.toPixels(yAU));
    }

    /**
     * Blends each channel with integer alpha. For alpha 0x88 (136), a channel of 255 over 0 gives
     * 255·136/255 = 136.
     */
    private static int blend(int color, int under, int alpha) {
        return Color.rgb(
                (Color.red(color) * alpha + Color.red(under) * (255 - alpha)) / 255,
                (Color.green(color) * alpha + Color.green(under) * (255 - alpha)) / 255,
                (Color.blue(color) * alpha + Color.blue(under) * (255 - alpha)) / 255);
    }

    /**
     * Compares only red, green and blue; alpha is ignored.
     */
    private static void assertNear(int expected, int actual, int tolerance) {
        String message = Integer.toHexString(expected) + " expected, was " + Integer.toHexString(actual);
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) <= tolerance
                && Math.abs(Color.green(expected) - Color.green(actual)) <= tolerance
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= tolerance);
    }

    /** A holder whose Surface is valid and whose canvas draws into the frame bitmap. */
    private class BitmapHolder implements SurfaceHolder {

        /**
         * A surface from an ImageReader that satisfies surface checks; drawing goes to frame, not
         * to this surface.
         */
        private final Surface surface = ImageReader.newInstance(WIDTH, HEIGHT, PixelFormat.RGBA_8888, 1).getSurface();

        @Override public Surface getSurface() { return surface; }
        /**
         * Every lock wraps the same bitmap, so each draw lands in the one frame that pixel()
         * reads.
         */
        @Override public Canvas lockCanvas() { return new Canvas(frame); }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        /**
         * Nothing needs posting, because the pixels are already in frame.
         */
        @Override public void unlockCanvasAndPost(Canvas canvas) { }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, WIDTH, HEIGHT); }
        @Override public boolean isCreating() { return false; }
        /**
         * Callbacks are never fired; the tests call draw() directly.
         */
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
    }
}
