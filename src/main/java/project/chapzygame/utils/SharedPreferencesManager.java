/*
 * Persists the game's state in one Android SharedPreferences file: screen size, per-team slots
 * whose keys end in the team id, the shared game parameters, both word lists, the selected list
 * ids and the user's numbered lists. Collections are flattened into strings joined by ';', and
 * words are stored as 'index:word:team:player;'. The Team constructor or String.split turns these
 * strings back into objects. SaveGameData writes a whole game in one pass, and getSavedTeam and
 * getSavedParameters read it back, with a default for any missing key. Every write goes through
 * apply, which updates memory at once and writes to disk in the background.
 */
package project.chapzygame.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import project.chapzygame.R;

public class SharedPreferencesManager {
    private final SharedPreferences sharedPrefs;
    private static final String SCREEN_WIDTH = "SCWIDTH";
    private static final String SCREEN_HEIGHT = "SCHEIGHT";
    private static final String GAME_SAVED = "GAMESAVED";
    private static final String CONFIG_SAVED = "CONFIGSAVED";
    private static final String GAME_NBTEAM = "GAMENBTEAM";
    private static final String GAME_NBPLAYER = "GAMENBPLAYER";
    private static final String GAME_TEAM_NAME = "GAMETEAMNAME";
    private static final String GAME_PLAYER_NAMES = "GAMEPLAYERNAME";
    private static final String GAME_NB_WORDS_ENTERED = "GAMENBWORDSENTERED";
    private static final String GAME_NBWORDS_PLAYER = "GAMENBWORDSPLAYER";
    private static final String GAME_NB_WORDS_INITIALIZED = "GAMENBWORDSINIT";
    private static final String GAME_NBTEAM_INITIALIZED = "GAMENBTEAMINITIALIZED";
    private static final String GAME_NBPLAYER_STRING = "GAMENBPLAYERSTRING";
    private static final String GAME_TEAM_COLOR = "GAMETEAMCOLOR";
    private static final String GAME_TIME = "GAMETIME";
    private static final String GAME_NBTURNS = "GAMENBTURNS";
    private static final String GAME_TIME_LEFT = "GAMETIMELEFT";
    private static final String GAME_NBWORDS = "GAMENBWORDS";
    private static final String GAME_MODE = "GAMEMODE";
    private static final String GAME_NBJOKERS = "GAMENBJOKERS";
    private static final String GAME_WORDS = "GAMEWORDS";
    private static final String GAME_WORDS_ACTIVE = "GAMEWORDSACTIVE";
    private static final String GAME_IDROUND = "IDROUND";
    private static final String GAME_IDTEAM = "IDTEAM";
    private static final String GAME_IDPLAYER = "IDPLAYER";
    private static final String GAME_SCORE = "GAMESCORE";
    private static final String GAME_IDLIST = "GAMEIDLIST";
    private static final String NB_LIST_PERSO_SLOT = "NBLISTPERSO";
    private static final String MY_LIST = "MYLIST";
    private static final String LIST_CHAPZY_OWNED = "LISTCHAPZYOWNED";
    private static final String LAST_LIST_GENERATED_ID = "LASTIDLIST";
    private static int minimumTimeLeft = 5;
    private static int defaultNbTeam = 3;
    /**
     * Fallback for the player-count string in getSavedParameters when GAMENBPLAYERSTRING has never
     * been written.
     */
    private static String defaultNbPlayer = "3;3;3;3;3";
    private static int defaultNbWordsPerPlayer = 4;
    private static final int defaultTime = 30;
    /**
     * Fallback for most integer parameters in getSavedParameters, so a missing key comes back as
     * 45000; getSavedGlobalParameters uses its own smaller defaults instead.
     */
    private static final int defaultTest = 45000;
    /**
     * Read only for the localized list label in getListPerso and getListPersoFromCollection; it
     * stays null with the no-argument constructor.
     */
    private Resources res;

    /**
     * Binds this instance to the named private preferences file, so all reads and writes of this
     * object go to that one file.
     */
    public SharedPreferencesManager(String prefsName, Context context) {
        this.sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        res = context.getResources();
    }
    /**
     * Leaves the store null; every method here dereferences sharedPrefs, so reading or writing
     * needs the other constructor.
     */
    public SharedPreferencesManager() {
        this.sharedPrefs = null;
    }

