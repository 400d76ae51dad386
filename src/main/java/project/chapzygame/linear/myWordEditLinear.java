/*
 * Edits one word of a list as a row holding a text field and a button whose role depends on
 * whether the row is last. The last row's button asks the owning activity to validate the word
 * when the field is not empty; any other row's button asks it to remove the word. Typed text loses
 * forbidden characters and is capped at 40 characters, and focus on the field drives the row's
 * selected state. The id reported in callbacks can be lowered with downID, and setLast switches
 * the button's role and icon.
 */
package project.chapzygame.linear;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import project.chapzygame.R;

public class myWordEditLinear extends LinearLayout {

    /**
     * Comes from casting the activity, so the constructor throws ClassCastException unless that
     * activity implements onButtonPressed.
     */
    onButtonPressed callback;

    EditText wordEdit;
    ImageButton validateButton;
    LinearLayout myLinear;
    Resources res;
    String myWord;
    int id;
    /**
     * False until setLast is called, so the button removes the word and keeps its layout images
     * until then.
     */
    private boolean isLast;

    private static final int maxLenghtEditText = 40;
    private static final int defaultLongTitleSize = 23;
    /**
     * Placed inside a regex character class by the filter, so each of these characters is matched
     * one at a time.
     */
    private String forbiddenCaracs = ";\":";

    public myWordEditLinear(int id, Context context, Activity activity, String mot) {
        super(context);

        LayoutInflater.from(getContext()).inflate(R.layout.wordedit_linear, this);

        res = getResources();
        callback = (onButtonPressed) activity;
        myWord = mot;
        this.id = id;
        myLinear = this;

        wordEdit = findViewById(R.id.wordEditText);
        validateButton = findViewById(R.id.validateButton);

        setOrientation(HORIZONTAL);
        setClickable(true);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.button_linear_editlist);

        // Deuxième : paramètres du layout
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(res.getDimension(R.dimen.collection_list_height) * 0.7f));
        // Height is 70 % of the collection row height, rounded, e.g. 100 px gives 70; the gap goes
        // above each row.
        params.setMargins(0,Math.round(res.getDimension(R.dimen.basic_button_separation_margin)),0,0);
        setPadding(Math.round(res.getDimension(R.dimen.basic_tiny_margin)),Math.round(res.getDimension(R.dimen.basic_tiny_margin))
                ,Math.round(res.getDimension(R.dimen.basic_tiny_margin)),Math.round(res.getDimension(R.dimen.basic_tiny_margin)));

        setLayoutParams(params);

        wordEdit.setText(myWord);

        if("".equals(myWord)){
            // requestFocus runs before the focus listener is attached, so the row's selected state
            // is set by hand. An empty word marks a fresh row awaiting input.
            wordEdit.requestFocus();
            myLinear.setSelected(true);
        }


        this.ListenClick();
        EditTextManager();
    }

    private void ListenClick(){
        validateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last row, a tap with an empty field does nothing; on other rows it
                // removes the word whatever the text.
                if(isLast()){
                    if(wordEdit.getText().length() > 0){callback.validateWord(id);}
                }
                else{callback.removeWord(id);}
            }
        });

    }

    protected void EditTextManager() {

        InputFilter forbiddenCaracsFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Takes forbidden characters out of an insertion, e.g. a typed ; or one pasted
                // among other letters. Returning null keeps the input as typed.
                String kept = source.subSequence(start, end).toString().replaceAll("[" + forbiddenCaracs + "]", "");
                if(kept.length() < end - start)
                    return kept;
                return null;
            }
        };

        // Filters run in order, so forbidden characters are stripped first and the 40-character
        // cap then applies to what remains.
        wordEdit.setFilters(new InputFilter[] { forbiddenCaracsFilter, new InputFilter.LengthFilter(maxLenghtEditText)});

        wordEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Selection follows focus, so leaving the field clears the selection set at
                // construction.
                if(hasFocus){myLinear.setSelected(true);}
                else {myLinear.setSelected(false);}
            }
        });

        wordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
        }

    public boolean isLast() {
        return isLast;
    }

    /**
     * The click listener reads isLast at tap time, so this also changes what the button does, not
     * only its icon.
     */
    public void setLast(boolean last) {
        isLast = last;
        if(last){
            validateButton.setBackgroundResource(R.drawable.button_linear_add_word);
            validateButton.setImageResource(R.drawable.img_add_team_white);
        }
        else{
            validateButton.setBackgroundResource(R.drawable.button_linear_remove_word);
            validateButton.setImageResource(R.drawable.img_button_delete);
        }
    }

    /**
     * Reads the live field text; myWord keeps the constructor value and is never updated.
     */
    public String getMyWord() {
        return wordEdit.getText().toString();
    }

    public int getIDWord() {
        return this.id;
    }

    /**
     * Later callbacks report the lowered id, e.g. 3 becomes 2.
     */
    public void downID(){this.id = this.id - 1;}

    /**
     * On the last row the add button then ignores taps until new text is typed.
     */
    public void cleanEditText(){this.wordEdit.setText("");}

    public interface onButtonPressed {
        public void validateWord(int idMot);

        public void removeWord(int idMot);
    }
}
