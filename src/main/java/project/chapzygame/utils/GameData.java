/*
 * Holds the state of one game: its parameters, teams and remaining time, plus three word lists.
 * wordsList is the full pool, wordsListActive holds the words still to play and wordsListUsed
 * holds the words already played. The Context constructor restores all of this from a
 * SharedPreferencesManager, and word entry writes each team's counts back through it. The pool is
 * filled either by players through checkCreationWord or by generateGameList, which draws random
 * words from stored or built-in lists. CloneWordsList copies the pool into the active list, so it
 * must run again after the pool changes.
 */
package project.chapzygame.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import project.chapzygame.billing.ListChapzyManager;

public class GameData {
	
	private static final String PREFS_GAME = "GAMEPREFS" ;
	private static final String GLOBAL_PREFS_GAME = "GLOBALGAMEPREFS" ;
	/**
	 * addList subtracts this offset from ids that reach its default branch before indexing the
	 * built-in lists, so id 103 reads entry 3.
	 */
	private static final int chapzyIDcontroler = 100;
	private static final int defaultTest = 45000;
	private SharedPreferencesManager SPManager;
	private GameParameters gameParameters;
	private List<Team> teamList;
	// Données chapzy
	private List<WordtoGuess> wordsList;
	private List<WordtoGuess> wordsListActive; // mot pas encore utilisé par les équipes
	private List<WordtoGuess> wordsListUsed; // mot déjà utilisé par les équipes
	private int timeLeft;
    private ListChapzyManager listManager;

    /**
     * Status codes returned by checkCreationWord: accepted, duplicate word, or player already at
     * the per-player cap.
     */
    private static final int wordValidate = 0;
	private static final int wordExisting = 1;
	private static final int wordMaximum = 2;


	/**
	 * Rebuilt from wordsList on every getStringList call.
	 */
	private List<String> stringList;
	private static String filename = "wrdslst";
	/**
	 * CleanActiveList resets every active word's validation to this value.
	 */
	private static int neutral = 1;
	private static int refused = 2;

	public GameData(){
		
	}
	
	public GameData(Context context){

		// All saved game state is read from the PREFS_GAME store.
		SPManager = new SharedPreferencesManager(PREFS_GAME, context);
	// Initialisation timer
		timeLeft = SPManager.getGameTimeLeft();
		
	// Paramères Partie
		gameParameters = SPManager.getSavedParameters();
	// Paramètres Equipes
		teamList = new ArrayList<Team>();
		// Teams are restored by index from 0 to nbTeam - 1, so the saved team count decides how
		// many Team entries exist.
		for (int i=0;i<gameParameters.getNbTeam();i++){
			teamList.add(i, SPManager.getSavedTeam(i));
		}
	// Liste des mots
		String stringList = SPManager.getWordsList();
		// An empty saved string leaves wordsList null, which checkCreationWord then treats as the
		// arrival of the first word.
		if (!"".equals(stringList)){
			setWordsList(getListfromString(stringList));
			CloneWordsList();
		}

	// Si une partie est en cours : getstringListActive
		if (SPManager.isGameSaved()){
			// For a game in progress, a non-empty saved active list replaces the clone made above,
			// and wordsListUsed is filled with every word of the restored pool.
			idList = SPManager.getSelectedList();
			setWordsList(getListfromString(stringList));
			String stringlistactive = SPManager.getActiveList();
			if (!"".equals(stringlistactive)){
				setWordsListActive(getListfromString(stringlistactive));
			}
			wordsListUsed = new ArrayList<>();
			// Liste vide de mots utilisées
			for (WordtoGuess mywords : wordsList){
				wordsListUsed.add(mywords);
			}
		}
    }

	public void AddTeam(Team myteam){
		teamList.add(myteam);
	}
	
