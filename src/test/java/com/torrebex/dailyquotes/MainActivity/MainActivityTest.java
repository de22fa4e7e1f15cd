/*
 * Tests the home screen: the category grid, the author ranking, the search field, the drawer's
 * items and dialogs, back handling and the tap sound. The search filter finishes off the main
 * thread, so its results are polled with await rather than read right after typing. home() starts
 * a new activity each time it is called. Settings stored through EasyAccess, such as the grid span
 * or the tap sound, carry over between starts. next() returns the last intent the screen started,
 * or null when it started none.
 */
package com.torrebex.dailyquotes.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.torrebex.dailyquotes.AppTestBase;
import com.torrebex.dailyquotes.AuthorQuota;
import com.torrebex.dailyquotes.CategoryQuota;
import com.torrebex.dailyquotes.EasyAccess;
import com.torrebex.dailyquotes.Favorite;
import com.torrebex.dailyquotes.R;
import com.torrebex.dailyquotes.Setting;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends AppTestBase {

    private MainActivity home() {
        return start(MainActivity.class, new Intent(app, MainActivity.class));
    }

    /**
     * Only rows that are laid out have a view holder, so the list scrolls to the position before
     * the lookup.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void categoriesShowEveryTitleWithItsIconInAKeptGridOrListAndOpenTheirQuotes() {
        MainActivity home = home();
        RecyclerView list = home.findViewById(R.id.categoryRecyclerView);
        String[] titles = app.getResources().getStringArray(R.array.category);
        int[] icons = new EasyAccess(app).categoryIcon;
        // All 112 category titles are listed, in a grid of 2 columns.
        assertEquals(112, list.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // The first, a middle and the last rows are checked, so the icon array is shown to stay
        // aligned with the titles at both ends and in between.
        for (int position : new int[]{0, 47, 111}) {
            View item = row(list, position).itemView;
            assertEquals(titles[position], text(item, R.id.categoryText));
            // getCreatedFromResId gives the resource the drawable was made from, so it can be
            // compared with the icon stored at the same index.
            assertEquals(icons[position], shadowOf(((android.widget.ImageView) item.findViewById(R.id.categoryImage)).getDrawable()).getCreatedFromResId());
        }
        assertNotNull(list.findViewHolderForAdapterPosition(111).itemView.getBackground());

        // The toggle switches to one column. A newly started home also shows one column, so the
        // choice is stored.
        click(home.findViewById(R.id.viewToggle));
        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        RecyclerView again = home().findViewById(R.id.categoryRecyclerView);
        assertEquals(1, ((GridLayoutManager) again.getLayoutManager()).getSpanCount());

        // Row 18 is the "Childhood" title; clicking it starts CategoryQuota with that title.
        click(row(list, 18).itemView);
        Intent opened = next(home);
        assertEquals(CategoryQuota.class.getName(), opened.getComponent().getClassName());
        assertEquals("Childhood", opened.getStringExtra("categoryText"));
    }

    @Test
    public void authorsAreRankedByTheirDistinctQuotesAndOpenTheirQuotes() {
        MainActivity home = home();
        click(home.findViewById(R.id.authorSelect));
        RecyclerView list = home.findViewById(R.id.authorRecyclerView);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Name and count pairs, ranked by count from highest to lowest.
        String[] expected = {"Mira Vale", "112", "Tom Reed", "56", "Ana Brook", "28", "Leo Hart", "21", "Sam Lin", "7", "Nia Moss", "1"};
        assertEquals(6, list.getAdapter().getItemCount());
        for (int i = 0; i < 6; i++) {
            View item = row(list, i).itemView;
            assertEquals(expected[2 * i], text(item, R.id.authorTextView));
            assertEquals(expected[2 * i + 1], text(item, R.id.authorCountId));
        }
        click(row(list, 3).itemView);
        Intent opened = next(home);
        assertEquals(AuthorQuota.class.getName(), opened.getComponent().getClassName());
        assertEquals("Leo Hart", opened.getStringExtra("authorName"));
    }

    @Test
    public void authorRankingCountsEachQuoteLineOnceAndTakesTheNameAfterTheFirstStar() {
        MainActivity home = home();
        // The data list is replaced and viewDataAllData rebuilds filterArrayList from it. "x *Ann"
        // appears twice but counts once, so Ann=2. The three Bo lines give Bo=3. "plain line" has
        // no star and is skipped. "a * b * c" takes everything after its first star, trimmed,
        // giving "b * c=1".
        home.dataCollection.allDataList = new ArrayList<>(Arrays.asList(
                "x *Ann", "y *Ann", "x *Ann", "z*Bo", "plain line", "a * b * c", "w*Bo", "v*Bo"));
        home.viewDataAllData();
        assertEquals(3, home.filterArrayList.size());
        assertEquals("Bo=3", home.filterArrayList.get(0).getAuthorName());
        assertEquals("Ann=2", home.filterArrayList.get(1).getAuthorName());
        assertEquals("b * c=1", home.filterArrayList.get(2).getAuthorName());
    }

    @Test
    public void searchFiltersTheListOnShowAndTheClearButtonRestoresIt() throws Exception {
        MainActivity home = home();
        RecyclerView categories = home.findViewById(R.id.categoryRecyclerView);
        EditText search = home.findViewById(R.id.editTextId);
        View clear = home.findViewById(R.id.editClean);
        assertEquals(View.GONE, clear.getVisibility());

        // Matching ignores case: "GOOD" leaves the four titles that contain it, and the clear
        // button appears once there is text.
        search.setText("GOOD");
        await(() -> categories.getAdapter().getItemCount() == 4);
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertEquals("Good Night", text(row(categories, 3).itemView, R.id.categoryText));
        search.setText("zzz");
        await(() -> categories.getAdapter().getItemCount() == 0);
        // Clear empties the field, hides itself and brings back all 112 rows.
        click(clear);
        await(() -> categories.getAdapter().getItemCount() == 112);
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());

        // On the author tab, the same field filters the authors instead.
        click(home.findViewById(R.id.authorSelect));
        RecyclerView authors = home.findViewById(R.id.authorRecyclerView);
        search.setText("leo");
        await(() -> authors.getAdapter().getItemCount() == 1);
        assertEquals("Leo Hart", text(row(authors, 0).itemView, R.id.authorTextView));
        click(clear);
        await(() -> authors.getAdapter().getItemCount() == 6);
    }

    /**
     * performIdentifierAction runs the drawer's handler as a tap would. The intent it started is
     * returned, or null when none was started.
     */
    private Intent drawerItem(MainActivity home, int id) {
        NavigationView drawer = home.findViewById(R.id.nav_menu);
        assertTrue(drawer.getMenu().performIdentifierAction(id, 0));
        idle();
        return next(home);
    }

    @Test
    public void drawerItemsOpenTheirScreensAndLinks() {
        MainActivity home = home();
        // Favourites opens with activity 1, so its back returns home, and home finishes.
        Intent favourites = drawerItem(home, R.id.nav_favorite);
        assertEquals(Favorite.class.getName(), favourites.getComponent().getClassName());
        assertEquals(1, favourites.getIntExtra("activity", 0));
        assertTrue(home.isFinishing());

        home = home();
        assertEquals(Setting.class.getName(), drawerItem(home, R.id.nav_setting).getComponent().getClassName());
        assertTrue(home.isFinishing());

        home = home();
        // Share goes through a chooser whose text holds the app's store id.
        Intent share = drawerItem(home, R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("details?id=com.torrebex.dailyquotes"));
        assertEquals(app.getString(R.string.privacy_link), drawerItem(home, R.id.nav_privacy).getDataString());
        // Feedback builds a mailto URI with a percent-encoded subject.
        Intent mail = drawerItem(home, R.id.nav_feedback);
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.getDataString().contains("subject=Feedback%20for%20Daily%20Quotes"));

        // Neither app is installed: both fall back to their web links.
        assertEquals(app.getString(R.string.facebook_link), drawerItem(home, R.id.nav_facebook).getDataString());
        // With activity checks on, an intent that nothing resolves cannot start, so the feedback
        // item starts nothing.
        shadowOf(app).checkActivities(true);
        // No mail app: feedback opens nothing and the home screen stays.
        assertEquals(null, drawerItem(home, R.id.nav_feedback));
        // A browser is registered for the web link, so the link is opened as a plain web intent
        // with no package set.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.instagram_link)));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        Intent instagram = drawerItem(home, R.id.nav_instagram);
        assertEquals(app.getString(R.string.instagram_link), instagram.getDataString());
        assertEquals(null, instagram.getPackage());

        // Checks are turned off and the social app's package is installed, so the link now uses
        // that app's "fb" scheme.
        shadowOf(app).checkActivities(false);
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(app.getPackageManager()).installPackage(facebook);
        assertEquals("fb", drawerItem(home, R.id.nav_facebook).getData().getScheme());
    }

    @Test
    public void rateAndAboutDialogsCloseOpenTheStoreOrPassOn() {
        MainActivity home = home();
        // Cancel closes the about dialog. Its rating button closes it and opens a separate rating
        // dialog, which has a close button of its own.
        drawerItem(home, R.id.nav_about);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        click(about.findViewById(R.id.cancelBtnId));
        assertFalse(about.isShowing());

        drawerItem(home, R.id.nav_about);
        about = ShadowDialog.getLatestDialog();
        click(about.findViewById(R.id.ratingBtnId));
        assertFalse(about.isShowing());
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating != about && rating.isShowing());
        click(rating.findViewById(R.id.feedbackClose));
        assertFalse(rating.isShowing());

        // The rate item opens the rating dialog. Its rating button closes it and opens the app's
        // store page.
        drawerItem(home, R.id.nav_rate);
        rating = ShadowDialog.getLatestDialog();
        click(rating.findViewById(R.id.ratingBtn));
        assertFalse(rating.isShowing());
        assertEquals("https://play.google.com/store/apps/details?id=com.torrebex.dailyquotes", next(home).getDataString());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeLeaving() {
        MainActivity home = home();
        // The drawer is opened without animation, so it is open at once.
        home.drawerLayout.openDrawer(GravityCompat.START, false);
        // While the drawer is open, back only closes it and shows no exit dialog.
        home.onBackPressed();
        for (int frame = 0; frame < 10; frame++) {
            // the host draws no frames, so the drawer's slide is stepped here
            idle();
            home.drawerLayout.computeScroll();
        }
        assertFalse(home.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals(null, ShadowDialog.getLatestDialog());

        // With the drawer closed, back asks in a dialog: "no" keeps the screen and "yes" finishes
        // it.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        click(exit.findViewById(R.id.noDialog));
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yesDialog));
        assertTrue(home.isFinishing());
    }

    @Test
    public void clicksPlayTheTapSoundOnlyWhileItIsOn() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each new player's shadow is kept, so its state can be read after the sound plays.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MainActivity home = home();
        click(home.findViewById(R.id.authorSelect));
        // The media info provider set in AppTestBase adds one for each sound started.
        assertEquals(1, sounds);
        // a played sound frees its player
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        // With the tap sound turned off, the next click starts no sound, so the count stays at 1.
        new EasyAccess(app).setTabSound(false);
        click(home.findViewById(R.id.categorySelect));
        assertEquals(1, sounds);
    }
}
