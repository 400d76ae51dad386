/*
 * Lets the user edit the player names and player count of one Team injected through the
 * constructor. Names are typed into up to five EditTexts whose hints show the current names; a
 * typed name is moved into the Team only when checkEditText runs in onPause, right before the Team
 * is saved through SharedPreferencesManager. The add and remove buttons keep the count between 1
 * and 5, and each refresh of the visible rows reports the team id and count to the host activity
 * through onNbPlayerUpdate.
 */
package project.chapzygame.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import project.chapzygame.R;
import project.chapzygame.utils.SharedPreferencesManager;
import project.chapzygame.utils.Team;

/**
 * Fragment gerant la saisie des équipes.
 *
 * <p>Piloté depuis l'activité.</p>
 *
 */

// TODO: optimisation du code par transfer des find view aux constructeurs, en privé
// TODO: récupérer les datas depuis un parcelus

public class Team_Fragment extends Fragment {

        TextView teamName;
        /**
         * Row i holds playeriET; rows beyond the current player count are hidden by
         * UpdateNbPlayerView.
         */
        LinearLayout TeamBloc1, TeamBloc2, TeamBloc3, TeamBloc4, TeamBloc5;
        EditText player1ET, player2ET, player3ET, player4ET, player5ET;
        ImageView buttonAddPlayer, buttonRemovePlayer;

        SharedPreferencesManager SPManager;
        /**
         * Name of the preferences file handed to SharedPreferencesManager.
         */
        private static final String PREFS_GAME = "GAMEPREFS"; //nom du fichier de gestion des preferences
        Resources res;

        /**
         * Characters taken out of any insertion, typed or pasted.
         */
        private String forbiddenCaracs = ";\"";
        /**
         * Maximum characters per name, applied by a LengthFilter after the forbidden characters
         * are removed.
         */
        private static final int maxLenghtEditText = 10;

        Team myTeam;

        /**
         * The host activity must implement this; in this fragment only ChangeNbPlayer is called,
         * from UpdateNbPlayerView.
         */
        public interface onNbPlayerUpdate{
            void ChangeNbPlayer(int idTeam, int nbPLayer);
            void hideKeyboard();
        }

        onNbPlayerUpdate callBack;

        /**
         * Leaves myTeam null, while onCreateView and onPause read it, so the Team constructor has
         * to be used.
         */
        public Team_Fragment() {}

        // contructeur custom permettant de capter l'équipe concernée en injectant un pointeur vers son objet
        public Team_Fragment(Team inputTeam){
            // Names and counts edited here are set on this Team object, and onPause saves it.
            this.myTeam = inputTeam;
        }

        // chargement des ressources et du gestionnaire de préférences
        @Override
        public void onCreate(Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            // Created in onCreate, where the fragment is attached, because the manager needs the
            // activity's base context; onPause relies on it.
            res = getResources();
            SPManager = new SharedPreferencesManager(PREFS_GAME,this.getActivity().getBaseContext());
        }

        // on charge l'activité en mémoire en tant que référence dans le callback
        @Override
        public void onAttach(Activity activity){
            super.onAttach(activity);
            // Throws ClassCastException if the host activity does not implement onNbPlayerUpdate.
            callBack = (onNbPlayerUpdate)activity;
        }

        @Override
        public void onStart(){
            super.onStart();
            // Filters and click listeners are set on each start; setting them again replaces the
            // earlier ones.
            EditTextManager();
            ListenClick();
        }

        // on enregistre les noms saisis et on sauvegarde l'équipe
        @Override
        public void onPause(){
            super.onPause();
            // Typed names are folded into myTeam before SaveTeam, so the saved team includes text
            // entered since the last pause.
            checkEditText();
            SPManager.SaveTeam(myTeam);
        }

        // chargement initial du XML associé à la vue et paramétrage
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View vueFragment = inflater.inflate(R.layout.fragment_team, container, false);

            // mise en place des références aux éléments de la vue
            teamName = vueFragment.findViewById(R.id.FragmentText);
            TeamBloc1 = vueFragment.findViewById(R.id.LinearTeamPlayer1);
            TeamBloc2 = vueFragment.findViewById(R.id.LinearTeamPlayer2);
            TeamBloc3 = vueFragment.findViewById(R.id.LinearTeamPlayer3);
            TeamBloc4 = vueFragment.findViewById(R.id.LinearTeamPlayer4);
            TeamBloc5 = vueFragment.findViewById(R.id.LinearTeamPlayer5);
            player1ET = vueFragment.findViewById(R.id.FragmentTeamPlayer1ET);
            player2ET = vueFragment.findViewById(R.id.FragmentTeamPlayer2ET);
            player3ET = vueFragment.findViewById(R.id.FragmentTeamPlayer3ET);
            player4ET = vueFragment.findViewById(R.id.FragmentTeamPlayer4ET);
            player5ET = vueFragment.findViewById(R.id.FragmentTeamPlayer5ET);
            buttonAddPlayer = vueFragment.findViewById(R.id.TeamPlayerAdd);
            buttonRemovePlayer = vueFragment.findViewById(R.id.TeamPlayerRemove);

            // chargement initial des paramètres
            teamName.setText(myTeam.getTeamName());
            // Team ids 0..4 pick their background; any other id keeps team 1's.
            int couleur = R.drawable.edittext_team1;
            switch(myTeam.getId()) {
                case 0: couleur = R.drawable.edittext_team1; break;
                case 1: couleur = R.drawable.edittext_team2; break;
                case 2: couleur = R.drawable.edittext_team3; break;
                case 3: couleur = R.drawable.edittext_team4; break;
                case 4: couleur = R.drawable.edittext_team5; break;
            }
            teamName.setBackgroundResource(couleur);

