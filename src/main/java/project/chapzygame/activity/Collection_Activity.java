/*
 * Shows the player's collection of word lists: custom ("perso") lists read from shared preferences
 * and built-in Chapzy lists from ListChapzyManager, each drawn as a myListLinear row. onCreate
 * builds the perso rows, then the add/remove row below them, then the Chapzy rows, and starts a
 * BillingManager when a network is up. Tapping a perso row saves and opens EditList_Activity. An
 * owned Chapzy row asks for confirmation and then shows its words. A locked one starts a purchase.
 * The perso string list, the perso row list and nbListPerso must stay in step by index, and
 * saveData writes them back to preferences.
 */
package project.chapzygame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import project.chapzygame.R;
import project.chapzygame.billing.BillingException;
import project.chapzygame.billing.BillingManager;
import project.chapzygame.billing.ListChapzyManager;
import project.chapzygame.dialog.DialogClassicAlert;
import project.chapzygame.dialog.DialogConsultList;
import project.chapzygame.dialog.DialogOKAlert;
import project.chapzygame.enums.ListType;
import project.chapzygame.linear.myListLinear;
import project.chapzygame.utils.SharedPreferencesManager;

/**
 * The same yes/no DialogClassicAlert serves two purposes here: confirming deletion of a full perso
 * list and confirming consultation of an owned Chapzy list. setDialogState tells them apart with
 * deleteListAlert.
 */
public class Collection_Activity extends Activity implements DialogClassicAlert.onQuitAlert{
    /**
     * List codes are compared by reference. This works because every perso row receives the
     * codePerso constant itself, while Chapzy codes are built at run time by concatenation, so
     * they are never that same object.
     */
    static final String codeChapzy = "chapzy";
    /**
     * Extra key that carries the perso list index to EditList_Activity.
     */
    static final String bundleIdList = "idlist";
    static final String codePerso = "perso";

    private static final String GLOBAL_PREFS_GAME = "GLOBALGAMEPREFS";
    private static final String PREFS_GAME = "GAMEPREFS";
    Resources res; // pointeur à la ressource pour internationalisation!

