/*
 * Tests the full-screen pager, which shows one quote per page in a mode chosen by the "activity"
 * extra: 2 a category, 3 an author, 4 the favourites. A page is reached by setting the pager's
 * item without smooth scrolling and idling, then reading the view holder from the pager's inner
 * RecyclerView. The bar with favourite, share, save, wallpaper and label controls is read from the
 * activity, since it sits outside the pages. Checks cover the loaded quote and key lists, rows
 * written to and removed from FavoriteSQLite, the swipe hint's stored flag, and back navigation.
 * The Config adds the shadow WallpaperStandIn, whose static wallpaper field the wallpaper test
 * reads.
 */
package com.torrebex.dailyquotes;

import static com.torrebex.dailyquotes.QuoteListTest.imageOf;
import static com.torrebex.dailyquotes.QuoteListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.torrebex.dailyquotes.Database.FavoriteSQLite;
import com.torrebex.dailyquotes.MainActivity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@Config(shadows = WallpaperStandIn.class)
public class FullScreenTest extends AppTestBase {

    /**
     * Only modes 2 and 3 carry a name; mode 4 starts with the opener code alone.
     */
    static FullScreen fullScreen(int opener, String name) {
        Intent intent = new Intent().putExtra("activity", opener);
        if (opener == 2) intent.putExtra("categoryText", name);
        if (opener == 3) intent.putExtra("authorName", name);
        return start(FullScreen.class, intent);
    }

    static View page(FullScreen screen, int position) {
        ViewPager2 pager = screen.findViewById(R.id.viewPager);
        pager.setCurrentItem(position, false);
        idle();
        // Child 0 of a ViewPager2 is its internal RecyclerView. Paging without smooth scroll lets
        // one idle lay the page out, so its holder can be found.
        return ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(position).itemView;
    }

    static View bar(FullScreen screen, int id) {
        return screen.findViewById(id);
    }

    /** The page-change callbacks registered on the screen's pager. */
    static int pageCallbacks(FullScreen screen) throws Exception {
        // Reads private fields of ViewPager2 by reflection, so this helper depends on that
        // library's field names. It returns the number of callbacks registered through
        // registerOnPageChangeCallback.
        Field external = ViewPager2.class.getDeclaredField("mExternalPageChangeCallbacks");
        external.setAccessible(true);
        Object composite = external.get(screen.findViewById(R.id.viewPager));
        Field callbacks = composite.getClass().getDeclaredField("mCallbacks");
        callbacks.setAccessible(true);
        return ((List<?>) callbacks.get(composite)).size();
    }