            // All five hints are set whatever the player count, so getPlayerName must hold at
            // least five entries; hidden rows keep their names.
            player1ET.setHint(myTeam.getPlayerName().get(0));
            player2ET.setHint(myTeam.getPlayerName().get(1));
            player3ET.setHint(myTeam.getPlayerName().get(2));
            player4ET.setHint(myTeam.getPlayerName().get(3));
            player5ET.setHint(myTeam.getPlayerName().get(4));

            // Also fires ChangeNbPlayer during view creation; callBack is already set because
            // onAttach runs before onCreateView.
            UpdateNbPlayerView();
            return vueFragment;
        }

        /**
         * For each non-empty field, the text goes into the matching slot, the field is cleared and
         * the text becomes its hint. Example: field 2 holding abc gives setPlayerName(1, "abc"),
         * an empty field and hint abc. Empty fields leave the stored name unchanged.
         */
        private void checkEditText(){
            String temp;
            if(player1ET.getText().length() > 0) {
                temp = player1ET.getText().toString();
                myTeam.setPlayerName(0, temp);
                player1ET.setText("");
                player1ET.setHint(temp);
            }
            if(player2ET.getText().length() > 0) {
                temp = player2ET.getText().toString();
                myTeam.setPlayerName(1, temp);
                player2ET.setText("");
                player2ET.setHint(temp);
            }
            if(player3ET.getText().length() > 0) {
                temp = player3ET.getText().toString();
                myTeam.setPlayerName(2, temp);
                player3ET.setText("");
                player3ET.setHint(temp);
            }
            if(player4ET.getText().length() > 0) {
                temp = player4ET.getText().toString();
                myTeam.setPlayerName(3, temp);
                player4ET.setText("");
                player4ET.setHint(temp);
            }
            if(player5ET.getText().length() > 0) {
                temp = player5ET.getText().toString();
                myTeam.setPlayerName(4, temp);
                player5ET.setText("");
                player5ET.setHint(temp);
            }
        }

        void EditTextManager()
        {
            InputFilter filter = new InputFilter()
            {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
                {
                    // Removes the forbidden characters through a regex character class. Example:
                    // inserting ab;c keeps abc, 3 characters out of 4, so abc is inserted instead.
                    // Returning null tells Android to accept the source unchanged.
                    String kept = source.subSequence(start, end).toString().replaceAll("[" + forbiddenCaracs + "]", "");
                    if (kept.length() < end - start)
                        return kept;
                    return null;
                }
            };

            //on paramètre les inputs etdittext
            player1ET.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(maxLenghtEditText)});
            player2ET.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(maxLenghtEditText)});
            player3ET.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(maxLenghtEditText)});
            player4ET.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(maxLenghtEditText)});
            player5ET.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(maxLenghtEditText)});
        }

        // met a jour l'affichage, le nombre d'éditText visibles par bloc et les bouton +/- joueur
        void UpdateNbPlayerView(){
            // Keyed by player count 1..5; the remove button is hidden at 1 and the add button at
            // 5. A count outside 1..5 changes no visibility, but the callback below still runs.
            switch (myTeam.getNbPlayer()){
                case 1: TeamBloc2.setVisibility(View.GONE);
                    TeamBloc3.setVisibility(View.GONE);
                    TeamBloc4.setVisibility(View.GONE);
                    TeamBloc5.setVisibility(View.GONE);
                    buttonRemovePlayer.setVisibility(View.GONE);
                    break;
                case 2: TeamBloc2.setVisibility(View.VISIBLE);
                    TeamBloc3.setVisibility(View.GONE);
                    TeamBloc4.setVisibility(View.GONE);
                    TeamBloc5.setVisibility(View.GONE);
                    buttonRemovePlayer.setVisibility(View.VISIBLE);
                    break;
                case 3: TeamBloc3.setVisibility(View.VISIBLE);
                    TeamBloc4.setVisibility(View.GONE);
                    TeamBloc5.setVisibility(View.GONE);
                    buttonRemovePlayer.setVisibility(View.VISIBLE);
                    break;
                case 4: TeamBloc4.setVisibility(View.VISIBLE);
                    TeamBloc5.setVisibility(View.GONE);
                    buttonAddPlayer.setVisibility(View.VISIBLE);
                    break;
                case 5: TeamBloc5.setVisibility(View.VISIBLE);
                    buttonAddPlayer.setVisibility(View.GONE);
                    break;
            }
            // Runs after every refresh, reporting the team id and its current player count.
            callBack.ChangeNbPlayer(myTeam.getId(), myTeam.getNbPlayer());
        }

        // écoute des events de click
        public void ListenClick() {
            // bouton pour ajouter un joueur
            buttonAddPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adds only below 5, so the add button never pushes the count past 5.
                    if(myTeam.getNbPlayer() < 5) {
                        myTeam.addPlayer();
                        UpdateNbPlayerView();
                    }
                }
            });

            // bouton pour enlever un joueur
            buttonRemovePlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes only above 1, so a team always keeps at least one player.
                    if(myTeam.getNbPlayer() > 1) {
                        myTeam.removePlayer();
                        UpdateNbPlayerView();
                    }
                }
            });
        }
}
