/*
 * Starts GameActivity through Robolectric with a level number, the way the menu does, and checks
 * the intro dialogs, the bodies-left and days-to-go texts, launching bodies by drag, the end and
 * failure dialogs, quitting, pausing and the sandbox. Each test first calls start, which sets
 * controller and gameView; the other helpers and the @After pause read those two fields. The game
 * view's private state (current level, body list, day counter, canvas, playing flag) is read by
 * field name through ReflectionHelpers. Because the game advances by the wall clock, waitFor polls
 * a condition while idling the main looper, up to TIMEOUT.
 */
package com.quarizo.gravity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.quarizo.gravity.controller.DayCounter;
import com.quarizo.gravity.controller.Scale;
import com.quarizo.gravity.levels.Level;
import com.quarizo.gravity.levels.LevelManager;
import com.quarizo.gravity.spaceobjects.SpaceObjectList;
import com.quarizo.gravity.spaceobjects.body.Body;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/**
 * The game screen's jobs, through GameActivity started as MenuActivity starts it. The game runs in
 * real time (30 days a second); positions are in AU, the star of levels 0, 1 and 7 at (0.9, 1.2).
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * Ten seconds, in milliseconds, that waitFor allows before it fails the test.
     */
    private static final long TIMEOUT = 10000;

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Set by start and paused by pauseGame, so every test has to call start before anything else.
     */
    private ActivityController<GameActivity> controller;
    private GameView gameView;

    /**
     * Pauses after each test so that the game loop stops advancing between tests.
     */
    @After
    public void pauseGame() {
        controller.pause();
    }

    /**
     * Level 1 should open with its before-text dialog, two bodies to place and its full daysToLast
     * on the countdown.
     */
    @Test
    public void startingALevelShowsItsIntroAndCounters() throws Exception {
        start(1);
        Level level = Level.load(1, context);

        assertDialog(level.getTextBefore().getTitle(), level.getTextBefore().getMessage());
        assertEquals(context.getString(R.string.bodies_left, 2), text(R.id.bodies_left));
        assertEquals(context.getString(R.string.days_to_go, level.getDaysToLast()), text(R.id.days_to_go));
    }

    /**
     * Dragging from (1.3, 1.2) to (1.5, 0.2) places the body at the press point with a speed
     * opposite to the drag and divided by 50. The drag is +0.2 in x and −1.0 in y, so the speed is
     * (−0.004, +0.02) AU a day.
     */
    @Test
    public void placingABodyLaunchesItAgainstTheDragAndStartsTheCountdownAfterTheLast() throws Exception {
        start(1);
        SpaceObjectList<Body> toPlace = currentLevel().getBodiesToPlace();
        Body first = toPlace.getCurrent();
        // The game is paused so the first body stays where it was placed while its position and
        // speed are compared.
        controller.pause();

        drag(1.3, 1.2, 1.5, 0.2);
        // The touch points were rounded to whole pixels, so the expected values make the same AU
        // to pixels to AU round trip.
        Scale scale = scale();
        assertTrue(bodies().contains(first));
        assertEquals(scale.toAU(scale.toPixels(1.3)), first.getX(), 1e-9);
        assertEquals(scale.toAU(scale.toPixels(1.2)), first.getY(), 1e-9);
        assertEquals(-(scale.toAU(scale.toPixels(1.5)) - scale.toAU(scale.toPixels(1.3))) / 50, first.getSpeedX(), 1e-9);
        assertEquals(-(scale.toAU(scale.toPixels(0.2)) - scale.toAU(scale.toPixels(1.2))) / 50, first.getSpeedY(), 1e-9);
        // After a body is placed, the canvas preview switches to the new current body of the
        // to-place list.
        assertSame(toPlace.getCurrent(), ReflectionHelpers.getField(ReflectionHelpers.getField(gameView, "canvas"), "nextBody"));
        // The counter texts are read only after the main looper has run the work that the drag
        // posted.
        idle();
        assertEquals(context.getString(R.string.bodies_left, 1), text(R.id.bodies_left));
        assertFalse(counter().isCountdownStarted());

        // Resumes play and waits until the placed body moves, which shows the loop is running
        // before the last body goes down.
        controller.resume();
        final double x = first.getX();
        waitFor(new Condition() {
            public boolean holds() {
                return first.getX() != x;
            }
        });
        // Placing the last body brings the count to zero, and only then does the countdown start.
        drag(0.2, 1.2, 0.2, 2.2);
        idle();
        assertEquals(context.getString(R.string.bodies_left, 0), text(R.id.bodies_left));
        assertTrue(counter().isCountdownStarted());
    }

    /**
     * In level 0, a body launched into a circular orbit lasts until the countdown ends. The
     * after-text then appears with a Continue button, level 1 is unlocked, and Continue loads
     * level 1 in the same game view.
     */
    @Test
    public void aStableOrbitCompletesTheLevelUnlocksTheNextAndContinuesThere() throws Exception {
        new LevelManager(context).unlockLevel(0);
        start(0);
        Level tutorial = Level.load(0, context);
        // The star has one solar mass and the body is 0.4 AU to its right. sqrt(G / 0.4), with the
        // G of PhysicsTest, is about 0.0272. An upward drag launches the body downward, at right
        // angles to the star.
        drag(1.3, 1.2, 1.3, 1.2 - 1.36); // 0.4 AU from one solar mass: 0.0272 AU a day

        // Completion comes only after the countdown has run in real time, so this waits for the
        // dialog whose neutral button reads Continue.
        AlertDialog done = waitForDialog("Continue");
        assertEquals(tutorial.getTextAfter().getTitle(), shadowOf(done).getTitle());
        assertEquals(tutorial.getTextAfter().getMessage(), shadowOf(done).getMessage());
        assertTrue(new LevelManager(context).getUnlockedLevels().containsAll(Arrays.asList(0, 1)));

        // Continue loads the next level into the same gameView that currentLevel reads, without
        // starting a new activity.
        done.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(1, currentLevel().getNumber());
        assertDialog(currentLevel().getTextBefore().getTitle(), currentLevel().getTextBefore().getMessage());
        assertEquals(context.getString(R.string.bodies_left, 2), text(R.id.bodies_left));

        // Level 1 has no closing text of its own: the general words stand in.
        drag(1.3, 1.2, 1.3, 1.2 - 1.36);
        // This body is 0.7 AU left of the star, and sqrt(G / 0.7) is about 0.02056. A downward
        // drag launches it upward, in the same sense of rotation as the first body.
        drag(0.2, 1.2, 0.2, 1.2 + 1.028); // 0.7 AU: 0.02056 AU a day
        assertEquals("Well done!", shadowOf(waitForDialog("Continue")).getTitle());
        assertTrue(new LevelManager(context).getUnlockedLevels().contains(2));
    }

    /**
     * Launched from (1.7, 1.2) at 1.5 / 50 = 0.03 AU a day to the right, the body leaves the
     * screen and fails level 0. Retry reloads the level's bodies and play goes on.
     */
    @Test
    public void aBodyLeavingTheScreenFailsTheLevelAndRetryReloadsIt() throws Exception {
        start(0);
        drag(1.7, 1.2, 0.2, 1.2);

        AlertDialog failed = waitForDialog("Retry");
        assertEquals("Try again!", shadowOf(failed).getTitle());
        failed.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        // Only the initial bodies are left, so the launched body has been removed and one body is
        // again waiting to be placed.
        assertEquals(Level.load(0, context).getBodiesInitial().size(), bodies().size());
        assertEquals(context.getString(R.string.bodies_left, 1), text(R.id.bodies_left));
        assertTrue((Boolean) ReflectionHelpers.getField(gameView, "playing"));
    }

    @Test
    public void tappingTheTopBarAsksBeforeQuitting() throws Exception {
        start(0);
        controller.get().findViewById(R.id.menu_view).performClick();
        AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Quit?", shadowOf(quit).getTitle());
        // Play is stopped for as long as the quit dialog is open.
        assertFalse((Boolean) ReflectionHelpers.getField(gameView, "playing"));

        // The negative button dismisses the dialog. A falling days-to-go shows that play has
        // resumed, and no activity has been started.
        quit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        final double daysToGo = counter().getDaysToGoNow();
        waitFor(new Condition() {
            public boolean holds() {
                return counter().getDaysToGoNow() < daysToGo;
            }
        });
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // The positive button leaves the game by starting MenuActivity.
        controller.get().findViewById(R.id.menu_view).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent menu = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
    }

    /**
     * Level 2's body at index 1 moves while the game plays. Paused, it stays still over 300 ms,
     * and after resume it moves again.
     */
    @Test
    public void pausingStopsTheGameAndResumingStartsItAgain() throws Exception {
        start(2);
        final Body planet = bodies().get(1);
        controller.pause();
        // Waits 100 ms so that a step already under way when the game paused can no longer change
        // x after x is read.
        Thread.sleep(100);
        double x = planet.getX();
        Thread.sleep(300);
        // A delta of zero requires the position to be exactly unchanged.
        assertEquals(x, planet.getX(), 0);

        controller.resume();
        final double stopped = x;
        waitFor(new Condition() {
            public boolean holds() {
                return planet.getX() != stopped;
            }
        });
    }

    /**
     * Level 7 is the sandbox. Once every placed body has left the screen and the countdown is more
     * than 10 days past zero, no dialog has replaced the intro and the game is still playing.
     */
    @Test
    public void theSandboxNeverEnds() throws Exception {
        start(7);
        final List<Body> placed = currentLevel().getBodiesToPlace().getSpaceObjects();
        for (int i = 0; i < placed.size(); i++) {
            // Each body starts at x 1.7, one row 0.3 AU further down than the last, and moves
            // right at 0.03 AU a day until it leaves the screen.
            drag(1.7, 0.3 + 0.3 * i, 0.2, 0.3 + 0.3 * i);
        }
        // At this point the latest dialog is the intro. The test checks at the end that no later
        // dialog has been shown.
        final AlertDialog intro = (AlertDialog) ShadowDialog.getLatestDialog();
        waitFor(new Condition() {
            public boolean holds() {
                for (Body body : placed) {
                    if (!body.isOutsideGameView()) return false;
                }
                // A days-to-go below zero means the countdown ran out without ending the level.
                return counter().getDaysToGoNow() < -10;
            }
        });
        idle();
        assertSame(intro, ShadowDialog.getLatestDialog());
        assertTrue((Boolean) ReflectionHelpers.getField(gameView, "playing"));
    }

    /**
     * Passes the level under MenuActivity's key, then setup runs the activity through create,
     * start, resume and visible. Idling afterwards lets the intro dialog and the counter texts
     * appear.
     */
    private void start(int level) {
        Intent intent = new Intent(context, GameActivity.class).putExtra(MenuActivity.LEVEL_INT_KEY, level);
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        gameView = controller.get().findViewById(R.id.game_view);
        idle();
    }

    /** Press, drag and release on the game view, from and to points in AU. */
    private void drag(double fromX, double fromY, double toX, double toY) {
        Scale scale = scale();
        long time = SystemClock.uptimeMillis();
        // Down goes to the start point, while move and up both go to the end point. All three
        // share one time, so the view sees the drag with no time between the events.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int action : actions) {
            double x = action == MotionEvent.ACTION_DOWN ? fromX : toX;
            double y = action == MotionEvent.ACTION_DOWN ? fromY : toY;
            MotionEvent event = MotionEvent.obtain(time, time, action, scale.toPixels(x), scale.toPixels(y), 0);
            gameView.dispatchTouchEvent(event);
            // Returns the event to MotionEvent's pool after it has been dispatched.
            event.recycle();
        }
    }

    /**
     * Uses factor 1 and the view's measured size, so drag and the assertions map AU to pixels the
     * same way.
     */
    private Scale scale() {
        return new Scale(1f, gameView.getWidth(), gameView.getHeight());
    }

    /**
     * These helpers find fields by their names at run time, so renaming a field in GameView breaks
     * them only when the tests run.
     */
    private Level currentLevel() {
        return ReflectionHelpers.getField(gameView, "currentLevel");
    }

    private List<Body> bodies() {
        return ReflectionHelpers.<SpaceObjectList<Body>>getField(gameView, "bodyList").getSpaceObjects();
    }

    private DayCounter counter() {
        return ReflectionHelpers.getField(gameView, "counter");
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    /**
     * Checks whichever dialog was shown last, not a particular one.
     */
    private void assertDialog(String title, String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, shadowOf(dialog).getTitle());
        assertEquals(message, shadowOf(dialog).getMessage());
    }

    /**
     * Accepts only a showing dialog whose neutral button has the given text, which is how Continue
     * (completion) is told apart from Retry (failure).
     */
    private AlertDialog waitForDialog(final String button) throws InterruptedException {
        waitFor(new Condition() {
            public boolean holds() {
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && button.contentEquals(dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
            }
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private interface Condition {
        boolean holds();
    }

    /** Idles the main looper, as the host would, until the condition holds; fails after TIMEOUT. */
    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!condition.holds()) {
            // The deadline is checked before each sleep. A condition that already holds returns at
            // once, and one that never holds fails with "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The 20 ms of real time lets the clock-driven game advance, and the idle then runs
            // the posted UI work.
            Thread.sleep(20);
            idle();
        }
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }
}
