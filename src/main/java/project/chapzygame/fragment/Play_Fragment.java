/*
 * Runs one team's turn: it shows random words from the game's active list, counts time down on a
 * circular progress bar and records each answer on the word, until time runs out or every word is
 * validated. onCreateView loads the round, team, words and starting time from GameData, and
 * onStart attaches the buttons and starts the timer. Each press goes through onButtonPressed,
 * which marks the word, moves it from activeList to usedList, and then refills the list or ends
 * the turn. Both endings notify the host through StartScore, and onPause writes the lists back to
 * GameData.
 */
package project.chapzygame.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lylc.widget.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import project.chapzygame.R;
import project.chapzygame.utils.GameData;
import project.chapzygame.utils.WordtoGuess;

/**
 * Fragment used for the actual game phases
 */

public class Play_Fragment extends Fragment
{
    GameData myGame;


    //stateValue
    private static int wordValidate = 0;
    /**
     * State codes stored on each WordtoGuess: 0 validated, 1 not yet answered, 2 refused.
     */
    private static int neutral      = 1;
    private static int refused      = 2;

    //CheatButtonsAttributes
    private boolean jokerMode;
    /**
     * Jokers left this turn; in jokerMode each wrong answer uses one, and once none are left each
     * wrong answer costs defaultTimeonJoker seconds.
     */
    private int     nbJoker;
    private static int minimumTimeLeft      = 5;     //minimum timeleft required to be able to start a phase
    private static int defaultTimeBeforeClick = 500; //time after click on button before it is usable again
    private static int defaultTimeonJoker   = 3;     //pénalité wrong answer
    private static int defaultLongWordSize  = 18;    //size above which a word is considered long (to change textsize in xml)




    //Attributes
    private String              chronoSubtitle;
    private CountDownTimer      chronoTimer;
    /**
     * Remaining time in tenths of a second; the timers lower it by one on each 100 ms tick, and a
     * penalty lowers it by ten per second.
     */
    private int                 progressCounter;
    private int                 timeCounter;
    /**
     * Words not yet validated this turn, shown in the bar's subtitle; refused words are still
     * counted.
     */
    private int                 wordsLeftCounter;

    Activity myActivity;


    // UIAttributes
    private TextView            teamText;
    private TextView            wordText;
    private TextView            infoText;
    private CircularProgressBar circularProgressBar;
    private ImageView           roundLogo;
    private ImageButton         refuseButton;
    private ImageButton         validateButton;
    private ImageButton         jokerButton;


    //Hashmap & word Storage related attributes
    List<WordtoGuess>     activeList;
    private WordtoGuess   myWord;
    /**
     * Every word answered this turn, validated or refused, each held at most once.
     */
    List<WordtoGuess> usedList;


    //SoundRelatedAttributes
    private MediaPlayer mButtonPlayer;
    private MediaPlayer mChronoPlayer;



    Resources res;

    /**
     * Host activity, cast in onAttach; called when the timer ends or when no word is left to
     * guess.
     */
    onTimeOver callBack;


    //CallBack
    public interface onTimeOver
    {
        public void StartScore();
    }


    /*
    *   CONSTRUCTOR & LIFECYCLE
    * */

    public Play_Fragment(GameData game)
    {
        myGame = game;
    }

    //Empty constructor required
    public Play_Fragment()
    {


    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The host activity must implement onTimeOver, otherwise this cast throws
        // ClassCastException.
        callBack = (onTimeOver) activity;
        myActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.fragment_play, container, false);
        res       = getResources();

        int timeLeftTemp;


        //Accessing UI views
        roundLogo              =    view.findViewById(R.id.myRoundLogo);
        circularProgressBar    =    view.findViewById(R.id.chrono);
        wordText               =    view.findViewById(R.id.myWordText);
        teamText               =    view.findViewById(R.id.myTeamText);
        refuseButton           =    view.findViewById(R.id.buttonRefuseInGame);
        validateButton         =    view.findViewById(R.id.buttonValidateInGame);
        jokerButton            =    view.findViewById(R.id.buttonJokerInGame);

