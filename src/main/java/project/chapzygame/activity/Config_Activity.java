/*
 * Lets the player set up a game (mode, round count, time per turn, total words, jokers) and then
 * starts the next screen. onCreate loads a GameParameters object (GPConfig) from the per-game
 * preference store, falling back to the global store when it was never initialized, and pushes its
 * values into the widgets. onStart then attaches listeners that write each widget change back into
 * GPConfig, so the initial widget setup does not trigger them. onPause writes GPConfig to both
 * stores, so every way of leaving the screen keeps the latest choices. A group of help texts is
 * toggled so that at most one is shown at a time.
 */
package project.chapzygame.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import project.chapzygame.R;
import project.chapzygame.utils.GameParameters;
import project.chapzygame.utils.SharedPreferencesManager;

/**
 * Holds GPConfig as the single working copy of the settings; widgets only display it and listeners
 * only write into it.
 */
public class Config_Activity extends Activity {

    /**
     * Name of the store for the configuration of the current game; on pause the same GPConfig is
     * written here and to the global store.
     */
    private static final String PREFS_GAME = "GAMEPREFS";
    private static final String GLOBAL_PREFS_GAME = "GLOBALGAMEPREFS";  // Save of user's last config for next game launches

    /**
     * Intent extra key sent back to GameModeActivity when leaving with the back button, always
     * with value 0.
     */
    private static final String gameMode = "gamemode";
    /**
     * Intent extra key used to hand the chosen total word count to SelectList_Activity.
     */
    private static final String nbWordsTotal = "nbwords";

    /**
     * Offset of the time bar: progress 0 means 15 seconds, so seconds = progress + 15 and progress
     * = seconds - 15.
     */
    private static int timeBarValueMin = 15;
    /**
     * Identifiers passed to manageHelpText; each one selects which of the five help texts is
     * toggled.
     */
    private static final int helpIDround = 0;
    private static final int helpIDtime = 1;
    private static final int helpIDword = 2;
    private static final int helpIDjoker = 3;
    private static final int helpIDmode = 4;
    private static final int defaultTest = 45000;

    /**
     * Mode codes compared with GPConfig.getMode(): 1 leads to Creation_Activity and 2 to
     * SelectList_Activity when Play is pressed.
     */
    private  static int  CreationMode = 1, BasicMode = 2;

