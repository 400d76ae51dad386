/*
 * Runs the word-entry step of game setup. onCreate builds one Creation_Fragment per team and swaps
 * them into a single container, and the team buttons and triangle markers show which team is being
 * edited. Fragments send words back through AddWord and RemoveWord, which ask GameData to accept
 * or drop them and then refresh that player's fields in the fragment. The Play button walks the
 * teams in GameData order, starting from the shown team. It brings up the first incomplete team it
 * finds, or opens Play_Activity once every team is full. The shared GameData is written to the
 * GAMEPREFS preferences on every pause.
 */
package project.chapzygame.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import project.chapzygame.R;
import project.chapzygame.fragment.Creation_Fragment;
import project.chapzygame.utils.GameData;
import project.chapzygame.utils.SharedPreferencesManager;
import project.chapzygame.utils.WordtoGuess;

@SuppressWarnings("all")
public class Creation_Activity extends FragmentActivity implements Creation_Fragment.onButtonPressed {
    /**
     * Etape 1 de creation de partie - Choix des mots
     **/

    //Layout
    private ImageView Logo;
    private TextView activityTitle;
    private LinearLayout fragmentContainer;
    private ImageButton buttonPlay;
    private ImageButton buttonFragment1;
    private ImageButton buttonFragment2;
    private ImageButton buttonFragment3;
    private ImageButton buttonFragment4;
    private ImageButton buttonFragment5;
    //Triangle
    private ImageButton triangleTeam1;
    private ImageButton triangleTeam2;
    private ImageButton triangleTeam3;
    private ImageButton triangleTeam4;
    private ImageButton triangleTeam5;

