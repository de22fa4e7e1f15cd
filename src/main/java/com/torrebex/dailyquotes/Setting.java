/*
 * Settings screen that writes each change at once, except the watermark text. That text is checked
 * as the user types and stored only when Save is pressed. Leaving by the toolbar icon or the
 * system back key starts MainActivity and finishes this screen.
 */
package com.torrebex.dailyquotes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torrebex.dailyquotes.MainActivity.MainActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Objects;

/**
 * Settings screen. Each control starts from a value returned by an EasyAccess get* method, and on
 * change it passes the new value to the matching set* method.
 */
public class Setting extends AppCompatActivity {

    EasyAccess easyAccess;
    TextInputLayout textInputLayout;
    TextInputEditText watermarkTextEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        easyAccess = new EasyAccess(this);
        easyAccess.whiteStatus(this);
        // setting() relies on the EasyAccess created above, both for starting values and for
        // storing changes.
        setting();


    }

    //===============================setting==================================================
    private void setting(){
        ImageView back = findViewById(R.id.backButtonId);
        Switch tabSound = findViewById(R.id.tabSoundSwitch);
        Switch quoteCount = findViewById(R.id.quoteCountSwitch);
        Switch doubleComma = findViewById(R.id.doubleCommaSwitch);
        Switch watermark = findViewById(R.id.watermarkSwitch);
        textInputLayout = findViewById(R.id.textInputLayout);
        watermarkTextEdit = findViewById(R.id.watermarkEdit);
        Button watermarkSave = findViewById(R.id.watermarkSave);
        CheckBox authorCheckBox = findViewById(R.id.authorCheckBox);
        CheckBox unknowCheckBox = findViewById(R.id.unKnowCheckBox);

        // Starting values are applied before any listener is attached. These setChecked calls
        // therefore play no sound and store nothing.
        tabSound.setChecked(easyAccess.getTabSound());
        quoteCount.setChecked(easyAccess.getQuoteCount());
        doubleComma.setChecked(easyAccess.getDoubleComma());
        watermark.setChecked(easyAccess.getWatermark());
        watermarkTextEdit.setText(easyAccess.getWatermarkText());
        authorCheckBox.setChecked(easyAccess.getAuthorCheckBox());
        unknowCheckBox.setChecked(easyAccess.getUnknowCheckBox());

        // Routes through the onBackPressed override below, so both back paths behave alike.
        back.setOnClickListener(view -> {
            easyAccess.playSound();
            onBackPressed();
        });

        // The sound plays only when the setting is switched on, and only after the new value is
        // stored.
        tabSound.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b){
                easyAccess.setTabSound(true);
               easyAccess.playSound();
            }else {
                easyAccess.setTabSound(false);
            }
        });

        // Both branches store b. Unlike the tab-sound switch, the sound plays on every change.
        quoteCount.setOnCheckedChangeListener((compoundButton, b) -> {
            easyAccess.playSound();
           if(b){
              easyAccess.setQuoteCount(true);
          }else {
               easyAccess.setQuoteCount(false);
           }
        });

        doubleComma.setOnCheckedChangeListener((compoundButton, b) -> {
            easyAccess.playSound();
            if(b){
               easyAccess.setDoubleComma(true);
            }else {
                easyAccess.setDoubleComma(false);
            }
        });

        watermark.setOnCheckedChangeListener((compoundButton, b) -> {
            easyAccess.playSound();
            if(b){
                easyAccess.setWatermark(true);
            }else {
                easyAccess.setWatermark(false);
            }
        });

        watermarkTextEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Checks the trimmed text, so "  abc  " counts as 3 characters, and 46 or more
                // blocks the Save button.
                String watermarkString = Objects.requireNonNull(watermarkTextEdit.getText()).toString().trim();
                // Empty text shows the default watermark as the hint and leaves the button's
                // clickable state as it was, so a button blocked by too-long text stays blocked
                // while empty.
                if(watermarkString.isEmpty()){
                    textInputLayout.setError( "Daily Quotes And Status");
                }else if(watermarkString.length() > 45){
                    textInputLayout.setError("Must be less then 45 Character");
                    watermarkSave.setClickable(false);
                }else {
                    textInputLayout.setError( null);
                    watermarkSave.setClickable(true);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        watermarkSave.setOnClickListener(view -> {
            easyAccess.playSound();
            // Empty text is replaced by the default before storing. Non-empty text is stored as
            // typed, not in the trimmed form that was checked.
            if(watermarkTextEdit.getText().toString().isEmpty()){
                watermarkTextEdit.setText("Daily Quotes and Status");
            }
            easyAccess.setWatermarkText(watermarkTextEdit.getText().toString());
            closeKeyboard();
            Toast.makeText(Setting.this, "Watermark Saved", Toast.LENGTH_SHORT).show();
        });

        authorCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
            easyAccess.playSound();
            if(b){
               easyAccess.setAuthorCheckBox(true);
            }else {
               easyAccess.setAuthorCheckBox(false);
            }
        });

        unknowCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
            easyAccess.playSound();
            if(b){
                easyAccess.setUnknowCheckBox(true);
            }else {
                easyAccess.setUnknowCheckBox(false);
            }
        });
    }

    private void closeKeyboard() {
        // Hides the soft keyboard only when a view has focus, because hideSoftInputFromWindow
        // needs that view's window token.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed(){
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }
}
