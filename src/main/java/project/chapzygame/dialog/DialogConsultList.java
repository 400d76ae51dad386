/*
 * Shows a read-only list of words in a dialog without a title bar. Either constructor copies the
 * words into myList as plain strings, taking them from WordtoGuess entries or from a string list.
 * onCreate then inflates the layout and adds one single-line white TextView per word to the
 * scrolling layout, in list order. onStart hooks the OK button so that it closes the dialog. The
 * copy is made at construction, so later changes to the caller's list do not reach the dialog.
 */
package project.chapzygame.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.chapzygame.R;
import project.chapzygame.utils.WordtoGuess;

public class DialogConsultList extends Dialog {

    private Button        okButton;
    private LinearLayout  myScrollLinear;
    /**
     * Words to display, filled by the constructors and read once in onCreate; an empty list yields
     * a dialog with only the OK button.
     */
    List<String> myList;

    Activity  myActivity;
    Resources res;

    /*
    *   CONSTRUCTOR & LIFECYCLE
    * */

    public DialogConsultList
            (   Activity          activity,
                List<WordtoGuess> nextRound,
                boolean           isActive
            )
    {
        super(activity);
        myActivity = activity;
        myList     = new ArrayList<>();

        //fills the list of String to display
        for (WordtoGuess word : nextRound)
        {
            // Only the word text is kept; the validation state of each WordtoGuess is not shown.
            myList.add(word.getMyWord());
        }
    }

    public DialogConsultList
            (
                    Activity       activity,
                    List<String>   listString
            )
    {
        super(activity);
        myActivity = activity;
        myList     = new ArrayList<>();

        //fills the list of String to display
        for (String word : listString)
        {
            myList.add(word);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window features requested after
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_consult_dialog);

        res             = myActivity.getResources();
        myScrollLinear  = findViewById(R.id.myLinearScroll);
        okButton        = findViewById(R.id.okButton);


        //creates one textview per word and adds it to layout
        for (String word : myList)
        {
            TextView consultView = new TextView(myActivity);
            //Set texts
            consultView.setText(word);
            //Set typeface
            consultView.setTypeface(Typeface.createFromAsset(myActivity.getAssets(), "fonts/funfont.ttf"));
            consultView.setGravity(4);
            consultView.setMaxLines(1);
            consultView.setTextColor(ContextCompat.getColor(myActivity.getBaseContext(), R.color.justWhite));

            //add to layout
            myScrollLinear.addView(consultView);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Runs each time the dialog is shown, so the listener is set again every time; setting it
        // replaces the previous one.
        ListenClick();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    //Listen to Ok button
    private void ListenClick()
    {
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                    DialogConsultList.this.dismiss();
            }
        });
    }




}