    public void setScreenSize(int screenWidth, int screenHeight) {
        sharedPrefs.edit()
                .putInt(SCREEN_WIDTH, screenWidth)
                .putInt(SCREEN_HEIGHT, screenHeight)
                .apply();
    }

    /**
     * Returns 400 when setScreenSize has never stored a width; getScreenHeight falls back to 1000
     * in the same way.
     */
    public int getScreenWidth() {
        return sharedPrefs.getInt(SCREEN_WIDTH, 400);
    }

    public int getScreenHeight() {
        return sharedPrefs.getInt(SCREEN_HEIGHT, 1000);
    }

    /**
     * Writes three default teams into slots 0, 1 and 2, then stores a team count built from
     * defaultNbTeam (3). It overwrites any team already held in those slots.
     */
    public void CreateGame(Context context){
        //For now create three teams
        Team team1=new Team(context,0);
        Team team2=new Team(context,1);
        Team team3=new Team(context,2);
        SaveTeam(team1);
        SaveTeam(team2);
        SaveTeam(team3);
        //create a gameparameters with three teams:
        GameParameters gameParameters=new GameParameters(defaultNbTeam,defaultNbTeam);
        SaveGameParametersTeam(gameParameters);
    }

    /**
     * Stores a team under keys suffixed with its id, such as GAMENBPLAYER2 for team 2. Player
     * names are joined with a trailing separator, so ["A","B"] becomes "A;B;". That form splits
     * back into two names, because String.split drops trailing empty strings.
     */
    public void SaveTeam(Team team){
        int id=team.getId();
        int nbPlayer=team.getNbPlayer();

        //To save playernames we store a string with all names separated by ;
        StringBuilder playerNameString=new StringBuilder();
        List<String> playerName=team.getPlayerName();
        for (String p:playerName){
            playerNameString.append(p).append(";");
        }

        //do the same for words entered if initialized
        if(team.getNbWordsInitialized()){
            StringBuilder wordEnteredString=new StringBuilder();
            List<Integer> wordEntered=team.getNbWordsEntered();
            for (Integer i:wordEntered){
                wordEnteredString.append(i).append(";");
            }
            // Word counts are written only once the team has them; otherwise any count string
            // already stored for this slot is left as it was.
            sharedPrefs.edit().putString(GAME_NB_WORDS_ENTERED+id,wordEnteredString.toString()).apply();
        }

        sharedPrefs.edit()
                .putString(GAME_PLAYER_NAMES+id,playerNameString.toString())
                .putString(GAME_TEAM_NAME+id,team.getTeamName())
                .putInt(GAME_NBPLAYER+id,nbPlayer)
                .putBoolean(GAME_NB_WORDS_INITIALIZED+id, team.getNbWordsInitialized())
                .putInt(GAME_IDPLAYER+id, team.getIdPlayerPlaying())
                .putInt(GAME_SCORE+id, team.getScore())
                .apply();

    }

    /**
     * Retrieve a team from a particular slot
     * @param id : slot of the team
     * @return : the team
     */
    public Team getSavedTeam(int id){
        int NbPlayer=sharedPrefs.getInt(GAME_NBPLAYER+id,3);
        String TeamName=sharedPrefs.getString(GAME_TEAM_NAME+id,"Team"+id);
        // The default names have a space after each ';', so splitting yields " Player2" and so on,
        // with the space kept.
        String PlayerNames=sharedPrefs.getString(GAME_PLAYER_NAMES+id,"Player1; Player2; Player3; Player4; Player5");
        // An empty default is harmless here: when the flag below is false, the Team constructor
        // ignores this string and fills five zeros.
        String NbWordsEntered=sharedPrefs.getString(GAME_NB_WORDS_ENTERED+id,"");
        boolean NbWordsInitialized = sharedPrefs.getBoolean(GAME_NB_WORDS_INITIALIZED+id,false);
        int idPlayerPlaying=sharedPrefs.getInt(GAME_IDPLAYER+id,0);
        int score=sharedPrefs.getInt(GAME_SCORE+id,0);

        return new Team(id,NbPlayer,TeamName,PlayerNames,NbWordsEntered,NbWordsInitialized,idPlayerPlaying,score);
    }


    public void setConfigSaved(boolean isConfigSaved) {
        sharedPrefs.edit().putBoolean(CONFIG_SAVED, isConfigSaved).apply();
    }
    public boolean isConfigSaved() {
        return sharedPrefs.getBoolean(CONFIG_SAVED, false);
    }

