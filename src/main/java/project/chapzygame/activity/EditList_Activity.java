/*
 * Edits one custom word list, kept in the GLOBALGAMEPREFS preferences as a single ';'-separated
 * string: the list name, the word count, then the words. onCreate parses that string into one
 * myWordEditLinear row per word, plus an empty last row for entry. The rows call back validateWord
 * and removeWord, which keep row ids, wordList and listSize in step. Leaving the screen by any
 * route passes through onPause, where saveData either deletes the list, if the reset dialog
 * confirmed it, or rebuilds the string from the rows' current text. saveData then opens
 * Collection_Activity.
 */
package project.chapzygame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.chapzygame.R;
import project.chapzygame.dialog.DialogClassicAlert;
import project.chapzygame.linear.myWordEditLinear;
import project.chapzygame.utils.SharedPreferencesManager;

@SuppressWarnings("all")
public class EditList_Activity extends Activity implements myWordEditLinear.onButtonPressed, DialogClassicAlert.onQuitAlert
{
    /**
     * Listes de mots
     **/

    private static final int maxLenghtEditText = 20;

    //Activity
    private Resources res;
    private Activity myActivity;
    //Layout
    private ImageView logo;
    private ImageView deleteList;
    private TextView myListTitle;
    private TextView myListSize;
    private LinearLayout wordContainerLinear;
    private ImageButton buttonPlay;
    //Datas
    private int listSize;
    private int idList;
    private SharedPreferencesManager SPManager;
    private static final String GLOBAL_PREFS_GAME = "GLOBALGAMEPREFS";
    private static final String bundleIdList = "idlist";
    private String listString;
    private String listName;
    private List<myWordEditLinear> linearWordList;
    private List<String> wordList;
    /**
     * Set only by a confirmed reset dialog; decides in saveData whether the list is deleted or
     * written back.
     */
    private boolean isDeleteList = false;

