/*
 * Shows the end-of-game screen: one team's name on its colour background and the score of every
 * team. It plays a victory sound while visible and offers to leave or to start again. The
 * constructor stores the name, a map from team index to score and a background resource, and
 * onCreateView fills the views from them. onStart creates and starts the sound and attaches the
 * button listeners, and onPause stops and frees the sound, so it plays again each time the
 * fragment comes back to the foreground.
 */
package project.chapzygame.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import project.chapzygame.R;
import project.chapzygame.activity.GameModeActivity;

public class Play_Finish_Fragment extends Fragment
{


    //Attributes
    private String              teamName;
    private int                 teamColor;
    /**
     * Keys are team indices starting at 0, one entry per team; the map size decides how many score
     * blocks are shown.
     */
    HashMap<Integer,Integer>    scores;
    private MediaPlayer         mPlayer;



    Resources res;

    private TextView   teamText;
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
    private Button returnButton;
    private Button replayButton;



    public Play_Finish_Fragment(String name, HashMap<Integer,Integer> score, int color)
    {
        teamName   = name;
        teamColor = color;
        scores = score;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_finish,container,false);
        res       = getResources();
        teamText      =    view.findViewById(R.id.teamName);
        returnButton  =    view.findViewById(R.id.button_finish_return);
        replayButton  =    view.findViewById(R.id.button_finish_replay);
        scoreBloc1    =    view.findViewById(R.id.scoreTeam1Linear);
        scoreBloc2    =    view.findViewById(R.id.scoreTeam2Linear);
        scoreBloc3    =    view.findViewById(R.id.scoreTeam3Linear);
        scoreBloc4    =    view.findViewById(R.id.scoreTeam4Linear);
        scoreBloc5    =    view.findViewById(R.id.scoreTeam5Linear);
        scoreTeamText1=    view.findViewById(R.id.scoreTeam1);
        scoreTeamText2=    view.findViewById(R.id.scoreTeam2);
        scoreTeamText3=    view.findViewById(R.id.scoreTeam3);
        scoreTeamText4=    view.findViewById(R.id.scoreTeam4);
        scoreTeamText5=    view.findViewById(R.id.scoreTeam5);


        teamText.setText(teamName);
        // teamColor is a resource id rather than a colour value, since it goes to
        // setBackgroundResource.
        teamText.setBackgroundResource(teamColor);

        // The first two score blocks are always filled, so the map is expected to hold at least
        // keys 0 and 1.
        scoreTeamText1.setText(String.valueOf(scores.get(0)));
        scoreTeamText2.setText(String.valueOf(scores.get(1)));

        // Blocks 3 to 5 are set visible only as needed; for example, a map of size 4 shows blocks
        // 1 to 4. Any other size, including 2, touches only the first two blocks.
        switch (scores.size())
        {
            case 3:
                scoreBloc3.setVisibility(View.VISIBLE);
                scoreTeamText3.setText(String.valueOf(scores.get(2)));
                break;
            case 4:
                scoreBloc3.setVisibility(View.VISIBLE);
                scoreBloc4.setVisibility(View.VISIBLE);
                scoreTeamText3.setText(String.valueOf(scores.get(2)));
                scoreTeamText4.setText(String.valueOf(scores.get(3)));
                break;

            case 5:
                scoreBloc3.setVisibility(View.VISIBLE);
                scoreBloc4.setVisibility(View.VISIBLE);
                scoreBloc5.setVisibility(View.VISIBLE);
                scoreTeamText3.setText(String.valueOf(scores.get(2)));
                scoreTeamText4.setText(String.valueOf(scores.get(3)));
                scoreTeamText5.setText(String.valueOf(scores.get(4)));
                break;



            default: ;

        }


        return  view;
    }

    //Listen to return and replay buttons
    protected void ListenClick()
    {
        returnButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                getActivity().finish();


            }

        });
        replayButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Starts GameModeActivity first and then finishes the current activity, so the
                // finished game is not left on the back stack.
                Intent nextIntent = new Intent (getActivity().getApplicationContext(), GameModeActivity.class);
                startActivity(nextIntent);
                getActivity().finish();



            }
        });

    }

    @Override
    public void onStart() {super.onStart();

        // A new player is created on every start because onPause releases the previous one.
        mPlayer = MediaPlayer.create(this.getActivity(),R.raw.victory);
        mPlayer.start();

        ListenClick();


    }


    @Override
    public void onPause()
    {
        super.onPause();

        // STop mPlayer
        if (mPlayer != null)
        {
            if (mPlayer.isPlaying())
            {
                mPlayer.stop();
            }
            // Released even when the sound has ended; onStart creates the next one.
            mPlayer.release();
            // Cleared so that a second onPause without a new onStart skips the release.
            mPlayer = null;
        }

    }

}