    /**
     * Each entry is a semicolon-separated string whose first field is the list name and whose
     * second is parsed as its size. Entry i matches row i in buttonPersoLinears and preference
     * slot i.
     */
    private List<String> myStringListsPerso;
    private List<myListLinear> buttonPersoLinears;
    private List<myListLinear> buttonChapzyLinears;
    SharedPreferencesManager SPManager;
    private ImageView logo;
    private LinearLayout linearPerso, linearChapzy;
    private ImageButton addButton, removeButton;
    /**
     * idListPurchased is the Chapzy index of the last purchase attempt, which buyList() reads
     * back. onClickID is the owned Chapzy index waiting for consult confirmation.
     */
    private int nbListPerso, idListPurchased, onClickID;
    private ListChapzyManager ListManager;
    /**
     * Copy of the stored last id. It goes down by one when the removed list is named "Liste "
     * followed by this id.
     */
    private int lastId;
    /**
     * Kept so that adding a list can detach this row and re-append it after the new list row,
     * keeping it last.
     */
    private LinearLayout buttonsContainerLinear;
    /**
     * billingManager is only built while this is true. Otherwise it stays null until a tap on a
     * locked list finds a connection.
     */
    private boolean networkOn;
    private boolean deleteListAlert = false;
    private BillingManager billingManager;
    private Activity myActivity;

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);

        myActivity = this;

        // Récupération des objets graphiques de la view
        logo = findViewById(R.id.myLogo);
        linearPerso = findViewById(R.id.linearListPerso);
        linearChapzy = findViewById(R.id.linearListChapzy);

        res = getResources();

        //On récupère le nombre de liste personalisée
        SPManager = new SharedPreferencesManager(GLOBAL_PREFS_GAME, getBaseContext());
        // The stored count bounds the loop below. Rows are created in slot order, so row index
        // equals slot index.
        nbListPerso = SPManager.getNbListPerso();

        //variables de traitement
        myStringListsPerso = new ArrayList<String>();
        buttonPersoLinears = new ArrayList<myListLinear>();
        buttonChapzyLinears = new ArrayList<myListLinear>();

        //on remplit la collection avec les listes personalisées
        String codeList;
        for (int i = 0; i < nbListPerso; i++) {
            myStringListsPerso.add(SPManager.getListPersoFromCollection(i));
            codeList = codePerso;
            createButton(i, codeList, true);
        }
        lastId = SPManager.getLastId();

        //Ajout du bouton d'ajout et de suppression de liste perso
        createAddRemoveButtons();

        //on remplit la collection avec les listes Chapzy
        ListManager = new ListChapzyManager(getBaseContext());
        for(int i = 0; i < ListManager.getNbListChapzy(); i++){

            // The code is the Chapzy prefix plus the list level, for example level 2 gives
            // "chapzy2".
            codeList = codeChapzy + ListManager.getDataHolder().getListe(i).getLevel();

            //test pour afficher l'état des cadenas
            if(ListManager.getDataHolder().getListe(i).getType() == ListType.OWNED)
                createButton(i, codeList, true);
            else createButton(i, codeList, false);
        }

        //Connectivité
        networkOn = isNetworkAvailable();
        // A billing setup failure is only logged, and billingManager then remains null.
        if (networkOn)
            try {
                billingManager = new BillingManager(this, res.getString(R.string.chapzyEncodedKey));

            } catch (BillingException e) {
                Log.e("BillingException:", "Problème lors de la récupération de l'inventaire");
            }
    }

    void ListenClick(){

    }

    protected void onStart(){
        super.onStart();
        ListenClick();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause keeps the count and list strings in preferences whenever this
        // screen leaves the foreground.
        saveData();
    }

    /**
     * Builds two equal-weight buttons in a horizontal row of collection_list_height and appends it
     * at the end of linearPerso. It is called again after each addition so the row moves below the
     * new list.
     */
    protected void createAddRemoveButtons(){
        //Ajout du bouton d'ajout de liste
        addButton = new ImageButton(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        // Only the add button gets a right margin, which separates the pair.
        params.setMargins(0, 0, Math.round(res.getDimension(R.dimen.basic_button_separation_margin)), 0);
        addButton.setClickable(true);
        addButton.setLayoutParams(params);
        addButton.setPadding(Math.round(res.getDimension(R.dimen.basic_larger_margin)), Math.round(res.getDimension(R.dimen.basic_larger_margin)), Math.round(res.getDimension(R.dimen.basic_larger_margin)), Math.round(res.getDimension(R.dimen.basic_larger_margin)));
        addButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked case: with 8 lists, a tap makes 9, and because 9 is not 10 the row is
                // re-added. With 9 lists the test fails and the tap does nothing.
                if (nbListPerso < 9) {//boite de verification si le nombre de lists pasinons les 10.

                    linearPerso.removeView(buttonsContainerLinear);
                    // The string at slot nbListPerso, read before the increment, becomes the entry
                    // at that same index.
                    myStringListsPerso.add(SPManager.getListPersoFromCollection(nbListPerso));

                    String codeList = codePerso;

                    SPManager = new SharedPreferencesManager(GLOBAL_PREFS_GAME, getBaseContext());
                    lastId = SPManager.getLastId();
                    nbListPerso++;

                    // nbListPerso - 1 is the index just appended, so updateListButton finds the
                    // matching string.
                    createButton(nbListPerso - 1, codeList, true);

                    if(nbListPerso != 10)
                        createAddRemoveButtons();
                }
            }
        });
        addButton.setBackgroundResource(R.drawable.button_linear_add_list);
        addButton.setImageResource(R.drawable.img_add_team_white);


        removeButton = new ImageButton(this);

        LinearLayout.LayoutParams removeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        removeParams.weight = 1;
        removeButton.setClickable(true);
        removeButton.setLayoutParams(removeParams);
        removeButton.setPadding(Math.round(res.getDimension(R.dimen.basic_larger_margin)), Math.round(res.getDimension(R.dimen.basic_larger_margin)), Math.round(res.getDimension(R.dimen.basic_larger_margin)), Math.round(res.getDimension(R.dimen.basic_larger_margin)));
        removeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal only ever targets the last perso list.
                if(nbListPerso > 0){

                    String listToDelete = myStringListsPerso.get(myStringListsPerso.size()-1);

                    // Counts semicolons as the length lost when removing them. "Liste 2;0;" has 2
                    // and is deleted at once, while "Name;3;a;b" has 3 and needs confirmation.
                    int nbSep = listToDelete.length() - listToDelete.replace(";", "").length();
                    if(nbSep > 2) { //Si la liste est totalement remplie, on doit demander confirmation pour supprimer

                        DialogClassicAlert dialogAlert = new DialogClassicAlert(myActivity, res.getString(R.string.DialogResetListAlert));
                        dialogAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialogAlert.show();

                        deleteListAlert = true;
                    } else{ // Supression de la dernière liste, pas de confirmation

                        // The name is the text before the first semicolon. Its preference slot is
                        // cleared, and lastId rolls back when the name is "Liste <lastId>".
                        String listName = listToDelete.substring(0, listToDelete.indexOf(";"));
                        SPManager = new SharedPreferencesManager(GLOBAL_PREFS_GAME, getBaseContext());
                        SPManager.setListPerso(nbListPerso - 1, null);
                        if(listName.equals("Liste " + lastId)) {
                            lastId = lastId - 1;
                            SPManager.setLastId(lastId);
                        }

                        // Decrementing first makes nbListPerso the index of the last entry for the
                        // three removals that follow.
                        nbListPerso--;
                        myStringListsPerso.remove(nbListPerso);
                        linearPerso.removeView(buttonPersoLinears.get(nbListPerso));
                        buttonPersoLinears.remove(nbListPerso);
                    }
                }
            }
        });
        removeButton.setBackgroundResource(R.drawable.button_linear_remove_list);
        removeButton.setImageResource(R.drawable.img_button_delete);

        buttonsContainerLinear = new LinearLayout(Collection_Activity.this);
        buttonsContainerLinear.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams paramsContainer = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(res.getDimension(R.dimen.collection_list_height)));
        buttonsContainerLinear.setLayoutParams(paramsContainer);
        buttonsContainerLinear.addView(addButton);
        buttonsContainerLinear.addView(removeButton);
        linearPerso.addView(buttonsContainerLinear);
    }

    /**
     * id is the index within its kind (perso slot or Chapzy list). The row is added to its list
     * before updateListButton, which looks it up by that index.
     */
    protected void createButton(final int id, final String code, boolean owned){

        final myListLinear listButton = new myListLinear(getBaseContext(), code, owned);
        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Ici s'ouvre soit l'activité d'édition de liste soit une boit de dialogue indiquant aux utilisateur qu'il peuvent switcher
                if (code == codePerso) {
                    // Saving before leaving lets the edit screen read current data. finish()
                    // closes this screen.
                    saveData();
                    Intent intent = new Intent(getApplicationContext(), EditList_Activity.class);
                    intent.putExtra(bundleIdList, id);
                    startActivity(intent);

                    finish();
                } else {

                    // The answer to this confirmation arrives in setDialogState, which uses the
                    // stored onClickID.
                    if (ListManager.getDataHolder().getListe(id).getType() == ListType.OWNED) {

                        onClickID = id;

                        DialogClassicAlert dialogAlert = new DialogClassicAlert(myActivity, res.getString(R.string.DialogConsultAlert));
                        dialogAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialogAlert.show();
                    }else{

                        // Stored so that buyList() knows which list to unlock.
                        idListPurchased = id;

                        // With no network at the last check, connectivity is tested again and
                        // billing is set up before buying. If billing construction fails, an error
                        // dialog is shown and the purchase attempt still runs inside the catch-all
                        // below.
                        if(!networkOn){

                            networkOn = isNetworkAvailable();

                            if(networkOn){
                                try {
                                    billingManager = new BillingManager(myActivity, res.getString(R.string.chapzyEncodedKey));
                                } catch (BillingException e) {
                                    Log.e("BillingException:", "Problème lors de la récupération de l'inventaire");

                                    DialogOKAlert dOK = new DialogOKAlert(myActivity, res.getString(R.string.DialogBillingApiProblem));
                                    dOK.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dOK.show();
                                }
                                try {
                                    billingManager.buyList(id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                DialogOKAlert dOK = new DialogOKAlert(myActivity, res.getString(R.string.DialogNoConnection));
                                dOK.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dOK.show();
                            }

                        }
                        else {
                            // Purchase exceptions here are only printed, not shown to the user.
                            try {
                                billingManager.buyList(id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });

        // Reference comparison, as explained at codePerso.
        if (code == codePerso) {
            buttonPersoLinears.add(listButton);
            linearPerso.addView(listButton);
        }else{
            buttonChapzyLinears.add(listButton);
            linearChapzy.addView(listButton);
        }


        updateListButton(id, code);

    }

    /**
     * Marks the Chapzy list from the last locked tap as bought in ListChapzyManager and removes
     * its row's padlock. It relies on idListPurchased having been set by that tap.
     */
    public void buyList(){
        ListManager.buyList(idListPurchased);
        buttonChapzyLinears.get(idListPurchased).unlockList();
    }

    /**
     * state true means the user answered yes. A pending delete repeats the remove-button deletion
     * on the last perso list. Otherwise the words of list onClickID are shown. A no answer only
     * clears the delete flag.
     */
    @Override
    public void setDialogState(boolean state) {
        if(state){
            if(deleteListAlert){ //Si la liste devait être supprimées le bouton Oui de l'alert dialog a ce code

                String listToDelete = myStringListsPerso.get(myStringListsPerso.size()-1);
                String listName = listToDelete.substring(0, listToDelete.indexOf(";"));
                SPManager = new SharedPreferencesManager(GLOBAL_PREFS_GAME, getBaseContext());
                SPManager.setListPerso(nbListPerso-1, null);
                if(listName.equals("Liste " + lastId)) {
                    lastId = lastId - 1;
                    SPManager.setLastId(lastId);
                }

                nbListPerso--;
                myStringListsPerso.remove(nbListPerso);
                linearPerso.removeView(buttonPersoLinears.get(nbListPerso));
                buttonPersoLinears.remove(nbListPerso);

                deleteListAlert = false;

            } else{ //Si c'était une demande de consultation, la boite de dialogue n'était pas initialisé

                // Consultation uses the word list of the Chapzy list tapped most recently.
                DialogConsultList dialogAlert = new DialogConsultList(myActivity, ListManager.getDataHolder().getListe(onClickID).getWords());
                dialogAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogAlert.show();

            }
        }else{
            deleteListAlert = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes above 100 are passed to the billing manager, and only when it exists.
        // super is called only when billing reports the result handled.
        boolean billingHandled = false;
        if(requestCode > 100 && billingManager != null) {
            billingHandled = billingManager.activityGetResult(requestCode, resultCode, data);
        }
        if(billingHandled)
            super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        finish();
    }

    /**
     * Perso example: "Liste 1;4;..." sets the title to "Liste 1" and the size to 4.
     */
    void updateListButton(int id, String code){
        if (code == codePerso) {
            String[] listSplitted = myStringListsPerso.get(id).split(";");

            buttonPersoLinears.get(id).setTitleCollection(listSplitted[0]);
            // A missing or non-integer second field throws here, from split indexing or parseInt.
            buttonPersoLinears.get(id).setSizeTV(Integer.parseInt(listSplitted[1]));
        }
        else {

            String listeName = ListManager.getDataHolder().getListe(id).getTitre();

            // The regex \n matches newlines, so a title such as "Animaux\nFacile" is shown as
            // "Animaux - Facile".
            listeName = listeName.replaceAll("\\n", " - ");

            buttonChapzyLinears.get(id).setTitleCollection(listeName);

            // For Chapzy lists, the displayed size is the number of words the list holds.
            buttonChapzyLinears.get(id).setSizeTV(ListManager.getDataHolder().getListe(id).getWords().size());
        }
    }

    /**
     * Writes the perso count, then passes each in-memory entry at indices 0 to 8 to
     * saveListPersoIfNull. Whether a slot is overwritten is decided inside that method.
     */
    public void saveData(){

        SPManager = new SharedPreferencesManager(GLOBAL_PREFS_GAME, getBaseContext());
        SPManager.setNbListPerso(nbListPerso);

        for(int i = 0; i < 9; i++){
            if(i < myStringListsPerso.size())
                SPManager.saveListPersoIfNull(i, myStringListsPerso.get(i));
        }

    }

    /**
     * Returns false when there is no active network info (no default network) or when that network
     * is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
