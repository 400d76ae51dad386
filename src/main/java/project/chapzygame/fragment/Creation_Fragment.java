/*
 * Runs one team's word-entry screen: a team-coloured header and up to five player rows, each with
 * a text field and one image button whose role changes. onCreate reads the team index and the
 * per-player word count from the fragment arguments, then loads the team from shared preferences.
 * onCreateView fills the rows, and onStart attaches the listeners. Typing turns a row's button
 * into a validate button, and emptying the field brings back the mode saved before typing. A click
 * passes the word, or a removal request, to the host activity through onButtonPressed.
 * UpdateEditText and CleanEditText are public entry points that refresh hints, buttons and fields,
 * and every path shares the per-row state in buttonPlayerMOD and buttonPlayerPreviousMOD.
 */
package project.chapzygame.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.chapzygame.R;
import project.chapzygame.utils.SharedPreferencesManager;
import project.chapzygame.utils.Team;
import project.chapzygame.utils.WordtoGuess;

/**
 * Needs arguments "id" and "nbw" and a host activity that implements onButtonPressed.
 */
public class Creation_Fragment extends Fragment {


    /**
     * Maximum number of characters per word field, applied by an InputFilter.LengthFilter after
     * forbidden characters are stripped.
     */
    private static final int maxLenghtEditText = 45;
    /**
     * Button modes, the values that setButtonPlayerMode switches on.
     */
    private static final int modeValidate = 0;
    private static final int modeRemove = 1;
    /**
     * Starting mode of every row: the button is hidden and a click on that row does nothing.
     */
    private static final int modeInvisible = 2;

    /**
     * Team index from the "id" argument; it is used to load myTeam and is passed with every
     * AddWord and RemoveWord.
     */
    int idTeam;
    /**
     * Text appended after the remaining word count in each hint, for example 3 followed by this
     * text when 5 words are required and 2 are entered.
     */
    String nbWordsHint;
    /**
     * Words required from each player, from the "nbw" argument; it is compared with saved counts
     * to move focus and to build hints.
     */
    int nbWordsPerPlayer;
    Resources res;
    /**
     * Team read in onCreate; its names, player count and entered-word counts drive the rows, and
     * the click listeners read its counts again.
     */
    Team myTeam;

    /**
     * Preferences name handed to SharedPreferencesManager when the saved team is read.
     */
    private static final String PREFS_GAME = "GAMEPREFS";

    /**
     * Implemented by the host activity; AddWord receives the typed word with team and row index,
     * and RemoveWord receives team and row index.
     */
    public interface onButtonPressed{
        void HideKeyboard();
        void AddWord(WordtoGuess word);
        void RemoveWord(int team,int idplayer);
    }

    /**
     * Set in onAttach from the host activity and used by every button click.
     */
    onButtonPressed callBack;

    SharedPreferencesManager SPManager;

    private EditText player1ET;
    private EditText player2ET;
    private EditText player3ET;
    private EditText player4ET;
    private EditText player5ET;
    private ImageView buttonPlayer1;
    private ImageView buttonPlayer2;
    private ImageView buttonPlayer3;
    private ImageView buttonPlayer4;
    private ImageView buttonPlayer5;
    private LinearLayout linearBlocPlayer1;
    private LinearLayout linearBlocPlayer2;
    private LinearLayout linearBlocPlayer3;
    private LinearLayout linearBlocPlayer4;
    private LinearLayout linearBlocPlayer5;

    private TextView teamName;
    private TextView player1TV;
    private TextView player2TV;
    private TextView player3TV;
    private TextView player4TV;
    private TextView player5TV;
    /**
     * The characters to strip are placed inside a regex character class in the input filter, so
     * each one must stay a literal there.
     */
    private String forbiddenCaracs = ";\":";
    /**
     * Current button mode for each row index from 0 to 4.
     */
    List<Integer> buttonPlayerMOD;
    /**
     * For each row, the mode to return to when its field is emptied; it is written only when a row
     * enters modeValidate from another mode.
     */
    List<Integer> buttonPlayerPreviousMOD;

    public Creation_Fragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        res = getResources();
        Bundle bundle = this.getArguments();
        // getArguments must not return null here; a missing key reads as 0.
        idTeam = bundle.getInt("id");
        nbWordsPerPlayer = bundle.getInt("nbw");

