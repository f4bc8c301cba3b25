/*
 * Finds the launcher activity through the package manager instead of naming it, so the menu that
 * starts is whatever the manifest marks. A tapped bar's intent is followed only if the menu
 * actually started one. The private start turns any intent's component name into an activity class
 * and sets it up. While the game runs, a loop idles the main looper every 50 ms and keeps a list
 * so each shown dialog is printed once, and the game is paused at the end.
 */
package com.quarizo.gravity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of starting the program, with Robolectric as the Android host: starts the
 * manifest's launcher activity and prints its level bars; with -Dlevel=N taps bar N, starts the
 * activity that the tap asks for, runs it for -Dseconds (default 5) and prints its dialogs and the
 * game's two counters. Not a test: run it by name, as the README shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Restricting the intent to this package means only this app's launcher activity can be
        // resolved.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ActivityInfo launcher = context.getPackageManager().resolveActivity(launch, 0).activityInfo;
        // Puts the resolved class on the intent so that start can load it by name.
        launch.setClassName(launcher.packageName, launcher.name);
        Activity menu = start(launch).get();

        ViewGroup bars = menu.findViewById(R.id.level_list);
        for (int i = 0; i < bars.getChildCount(); i++) {
            // Each bar is a ViewGroup whose first child is the TextView holding the level name.
            System.out.println("level bar " + i + ": " + ((TextView) ((ViewGroup) bars.getChildAt(i)).getChildAt(0)).getText());
        }

        String level = System.getProperty("level");
        // Without -Dlevel, only the bar texts are printed.
        if (level == null || level.isEmpty()) {
            return;
        }
        bars.getChildAt(Integer.parseInt(level)).performClick();
        Intent sent = shadowOf(menu).getNextStartedActivity();
        // A locked bar's tap starts nothing, so no intent is recorded.
        if (sent == null) {
            System.out.println("level " + level + " is locked: nothing opened");
            return;
        }
        ActivityController<? extends Activity> game = start(sent);
        System.out.println("opened " + sent.getComponent().getShortClassName());

        List<Dialog> shown = new ArrayList<>();
        // Integer.getInteger reads -Dseconds and returns 5 when the property is absent or not a
        // number.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 5);
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // getShownDialogs returns every dialog shown so far, so the list skips those
                // already printed.
                if (!shown.contains(dialog)) {
                    shown.add(dialog);
                    System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " - " + shadowOf((AlertDialog) dialog).getMessage());
                }
            }
            Thread.sleep(50);
        }
        System.out.println("top bar: " + ((TextView) game.get().findViewById(R.id.days_to_go)).getText()
                + " | " + ((TextView) game.get().findViewById(R.id.bodies_left)).getText());
        // Pausing stops the game loop before the run ends.
        game.pause();
    }

    private static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        // Loads the class named in the intent's component and checks that it is an Activity.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup();
    }
}
