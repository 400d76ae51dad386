/*
 * Shows the end-of-turn score screen of a word-guessing game: it copies the game's used and active
 * word lists, counts the words marked found this turn, shows provisional team scores and who plays
 * next, and lets the player correct word statuses through a correction dialog. onCreateView binds
 * the views and fills them from the GameData given to the constructor, and onStart attaches the
 * click listeners after a one-second timer. Corrections re-enter through listModified, which
 * re-sorts the lists and refreshes the display. Pressing play commits the turn via SaveGame, then
 * hands control to the host activity through onButtonPressed.
 */
package project.chapzygame.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import project.chapzygame.R;
import project.chapzygame.dialog.DialogCorrection;
import project.chapzygame.utils.GameData;
import project.chapzygame.utils.Team;
import project.chapzygame.utils.WordtoGuess;

public class Play_Score_Fragment extends Fragment{
	
	/**
	 * Set only by the one-argument constructor; onCreateView reads it at once, so the fragment
	 * must be built with a GameData.
	 */
	GameData myGame;
	Resources res;
	/**
	 * Working copies of the game's lists; activeList is written back to myGame only in SaveGame,
	 * and only when it is non-empty.
	 */
	List<WordtoGuess> usedList, activeList;
	private ImageView modifyButton;
	private ImageView roundLogo;
	private ImageButton playButton;
	private LinearLayout scoreBloc1;
	private LinearLayout scoreBloc2;
	private LinearLayout scoreBloc3;
	private LinearLayout scoreBloc4;
	private LinearLayout scoreBloc5;
	private TextView scoreTeamText1;
	private TextView scoreTeamText2;
	private TextView scoreTeamText3;
	private TextView scoreTeamText4;
	private TextView scoreTeamText5;
	private TextView scoreText;
	private TextView correctionText;
	private TextView nextTurn;
	private TextView nextTurnLeft;
	private DialogCorrection myDialog;
	private boolean dialogOK;
	private String myString;
	/**
	 * Status codes compared with getValidate(): wordValidate is never assigned, so it holds 0 and
	 * marks a found word; refused is 2; any other status is left alone by SortUsedList.
	 */
	private static int wordValidate;
	private static int refused = 2;
	/**
	 * Count of used words whose status equals wordValidate, recomputed by each SortUsedList call
	 * and added to the team score in SaveGame.
	 */
	private int nbWordsValid;
	/**
	 * True only while the play button shows the finish icon for a last round with no words left.
	 */
	public boolean isGameFinished = false;
	/**
	 * Seconds of turn time the playing team needs to keep playing in the next round.
	 */
	private static int minimumTimeLeft = 5;
	/**
	 * The host activity, cast in onAttach; an activity that does not implement onButtonPressed
	 * makes that cast throw ClassCastException.
	 */
	onButtonPressed callBack;
	/**
	 * Delay in milliseconds before onStart attaches the click listeners.
	 */
	private static int defaultTimeBeforeClick = 1000;
	
	 /**
	  * FinishGame is called after the last round's words are all guessed; StartGameStarter is
	  * called in every other case.
	  */
	 public interface onButtonPressed {
			public void FinishGame();
			public void StartGameStarter();
		}
	 
