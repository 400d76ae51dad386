/*
 * Shows the screen before a turn: the current round logo, the playing team's name and colour, the
 * player's name, a play button and a collapsible parameters banner. onCreateView reads time, joker
 * count, number of rounds and current round from the GameParameters held by the shared GameData,
 * and mirrors them into seek bars and radio buttons. The listeners set in ListenClick write each
 * later change straight back through that same GPConfig reference. Pressing play only notifies the
 * host activity through onButtonPressed. The consult icon asks for confirmation with
 * DialogClassicAlert, whose answer returns through setDialogState and opens a list built from a
 * copy of the game's words.
 */
package project.chapzygame.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.chapzygame.R;
import project.chapzygame.dialog.DialogClassicAlert;
import project.chapzygame.dialog.DialogConsultList;
import project.chapzygame.dialog.DialogOKAlert;
import project.chapzygame.utils.GameData;
import project.chapzygame.utils.GameParameters;
import project.chapzygame.utils.WordtoGuess;

/**
 * Implements DialogClassicAlert.onQuitAlert so the confirmation dialog opened from the consult
 * icon can report its answer back through setDialogState.
 */
public class Play_Start_Fragment extends Fragment implements DialogClassicAlert.onQuitAlert{

    private TextView teamText, playerText;
    private ImageView roundLogo;
    private ImageView playButton;
    private ImageView parametersButton;
    private ImageView pictoConsult;

    private LinearLayout banner;
    private LinearLayout linearParameters;
    /**
     * Loaded once in onCreateView and reused for every opening and closing of the banner;
     * ListenClick attaches listeners to them that swap the background of linearParameters.
     */
    Animation bannerIn, bannerOut;

    private TextView timeValue; //valeur de la durée
    private SeekBar timeBar; // Barre de durée
    private TextView jokerValue; // valeur du nombre de joker
    private SeekBar jokerBar; //barre de joker
    private RadioGroup radioGroupTurns;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioButton radioButton3;
    private RadioButton radioButton4;

    private Resources res;

    /**
     * Unscaled parameters button image, decoded once; onCreateView and animateBanner always
     * rescale from this original rather than from the bitmap currently shown.
     */
    Bitmap bMapParam;

    GameData myGame;
    GameParameters GPConfig;
    /**
     * Holds this fragment so the anonymous consult click listener can pass it as the dialog's
     * listener, since this inside that listener refers to the listener itself.
     */
    Play_Start_Fragment myFragment;
    List<WordtoGuess> myList;
    /**
     * Copies taken in onCreateView; only nbRound is kept current afterwards (by the radio
     * listener), while time and joker changes go straight to GPConfig.
     */
    int idRound, nbRound, nbJoker;
    int time;

    /**
     * Offset between the time seek bar and the displayed time: progress 0 shows 15, and
     * onCreateView subtracts it when positioning the bar.
     */
    private static int timeBarValueMin = 15;

    /**
     * The host activity must implement this; StartGame is called when the play button is pressed.
     */
    public interface onButtonPressed {
        void StartGame();
    }

    onButtonPressed callBack;

    // constructeur vide obligatoire
    public Play_Start_Fragment(){}

    // constructeur permettant de charger l'instance de GameData pour être accessible au fragment
    @SuppressLint("ValidFragment")
    public Play_Start_Fragment(GameData game)
    {
        this.myFragment = this;
        // onCreateView reads the parameters, words and playing team from this object, so the
        // fragment has to be built with this constructor; the empty one leaves myGame null.
        this.myGame = game;
    }