    @Test
    public void pagesThroughACategoryWithAuthorLinesLikesAndTheQuickBar() {
        fillQuotes();
        FullScreen screen = fullScreen(2, "Good");
        // Compared as sets, because the page order need not match the resource array order.
        assertEquals(new HashSet<>(Arrays.asList(app.getResources().getStringArray(R.array.good))), new HashSet<>(screen.mainTextArray));
        assertEquals(4, ((ViewPager2) screen.findViewById(R.id.viewPager)).getAdapter().getItemCount());
        View page = page(screen, 1);
        String quote = screen.mainTextArray.get(1);
        assertEquals(quote.split("\\*")[0], text(page, R.id.fullScreenText));
        // The author line is the text after '*' with a dash prefix, or "— Unknown" when the quote
        // has no star.
        assertEquals(quote.contains("*") ? "— " + quote.split("\\*")[1] : "— Unknown", text(page, R.id.fullScreenTextAuthor));
        assertEquals("Daily Quotes and Status", text(page, R.id.watermarkText));
        assertEquals("Good", text(bar(screen, R.id.fullScreenCategory), R.id.fullScreenCategoryName));
        assertEquals(R.drawable.good, imageOf(bar(screen, R.id.fullScreenCategory), R.id.fullScreenCategoryIcon));
        // The count starts at 0. A like raises it to 1, swaps in the filled icon and stores a row
        // keyed by the page's key.
        assertEquals("0", text(bar(screen, R.id.fullScreenFavorite), R.id.fullScreenFavoriteCount));

        click(bar(screen, R.id.fullScreenFavorite));
        assertEquals("1", text(bar(screen, R.id.fullScreenFavorite), R.id.fullScreenFavoriteCount));
        assertEquals(R.drawable.favorite_icon, imageOf(bar(screen, R.id.fullScreenFavorite), R.id.fullScreenFavoriteIcon));
        // In the row returned by searchData, column 3 holds the quote, column 4 the label and
        // column 5 the icon id as a string.
        Cursor favourite = new FavoriteSQLite(app).searchData(screen.keyArrayList.get(1));
        assertTrue(favourite.moveToNext());
        assertEquals("Good", favourite.getString(4));
        // A second click unlikes the page, and the stored row is gone.
        click(bar(screen, R.id.fullScreenFavorite));
        assertEquals("0", text(bar(screen, R.id.fullScreenFavorite), R.id.fullScreenFavoriteCount));
        assertFalse(new FavoriteSQLite(app).searchData(screen.keyArrayList.get(1)).moveToNext());

        // The quick-control icon toggles the bar: the first click disables share, the second
        // enables it again.
        click(bar(screen, R.id.fullScreenQuickControlIcon));
        assertFalse(bar(screen, R.id.fullScreenShare).isEnabled());
        click(bar(screen, R.id.fullScreenQuickControlIcon));
        assertTrue(bar(screen, R.id.fullScreenShare).isEnabled());

        click(bar(screen, R.id.fullScreenShare));
        // Here share starts the chooser directly, with '*' replaced by '—' in the text.
        Intent text = next(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(quote.replace("*", "—"), text.getStringExtra(Intent.EXTRA_TEXT));

        click(bar(screen, R.id.fullScreenCategory));
        Intent category = next(screen);
        assertEquals(CategoryQuota.class.getName(), category.getComponent().getClassName());
        assertEquals("Good", category.getStringExtra("categoryText"));
    }

    @Test
    public void anAuthorsPagesKeepEachQuoteOnceAndALikeIsLabelledWithTheAuthor() {
        fillQuotes();
        // An author with a single quote gives exactly one page and one key.
        FullScreen nia = fullScreen(3, "Nia Moss");
        assertEquals(1, nia.mainTextArray.size());
        assertEquals(1, nia.keyArrayList.size());

        FullScreen screen = fullScreen(3, "Leo Hart");
        // This author has 21 quotes, each loaded once.
        assertEquals(21, screen.mainTextArray.size());
        page(screen, 4);
        String key = screen.keyArrayList.get(4);
        click(bar(screen, R.id.fullScreenFavorite));
        Cursor favourite = new FavoriteSQLite(app).searchData(key);
        assertTrue(favourite.moveToNext());
        // A like in author mode stores the author's name as the label and the author drawable's
        // id, as a string, for the icon.
        assertEquals(screen.mainTextArray.get(4), favourite.getString(3));
        assertEquals("Leo Hart", favourite.getString(4));
        assertEquals(String.valueOf(R.drawable.author), favourite.getString(5));

        click(bar(screen, R.id.fullScreenCategory));
        Intent author = next(screen);
        assertEquals(AuthorQuota.class.getName(), author.getComponent().getClassName());
        assertEquals("Leo Hart", author.getStringExtra("authorName"));
    }

    @Test
    public void favouritesModeDropsAnUnlikedPage() {
        fillQuotes();
        // Favourites mode needs no name. With nothing liked, it shows the empty view.
        FullScreen empty = fullScreen(4, null);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noFavorite).getVisibility());

