/*
 * Shows a single message with one OK button. The text passed to the constructor is kept until
 * onCreate builds the titleless layout and puts the text in its view; pressing OK dismisses the
 * dialog.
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

public class DialogOKAlert extends Dialog
{

    private TextView  myAlert;


    private String myTextAlert;

    //ButtonView
    private Button okButton;

    public DialogOKAlert
            (Activity activity, String textAlert)

    {

        super(activity);
        myTextAlert = textAlert;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because Android refuses window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ok_alert_dialog);

        myAlert     = findViewById(R.id.texte_quitalert);
        okButton    = findViewById(R.id.okButton);


        myAlert.setText(myTextAlert);



        //Listen to "Ok"
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DialogOKAlert.this.dismiss();
            }
        });

    }


}
