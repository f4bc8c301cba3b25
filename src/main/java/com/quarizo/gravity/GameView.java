/*
 * Runs one level on a surface. It loads the level, waits for the first layout so the view size is
 * known, and then builds the scale, the canvas, touch handling, the menu and two loop containers.
 * One loop advances the physics of every body each frame and checks the fail and win conditions;
 * the other refreshes the menu's day counter and draws. Press, move and release gestures drive a
 * placeholder, and on release the placeholder becomes a new simulated body and the next body to
 * place comes up. Losing, winning and quitting all pause both loops and show a dialog on the UI
 * thread, and the playing flag keeps pause and resume from stopping or starting the loops twice.
 */
package com.quarizo.gravity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.quarizo.gravity.calc.Physics;
import com.quarizo.gravity.controller.DayCounter;
import com.quarizo.gravity.controller.GameThreadContainer;
import com.quarizo.gravity.controller.Placeholder;
import com.quarizo.gravity.controller.Scale;
import com.quarizo.gravity.controller.ScaledTouchListener;
import com.quarizo.gravity.draw.LevelCanvas;
import com.quarizo.gravity.levels.Level;
import com.quarizo.gravity.levels.LevelManager;
import com.quarizo.gravity.levels.LevelSourceFileException;
import com.quarizo.gravity.levels.TextMessage;
import com.quarizo.gravity.spaceobjects.SpaceObjectList;
import com.quarizo.gravity.spaceobjects.body.Body;

/**
 * Main container for a level.
 */
public class GameView extends SurfaceView {

  private final static String LOG_TAG = GameView.class.getName();

  // views
  private MenuView menuView;

  // layout flags
  private boolean layoutReady;
  /**
   * Holds a start deferred by startLevel while layout has not happened yet; the layout listener
   * runs it once.
   */
  private Runnable onLayoutReady;

  // activity reference
  private Activity activity;

  // container classes
  private GameThreadContainer logic;
  /**
   * A second loop alongside logic; resume and pause always start or stop the two together.
   */
  private GameThreadContainer drawing;
  private LevelCanvas canvas;

  // level objects
  private Level currentLevel;
  /**
   * The live bodies. It starts as the level's initial bodies and grows by one with each placed
   * body.
   */
  private SpaceObjectList<Body> bodyList;
  private Placeholder placeholder;
  private Scale scale;

  // thread flags
  private volatile boolean playing;
  /**
   * True only when every init step succeeded. resume will not start the loops otherwise, and a
   * failed level load clears it.
   */
  private boolean initialized;

  // game counter
  private DayCounter counter;

