/*
 * Holds one team's state: its name, a player count, a list of player names, per-player counts of
 * words entered, the index of the player whose turn it is, and the score. One constructor builds a
 * fresh team from localized resources. The other rebuilds a team from the ';'-joined strings
 * SharedPreferencesManager stores, so both sides must use the same format.
 */
package project.chapzygame.utils;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

import project.chapzygame.R;

public class Team {
    private int id;
    private Resources res;

    private String teamName;
    private int nbPlayer;
    private static int defaultNbPlayer=3;

    private List<String> playerName;
    private List<Integer> nbWordsEntered;
    private boolean nbWordsInitialized;

    private int idPlayerPlaying;

    private int score;
    /**
     * Names the team with the localized label plus id+1, so team 0 ends in "1". It always creates
     * five hint names, whatever nbPlayer is. nbWordsEntered is not created and the flag is false,
     * which makes SaveTeam skip the counts.
     */
    public Team(Context context, int idTeam){
        res = context.getResources();
        id=idTeam;
        nbPlayer=defaultNbPlayer;

        teamName=res.getText(R.string.TeamNameText).toString()+(id+1);
        playerName=new ArrayList<>();
        CharSequence hint =res.getText(R.string.TeamHintPlayer);
        for (int i=1;i<=5;++i){
            playerName.add(hint+String.valueOf(i));
        }

        nbWordsInitialized=false;
    }

    /**
     * Splitting "A;B;" gives two names. When the flag is false, five zero counts are created and
     * the flag is set, so later saves write the counts. When it is true, every piece must parse as
     * an int; an empty string throws NumberFormatException.
     */
    public Team(int idTeam, int nbPlayer, String teamName, String playersName, String nbWordsEntered, boolean nbWordsInitialized, int idPlayerPlaying,int score){
        this.id=idTeam;
        this.nbPlayer=nbPlayer;
        this.teamName=teamName;
        this.nbWordsInitialized=nbWordsInitialized;

        playerName=new ArrayList<>();
        String[] playersNameArray=playersName.split(";");
        for (String playerString:playersNameArray){
            playerName.add(playerString);
        }

        this.nbWordsEntered=new ArrayList<>();
        if(nbWordsInitialized){
            String[] playersNbWordsEntered=nbWordsEntered.split(";");
            for (String NbWordString:playersNbWordsEntered){
                this.nbWordsEntered.add(Integer.parseInt(NbWordString));
            }
        }
        else{
            for (int i=0;i<5;++i){
                this.nbWordsEntered.add(0);
            }
            this.nbWordsInitialized=true;
        }
        this.idPlayerPlaying=idPlayerPlaying;
        this.score=score;
    }



    public Team() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNbPlayer() {
        return nbPlayer;
    }

    public void setNbPlayer(int nbPlayer) {
        this.nbPlayer = nbPlayer;
    }

    /**
     * Changes only the count; the names list keeps its length.
     */
    public void addPlayer(){
        nbPlayer++;
    }
    public void removePlayer(){
        nbPlayer--;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    /**
     * Returns the live list, so a caller's edits change this team directly.
     */
    public List<String> getPlayerName() {
        return playerName;
    }

    public void setPlayerName(int id,String playerName) {
        this.playerName.set(id,playerName);
    }

    public List<Integer> getNbWordsEntered() {
        return nbWordsEntered;
    }
    public int getTotalWordsEntered() {
        int totalWords=0;
        for (Integer i:nbWordsEntered){
            totalWords+=i;
        }
        return totalWords;
    }

    public int getNbWordsEnteredforPlayer(int idPlayer){
        return nbWordsEntered.get(idPlayer);
    }

    public void resetNbWordsEnteredforPlayers(){
        for (int i=0;i<nbWordsEntered.size();++i){
            nbWordsEntered.set(i,0);
        }
    }

    /**
     * idPlayer indexes the counts list; an index outside it throws IndexOutOfBoundsException.
     */
    public void AddWordforPlayer(int idPlayer){
        int newNbWords=nbWordsEntered.get(idPlayer)+1;
        nbWordsEntered.set(idPlayer,newNbWords);
    }
    public void RemoveWordforPlayer(int idPlayer){
        int newNbWords=nbWordsEntered.get(idPlayer)-1;
        nbWordsEntered.set(idPlayer,newNbWords);
    }

    public boolean getNbWordsInitialized() {
        return nbWordsInitialized;
    }

    public int getIdPlayerPlaying() {
        return idPlayerPlaying;
    }

    public void setIdPlayerPlaying(int idPlayerPlaying) {
        this.idPlayerPlaying = idPlayerPlaying;
    }
    /**
     * idPlayerPlaying is used as an index into the names list, not into the first nbPlayer names.
     */
    public String getPlayingPlayerName(){
        return playerName.get(idPlayerPlaying);
    }


    public void setScore(int score){
        this.score=score;
    }
    public int getScore(){
        return score;
    }

    public void upScore(int scorePlus){
        score+=scorePlus;
    }
}
