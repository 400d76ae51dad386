/*
 * Wraps the in-app billing helper for one of three screens: the constructor records which activity
 * type it received, starts helper setup, and queries owned items once setup finishes if that
 * screen is the menu. Purchases go through buyList, which stores the requested SKU and launches
 * the store flow. The result only arrives after the hosting activity forwards its activity result
 * to activityGetResult, and the purchase listener then calls back into the same collection or
 * selection screen. Inventory results are pushed to the menu screen.
 */
package project.chapzygame.billing;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import java.util.HashMap;

import project.chapzygame.activity.Collection_Activity;
import project.chapzygame.activity.Menu_Activity;
import project.chapzygame.activity.SelectList_Activity;

public class BillingManager
{
    private IabHelper mHelper;
    /**
     * The constructor sets at most one of these three activity fields, and every later branch
     * picks its target by testing them for null in this order.
     */
    private Collection_Activity myCollectionActivity;
    private Menu_Activity myMenuActivity;
    private SelectList_Activity mySelectActivity;
    /**
     * Maps list ids to store SKUs; filled by initSkus and read by buyList.
     */
    private HashMap<Integer,String> mySkus;
    /**
     * SKU of the most recent buyList call, kept so the purchase listener can match the result
     * against it.
     */
    private String myCurrentSku;
    private Resources res;

    public BillingManager(Activity activity, String keyBase64) throws BillingException
    {
        res = activity.getBaseContext().getResources();
        initSkus();
        // An activity of any other type leaves all three fields null, so buyList launches nothing
        // and setup never queries the inventory.
        if(activity instanceof Collection_Activity)
            myCollectionActivity = (Collection_Activity)activity;
        else if(activity instanceof Menu_Activity)
            myMenuActivity = (Menu_Activity)activity;
        else if(activity instanceof SelectList_Activity)
            mySelectActivity = (SelectList_Activity)activity;
        mHelper = new IabHelper(activity, keyBase64);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result)
            {
                // Only the menu screen needs ownership data, so only it triggers a query when
                // setup completes; failures are logged here rather than rethrown.
                if(myMenuActivity!=null)
                {
                    try {
                        getInventory();
                    } catch (IllegalStateException e) {
                        Log.e("Erreur:", "Problème lors de la récupération de l'inventaire (IllegalStateException)");
                    } catch (BillingException e) {
                        Log.e("Erreur:", "Problème lors de la récupération de l'inventaire");
                    }
                }
            }
        });
    }

    public void initSkus()
    {
        mySkus = new HashMap<Integer,String>();
        mySkus.put(4,"chapzy.list1");
        mySkus.put(5,"chapzy.list2");
        mySkus.put(6,"chapzy.list3");
        mySkus.put(7,"chapzy.list4");
        mySkus.put(8,"chapzy.list5");
        mySkus.put(14,"chapzy.liste6");
        mySkus.put(15,"chapzy.liste7");
    }

    public void buyList(int id)
    {
        // Ids without an entry give a null SKU; for example, 9 is not a key while 14 maps to the
        // sixth-list product.
        myCurrentSku = mySkus.get(id);
        try {
            if(myCollectionActivity!=null)
                mHelper.launchPurchaseFlow(myCollectionActivity,myCurrentSku, 1001,mPurchaseFinishedListener);
            else if(mySelectActivity!=null)
                mHelper.launchPurchaseFlow(mySelectActivity,myCurrentSku, 1001,mPurchaseFinishedListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            Log.e("Erreur:", "Erreur de communication avec l'api Google: IabAsyncInProgressException");
        } catch (NullPointerException e){
            Log.e("Erreur:", "Erreur de communication avec l'api Google: NullPointerException");
        }
    }

    public void getInventory() throws BillingException
    {
        try {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            Log.e("Erreur:","Erreur de communication avec l'api Google");
        } catch (NullPointerException e) {
            Log.e("Erreur:","Erreur de communication avec l'api Google :NullPointerException");
        }
    }

    /**
     * Hosting activities must forward onActivityResult here; true means the helper recognised and
     * handled the result, and false leaves it to the activity.
     */
    public boolean activityGetResult(int requestCode, int resultCode, Intent data){
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
           return false;
        }
        return true;
    }


    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            // A failed purchase returns without calling the screen.
            if (result.isFailure()) {
                return;
            }
            else if (purchase.getSku().equals(myCurrentSku)) {
                if(myCollectionActivity!=null)
                    myCollectionActivity.buyList();
                else if(mySelectActivity!=null)
                    mySelectActivity.buyList();
            }
        }
    };

    // Listener that's called when we finish querying the items we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (result.isFailure()) {
                return;
            }
            else {
                // Relies on myMenuActivity being set; the menu receives the owned SKU strings, not
                // list ids.
                myMenuActivity.initInventory(inventory.getAllOwnedSkus());
            }
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            result.isSuccess();
        }
    };
}