    /**
     * Writes only the team count; time, words, turns and the other settings keep their stored
     * values.
     */
    public void SaveGameParametersTeam(GameParameters gameParameters) {
        sharedPrefs.edit()
                .putInt(GAME_NBTEAM, gameParameters.getNbTeam())
                .apply();
    }

    /**
     * Writes the configuration settings but not the team count, round id or playing team id, so
     * those keys keep their earlier values.
     */
    public void SaveGameParametersConfig(GameParameters gameParameters) {
        sharedPrefs.edit()
                .putInt(GAME_TIME, gameParameters.getTime())
                .putInt(GAME_NBWORDS, gameParameters.getNbWordsTotal())
                .putInt(GAME_NBWORDS_PLAYER, gameParameters.getNbWordsPerPlayer())
                .putInt(GAME_NBTURNS, gameParameters.getNbTurns())
                .putInt(GAME_NBJOKERS, gameParameters.getNbJoker())
                .putInt(GAME_MODE, gameParameters.getMode())
                .putString(GAME_NBPLAYER_STRING, gameParameters.getNbPlayerString())
                .apply();
    }

    /**
     * Covers both earlier save methods and also stores the current round and playing team, which
     * getSavedParameters reads back with a default of 0.
     */
    public void SaveGameParameters(GameParameters gameParameters) {
        sharedPrefs.edit()
                .putInt(GAME_NBTEAM, gameParameters.getNbTeam())
                .putInt(GAME_TIME, gameParameters.getTime())
                .putInt(GAME_NBWORDS, gameParameters.getNbWordsTotal())
                .putInt(GAME_NBWORDS_PLAYER, gameParameters.getNbWordsPerPlayer())
                .putInt(GAME_NBTURNS, gameParameters.getNbTurns())
                .putInt(GAME_NBJOKERS, gameParameters.getNbJoker())
                .putInt(GAME_MODE, gameParameters.getMode())
                .putString(GAME_NBPLAYER_STRING, gameParameters.getNbPlayerString())
                .putInt(GAME_IDROUND, gameParameters.getIdRound())
                .putInt(GAME_IDTEAM, gameParameters.getIdTeamPlaying())
                .apply();
    }

    public GameParameters getSavedParameters() {
        // Every key read with defaultTest yields 45000 when it is missing, for example on a first
        // launch or after ClearData.
        int time = sharedPrefs.getInt(GAME_TIME, defaultTest);
        int nbWordsTotal = sharedPrefs.getInt(GAME_NBWORDS, defaultTest);
        int nbTurns = sharedPrefs.getInt(GAME_NBTURNS, defaultTest);
        int nbJoker = sharedPrefs.getInt(GAME_NBJOKERS, defaultTest);
        int mode = sharedPrefs.getInt(GAME_MODE, defaultTest);
        int nbTeam = sharedPrefs.getInt(GAME_NBTEAM, defaultTest);

        String NbPlayerString = sharedPrefs.getString(GAME_NBPLAYER_STRING, defaultNbPlayer);
        int idRound = sharedPrefs.getInt(GAME_IDROUND,0);
        int idTeam=sharedPrefs.getInt(GAME_IDTEAM,0);
        int nbWordsPerPlayer = sharedPrefs.getInt(GAME_NBWORDS_PLAYER,defaultNbWordsPerPlayer);

        return new GameParameters(time, nbWordsTotal, nbWordsPerPlayer, nbTurns, nbJoker, mode, nbTeam, NbPlayerString, idRound, idTeam);
    }

    public List<Integer> getSelectedList() {
        // With nothing saved, split gives [""], parseInt fails, an error is logged and an empty
        // list is returned. "1;2;" gives [1, 2], because the trailing empty piece is dropped.
        String idListString = sharedPrefs.getString(GAME_IDLIST, "");
        String[] splitArray = idListString.split(";");

        List<Integer> listInteger = new ArrayList<>();
        for (String s : splitArray) {
            try {
                int number = Integer.parseInt(s);
                listInteger.add(number);
            } catch (NumberFormatException e) {
                Log.e("Error","Erreur lors de la récuperation des listes sauvegardées");
            }
        }
        return listInteger;
    }