        //sets round logo
        switch (myGame.getGameParameters().getIdRound())
        {
            case 0:
                roundLogo.setImageResource(R.drawable.img_logo_round1);
                break;
            case 1:
                roundLogo.setImageResource(R.drawable.img_logo_round2);
                break;
            case 2:
                roundLogo.setImageResource(R.drawable.img_logo_round3);
                break;
            case 3:
                roundLogo.setImageResource(R.drawable.img_logo_round4);
                break;
            default:
                roundLogo.setImageResource(R.drawable.img_logo_round1);
                break;
        }

        //adds Team's name and color
        teamText.setText(myGame.getTeamPlaying().getTeamName());
        int teamColorId = R.drawable.edittext_team1;
        switch (myGame.getTeamPlaying().getId())
        {
            case 0:
                teamColorId = R.drawable.edittext_team1;
                break;
            case 1:
                teamColorId = R.drawable.edittext_team2;
                break;
            case 2:
                teamColorId = R.drawable.edittext_team3;
                break;
            case 3:
                teamColorId = R.drawable.edittext_team4;
                break;
            case 4:
                teamColorId = R.drawable.edittext_team5;
                break;
        }
        teamText.setBackgroundResource(teamColorId);



        //SetVariable
        chronoSubtitle          = res.getString(R.string.chrono_subtitle);
        activeList              = new ArrayList<>();

        // The game's list is cleaned before the copy is made; the turn edits the copy until
        // SaveLists writes it back.
        myGame.CleanActiveList();

        for (WordtoGuess word : myGame.getWordsListActive())
        {
            activeList.add(word);
        }


        usedList                = new ArrayList<>();



        //Picks the first word randomly, adapting text size according to lenght
        Random aleatoire = new Random();
        // nextInt needs a non-empty list, so the game must hold at least one active word when the
        // turn opens; nextInt(0) throws IllegalArgumentException.
        int    randomIndex = aleatoire.nextInt(activeList.size());
        myWord = activeList.get(randomIndex);
        // The test is >=, so a word of exactly 18 characters already gets the long-word text size.
        if (myWord.getMyWord().length() >= defaultLongWordSize)
        {wordText.setTextSize(res.getDimension(R.dimen.play_word_longtext));}
        else
        {wordText.setTextSize(res.getDimension(R.dimen.play_word_text));}
        wordText.setText(myWord.getMyWord());             //word displayed
        wordText.setTextColor(ResourcesCompat.getColor(res,R.color.justWhite,null)); //color


        //retrieving necessary data
        wordsLeftCounter    = activeList.size();
        timeCounter       =   myGame.getGameParameters().getTime();//gets starting time

        timeLeftTemp     =    myGame.getTimeLeft();  //gets time to add
        // Time left over from an earlier turn replaces the configured time only if it is at least
        // 5 s and shorter than that time. With 60 s configured, 23 s left gives a 23 s turn, while
        // 3 s or 60 s left keeps 60 s.
        if (timeLeftTemp >= minimumTimeLeft && timeLeftTemp < timeCounter ) //adds it if not too short or big
        {timeCounter    = timeLeftTemp;}
        // Cleared so that the carried time is used by one turn only.
        myGame.setTimeLeft(0); //reinitialize remaining time

        // Converted to tenths: a 23 s turn gives 230 ticks, which become both the bar maximum and
        // the starting progress.
        progressCounter = timeCounter * 10 ;


        //Initializes ChronoProgressBar
        circularProgressBar.setMax(progressCounter);
        circularProgressBar.setProgress(progressCounter);

        circularProgressBar.setTitle(String.valueOf(timeCounter));
        circularProgressBar.setSubTitle(wordsLeftCounter + chronoSubtitle);

        circularProgressBar.setTitleSize    (Math.round(res.getDimension(R.dimen.play_chrono_title_size)));
        circularProgressBar.setSubTitleSize (Math.round(res.getDimension(R.dimen.play_chrono_subtitle_size)));

        circularProgressBar.setHasShadow(false);


        //Joker Setup
        nbJoker                = myGame.getGameParameters().getNbJoker();
        // Four jokers turn the joker system off: a wrong answer then costs nothing, and the refuse
        // button stays shown.
        if (nbJoker     ==  4)
        {
            jokerMode           = false;
        }
        else
        {
            jokerMode           = true;
        }
        // Called with 0 only to pick which button is shown; a zero penalty does not touch
        // chronoTimer, which does not exist yet at this point.
        UpdateJoker(0);

        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        ListenClick();

