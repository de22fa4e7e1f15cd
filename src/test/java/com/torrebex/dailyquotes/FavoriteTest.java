/*
 * Tests the favourites screen through the app's own flows: quotes are liked by clicking cards on
 * category or author screens, then a fresh Favorite is started and its list, count, empty view,
 * labels and actions are checked. Each test calls fillQuotes first, because every screen reads its
 * quotes from the table it fills. The like helpers return the liked quote's raw text, which may
 * carry an author after a '*'. Assertions therefore compare only the part before the star, or
 * replace the star with a dash as copy and share do.
 */
package com.torrebex.dailyquotes;

import static com.torrebex.dailyquotes.QuoteListTest.card;
import static com.torrebex.dailyquotes.QuoteListTest.imageOf;
import static com.torrebex.dailyquotes.QuoteListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.dailyquotes.MainActivity.MainActivity;

import org.junit.Test;

import java.util.List;

public class FavoriteTest extends AppTestBase {

    /** Likes a quote on a category or author screen and returns that quote's text. */
    static String like(Activity screen, List<String> quotes, int position) {
        // click idles the main looper, so the like has been stored before the text is returned.
        // The text is read from the list passed in, so callers pass the screen's own mainTextArray
        // to get the quote of the card that was clicked.
        click(card(screen.findViewById(R.id.recyclerView), position).findViewById(R.id.linearLikeId));
        return quotes.get(position);
    }

    static String likeInCategory(String title, int position) {
        CategoryQuota screen = QuoteListTest.category(title);
        return like(screen, screen.mainTextArray, position);
    }

    static String likeByAuthor(String name, int position) {
        AuthorQuota screen = QuoteListTest.author(name);
        return like(screen, screen.mainTextArray, position);
    }

    /**
     * The "activity" extra picks where back leads: 1 home, 2 the category screen, 3 the author
     * screen. Both names are always set, so the category and author openers have a target to
     * reopen.
     */
    static Favorite favourites(int opener) {
        return start(Favorite.class, new Intent().putExtra("activity", opener).putExtra("categoryText", "Good").putExtra("authorName", "Leo Hart"));
    }