    //Final Datas
    private String forbiddenCaracs = ";\"";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editlist);
        logo = findViewById(R.id.myLogo);
        deleteList = findViewById(R.id.buttonResetTeam);
        myListTitle = findViewById(R.id.teamName);
        myListSize = findViewById(R.id.teamSize);
        wordContainerLinear = findViewById(R.id.wordContainer);
        buttonPlay = findViewById(R.id.buttonPlay);

        Intent broughtIntent = getIntent();
        Bundle bundleIntent = broughtIntent.getExtras();
        // The "idlist" extra selects which stored list SPManager reads and later overwrites or
        // deletes.
        idList = bundleIntent.getInt(bundleIdList);
        res = getResources();
        myActivity = this;
        SPManager = new SharedPreferencesManager(GLOBAL_PREFS_GAME, getBaseContext());
        listString = SPManager.getListPerso(idList);
        // Example: "Animals;2;cat;dog;" splits into Animals, 2, cat and dog, since split drops
        // trailing empty strings; listSize becomes 2, and rows 0 and 1 get cat and dog.
        String[] listStringTab = listString.split(";");
        listName = listStringTab[0];
        myListTitle.setText(listName);
        myListTitle.setHint(listName);
        listSize = Integer.parseInt(listStringTab[1]);
        myListSize.setText(listSize+res.getString(R.string.collection_nbwords_chapzy));
        wordList = new ArrayList<String>();
        linearWordList = new ArrayList<myWordEditLinear>();
        if(listSize!=0)
        {
            for (int i = 2; i < listStringTab.length; i++) {
                wordList.add(listStringTab[i]);
                createWordLinear(i-2);
            }
        }
        // The extra row with id listSize starts empty and is marked last; new words are typed
        // there.
        createWordLinear(listSize);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        EditTextManager();
        ListenClick();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        saveData();
    }

    /**
     * Rows are inserted at position 0 of the container, so the newest row, the empty entry row,
     * appears at the top, with earlier words below it in reverse order.
     */
    protected void createWordLinear(int linearID)
    {
        String w = "";
        // Only ids below listSize have a stored word; the entry row gets an empty string.
        if(listSize>linearID)
        {
            w = wordList.get(linearID);
        }
        myWordEditLinear l = new myWordEditLinear(linearID,getBaseContext(),this,w);
        if(linearID==listSize)
        {
            l.setLast(true);
        }
        else
        {
            l.setLast(false);
        }
        linearWordList.add(l);
        wordContainerLinear.addView(l, 0);
    }

    void ListenClick()
    {
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish leads to onPause, which saves and opens Collection_Activity.
                EditList_Activity.this.finish();
            }});

        deleteList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogClassicAlert dialog = new DialogClassicAlert(myActivity,res.getString(R.string.DialogResetListAlert));
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }});

        myListTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }});
    }

    protected void EditTextManager()
    {
        // Returns the insertion without the forbidden characters when any were removed, and null
        // to accept it unchanged; e.g. pasting "a;b" inserts "ab".
        InputFilter carfilter = new InputFilter(){
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Forbidden characters are taken out of the insertion, whether typed alone or
                // pasted among other letters.
                String kept = source.subSequence(start, end).toString().replaceAll("[" + forbiddenCaracs + "]", "");
                if (kept.length() < end - start) {
                    return kept;
                }
                return null;
            }
        };
        InputFilter lengthfilter = new InputFilter.LengthFilter(maxLenghtEditText);
        // The character filter runs before the 20-character length limit.
        myListTitle.setFilters(new InputFilter[] {carfilter, lengthfilter });

        myListTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Clearing the title on focus leaves the old name visible as the hint, and
                // saveData keeps listName if the title is left empty.
                if(hasFocus)
                {
                    myListTitle.setText("");
                    OpenKeyboard();
                }
            }});

    }

    /**
     * Only the entry row, whose id equals listSize, adds a word: its text joins wordList, it stops
     * being last, listSize grows and a new empty entry row is created. Validating an earlier row
     * changes nothing here; its text is read in saveData.
     */
    @Override
    public void validateWord(int wordID)
    {
        if(wordID==listSize)
        {
            wordList.add(linearWordList.get(wordID).getMyWord());
            linearWordList.get(wordID).setLast(false);
            listSize++;
            createWordLinear(listSize);

            myListSize.setText(listSize+res.getString(R.string.collection_nbwords_chapzy));
        }
    }

    /**
     * For a stored word, rows from wordID up to the entry row have their ids decremented, so ids
     * keep matching list positions. E.g. with listSize 3, removing row 1 leaves ids 1 and 2, with
     * the entry row now 2. Removing the entry row instead marks the row before it as last.
     */
    @Override
    public void removeWord(int wordID)
    {
        if(wordID<listSize)
        {
            for(int i=wordID;i<=listSize;i++)
            {
                linearWordList.get(i).downID();
            }
        }
        else
        {
            linearWordList.get(wordID-1).setLast(true);
        }
        wordContainerLinear.removeView(linearWordList.get(wordID));
        linearWordList.remove(wordID);
        // wordList is shortened only while it still holds one entry per counted word.
        if(wordList.size()==listSize)
        {
            wordList.remove(wordID);
        }
        listSize--;

        myListSize.setText(listSize+res.getString(R.string.collection_nbwords_chapzy));
    }

    public void HideKeyboard()
    {
        View view = this.getCurrentFocus();
        if(view != null)
        {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void OpenKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
    }

    /**
     * Rows are read in creation order and empty texts are skipped, which drops the entry row and
     * any cleared rows. E.g. rows cat, empty and dog plus the entry row save as
     * "Animals;2;cat;dog;", with the count taken from the kept words.
     */
    private void saveData()
    {
        SPManager = new SharedPreferencesManager(GLOBAL_PREFS_GAME, getBaseContext());
        if(isDeleteList)
        {
            SPManager.deleteListPerso(idList);
        }
        else
        {
            wordList = new ArrayList<String>();
            StringBuilder wordListString = new StringBuilder();
            int j =0;
            for(int i=0;i<linearWordList.size();i++)
            {
                String word = linearWordList.get(i).getMyWord();
                if(word.length()>=1)
                {
                    wordList.add(word);
                    wordListString.append(wordList.get(j));
                    wordListString.append(";");
                    j++;
                }
            }
            if(myListTitle.getText().length()>0)
            {
                listName = myListTitle.getText().toString();
            }
            wordListString.insert(0,listName+";"+wordList.size()+";");
            SPManager.setListPerso(idList, wordListString.toString());
        }
        // Collection_Activity is opened after every save or delete, so on every pause.
        Intent intent = new Intent(getApplicationContext(), Collection_Activity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void setDialogState(boolean b) {
        // Only a confirming answer marks the list for deletion; finishing then makes onPause
        // delete the list instead of saving it.
        if(b)
        {
            isDeleteList = true;
            EditList_Activity.this.finish();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back only finishes; saving and the return to the collection happen in onPause.
        EditList_Activity.this.finish();
    }
}
