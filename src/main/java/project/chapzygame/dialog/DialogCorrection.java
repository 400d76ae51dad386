/*
 * Lets the players correct the results of a turn before scoring. The constructor copies the given
 * words. onCreate adds one myCorrectionLinear row per word, passing the word's position in
 * myWordList as the row id, together with the word, its isValid value and this dialog as listener.
 * When a row reports a choice through setValid, the word at that position is marked validated or
 * refused. Once the dialog stops, the corrected list is handed back to the fragment through
 * listModified.
 */
package project.chapzygame.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import project.chapzygame.R;
import project.chapzygame.fragment.Play_Score_Fragment;
import project.chapzygame.linear.myCorrectionLinear;
import project.chapzygame.utils.WordtoGuess;

public class DialogCorrection extends Dialog implements myCorrectionLinear.onButtonPressed
{

    //stateValue
    private static int validated = 0;
    private static int neutral   = 1;
    private static int refused   = 2;

    private ImageView logo;
    private LinearLayout wordContainerLinear;
    private ImageButton  buttonPlay;
    Activity myActivity;
    Resources res;

    Play_Score_Fragment  myFrag;
    List<WordtoGuess> myWordList;


    public DialogCorrection(Activity activity, List<WordtoGuess> wordList,Play_Score_Fragment fragment)
    {
        super(activity);
        myActivity = activity;
        myFrag     = fragment;
        myWordList = new ArrayList<>();
        for (WordtoGuess word : wordList)
        {
            myWordList.add(word);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.correction_dialog);
        logo                = findViewById(R.id.myLogo);
        wordContainerLinear = findViewById(R.id.wordContainer);
        buttonPlay          = findViewById(R.id.buttonPlay);

        //Sets Correction lines
        int counter = 0;
        // counter equals the index of the word in myWordList, which is what lets setValid find the
        // word again from the row id.
        for (WordtoGuess currentword : myWordList)
        {
            //creates one view by word and adds to the list (layout)
            myCorrectionLinear view = new myCorrectionLinear(counter,currentword.getMyWord(),currentword.isValid(),this);
            wordContainerLinear.addView(view);
            counter++;
        }

        //Listen to Ok button
        buttonPlay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DialogCorrection.this.dismiss();
            }
        });
    }

    @Override
    protected void onStart()
    {
        super.onStart();

    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // Runs after the dialog is dismissed, including through the OK button, so the fragment
        // receives the list with every correction already applied.
        myFrag.listModified(myWordList);

    }

    @Override
    public void setValid(int wordID, boolean ok)
    {
        // true stores 0 (validated) and false stores 2 (refused); a wordID outside the list throws
        // IndexOutOfBoundsException.
        if (ok)
        {
            myWordList.get(wordID).setValidate(validated);
        }
        else
        {
            myWordList.get(wordID).setValidate(refused);
        }

    }
}
