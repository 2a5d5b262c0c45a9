/*
 * Inflates test_main, looks up two buttons and attaches a TestDialogListener to the first.
 */
package com.brilazo.yunkandian.activity;

import android.content.Context;
import android.support.v7.app.ActionBarActivity;
import android.widget.Button;

import com.brilazo.yunkandian.R;

public class testActivity extends ActionBarActivity {
    private Button button1,button2;
    Context context;
    android.support.design.widget.BottomSheetDialog snackbarHelper;

    private void setupListeners() {
        button1.setOnClickListener(new TestDialogListener(this));
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity stores itself as its Context before listeners are created.
        context = this;
       setContentView(R.layout.test_main);
        button1 = (Button)findViewById(R.id.button1);
        button2 = (Button)findViewById(R.id.button2);
        // Runs after findViewById so button1 is set when the listener is attached.
        setupListeners();
    }
}
