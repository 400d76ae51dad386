/*
 * Builds the catalogue of sixteen word lists and tracks which ones the player owns. The Context
 * constructor reads the owned ids from shared preferences as a semicolon-separated string. It then
 * creates one ListEntity per id, filling it with words and a title from string resources, a level
 * from ListLevel and a game type from getGamePlay, and adds it to the DataHolder. buyList later
 * updates the same entry and the stored ids. Only the Context constructor sets the preferences
 * manager and owned list, so buyList and the custom-list getters need an instance built that way.
 */
package project.chapzygame.billing;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import project.chapzygame.R;
import project.chapzygame.enums.GameType;
import project.chapzygame.enums.ListType;
import project.chapzygame.utils.DataHolder;
import project.chapzygame.utils.ListEntity;
import project.chapzygame.utils.SharedPreferencesManager;

public class ListChapzyManager
{
    /**
     * Obtained from DataHolder.getInstance(), so the entities added here go to the holder that
     * getDataHolder returns.
     */
    private DataHolder dataHolder = DataHolder.getInstance();
    /**
     * Difficulty level per list id, indexed 0 to 15; the constructor reads one entry per id, so
     * this array needs at least nbListChapzy entries.
     */
    private int[] ListLevel = {1, 3, 2, 1, 2, 2, 2, 3, 2, 1, 2, 1, 1, 3, 3, 2};
    /**
     * Ids of owned lists, parsed from preferences and appended to by buyList.
     */
    private List<Integer> myListChapzyOwned;
    private SharedPreferencesManager SPManager;
    private static final String GLOBAL_PREFS_GAME = "GLOBALGAMEPREFS";
    private Resources res;
    /**
     * Number of lists built by the Context constructor, and the exclusive upper bound of the ids
     * that getList, getListTitle and getGamePlay map explicitly.
     */
    private static final int nbListChapzy = 16;

    /**
     * Leaves res, SPManager and myListChapzyOwned null, so every method except getDataHolder and
     * getNbListChapzy would dereference null.
     */
    public ListChapzyManager() {}

    public ListChapzyManager(Context c){
        res = c.getResources();
        SPManager = new SharedPreferencesManager(GLOBAL_PREFS_GAME, c);
        // Owned ids are stored as one semicolon-separated string, for example "2;5", which gives
        // the list [2, 5] and marks lists 2 and 5 as OWNED.
        String ListChapzyOwned = SPManager.getListChapzyOwned();
        myListChapzyOwned = new ArrayList<Integer>();
        String[] Array = ListChapzyOwned.split(";");
        for(String element : Array)
            myListChapzyOwned.add(Integer.parseInt(element));
        // Called before entries are added in id order 0 to 15; buyList later fetches entries with
        // getListe(id), which relies on the holder's positions lining up with those ids.
        dataHolder.cleanList();
        ListEntity lentity;
        for(int i = 0; i<nbListChapzy; i++){
            lentity = new ListEntity();
            lentity.setId(i);
            lentity.setWords(getList(i));
            lentity.setTitre(getListTitle(i));
            lentity.setLevel(ListLevel[i]);
            // contains compares boxed Integers by value, so autoboxing i matches the parsed ids.
            if(myListChapzyOwned.contains(i))
                lentity.setType(ListType.OWNED);
            else
                lentity.setType(ListType.NOTOWNED);
            lentity.setGameplay(getGamePlay(i));
            dataHolder.addListe(lentity);
        }
    }

    /**
     * Sets only the resources, which is enough for getList; the preferences-backed methods still
     * need the Context constructor.
     */
    public ListChapzyManager(Resources res) {
        this.res = res;
    }

    /**
     * Needs the Context constructor; the id is appended without a check for duplicates.
     */
    public void buyList(int id){
        myListChapzyOwned.add(id);
        // Marks the in-memory entry owned so screens reading the DataHolder see the change without
        // reloading.
        dataHolder.getListe(id).setType(ListType.OWNED);
        // Persists the whole owned list, not just the new id.
        SPManager.setListChapzyOwned(myListChapzyOwned);
    }