    //Notifications
    private Toast toast;
    private Toast toastExisting;
    private Toast toastMaximum;
    /**
     * Result codes of myGame.checkCreationWord, matched in AddWord's switch; any other code
     * matches no case and leaves the input untouched.
     */
    private static final int wordValidate = 0;
    private static final int wordExisting = 1;
    private static final int wordMaximum = 2;
    //Activity
    int idTeam;
    private FragmentTransaction fragT;
    /**
     * One fragment per team, indexed by team id, created once in onCreate and reused on every
     * switch.
     */
    private List<Creation_Fragment> myFrags;
    private Resources res;
    private GameData myGame;
    private SharedPreferencesManager SPManager;
    private static final String PREFS_GAME = "GAMEPREFS";
    /**
     * Read once from the game parameters; each fragment gets it as "nbw", and AddWord compares a
     * player's word count with it.
     */
    int nbWordsPerPlayer;
    /**
     * Lets the incomplete-list toast appear only once until a new word is added: checkWordList
     * clears it after showing, and AddWord sets it again, so repeated Play presses stay silent.
     */
    private boolean okToast = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);
        idTeam = 0;
        res = getResources();
        myGame = new GameData(getBaseContext());
        SPManager = new SharedPreferencesManager(PREFS_GAME, getBaseContext());
        Logo = findViewById(R.id.myLogo);
        activityTitle = findViewById(R.id.activityTitle);
        buttonPlay = findViewById(R.id.buttonPlay);
        buttonFragment1 = findViewById(R.id.buttonTeam1);
        buttonFragment2  = findViewById(R.id.buttonTeam2);
        buttonFragment3 = findViewById(R.id.buttonTeam3);
        buttonFragment4 = findViewById(R.id.buttonTeam4);
        buttonFragment5 = findViewById(R.id.buttonTeam5);
        fragmentContainer = findViewById(R.id.CreationFragmentContainer);
        triangleTeam1 = findViewById(R.id.myTriangleTeam1);
        triangleTeam2 = findViewById(R.id.myTriangleTeam2);
        triangleTeam3 = findViewById(R.id.myTriangleTeam3);
        triangleTeam4 = findViewById(R.id.myTriangleTeam4);
        triangleTeam5 = findViewById(R.id.myTriangleTeam5);
        activityTitle.setText(res.getString(R.string.CreationActivityTitle));
        BuildButtons();

        nbWordsPerPlayer = myGame.getGameParameters().getNbWordsPerPlayer();
        myFrags = new ArrayList<Creation_Fragment>();
        // Each fragment carries only its team index and word quota as arguments; myFrags must be
        // filled before UpdateFragView, which indexes it.
        for(int i=0;i<myGame.getGameParameters().getNbTeam();i++)
        {
            Bundle data = new Bundle();
            data.putInt("id", i);
            data.putInt("nbw",nbWordsPerPlayer);
            Creation_Fragment f = new Creation_Fragment();
            f.setArguments(data);
            myFrags.add(f);
        }
        UpdateFragView(idTeam);

        myGame.UpdateWordsList();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Listeners are set again on every start; each setter replaces the previous listener
        // rather than adding one.
        ListenClick();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // toast stays null until checkWordList has shown one.
        if(toast != null)
        {
            toast.cancel();
        }

        // Saving on each pause stores the words whenever the screen is left, whether to
        // Play_Activity, back to Config_Activity or to another app.
        SaveGame();
    }

    /**
     * Not calling super keeps the framework from saving view and fragment state, so a recreated
     * activity builds its fragments afresh in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        //Ne rien faire
    }

    /**
     * Buttons 1 and 2 always get their images; the switch hides the buttons beyond the team count,
     * e.g. 3 teams leaves buttons 4 and 5 invisible. A count outside 2 to 5 matches no case and
     * leaves buttons 3 to 5 as the layout defines them.
     */
    protected void BuildButtons()
    {
        buttonFragment1.setImageResource(R.drawable.img_team1);
        buttonFragment2.setImageResource(R.drawable.img_team2);
        switch (myGame.getGameParameters().getNbTeam())
        {
            case 2 :
                buttonFragment3.setVisibility(View.INVISIBLE);
                buttonFragment4.setVisibility(View.INVISIBLE);
                buttonFragment5.setVisibility(View.INVISIBLE);
                break;
            case 3 :
                buttonFragment3.setImageResource(R.drawable.img_team3);
                buttonFragment4.setVisibility(View.INVISIBLE);
                buttonFragment5.setVisibility(View.INVISIBLE);
                break;
            case 4 :
                buttonFragment3.setImageResource(R.drawable.img_team3);
                buttonFragment4.setImageResource(R.drawable.img_team4);
                buttonFragment5.setVisibility(View.INVISIBLE);
                break;
            case 5 :
                buttonFragment3.setImageResource(R.drawable.img_team3);
                buttonFragment4.setImageResource(R.drawable.img_team4);
                buttonFragment5.setImageResource(R.drawable.img_team5);
                break;
        }
    }

    /**
     * Starts at the shown team and follows myGame.nextTeam for at most nbTeam steps, counting
     * complete teams in nb. With 3 complete teams nb reaches 3 and the game starts; if the second
     * team checked is short, the loop stops there, nb stays below 3 and that team is brought up
     * instead.
     */
    protected void checkWordList()
    {
        int nextTeamIndex = idTeam;
        int maxTeam = myGame.getGameParameters().getNbTeam();
        int nb = 0;
        for(int i=0;i<maxTeam;i++)
        {
            if(myGame.isTeamWordsOK(nextTeamIndex))
            {
                nextTeamIndex = myGame.nextTeam(nextTeamIndex);
                nb++;
            }
            else
            {
                if(okToast)
                {
                    toast = Toast.makeText(getBaseContext(), R.string.CreationWordsListNotFull, Toast.LENGTH_SHORT);
                    toast.show();
                    okToast = false;
                }
                // No switch is needed when the incomplete team is already on screen.
                if(nextTeamIndex != idTeam)
                {
                    UpdateFragView(nextTeamIndex);
                }
                // Stoppe la verification a la premiere equipe incomplete
                i = maxTeam;
            }
        }
        if(nb==maxTeam)
        {
            // finish closes this screen once the play screen is started, so it is not kept
            // underneath it.
            Intent intent = new Intent(getApplicationContext(),Play_Activity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Team buttons react to focus, not clicks, so the requestFocus calls in UpdateFragView can
     * reach these listeners too. On gaining focus for a different team, each listener clears the
     * current team's fragment, records the new idTeam and shows that team's fragment.
     */
    protected void ListenClick()
    {
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkWordList();
            }});
        buttonFragment1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    if(idTeam != 0)
                    {
                        // getView is null when the fragment's view has not been created or has
                        // been destroyed, so CleanEditText is only called on a fragment that has a
                        // view.
                        if ((myFrags.get(idTeam)).getView() != null) {
                            (myFrags.get(idTeam)).CleanEditText(5);
                        }
                        idTeam = 0;
                        UpdateFragView(idTeam);
                    }
                }
            }});
        buttonFragment2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    if(idTeam != 1)
                    {
                        if ((myFrags.get(idTeam)).getView() != null) {
                            (myFrags.get(idTeam)).CleanEditText(5);
                        }
                        idTeam = 1;
                        UpdateFragView(idTeam);
                    }
                }
            }});
        buttonFragment3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    if(idTeam != 2)
                    {
                        if ((myFrags.get(idTeam)).getView() != null) {
                            (myFrags.get(idTeam)).CleanEditText(5);
                        }
                        idTeam = 2;
                        UpdateFragView(idTeam);
                    }
                }
            }});
        buttonFragment4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    if(idTeam != 3)
                    {
                        if ((myFrags.get(idTeam)).getView() != null) {
                            (myFrags.get(idTeam)).CleanEditText(5);
                        }
                        idTeam = 3;
                        UpdateFragView(idTeam);
                    }
                }
            }});
        buttonFragment5.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    if (idTeam != 4) {
                        if ((myFrags.get(idTeam)).getView() != null) {
                            (myFrags.get(idTeam)).CleanEditText(5);
                        }
                        idTeam = 4;
                        UpdateFragView(idTeam);
                    }
                }
            }});
    }

    /**
     * Does nothing if the activity is finishing or the target fragment is already visible, so
     * asking again for the shown team neither commits again nor moves the markers. Otherwise the
     * fragment replaces the container content, exactly one triangle is shown, and the matching
     * team button takes focus. An index outside 0 to 4 still gets the replace but no marker.
     */
    protected void UpdateFragView(int fragID)
    {
        if (!isFinishing()&&!myFrags.get(fragID).isVisible())
        {
            fragT = getSupportFragmentManager().beginTransaction();
            fragT.replace(R.id.CreationFragmentContainer, myFrags.get(fragID));
            fragT.setTransition(FragmentTransaction.TRANSIT_NONE);
            // commitAllowingStateLoss lets the switch go through even after state saving, where a
            // plain commit would throw an IllegalStateException.
            fragT.commitAllowingStateLoss();

            switch (fragID)
            {
                case 0:
                    triangleTeam1.setVisibility(View.VISIBLE);
                    triangleTeam2.setVisibility(View.INVISIBLE);
                    triangleTeam3.setVisibility(View.INVISIBLE);
                    triangleTeam4.setVisibility(View.INVISIBLE);
                    triangleTeam5.setVisibility(View.INVISIBLE);
                    // When called from checkWordList, this focus request is what can fire the
                    // button's listener, which then updates idTeam.
                    buttonFragment1.requestFocus();
                    break;
                case 1:
                    triangleTeam1.setVisibility(View.INVISIBLE);
                    triangleTeam2.setVisibility(View.VISIBLE);
                    triangleTeam3.setVisibility(View.INVISIBLE);
                    triangleTeam4.setVisibility(View.INVISIBLE);
                    triangleTeam5.setVisibility(View.INVISIBLE);
                    buttonFragment2.requestFocus();
                    break;
                case 2:
                    triangleTeam1.setVisibility(View.INVISIBLE);
                    triangleTeam2.setVisibility(View.INVISIBLE);
                    triangleTeam3.setVisibility(View.VISIBLE);
                    triangleTeam4.setVisibility(View.INVISIBLE);
                    triangleTeam5.setVisibility(View.INVISIBLE);
                    buttonFragment3.requestFocus();
                    break;
                case 3:
                    triangleTeam1.setVisibility(View.INVISIBLE);
                    triangleTeam2.setVisibility(View.INVISIBLE);
                    triangleTeam3.setVisibility(View.INVISIBLE);
                    triangleTeam4.setVisibility(View.VISIBLE);
                    triangleTeam5.setVisibility(View.INVISIBLE);
                    buttonFragment4.requestFocus();
                    break;
                case 4:
                    triangleTeam1.setVisibility(View.INVISIBLE);
                    triangleTeam2.setVisibility(View.INVISIBLE);
                    triangleTeam3.setVisibility(View.INVISIBLE);
                    triangleTeam4.setVisibility(View.INVISIBLE);
                    triangleTeam5.setVisibility(View.VISIBLE);
                    buttonFragment5.requestFocus();
                    break;
                default: break;
            }
        }
    }

    /**
     * Callback from a fragment with a new word; okToast is reset so the next Play press can warn
     * again. The word's team and player indexes select the fragment and the field to update.
     */
    @Override
    public void AddWord(WordtoGuess word)
    {
        okToast = true;
        int t = word.getTeamOwner();
        int p =word.getPlayerOwner();
        String wname = "";
        switch(myGame.checkCreationWord(word))
        {
            case  wordExisting :
                // The message starts with the owning player's name, and the field is cleared so
                // another word can be typed.
                wname = (myGame.getTeam(t).getPlayerName()).get(p)+res.getString(R.string.CreationExistingWord);
                toastExisting = Toast.makeText(getBaseContext(), wname, Toast.LENGTH_SHORT);
                toastExisting.show();
                myFrags.get(t).CleanEditText(p);
                break;
            case  wordValidate :
                myFrags.get(t).CleanEditText(p);
                int nbWE = myGame.getTeam(t).getNbWordsEnteredforPlayer(p);
                // The keyboard is hidden only when this player has just reached the quota and is
                // the team's last player, e.g. with quota 3 and 4 players, player index 3 entering
                // a third word.
                if(nbWE==nbWordsPerPlayer)
                {
                    if((p+1)==myGame.getTeam(t).getNbPlayer())
                    {
                        HideKeyboard();
                    }
                }
                myFrags.get(t).UpdateEditText(p, nbWE);
                break;
            case  wordMaximum :
                toastMaximum = Toast.makeText(getBaseContext(), R.string.CreationMaximumWord, Toast.LENGTH_SHORT);
                toastMaximum.show();
                myFrags.get(t).CleanEditText(p);
                // A player at the maximum can enter nothing more, so the keyboard is closed along
                // with the cleared field.
                HideKeyboard();
                break;
        }
    }

    /**
     * Ignored when the player has no words, so removeWord is never asked to go below zero;
     * otherwise the fragment gets the reduced count for that player.
     */
    @Override
    public void RemoveWord(int team, int idplayer)
    {
        if((myGame.getTeam(team).getNbWordsEnteredforPlayer(idplayer))>0)
        {
            myGame.removeWord(team, idplayer);
            myFrags.get(team).UpdateEditText(idplayer, (myGame.getTeam(team).getNbWordsEnteredforPlayer(idplayer)));
        }
    }

    /**
     * toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown.
     */
    public void OpenKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
    }

    /**
     * hideSoftInputFromWindow needs a window token, taken from the focused view; with nothing
     * focused the call is skipped.
     */
    @Override
    public void HideKeyboard()
    {
        View view = this.getCurrentFocus();
        if(view != null)
        {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Back explicitly returns to Config_Activity and closes this screen; the onPause that follows
     * still saves the game.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(Creation_Activity.this, Config_Activity.class);
        startActivity(intent);
        try
        {
            finish();
        }
        catch (Exception e) {
            finish();
        }
    }

    /**
     * A fresh SharedPreferencesManager for GAMEPREFS is built on each save before the whole myGame
     * is written.
     */
    public void SaveGame()
    {
        SPManager = new SharedPreferencesManager(PREFS_GAME,getBaseContext());
        SPManager.SaveGameData(myGame);
    }
}
