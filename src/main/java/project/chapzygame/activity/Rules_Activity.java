package project.chapzygame.activity;

import android.app.Activity;
import android.os.Bundle;

import project.chapzygame.R;

/**
 * Shows the rules of the game in a scrollable text. Back returns to the menu.
 */
public class Rules_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules);
    }
}