    // chargement en mémoire du fragment pour pouvoir faire remonter les clicks a l'activité via le callback
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement onButtonPressed.
        callBack = (onButtonPressed)activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_play_start, container, false);

        res = getResources();

        // All later reads and writes of time, jokers and round count go through this reference, so
        // edits made on this screen land in whatever object getGameParameters returned.
        GPConfig = myGame.getGameParameters();
        // recupération des ID
        roundLogo = view.findViewById(R.id.myRoundLogo);
        teamText = view.findViewById(R.id.myTeamText);
        playerText = view.findViewById(R.id.myPlayerText);
        parametersButton = view.findViewById(R.id.buttonParameters);
        playButton = view.findViewById(R.id.buttonPlay);

        banner = view.findViewById(R.id.bannerParameters);
        linearParameters = view.findViewById(R.id.linearParametersIG);
        timeValue = view.findViewById(R.id.valueParamsIGTime);
        timeBar = view.findViewById(R.id.timeIGBar);
        jokerValue = view.findViewById(R.id.valueParamsIGJoker);
        jokerBar = view.findViewById(R.id.jokerIGBar);
        radioGroupTurns = view.findViewById(R.id.nburn_radiogroupIG);
        radioButton1 = view.findViewById(R.id.nbturn_radio1);
        radioButton2 = view.findViewById(R.id.nbturn_radio2);
        radioButton3 = view.findViewById(R.id.nbturn_radio3);
        radioButton4 = view.findViewById(R.id.nbturn_radio4);
        pictoConsult = view.findViewById(R.id.pictoConsult);

        bannerIn = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_banner_in);
        bannerOut = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_banner_out);

        // récupération des paramètres de jeu
        time = GPConfig.getTime();
        nbJoker = GPConfig.getNbJoker();
        nbRound = GPConfig.getNbTurns();
        idRound = GPConfig.getIdRound();

        //positionne les barres de progressions et les valeurs associees selon les parametres de jeu de la Game
        timeBar.setProgress(time - timeBarValueMin);
        timeValue.setText(String.valueOf(time));
        // A joker count of 4 is displayed as the infinity string; any other count is shown as a
        // number with a wider right margin, the same margins the joker listener uses.
        if(nbJoker == 4) {
            jokerValue.setText(res.getString(R.string.infinity));
            jokerBar.setProgress(4);
        }
        else{
            //configuration du margin pour centrer la valeur dans la banniere
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lparams.rightMargin = Math.round(res.getDimension(R.dimen.param_ig_margin_for_infinity));
            lparams.leftMargin = Math.round(res.getDimension(R.dimen.banner_separation_picto_button));
            jokerValue.setLayoutParams(lparams);

            jokerValue.setText(String.valueOf(nbJoker));
            jokerBar.setProgress(nbJoker);
        }

        // The consult dialog is given this copy of the game's words; a null words list yields an
        // empty copy.
        myList = new ArrayList<>();

        if(myGame.getWordsList() != null) {
            for (WordtoGuess mot : myGame.getWordsList()) {
                this.myList.add(mot);
            }
        }

        // Nested checks lock every button up to the current round index: idRound 2 makes buttons 1
        // and 2 unclickable, idRound 3 adds button 3. Button 4 is never locked.
        if(GPConfig.getIdRound() >=1){
            radioButton1.setClickable(false);
            if(GPConfig.getIdRound() >=2){
                radioButton2.setClickable(false);
                if(GPConfig.getIdRound() >=3)
                    radioButton3.setClickable(false);
            }
        }

        // A round count outside 1..4 only checks button 2 on screen; nbRound and GPConfig keep the
        // original value.
        switch(nbRound){
            case 1: radioButton1.setChecked(true); break;
            case 2: radioButton2.setChecked(true); break;
            case 3: radioButton3.setChecked(true); break;
            case 4: radioButton4.setChecked(true); break;
            default: radioButton2.setChecked(true);
        }


        //on met a jour l'icone de la manche en cours
        switch(idRound){
            case 0: roundLogo.setImageResource(R.drawable.img_logo_round1); break;
            case 1: roundLogo.setImageResource(R.drawable.img_logo_round2);
                radioButton1.setFocusable(false);
                break;
            case 2: roundLogo.setImageResource(R.drawable.img_logo_round3);
                radioButton1.setFocusable(false);
                radioButton2.setFocusable(false);
                break;
            case 3: roundLogo.setImageResource(R.drawable.img_logo_round4);
                radioButton1.setFocusable(false);
                radioButton2.setFocusable(false);
                radioButton3.setFocusable(false);
                break;
            default: roundLogo.setImageResource(R.drawable.img_logo_round1);
        }

        // on change le nom et la couleur de l'équipe
        teamText.setText(myGame.getTeamPlaying().getTeamName());

        // Team ids 0..4 pick their own background; any other id keeps the team 1 background set
        // here.
        int couleur = R.drawable.edittext_team1;
        switch(myGame.getTeamPlaying().getId()) {
            case 0: couleur = R.drawable.edittext_team1; break;
            case 1: couleur = R.drawable.edittext_team2; break;
            case 2: couleur = R.drawable.edittext_team3; break;
            case 3: couleur = R.drawable.edittext_team4; break;
            case 4: couleur = R.drawable.edittext_team5; break;
        }
        teamText.setBackgroundResource(couleur);

        // rescale de l'image et mise en place du bitmap pour manipulation
        bMapParam = BitmapFactory.decodeResource(getResources(), R.drawable.img_button_parameters);
        Bitmap bMapScaledParam = Bitmap.createScaledBitmap(bMapParam, Math.round(res.getDimension(R.dimen.button_parameters_ig_size)), Math.round(res.getDimension(R.dimen.button_parameters_ig_size)), true);
        parametersButton.setImageBitmap(bMapScaledParam);
        //on affiche le nom du joueur associé
        playerText.setText(myGame.getTeamPlaying().getPlayerName().get(myGame.getPlayerPlaying()) + res.getString(R.string.gamePlayerText));

        return view;
    }

    // ecoute des events click
    protected void ListenClick() {
        // bouton joue
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifie l'activité pour lancer la partie
                callBack.StartGame();
                if(bannerIn.hasStarted())
                    bannerIn.cancel();
                if(bannerOut.hasStarted())
                    bannerOut.cancel();
            }
        });

        // bouton paramètres, ouverture ou fermeture de la bannière de paramètres
        parametersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only GONE counts as closed; a banner in any other state is closed by the click.
                if(banner.getVisibility() == View.GONE)
                    animateBanner(true);
                else
                    animateBanner(false);
            }
        });

        //listener pour ajouter un fond a linear parameters quand elle est affichée et un fond transparent quand elle est cachée
        bannerIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The dark background is applied as the slide-in starts, and the closing animation
                // makes it transparent as it starts.
                linearParameters.setBackgroundResource(R.drawable.config_background_dark);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        bannerOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                        linearParameters.setBackgroundResource(R.color.transparent);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // listener barre de temps. on autorise la modif par pas de 5
        timeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Integer division snaps progress down to a step of 5: progress 17 or 19 gives 15
                // + 15 = 30, progress 20 gives 35. Every change, including intermediate drag
                // positions, is written to GPConfig.
                int value = (progress / 5) * 5 + timeBarValueMin;
                timeValue.setText(String.valueOf(value));
                GPConfig.setTime(value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //listener barre de joker
        jokerBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 4 shows infinity with equal margins; other values use the wider right
                // margin from onCreateView. The raw progress, including 4, is stored, which
                // onCreateView reads back as infinity.
                if(progress == 4) {
                    // mise en place du params ajsutée le margin de droite et gauche
                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lparams.rightMargin = Math.round(res.getDimension(R.dimen.banner_separation_picto_button));
                    lparams.leftMargin = Math.round(res.getDimension(R.dimen.banner_separation_picto_button));
                    jokerValue.setLayoutParams(lparams);
                    jokerValue.setText(res.getString(R.string.infinity));
                }
                else{
                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lparams.rightMargin = Math.round(res.getDimension(R.dimen.param_ig_margin_for_infinity));
                    lparams.leftMargin = Math.round(res.getDimension(R.dimen.banner_separation_picto_button));
                    jokerValue.setLayoutParams(lparams);

                    jokerValue.setText(String.valueOf(progress));
                }
                GPConfig.setNbJoker(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //listener bouton radio
        radioGroupTurns.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to 1..4; an unrecognised id leaves nbRound unchanged,
                // but it is still written to GPConfig.
                if (checkedId == R.id.nbturn_radio1) {
                    nbRound = 1;
                } else if (checkedId == R.id.nbturn_radio2) {
                    nbRound = 2;
                } else if (checkedId == R.id.nbturn_radio3) {
                    nbRound = 3;
                }else if (checkedId == R.id.nbturn_radio4) {
                    nbRound = 4;
                }
                GPConfig.setNbTurns(nbRound);
            }
        });

        // click du picto consult
        pictoConsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // During the first round (index 0) only an information alert appears; in later
                // rounds a confirmation is asked before the words list is shown. The transparent
                // window background leaves only the dialog's own layout drawn.
                if(myGame.getGameParameters().getIdRound() != 0) {
                    DialogClassicAlert dialog = new DialogClassicAlert(getActivity(), myFragment, res.getString(R.string.DialogConsultAlert));
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.show();
                }
                else {
                    DialogOKAlert dialog = new DialogOKAlert(getActivity(), res.getString(R.string.DialogNoConsultAlert));
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.show();
                }
            }
        });
    }

    @Override
    public void setDialogState(boolean bool) {
        if(bool){
            DialogConsultList dialog = new DialogConsultList(this.getActivity(),this.myList,true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        }
    }

    /**
     * true opens the banner, false closes it. Opening makes the banner visible before its
     * animation starts; closing starts the slide-out, then sets the banner GONE and the consult
     * icon INVISIBLE, which keeps its space.
     */
    public void animateBanner(boolean inOut){
        if(inOut) {
            banner.setVisibility(View.VISIBLE);
            pictoConsult.setVisibility(View.VISIBLE);
            Bitmap bMapScaledParam = Bitmap.createScaledBitmap(bMapParam, Math.round(res.getDimension(R.dimen.button_parameters_ig_size_reduced)), Math.round(res.getDimension(R.dimen.button_parameters_ig_size_reduced)), true);
            // Clears the current drawable before the resized bitmap is applied.
            parametersButton.setImageResource(0);
            parametersButton.setImageBitmap(bMapScaledParam);
            playerText.setVisibility(View.GONE);
            linearParameters.startAnimation(bannerIn);
        }
        else{
            Bitmap bMapScaledParam = Bitmap.createScaledBitmap(bMapParam, Math.round(res.getDimension(R.dimen.button_parameters_ig_size)), Math.round(res.getDimension(R.dimen.button_parameters_ig_size)), true);
            parametersButton.setImageResource(0);
            parametersButton.setImageBitmap(bMapScaledParam);
            playerText.setVisibility(View.VISIBLE);
            linearParameters.startAnimation(bannerOut);
            banner.setVisibility(View.GONE);
            pictoConsult.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Both INVISIBLE and GONE return false.
     */
    public boolean isBannerVisible(){
        if(banner.getVisibility()==View.VISIBLE)
            return true;
        else return false;
    }

    @Override
    public void onStart(){
        super.onStart();
        // Listeners are attached here rather than in onCreateView, after the views and animations
        // exist.
        ListenClick();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

}