        FavoriteTest.likeInCategory("Rain", 0);
        FavoriteTest.likeByAuthor("Tom Reed", 0);
        FullScreen screen = fullScreen(4, null);
        // The two likes give two pages, newest first: page 0 is the author like and page 1 the
        // category like.
        assertEquals(2, screen.mainTextArray.size());
        page(screen, 1);
        assertEquals("Rain", text(bar(screen, R.id.fullScreenCategory), R.id.fullScreenCategoryName));
        page(screen, 0);
        assertEquals("Tom Reed", text(bar(screen, R.id.fullScreenCategory), R.id.fullScreenCategoryName));
        // In favourites mode an unlike drops the page from both the list and the adapter, and the
        // count shows what is left.
        click(bar(screen, R.id.fullScreenFavorite));
        assertEquals(1, screen.mainTextArray.size());
        assertEquals("1", text(bar(screen, R.id.fullScreenFavorite), R.id.fullScreenFavoriteCount));
        assertEquals(1, ((ViewPager2) screen.findViewById(R.id.viewPager)).getAdapter().getItemCount());

        click(bar(screen, R.id.fullScreenFavorite));
        assertEquals(0, ((ViewPager2) screen.findViewById(R.id.viewPager)).getAdapter().getItemCount());
        assertEquals("0", text(bar(screen, R.id.fullScreenFavorite), R.id.fullScreenFavoriteCount));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noFavorite).getVisibility());
    }

    @Test
    public void saveAndWallpaperCaptureThePage() {
        fillQuotes();
        // The field is static and outlives a single test, so it is cleared before it is checked.
        WallpaperStandIn.wallpaper = null;
        FullScreen screen = fullScreen(2, "Music");
        click(bar(screen, R.id.fullScreenSave));
        // Without the permission, save asks for the one given by EasyAccess.getPermissionString
        // and writes nothing.
        assertEquals(EasyAccess.getPermissionString(), shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        click(bar(screen, R.id.fullScreenSave));
        // Once granted, save writes an image named after the page's key, and the quick-access bar
        // stays visible.
        assertTrue(QuoteListTest.savedImage(screen.keyArrayList.get(0)).length() > 0);
        assertEquals(View.VISIBLE, bar(screen, R.id.fullScreenQuickAccess).getVisibility());

        // Wallpaper first asks in a bottom sheet: "no" leaves the field null, and "yes" sets a
        // wallpaper.
        click(bar(screen, R.id.fullScreenWallpaper));
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.setWallpaper), QuoteListTest.text(sheet.getWindow().getDecorView(), R.id.titleDialog));
        click(sheet.findViewById(R.id.noDialog));
        assertEquals(null, WallpaperStandIn.wallpaper);
        click(bar(screen, R.id.fullScreenWallpaper));
        sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        click(sheet.findViewById(R.id.yesDialog));
        assertNotNull(WallpaperStandIn.wallpaper);
    }

    @Test
    public void theSwipeHintShowsUntilASwipePastThePageAfterTheFirst() throws Exception {
        fillQuotes();
        assertEquals(View.GONE, fullScreen(2, "Alone").findViewById(R.id.fullscreenAnimationLayout).getVisibility());
        FullScreen screen = fullScreen(3, "Ana Brook");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fullscreenAnimationLayout).getVisibility());
        page(screen, 1);
        // A swipe to page 1 leaves the stored hint flag set; only a swipe to page 2 clears it.
        assertTrue(new EasyAccess(app).getFullscreenAnimation());
        page(screen, 2);
        assertFalse(new EasyAccess(app).getFullscreenAnimation());
        page(screen, 6);
        // After the hint is cleared and more pages are visited, a single page-change callback is
        // registered.
        assertEquals(1, pageCallbacks(screen));
        // The cleared flag is stored through EasyAccess, so a newly opened screen shows no hint.
        assertEquals(View.GONE, fullScreen(3, "Ana Brook").findViewById(R.id.fullscreenAnimationLayout).getVisibility());
    }

    @Test
    public void backReturnsToTheOpener() {
        fillQuotes();
        // Indexed by opener minus two: 2 returns to the category screen, 3 to the author screen, 4
        // home.
        String[] openers = {CategoryQuota.class.getName(), AuthorQuota.class.getName(), MainActivity.class.getName()};
        String[] names = {"Pet", "Sam Lin", null};
        for (int opener = 2; opener <= 4; opener++) {
            FullScreen screen = fullScreen(opener, names[opener - 2]);
            screen.onBackPressed();
            Intent back = next(screen);
            assertEquals(openers[opener - 2], back.getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }
}
