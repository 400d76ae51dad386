/*
 * Builds the tiles that stand for a word list, in three forms: a personal tile with a purple hat,
 * a weighted selection tile that starts locked or owned, and a full-width collection row with a
 * logo and separate lock and unlock images. The code string picks the hat colour: green, orange or
 * red, with any other code falling back to red. Locked tiles get a locked background and a lock
 * icon, and unlockList later swaps in the owned look; on selection tiles it also adds the select
 * toggle. Callers fill in the text through the title and size setters and read the code back with
 * getMyCode.
 */
package project.chapzygame.linear;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import project.chapzygame.R;
import project.chapzygame.utils.SharedPreferencesManager;

public class myListLinear extends LinearLayout{

    TextView titleTV;
    TextView sizeTV;
    Resources res;
    ImageView lockView;
    ImageView listLogo;
    LinearLayout myLinear;
    TextView unlockView;
    /**
     * Decides the hat colour in the constructors and in unlockList, and is returned by getMyCode
     * so callers can tell which list a tile stands for.
     */
    String myCode;
    /**
     * These codes are compile-time constants, which the switch statements below need for their
     * case labels.
     */
    final static String codeChapzy1 = "chapzy1";
    final static String codeChapzy2 = "chapzy2";
    final static String codeChapzy3 = "chapzy3";
    final static String codePerso = "perso";

    /**
     * Name of the preferences file; only the collection row constructor opens it, to read the
     * screen width.
     */
    private static final String GLOBAL_PREFS_GAME = "GLOBALGAMEPREFS";
    private static final int defaultLongTitleSize = 13;

    /**
     * Stays null except on collection rows built by the three-argument constructor.
     */
    SharedPreferencesManager SPManager;

