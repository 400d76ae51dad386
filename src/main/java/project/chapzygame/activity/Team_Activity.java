/*
 * Lets the user view and edit between two and five teams, one Team_Fragment at a time, picked from
 * a row of five team buttons with a triangle view under the selected one. onCreate loads GameData,
 * builds one fragment per configured team and shows the first, and ButtonManageView styles the
 * button row from nbTeam. Focus on a team button swaps the fragment through UpdateFragView, and
 * focus on the button just past the last team first adds a team. idTeam and nbTeam are shared by
 * all listeners, and onPause writes nbTeam back and saves the whole GameData to shared
 * preferences.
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
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import project.chapzygame.R;
import project.chapzygame.fragment.Team_Fragment;
import project.chapzygame.utils.GameData;
import project.chapzygame.utils.SharedPreferencesManager;
import project.chapzygame.utils.Team;
import project.chapzygame.utils.custom_font.CustomFontTextView;

// Our activity will display a fragment related to a Team
public class Team_Activity extends FragmentActivity implements Team_Fragment.onNbPlayerUpdate {
    /**
     * Reused for every swap, but each use starts a fresh transaction because a committed one
     * cannot be committed again.
     */
    private FragmentTransaction fragT;
    private LinearLayout TeamFragmentContainer;
    private ImageButton buttonRemoveTeam;
    private ImageButton buttonFragment1, buttonFragment2, buttonFragment3, buttonFragment4, buttonFragment5;

    private ImageButton triangleTeam1, triangleTeam2, triangleTeam3, triangleTeam4, triangleTeam5;

    private CustomFontTextView activityTitle;
    private ImageButton buttonPlay;

    private GameData myGame;
    /**
     * mFrags.get(i) is the fragment for team i for each i below nbTeam; onCreate, AddTeam and the
     * remove button all keep that order.
     */
    private List<Team_Fragment> mFrags;
    private static final String PREFS_GAME = "GAMEPREFS";
    private SharedPreferencesManager SPManager;
    private Resources res;

    /**
     * idTeam is the index of the team on screen, nbTeam the count of active teams; the buttons
     * only raise it up to 5 and never lower it below 2.
     */
    int idTeam, nbTeam;
    int basicLargeMargin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team);

        res = getResources();
        // setPadding takes whole pixels, so the dimension is rounded once here and reused for
        // every padding call.
        basicLargeMargin = Math.round(res.getDimension(R.dimen.basic_larger_margin));

        SPManager = new SharedPreferencesManager(PREFS_GAME, getBaseContext());
        myGame = new GameData(getBaseContext());
        nbTeam = myGame.getGameParameters().getNbTeam();

        idTeam = 0;
        SPManager.setConfigSaved(true);

        TeamFragmentContainer = findViewById(R.id.TeamFragmentContainer);
        activityTitle = findViewById(R.id.activityTitle);

        buttonPlay = findViewById(R.id.buttonPlay);
        buttonRemoveTeam = findViewById(R.id.buttonRemoveTeam);
        buttonFragment1 = findViewById(R.id.buttonTeam1);
        buttonFragment2 = findViewById(R.id.buttonTeam2);
        buttonFragment3 = findViewById(R.id.buttonTeam3);
        buttonFragment4 = findViewById(R.id.buttonTeam4);
        buttonFragment5 = findViewById(R.id.buttonTeam5);

        triangleTeam1 = findViewById(R.id.myTriangleTeam1);
        triangleTeam2 = findViewById(R.id.myTriangleTeam2);
        triangleTeam3 = findViewById(R.id.myTriangleTeam3);
        triangleTeam4 = findViewById(R.id.myTriangleTeam4);
        triangleTeam5 = findViewById(R.id.myTriangleTeam5);


        activityTitle.setText(res.getString(R.string.TeamActivityTitle));

        // Teams 0 and 1 always get fragments, then one more per team while nbTeam is larger; for
        // example, nbTeam 4 gives four fragments for teams 0 to 3. GameData must already hold that
        // many teams.
        mFrags = new ArrayList<>();
        mFrags.add(new Team_Fragment(myGame.getTeam(0)));
        mFrags.add(new Team_Fragment(myGame.getTeam(1)));
        if (nbTeam > 2){
            mFrags.add(new Team_Fragment(myGame.getTeam(2)));
            if (nbTeam > 3){
                mFrags.add(new Team_Fragment(myGame.getTeam(3)));
                if (nbTeam > 4){
                    mFrags.add(new Team_Fragment(myGame.getTeam(4)));
                }
            }
        }

        // The container is still empty, so the first fragment is added; later swaps use replace.
        fragT = getSupportFragmentManager().beginTransaction();
        fragT.add(R.id.TeamFragmentContainer, mFrags.get(0));
        fragT.commitAllowingStateLoss();

        // Listeners are only set in onStart, so this focus does not run the button 1 listener, and
        // idTeam is already 0.
        buttonFragment1.requestFocus();
        // Buttons 3 to 5 get their images from ButtonManageView.
        buttonFragment1.setImageResource(R.drawable.img_team1);
        buttonFragment2.setImageResource(R.drawable.img_team2);

        ButtonManageView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start; each setter replaces the previous listener rather than stacking
        // another.
        ListenClick();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including right after Play starts the next activity and finishes
        // this one.
        SaveTeamPreferences();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * super is not called, so no fragment state goes into the bundle and any rebuild relies on
     * onCreate reading GameData again.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Intentionally does not save any state
    }

    /**
     * Buttons for existing teams show team images with vertical padding only, and the next button
     * shows the add image padded on all sides. Later buttons are hidden, and remove is shown only
     * above two teams. For example, nbTeam 3 gives team3, add, hidden. A value outside 2 to 5
     * changes nothing.
     */
    protected void ButtonManageView(){
        switch(nbTeam) {
            case 2:
                buttonRemoveTeam.setVisibility(View.INVISIBLE);
                buttonFragment3.setImageResource(R.drawable.img_add_team_white);
                buttonFragment3.setPadding(basicLargeMargin, basicLargeMargin, basicLargeMargin, basicLargeMargin);
                buttonFragment4.setVisibility(View.INVISIBLE);
                buttonFragment5.setVisibility(View.INVISIBLE);
                break;
            case 3:
                buttonRemoveTeam.setVisibility(View.VISIBLE);
                buttonFragment3.setImageResource(R.drawable.img_team3);
                buttonFragment3.setPadding(0, basicLargeMargin, 0, basicLargeMargin);
                buttonFragment4.setImageResource(R.drawable.img_add_team_white);
                buttonFragment4.setPadding(basicLargeMargin, basicLargeMargin, basicLargeMargin, basicLargeMargin);
                buttonFragment4.setVisibility(View.VISIBLE);
                buttonFragment5.setVisibility(View.INVISIBLE);
                break;
            case 4:
                buttonRemoveTeam.setVisibility(View.VISIBLE);
                buttonFragment3.setImageResource(R.drawable.img_team3);
                buttonFragment3.setPadding(0, basicLargeMargin, 0, basicLargeMargin);
                buttonFragment4.setImageResource(R.drawable.img_team4);
                buttonFragment4.setPadding(0, basicLargeMargin, 0, basicLargeMargin);
                buttonFragment5.setImageResource(R.drawable.img_add_team_white);
                buttonFragment5.setPadding(basicLargeMargin, basicLargeMargin, basicLargeMargin, basicLargeMargin);
                buttonFragment5.setVisibility(View.VISIBLE);
                break;
            case 5:
                buttonRemoveTeam.setVisibility(View.VISIBLE);
                buttonFragment3.setImageResource(R.drawable.img_team3);
                buttonFragment3.setPadding(0, basicLargeMargin, 0, basicLargeMargin);
                buttonFragment4.setImageResource(R.drawable.img_team4);
                buttonFragment4.setPadding(0, basicLargeMargin, 0, basicLargeMargin);
                buttonFragment5.setImageResource(R.drawable.img_team5);
                buttonFragment5.setPadding(0, basicLargeMargin, 0, basicLargeMargin);
                break;
        }
    }

    /**
     * A team id at or past the GameData list size has never been made, so a new Team is created,
     * stored and counted as initialized. Otherwise the team was made earlier and later removed, so
     * its kept data gets a new fragment. For example, nbTeam 2 with three stored teams reuses team
     * 2.
     */
    protected void AddTeam(int idnewTeam){
        // IF this is the first time we add this team we have to initialize it else we create a fragment with that team
        if (myGame.getTeamList().size() <= idnewTeam){
            Team nTeam = new Team(getBaseContext(), idnewTeam);
            myGame.AddTeam(nTeam);
            Team_Fragment newFrag = new Team_Fragment(nTeam);
            // mFrags holds exactly idnewTeam entries here, so inserting at that index is the same
            // as appending.
            mFrags.add(idnewTeam, newFrag);
            myGame.getGameParameters().upNbTeamInitialized();
        }
        else {
            mFrags.add(new Team_Fragment(myGame.getTeam(idnewTeam)));
        }
    }

    /**
     * Shows the fragment at imageNumber, marks its triangle and focuses its button; after finish()
     * nothing is changed.
     */
    protected void UpdateFragView(int imageNumber){
        if (!isFinishing()) {
            fragT = getSupportFragmentManager().beginTransaction();
            fragT.replace(R.id.TeamFragmentContainer, mFrags.get(imageNumber));
            fragT.setTransition(FragmentTransaction.TRANSIT_NONE);
            fragT.commitAllowingStateLoss();
            // Callers set idTeam before calling, so the focus request below reaches a listener
            // whose idTeam check fails and does not swap again.
            switch (imageNumber){
                case 0:
                    triangleTeam1.setVisibility(View.VISIBLE);
                    triangleTeam2.setVisibility(View.INVISIBLE);
                    triangleTeam3.setVisibility(View.INVISIBLE);
                    triangleTeam4.setVisibility(View.INVISIBLE);
                    triangleTeam5.setVisibility(View.INVISIBLE);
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
            }
        }
    }

    /**
     * Callback from Team_Fragment; the count only reaches storage when onPause saves GameData.
     */
    @Override
    public void ChangeNbPlayer(int teamId, int nbPlayer) {
        myGame.getGameParameters().setNbPlayerforTeam(teamId, nbPlayer);
    }

    @Override
    public void hideKeyboard() {
        // With no focused view there is no window token to use, so the keyboard is left as it is.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void ListenClick(){

        // finish() keeps this screen off the back stack, and the onPause that follows saves the
        // team setup first.
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), GameModeActivity.class);
                startActivity(i);
                finish();
            }
        });

        // Never goes below two teams. If the last team is on screen, the previous one is shown
        // first so the removed fragment is not displayed. For example, nbTeam 4 and idTeam 3 gives
        // idTeam 2, nbTeam 3 and removal of fragment 3. The Team itself stays in GameData for
        // AddTeam to reuse.
        buttonRemoveTeam.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (nbTeam != 2){
                    if (idTeam == nbTeam-1){
                        idTeam --;
                        UpdateFragView(idTeam);
                    }
                    nbTeam --;
                    // nbTeam is an int, so this removes by index, which is now the old last index.
                    mFrags.remove(nbTeam); // Remove the last fragment
                    ButtonManageView();
                }
            }
        });

        // Teams are picked on focus gain, not on click, and nothing happens when the focused team
        // is already shown.
        buttonFragment1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // If user click on another button, else does nothing
                if (hasFocus){
                    if (idTeam != 0){
                        idTeam = 0;
                        UpdateFragView(idTeam);
                    }
                }
            }
        });
        buttonFragment2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // If user click on another button, else does nothing
                if (hasFocus){
                    if (idTeam != 1){
                        idTeam = 1;
                        UpdateFragView(idTeam);
                    }
                }
            }
        });

        buttonFragment3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // If user click on another button, else does nothing
                if (hasFocus){
                    // With exactly two teams this button acts as add: the count goes up, team 2 is
                    // created or reused, and the row is restyled before the team is shown. With
                    // more teams it only selects.
                    if (nbTeam == 2){
                        nbTeam ++;
                        AddTeam(nbTeam -1);
                        ButtonManageView();
                    }
                    if (idTeam != 2){
                        idTeam = 2;
                        UpdateFragView(idTeam);
                    }
                }
            }
        });

        buttonFragment4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // If user click on another button, else does nothing
                if (hasFocus){
                    // Same add-then-select step for button 4 when three teams exist.
                    if (nbTeam == 3){
                        nbTeam ++;
                        AddTeam(nbTeam-1);
                        ButtonManageView();
                    }
                    if (idTeam != 3){
                        idTeam = 3;
                        UpdateFragView(idTeam);
                    }
                }
            }
        });

        buttonFragment5.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // If user click on another button, else does nothing
                if (hasFocus){
                    // Same add-then-select step for button 5 when four teams exist. No button acts
                    // as add after five.
                    if (nbTeam == 4){
                        nbTeam ++;
                        AddTeam(nbTeam-1);
                        ButtonManageView();
                    }
                    if (idTeam != 4){
                        idTeam = 4;
                        UpdateFragView(idTeam);
                    }
                }
            }
        });
    }

    /**
     * nbTeam is copied into the parameters before saving so that removed teams, still held in
     * GameData, are not counted.
     */
    private void SaveTeamPreferences(){
        // Save parameters in SP
        myGame.getGameParameters().setNbTeam(nbTeam);
        SPManager = new SharedPreferencesManager(PREFS_GAME, getBaseContext());
        SPManager.SaveGameData(myGame);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