	 @Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			callBack = (onButtonPressed) activity;
		}
			
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Return the layout for this Fragment
		View view = inflater.inflate(R.layout.fragment_play_score, container, false);
		
		res  = this.getResources();
		roundLogo = view.findViewById(R.id.myRoundLogo);
		scoreText = view.findViewById(R.id.scoreText);
		correctionText = view.findViewById(R.id.correctionText);
		modifyButton = view.findViewById(R.id.buttonModify);
		playButton = view.findViewById(R.id.buttonPlay);
		scoreBloc1 = view.findViewById(R.id.scoreTeam1Linear);
		scoreBloc2 = view.findViewById(R.id.scoreTeam2Linear);
		scoreBloc3 = view.findViewById(R.id.scoreTeam3Linear);
		scoreBloc4 = view.findViewById(R.id.scoreTeam4Linear);
		scoreBloc5 = view.findViewById(R.id.scoreTeam5Linear);
		scoreTeamText1 = view.findViewById(R.id.scoreTeam1);
		scoreTeamText2 = view.findViewById(R.id.scoreTeam2);
		scoreTeamText3 = view.findViewById(R.id.scoreTeam3);
		scoreTeamText4 = view.findViewById(R.id.scoreTeam4);
		scoreTeamText5 = view.findViewById(R.id.scoreTeam5);
		nextTurn = view.findViewById(R.id.nextTurnTextView);
		nextTurnLeft = view.findViewById(R.id.nextTurnLeft);
		
		scoreTeamText1.setText(String.valueOf(myGame.getTeam(0).getScore()));
		scoreTeamText2.setText(String.valueOf(myGame.getTeam(1).getScore()));
		
		// Teams 1 and 2 are always shown; blocks 3 to 5 become visible only for 3, 4 or 5 teams,
		// so any other count shows just the first two.
		switch(myGame.getGameParameters().getNbTeam()){
			case 5 : 
				scoreBloc3.setVisibility(View.VISIBLE);
				scoreBloc4.setVisibility(View.VISIBLE);
				scoreBloc5.setVisibility(View.VISIBLE);
				scoreTeamText3.setText(String.valueOf(myGame.getTeam(2).getScore()));
				scoreTeamText4.setText(String.valueOf(myGame.getTeam(3).getScore()));
				scoreTeamText5.setText(String.valueOf(myGame.getTeam(4).getScore()));
				break;
			case 4 : 
				scoreBloc3.setVisibility(View.VISIBLE);
				scoreBloc4.setVisibility(View.VISIBLE);
				scoreTeamText3.setText(String.valueOf(myGame.getTeam(2).getScore()));
				scoreTeamText4.setText(String.valueOf(myGame.getTeam(3).getScore()));
				break;
			case 3 : 
				scoreBloc3.setVisibility(View.VISIBLE);
				scoreTeamText3.setText(String.valueOf(myGame.getTeam(2).getScore()));
				break;
		}
		
		
		
		// Round ids 0 to 3 choose their own logo; any other id falls back to the round 1 logo.
		switch(myGame.getGameParameters().getIdRound()){
			case 0: roundLogo.setImageResource(R.drawable.img_logo_round1);break;
			case 1: roundLogo.setImageResource(R.drawable.img_logo_round2);break;
			case 2: roundLogo.setImageResource(R.drawable.img_logo_round3);break;
			case 3: roundLogo.setImageResource(R.drawable.img_logo_round4);break;
			default : roundLogo.setImageResource(R.drawable.img_logo_round1);
		}
		
		//Copy Lists
		usedList = new ArrayList<WordtoGuess>();
		// Shallow copies: the lists are separate, but they hold the same WordtoGuess instances as
		// the game.
		activeList = new ArrayList<WordtoGuess>();
		for(WordtoGuess mywtg : myGame.getWordsListUsed()){ usedList.add(mywtg);}
		for(WordtoGuess mywtg : myGame.getWordsListActive()){ activeList.add(mywtg);}
		
		// Must run before the score text is built, because it sets nbWordsValid.
		SortUsedList(); //sort to separate correct and non correct
		
		myString = res.getString(R.string.gameScore1) + myGame.getTeamPlaying().getTeamName() + res.getString(R.string.gameScore2) + nbWordsValid + res.getString(R.string.gameScore3) ;
		scoreText.setText(myString);
		correctionText.setText(res.getString(R.string.gameCorrection));
		
		
		// Makes getTargetFragment return this fragment, which launchCorrectionDialog hands to the
		// dialog.
		setTargetFragment(this,0);
		
		updateScoreTeamPlaying();
		
		// The finish icon is only possible in the last round. With nbTurns 4, rounds 0 to 2 pass
		// the first test; round 3 shows finish only when activeList is empty.
		if(myGame.getGameParameters().getIdRound() <= myGame.getGameParameters().getNbTurns() - 2){
			updatePlayButtonToFinish(false);
		}else if (activeList.size() == 0){
			updatePlayButtonToFinish(true);
		}else{
			updatePlayButtonToFinish(false);
		}
		
		nextTurnUpdate();
		
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Taps in the first second do nothing because no listener exists yet; each onStart starts
		// a new timer, which re-registers the listeners.
		new CountDownTimer(defaultTimeBeforeClick,100) {
			
			@Override
			public void onTick(long millisUntilFinished) {
			}
			
			@Override
			public void onFinish() {
				ListenClick();
			}
		}.start();
		
	}
	
	public void onPause() {
		super.onPause();
		
	}
	
	protected void ListenClick(){
		playButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every branch saves first; only the last round with no words left ends the game.
				if (activeList.size() == 0) { //if team has guess all words
					if (myGame.getGameParameters().getIdRound() >= myGame.getGameParameters().getNbTurns() - 1) {
						//SaveGame()first and then finish
						SaveGame(); 
						callBack.FinishGame();
						
					} else {//Next Round so launch Starter Layout
						SaveGame(); 
						callBack.StartGameStarter();
					}
				} else {
					// words left: save and launch Starter Layout
					SaveGame(); 
					callBack.StartGameStarter();
				}
			}
		});
		
		// The three correction entry points are registered only when at least one word was used
		// this turn.
		if (usedList.size() > 0){
			modifyButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {					
					launchCorrectionDialog();
				}
			});
			
			correctionText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					launchCorrectionDialog();
				}
			});
			
			
			scoreText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					launchCorrectionDialog();
				}
			});
		}
		
	}
	
	public void launchCorrectionDialog(){
		// Blocks a second dialog while one is showing; each new dialog is built from the current
		// usedList.
		if(myDialog==null){ dialogOK = true;}else{
		dialogOK = !myDialog.isShowing();} //verify if not yet showing
		
		if(dialogOK){
			myDialog = new DialogCorrection(getActivity(),usedList,(Play_Score_Fragment) getTargetFragment());
			myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			myDialog.show();
		}
	}
	
	
	
	/**
	 * Fills the next-turn labels. With words left, the next team is shown with the count of words
	 * remaining. With none left outside the last round, the same team continues if at least
	 * minimumTimeLeft seconds remain, and its seconds are shown; otherwise the next team is shown.
	 * In the last round, the end-of-game text is shown.
	 */
	private void nextTurnUpdate(){
		Team myTeam = myGame.getTeamPlaying();
		int nbWords = activeList.size();
		
		if (nbWords==0){
			if (myGame.getGameParameters().getIdRound() <= myGame.getGameParameters().getNbTurns() - 2) {//if not last round
				if(myGame.getTimeLeft()>=minimumTimeLeft){
					nextTurn.setText(myTeam.getTeamName() + " - " + myTeam.getPlayingPlayerName());
					nextTurnLeft.setText(myGame.getTimeLeft()+ res.getString(R.string.nextTurnTimeLeft));
					nextTurnLeft.setVisibility(View.VISIBLE);
				}else{
					Team team = myGame.getTeam(myGame.nextTeam(myTeam.getId()));
					nextTurn.setText(team.getTeamName() + " - " + team.getPlayingPlayerName());
					nextTurnLeft.setVisibility(View.GONE);
				}
			} else {
				nextTurn.setText(res.getString(R.string.nextTurnEndGame));
				nextTurnLeft.setVisibility(View.GONE);
			}
		}else{
			Team team = myGame.getTeam(myGame.nextTeam(myTeam.getId()));
			nextTurn.setText(team.getTeamName() + " - " + team.getPlayingPlayerName());
			nextTurnLeft.setText(nbWords + res.getString(R.string.nextTurnNbWordsLeft));
			nextTurnLeft.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Refused words go back into activeList if missing; found words are removed from it and
	 * counted. Example: three used words with statuses 0, 2 and 0 give nbWordsValid 2 and one word
	 * returned to activeList.
	 */
	public void SortUsedList(){
		nbWordsValid = 0; //reset nbWords correct
		
		for (WordtoGuess myWtg:usedList){
			if (myWtg.getValidate()== refused){
				if(!activeList.contains(myWtg)){activeList.add(myWtg);} //put refused words back in activeList
				 
			}else if (myWtg.getValidate() == wordValidate){
				activeList.remove(myWtg);
				nbWordsValid ++;
			}
		}
	}
	
	/**
	 * Replaces usedList with a copy of the given list, re-sorts it, then refreshes the button,
	 * score text, team score and next-turn labels in the same order as onCreateView.
	 */
	public void listModified(List<WordtoGuess> myList){
		//Copy usedList
		usedList = new ArrayList<WordtoGuess>();
		for(WordtoGuess mywtg : myList){ usedList.add(mywtg);}
		
		int nb = nbWordsValid;//save old value
		
		SortUsedList(); //sort to separate correct and non correct
		
		// Time is cleared only when the found count changes. Example: 4 found, a correction makes
		// it 3, and 12 seconds are left, so the time becomes 0 and the team cannot continue. A
		// correction that keeps the count the same keeps the time.
		if(myGame.getTimeLeft()>=minimumTimeLeft && nbWordsValid!=nb){ //Time Clear if word status modify
			myGame.setTimeLeft(0);
			Toast.makeText(getActivity().getBaseContext(), res.getString(R.string.time_left_cleared),  Toast.LENGTH_SHORT).show();
		}
		
		if(myGame.getGameParameters().getIdRound() <=  myGame.getGameParameters().getNbTurns()-2){
			updatePlayButtonToFinish(false);
		}else{
			if (activeList.size() == 0){
				updatePlayButtonToFinish(true);
			}else{
				updatePlayButtonToFinish(false);
			}
		}
		
		myString = res.getString(R.string.gameScore1) + myGame.getTeamPlaying().getTeamName() + res.getString(R.string.gameScore2) + nbWordsValid + res.getString(R.string.gameScore3) ;
		scoreText.setText(myString);
		
		updateScoreTeamPlaying();
		nextTurnUpdate();
		
	}
	
	/**
	 * The score is added before the team changes, so it goes to the team that just played; the
	 * player and team advance only when less than minimumTimeLeft seconds remain.
	 */
	public  void SaveGame(){
		myGame.getTeamPlaying().upScore(nbWordsValid);
		
		if(myGame.getTimeLeft()<minimumTimeLeft){
		myGame.nextPlayer();
		myGame.getGameParameters().setIdTeamPlaying(myGame.nextTeam(myGame.getGameParameters().getIdTeamPlaying()));
		}
		
		if(activeList.size() != 0){//keep the remaining words active
			myGame.setWordsListActive(activeList);
			
		}else{
			// An empty active list ends the round: the round id advances and CloneWordsList runs.
			myGame.getGameParameters().nextRound();//set to next round
			myGame.CloneWordsList();//next round		
		}
	}
	
	/**
	 * Scores are not committed until SaveGame, so the display adds the turn's count to the stored
	 * score: a stored 10 with 3 found shows 13.
	 */
	public void updateScoreTeamPlaying(){
		switch(myGame.getTeamPlaying().getId()){
			case 0 : scoreTeamText1.setText(String.valueOf(myGame.getTeam(0).getScore() + nbWordsValid));break;
			case 1 : scoreTeamText2.setText(String.valueOf(myGame.getTeam(1).getScore() + nbWordsValid));break;
			case 2 : scoreTeamText3.setText(String.valueOf(myGame.getTeam(2).getScore() + nbWordsValid));break;
			case 3 : scoreTeamText4.setText(String.valueOf(myGame.getTeam(3).getScore() + nbWordsValid));break;
			case 4 : scoreTeamText5.setText(String.valueOf(myGame.getTeam(4).getScore() + nbWordsValid));break;
		}
	}
	
	/**
	 * With no words left, the icon previews the next round (round 1 all guessed shows mini3); with
	 * words left, it shows the current round. Unknown round ids fall back to the triangle.
	 */
	public void updatePlayButtonToFinish(boolean param){
		if(param){
			playButton.setImageResource(R.drawable.img_logo_round_minifinish);
			isGameFinished = true;
		}else{
			isGameFinished = false;
			if (activeList.size() == 0){//if team has guess all words
				switch(myGame.getGameParameters().getIdRound()){
					case 0: playButton.setImageResource(R.drawable.img_logo_round_mini2);break;
					case 1: playButton.setImageResource(R.drawable.img_logo_round_mini3);break;
					case 2: playButton.setImageResource(R.drawable.img_logo_round_mini4);break;
					case 3: playButton.setImageResource(R.drawable.img_logo_round_minifinish);break;
					default : playButton.setImageResource(R.drawable.img_button_triangle);
				}
			}else{ //if still some word to guess
				switch(myGame.getGameParameters().getIdRound()){
					case 0: playButton.setImageResource(R.drawable.img_button_triangle);break;
					case 1: playButton.setImageResource(R.drawable.img_logo_round_mini2);break;
					case 2: playButton.setImageResource(R.drawable.img_logo_round_mini3);break;
					case 3: playButton.setImageResource(R.drawable.img_logo_round_mini4);break;
					default : playButton.setImageResource(R.drawable.img_button_triangle);
			}
			}
		}
	}
	
/**
 * Leaves myGame null.
 */
public Play_Score_Fragment(){}
	
	public Play_Score_Fragment(GameData game){
		myGame=game;
	}
}