    /**
     * Tile for the player's own list. Its code is always perso, it shows a purple hat, and it
     * toggles selected on every click. The owned flag is not read.
     */
    public myListLinear(Context context, boolean owned) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.list_chapzy_select_linear, this);

        myCode = codePerso;

        //Initialisation des paramètres
        myLinear = this;
        res = getResources();
        titleTV = findViewById(R.id.linearListTitle);
        sizeTV = findViewById(R.id.linearListSize);
        lockView = findViewById(R.id.lock_image);
        // On this tile the lock image slot carries the purple hat rather than a lock.
        lockView.setImageResource(R.drawable.img_hat_purple);

        // Première : paramètres internes
        setOrientation(VERTICAL);
        setClickable(true);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.button_linear_list);

        // Deuxième : paramètres du layout
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);

        int tinyMargin = Math.round(res.getDimension(R.dimen.basic_tiny_margin));
        int separationMargin = Math.round(res.getDimension(R.dimen.basic_button_separation_margin));

        params.setMargins(tinyMargin,tinyMargin,tinyMargin,tinyMargin);
        // Width 0 with weight 1 makes sibling tiles in a horizontal LinearLayout share the width
        // evenly, e.g. three tiles take a third each.
        params.weight=1;
        setLayoutParams(params);

        // Horizontal padding uses the larger separation margin, vertical padding the tiny one.
        setPadding(separationMargin,tinyMargin,separationMargin,tinyMargin);

        myLinear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's selected flag is the only record of whether this tile is picked.
                if(myLinear.isSelected()){myLinear.setSelected(false);}
                else{myLinear.setSelected(true);}
            }
        });

    }

    /**
     * Tiles built here get the toggle click listener only when owned is true. Otherwise they stay
     * unselectable until unlockList runs.
     */
    public myListLinear(Context context, boolean status, String code, boolean owned) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.list_chapzy_select_linear, this);

        //Initialisation des paramètres
        res = getResources();
        myLinear = this;
        myCode = code;

        lockView = findViewById(R.id.lock_image);
        titleTV = findViewById(R.id.linearListTitle);
        sizeTV = findViewById(R.id.linearListSize);

        // Première : paramètres internes
        setOrientation(VERTICAL);
        setClickable(true);
        setGravity(Gravity.CENTER);
        // Weights of the children in the inflated layout are measured against a total of 10.
        setWeightSum(10);

        if (owned) {
            setBackgroundResource(R.drawable.button_linear_list);
            // code must not be null here, since a switch on a null String throws
            // NullPointerException.
            switch (code) {
                case codeChapzy1:
                    lockView.setImageResource(R.drawable.img_hat_green);
                    break;

                case codeChapzy2:
                    lockView.setImageResource(R.drawable.img_hat_orange);
                break;

                // chapzy3 and the default branch both give red, so an unknown code looks the same
                // as chapzy3.
                case codeChapzy3:
                    lockView.setImageResource(R.drawable.img_hat_red);
                    break;

                default:
                    lockView.setImageResource(R.drawable.img_hat_red);
                    break;



            }
            myLinear.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myLinear.isSelected()) {
                        myLinear.setSelected(false);
                    } else {
                        myLinear.setSelected(true);
                    }
                }
            });

        }
        else {
            // Locked tiles are still clickable but have no listener, so a tap does not change
            // their selection.
            lockView.setImageResource(R.drawable.img_lock);
            setBackgroundResource(R.drawable.button_linear_list_locked);
        }

        // Deuxième : paramètres du layout
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);

        int tinyMargin = Math.round(res.getDimension(R.dimen.basic_tiny_margin));

        params.setMargins(tinyMargin,tinyMargin,tinyMargin,tinyMargin);
        params.weight=1;

        // Unlike the personal tile, padding is the tiny margin on all four sides.
        setPadding(tinyMargin,tinyMargin,tinyMargin,tinyMargin);
        setLayoutParams(params);
    }

    public myListLinear(Context context, String code, boolean owned) {
        super(context);
        // Inflates a different layout that holds the unlock image and the logo; these ids are
        // looked up only here, so unlockView and listLogo stay null on the other two kinds of
        // tile, which is how unlockList tells them apart.
        LayoutInflater.from(getContext()).inflate(R.layout.list_linear, this);

        myCode = code;

        //Initialisation des paramètres
        myLinear = this;
        res = getResources();

        SPManager = new SharedPreferencesManager(GLOBAL_PREFS_GAME, context);

        unlockView = findViewById(R.id.unlock_image);
        lockView = findViewById(R.id.lock_image);
        listLogo = findViewById(R.id.linearListLogo);

        titleTV = findViewById(R.id.linearListTitle);
        sizeTV = findViewById(R.id.linearListSize);

        // Integer division by 2 caps the title at half the stored width, e.g. a stored 1080 gives
        // 540.
        titleTV.setMaxWidth(SPManager.getScreenWidth()/2);

        setOrientation(HORIZONTAL);
        setClickable(true);
        setGravity(Gravity.CENTER);
        // Children weights in this row's layout add up against 100.
        setWeightSum(100);

        // When owned is false, the unlock image is hidden and the lock image is shown instead.
        // This constructor sets no click listener in either case.
        if(owned){setBackgroundResource(R.drawable.button_linear_list);}
        else {
            // When owned, the visibility of the lock and unlock images is left as the layout
            // declares it.
            setBackgroundResource(R.drawable.button_linear_list_locked);
            unlockView.setVisibility(GONE);
            lockView.setVisibility(VISIBLE);
        }

        // Deuxième : paramètres du layout
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(res.getDimension(R.dimen.collection_list_height)));
        params.setMargins(0,0,0,Math.round(res.getDimension(R.dimen.basic_button_separation_margin)));
        setLayoutParams(params);

        // perso is checked first with equals, so it gets the purple logo; every other code goes
        // through the colour switch.
        if(codePerso.equals(myCode)) {
            listLogo.setImageResource(R.drawable.img_hat_purple);
        }
        else {
            listLogo.setImageResource(R.drawable.img_hat_red);
            switch (myCode) {
                case codeChapzy1:
                    listLogo.setImageResource(R.drawable.img_hat_green);
                    break;

                case codeChapzy2:
                    listLogo.setImageResource(R.drawable.img_hat_orange);
                    break;

                case codeChapzy3:
                    listLogo.setImageResource(R.drawable.img_hat_red);
                    break;

                default:
                    listLogo.setImageResource(R.drawable.img_hat_red);
                    break;
            }
        }
    }

    /**
     * Both title setters write the same TextView; they differ only in name.
     */
    public void setTitleCollection(String text){titleTV.setText(text);}

    public void setTitleSelection(String text){titleTV.setText(text);}

    /**
     * Zero shows the empty string resource instead of a count; any other number is joined directly
     * before the suffix string, e.g. 12 becomes "12" followed by that suffix, with no separator
     * added here.
     */
    public void setSizeTV(int nbmots){
        if(nbmots == 0){
            sizeTV.setText(R.string.empty);
        }
        else {
            sizeTV.setText(nbmots + res.getString(R.string.collection_nbwords_chapzy));
        }
    }

    /**
     * Shows the given text as it is, with no suffix.
     */
    public void setSizeTV(String nbmots){
        sizeTV.setText(nbmots);
    }

    /**
     * unlockView is non-null only on collection rows, which just swap lock for unlock. Other tiles
     * get their code's hat in place of the lock plus the select toggle; perso has no case, so it
     * takes the default red hat. Every path ends on the owned background.
     */
    public void unlockList(){
        if(unlockView != null) {
            unlockView.setVisibility(VISIBLE);
            lockView.setVisibility(GONE);
        }
        else{
            switch (myCode) {
                case codeChapzy1:
                    lockView.setImageResource(R.drawable.img_hat_green);
                    break;

                case codeChapzy2:
                    lockView.setImageResource(R.drawable.img_hat_orange);
                    break;

                case codeChapzy3:
                    lockView.setImageResource(R.drawable.img_hat_red);
                    break;

                default:
                    lockView.setImageResource(R.drawable.img_hat_red);
                    break;

            }
            myLinear.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myLinear.isSelected()) {
                        myLinear.setSelected(false);
                    } else {
                        myLinear.setSelected(true);
                    }
                }
            });
        }
        myLinear.setBackgroundResource(R.drawable.button_linear_list);

    }

    /**
     * Returns the code set at construction, perso for the personal tile.
     */
    public String getMyCode() {return myCode;}
}
