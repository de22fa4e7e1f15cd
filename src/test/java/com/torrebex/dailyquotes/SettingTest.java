/*
 * Robolectric tests for the Setting screen. They check that its switches and checkboxes are stored
 * and change how quote cards and full-screen pages look, that watermark text is validated and
 * saved, how the tap sound behaves, and that back leads home. Every call to setting() builds a new
 * Setting activity, so reading a value from a fresh screen proves it was stored and not just held
 * by the old view. Cards are inspected with QuoteListTest's card and text helpers and
 * FullScreenTest.page.
 */
package com.torrebex.dailyquotes;

import static com.torrebex.dailyquotes.QuoteListTest.card;
import static com.torrebex.dailyquotes.QuoteListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.torrebex.dailyquotes.MainActivity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingTest extends AppTestBase {

    static Setting setting() {
        return start(Setting.class, new Intent());
    }

    /**
     * The cast to CompoundButton covers both the switches and the checkboxes in controls.
     */
    static boolean checked(Setting screen, int id) {
        return ((CompoundButton) screen.findViewById(id)).isChecked();
    }

    @Test
    public void eachControlIsStoredAndShapesTheQuoteCards() {
        fillQuotes();
        Setting screen = setting();
        // controls and defaults pair by index; clicking each control once flips it from its
        // default.
        int[] controls = {R.id.quoteCountSwitch, R.id.doubleCommaSwitch, R.id.watermarkSwitch, R.id.authorCheckBox, R.id.unKnowCheckBox};
        boolean[] defaults = {true, false, true, true, true};
        for (int i = 0; i < controls.length; i++) {
            assertEquals(defaults[i], checked(screen, controls[i]));
            click(screen.findViewById(controls[i]));
        }
        // A new screen showing every flipped value shows that the clicks were stored.
        screen = setting();
        for (int i = 0; i < controls.length; i++) {
            assertEquals(!defaults[i], checked(screen, controls[i]));
        }

        // With all five flipped, Best cards hide the serial, show both comma marks, and have empty
        // watermark and author lines.
        CategoryQuota list = QuoteListTest.category("Best");
        for (int i = 0; i < 3; i++) {
            View card = card(list.findViewById(R.id.recyclerView), i);
            assertEquals(View.INVISIBLE, card.findViewById(R.id.numberSerialId).getVisibility());
            assertEquals(View.VISIBLE, card.findViewById(R.id.firstComma).getVisibility());
            assertEquals(View.VISIBLE, card.findViewById(R.id.secondComma).getVisibility());
            assertEquals("", text(card, R.id.watermarkText));
            assertEquals("", text(card, R.id.authorTextId));
        }
        // The full-screen page follows the same stored author and watermark settings.
        View page = FullScreenTest.page(FullScreenTest.fullScreen(2, "Best"), 0);
        assertEquals("", text(page, R.id.fullScreenTextAuthor));
        assertEquals("", text(page, R.id.watermarkText));

        // Clicking the watermark switch again brings back the default watermark text on cards.
        click(setting().findViewById(R.id.watermarkSwitch));
        assertEquals("Daily Quotes and Status", text(card(QuoteListTest.author("Ana Brook").findViewById(R.id.recyclerView), 0), R.id.watermarkText));
    }

    @Test
    public void watermarkTextIsCheckedThenSavedForTheCards() {
        fillQuotes();
        Setting screen = setting();
        TextInputLayout layout = screen.findViewById(R.id.textInputLayout);
        TextInputEditText field = screen.findViewById(R.id.watermarkEdit);
        View save = screen.findViewById(R.id.watermarkSave);
        assertEquals("Daily Quotes and Status", field.getText().toString());

        // An empty field shows an error message.
        field.setText("");
        assertEquals("Daily Quotes And Status", layout.getError().toString());
        // 46 characters show the length error and make save not clickable.
        field.setText("x".repeat(46));
        assertEquals("Must be less then 45 Character", layout.getError().toString());
        assertFalse(save.isClickable());
        // 45 characters padded with spaces pass, so the surrounding spaces are not counted toward
        // the limit.
        field.setText("  " + "y".repeat(45) + "  ");
        assertEquals(null, layout.getError());
        assertTrue(save.isClickable());

        field.setText("@quotes.daily");
        click(save);
        assertEquals("Watermark Saved", ShadowToast.getTextOfLatestToast());
        assertEquals("@quotes.daily", setting().<TextInputEditText>findViewById(R.id.watermarkEdit).getText().toString());
        assertEquals("@quotes.daily", text(card(QuoteListTest.category("Trust").findViewById(R.id.recyclerView), 0), R.id.watermarkText));

        // Saving an empty field stores the default watermark text.
        field.setText("");
        click(save);
        assertEquals("Daily Quotes and Status", new EasyAccess(app).getWatermarkText());
    }

    @Test
    public void tapSoundPlaysOnceWhenSwitchedOnAndOnClicksOnlyWhileOn() {
        // sounds is the inherited count of played tap sounds. The switch starts on, so the first
        // click turns it off.
        Setting screen = setting();
        click(screen.findViewById(R.id.tabSoundSwitch));
        assertFalse(new EasyAccess(app).getTabSound());
        click(screen.findViewById(R.id.authorCheckBox));
        assertEquals(0, sounds);

        // Turning the switch on plays one sound, and each later click while it is on plays one
        // more.
        click(screen.findViewById(R.id.tabSoundSwitch));
        assertEquals(1, sounds);
        click(screen.findViewById(R.id.authorCheckBox));
        assertEquals(2, sounds);
        assertTrue(checked(setting(), R.id.tabSoundSwitch));
    }

    @Test
    public void backOpensTheHomeScreen() {
        Setting screen = setting();
        // Back starts MainActivity and finishes the Setting screen.
        click(screen.findViewById(R.id.backButtonId));
        assertEquals(MainActivity.class.getName(), next(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