        nbWordsHint = res.getString(R.string.CreationHint);
        SPManager = new SharedPreferencesManager(PREFS_GAME,getActivity().getBaseContext());
        // The team is loaded here, before onCreateView reads its names and counts.
        myTeam = SPManager.getSavedTeam(idTeam);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement onButtonPressed makes this cast throw ClassCastException,
        // so the failure shows on attach instead of on the first click.
        callBack = (onButtonPressed)activity;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Listeners are attached here, after onCreateView has bound the views they use.
        ListenClick();

        EditTextManager();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_creation, container, false);

        linearBlocPlayer1 = v.findViewById(R.id.CreationBlocPlayer1);
        linearBlocPlayer2 = v.findViewById(R.id.CreationBlocPlayer2);
        linearBlocPlayer3 = v.findViewById(R.id.CreationBlocPlayer3);
        linearBlocPlayer4 = v.findViewById(R.id.CreationBlocPlayer4);
        linearBlocPlayer5 = v.findViewById(R.id.CreationBlocPlayer5);

        teamName = v.findViewById(R.id.teamNameCreation);
        player1TV = v.findViewById(R.id.CreationPlayer1Text);
        player2TV = v.findViewById(R.id.CreationPlayer2Text);
        player3TV = v.findViewById(R.id.CreationPlayer3Text);
        player4TV = v.findViewById(R.id.CreationPlayer4Text);
        player5TV = v.findViewById(R.id.CreationPlayer5Text);

        player1ET = v.findViewById(R.id.FragmentCreationPlayer1ET);
        player2ET = v.findViewById(R.id.FragmentCreationPlayer2ET);
        player3ET = v.findViewById(R.id.FragmentCreationPlayer3ET);
        player4ET = v.findViewById(R.id.FragmentCreationPlayer4ET);
        player5ET = v.findViewById(R.id.FragmentCreationPlayer5ET);
        buttonPlayer1 = v.findViewById(R.id.CreationPlayer1Remove);
        buttonPlayer2 = v.findViewById(R.id.CreationPlayer2Remove);
        buttonPlayer3 = v.findViewById(R.id.CreationPlayer3Remove);
        buttonPlayer4 = v.findViewById(R.id.CreationPlayer4Remove);
        buttonPlayer5 = v.findViewById(R.id.CreationPlayer5Remove);

            // Both mode lists must exist before the UpdateEditText calls below, which go through
            // setButtonPlayerMode and read them; all five rows start in modeInvisible.
            buttonPlayerMOD = new ArrayList<>(5);
            buttonPlayerPreviousMOD = new ArrayList<>(5);
            for (int i =0;i<5;i++){
                buttonPlayerMOD.add(modeInvisible);
                buttonPlayerPreviousMOD.add(modeInvisible);
            }

        teamName.setText(myTeam.getTeamName());
        int id = myTeam.getId();
        // A team id outside 0 to 4 keeps the first team's background.
        int idbg =R.drawable.edittext_team1;
        switch (id){
            case 0:
                idbg =R.drawable.edittext_team1;
                break;
            case 1:
                idbg =R.drawable.edittext_team2;
                break;
            case 2:
                idbg =R.drawable.edittext_team3;
                break;
            case 3:
                idbg =R.drawable.edittext_team4;
                break;
            case 4:
                idbg =R.drawable.edittext_team5;
                break;
        }
        teamName.setBackgroundResource(idbg);

        // Rows 1 and 2 are always filled, so the team's name list needs at least two entries.
        player1TV.setText(myTeam.getPlayerName().get(0));
        player2TV.setText(myTeam.getPlayerName().get(1));
        // Hint and button for the first two rows come from the saved counts; each case below sets
        // row 2 again with the same values.
        UpdateEditText(0,myTeam.getNbWordsEnteredforPlayer(0));
        UpdateEditText(1,myTeam.getNbWordsEnteredforPlayer(1));
        // Only the rows of existing players are shown and named here; a count outside 2 to 5
        // leaves rows 2 to 5 as the layout defines them.
        switch (myTeam.getNbPlayer()){
            case 5:
                // initialization of the widgets
                UpdateEditText(1,myTeam.getNbWordsEnteredforPlayer(1));
                UpdateEditText(2,myTeam.getNbWordsEnteredforPlayer(2));
                UpdateEditText(3,myTeam.getNbWordsEnteredforPlayer(3));
                UpdateEditText(4,myTeam.getNbWordsEnteredforPlayer(4));
                linearBlocPlayer2.setVisibility(View.VISIBLE);
                linearBlocPlayer3.setVisibility(View.VISIBLE);
                linearBlocPlayer4.setVisibility(View.VISIBLE);
                linearBlocPlayer5.setVisibility(View.VISIBLE);
                player2TV.setText(myTeam.getPlayerName().get(1));
                player3TV.setText(myTeam.getPlayerName().get(2));
                player4TV.setText(myTeam.getPlayerName().get(3));
                player5TV.setText(myTeam.getPlayerName().get(4));
                break;
            case 4:
                // initialization of the widgets
                UpdateEditText(1,myTeam.getNbWordsEnteredforPlayer(1));
                UpdateEditText(2,myTeam.getNbWordsEnteredforPlayer(2));
                UpdateEditText(3,myTeam.getNbWordsEnteredforPlayer(3));
                linearBlocPlayer2.setVisibility(View.VISIBLE);
                linearBlocPlayer3.setVisibility(View.VISIBLE);
                linearBlocPlayer4.setVisibility(View.VISIBLE);
                player2TV.setText(myTeam.getPlayerName().get(1));
                player3TV.setText(myTeam.getPlayerName().get(2));
                player4TV.setText(myTeam.getPlayerName().get(3));
                break;
            case 3:
                // initialization of the widgets
                UpdateEditText(1,myTeam.getNbWordsEnteredforPlayer(1));
                UpdateEditText(2,myTeam.getNbWordsEnteredforPlayer(2));
                linearBlocPlayer2.setVisibility(View.VISIBLE);
                linearBlocPlayer3.setVisibility(View.VISIBLE);
                player2TV.setText(myTeam.getPlayerName().get(1));
                player3TV.setText(myTeam.getPlayerName().get(2));
                break;
            case 2:
                // initialization of the widgets
                UpdateEditText(1,myTeam.getNbWordsEnteredforPlayer(1));
                linearBlocPlayer2.setVisibility(View.VISIBLE);
                player2TV.setText(myTeam.getPlayerName().get(1));
                break;
        }
        return v;
    }

    /**
     * Gives each of the five fields its own TextWatcher and the same two input filters.
     */
    void EditTextManager(){
        player1ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text turns the button into a validate button. Example: a row with 2 saved
                // words is in modeRemove; typing 'a' saves modeRemove and shows validate, and
                // deleting 'a' restores modeRemove.
                if (editable.length()>=1){
                    setButtonPlayerMode(0,modeValidate);
                }else{
                    // An emptied field, including one cleared through CleanEditText, gets back the
                    // mode that was saved when typing began.
                    setButtonPlayerMode(0,buttonPlayerPreviousMOD.get(0));
                }
            }
        });
        player2ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule as row 1, applied to row index 1.
                if (editable.length()>=1){
                    setButtonPlayerMode(1,modeValidate);
                }else{
                    setButtonPlayerMode(1,buttonPlayerPreviousMOD.get(1));
                }
            }
        });
        player3ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule, applied to row index 2.
                if (editable.length()>=1){
                    setButtonPlayerMode(2,modeValidate);
                }else{
                    setButtonPlayerMode(2,buttonPlayerPreviousMOD.get(2));
                }
            }
        });
        player4ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule, applied to row index 3.
                if (editable.length()>=1){
                    setButtonPlayerMode(3,modeValidate);
                }else{
                    setButtonPlayerMode(3,buttonPlayerPreviousMOD.get(3));
                }
            }
        });
        player5ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule, applied to row index 4.
                if (editable.length()>=1){
                    setButtonPlayerMode(4,modeValidate);
                }else{
                    setButtonPlayerMode(4,buttonPlayerPreviousMOD.get(4));
                }
            }
        });
        // Example: pasting a;b inserts three characters; kept becomes ab, which is shorter, so ab
        // is inserted instead.
        InputFilter forbiddenCaracsFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Forbidden characters are taken out of the inserted text, typed alone or pasted
                // among other letters. Returning null keeps the input unchanged.
                String kept = source.subSequence(start, end).toString().replaceAll("[" + forbiddenCaracs + "]", "");
                if(kept.length() < end - start)
                    return kept;
                return null;
            }
        };

        // Filters run in array order, so the 45-character limit counts the text after forbidden
        // characters have been removed.
        player1ET.setFilters(new InputFilter[]{
                forbiddenCaracsFilter,
                new InputFilter.LengthFilter(maxLenghtEditText) // Set your maximum length
        });
        player2ET.setFilters(new InputFilter[]{
                forbiddenCaracsFilter,
                new InputFilter.LengthFilter(maxLenghtEditText) // Set your maximum length
        });
        player3ET.setFilters(new InputFilter[]{
                forbiddenCaracsFilter,
                new InputFilter.LengthFilter(maxLenghtEditText) // Set your maximum length
        });
        player4ET.setFilters(new InputFilter[]{
                forbiddenCaracsFilter,
                new InputFilter.LengthFilter(maxLenghtEditText) // Set your maximum length
        });
        player5ET.setFilters(new InputFilter[]{
                forbiddenCaracsFilter,
                new InputFilter.LengthFilter(maxLenghtEditText) // Set your maximum length
        });
    }

    /**
     * Each button acts according to its row's current mode in buttonPlayerMOD.
     */
    protected void ListenClick(){
        buttonPlayer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In modeValidate the typed text goes to AddWord together with the team and the
                // row index; the count check below only decides focus and never stops the word
                // from being sent.
                if (buttonPlayerMOD.get(0)==modeValidate){
                    // checked if reach end of words required
                    if(myTeam.getNbWordsEntered().get(0)==nbWordsPerPlayer){
                        // Focus moves on only if this field had it; the row after row 1 is always
                        // row 2.
                        if(player1ET.isFocused()){
                            player2ET.requestFocus();
                        }
                    }
                    // The text is sent as the filters left it, and nothing here clears the field.
                    callBack.AddWord(new WordtoGuess(player1ET.getText().toString(),idTeam,0));
                }else if (buttonPlayerMOD.get(0)==modeRemove){
                    // modeRemove asks the host to remove a word for this row; in modeInvisible a
                    // click does nothing.
                    callBack.RemoveWord(idTeam,0);
                }
            }
        });
        buttonPlayer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonPlayerMOD.get(1)==modeValidate){
                    // checked if reach end of words required
                    if(myTeam.getNbWordsEntered().get(1)==nbWordsPerPlayer){
                        if(player2ET.isFocused()){
                            // Focus goes to row 3 when its block is visible and otherwise wraps
                            // back to row 1.
                            if (linearBlocPlayer3.getVisibility()==View.VISIBLE)player3ET.requestFocus();
                            else player1ET.requestFocus();
                        }
                    }
                    // Same flow as row 1, with row index 1.
                    callBack.AddWord(new WordtoGuess(player2ET.getText().toString(),idTeam,1));
                }else if (buttonPlayerMOD.get(1)==modeRemove){
                    callBack.RemoveWord(idTeam,1);
                }
            }
        });
        buttonPlayer3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonPlayerMOD.get(2)==modeValidate){
                    // checked if reach end of words required
                    if(myTeam.getNbWordsEntered().get(2)==nbWordsPerPlayer){
                        if(player3ET.isFocused()){
                            // Focus goes to row 4 when its block is visible and otherwise wraps
                            // back to row 1.
                            if (linearBlocPlayer4.getVisibility()==View.VISIBLE)player4ET.requestFocus();
                            else player1ET.requestFocus();
                        }
                    }
                    callBack.AddWord(new WordtoGuess(player3ET.getText().toString(),idTeam,2));
                }else if (buttonPlayerMOD.get(2)==modeRemove){
                    callBack.RemoveWord(idTeam,2);
                }
            }
        });
        buttonPlayer4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonPlayerMOD.get(3)==modeValidate){
                    // checked if reach end of words required
                    if(myTeam.getNbWordsEntered().get(3)==nbWordsPerPlayer){
                        if(player4ET.isFocused()){
                            // Focus goes to row 5 when its block is visible and otherwise wraps
                            // back to row 1.
                            if (linearBlocPlayer5.getVisibility()==View.VISIBLE)player5ET.requestFocus();
                            else player1ET.requestFocus();
                        }
                    }
                    callBack.AddWord(new WordtoGuess(player4ET.getText().toString(),idTeam,3));
                }else if (buttonPlayerMOD.get(3)==modeRemove){
                    callBack.RemoveWord(idTeam,3);
                }
            }
        });
        buttonPlayer5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonPlayerMOD.get(4)==modeValidate){
                    // checked if reach end of words required
                    if(myTeam.getNbWordsEntered().get(4)==nbWordsPerPlayer){
                        if(player5ET.isFocused()){
                            // Row 5 is the last row, so focus wraps back to row 1.
                            player1ET.requestFocus();
                        }
                    }
                    callBack.AddWord(new WordtoGuess(player5ET.getText().toString(),idTeam,4));
                }else if (buttonPlayerMOD.get(4)==modeRemove){
                    callBack.RemoveWord(idTeam,4);
                }
            }
        });
    }

    /**
     * Index 0 to 4 clears one field, 5 clears all five, and any other value does nothing. Each
     * setText fires that field's TextWatcher, which puts the button back to its saved mode.
     */
    public void CleanEditText(int indexPlayer){
        switch (indexPlayer){
            case 0:
                player1ET.setText("");
                break;
            case 1:
                player2ET.setText("");
                break;
            case 2:
                player3ET.setText("");
                break;
            case 3:
                player4ET.setText("");
                break;
            case 4:
                player5ET.setText("");
                break;
            case 5:
                player1ET.setText("");
                player2ET.setText("");
                player3ET.setText("");
                player4ET.setText("");
                player5ET.setText("");
                break;
        }
    }
    /**
     * Sets a row's hint to the number of words still needed, moves focus on when the row is full,
     * and shows a remove button once the row has a word. Example: nbWordsPerPlayer 5 and
     * nbWordEntered 5 give hint 0 followed by nbWordsHint, focus to the next row if the team has
     * one, and modeRemove.
     */
    public void UpdateEditText(int indexPlayer, int nbWordEntered){
        switch (indexPlayer){
            case 0:
                // The parentheses make the subtraction happen before the string concatenation.
                player1ET.setHint((nbWordsPerPlayer-nbWordEntered) + nbWordsHint);
                // Row 1 hands focus to row 2 without checking the player count.
                if (nbWordsPerPlayer==nbWordEntered){
                    player2ET.requestFocus();
                }
                // modeInvisible and modeRemove leave buttonPlayerPreviousMOD unchanged.
                if (nbWordEntered==0 ){
                    setButtonPlayerMode(0,modeInvisible);
                }else{
                    setButtonPlayerMode(0,modeRemove);}
                break;
            case 1:
                player2ET.setHint((nbWordsPerPlayer-nbWordEntered) + nbWordsHint);
                // Focus moves to row 3 only when the team has more than two players.
                if (nbWordsPerPlayer==nbWordEntered && myTeam.getNbPlayer()>2){
                    player3ET.requestFocus();
                }
                if (nbWordEntered==0 ){
                    setButtonPlayerMode(1,modeInvisible);
                }else{
                    setButtonPlayerMode(1,modeRemove);}
                break;
            case 2:
                player3ET.setHint((nbWordsPerPlayer-nbWordEntered) + nbWordsHint);
                // Focus moves to row 4 only when the team has more than three players.
                if (nbWordsPerPlayer==nbWordEntered && myTeam.getNbPlayer()>3){
                    player4ET.requestFocus();
                }
                if (nbWordEntered==0 ){
                    setButtonPlayerMode(2,modeInvisible);
                }else{
                    setButtonPlayerMode(2,modeRemove);
                }
                break;
            case 3:
                player4ET.setHint((nbWordsPerPlayer-nbWordEntered) + nbWordsHint);
                // Focus moves to row 5 only when the team has more than four players.
                if (nbWordsPerPlayer==nbWordEntered && myTeam.getNbPlayer()>4){
                    player5ET.requestFocus();
                }
                if (nbWordEntered==0 ){
                    setButtonPlayerMode(3,modeInvisible);
                }else{
                    setButtonPlayerMode(3,modeRemove);}
                break;
            case 4:
                // Row 5 has no next row, so only its hint and button change.
                player5ET.setHint((nbWordsPerPlayer-nbWordEntered) + nbWordsHint);
                if (nbWordEntered==0 ){
                    setButtonPlayerMode(4,modeInvisible);
                }else{
                    setButtonPlayerMode(4,modeRemove);}
                break;
        }
    }

    /**
     * Index 0 to 4 picks the player's button, and mode is modeValidate, modeRemove or
     * modeInvisible. Any other index or mode changes nothing.
     */
    void setButtonPlayerMode(int idButton, int mode){
        // Each branch stores the new mode in buttonPlayerMOD before changing the view, so a click
        // listener reads the mode that is being shown.
        switch(idButton ){
            case 0:
                switch(mode){
                    case modeValidate:
                        // The previous mode is saved only on entry into modeValidate, so repeated
                        // modeValidate calls while typing keep the mode from before typing.
                        if (buttonPlayerMOD.get(idButton)!=modeValidate){
                            buttonPlayerPreviousMOD.set(idButton,buttonPlayerMOD.get(idButton));
                        }
                        buttonPlayerMOD.set(idButton,mode);
                        buttonPlayer1.setImageResource(R.drawable.img_button_validate);
                        buttonPlayer1.setVisibility(View.VISIBLE);
                        break;
                    case modeRemove:
                        buttonPlayerMOD.set(idButton,mode);
                        buttonPlayer1.setImageResource(R.drawable.img_button_remove_mini);
                        buttonPlayer1.setVisibility(View.VISIBLE);
                        break;
                    // Hiding keeps the last image; the next visible mode sets its own image.
                    case modeInvisible:
                        buttonPlayerMOD.set(idButton,mode);
                        buttonPlayer1.setVisibility(View.INVISIBLE);
                        break;
                }

                break;
            case 1:
                switch(mode){
                    case modeValidate:
                        // Same save rule for row index 1.
                        if (buttonPlayerMOD.get(idButton)!=modeValidate){
                            buttonPlayerPreviousMOD.set(idButton,buttonPlayerMOD.get(idButton));
                        }
                        buttonPlayerMOD.set(idButton,mode);
                        buttonPlayer2.setImageResource(R.drawable.img_button_validate);
                        buttonPlayer2.setVisibility(View.VISIBLE);
                        break;
                    case modeRemove:
                        buttonPlayerMOD.set(idButton,mode);
                        buttonPlayer2.setImageResource(R.drawable.img_button_remove_mini);
                        buttonPlayer2.setVisibility(View.VISIBLE);
                        break;
                    // Hides the row 2 button without changing its image.
                    case modeInvisible:
                        buttonPlayerMOD.set(idButton,mode);
                        buttonPlayer2.setVisibility(View.INVISIBLE);
                        break;
                }
                break;
            case 2:
                switch(mode){
                    case modeValidate:
                        // Same save rule for row index 2.
                        if (buttonPlayerMOD.get(idButton)!=modeValidate){
                            buttonPlayerPreviousMOD.set(idButton,buttonPlayerMOD.get(idButton));
                        }
                        buttonPlayerMOD.set(idButton,mode);
                        buttonPlayer3.setImageResource(R.drawable.img_button_validate);
                        buttonPlayer3.setVisibility(View.VISIBLE);
                        break;
                    case modeRemove:
                        buttonPlayerMOD.set(idButton,mode);
                        buttonPlayer3.setImageResource(R.drawable.img_button_remove_mini);
                        buttonPlayer3.setVisibility(View.VISIBLE);
                        break;
                    case modeInvisible:
                        buttonPlayerMOD.set(idButton,mode);
                        buttonPlayer3.setVisibility(View.INVISIBLE);
                        break;
                }
                break;
            case 3:
                switch(mode){
                    case modeValidate:
                        // Same save rule for row index 3.
                        if (buttonPlayerMOD.get(idButton)!=modeValidate){
                            buttonPlayerPreviousMOD.set(idButton,buttonPlayerMOD.get(idButton));
                        }
                        buttonPlayerMOD.set(idButton,mode);
                        buttonPlayer4.setImageResource(R.drawable.img_button_validate);
                        buttonPlayer4.setVisibility(View.VISIBLE);
                        break;
                    case modeRemove:
                        buttonPlayerMOD.set(idButton,mode);
                        buttonPlayer4.setImageResource(R.drawable.img_button_remove_mini);
                        buttonPlayer4.setVisibility(View.VISIBLE);
                        break;
                    case modeInvisible:
                        buttonPlayerMOD.set(idButton,mode);
                        buttonPlayer4.setVisibility(View.INVISIBLE);
                        break;
                }
                break;
            case 4:
                switch(mode){
                    case modeValidate:
                        // Same save rule for row index 4.
                        if (buttonPlayerMOD.get(idButton)!=modeValidate){
                            buttonPlayerPreviousMOD.set(idButton,buttonPlayerMOD.get(idButton));
                        }
                        buttonPlayerMOD.set(idButton,mode);
                        buttonPlayer5.setImageResource(R.drawable.img_button_validate);
                        buttonPlayer5.setVisibility(View.VISIBLE);
                        break;
                    case modeRemove:
                        buttonPlayerMOD.set(idButton,mode);
                        buttonPlayer5.setImageResource(R.drawable.img_button_remove_mini);
                        buttonPlayer5.setVisibility(View.VISIBLE);
                        break;
                    // Hides the row 5 button without changing its image.
                    case modeInvisible:
                        buttonPlayerMOD.set(idButton,mode);
                        buttonPlayer5.setVisibility(View.INVISIBLE);
                        break;
                }
                break;
        }
    }
}
