/*
 * Robolectric tests for the two quote-list screens: CategoryQuota, opened with a "categoryText"
 * extra, and AuthorQuota, opened with an "authorName" extra. Each test fills the quote table with
 * the inherited fillQuotes and opens a screen. It takes a card from the RecyclerView through card,
 * clicks the card's like, copy, save or share area, and checks the views, the two SQLite tables
 * read by status and favourite, the clipboard, toasts, saved files and started intents. A quote's
 * key from keyArrayList ties together its main-table row, its favourites row and its saved image
 * file name.
 */
package com.torrebex.dailyquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.dailyquotes.Database.DatabaseSQLite;
import com.torrebex.dailyquotes.Database.FavoriteSQLite;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class QuoteListTest extends AppTestBase {

    /**
     * Puts the category title under "categoryText" and returns the running activity from the
     * inherited start.
     */
    static CategoryQuota category(String title) {
        return start(CategoryQuota.class, new Intent().putExtra("categoryText", title));
    }

    static AuthorQuota author(String name) {
        return start(AuthorQuota.class, new Intent().putExtra("authorName", name));
    }

    /**
     * scrollToPosition only queues the scroll. idle then runs the pending layout, so
     * findViewHolderForAdapterPosition finds a holder; a position that was never laid out would
     * give null here.
     */
    static View card(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Binds the card shown at position from to the quote at position to, as a recycled card is. */
    @SuppressWarnings("unchecked")
    static View rebind(RecyclerView list, int from, int to) {
        // The holder at from must already be laid out, for example by card. The adapter is cast so
        // bindViewHolder accepts the holder. Binding it to another position's data refreshes the
        // same views the way scrolling reuses them.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(from);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(holder, to);
        return holder.itemView;
    }

    /**
     * Works for any TextView subclass; an id of another view type throws ClassCastException.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Reads the resource id the ImageView's drawable was built from, through Robolectric's
     * drawable shadow. Backgrounds can then be compared as ids such as
     * R.color.default_background_color.
     */
    static int imageOf(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Column 1 of the main-table row is the like flag, "true" or "false". The cursor is not
     * checked, so a key with no row makes getString fail.
     */
    String status(String key) {
        Cursor row = new DatabaseSQLite(app).searchData(key);
        row.moveToNext();
        return row.getString(1);
    }

    /** The favourite row of a key: its label and icon, or null. */
    List<String> favourite(String key) {
        // Column 3 holds the quote text; columns 4 and 5 are compared in the tests with a category
        // title or author name and a drawable id written as text.
        Cursor row = new FavoriteSQLite(app).searchData(key);
        return row.moveToNext() ? Arrays.asList(row.getString(3), row.getString(4), row.getString(5)) : null;
    }

    /**
     * The file sits in a "Daily Quotes" folder under the public Pictures directory and is named
     * after the quote key, for example img-7.jpeg.
     */
    static File savedImage(String key) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Daily Quotes/" + key + ".jpeg");
    }

    @Test
    public void aCategoryListsItsOwnQuotesWithCountSerialsAuthorLinesAndBackgrounds() {
        fillQuotes();
        CategoryQuota screen = category("Good");
        List<String> good = Arrays.asList(app.getResources().getStringArray(R.array.good));
        // Set comparison ignores order, so the screen may list the Good quotes in a different
        // order from the resource array.
        assertEquals(new HashSet<>(good), new HashSet<>(screen.mainTextArray));
        assertEquals("Good", text(screen.findViewById(android.R.id.content), R.id.categoryName));
        // The filled data holds four Good quotes, so the header count and the loop below both use
        // 4.
        assertEquals("4", text(screen.findViewById(android.R.id.content), R.id.mainCountId));

        RecyclerView list = screen.findViewById(R.id.recyclerView);
        DataCollection data = new DataCollection(app);
        for (int i = 0; i < 4; i++) {
            View card = card(list, i);
            String quote = screen.mainTextArray.get(i);
            assertEquals(String.valueOf(i + 1), text(card, R.id.numberSerialId));
            // Text before '*' is the quote and text after it is the author. "Find good in small
            // things.*Mira Vale" shows the quote line "Find good in small things." and the author
            // line "— Mira Vale".
            assertEquals(quote.split("\\*")[0], text(card, R.id.mainTextId));
            // With the default settings, a quote with no '*' shows "— Unknown" as its author line.
            assertEquals(quote.contains("*") ? "— " + quote.split("\\*")[1] : "— Unknown", text(card, R.id.authorTextId));
            assertEquals("Daily Quotes and Status", text(card, R.id.watermarkText));
            // The card at position i takes backgroundImg[i], so the backgrounds follow list
            // position.
            assertEquals(data.backgroundImg[i], imageOf(card, R.id.saveScreenImageId));
        }
        // Other categories load their own resource arrays; Work is checked only by size.
        assertEquals(new HashSet<>(Arrays.asList(app.getResources().getStringArray(R.array.child))),
                new HashSet<>(category("Child").mainTextArray));
        assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.work)).size(), category("Work").mainTextArray.size());
    }

    @Test
    public void aRecycledCardKeepsNoAuthorLineOfTheQuoteItShowedBefore() {
        fillQuotes();
        // With the unknown option off, a quote without an author must show an empty author line.
        new EasyAccess(app).setUnknowCheckBox(false);
        CategoryQuota screen = category("Good");
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        int authored = screen.mainTextArray.indexOf("Find good in small things.*Mira Vale");
        assertEquals("— Mira Vale", text(card(list, authored), R.id.authorTextId));
        // The holder that showed "— Mira Vale" is rebound to a quote with no author, so a leftover
        // author line would fail the next check.
        View card = rebind(list, authored, screen.mainTextArray.indexOf("Good is worth the wait."));
        assertEquals("Good is worth the wait.", text(card, R.id.mainTextId));
        assertEquals("", text(card, R.id.authorTextId));
    }

    @Test
    public void likeMarksTheQuoteInBothTablesAndUnlikeTakesItBack() {
        fillQuotes();
        CategoryQuota screen = category("Good");
        View card = card(screen.findViewById(R.id.recyclerView), 0);
        String key = screen.keyArrayList.get(0);

        // One click marks the quote in the main table and adds a favourites row holding the quote,
        // the category title and the category's drawable id.
        click(card.findViewById(R.id.linearLikeId));
        assertEquals("Liked", text(card, R.id.likeText));
        assertEquals("true", status(key));
        assertEquals(Arrays.asList(screen.mainTextArray.get(0), "Good", String.valueOf(R.drawable.good)), favourite(key));
        click(screen.findViewById(R.id.screenMenu));
        // The menu popup's favourite count reads the favourites table, so it rises to 1.
        assertEquals("1", text(popupView(R.id.screenAccess), R.id.favouriteCount));

        // A second click on the same card toggles back: the flag becomes "false" and the
        // favourites row is deleted.
        click(card.findViewById(R.id.linearLikeId));
        assertEquals("Like", text(card, R.id.likeText));
        assertEquals("false", status(key));
        assertEquals(null, favourite(key));
        click(screen.findViewById(R.id.screenMenu));
        assertEquals("0", text(popupView(R.id.screenAccess), R.id.favouriteCount));
    }

    @Test
    public void copyPutsTheQuoteWithADashOnTheClipboard() {
        fillQuotes();
        AuthorQuota screen = author("Leo Hart");
        click(card(screen.findViewById(R.id.recyclerView), 0).findViewById(R.id.linearCopyId));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The '*' is replaced by '—' with no space added, so "…*Leo Hart" is copied as "…—Leo
        // Hart".
        assertEquals(screen.mainTextArray.get(0).replace("*", "—"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("—Leo Hart"));
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveAsksForThePermissionFirstThenWritesTheCardAsAnImage() {
        fillQuotes();
        CategoryQuota screen = category("Sad");
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        View card = card(list, 1);
        String key = screen.keyArrayList.get(1);

        // With no permission granted, the click only requests EasyAccess.getPermissionString() and
        // writes no file.
        click(card.findViewById(R.id.linearSaveId));
        assertEquals(EasyAccess.getPermissionString(), shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(savedImage(key).exists());
        // A denied result for request code 1 shows the settings toast.
        screen.onRequestPermissionsResult(1, new String[]{EasyAccess.getPermissionString()}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Go to app setting and give Permission", ShadowToast.getTextOfLatestToast());

        // Once READ_MEDIA_IMAGES is granted, the same click writes a non-empty JPEG and hides the
        // card's watermark.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        click(card.findViewById(R.id.linearSaveId));
        assertTrue(savedImage(key).length() > 0);
        assertEquals("Saved", text(card, R.id.saveText));
        assertEquals(View.INVISIBLE, card.findViewById(R.id.watermarkText).getVisibility());
        // After rebinding every card, position 1 still reads "Saved" and position 0 reads "Save",
        // so the saved label follows the quote rather than the view.
        list.getAdapter().notifyDataSetChanged();
        assertEquals("Saved", text(card(list, 1), R.id.saveText));
        assertEquals("Save", text(card(list, 0), R.id.saveText));
    }

    @Test
    public void shareSendsTheTextOrTheSavedCardThroughTheFileProvider() {
        fillQuotes();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        CategoryQuota screen = category("Smile");
        View card = card(screen.findViewById(R.id.recyclerView), 0);
        String key = screen.keyArrayList.get(0);

        click(card.findViewById(R.id.linearShareId));
        // The text choice opens a chooser whose wrapped intent carries the quote with '*' turned
        // into '—'.
        click(popupView(R.id.shareText));
        Intent chooser = next(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(screen.mainTextArray.get(0).replace("*", "—"), text.getStringExtra(Intent.EXTRA_TEXT));

        click(card.findViewById(R.id.linearShareId));
        click(popupView(R.id.shareImage));
        Intent image = ((Intent) next(screen).getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals("image/*", image.getType());
        assertEquals("content://com.torrebex.dailyquotes.provider/pictures/" + key + ".jpeg",
                image.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue(savedImage(key).exists());
    }

    @Test
    public void backgroundTapMenuPopupAndScrollToTop() {
        fillQuotes();
        CategoryQuota screen = category("Love");
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        View card = card(list, 0);
        // currentValue is read before the tap because it is the index of the background the tap
        // applies.
        int next = screen.currentValue;
        click(card.findViewById(R.id.saveScreenImageId));
        assertEquals(new DataCollection(app).backgroundImg[next], imageOf(card, R.id.saveScreenImageId));

        click(screen.findViewById(R.id.screenMenu));
        assertEquals("Single Background", text(popupView(R.id.screenAccess), R.id.backgroundColor));
        // The "Single Background" option switches the cards to the default colour and stores 2 as
        // SOLID_OR_RANDOM; a newly opened screen reads that 2 back.
        click(popupView(R.id.backgroundColor));
        assertEquals(R.color.default_background_color, imageOf(card(list, 0), R.id.saveScreenImageId));
        assertEquals(2, new EasyAccess(app).getSOLID_OR_RANDOM());
        assertEquals(2, category("Love").SOLID_OR_RANDOM);

        // The list is scrolled down first so that click_top has somewhere to go; afterwards the
        // first visible position is 0.
        list.scrollToPosition(2);
        idle();
        click(screen.findViewById(R.id.click_top));
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        click(screen.findViewById(R.id.screenMenu));
        // Full screen passes the category and activity code 2, then finishes this screen.
        click(popupView(R.id.fullScreen));
        Intent full = next(screen);
        assertEquals(FullScreen.class.getName(), full.getComponent().getClassName());
        assertEquals("Love", full.getStringExtra("categoryText"));
        assertEquals(2, full.getIntExtra("activity", 0));
        assertTrue(screen.isFinishing());

        AuthorQuota byAuthor = author("Sam Lin");
        click(byAuthor.findViewById(R.id.screenMenu));
        // From an author screen the favourites list passes the author name and activity code 3.
        click(popupView(R.id.favouriteList));
        Intent favourites = next(byAuthor);
        assertEquals(Favorite.class.getName(), favourites.getComponent().getClassName());
        assertEquals("Sam Lin", favourites.getStringExtra("authorName"));
        assertEquals(3, favourites.getIntExtra("activity", 0));
    }

    @Test
    public void anAuthorListsEachQuoteOnceAndLikesActOnTheQuoteShown() {
        List<String> quotes = fillQuotes();
        AuthorQuota screen = author("Nia Moss");
        // Nia Moss has exactly one quote, still unliked.
        assertEquals(1, screen.mainTextArray.size());
        assertEquals(Arrays.asList("false"), screen.statusList);
        // Its key is "img-" plus its 1-based position in the filled list; index 9 would give
        // "img-10".
        assertEquals("img-" + (quotes.indexOf("Rest well, tomorrow is kind.*Nia Moss") + 1), screen.keyArrayList.get(0));

        screen = author("Leo Hart");
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Leo Hart has 21 quotes in the filled data.
        assertEquals("21", text(screen.findViewById(android.R.id.content), R.id.mainCountId));
        View card = card(list, 5);
        assertEquals("— Leo Hart", text(card, R.id.authorTextId));
        String key = screen.keyArrayList.get(5);
        // substring(4) drops "img-", so key "img-12" maps to quotes.get(11). This ties the shown
        // quote to the key the like acts on.
        assertEquals(quotes.get(Integer.parseInt(key.substring(4)) - 1), screen.mainTextArray.get(5));
        click(card.findViewById(R.id.linearLikeId));
        assertEquals("true", status(key));
        // A like from an author screen stores the author name and R.drawable.author where a
        // category screen stores its title and icon.
        assertEquals(Arrays.asList(screen.mainTextArray.get(5), "Leo Hart", String.valueOf(R.drawable.author)), favourite(key));
        click(card.findViewById(R.id.linearLikeId));
        assertEquals(null, favourite(key));
    }
}
