/*
 * Shows a yes/no dialog over an activity with one message. The constructors store the message and
 * the listener, and onCreate inflates the layout and wires both buttons. Each button dismisses the
 * dialog and then calls setDialogState with true for yes and false for no. The listener is either
 * passed in or is the activity itself cast to onQuitAlert.
 */
package project.chapzygame.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import project.chapzygame.R;

/**
 * Yes/no alert showing one message. Either button closes the dialog, then gives the answer to the
 * listener.
 */
public class DialogClassicAlert extends Dialog
{

    public interface onQuitAlert
    {
        void setDialogState(boolean isTrue);
    }

    private onQuitAlert callBack;

    private String myTextAlert;

    /**
     * The activity must implement onQuitAlert, or the cast throws ClassCastException.
     */
    public DialogClassicAlert(Activity activity, String textAlert)
    {
        this(activity, (onQuitAlert) activity, textAlert);
    }

    public DialogClassicAlert(Activity activity, onQuitAlert listener, String textAlert)
    {
        super(activity);
        callBack = listener;
        myTextAlert = textAlert;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android throws if a
        // window feature is requested after content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.classic_alert_dialog);

        TextView myAlert = findViewById(R.id.texte_classicalert);
        Button yesButton = findViewById(R.id.yesButton);
        Button noButton  = findViewById(R.id.noButton);

        myAlert.setText(myTextAlert);

        yesButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dismissing first means that a listener which opens another dialog or finishes
                // the activity does so with this dialog already closed.
                DialogClassicAlert.this.dismiss();
                callBack.setDialogState(true);
            }
        });

        noButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DialogClassicAlert.this.dismiss();
                callBack.setDialogState(false);
            }
        });
    }
}