    @Test
    public void favouritesListNewestFirstWithTheirLabelsAndCount() {
        fillQuotes();
        // With nothing liked yet, the empty view is visible and the count reads 0.
        Favorite empty = favourites(1);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noFavorite).getVisibility());
        assertEquals("0", text(empty.findViewById(android.R.id.content), R.id.mainCountId));

        String fromGood = likeInCategory("Good", 0);
        String fromLeo = likeByAuthor("Leo Hart", 0);
        // A new Favorite is started after the likes so that it loads both stored rows; the empty
        // screen above is not reused.
        Favorite screen = favourites(1);
        assertEquals("2", text(screen.findViewById(android.R.id.content), R.id.mainCountId));
        assertEquals(View.GONE, screen.findViewById(R.id.noFavorite).getVisibility());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Position 0 holds the later like, the author one, so the list is newest first.
        View newest = card(list, 0);
        assertEquals(fromLeo.split("\\*")[0], text(newest, R.id.mainTextId));
        assertEquals("— Leo Hart", text(newest, R.id.authorTextId));
        // An author like is labelled with the author's name and the author icon. A category like
        // is labelled with the category title and that category's icon.
        assertEquals("Leo Hart", text(newest, R.id.favouriteCategoryText));
        assertEquals(R.drawable.author, imageOf(newest, R.id.favouriteCategoryIcon));
        assertEquals("Liked", text(newest, R.id.likeText));
        View older = card(list, 1);
        assertEquals(fromGood.split("\\*")[0], text(older, R.id.mainTextId));
        assertEquals("Good", text(older, R.id.favouriteCategoryText));
        assertEquals(R.drawable.good, imageOf(older, R.id.favouriteCategoryIcon));
    }

    @Test
    public void unlikeRemovesTheFavouriteAndFreesItsQuoteUntilNoneIsLeft() {
        fillQuotes();
        CategoryQuota good = QuoteListTest.category("Good");
        String first = like(good, good.mainTextArray, 0);
        like(good, good.mainTextArray, 1);
        Favorite screen = favourites(1);
        RecyclerView list = screen.findViewById(R.id.recyclerView);

        // Card 1 is the first like because the list is newest first. Unliking it shrinks the
        // adapter and the count at once, without restarting the screen.
        click(card(list, 1).findViewById(R.id.linearLikeId));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("1", text(screen.findViewById(android.R.id.content), R.id.mainCountId));
        // The category screen is reopened so it rebuilds its lists. The freed quote's status
        // string is back to "false", and its card reads "Like" again.
        CategoryQuota again = QuoteListTest.category("Good");
        int position = again.mainTextArray.indexOf(first);
        assertEquals("false", again.statusList.get(position));
        assertEquals("Like", text(card(again.findViewById(R.id.recyclerView), position), R.id.likeText));

        click(card(list, 0).findViewById(R.id.linearLikeId));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("0", text(screen.findViewById(android.R.id.content), R.id.mainCountId));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noFavorite).getVisibility());
    }

    @Test
    public void aRecycledCardKeepsNoAuthorLineOfTheQuoteItShowedBefore() {
        fillQuotes();
        // With this setting off, the test expects a quote with no star to show an empty author
        // line.
        new EasyAccess(app).setUnknowCheckBox(false);
        CategoryQuota good = QuoteListTest.category("Good");
        // One liked quote has no author and one has an author. The author quote is liked second,
        // so it sits at position 0.
        like(good, good.mainTextArray, good.mainTextArray.indexOf("Good is worth the wait."));
        like(good, good.mainTextArray, good.mainTextArray.indexOf("Find good in small things.*Mira Vale"));
        RecyclerView list = favourites(1).findViewById(R.id.recyclerView);
        assertEquals("— Mira Vale", text(card(list, 0), R.id.authorTextId));
        // The holder that showed position 0, with an author line, is rebound to position 1. The
        // old author text must be cleared and not left over.
        View card = QuoteListTest.rebind(list, 0, 1);
        assertEquals("Good is worth the wait.", text(card, R.id.mainTextId));
        assertEquals("", text(card, R.id.authorTextId));
    }

    @Test
    public void labelsOpenTheirCategoryOrAuthorAndBackReturnsToTheOpener() {
        fillQuotes();
        likeInCategory("Sad", 0);
        likeByAuthor("Sam Lin", 0);
        Favorite screen = favourites(1);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Card 0 is the author like, so its label starts AuthorQuota with authorName. Card 1 is
        // the category like and starts CategoryQuota with categoryText.
        click(card(list, 0).findViewById(R.id.favouriteCategoryLayoutId));
        Intent opened = next(screen);
        assertEquals(AuthorQuota.class.getName(), opened.getComponent().getClassName());
        assertEquals("Sam Lin", opened.getStringExtra("authorName"));
        click(card(list, 1).findViewById(R.id.favouriteCategoryLayoutId));
        opened = next(screen);
        assertEquals(CategoryQuota.class.getName(), opened.getComponent().getClassName());
        assertEquals("Sad", opened.getStringExtra("categoryText"));

        // Indexed by opener minus one: code 1 leads home, 2 to the category screen, 3 to the
        // author screen.
        String[] openers = {MainActivity.class.getName(), CategoryQuota.class.getName(), AuthorQuota.class.getName()};
        for (int opener = 1; opener <= 3; opener++) {
            screen = favourites(opener);
            // Back starts the opener and finishes this screen. The name extras set by favourites()
            // are passed on, so the category or author screen reopens on the same name.
            screen.onBackPressed();
            Intent back = next(screen);
            assertEquals(openers[opener - 1], back.getComponent().getClassName());
            assertTrue(screen.isFinishing());
            if (opener == 2) assertEquals("Good", back.getStringExtra("categoryText"));
            if (opener == 3) assertEquals("Leo Hart", back.getStringExtra("authorName"));
        }
    }

    @Test
    public void saveCopyAndShareWorkOnAFavourite() {
        fillQuotes();
        // The permission is granted up front so that saving writes the image instead of stopping
        // at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        String quote = likeInCategory("Work", 2);
        Favorite screen = favourites(1);
        View card = card(screen.findViewById(R.id.recyclerView), 0);
        // keyArrayList holds each card's key. The saved image file is named after it, and
        // savedImage looks the file up by that key.
        String key = screen.keyArrayList.get(0);

        click(card.findViewById(R.id.linearSaveId));
        assertTrue(QuoteListTest.savedImage(key).length() > 0);
        assertEquals("Saved", text(card, R.id.saveText));

        click(card.findViewById(R.id.linearCopyId));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy swaps each '*' for '—', so "text*author" becomes "text—author".
        assertEquals(quote.replace("*", "—"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(card.findViewById(R.id.linearShareId));
        // Share opens a popup; its text option starts a chooser whose EXTRA_INTENT carries the
        // quote text.
        click(popupView(R.id.shareText));
        Intent text = next(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(quote.replace("*", "—"), text.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareAfterAnUnlikeAboveNamesTheImageAfterTheQuoteShown() {
        fillQuotes();
        CategoryQuota good = QuoteListTest.category("Good");
        like(good, good.mainTextArray, 0);
        like(good, good.mainTextArray, 1);
        Favorite screen = favourites(1);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The lower card's view and key are captured before the card above it is unliked.
        View lower = card(list, 1);
        String key = screen.keyArrayList.get(1);

        // After the unlike, the held view shows the remaining quote at position 0. Share must name
        // the image after the quote this view now shows, not after the position it was first bound
        // at.
        click(card(list, 0).findViewById(R.id.linearLikeId));
        click(lower.findViewById(R.id.linearShareId));
        assertEquals(key, screen.hardAccess.fileName);
    }
}
