/*
 * Shows a grid of word lists, three per row, and starts Play_Activity once the selected lists hold
 * at least the word count passed in the launching intent. onCreate counts personal lists (from
 * SharedPreferencesManager) and built-in lists (from ListChapzyManager), builds one row container
 * per three lists, then fills each cell with a personal tile, an owned or locked built-in tile, or
 * an invisible filler. Tapping a locked tile starts a purchase through BillingManager; buyList()
 * then records ownership and unlocks the tile, and onActivityResult hands results to
 * billingManager first. The selection reaches Play_Activity as a semicolon-separated string of
 * ids.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import project.chapzygame.R;
import project.chapzygame.billing.BillingException;
import project.chapzygame.billing.BillingManager;
import project.chapzygame.billing.ListChapzyManager;
import project.chapzygame.dialog.DialogOKAlert;
import project.chapzygame.enums.ListType;
import project.chapzygame.linear.myListLinear;
import project.chapzygame.utils.SharedPreferencesManager;

/** Une liste de sélection apparaît, l'utilisateur pourra choisir un nombre suffisant de liste_mots
 */

public class SelectList_Activity extends Activity {

    private final static String PREFS_GAME="GAMEPREFS";
    private final static String GLOBAL_PREFS_GAME="GLOBALGAMEPREFS";

    private final static int nbWordsSet1=31;
    private final static int nbWordsSet2=38;
    private final static int nbWordsSetTest = 10;
    private static final String idListsString = "idlist";
    private static final String nbWordsTotal="nbwords";

    /**
     * Added to built-in list indexes in the selection string so they differ from personal indexes;
     * built-in list 2 is encoded as 102, which stays distinct only while there are fewer than 100
     * personal lists.
     */
    private static final int chapzyIDcontroler = 100;
    private static final int defaultLongTitleSize =9;

    private int nbWords;
    private int nbLinear;
    private int nbList;
    private int nbListPerso;

    private ImageView logo;
    private ImageButton buttonPlay;
    private LinearLayout linearGlobal;
    private List<LinearLayout> linearButtonContainer;
    private List<myListLinear> buttonsLinears;
    /**
     * Grows on each getListsSelected call and is reset to zero only after a failed play attempt.
     */
    private int counterWordsInSelectedLists;

    private List<Integer> listSelected;

    private SelectList_Activity myActivity;

    Resources res;
    SharedPreferencesManager SPManager;
    private ListChapzyManager ListManager;

    static final String codeChapzy =    "chapzy";
    static final String codeChapzy1 =    "chapzy1";
    static final String codeChapzy2 =    "chapzy2";
    static final String codeChapzy3 =    "chapzy3";
    static final String codePerso =    "perso";

    /**
     * Built-in index of the last locked tile tapped; buyList() reads it to know which list to
     * unlock.
     */
    private int idListPurchased;

    /**
     * Connectivity as last checked, in onCreate or on a locked-tile tap; it is only rechecked
     * while false.
     */
    private boolean networkOn;

