/*
 * Hosts one level. It reads the requested level number, wires the game view to the menu view and
 * to this activity, starts the level, and passes the activity's resume and pause on to the game
 * view's loops.
 */
package com.quarizo.gravity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class GameActivity extends AppCompatActivity {

  GameView gameView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_game);

    // Falls back to level 1 when the launching intent carries no level number.
    int levelInt = getIntent().getIntExtra(MenuActivity.LEVEL_INT_KEY, 1);

    final MenuView menuView = findViewById(R.id.menu_view);

    this.gameView = findViewById(R.id.game_view);
    // Both setters must run before startLevel, because initialization fills in the menu view and
    // the dialogs are built on the activity.
    gameView.setMenuView(menuView);
    gameView.setActivity(this);

    gameView.startLevel(levelInt);
  }

  @Override
  protected void onResume() {
    super.onResume();

    gameView.resume();
  }

  @Override
  protected void onPause() {
    super.onPause();

    gameView.pause();
  }

}
