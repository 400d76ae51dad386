/*
 * Holds a game's settings and progress: time, word counts, turns, jokers, mode, teams with
 * per-team player counts, round and playing team. The ten-argument constructor rebuilds an
 * instance from saved values. setGlobalParameters copies only the game-wide settings, leaving the
 * teams, round and playing team untouched.
 */
package project.chapzygame.utils;

import java.util.ArrayList;
import java.util.List;

public class GameParameters {

	private int time;
	private int nbWordsTotal;
	private int nbWordsPerPlayer;
	private int nbTurns;
	private int nbJoker;
	private int mode;
	private int nbTeam;
	/**
	 * Only the ten-argument constructor creates this list, which setNbPlayerforTeam,
	 * getTotalPlayer and getNbPlayerString all rely on.
	 */
	private List<Integer> nbPlayer;
	private int nbTeamInitialized;
	private boolean configInitialized;
	private int idRound;
	private int idTeamPlaying;

	private static final int defaultTest = 45000;

	public GameParameters(){}
	
	public GameParameters(int nbTeam, int nbTeamInitialized) {
		this.nbTeam = nbTeam;
		this.nbTeamInitialized = nbTeamInitialized;
	}
	
	/**
	 * In this constructor, mode comes before nbJoker, which is the reverse of the ten-argument
	 * order.
	 */
	public GameParameters(int time, int nbWords, int nbWordsPerPlayer, int nbTurns, int mode, int nbJoker) {
		super();
		this.time = time;
		this.nbWordsTotal = nbWords;
		this.nbTurns = nbTurns;
		this.nbJoker = nbJoker;
		this.mode = mode;
        this.nbWordsPerPlayer = nbWordsPerPlayer;
	}
	
	public GameParameters(int time, int nbWordsTotal, int nbWordsPerPlayer, int nbTurns, int nbJoker, int mode, int nbTeam, String nbjoueur, int idRound, int idTeamPlaying) {
		super();
		// Passing defaultTest as the time leaves getConfigInitialized false, as the other
		// constructors also do.
		if (time != defaultTest){
			this.configInitialized = true;
		} else {
			this.configInitialized = false;
		}
		this.time = time;
		this.nbWordsTotal = nbWordsTotal;
		this.nbWordsPerPlayer = nbWordsPerPlayer;
		this.nbTurns = nbTurns;
		this.nbJoker = nbJoker;
		this.mode = mode;
		this.nbTeam = nbTeam;
		this.nbPlayer = new ArrayList<Integer>();
		// "3;2;" gives the counts [3, 2], because split drops the trailing empty field.
		String[] items = nbjoueur.split(";");
		for (String item : items){
			nbPlayer.add(Integer.parseInt(item));
		}
		this.idRound = idRound;
		this.idTeamPlaying = idTeamPlaying;
	}
	
	public void setTime(int time) {
		this.time = time;
	}
	public int getTime(){
		return time;
	}
	
	public void setNbWordsTotal(int nbWordsTotal){
		this.nbWordsTotal = nbWordsTotal;
	}
	public int getNbWordsTotal(){
		return nbWordsTotal;
	}

    public void setNbWordsPerPlayer(int nbWordsPerPlayer) {
        this.nbWordsPerPlayer = nbWordsPerPlayer;
    }

    public int getNbWordsPerPlayer() {
        return nbWordsPerPlayer;
    }

	public void setNbTurns(int nbTurns) {
		this.nbTurns = nbTurns;
	}
	public int getNbJoker() {
		return nbJoker;
	}
	public void setNbJoker(int nbJoker){
		this.nbJoker = nbJoker;
	}
	public int getNbTurns() {
		return nbTurns;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	public int getMode(){
		return mode;
	}
	
	public void setNbPlayerforTeam(int id, int count) {
		this.nbPlayer.set(id, count);
	}
	
	public void setNbTeam(int nb){
		this.nbTeam = nb;
	}
	public int getNbTeam(){
		return nbTeam;
	}
	public void upNbTeamInitialized() {
		this.nbTeamInitialized = nbTeamInitialized + 1;
	}
	public int getNbTeamInitialized(){
		return nbTeamInitialized;
	}

	public boolean getConfigInitialized(){
		return configInitialized;
	}
	
	/**
	 * Sums the first nbTeam entries, so counts [3, 2] with nbTeam 2 give 5.
	 */
	public int getTotalPlayer(){
		int result = 0;
		for (int i = 0; i <nbTeam; i++){
			result = result + nbPlayer.get(i);
		}
		return result;
	}
	
	public void setGlobalParameters(GameParameters newG) {
		time = newG.getTime();
		nbWordsTotal = newG.getNbWordsTotal();
		nbWordsPerPlayer = newG.getNbWordsPerPlayer();
		mode = newG.getMode();
		nbTurns = newG.getNbTurns();
		nbJoker = newG.getNbJoker();
	}
	
	/**
	 * [3, 2] gives "3;2;", the form the ten-argument constructor parses.
	 */
	public String getNbPlayerString(){
		StringBuilder monString = new StringBuilder();
		for (Integer item: nbPlayer){
			monString.append(item.intValue());
			monString.append(";");
		}
		return monString.toString();
	}

	public int getIdRound() {
		return idRound;
	}

	public void setIdRound(int idRound) {
		this.idRound = idRound;
	}
	
	public void nextRound(){
		this.idRound++;
	}

	public int getIdTeamPlaying() {
		return idTeamPlaying;
	}

	public void setIdTeamPlaying(int idTeamPlaying) {
		this.idTeamPlaying = idTeamPlaying;
	}


}