  public GameView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // The view's width and height are zero until the first layout pass, so the game waits for this
    // callback. It marks layout as ready, runs any deferred start, and unregisters itself so that
    // it fires only once.
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
      @SuppressWarnings("deprecation")
      @Override
      public void onGlobalLayout() {
        layoutReady = true;

        if (onLayoutReady != null) {
          onLayoutReady.run();
        }

        getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
    };
    getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
  }

  private void initGameView() {
    if (currentLevel == null) {
      Log.e(LOG_TAG, "level is not set");
      return;
    }

    // The short-circuit && runs the steps in order and stops at the first false. initGame must
    // come before initCanvas, because the canvas takes the body list, and initCanvas must come
    // before initView, because touch handling needs the scale and the canvas.
    initialized = initGame()
        && initCanvas()
        && initView()
        && initMenu()
        && initThreads();

    if (!initialized) {
      Toast.makeText(getContext(), "game was not successfully initialized", Toast.LENGTH_LONG).show();
    }

    final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
      }
    };

    // The intro dialog, when the level defines one, is posted even if initialization failed.
    // resume below does not wait for the dialog to be dismissed.
    final TextMessage textBefore = currentLevel.getTextBefore();
    if (textBefore != null) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          new AlertDialog.Builder(activity)
              .setCancelable(true)
              .setTitle(textBefore.getTitle())
              .setMessage(textBefore.getMessage())
              .setNeutralButton("OK", listener) // NON-NLS-1
              .show();
        }
      });

    }

    // Does nothing after a failed initialization, because resume checks the initialized flag.
    resume();
  }

  private boolean initCanvas() {
    // gets the device's logical density
    float density = getResources().getDisplayMetrics().density;
    Log.d(LOG_TAG, "logical density set to " + density);

    // The scale converts between world units and pixels using the current view size, which is only
    // valid after layout.
    scale = new Scale(density, getWidth(), getHeight());

    canvas = new LevelCanvas(scale, getHolder(), this, bodyList, placeholder);
    Log.d(LOG_TAG, "canvas initialized");
    return true;
  }

  private boolean initView() {
    final SpaceObjectList<Body> bodiesToPlace = currentLevel.getBodiesToPlace();
    // Previews the body that the next press will pick up.
    canvas.setNextBody(bodiesToPlace.getCurrent());

    setOnTouchListener(new ScaledTouchListener(scale) {

      @Override
      protected void onPress(double x, double y) {
        // Each press makes a fresh placeholder at the touch point that holds the current body. It
        // is active only when a body is available, so once every body is placed a release does
        // nothing.
        placeholder = new Placeholder(x, y, bodiesToPlace.getCurrent());
        placeholder.setActive(placeholder.getBody() != null);
        canvas.setPlaceholder(placeholder);
      }

      @Override
      protected void onMove(double x, double y) {
        // A move updates the placeholder whether or not it is active; only release checks the
        // active state.
        placeholder.update(x, y);
        canvas.setPlaceholder(placeholder);
      }

      @Override
      protected void onRelease(double x, double y) {
        if (placeholder.isActive()) {
          placeholder.update(x, y);
          canvas.setPlaceholder(placeholder);

          Body newBody = placeholder.getBody();
          // The new body takes its position from where the press began and its speed from the
          // placeholder, which has just been updated with the release point.
          newBody.setX(placeholder.getInitialX(), false);
          newBody.setY(placeholder.getInitialY(), false);
          newBody.setSpeedX(placeholder.getSpeedX(), false);
          newBody.setSpeedY(placeholder.getSpeedY(), false);

          bodyList.addSpaceObject(newBody);
          // Sorted again after every insertion so the list keeps the order that Body.sortBodies
          // defines.
          Body.sortBodies(bodyList.getSpaceObjects());

          Log.d(LOG_TAG, "new Body ID     : " + newBody.getId());
          Log.d(LOG_TAG, "new Body x      : " + newBody.getX());
          Log.d(LOG_TAG, "new Body y      : " + newBody.getY());
          Log.d(LOG_TAG, "new Body speed x: " + newBody.getSpeedX());
          Log.d(LOG_TAG, "new Body speed y: " + newBody.getSpeedY());

          // A null next body means none are left. That starts the countdown, and the
          // isCountdownStarted check keeps it from starting a second time.
          Body nextBody = bodiesToPlace.next();
          canvas.setNextBody(nextBody);

          if (nextBody == null && !counter.isCountdownStarted()) {
            counter.startCountDown();
          }

          int bodiesLeft = currentLevel.getBodiesToPlace().getBodiesLeftCount();
          menuView.setBodiesLeft(bodiesLeft);

          // Deactivating the placeholder stops a release that has no new press before it from
          // adding the same body again.
          placeholder.setActive(false);
        }
      }

    });
    Log.d(LOG_TAG, "view initialized");
    return true;
  }

  private boolean initThreads() {
    // Stops the loops of a previous level before replacing them, so a restart or a move to the
    // next level leaves no old loop running.
    if (logic != null) {
      logic.stop();
    }
    if (drawing != null) {
      drawing.stop();
    }

    // Neither container is started here; resume starts both.
    logic = new GameThreadContainer() {
      @Override
      public void update() {
        updateLogic();
      }
    };
    Log.d(LOG_TAG, "logic thread initialized");

    drawing = new GameThreadContainer() {
      @Override
      public void update() {
        draw();
      }
    };
    Log.d(LOG_TAG, "drawing thread initialized");

    return true;
  }

  private boolean initGame() {
    bodyList = currentLevel.getBodiesInitial();

    counter = new DayCounter();
    // The countdown starts from the level's day total but runs only after the last body has been
    // placed.
    counter.setDaysToGoInitial(currentLevel.getDaysToLast());

    Log.d(LOG_TAG, "game initialized");
    return true;
  }

  private boolean initMenu() {
    // Throws instead of returning false, so a missing menu view ends initialization with an
    // exception and no toast is shown.
    if (menuView == null) throw new NullPointerException("menuView has not yet been initialized");

    // Starts from the full number of bodies to place; each release lowers it.
    menuView.setBodiesLeft(currentLevel.getBodiesToPlace().size());
    menuView.setDaysToGo(currentLevel.getDaysToLast());

    menuView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // The game pauses before asking. No resumes play, and Yes opens the level menu with this
        // level still paused.
        pause();

        final DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            resume();

            dialog.dismiss();
          }
        };

        final DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();

            goToMainMenu();
          }
        };

        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle("Quit?") // NON-NLS-1
                .setMessage("Your progress on this level will not be saved.") // NON-NLS-1
                .setNegativeButton("No", noListener) // NON-NLS-1
                .setPositiveButton("Yes", yesListener) // NON-NLS-1
                .show();
          }
        });
      }
    });

    return true;
  }

  private void goToMainMenu() {
    Intent intent = new Intent(activity, MenuActivity.class);
    activity.startActivity(intent);
  }

  private void updateMenu() {
    // Days are shown only while the countdown runs; until then the menu keeps the value set in
    // initMenu. The cast drops the fraction, so 2.7 days shows as 2.
    if (counter.isCountdownStarted()) {
      menuView.setDaysToGo((int) counter.getDaysToGoNow());
    }
  }

  private void updateLogic() {
    // The frame time is taken as milliseconds and converted to seconds, then to simulated days;
    // for example, a 16 ms frame becomes 0.016 s before the conversion to days.
    final double dTimeDays = Scale.toDays(logic.getFrameTime() / 1000d); // get time in seconds
    bodyList.forEach(new SpaceObjectList.Function<Body>() {
      @Override
      public void accept(Body body) {
        Physics.updatePosition(body, bodyList, dTimeDays);

        // The outside flag makes each body trigger this only once. In a normal level leaving the
        // view ends the game; in sandbox mode the body keeps moving on its path.
        if (isOutsideView(body) && !body.isOutsideGameView()) {
          Log.d(LOG_TAG, "body " + body.getId() + " is outside the view and will continue its current path");
          body.setOutsideGameView(true);
          if (!currentLevel.isSandbox()) {
            gameOver();
          }
        }
      }
    });

    // Advances the countdown by this frame's simulated days.
    counter.setDaysPassed(dTimeDays, true);

    // In sandbox mode neither leaving the screen nor the countdown ending ever finishes the level.
    // A game over earlier in this frame has paused the game, so the level is not completed too.
    if (playing && counter.isCountdownStarted() && counter.getDaysToGoNow() <= 0 && !currentLevel.isSandbox()) {
      levelCompleted();
    }
  }

  private void gameOver() {
    Log.d(LOG_TAG, "level failed");
    // Both loops stop before the retry dialog appears; Retry reloads the same level number from
    // scratch.
    pause();

    final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();

        restart();
      }
    };

    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        new AlertDialog.Builder(activity)
            .setCancelable(false)
            .setTitle("Try again!") // NON-NLS-1
            .setMessage("Your planetary system is unstable.") // NON-NLS-1
            .setNeutralButton("Retry", onClickListener) // NON-NLS-1
            .show();
      }
    });
  }

  private void restart() {
    startLevel(currentLevel.getNumber());
  }

  private void levelCompleted() {
    Log.d(LOG_TAG, "level completed");
    // The next level is unlocked before the dialog is shown, so progress is stored even if the
    // dialog is never answered. Continue then starts the next level number.
    pause();

    unlockNextLevel();

    final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        startLevel(currentLevel.getNumber() + 1);

        dialogInterface.dismiss();
      }
    };

    if (activity == null) {
      Log.e(LOG_TAG, "cannot display message without reference to UI");
    }

    // When the level has no closing text, a default title and message are used.
    final TextMessage afterMessage = currentLevel.getTextAfter();
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        new AlertDialog.Builder(activity)
            .setCancelable(false)
            .setTitle(afterMessage == null ? "Well done!" : afterMessage.getTitle()) // NON-NLS-1
            .setMessage(afterMessage == null ? "You've created a stable planetary system." : afterMessage.getMessage()) // NON-NLS-1
            .setNeutralButton("Continue", onClickListener) // NON-NLS-1
            .show();
      }
    });
  }

  private void unlockNextLevel() {
    new LevelManager(activity).unlockLevel(currentLevel.getNumber() + 1);
  }

  /**
   * A body counts as outside only when its whole disc, radius included, is past an edge. For
   * example, with r = 20 px, x = -30 gives x + r = -10 < 0, so it is outside, while x = -10 gives
   * x + r = 10, so it is still inside.
   */
  private boolean isOutsideView(Body body) {
    if (body == null) {
      return false;
    }

    int x = scale.toPixels(body.getX());
    int y = scale.toPixels(body.getY());
    int r = scale.toPixels(Scale.compensateSize(body.getRadius()));
    return x + r < 0 ||
        x - r > scale.getScreenWidth() ||
        y + r < 0 ||
        y - r > scale.getScreenHeight();
  }

  private void draw() {
    if (menuView != null) {
      updateMenu();
    }

    canvas.draw();
  }

  public void resume() {
    Log.d(LOG_TAG, "resume");
    // Starts the loops only when they are not already running and initialization succeeded; any
    // further call is a no-op, so duplicate loops are never started.
    if (!playing && initialized) {
      logic.run();
      drawing.run();
      playing = true;

      Log.d(LOG_TAG, "threads started");
    } else {
      Log.d(LOG_TAG, "threads already running");
    }
  }

  public void pause() {
    Log.d(LOG_TAG, "pause");
    // Does nothing when the game is already paused, so a repeated pause is harmless.
    if (playing) {
      logic.stop();
      drawing.stop();
      Log.d(LOG_TAG, "threads stopped");

      playing = false;
    }
  }

  public void setMenuView(MenuView menuView) {
    this.menuView = menuView;
  }

  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  /**
   * Serves the first start, a retry and the move to the next level. The level loads right away,
   * and initialization runs now if layout is done or is deferred to the layout callback otherwise.
   */
  public void startLevel(int levelInt) {
    Log.d(LOG_TAG, "starting level " + levelInt);

    try {
      // If loading fails, nothing is started, and initialized is cleared so that resume() does
      // not replay the previous level in place of the requested one.
      this.currentLevel = Level.load(levelInt, getContext());
    } catch (LevelSourceFileException e) {
      Log.e(LOG_TAG, "level could not be initialized", e);
      initialized = false;
      return;
    }

    if (layoutReady) {
      Log.d(LOG_TAG, "layout is ready -> starting game");
      initGameView();
    } else {
      Log.d(LOG_TAG, "layout is not ready -> starting game when layout is ready");
      onLayoutReady = new Runnable() {
        @Override
        public void run() {
          initGameView();
        }
      };
    }
  }

}