    /**
     * Writes the ids in the same 'n;' form that getSelectedList splits, for example [4, 7] becomes
     * "4;7;".
     */
    public void saveSelectedList(List<Integer> listInteger){
        StringBuilder listIntegerString=new StringBuilder();
        for (Integer i:listInteger){
            listIntegerString.append(i).append(";");
        }
        sharedPrefs.edit().putString(GAME_IDLIST, listIntegerString.toString()).apply();
    }

    /**
     * Reads only six configuration values, with defaults 30, 10, 2, 1, 3 and 4. It ignores the
     * team count, player string, round and playing team keys.
     */
    public GameParameters getSavedGlobalParameters() {
        int time = sharedPrefs.getInt(GAME_TIME,defaultTime);
        int nbWordsTotal = sharedPrefs.getInt(GAME_NBWORDS, 10);
        int nbWordsPerPlayer = sharedPrefs.getInt(GAME_NBWORDS_PLAYER, 2);
        int mode = sharedPrefs.getInt(GAME_MODE, 1);
        int nbTurns = sharedPrefs.getInt(GAME_NBTURNS, 3);
        int nbJoker = sharedPrefs.getInt(GAME_NBJOKERS, 4);

        return new GameParameters(time, nbWordsTotal, nbWordsPerPlayer, nbTurns, mode, nbJoker);
    }

    /**
     * Returns the raw 'index:word:team:player;' string written by SaveGameData; parsing is left to
     * the caller.
     */
    public String getWordsList(){
        return sharedPrefs.getString(GAME_WORDS, "");
    }
    public String getActiveList(){
        return sharedPrefs.getString(GAME_WORDS_ACTIVE, "");
    }


    /**
     * Uses the same encoding as SaveTeam and writes nothing for a team whose counts are not
     * initialized.
     */
    public void SaveNbWordsEntered(Team team) {
        if(team.getNbWordsInitialized()){
            int id=team.getId();
            StringBuilder nbWordsEnteredString=new StringBuilder();
            List<Integer> nbWords=team.getNbWordsEntered();
            for (Integer i:nbWords){
                nbWordsEnteredString.append(i).append(";");
            }
            sharedPrefs.edit().putString(GAME_NB_WORDS_ENTERED+id,nbWordsEnteredString.toString()).apply();
        }
    }

    public void SaveGameData(GameData gameData){
        // Saves teams 0 to nbTeam-1 through getTeam, so gameData must hold at least that many
        // teams.
        for (int i=0;i<gameData.getGameParameters().getNbTeam();++i){
            SaveTeam(gameData.getTeam(i));
        }
        SaveGameParameters(gameData.getGameParameters());
        // A null list skips the write, so the previously stored string for that key survives.
        if(gameData.getWordsList()!=null){
            StringBuilder wordsListString = new StringBuilder();
            for (int i = 0; i < gameData.getWordsList().size(); i++) {
                // Each entry is its list position, word, team owner and player owner; position 0
                // with word cat, team 1 and player 2 becomes "0:cat:1:2;". The position is
                // written, not the WordtoGuess id.
                wordsListString.append(i).append(":").append(gameData.getWordsList().get(i).getMyWord()).append(":").append(gameData.getWordsList().get(i).getTeamOwner()).append(":").append(gameData.getWordsList().get(i).getPlayerOwner()).append(";");
            }
            sharedPrefs.edit().putString(GAME_WORDS, wordsListString.toString()).apply();
        }
        if(gameData.getWordsListActive()!=null){
            StringBuilder wordsActiveString = new StringBuilder();
            for (int i = 0; i < gameData.getWordsListActive().size(); i++) {
                wordsActiveString.append(i).append(":").append(gameData.getWordsListActive().get(i).getMyWord()).append(":").append(gameData.getWordsListActive().get(i).getTeamOwner()).append(":").append(gameData.getWordsListActive().get(i).getPlayerOwner()).append(";");
            }
            sharedPrefs.edit().putString(GAME_WORDS_ACTIVE, wordsActiveString.toString()).apply();
        }

        if(gameData.idList!=null){
            saveSelectedList(gameData.idList);
        }
        // Time left is written on every save, even when both word lists are null.
        int timeLeft=gameData.getTimeLeft();
        sharedPrefs.edit().putInt(GAME_TIME_LEFT,timeLeft).apply();
    }

