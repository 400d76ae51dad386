/*
 * Keeps one shared list of ListEntity objects, reached through getInstance. Entries are looked up
 * by their position in the list, and cleanList replaces the list with a new empty one.
 */
package project.chapzygame.utils;

import java.util.ArrayList;
import java.util.List;

public class DataHolder {
  private static final DataHolder holder = new DataHolder();
      private List<ListEntity> listes;


    public static DataHolder getInstance() {return holder;}

    public ListEntity getListe(int id) {
        return listes.get(id);
    }

    public void addListe(ListEntity liste) {
        listes.add(liste);
    }

    public void cleanList () {
        listes = new ArrayList<ListEntity>();
    }

    public List<ListEntity> getFullList(){return listes;}


  public DataHolder() {
    listes = new ArrayList<ListEntity>();

  }

}