    /**
     * Each case splits one semicolon-separated string resource into words in stored order; the
     * resource order is irregular, with ids 9 and 10 the Christmas sets, 11 to 13 the Free sets,
     * and 14 and 15 using WordsSet10 and WordsSet11.
     */
    public List<String> getList(int id)
    {
        List<String> list = new ArrayList<String>();
        switch(id)
        {
            case 0:
                String[] Array0 = res.getString(R.string.WordsSet1).split(";");
                for(String element : Array0) {
                    list.add(element);
                }
                break;

            case 1:
                String[] Array1 = res.getString(R.string.WordsSet2).split(";");
                for(String element : Array1) {
                    list.add(element);
                }
                break;

            case 2:
                String[] Array2 = res.getString(R.string.WordsSet3).split(";");
                for(String element : Array2) {
                    list.add(element);
                }
                break;

            case 3:
                String[] Array3 = res.getString(R.string.WordsSet4).split(";");
                for(String element : Array3) {
                    list.add(element);
                }
                break;

            case 4:
                String[] Array4 = res.getString(R.string.WordsSet5).split(";");
                for(String element : Array4) {
                    list.add(element);
                }
                break;

            case 5:
                String[] Array5 = res.getString(R.string.WordsSet6).split(";");
                for(String element : Array5) {
                    list.add(element);
                }
                break;

            case 6:
                String[] Array6 = res.getString(R.string.WordsSet7).split(";");
                for(String element : Array6) {
                    list.add(element);
                }
                break;

            case 7:
                String[] Array7 = res.getString(R.string.WordsSet8).split(";");
                for(String element : Array7) {
                    list.add(element);
                }
                break;

            case 8:
                String[] Array8 = res.getString(R.string.WordsSet9).split(";");
                for(String element : Array8) {
                    list.add(element);
                }
                break;

            case 9:
                String[] Array9 = res.getString(R.string.WordsSetChristmas1).split(";");
                for(String element : Array9) {
                    list.add(element);
                }
                break;

            case 10:
                String[] Array10 = res.getString(R.string.WordsSetChristmas2).split(";");
                for(String element : Array10) {
                    list.add(element);
                }
                break;

            case 11:
                String[] Array11 = res.getString(R.string.WordsSetFree1).split(";");
                for(String element : Array11) {
                    list.add(element);
                }
                break;

            case 12:
                String[] Array12 = res.getString(R.string.WordsSetFree2).split(";");
                for(String element : Array12) {
                    list.add(element);
                }
                break;

            case 13:
                String[] Array13 = res.getString(R.string.WordsSetFree3).split(";");
                for(String element : Array13) {
                    list.add(element);
                }
                break;

            case 14:
                String[] Array14 = res.getString(R.string.WordsSet10).split(";");
                for(String element : Array14) {
                    list.add(element);
                }
                break;

            case 15:
                String[] Array15 = res.getString(R.string.WordsSet11).split(";");
                for(String element : Array15) {
                    list.add(element);
                }
                break;

            default:
                // An unknown id is only logged, and the caller receives an empty list.
                Log.e("Erreur", " : la liste Chapzy recherchée n'existe pas : " + id);
        }

        return list;
    }

    /**
     * Title resources follow the same id mapping as getList.
     */
    private String getListTitle(int id)
    {
        String title;
        switch(id)
        {
            case 0:
                title = res.getString(R.string.WordsSet1Title);
                break;

            case 1:
                title = res.getString(R.string.WordsSet2Title);
                break;

            case 2:
                title = res.getString(R.string.WordsSet3Title);
                break;

            case 3:
                title = res.getString(R.string.WordsSet4Title);
                break;

            case 4:
                title = res.getString(R.string.WordsSet5Title);
                break;

            case 5:
                title = res.getString(R.string.WordsSet6Title);
                break;

            case 6:
                title = res.getString(R.string.WordsSet7Title);
                break;

            case 7:
                title = res.getString(R.string.WordsSet8Title);
                break;

            case 8:
                title = res.getString(R.string.WordsSet9Title);
                break;

            case 9:
                title = res.getString(R.string.WordsSetChristmas1Title);
                break;

            case 10:
                title = res.getString(R.string.WordsSetChristmas2Title);
                break;

            case 11:
                title = res.getString(R.string.WordsSetFree1Title);
                break;

            case 12:
                title = res.getString(R.string.WordsSetFree2Title);
                break;

            case 13:
                title = res.getString(R.string.WordsSetFree3Title);
                break;

            case 14:
                title = res.getString(R.string.WordsSet10Title);
                break;

            case 15:
                title = res.getString(R.string.WordsSet11Title);
                break;

            default:
                // Unlike getList, an unknown id falls back to the first list's title rather than
                // an empty value.
                title = res.getString(R.string.WordsSet1Title);
                break;
        }

        return title;
    }

    /**
     * Each custom list is stored as a semicolon-separated string whose first field is its title,
     * for example "X;12" gives "X".
     */
    public String getListPersoTitle(int id){
        return SPManager.getListPerso(id).split(";")[0];
    }

    /**
     * Reads the second field of the same stored string, so "X;12" gives 12.
     */
    public Integer getListPersoSize(int id){
        String[] Array = SPManager.getListPerso(id).split(";");
        // With no second field the size is 0; String.split drops trailing empty strings, so "X;"
        // also gives 0, while a non-numeric second field makes parseInt throw.
        if(Array.length>1)
            return Integer.parseInt(Array[1]);
        else
             return 0;
    }

    /**
     * Ids 0 and 1 map to TIMESUP, 2 to 7 to MIME, and 8 to 15, as well as any other value, to
     * BOTH.
     */
    private GameType getGamePlay(int id)
    {
        GameType gamePlay;
        switch (id)
        {
            case 0:
                gamePlay = GameType.TIMESUP;
                break;
            case 1:
                gamePlay = GameType.TIMESUP;
                break;
            case 2:
                gamePlay = GameType.MIME;
                break;
            case 3:
                gamePlay = GameType.MIME;
                break;
            case 4:
                gamePlay = GameType.MIME;
                break;
            case 5:
                gamePlay = GameType.MIME;
                break;
            case 6:
                gamePlay = GameType.MIME;
                break;
            case 7:
                gamePlay = GameType.MIME;
                break;
            case 8:
                gamePlay = GameType.BOTH;
                break;
            case 9:
                gamePlay = GameType.BOTH;
                break;
            case 10:
                gamePlay = GameType.BOTH;
                break;
            case 11:
                gamePlay = GameType.BOTH;
                break;
            case 12:
                gamePlay = GameType.BOTH;
                break;
            case 13:
                gamePlay = GameType.BOTH;
                break;
            case 14:
                gamePlay = GameType.BOTH;
                break;
            case 15:
                gamePlay = GameType.BOTH;
                break;
            default:
                gamePlay = GameType.BOTH;
                break;
        }

        return gamePlay;
    }

    public DataHolder getDataHolder()
    {
        return dataHolder;
    }

    public int getNbListChapzy()
    {
        return nbListChapzy;
    }
}