	/**
	 * The cap is checked before the duplicate check, so a player at the cap gets wordMaximum even
	 * for a duplicate. An accepted word gets the pool size before insertion as its id, and its
	 * owner's count is incremented and saved.
	 */
	public int checkCreationWord(WordtoGuess myword){ //Contrôle le nb de mots et si ils existes déjà ou non
		
		int statut = wordValidate;

		if (teamList.get(myword.getTeamOwner()).getNbWordsEnteredforPlayer(myword.getPlayerOwner()) < gameParameters.getNbWordsPerPlayer()){
			// A null pool means this is the first word, so no duplicate check is needed and the
			// word gets id 0.
			if (wordsList == null){
				wordsList = new ArrayList<WordtoGuess>();
				myword.setId(0);
				wordsList.add(myword);
				teamList.get(myword.getTeamOwner()).AddWordforPlayer(myword.getPlayerOwner());
				SPManager.SaveNbWordsEntered(teamList.get(myword.getTeamOwner()));
			}
			else {
					// The comparison ignores case, so "Chat" is refused when "chat" is already in
					// the pool.
					if (containsCaseInsensitive(myword.getMyWord(),getStringList())){
						statut = wordExisting;
					}
					else {
						myword.setId(wordsList.size());
						wordsList.add(myword);
						teamList.get(myword.getTeamOwner()).AddWordforPlayer(myword.getPlayerOwner());
						SPManager.SaveNbWordsEntered(teamList.get(myword.getTeamOwner()));
					}
			}
		}
		else {
			statut = wordMaximum;
		}
		return statut;
	}

