/*
 * Runs one game as a sequence of fragments that share a single GameData: the start screen, a play
 * round, the score screen and the finish screen, each swapped into the same container through
 * UpdateFragView. The public steps StartGame, StartScore, StartGameStarter and FinishGame also set
 * flags for whether Back is allowed, whether the game is over and whether the score screen is
 * showing. On pause, those flags decide whether the game is saved for resuming or reset. A quit
 * alert reports back through setDialogState.
 */
package project.chapzygame.activity;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import java.util.HashMap;

import project.chapzygame.R;
import project.chapzygame.dialog.DialogClassicAlert;
import project.chapzygame.fragment.Play_Finish_Fragment;
import project.chapzygame.fragment.Play_Fragment;
import project.chapzygame.fragment.Play_Score_Fragment;
import project.chapzygame.fragment.Play_Start_Fragment;
import project.chapzygame.utils.GameData;
import project.chapzygame.utils.SharedPreferencesManager;
import project.chapzygame.utils.Team;

public class Play_Activity extends FragmentActivity implements Play_Start_Fragment.onButtonPressed,Play_Fragment.onTimeOver,Play_Score_Fragment.onButtonPressed, DialogClassicAlert.onQuitAlert {

    private FragmentTransaction fragT;
    private Play_Start_Fragment myFragStart;

    private GameData myGame;
    private Play_Score_Fragment myScoreFrag;

    private String myIDListString;
    private static final String idListsString = "idlist";

    /**
     * Cleared while a round is playing and after the game finishes, so Back is ignored then.
     */
    private boolean allowBack = true;
    /**
     * Becomes false once FinishGame runs; onPause then resets the game instead of saving it for
     * resuming.
     */
    private boolean notFinish = true;
    /**
     * True only while the score fragment is shown; setDialogState then asks that fragment to save
     * before quitting.
     */
    private boolean scoreFragmentActive = false;

    private static final String PREFS_GAME = "GAMEPREFS";
    private SharedPreferencesManager SPManager;

    private Resources res;

    private static String filename = "wrdslst";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);

        SPManager = new SharedPreferencesManager(PREFS_GAME,getBaseContext());
        res = getResources();


        //Gestion des fragments

        myGame = new GameData(getBaseContext());


        // The menu's resume path starts this activity with no extras, so the game list is
        // generated only when an id string is passed.
        if (getIntent().getExtras() != null) {
            myIDListString = getIntent().getExtras().getString(idListsString);
            myGame.generateGameList(myIDListString,getBaseContext());
        }

        myFragStart = new Play_Start_Fragment(myGame);
        UpdateFragView(myFragStart);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (notFinish){
            // A score screen marked finished means the game has ended, so the game is reset and
            // marked unsaved; otherwise the current state is saved and flagged so the menu offers
            // to resume it.
            if (myScoreFrag != null && myScoreFrag.isGameFinished){
                SPManager.setGameSaved(false);
                myGame.resetGame();
                SPManager.SaveGameData(myGame);
            }else{
                SPManager.SaveGameData(myGame);
                SPManager.setGameSaved(true);
            }
        }else{
            // After FinishGame the game is reset and the saved flag is cleared, so the next Play
            // from the menu does not offer a resume.
            SPManager.setGameSaved(false);
            myGame.resetGame();
            SPManager.SaveGameData(myGame);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
    }

    public void onBackPressed() {
        if (allowBack){

            // Back first hides the start screen's banner if it is showing; only when the banner is
            // hidden does it ask whether to quit.
            if (myFragStart.isBannerVisible()){
                myFragStart.animateBanner(false);
            }else{
                DialogClassicAlert myAlert = new DialogClassicAlert(this, res.getString(R.string.DialogQuitAlert));
                myAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                myAlert.show();
            }

        }

    }


    public void UpdateFragView (Fragment fragment){

        // Skips the swap while the activity is finishing; commitAllowingStateLoss lets the swap go
        // through even after state has been saved.
        if (!isFinishing()){
            fragT = getSupportFragmentManager().beginTransaction();
            fragT.replace(R.id.PlayFragmentContainer, fragment);
            fragT.setTransition(FragmentTransaction.TRANSIT_NONE);
            fragT.commitAllowingStateLoss();
        }

    }

    public void StartGame(){

        allowBack = false;
        scoreFragmentActive = false;
        Play_Fragment myPlayFrag = new Play_Fragment(myGame);
        UpdateFragView(myPlayFrag);
    }

    public void StartScore(){

        allowBack = true;
        scoreFragmentActive = true;
        myScoreFrag = new Play_Score_Fragment(myGame);
        UpdateFragView(myScoreFrag);


    }

    public void StartGameStarter(){
        scoreFragmentActive = false;
        myFragStart = new Play_Start_Fragment(myGame);
        UpdateFragView(myFragStart);
    }

    public void FinishGame(){
        allowBack = false;
        notFinish = false;
        scoreFragmentActive = false;
        String headerlabel;
        int teamBG = R.drawable.edittext_team1;
        // A null winner means a tie, which uses the tie label and the fifth team background.
        // Otherwise the winner's id 0–4 picks one of five backgrounds, and any other id keeps the
        // first.
        if (myGame.getTeamWinner() != null){
            headerlabel = myGame.getTeamWinner().getTeamName();
            switch(myGame.getTeamWinner().getId()){
                case 0: teamBG = R.drawable.edittext_team1;
                    break;
                case 1: teamBG = R.drawable.edittext_team2;
                    break;
                case 2: teamBG = R.drawable.edittext_team3;
                    break;
                case 3: teamBG = R.drawable.edittext_team4;
                    break;
                case 4: teamBG = R.drawable.edittext_team5;
                    break;
            }
        }else{
            headerlabel = res.getString(R.string.finish_egality);
            teamBG = R.drawable.edittext_team5;
        }

        HashMap<Integer,Integer> mapID_score = fillScores();
        Play_Finish_Fragment endGame = new Play_Finish_Fragment(headerlabel,mapID_score,teamBG);
        UpdateFragView(endGame);
    }

    /**
     * Maps each team id to its score; teams with ids 0 and 1 that scored 12 and 9 give {0=12,
     * 1=9}. If two teams shared an id, the later one would overwrite the earlier.
     */
    private HashMap<Integer,Integer> fillScores() {

        HashMap<Integer, Integer> mapID_score = new HashMap<Integer,Integer>();

        for (Team team : myGame.getTeamList()){
            mapID_score.put(team.getId(),team.getScore());
        }

        return mapID_score;
    }


    /**
     * On a confirmed quit, the score screen saves the game first if it is showing, then the
     * activity finishes and onPause saves or resets as usual. A negative answer does nothing.
     */
    @Override
    public void setDialogState(boolean isTrue) {
        if (isTrue){
            if (scoreFragmentActive){
                myScoreFrag.SaveGame();
            }
            finish();
        }


    }
}