        // The length is progressCounter times 100 ms, so 230 ticks give 23,000 ms; each tick
        // lowers progressCounter by one.
        chronoTimer = new CountDownTimer((progressCounter*100), 100) {
            public void onTick(long millisUntilFinished) {
                // The title shows whole seconds, truncated: 22,950 ms left shows 22.
                circularProgressBar.setTitle(""+millisUntilFinished/1000);
                circularProgressBar.setProgress(progressCounter--);


            }

            public void onFinish() {
                circularProgressBar.setTitle(""+0);
                circularProgressBar.setProgress(0);
                // Time ran out, so the host is told through StartScore.
                callBack.StartScore();
            }
        }.start();

    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The lists are saved before the timer stops, so a word left unanswered when the fragment
        // pauses counts as refused.
        SaveLists();
        // Cancelling keeps onFinish from calling StartScore while the fragment is paused.
        chronoTimer.cancel();

        // STop sound
        if (mChronoPlayer != null)
        {
            if (mChronoPlayer.isPlaying())
            {
                mChronoPlayer.stop();
            }
            // Released even when the sound has ended; onResume creates the next one.
            mChronoPlayer.release();
        }


    }

    @Override
    public void onResume()
    {
        super.onResume();

        //plays chronosound
        mChronoPlayer = MediaPlayer.create(myActivity,R.raw.tictac);
        mChronoPlayer.start();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Each click frees the previous button sound; the last one is freed with the turn.
        if (mButtonPlayer != null)
        {
            mButtonPlayer.release();
        }
    }
    //Changes word displayed
    public void refreshWord ()
    {

        //Picks a word randomly, adapting text size according to lenght
        Random aleatoire = new Random();
        // Only called while activeList is non-empty; a refused word put back by a refill can be
        // drawn again.
        int    randomIndex = aleatoire.nextInt(activeList.size());
        myWord = activeList.get(randomIndex);


        if (myWord.getMyWord().length() >= defaultLongWordSize)
        {wordText.setTextSize(res.getDimension(R.dimen.play_word_longtext));}
        else
        {wordText.setTextSize(res.getDimension(R.dimen.play_word_text));}
        wordText.setText(myWord.getMyWord());             //word displayed
    }

    //Listen to refuse, joker and validate buttons
    protected void ListenClick()
    {
        refuseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onButtonPressed(false);
            }
        });
        jokerButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onButtonPressed(false);
            }
        });
        validateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onButtonPressed(true);
            }
        });
    }

    //Refills activeList with refused words from usedList
    public boolean  RefillActiveList ()
    {
        //refills activeList with refused words and returns whether it is not empty
        for (WordtoGuess word : usedList)
        {
            // Refused words also stay in usedList; the contains check in onButtonPressed keeps
            // them from being added twice.
            if (word.getValidate() == refused)
            {
                activeList.add(word);
            }
        }
            // False only when no word was refused, meaning every word of the turn was validated.
            if (activeList.size() > 0)
            {
                return true;
            }
            else
            {
                return false;
            }
    }

    public void SaveLists()
    {
        //if current word was not selected, updates the lists
        if (myWord.getValidate() == neutral)
        {
            myWord.setValidate(refused);
            if (!usedList.contains(myWord))
            {usedList.add(myWord);}
            activeList.remove(myWord);
        }



        myGame.setWordsListActive(activeList);
        myGame.setWordsListUsed(usedList);
    }

    /*
    * Handles button clicks
     */
    public void onButtonPressed(boolean isValid)
    {

        //Deactivate button quickly to prevent accidental triple+ click
        validateButton.setClickable(false);
        // All three are made clickable again by the timer below after defaultTimeBeforeClick ms.
        refuseButton.setClickable(false);
        jokerButton.setClickable(false);

        // STop sound
        if (mButtonPlayer != null)
        {
            // The previous click sound is stopped and freed before a new one is created, so at
            // most one button player is held.
            mButtonPlayer.stop();
            mButtonPlayer.reset();
            mButtonPlayer.release();
        }

        //prevents action to be taken before other buttons are clickable again
        // the timer can be adusted via defaultTimeBeforeClick (ms)
        new CountDownTimer((defaultTimeBeforeClick), 100) {
            public void onTick(long millisUntilFinished)
            {
            }
            public void onFinish()
            {
                validateButton.setClickable(true);
                refuseButton.setClickable(true);
                jokerButton.setClickable(true);
            }
        }.start();

        // A validated word lowers the subtitle count; a wrong one does not, since it may be shown
        // again.
        if (isValid)
        {
            mButtonPlayer = MediaPlayer.create(myActivity,R.raw.valid);
            mButtonPlayer.start();
            myWord.setValidate(wordValidate);
            wordsLeftCounter --;
            circularProgressBar.setSubTitle(wordsLeftCounter + chronoSubtitle);
        }
        else
        {
            mButtonPlayer = MediaPlayer.create(myActivity,R.raw.wrong);
            mButtonPlayer.start();
            myWord.setValidate(refused);
            //wrong answer penalty
            if (jokerMode)
            {
                // With jokers left, one is used; otherwise 3 s are taken off the timer.
                if (nbJoker > 0)
                {
                    nbJoker--;
                    UpdateJoker(0);
                }
                //Worst case scenario
                else
                {
                    UpdateJoker(defaultTimeonJoker);
                }
            }
        }

        //List management
        if (!usedList.contains(myWord))
        {usedList.add(myWord);}
        // The word is removed from activeList whatever the answer, so refused words only return
        // through RefillActiveList.
        activeList.remove(myWord);

        //Checks if end of list was reached
        if (activeList.size() == 0)
        {
            //refills active list or launches score if all the list was validated

            if (!RefillActiveList())
            {
                //Stores remaining time
                myGame.setTimeLeft(circularProgressBar.getProgress()/10);
                // Every word was validated before time ran out; the remaining tenths were stored
                // above as whole seconds (235 ticks give 23), and scoring is started.
                callBack.StartScore();
            }
            //refreshes word
            else
            {
                refreshWord();
            }
        }
        else
        {
            refreshWord();
        }


    }

    //setup new jokers
    public void UpdateJoker(int timeRemove)
    {
        //Timepenalty
        if (timeRemove!=0)
        {
            // The penalty is counted in tenths: 3 s removes 30 ticks, so 230 becomes 200 and the
            // new timer runs 20,000 ms.
            progressCounter -= timeRemove*10;

            // The running timer is cancelled first, so only the new, shorter one can call
            // StartScore.
            chronoTimer.cancel();
            //recreates timer after deadline change
            chronoTimer = new CountDownTimer((progressCounter*100), 100) {
                public void onTick(long millisUntilFinished) {
                    circularProgressBar.setTitle(""+millisUntilFinished/1000);
                    circularProgressBar.setProgress(progressCounter--);


                }

                public void onFinish() {
                    circularProgressBar.setTitle(""+0);
                    circularProgressBar.setProgress(0);
                    callBack.StartScore();
                }
            }.start();
        }
        //swaps buttons according to nb of Jokers left
        switch (nbJoker)
        {
            // Zero jokers shows the plain refuse button, and 1 to 3 show the joker button with a
            // matching image. Any other count, such as 4 when jokers are off, shows refuse.
            case 0:
                refuseButton.setVisibility(View.VISIBLE);
                jokerButton.setVisibility(View.GONE);
                break;
            case 1:
                refuseButton.setVisibility(View.GONE);
                jokerButton.setVisibility(View.VISIBLE);
                jokerButton.setImageResource(R.drawable.img_button_joker1);
                break;
            case 2:
                refuseButton.setVisibility(View.GONE);
                jokerButton.setVisibility(View.VISIBLE);
                jokerButton.setImageResource(R.drawable.img_button_joker2);
                break;
            case 3:
                refuseButton.setVisibility(View.GONE);
                jokerButton.setVisibility(View.VISIBLE);
                jokerButton.setImageResource(R.drawable.img_button_joker3);
                break;
            // normally not necessary
            default:
                refuseButton.setVisibility(View.VISIBLE);
                jokerButton.setVisibility(View.GONE);
        }

    }



}
