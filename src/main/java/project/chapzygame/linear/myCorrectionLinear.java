/*
 * Shows one word of a correction list as a tappable row whose selected state and text colour
 * (green when valid, red otherwise) follow a validity flag. A tap on the row or on its read-only
 * text field flips the flag through setValid, which repaints the row and then reports the word's
 * id and new state to the dialog that built it. Each tap therefore gives the dialog exactly one
 * call, keyed by the id passed at construction.
 */
package project.chapzygame.linear;

import android.content.res.Resources;
import android.support.v4.content.res.ResourcesCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import project.chapzygame.R;
import project.chapzygame.dialog.DialogCorrection;
import project.chapzygame.utils.custom_font.CustomFontEditText;

public class myCorrectionLinear extends LinearLayout {

    /**
     * Set from the dialog in the constructor; it receives one setValid call per toggle.
     */
    onButtonPressed callback;

    CustomFontEditText wordEdit;
    LinearLayout myLinear;
    Resources res;
    String myWord;
    boolean isValid;
    /**
     * Identifier handed back unchanged to the callback; the row itself never uses it otherwise.
     */
    int idWord;

    /**
     * The dialog is the callback. The initial state is applied directly, so the callback is not
     * notified during construction.
     */
    public myCorrectionLinear(int idWord, String mot, boolean valid, DialogCorrection dialog) {
        super(dialog.getContext());

        // Inflates into this row itself, so the findViewById below searches the inflated children;
        // it must run before wordEdit is looked up.
        LayoutInflater.from(getContext()).inflate(R.layout.correction_linear, this);
        callback = dialog;
        res = getResources();
        myWord = mot;
        this.idWord = idWord;
        isValid = valid;
        myLinear = this;

        wordEdit = findViewById(R.id.wordEditText);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.linear_correction_list);

        if(isValid) {this.setSelected(true);}
        else {this.setSelected(false);}

        // Deuxième : paramètres du layout
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(res.getDimension(R.dimen.collection_list_height)));
        params.setMargins(0,0,0,Math.round(res.getDimension(R.dimen.basic_button_separation_margin)));
        setLayoutParams(params);

        // Turns the edit field into a label: no cursor and no focus, so a tap reaches its click
        // listener instead of opening the keyboard.
        wordEdit.setCursorVisible(false);
        wordEdit.setFocusable(false);
        wordEdit.setFocusableInTouchMode(false);
        wordEdit.setBackgroundResource(R.color.transparent);
        wordEdit.setTypeFace("funfont.ttf");

        if(isValid) {wordEdit.setTextColor(ResourcesCompat.getColor(res, R.color.green_button_dialog_save, null));}
        else {wordEdit.setTextColor(ResourcesCompat.getColor(res, R.color.red_button_dialog_quit, null));}

        wordEdit.setText(myWord);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isValid) {setValid(false);}
                else {setValid(true);}
            }
        });

        // Same toggle as the row's listener, so a tap on the text and a tap on the row margins
        // give the same result.
        wordEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isValid) {setValid(false);}
                else {setValid(true);}
            }
        });

    }

    /**
     * The row is repainted before the callback runs, so the dialog is told only after the view
     * already shows the new state. Example: a valid row is tapped, setValid(false) unselects it,
     * turns the text red, then calls setValid(idWord, false). Passing the current value still
     * notifies the dialog.
     */
    public void setValid(boolean valid){
        isValid = valid;
        this.setSelected(valid);

        if(isValid) {wordEdit.setTextColor(ResourcesCompat.getColor(res, R.color.green_button_dialog_save, null));}
        else {wordEdit.setTextColor(ResourcesCompat.getColor(res, R.color.red_button_dialog_quit, null));}

        callback.setValid(idWord, isValid);
    }

    /**
     * Implemented by the owner that tracks each word's validity; idWord is the value given to this
     * row's constructor.
     */
    public interface onButtonPressed {
        public void setValid(int idWord, boolean valid);
    }
}
