/*
 * Represents one word with the team and player that entered it, plus a validation state compared
 * against three static codes.
 */
package project.chapzygame.utils;

public class WordtoGuess {
    /**
     * The codes 0, 1 and 2 are the values validate is meant to take.
     */
    private static int wordValidate=0;
    private static int neutral=1;
    private static int refused=2;

    private int id;
    private String myWord;
    private int teamOwner;
    private int playerOwner;

    private int validate; //validation state: wordValidate, neutral or refused

    public WordtoGuess(String word, int teamOwner, int playerOwner) {
        this.myWord=word;
        this.teamOwner=teamOwner;
        this.playerOwner=playerOwner;
        this.validate=wordValidate;
    }

    /**
     * validate keeps the int default 0, which equals wordValidate, so words from either
     * constructor start out valid. With the first constructor, id stays 0.
     */
    public WordtoGuess(int id,String word, int teamOwner, int playerOwner) {
        this.id=id;
        this.myWord=word;
        this.teamOwner=teamOwner;
        this.playerOwner=playerOwner;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMyWord() {
        return myWord;
    }

    public void setMyWord(String myWord) {
        this.myWord = myWord;
    }

    public int getTeamOwner() {
        return teamOwner;
    }

    public void setTeamOwner(int teamOwner) {
        this.teamOwner = teamOwner;
    }

    public int getPlayerOwner() {
        return playerOwner;
    }

    public void setPlayerOwner(int playerOwner) {
        this.playerOwner = playerOwner;
    }

    /**
     * True only when validate is 0, so both neutral and refused words report false.
     */
    public boolean isValid() {
        return validate==wordValidate;
    }

    public int getValidate() {
        return validate;
    }

    public void setValidate(int validate) {
        this.validate = validate;
    }
}
