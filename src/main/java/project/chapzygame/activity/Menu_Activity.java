/*
 * Main menu. On create it records the screen size in the global preferences and, when a network
 * connection is up, starts a BillingManager with an encoded key; initInventory turns purchased
 * SKUs into the list of owned word-set ids in the global store. The Play button checks the
 * GAMEPREFS store: a saved game shows a resume-or-restart alert whose answer comes back through
 * setDialogState, a saved configuration goes straight to the team screen, and otherwise the game
 * data is cleared and recreated first. Collection and Rules open their screens without finishing
 * the menu.
 */
package project.chapzygame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

import project.chapzygame.R;
import project.chapzygame.billing.BillingException;
import project.chapzygame.billing.BillingManager;
import project.chapzygame.dialog.DialogClassicAlert;
import project.chapzygame.utils.SharedPreferencesManager;

public class Menu_Activity extends Activity implements DialogClassicAlert.onQuitAlert{

    private Activity myActivity;
    /**
     * Assigned in onCreate; the listeners and initInventory read strings through it, so they
     * depend on onCreate having run.
     */
    private static Resources res;

    private static final String PREFS_GAME = "GAMEPREFS";
    private static final String GLOBAL_PREFS_GAME = "GLOBALGAMEPREFS";
    private SharedPreferencesManager SPManager;
    private SharedPreferencesManager SPGlobalManager;

    private ImageButton buttonPlay;
    private Button buttonCollection;
    private Button buttonRules;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        res = getResources();

        // Kept as the alert's owner, since inside the anonymous listeners "this" refers to the
        // listener.
        myActivity = this;
        SPManager = new SharedPreferencesManager(PREFS_GAME,getBaseContext());
        SPGlobalManager = new SharedPreferencesManager(GLOBAL_PREFS_GAME,getBaseContext());

        buttonPlay = findViewById(R.id.buttonPlay);
        buttonCollection = findViewById(R.id.buttonCollection);
        buttonRules = findViewById(R.id.buttonRules);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Stores the display size in pixels in the global store.
        SPGlobalManager.setScreenSize(size.x,size.y);

        // Billing is set up only while a connection is active; offline, no BillingManager is
        // created here.
        if (isNetworkAvailable()){
            try {
                // The instance is not kept in a field; a BillingException is only logged, and the
                // menu still loads.
                new BillingManager(this,res.getString(R.string.chapzyEncodedKey));
            } catch (BillingException e) {
                Log.e("BillingException:","Problème lors de la récupération de l'inventaire");
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        ListenClick();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Builds the owned set ids. The ids 0–3 and 9–13 are always included, and each purchased SKU
     * that matches a known resource string adds one id; for example, purchases matching
     * WordsSet5Sku and WordsSet10 add 4 and 14, giving 11 ids. Unknown SKUs are skipped, and a SKU
     * listed twice adds its id twice. The resulting list is handed to the global store.
     */
    public void initInventory(List<String> listSkuPurchased){
        List<Integer> listIdOwned = new ArrayList<>();
        listIdOwned.add(0);
        listIdOwned.add(1);
        listIdOwned.add(2);
        listIdOwned.add(3);

        listIdOwned.add(9);
        listIdOwned.add(10);
        listIdOwned.add(11);
        listIdOwned.add(12);
        listIdOwned.add(13);

        for (String sku : listSkuPurchased){
            if(sku.equals(res.getString(R.string.WordsSet5Sku))){
                listIdOwned.add(4);
            }else if(sku.equals(res.getString(R.string.WordsSet6Sku))){
                listIdOwned.add(5);
            }
            else if(sku.equals(res.getString(R.string.WordsSet7Sku))){
                listIdOwned.add(6);
            }
            else if(sku.equals(res.getString(R.string.WordsSet8Sku))){
                listIdOwned.add(7);
            }
            else if(sku.equals(res.getString(R.string.WordsSet9Sku))){
                listIdOwned.add(8);
            }
            else if(sku.equals(res.getString(R.string.WordsSet10))){
                listIdOwned.add(14);
            }
            else if(sku.equals(res.getString(R.string.WordsSet11))){
                listIdOwned.add(15);
            }
        }

        SPGlobalManager.setListChapzyOwned(listIdOwned);

    }

    /**
     * Returns false when there is no active network, and true only if the active network reports
     * itself as connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    void ListenClick(){
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A saved game takes precedence over a saved configuration, which in turn takes
                // precedence over starting fresh.
                if (SPManager.isGameSaved()) {
                    DialogClassicAlert myAlert = new DialogClassicAlert(myActivity, res.getString(R.string.DialogGetGameSaved));
                    // Gives the window a transparent background, so only the dialog layout's own
                    // drawing shows.
                    myAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    myAlert.show();
                }else if(SPManager.isConfigSaved()){
                    Intent intent = new Intent(getApplicationContext(), Team_Activity.class);
                    startActivity(intent);
                }
                else {
                    // Wipes the GAMEPREFS data before CreateGame sets up a new game.
                    SPManager.ClearData();
                    SPManager.CreateGame(getBaseContext());
                    Intent intent = new Intent(getApplicationContext(), Team_Activity.class);
                    startActivity(intent);
                }
            }
        });

        buttonCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Collection_Activity.class);
                startActivity(intent);
            }
        });

        buttonRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Rules_Activity.class);
                startActivity(intent);
            }
        });


    }

    /**
     * Answer from the saved-game alert: true resumes in the play screen with no extras, while
     * false discards the saved game as for a fresh start and opens the team screen.
     */
    @Override
    public void setDialogState(boolean isTrue) {
        if (isTrue){
            Intent intent = new Intent(getApplicationContext(), Play_Activity.class);
            startActivity(intent);
        }else{
            SPManager.ClearData();
            SPManager.CreateGame(getBaseContext());
            Intent intent = new Intent(getApplicationContext(), Team_Activity.class);
            startActivity(intent);
        }
    }
}
