/*
 * Lets the player pick a game mode. The two preset buttons fill the saved game parameters with
 * fixed settings and a word count scaled to the number of players, save them, and open the
 * list-selection screen with the mode and the total word count as extras. The third button opens
 * the configuration screen instead. onCreate loads the parameters into GPConfig, onStart attaches
 * the listeners, and each click writes back through the same SharedPreferencesManager before this
 * screen finishes.
 */
package project.chapzygame.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import project.chapzygame.R;
import project.chapzygame.utils.GameParameters;
import project.chapzygame.utils.SharedPreferencesManager;

public class GameModeActivity extends Activity{


    private static int BasicMode = 2;
    /**
     * Mode codes sent under the gamemode extra, so the list screen can tell the two presets apart.
     */
    private static final int mimeGame = 1;
    private static final int timesupGame = 2;
    private static int jokerMode;
    private static int roundTime = 45;
    private int nbWords = 5;
    /**
     * Words per player are chosen by player count: small groups get more words each and large
     * groups fewer, so 3 players give 3 × 8 = 24 words and 7 players give 7 × 4 = 28.
     */
    private static int nbWordsSmallTeam = 8;
    private static int nbWordsBigTeam = 4;
    private static int nbWordsStandart = 5;
    /**
     * Intent extra keys used when starting the list-selection screen.
     */
    private static final String gameMode = "gamemode";
    private static final String nbWordsTotal = "nbwords";

    private Button mimeButton;
    private Button timesupButton;
    private Button customButton;

    private static final String PREFS_GAME = "GAMEPREFS";
    private static final String GLOBAL_PREFS_GAME = "GLOBALGAMEPREFS";
    GameParameters GPConfig;
    GameParameters GPGlobal;
    SharedPreferencesManager SPManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gamemode);
        timesupButton = findViewById(R.id.buttonTimesup);
        mimeButton = findViewById(R.id.buttonMime);
        customButton = findViewById(R.id.buttonCustom);

        // Reads from the GAMEPREFS store; the parameters loaded here are changed and saved back on
        // a preset click, so they must be loaded before any listener runs.
        SPManager = new SharedPreferencesManager(PREFS_GAME,getBaseContext());
        GPConfig = SPManager.getSavedParameters();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listeners are set again on every start, and each call replaces the previous listener
        // on the same button.
        ListenClick();
    }


    void ListenClick(){

        mimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preset must be applied first, because setMimeConfig computes the total word
                // count that the extra below reads.
                setMimeConfig();
                Intent intent = new Intent(getApplicationContext(),SelectList_Activity.class);
                intent.putExtra(nbWordsTotal,GPConfig.getNbWordsTotal());
                intent.putExtra(gameMode,mimeGame);
                startActivity(intent);
                // Finishing removes this screen from the back stack.
                finish();
            }
        });

        timesupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTimesupConfig();
                Intent intent = new Intent(getApplicationContext(),SelectList_Activity.class);
                intent.putExtra(nbWordsTotal,GPConfig.getNbWordsTotal());
                intent.putExtra(gameMode,timesupGame);
                startActivity(intent);
                finish();
            }
        });

        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),Config_Activity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void setTimesupConfig(){
        GPConfig.setMode(BasicMode);
        GPConfig.setTime(roundTime);
        // Three turns here against one in the mime preset; otherwise the two setup methods do the
        // same work.
        GPConfig.setNbTurns(3);
        GPConfig.setNbJoker(jokerMode);

        // Player totals up to 3 use nbWordsSmallTeam, 4 to 6 use nbWordsStandart, and 7 or more
        // use nbWordsBigTeam; for example, 5 players give 5 words each and 25 in total.
        if (GPConfig.getTotalPlayer() <= 3){
            nbWords = nbWordsSmallTeam;
        }else if (GPConfig.getTotalPlayer() <=6){
            nbWords = nbWordsStandart;
        }else{
            nbWords = nbWordsBigTeam;
        }

        GPConfig.setNbWordsPerPlayer(nbWords);
        GPConfig.setNbWordsTotal(nbWords*GPConfig.getTotalPlayer());
        // Writes the changed parameters back to the GAMEPREFS store before the next screen is
        // started.
        SPManager.SaveGameParametersConfig(GPConfig);

    }

    private void setMimeConfig(){
        GPConfig.setMode(BasicMode);
        GPConfig.setTime(roundTime);
        GPConfig.setNbTurns(1);
        GPConfig.setNbJoker(jokerMode);

        if (GPConfig.getTotalPlayer() <= 3){
            nbWords = nbWordsSmallTeam;
        }else if (GPConfig.getTotalPlayer() <=6){
            nbWords = nbWordsStandart;
        }else{
            nbWords = nbWordsBigTeam;
        }

        GPConfig.setNbWordsPerPlayer(nbWords);
        GPConfig.setNbWordsTotal(nbWords*GPConfig.getTotalPlayer());
        SPManager.SaveGameParametersConfig(GPConfig);

    }

    /**
     * Back opens the team screen explicitly and closes this one, instead of relying on the back
     * stack.
     */
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(),Team_Activity.class);
        startActivity(intent);
        finish();
    }
}