    private BillingManager billingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selectlist);

        myActivity=this;

        logo=findViewById(R.id.myLogo);
        buttonPlay=findViewById(R.id.buttonPlay);
        linearGlobal=findViewById(R.id.CollectionContainer);

        res= getResources();

        SPManager=new SharedPreferencesManager(GLOBAL_PREFS_GAME,getBaseContext());

        ListManager=new ListChapzyManager(getBaseContext());

        this.counterWordsInSelectedLists=0;
        this.buttonsLinears=new ArrayList<>();
        this.linearButtonContainer=new ArrayList<>();


        this.listSelected= new ArrayList<>();

        Bundle extras=getIntent().getExtras();
        // The launching intent must carry extras, otherwise getExtras returns null and this line
        // throws.
        this.nbWords=extras.getInt(nbWordsTotal);

        //Pour afficher n + nbList cases correctement, choix d'une liste_mots de "3 buttons de large" et "nbList/3+1 de long"
        //Par exemple, pour executer "nbLinear" boutons, ils seront placés horizontalement sur "nbLinear*3" cases

        this.nbListPerso = this.SPManager.getNbListPerso();

        // Personal lists come first in every index used below, so global position = nbListPerso +
        // built-in index.
        this.nbList =nbListPerso+ListManager.getNbListChapzy();

        // nbList/3 is integer division before floor, so this is a ceiling: 7 lists give 2 with
        // remainder 1, so 3 rows, while 6 lists give exactly 2 rows.
        Double divisionListes=Math.floor(nbList/3);
        this.nbLinear =(int)((nbList%3!=0)?(divisionListes+1):divisionListes);

        // Each row has weight sum 3 and a fixed height from dimens, so tiles take a third of the
        // width each.
        for (int i=0;i<nbLinear;i++) {
            LinearLayout myLinear = new LinearLayout(this);
            LinearLayout.LayoutParams paramLinear = new LinearLayout.LayoutParams((LinearLayout.LayoutParams.MATCH_PARENT), Math.round(res.getDimension(R.dimen.selection_list_height)));
            myLinear.setWeightSum(3);
            myLinear.setOrientation(LinearLayout.HORIZONTAL);
            myLinear.setLayoutParams(paramLinear);
            linearGlobal.addView(myLinear);
            this.linearButtonContainer.add(myLinear);
        }

        //Création des boutons en fonction de leur type (map perso, ou chapitre chapzy)
        //On entre d'abord dans le if des listes personnelles, puis ceux des chapitres de Chapzy

        for(int i=0;i<nbLinear*3;i++) {
        // Walks every grid cell in order; with 2 personal and 5 built-in lists, cells 0-1 are
        // personal, cells 2-6 are built-in indexes 0-4, and cells 7-8 become invisible fillers.
        if (i<nbListPerso){
                createButton(i, codePerso,true);
            } else if(i<nbList){
                // The tile code joins "chapzy" and the list level, e.g. level 2 gives "chapzy2".
                String codeNumero=codeChapzy+ListManager.getDataHolder().getListe(i-nbListPerso).getLevel();
                if(ListManager.getDataHolder().getListe(i-nbListPerso).getType()==ListType.OWNED) createButton(i-nbListPerso, codeNumero,true);
                    else { createButton(i-nbListPerso, codeNumero,false); }
            }else{
                createEmptyButton(i);
            }
        }



    // billingManager stays null when offline or when the constructor throws; a later tap on a
    // locked tile builds it again if the network has come back.
    if(networkOn=isNetworkAvailable()) {
        try {
            billingManager = new BillingManager(this, res.getString(R.string.chapzyEncodedKey));
        } catch (BillingException e) {
            Log.e("BillingException:", "Problème lors de la récupération de l'inventaire");
        }
    }

    }


    /**
     * The empty body makes no super call, so no instance state is saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on every start; setting the listener again just replaces the previous one.
        ListenClick();
    }

    /**
     *
     * @param idButton index de la liste (personnelle ou Chapzy) représentée par le bouton

     * @param specialCode étiquette affectée au bouton
     * @param unlock vrai si la liste est déjà débloquée ; sinon un clic lance l'achat de la liste
     */

    protected void createButton (final int idButton, final String specialCode, final boolean unlock)    {

            myListLinear mlistLinear;
            final Double indiceContainer;

            // This is a reference comparison, so callers must pass the codePerso constant itself
            // rather than an equal string.
            if (specialCode==codePerso) {
                mlistLinear = new myListLinear(this.getBaseContext(), true);
                mlistLinear.setTitleSelection(ListManager.getListPersoTitle(idButton));
                mlistLinear.setSizeTV(ListManager.getListPersoSize(idButton) + res.getString(R.string.collection_nbwords_chapzy));
                // The row index is integer division: personal list 4 goes to row 1.
                indiceContainer = Math.floor(idButton/3);
            } else {
                mlistLinear = new myListLinear(this.getBaseContext(), true, specialCode,unlock);
                mlistLinear.setTitleSelection(ListManager.getDataHolder().getListe(idButton).getTitre());
                mlistLinear.setSizeTV(ListManager.getDataHolder().getListe(idButton).getWords().size()+ res.getString(R.string.collection_nbwords_chapzy));
                // Built-in tiles are offset by the personal count: with 2 personal lists, built-in
                // index 4 sits at position 6, row 2.
                indiceContainer = Math.floor((nbListPerso+idButton)/3);
                // Only locked lists get a purchase listener.
                if(ListManager.getDataHolder().getListe(idButton).getType()!=ListType.OWNED) {
                    mlistLinear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            idListPurchased = idButton;
                            // When the last check found no network, connectivity is tested again
                            // and the manager is created before buying; otherwise the manager from
                            // onCreate is reused.
                            if (!networkOn) {
                                networkOn=isNetworkAvailable();
                                if(networkOn) {
                                    try {
                                        billingManager = new BillingManager(myActivity, res.getString(R.string.chapzyEncodedKey));
                                        billingManager.buyList(idButton);
                                    } catch (BillingException e) {
                                        Log.e("BillingException:", "Problème lors de la récupération de l'inventaire");

                                        DialogOKAlert dialogAlert = new DialogOKAlert(myActivity, res.getString(R.string.DialogBillingApiProblem));
                                        // The transparent window background lets only the dialog
                                        // layout's own shape show.
                                        dialogAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialogAlert.show();
                                    }
                                }
                                else {
                                    DialogOKAlert dialogAlert = new DialogOKAlert(myActivity, res.getString(R.string.DialogNoConnection));
                                    dialogAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialogAlert.show();
                                }
                            }
                            else { try {
                                billingManager.buyList(idButton);
                            } catch (Exception e) {

                                }
                            }
                        }


                    });
                }

            }

        // Tiles are created in cell order, so each row fills left to right.
        LinearLayout containerButton=linearButtonContainer.get(indiceContainer.intValue());
        containerButton.addView(mlistLinear);
        // buttonsLinears holds only real tiles, in global list order, so its index equals a list's
        // global position; getListsSelected and buyList rely on this.
        buttonsLinears.add(mlistLinear);
    }

    protected void createEmptyButton (final int indice){
            myListLinear myListLinear= new myListLinear(this.getBaseContext(), true);
            myListLinear.setVisibility(View.INVISIBLE);
            // Fillers are always the trailing cells, so they all land in the last row and keep
            // real tiles at one third of the width.
            this.linearButtonContainer.get(this.nbLinear-1).addView(myListLinear);
    }

    /**
     * Rebuilds the selection and adds each selected list's word count to the counter as a side
     * effect; with 2 personal lists, selecting personal list 1 and global position 3 returns
     * "1;101;".
     */
    public String getListsSelected() {
        listSelected= new ArrayList<>();
        for (int i=0;i<buttonsLinears.size();i++) {
            if (buttonsLinears.get(i).isSelected()){
                if(buttonsLinears.get(i).getMyCode()==codePerso) {
                    this.counterWordsInSelectedLists +=this.ListManager.getListPersoSize(i);
                    listSelected.add(i);
                }
                else
                {
                    // i is the global position, so subtracting nbListPerso gives the built-in
                    // index.
                    this.counterWordsInSelectedLists +=this.ListManager.getDataHolder().getListe(i-nbListPerso).getWords().size();
                    listSelected.add(i-nbListPerso+chapzyIDcontroler);
                }
            }
        }
        StringBuilder myString = new StringBuilder();
        for (Integer value : listSelected)
        {
            myString.append(value);
            myString.append(';');
        }
        return (myString.toString());
    }

    void ListenClick() {

        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){

                // Must run before the comparison below, because it is what fills
                // counterWordsInSelectedLists.
                String idListS=getListsSelected();

                String mytoast;

                if(counterWordsInSelectedLists >=nbWords) {

                            Intent intentPlay_Activity = new Intent(getApplicationContext(), Play_Activity.class);
                            intentPlay_Activity.putExtra(idListsString, idListS);
                            startActivity(intentPlay_Activity);
                            finish();


                }

                else {
                    // getListsSelected adds to the counter, so it must be zeroed here or the next
                    // tap would count the same lists twice.
                    counterWordsInSelectedLists =0;
                    mytoast=res.getString(R.string.alert_nbword_notOK)+nbWords+res.getString(R.string.gameScore3);
                    Toast.makeText(getBaseContext(), mytoast, Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * Records ownership of the last tapped locked list and unlocks its tile at global position
     * idListPurchased + nbListPerso; for example, built-in 3 with 2 personal lists unlocks tile 5.
     */
    public void buyList() {
        ListManager.buyList(idListPurchased);
        buttonsLinears.get(idListPurchased+nbListPerso).unlockList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // The superclass handler runs only when activityGetResult returns true.
        if(billingManager.activityGetResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed()
    {
        // Back opens GameModeActivity explicitly and finishes this screen instead of returning to
        // the previous activity.
        Intent intentGameMode_Activity = new Intent(this.getApplicationContext(), GameModeActivity.class);
        startActivity(intentGameMode_Activity);
        finish();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no default network exists, so the null check
        // comes first.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