	private boolean containsCaseInsensitive(String myword, List<String> stringList){
		for (String str: stringList){
			if (str.equalsIgnoreCase(myword)){
				return true;
			}
		}
		return false;
	}

	
	/**
	 * Scans from the end and removes only the latest word of that team and player, with trouve
	 * blocking further matches. The saved count is changed only while myTeamOf is a valid team
	 * index, so words of teams that no longer exist can still be dropped.
	 */
	public void removeWord(int myTeamOf, int myPlayerOf){
		if (wordsList != null){
			boolean trouve = false;
			for (int i = wordsList.size()-1; i>=0;i--) {
				if (!trouve) {
					if (wordsList.get(i).getTeamOwner() == myTeamOf && wordsList.get(i).getPlayerOwner() == myPlayerOf) {
						wordsList.remove(wordsList.get(i));
						if (myTeamOf < teamList.size()) {
							teamList.get(myTeamOf).RemoveWordforPlayer(myPlayerOf);
							SPManager.SaveNbWordsEntered(teamList.get(myTeamOf));
						}
						trouve = true;
					}
				}
			}
		}
	}
	/*
	* Renvoi OK si le nb de mots d'une équipe est max
	* */
	public boolean isTeamWordsOK(int idTeam){
		// The team is complete only at the exact total; for example, 3 players with 4 words each
		// need 12 words.
		int nbwordmax = (getTeam(idTeam).getNbPlayer()) * getGameParameters().getNbWordsPerPlayer();
		if (getTeam(idTeam).getTotalWordsEntered() == nbwordmax){
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Trims the pool after the settings change. It first lowers players 0 to 4 of each team back
	 * within nbWordsPerPlayer, then drops words whose team or player index is out of range.
	 */
	public void UpdateWordsList() {
			for (Team moneequipe: teamList){
				while (moneequipe.getNbWordsEnteredforPlayer(0) > getGameParameters().getNbWordsPerPlayer()) {
					removeWord(moneequipe.getId(),0);
				}
				while (moneequipe.getNbWordsEnteredforPlayer(1) > getGameParameters().getNbWordsPerPlayer()){
					removeWord(moneequipe.getId(),1);
				}
				while (moneequipe.getNbWordsEnteredforPlayer(2) > getGameParameters().getNbWordsPerPlayer()){
					removeWord(moneequipe.getId(),2);
				}
				while (moneequipe.getNbWordsEnteredforPlayer(3) > getGameParameters().getNbWordsPerPlayer()){
					removeWord(moneequipe.getId(),3);
				}
				while (moneequipe.getNbWordsEnteredforPlayer(4) > getGameParameters().getNbWordsPerPlayer()){
					removeWord(moneequipe.getId(),4);
				}
			}


			if (wordsList != null) {
				// Retire les mots d'équipes ou de joueurs qui n'existent plus
				for (int i = 0; i < wordsList.size(); i++) {
					// An owner index of at least the team count is dropped; with 2 teams, owner 2
					// goes.
					if (wordsList.get(i).getTeamOwner() + 1 > teamList.size()){
						removeWord(wordsList.get(i).getTeamOwner(),wordsList.get(i).getPlayerOwner());
						// One element was removed, so index i is examined again.
						i--;
					}
					else {
						// The same rule applies to players: in a 3-player team, player index 3 or
						// higher is dropped.
						if (wordsList.get(i).getPlayerOwner() + 1 > teamList.get(wordsList.get(i).getTeamOwner()).getNbPlayer()) {
							removeWord(wordsList.get(i).getTeamOwner(), wordsList.get(i).getPlayerOwner());
							i--;
						}
					}
				}
			}
	}


    /*
* Génère une Liste de Mots
 */
	List<Integer> idList;
    /**
     * mylistid holds ';'-separated list ids such as "0;101", and the words of each id are merged
     * into one candidate pool. Up to getNbWordsTotal distinct words are then drawn at random
     * without replacement, and each kept word gets its position as its id.
     */
    public void generateGameList(String mylistid, Context context){
		wordsList = new ArrayList<WordtoGuess>();
        idList = new ArrayList<>();

		String [] arrayIDlist = mylistid.split(";");
		for (String idselected : arrayIDlist){
			idList.add(Integer.parseInt(idselected));
		}

        List<String> mylistString = new ArrayList<String>();
		// addList's default branch reads through this manager, so it must be created before the
		// loop below.
		listManager = new ListChapzyManager(context.getResources());

        for (Integer id : idList){
            mylistString = addList(mylistString,id,context);
        }
		// Génération du nombre de mots + Contrôle de doublon +  outofBound
			for (int i = 0; i < getGameParameters().getNbWordsTotal(); i++) {
				try {
					// nextInt throws IllegalArgumentException on an empty pool. The catch then
					// ends the draw, so fewer distinct words than needed give a shorter game.
					int monIntRandom = new Random().nextInt(mylistString.size());
					String nom = mylistString.get(monIntRandom);
					WordtoGuess wordata = new WordtoGuess(i, nom, 5, 5);
					// The drawn entry leaves the pool even when it is not kept, so repeats in the
					// source lists are used up.
					mylistString.remove(monIntRandom);
					boolean deja = false;
					for (WordtoGuess mondata : wordsList) {
						if (mondata.getMyWord().equals(nom)) {
							deja = true;
						}
					}
					if (!deja) {
						wordsList.add(i, wordata);
					} else {
						// A repeated word retries the same slot, so the ids stay contiguous.
						i--;
					}
				} catch (IllegalArgumentException e) {
					break;
				}
			}
			CloneWordsList();

	}
	
	/**
	 * Ids 0 to 8 read a saved string from the GLOBAL_PREFS_GAME store and add its ';'-separated
	 * fields from index 2 onward. Any other id is offset by chapzyIDcontroler and read from
	 * listManager's DataHolder, falling back to listManager.getList. listManager must already be
	 * set, as generateGameList does.
	 */
	public List<String> addList(List<String> mylistString, int idList, Context context){
		String [] arrayRetour ;
        String retour;
        SharedPreferencesManager gSPManager = new SharedPreferencesManager(GLOBAL_PREFS_GAME, context);
		switch(idList){
		case 4:
			retour = gSPManager.getListPerso(idList);
			arrayRetour = retour.split(";");
			for (int i = 2; i < arrayRetour.length ;i++){
				mylistString.add(arrayRetour[i]);
			}
			break;
		case 2:
			retour = gSPManager.getListPerso(idList);
			arrayRetour = retour.split(";");
			for (int i = 2; i < arrayRetour.length ;i++){
				mylistString.add(arrayRetour[i]);
			}
			break;
		case 0:
			retour = gSPManager.getListPerso(idList);
			arrayRetour = retour.split(";");
			for (int i = 2; i < arrayRetour.length ;i++){
				mylistString.add(arrayRetour[i]);
			}
			break;
		case 1:
			retour = gSPManager.getListPerso(idList);
			arrayRetour = retour.split(";");
			for (int i = 2; i < arrayRetour.length ;i++){
				mylistString.add(arrayRetour[i]);
			}
			break;
		case 3:
			retour = gSPManager.getListPerso(idList);
			arrayRetour = retour.split(";");
			for (int i = 2; i < arrayRetour.length ;i++){
				mylistString.add(arrayRetour[i]);
			}
			break;
		case 5:
			retour = gSPManager.getListPerso(idList);
			arrayRetour = retour.split(";");
			for (int i = 2; i < arrayRetour.length ;i++){
				mylistString.add(arrayRetour[i]);
			}
			break;
		case 6:
			retour = gSPManager.getListPerso(idList);
			arrayRetour = retour.split(";");
			for (int i = 2; i < arrayRetour.length ;i++){
				mylistString.add(arrayRetour[i]);
			}
			break;
		case 7:
			retour = gSPManager.getListPerso(idList);
			arrayRetour = retour.split(";");
			for (int i = 2; i < arrayRetour.length ;i++){
				mylistString.add(arrayRetour[i]);
			}
			break;
		case 8:
			retour = gSPManager.getListPerso(idList);
			arrayRetour = retour.split(";");
			for (int i = 2; i < arrayRetour.length ;i++){
				mylistString.add(arrayRetour[i]);
			}
			break;
        default:
            try {
                // ArrayList.get throws IndexOutOfBoundsException when no entry exists at that
                // position, which triggers the fallback below.
                for (String m : listManager.getDataHolder().getListe(idList - chapzyIDcontroler).getWords()) {
                    mylistString.add(m);
                }
            } catch(IndexOutOfBoundsException e) {
                for (String m : listManager.getList(idList - chapzyIDcontroler)) {
                    mylistString.add(m);
                }
            }
            break;
		}
        return mylistString;
	}
	
	/**
	 * Parses ';'-separated entries of the form id:word:n:n into WordtoGuess objects, passing the
	 * four fields in order; for example, "3:chat:1:2" gives id 3 with the word chat.
	 */
	private List<WordtoGuess> getListfromString(String myStringList){
		List<WordtoGuess> myitemslist = new ArrayList<WordtoGuess>();
		String [] entries = myStringList.split(";");
		for (int j = 0; j < entries.length;j++){
			String [] fields = entries[j].split(":");
			myitemslist.add(new WordtoGuess(Integer.parseInt(fields[0]),fields[1],Integer.parseInt(fields[2]),Integer.parseInt(fields[3])));
		}
		return myitemslist;
	}

	/**
	 * Sets the round, the playing team, each team's playing player, the scores, the word counts
	 * and the time back to zero. The word lists are cleared in place, so any held references see
	 * them empty.
	 */
	public void resetGame(){
		gameParameters.setIdRound(0);
		for (Team item : teamList){
			item.setScore(0);
			item.setIdPlayerPlaying(0);
			item.resetNbWordsEnteredforPlayers();
		}
		gameParameters.setIdTeamPlaying(0);
		setTimeLeft(0);
		if ((wordsList != null) && wordsList.size()>0){
			wordsList.clear();
		}
		if ((wordsListActive != null) && wordsListActive.size()>0){
			wordsListActive.clear();
		}
		if ((wordsListUsed != null) && wordsListUsed.size()>0){
			wordsListUsed.clear();
		}
	}
	
	public GameParameters getGameParameters(){
		return gameParameters;
	}
	
	public Team getTeam(int i){
        return teamList.get(i);
    }
	
	public List<Team> getTeamList(){
		return teamList;
	}
	
	public Team getTeamPlaying(){
		return teamList.get(gameParameters.getIdTeamPlaying());
	}
	
	public int getPlayerPlaying(){
		return  getTeamPlaying().getIdPlayerPlaying();
	}

	/*
		Fonction passage au joueur suivant
	 */
	public void nextPlayer(){
		// Wraps to 0 after the last player; with 3 players, index 2 becomes 0.
		int idPlayerNext = getTeamPlaying().getIdPlayerPlaying();
		//Passage au joueur suivant
		if (idPlayerNext < getTeamPlaying().getNbPlayer() - 1) {
			idPlayerNext += 1;
		} else {
			idPlayerNext = 0;
		}
		getTeamPlaying().setIdPlayerPlaying(idPlayerNext);
	}

	/*
		Fonction de passage à l'équipe suivante
	 */
	public int nextTeam(int currentTeam){
		// Only computes the next index and does not store it; with 3 teams, 2 wraps to 0.
		int teamPlaying = currentTeam+1;
		//Update de l'équipe qui joue
		if (teamPlaying == gameParameters.getNbTeam()){
			teamPlaying = 0;
		}

		return teamPlaying;
	}

	public List<WordtoGuess> getWordsList(){
		return wordsList;
	}
	
	/**
	 * Copies the elements into a fresh list, so later changes to the caller's list do not reach
	 * wordsList.
	 */
	public void setWordsList(List<WordtoGuess> wordslistsaved){
		wordsList = new ArrayList<WordtoGuess>();
		for (WordtoGuess items : wordslistsaved ){
			wordsList.add(items);
		}
	}

	/**
	 * Returns the words in pool order; wordsList must not be null here.
	 */
	public List<String> getStringList() {
		stringList = new ArrayList<String>();
		for (int i = 0; i < wordsList.size(); i++){
			stringList.add(i,wordsList.get(i).getMyWord());
		}
		return stringList;
	}

	/**
	 * A ';' follows each word, including the last, for example "a;b;".
	 */
	public  String getFullString(){
		StringBuilder monString = new StringBuilder();
		for (String item: getStringList()){
			monString.append(item);
			monString.append(";");
		}
		return monString.toString();
	}

	public void CloneWordsList(){
		wordsListActive = new ArrayList<WordtoGuess>();
		for (WordtoGuess item :wordsList){
			wordsListActive.add(item);
		}
	}
	
	public List<WordtoGuess> getWordsListActive(){
		return wordsListActive;
	}
	
	public void setWordsListActive(List<WordtoGuess> mylist) {
		this.wordsListActive = new ArrayList<WordtoGuess>();
		for (WordtoGuess item :mylist){
			this.wordsListActive.add(item);
		}
	}
	
	/**
	 * An active list in memory has each word reset to neutral. Without one, the list is reloaded
	 * from the saved active string.
	 */
	public void CleanActiveList(){
		if (wordsListActive != null) {
			for (WordtoGuess item : wordsListActive) {
				item.setValidate(neutral);
			}
		}
		else {
			String stringlistactive = SPManager.getActiveList();
			if (!"".equals(stringlistactive)){
				setWordsListActive(getListfromString(stringlistactive));
			}
		}
	}
	
	public List<WordtoGuess> getWordsListUsed(){
		return wordsListUsed;
	}
	
	public void setWordsListUsed(List<WordtoGuess> mylist) {
		this.wordsListUsed = new ArrayList<WordtoGuess>();
		for (WordtoGuess item :mylist){
			this.wordsListUsed.add(item);
		}
	}

	public int getTimeLeft() {
		return timeLeft;
	}

	public void setTimeLeft(int timeLeft) {
		this.timeLeft = timeLeft;
	}



	/**
	 * Finds the highest score, starting from team 0's score, and uses each team's getId as an
	 * index into teamList. A later team that matches the best score so far sets 5, which returns
	 * null. For scores 3, 5, 5 the result is null; for 5, 3 team 0 wins.
	 */
	public Team getTeamWinner(){
		int idTeamWinner =0;
		int scoreWinner = teamList.get(0).getScore();
		for (Team mondata : teamList){
			if (mondata.getScore() > scoreWinner){
				scoreWinner = mondata.getScore();
				idTeamWinner = mondata.getId();
			} else if ((mondata.getScore() == scoreWinner) && mondata.getId() != 0){
				idTeamWinner = 5;
			}
		}
		if (idTeamWinner < 5){
			return teamList.get(idTeamWinner);
		} else {
			return null;
		}
	}


}