    /**
     * Removes every key in this file, including screen size, personal lists and the owned list, so
     * every getter returns its default afterwards.
     */
    public void ClearData(){
        sharedPrefs.edit().clear().apply();
    }

    public void setGameSaved(boolean isGameSaved) {
        sharedPrefs.edit().putBoolean(GAME_SAVED, isGameSaved).apply();
    }
    public boolean isGameSaved() {
        return sharedPrefs.getBoolean(GAME_SAVED, false);
    }

    /**
     * Methode to retrieve the time left in the saved game
     * @return the saved time left, 0 if none
     */
    public int getGameTimeLeft(){
        // return timeleft
        return sharedPrefs.getInt(GAME_TIME_LEFT,0);
    }

    public void setNbListPerso(int nbListPerso) {
       sharedPrefs.edit().putInt(NB_LIST_PERSO_SLOT, nbListPerso).apply() ;
    }
    public int getNbListPerso() {
        return sharedPrefs.getInt(NB_LIST_PERSO_SLOT, 1);
    }
    public String getListPerso(int idList) {
        // When the slot is empty, returns the localized list label followed by ";0".
        return sharedPrefs.getString(MY_LIST+idList,res.getString(R.string.list) + ";" +0);
    }

    /**
     * Closes the gap left by a deleted slot. Deleting slot 1 while slots 2 and 3 exist copies 2
     * into 1 and 3 into 2, then clears slot 3. Shifting stops at the first missing slot.
     */
    public void deleteListPerso(int idList) {
        // shift the following lists down by one slot
        boolean keepShifting = true;
        while (keepShifting) {
            if (sharedPrefs.contains(MY_LIST+(idList+1))) {
                String listName = getListPerso(idList+1);
                setListPerso(idList, listName);
                idList++;
            }
            else {
                // Passing null to putString removes the key, so the last occupied slot disappears.
                setListPerso(idList, null);
                keepShifting = false;
            }
        }
        // The stored count always drops by one, whether or not the deleted slot existed.
        setNbListPerso(getNbListPerso()-1);
    }
    /**
     * For an empty slot, increments and persists the last generated id and returns the label with
     * that number, such as "<label> 3;0" when the id was 2. The slot itself is not written, so
     * each call on the same empty slot increments the id again.
     */
    public String getListPersoFromCollection(int idList) {
        int LastId = sharedPrefs.getInt(LAST_LIST_GENERATED_ID, 0);

        if (!sharedPrefs.contains(MY_LIST+idList)) {
            LastId++;
            sharedPrefs.edit().putInt(LAST_LIST_GENERATED_ID,LastId).apply();
        }
        return sharedPrefs.getString(MY_LIST+idList,res.getString(R.string.list)+" "+LastId + ";" +0);
    }

    public void setListPerso(int idList, String listName) {
        sharedPrefs.edit().putString(MY_LIST+idList,listName).apply();
    }

    /**
     * Writes only when the slot is absent, so an existing list in that slot is never overwritten.
     */
    public void saveListPersoIfNull(int idList, String listName) {
        if(!sharedPrefs.contains(MY_LIST+idList)) {
            sharedPrefs.edit().putString(MY_LIST+idList,listName).apply();
        }
    }

    public void setLastId(int id) {
        sharedPrefs.edit().putInt(LAST_LIST_GENERATED_ID,id).apply();
    }
    /**
     * Defaults to 1 here, while getListPersoFromCollection reads the same key with a default of 0.
     */
    public int getLastId() {
        return sharedPrefs.getInt(LAST_LIST_GENERATED_ID, 1);
    }

    /**
     * Uses the same 'n;' encoding as saveSelectedList.
     */
    public void setListChapzyOwned(List<Integer> listInteger) {
        StringBuilder listIntegerString=new StringBuilder();
        for (Integer i:listInteger){
            listIntegerString.append(i).append(";");
        }
        sharedPrefs.edit().putString(LIST_CHAPZY_OWNED, listIntegerString.toString()).apply();
    }

    public String getListChapzyOwned() {
        // clearListOwned below writes this same default string, so after a reset the getter
        // returns the same value as on a fresh install.
        return sharedPrefs.getString(LIST_CHAPZY_OWNED, "0;1;2;3;9;10;11;12;13");
    }
    public void clearListOwned() {
        sharedPrefs.edit().putString(LIST_CHAPZY_OWNED, "0;1;2;3;9;10;11;12;13").apply();
    }

}