    /**
     * currentProgress is shared scratch state, overwritten by both seek bar listeners and by
     * SetGlobalConfigPreferences. stepNbWords is the player count, and the word bar moves in jumps
     * of this size.
     */
    private int currentProgress, stepNbWords, nbWordsValueMin, nbWordsValueMax, nbTurn, nbJoker;
    private LinearLayout linearRounds, linearTime, linearWords, linearJokers, linearMode;
    private TextView NbTurnsText, NbTurnsValueText, TimeText, TimeValueText, ModeText, NbJokerText, NbwordsText, NbWordsValueText;
    private TextView textHelpTime, textHelpWords, textHelpTurns, textHelpMode, textHelpJoker;
    private Switch switchJoker;
    private ImageButton buttonPlay;
    private Button buttonHelpTime, buttonHelpWords, buttonHelpTurns, buttonHelpJoker, buttonHelpMode;
    private Button QuickModeButton, CreationModeButton;
    private SeekBar timeBar, nbWordsBar;
    private RadioGroup radioGroupTurns, radioGroupJoker;
    private RadioButton radioButton1, radioButton2, radioButton3, radioButton4;
    private RadioButton radioButtonJoker1, radioButtonJoker2, radioButtonJoker3, radioButtonJoker4;
    Resources res;
    /**
     * Prefix texts for the joker help, kept so the listeners can rebuild it as prefix + time + the
     * "seconds" text whenever the time changes.
     */
    CharSequence helpTextJoker, helpTextNoJoker, secondCharseq;
    SharedPreferencesManager SPManager, SPManagerGlobal;
    GameParameters GPGlobal, GPConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);

        res = getResources();
        // Both managers are needed before SetGlobalConfigPreferences runs, since it reads GPGlobal
        // and GPConfig through them.
        SPManager = new SharedPreferencesManager(PREFS_GAME, getBaseContext());
        SPManagerGlobal = new SharedPreferencesManager(GLOBAL_PREFS_GAME, getBaseContext());

        linearRounds = findViewById(R.id.linearRounds);
        linearTime = findViewById(R.id.linearTime);
        linearWords = findViewById(R.id.linearWords);
        linearJokers = findViewById(R.id.linearJokers);
        linearMode = findViewById(R.id.linearMode);

        CreationModeButton = findViewById(R.id.ConfigCreationModeText);
        QuickModeButton = findViewById(R.id.ConfigQuickModeText);
        TimeText = findViewById(R.id.ConfigTimeText);
        TimeValueText = findViewById(R.id.ConfigTimeValueText);
        timeBar = findViewById(R.id.timeBar);
        NbwordsText = findViewById(R.id.ConfigNbwordsText);
        NbWordsValueText = findViewById(R.id.ConfigNbwordsValueText);
        nbWordsBar = findViewById(R.id.nbWordsBar);
        NbTurnsText = findViewById(R.id.ConfigNbturnsText);
        NbTurnsValueText = findViewById(R.id.ConfigNbturnsValueText);
        NbJokerText = findViewById(R.id.ConfigJokerText);
        switchJoker = findViewById(R.id.ConfigJokerSwitch);
        ModeText= findViewById(R.id.ConfigModeText);
        buttonPlay = findViewById(R.id.buttonPlay);

        textHelpTime = findViewById(R.id.ConfigHelpTime);
        textHelpWords = findViewById(R.id.ConfigHelpWords);
        textHelpTurns = findViewById(R.id.ConfigHelpTurns);
        textHelpMode = findViewById(R.id.ConfigHelpMode);
        textHelpJoker = findViewById(R.id.ConfigHelpJoker);
        buttonHelpTime = findViewById(R.id.ConfigHelpButtonTime);
        buttonHelpWords = findViewById(R.id.ConfigHelpButtonWords);
        buttonHelpTurns = findViewById(R.id.ConfigHelpButtonTurns);
        buttonHelpJoker = findViewById(R.id.ConfigHelpButtonJoker);
        buttonHelpMode = findViewById(R.id.ConfigHelpButtonMode);

        radioGroupTurns = findViewById(R.id.nburn_radiogroup);
        radioButton1 = findViewById(R.id.nbturn_radio1);
        radioButton2 = findViewById(R.id.nbturn_radio2);
        radioButton3 = findViewById(R.id.nbturn_radio3);
        radioButton4 = findViewById(R.id.nbturn_radio4);

        radioGroupJoker = findViewById(R.id.nbjoker_radiogroup);
        radioButtonJoker1 = findViewById(R.id.nbjoker_radio1);
        radioButtonJoker2 = findViewById(R.id.nbjoker_radio2);
        radioButtonJoker3 = findViewById(R.id.nbjoker_radio3);
        radioButtonJoker4 = findViewById(R.id.nbjoker_radio4);

        // Labels come from string resources. The help strings are kept in fields because the joker
        // help is rebuilt in listeners later.
        CreationModeButton.setText(res.getText(R.string.ConfigCreationMode));
        QuickModeButton.setText(res.getText(R.string.ConfigQuickMode));
        TimeText.setText(res.getText(R.string.ConfigTime));
        NbwordsText.setText(res.getText(R.string.ConfigNbwords));
        NbTurnsText.setText(res.getText(R.string.ConfigNbTurns));
        NbJokerText.setText(res.getText(R.string.ConfigJokerMode));
        ModeText.setText(res.getString(R.string.ConfigMode));
        helpTextJoker = res.getText(R.string.ConfigHelpJoker);
        helpTextNoJoker = res.getText(R.string.ConfigHelpNoJoker);
        secondCharseq = res.getText(R.string.seconds);

        // Must run after every findViewById and after the help strings are loaded, because it
        // fills these widgets and may write helpTextNoJoker into the joker help.
        SetGlobalConfigPreferences();

    }
    @Override
    public void onBackPressed(){
        // Back goes to GameModeActivity instead of the previous screen. finish() still passes
        // through onPause, so the current settings are saved.
        Intent intent = new Intent(Config_Activity.this, GameModeActivity.class);
        intent.putExtra(gameMode, 0);
        startActivity(intent);
        finish();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Listeners are attached only here, after onCreate has set the bars, radios and switch, so
        // that initial setup does not fire them and rewrite GPConfig.
        StartConfigListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving here covers Play, Back and the app going to the background, since each of them
        // pauses this activity.
        SaveGlobalConfigPreferences();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing is stored here: the configuration is saved to preferences in onPause()
    }

    protected void StartConfigListeners() {

        timeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Snaps the bar to steps of 5 seconds. For example, progress 37 becomes 35, which
                // displays and stores 35 + 15 = 50 s.
                progress = 5 * (progress/5) ;
                currentProgress = progress + timeBarValueMin;
                TimeValueText.setText(String.valueOf(currentProgress) + "s");
                // GPConfig is updated while the user drags the bar, not only when they release it.
                GPConfig.setTime(currentProgress);

                // The joker help text includes the current turn time, so it is rebuilt on every
                // time change.
                textHelpJoker.setText( helpTextJoker
                        + String.valueOf(GPConfig.getTime())+ secondCharseq);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        nbWordsBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Snaps to multiples of the player count. With 4 players (min 8), progress 10
                // becomes 8, giving a total of 8 + 8 = 16.
                progress = stepNbWords * (progress/stepNbWords) ;
                currentProgress = progress + nbWordsValueMin;
                NbWordsValueText.setText(String.valueOf(currentProgress));
                GPConfig.setNbWordsTotal(currentProgress);
                // The total is a multiple of the step (min = 2 * step plus a multiple of step), so
                // the division is exact: 16 / 4 = 4 words per player.
                GPConfig.setNbWordsPerPlayer(currentProgress/stepNbWords);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Turning the switch on shows the joker choices. Turning it off stores 4, which this class
        // treats as "no joker".
        switchJoker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,  boolean isChecked){
                if(isChecked){
                    radioGroupJoker.setVisibility(View.VISIBLE);
                    // -1 means no radio is checked, which is the case after the switch was turned
                    // off, since that cleared the group.
                    if (radioGroupJoker.getCheckedRadioButtonId() == -1) {
                        GPConfig.setNbJoker(3); // Default number of joker
                        // Checking this radio also fires the joker group listener, which stores 3
                        // again through nbJoker.
                        radioButtonJoker4.setChecked(true);
                    }

                    textHelpJoker.setText( helpTextJoker
                            + String.valueOf(GPConfig.getTime())+ secondCharseq);
                }
                else {
                    radioGroupJoker.clearCheck(); // so switching back on starts again from the default
                    // clearCheck above fires the group listener with id -1, and that listener
                    // writes the old nbJoker back into GPConfig. Setting 4 after it is what leaves
                    // "no joker" in place.
                    GPConfig.setNbJoker(4); // 4 = no joker
                    textHelpJoker.setText( helpTextNoJoker);
                    radioGroupJoker.setVisibility(View.INVISIBLE);
                }
                // Any switch toggle shows the joker help, forced visible rather than toggled, and
                // hides the other four, just as manageHelpText does.
                textHelpJoker.setVisibility(View.VISIBLE);
                textHelpMode.setVisibility(View.GONE);
                textHelpTurns.setVisibility(View.GONE);
                textHelpTime.setVisibility(View.GONE);
                textHelpWords.setVisibility(View.GONE);
            }
        });

        radioGroupTurns.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // An id outside the four radios, such as -1, leaves nbTurn at its previous value,
                // which is still stored below.
                if (checkedId == R.id.nbturn_radio1) {
                    nbTurn = 1;
                }
                else if (checkedId == R.id.nbturn_radio2) {
                    nbTurn = 2;
                }
                else if (checkedId == R.id.nbturn_radio3) {
                    nbTurn = 3;
                }
                else if (checkedId == R.id.nbturn_radio4) {
                    nbTurn = 4;
                }
                NbTurnsValueText.setText(String.valueOf(nbTurn));
                GPConfig.setNbTurns(nbTurn);
            }

        });

        radioGroupJoker.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Radio position maps to the joker count: radio1 = 0, radio2 = 1, radio3 = 2,
                // radio4 = 3. An id of -1 keeps the previous nbJoker.
                if (checkedId == R.id.nbjoker_radio1) {
                    nbJoker = 0;
                }
                else if (checkedId == R.id.nbjoker_radio2) {
                    nbJoker = 1;
                }
                else if (checkedId == R.id.nbjoker_radio3) {
                    nbJoker = 2;
                }
                else if (checkedId == R.id.nbjoker_radio4) {
                    nbJoker = 3;
                }
                GPConfig.setNbJoker(nbJoker);
            }

        });

        buttonPlay.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){

                // A mode other than 1 or 2 starts nothing. Either branch finishes this activity,
                // and onPause then saves GPConfig.
                if (GPConfig.getMode() == BasicMode) {
                        Intent intent = new Intent(getApplicationContext(), SelectList_Activity.class);
                        // Only the quick mode passes the total word count on; the creation mode
                        // screen gets no extra.
                        intent.putExtra(nbWordsTotal, GPConfig.getNbWordsTotal());
                        startActivity(intent);
                        finish();
                }
                else if (GPConfig.getMode() == CreationMode) {
                    Intent intent = new Intent(getApplicationContext(), Creation_Activity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // The mode is chosen by focus, not by click. Whichever mode button gains focus writes its
        // mode into GPConfig.
        CreationModeButton.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            public void onFocusChange(View v, boolean hasFocus){
                if(hasFocus) {
                    GPConfig.setMode(CreationMode);
                }
            };
        });

        QuickModeButton.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            public void onFocusChange(View v, boolean hasFocus){
                if(hasFocus) {
                    GPConfig.setMode(BasicMode);
                }
            };
        });

        //...............help button management...................//////////////

        buttonHelpTurns.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageHelpText (helpIDround);
            }
        });

        // The whole row and its help button toggle the same help text; the same pairing holds for
        // the four rows below.
        linearRounds.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                manageHelpText (helpIDround);
            }
        });

        buttonHelpTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageHelpText (helpIDtime);
            }
        });

        linearTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageHelpText (helpIDtime);
            }
        });

        buttonHelpWords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageHelpText (helpIDword);
            }
        });

        linearWords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageHelpText (helpIDword);
            }
        });

        buttonHelpJoker.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageHelpText (helpIDjoker);
            }
        });
        linearJokers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageHelpText (helpIDjoker);
            }
        });

        buttonHelpMode.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageHelpText (helpIDmode);
            }
        });

        linearMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageHelpText (helpIDmode);
            }
        });


    }
    /**
     * Toggles the help text chosen by ID between GONE and VISIBLE and hides the other four, so at
     * most one help text is shown. An unknown ID changes nothing.
     */
    private void manageHelpText (int ID) {

        switch (ID) {

            case helpIDmode:
                if (textHelpMode.getVisibility() == View.GONE) {
                    textHelpMode.setVisibility(View.VISIBLE);
                }
                else {
                    textHelpMode.setVisibility(View.GONE);
                }
                textHelpTurns.setVisibility(View.GONE);
                textHelpTime.setVisibility(View.GONE);
                textHelpWords.setVisibility(View.GONE);
                textHelpJoker.setVisibility(View.GONE);
                break;

            case helpIDjoker:
                if (textHelpJoker.getVisibility() == View.GONE) {
                    textHelpJoker.setVisibility(View.VISIBLE);
                }
                else {
                    textHelpJoker.setVisibility(View.GONE);
                }
                textHelpMode.setVisibility(View.GONE);
                textHelpTime.setVisibility(View.GONE);
                textHelpWords.setVisibility(View.GONE);
                textHelpTurns.setVisibility(View.GONE);
                break;

            case helpIDword:
                if (textHelpWords.getVisibility() == View.GONE) {
                    textHelpWords.setVisibility(View.VISIBLE);
                }
                else {
                    textHelpWords.setVisibility(View.GONE);
                }
                textHelpMode.setVisibility(View.GONE);
                textHelpTime.setVisibility(View.GONE);
                textHelpTurns.setVisibility(View.GONE);
                textHelpJoker.setVisibility(View.GONE);
                break;

            case helpIDtime:
                if (textHelpTime.getVisibility() == View.GONE) {
                    textHelpTime.setVisibility(View.VISIBLE);
                }
                else {
                    textHelpTime.setVisibility(View.GONE);
                }
                textHelpMode.setVisibility(View.GONE);
                textHelpWords.setVisibility(View.GONE);
                textHelpTurns.setVisibility(View.GONE);
                textHelpJoker.setVisibility(View.GONE);
                break;

            case helpIDround:
                if (textHelpTurns.getVisibility() == View.GONE) {
                    textHelpTurns.setVisibility(View.VISIBLE);
                }
                else {
                    textHelpTurns.setVisibility(View.GONE);
                }
                textHelpMode.setVisibility(View.GONE);
                textHelpTime.setVisibility(View.GONE);
                textHelpWords.setVisibility(View.GONE);
                textHelpJoker.setVisibility(View.GONE);
                break;
        }
    }


    private void SaveGlobalConfigPreferences() {

        // New managers are built at each save. The same GPConfig goes to both stores, so the
        // global copy becomes the starting point when the per-game store is not initialized.
        SPManager = new SharedPreferencesManager(PREFS_GAME, getBaseContext());
        SPManagerGlobal = new SharedPreferencesManager(GLOBAL_PREFS_GAME, getBaseContext());
        SPManagerGlobal.SaveGameParametersConfig(GPConfig); // for global config
        SPManager.SaveGameParametersConfig(GPConfig);
    }

    /**
     * Reads both stores, falls back to the global settings when needed, and sets each widget from
     * GPConfig. It also derives the word bar range from the player count.
     */
    private void SetGlobalConfigPreferences() {

        GPGlobal = SPManagerGlobal.getSavedGlobalParameters();
        // When the per-game store was never initialized, its values are taken from the global
        // store.
        GPConfig = SPManager.getSavedParameters();

        if (!GPConfig.getConfigInitialized()) {
            GPConfig.setGlobalParameters(GPGlobal);
        }

        // Display the current configuration held in 'GPConfig'

        if (GPConfig.getMode() == CreationMode) {
            // Restores the mode selection by focus. The focus listeners are not attached yet, so
            // this does not write the mode again; GPConfig already holds it.
            CreationModeButton.requestFocus();
        }
        else if (GPConfig.getMode() == BasicMode) {
            QuickModeButton.requestFocus();
        }

        // Reverse of the time listener: 50 s gives progress 50 - 15 = 35.
        timeBar.setProgress(GPConfig.getTime() - timeBarValueMin);
        TimeValueText.setText(String.valueOf(GPConfig.getTime()) + "s");
        // Stored round counts 1 to 4 select the matching radio. Any other value selects radio2,
        // while the text below still shows the stored value.
        switch (GPConfig.getNbTurns()) {

            case 1 :
                radioButton1.setChecked(true);
                break;
            case 2 :
                radioButton2.setChecked(true);
                break;
            case 3 :
                radioButton3.setChecked(true);
                break;
            case 4 :
                radioButton4.setChecked(true);
                break;
            default :
                radioButton2.setChecked(true);
                break;
        }
        NbTurnsValueText.setText(String.valueOf(GPConfig.getNbTurns()));

        // Joker counts 0 to 3 turn the switch on and select radio1 to radio4. A count of 4 turns
        // the switch off and hides the choices.
        switch (GPConfig.getNbJoker()) {

            case 0 :
                switchJoker.setChecked(true);
                radioGroupJoker.setVisibility(View.VISIBLE);
                radioButtonJoker1.setChecked(true);
                break;

            case 1 :
                switchJoker.setChecked(true);
                radioGroupJoker.setVisibility(View.VISIBLE);
                radioButtonJoker2.setChecked(true);
                break;

            case 2 :
                switchJoker.setChecked(true);
                radioGroupJoker.setVisibility(View.VISIBLE);
                radioButtonJoker3.setChecked(true);
                break;

            case 3 :
                switchJoker.setChecked(true);
                radioGroupJoker.setVisibility(View.VISIBLE);
                radioButtonJoker4.setChecked(true);
                break;

            case 4 : // 4 = no joker
                switchJoker.setChecked(false);
                radioGroupJoker.setVisibility(View.INVISIBLE);
                switchJoker.setChecked(false);
                textHelpJoker.setText( helpTextNoJoker);
                break;

            default :
                switchJoker.setChecked(true);
                radioGroupJoker.setVisibility(View.INVISIBLE);
                radioButtonJoker4.setChecked(false);
                textHelpJoker.setText( helpTextNoJoker);
                break;
        }

        // The word bar's step, minimum and maximum all depend on the player count, so changing the
        // number of players changes the bar's range.
        stepNbWords = GPConfig.getTotalPlayer(); // the default step: 1 word per player
        nbWordsValueMin = 2*stepNbWords; // 2 words per player minimum

        if (stepNbWords < 4) { // i.e. 2 or 3, number of words per player can reach 25
            nbWordsValueMax = 25;
        }
        else if (stepNbWords < 6) { // i.e. 4 or 5, number of words per player can reach 16
            nbWordsValueMax = 16;
        }
        else if (stepNbWords < 8) { // i.e. 6 or 7, number of words per player can reach 12
            nbWordsValueMax = 12;
        }
        else if (stepNbWords < 10) { // i.e. 8, 9, number of words per player can reach 9
            nbWordsValueMax = 9;
        }
        else if (stepNbWords < 12) { // i.e. 10 or 11, number of words per player can reach 7
            nbWordsValueMax = 7;
        }
        else if (stepNbWords < 14) { // i.e. 12 or 13, number of words per player can reach 6
            nbWordsValueMax = 6;
        }
        else if (stepNbWords < 18) { // i.e. 14 -> 17, number of words per player can reach 5
            nbWordsValueMax = 5;
        }
        else { // >= 18, number of words per player can reach 4
            nbWordsValueMax = 4;
        }
        // The bar stores only the range above the minimum. With 4 players: max 16 per player gives
        // a total of 64, and the bar max is 4 * 16 - 8 = 56, so progress 0 to 56 maps to totals 8
        // to 64.
        nbWordsValueMax =  stepNbWords * nbWordsValueMax - nbWordsValueMin;
        nbWordsBar.setMax(nbWordsValueMax);


        // Restores the last words-per-player choice as a total. With 4 players and 5 stored, this
        // gives 20, and the bar progress is 20 - 8 = 12.
        currentProgress = GPConfig.getNbWordsPerPlayer() * stepNbWords; // Step the seekBar changed 'value' by jumps of getTotalPlayer()
        // A stored per-player value above this player count's maximum is cut down. With 4 players
        // and 20 stored, 80 becomes 64.
        if (currentProgress > nbWordsValueMax + nbWordsValueMin) { // clamp to the maximum total number of words
            currentProgress = nbWordsValueMax + nbWordsValueMin;
        }
        nbWordsBar.setProgress(currentProgress - nbWordsValueMin); // default number of words (or last)
        NbWordsValueText.setText(String.valueOf(currentProgress) );
        // The bar listener is only attached in onStart, so setProgress above does not update
        // GPConfig and the total and words per player (clamped with it) must be written here.
        GPConfig.setNbWordsTotal(currentProgress);// Write default value in case user let it by default
        // Recomputed from the clamped total, so 64 with 4 players stores 16 per player.
        GPConfig.setNbWordsPerPlayer(currentProgress/stepNbWords);
    }
}
