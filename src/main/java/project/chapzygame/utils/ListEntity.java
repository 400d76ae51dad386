package project.chapzygame.utils;

import java.util.List;

import project.chapzygame.enums.GameType;
import project.chapzygame.enums.ListType;

/**
 * One word list as ListChapzyManager fills it: id, title, words, level (1 to 3, the hat colour),
 * owned or not, and the gameplay it suits.
 */
public class ListEntity {

    private int id;
    private String titre;
    private List<String> words;
    private int level;
    private ListType type;
    private GameType gameplay;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitre() {
        return titre;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    public List<String> getWords() {
        return words;
    }

    public void setWords(List<String> words) {
        this.words = words;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public ListType getType() {
        return type;
    }

    public void setType(ListType type) {
        this.type = type;
    }

    public void setGameplay(GameType gameplay) {
        this.gameplay = gameplay;
    }
}
