/*
 * Shows quotes one page at a time in a ViewPager2 and lets the user like, share, save or set as
 * wallpaper the quote on the current page. The integer extra "activity" picks the source: a block
 * of rows of the main table for a category, the main table filtered by author, or the favourites
 * table. onCreate fills parallel lists, where index i is page i, before it attaches the adapter.
 * Each bind re-registers the page callback and the button listeners, which act on
 * viewPager2.getCurrentItem() when they run. A like or unlike writes the status to the main table,
 * adds or removes the favourites row and refreshes the shown count.
 */
package com.torrebex.dailyquotes;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.torrebex.dailyquotes.Database.DatabaseSQLite;
import com.torrebex.dailyquotes.Database.FavoriteSQLite;
import com.torrebex.dailyquotes.MainActivity.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * All state is held in package-private fields that onCreate, the database helpers and the inner
 * adapter read and change directly, so the adapter depends on onCreate having filled them first.
 */
public class FullScreen extends AppCompatActivity {

    RelativeLayout rootFullScreen, fullscreenAnimationLayout;
    ViewPager2 viewPager2;
    /**
     * categoryText is also the label stored with each new favourite, so it must name the source
     * the quote came from.
     */
    String categoryText = "none", authorName;
    LinearLayout fullScreenQuickAccess, fullScreenCategory, fullScreenFavorite, fullScreenShare, fullScreenSave, fullScreenWallpaper,
            noFavorite, fullscreenHandAnimation;
    ImageView fullScreenQuickControlIcon, fullScreenCategoryIcon, fullScreenFavoriteIcon;
    TextView fullScreenCategoryName, fullScreenFavoriteCount;

    SQLiteDatabase sqLiteDatabase;
    DatabaseSQLite databaseSQLite;
    FavoriteSQLite favoriteSQLite;

    DataCollection dataCollection;
    /**
     * The four quick-access animations are reloaded on every toggle; animation holds the hint's
     * hand animation.
     */
    Animation fullscreen_open, fullscreen_close, fullscreen_rotate_forward, fullscreen_rotate_backward, animation;

    EasyAccess easyAccess;
    HardAccess hardAccess;
    /**
     * Category names from resources, used to turn categoryText into a position.
     */
    String[] categoryNameList;
    /**
     * statusList, keyArrayList and mainTextArray grow together, one entry per page, so index i in
     * each describes page i. categoryNameArray and categoryIconArray are filled only for
     * favourites and share that indexing.
     */
    ArrayList<String> mainTextArray, keyArrayList, categoryNameArray, categoryIconArray, statusList;
    /**
     * Opened by mainResume and favoriteResume and closed in onDestroy. favoriteCursor is requeried
     * after an unlike in favourites mode.
     */
    Cursor favoriteCursor, constanceCursor;
    /**
     * Holds the last registered page callback so the next bind can unregister it before adding its
     * own.
     */
    ViewPager2.OnPageChangeCallback pageChangeCallback;
    /**
     * activity is the source code from the intent, and 0 if there were no extras. first and last
     * bound the row range read for a category. length is the running sum used to compute them.
     * currentValue cycles through the background images across binds.
     */
    int activity, categoryIcon = R.drawable.woman, categoryPosition = 1, first, last, length = 0, currentValue = 0;
    /**
     * The quick-access buttons start shown and enabled, so the first toggle closes them.
     */
    boolean isOpen = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must precede viewFind, and viewFind must precede loading, because
        // viewFavouriteAllData touches views on an empty result.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);

        /*--------------------------------------------------Initialization------------------------------------------------------------*/

        dataCollection = new DataCollection(FullScreen.this);
        databaseSQLite = new DatabaseSQLite(FullScreen.this);
        favoriteSQLite = new FavoriteSQLite(FullScreen.this);
        easyAccess = new EasyAccess(FullScreen.this);
        hardAccess = new HardAccess(FullScreen.this);

        mainTextArray = new ArrayList<String>();
        keyArrayList = new ArrayList<String>();
        statusList = new ArrayList<String>();
        categoryNameArray = new ArrayList<String>();
        categoryIconArray = new ArrayList<String>();

        /*--------------------------------------------------find view------------------------------------------------------------*/

        viewFind();

        /*--------------------------------------------------Receiver------------------------------------------------------------*/

        Bundle extras = getIntent().getExtras();
        // Without extras, activity stays 0, no source branch runs and the pager has no pages.
        if (extras != null) {
            categoryText = extras.getString("categoryText");
            authorName = extras.getString("authorName");
            activity = extras.getInt("activity");
        }

        // activity: 1 = home, 2 = category, 3 = author, 4 = favorite
        if (activity == 2) {
            categoryNameList = getResources().getStringArray(R.array.category);

            // The entry equal to categoryText wins. If nothing matches, categoryPosition keeps its
            // default of 1.
            for (int i = 0; i < categoryNameList.length; i++) {
                if (categoryNameList[i].equals(categoryText))
                    categoryPosition = i;
            }
            // The icon array is indexed by the same position as the category name array, so the
            // two must stay in the same order.
            categoryIcon = easyAccess.categoryIcon[categoryPosition];

            // Rows of a category are taken to follow those of all earlier categories, numbered
            // from 1. For example, with dataSize {10, 20, 15} and categoryPosition 2, length is
            // 30, first is 31 and last is 45.
            for (int i = 0; i < categoryPosition; i++) {
                length += dataCollection.dataSize[i];
            }
            first = length + 1;
            last = length + dataCollection.dataSize[categoryPosition];

            // Any failure while reading is swallowed. The lists keep whatever was read, possibly
            // nothing.
            try {
                viewCategoryAllData();
            } catch (Exception e) {
            }


        } else if (activity == 3) {
            categoryIcon = R.drawable.author;
            // A like stores the author's name as the favourite's label, as AuthorQuota does.
            categoryText = authorName;
            try {
                viewAuthorAllData();
            } catch (Exception e) {
            }
        } else if (activity == 4) {
            // Not wrapped in try. An empty favourites table switches the screen to the
            // no-favourites view instead.
            viewFavouriteAllData();
        }

        // In favourites mode the header stays unset here and is filled per page by the scroll
        // callback.
        if (activity == 2) {
            fullScreenCategoryName.setText(categoryText);
        } else if (activity == 3) {
            fullScreenCategoryName.setText(authorName);
        }

        // For favourites this is still the default icon until the first scroll callback replaces
        // it.
        fullScreenCategoryIcon.setImageResource(categoryIcon);

        try {
            mainResume();
        } catch (Exception e) {
        }

        // Both resume methods assign sqLiteDatabase, so calling favoriteResume last leaves it on
        // the favourites database, which deleteData writes through.
        favoriteResume();

        /*-------------------------------------------------Fullscreen animation----------------------------------------------------*/
        if (easyAccess.getFullscreenAnimation() & mainTextArray.size() > 3) {
            fullscreenAnimationLayout.setVisibility(View.VISIBLE);
            animation = AnimationUtils.loadAnimation(FullScreen.this, R.anim.hand_animation);
            fullscreenHandAnimation.startAnimation(animation);
        }

        /*------------------------------------------------ViewPager2-------------------------------------------------------------*/
        viewPager2 = findViewById(R.id.viewPager);

        // The adapter is attached after loading, so getItemCount sees the filled lists from the
        // first layout.
        FullScreen.MainAdapter mainAdapter = new FullScreen.MainAdapter();
        viewPager2.setAdapter(mainAdapter);
    }

    void viewFind() {
        rootFullScreen = findViewById(R.id.rootFullScreen);
        fullScreenQuickAccess = findViewById(R.id.fullScreenQuickAccess);
        fullScreenCategory = findViewById(R.id.fullScreenCategory);
        fullScreenFavorite = findViewById(R.id.fullScreenFavorite);
        fullScreenShare = findViewById(R.id.fullScreenShare);
        fullScreenSave = findViewById(R.id.fullScreenSave);
        fullScreenWallpaper = findViewById(R.id.fullScreenWallpaper);
        noFavorite = findViewById(R.id.noFavorite);
        fullscreenAnimationLayout = findViewById(R.id.fullscreenAnimationLayout);
        fullscreenHandAnimation = findViewById(R.id.fullscreenHandAnimation);

        fullScreenQuickControlIcon = findViewById(R.id.fullScreenQuickControlIcon);
        fullScreenCategoryIcon = findViewById(R.id.fullScreenCategoryIcon);
        fullScreenFavoriteIcon = findViewById(R.id.fullScreenFavoriteIcon);
        fullScreenCategoryName = findViewById(R.id.fullScreenCategoryName);
        fullScreenFavoriteCount = findViewById(R.id.fullScreenFavoriteCount);

        /*-------------------------------------------fullscreenQuickControl click----------------------------------------------------*/

        fullScreenQuickControlIcon.setOnClickListener(v -> {
            easyAccess.playSound();
            fullscreenViewControl();
        });
    }

    /*------------------------------------------------fullscreenViewControl---------------------------------------------------*/

    void fullscreenViewControl() {
        // Loaded on each call, so every toggle gets fresh animation objects.
        fullscreen_open = AnimationUtils.loadAnimation(FullScreen.this, R.anim.fullscreen_open);
        fullscreen_close = AnimationUtils.loadAnimation(FullScreen.this, R.anim.fullscreen_close);
        fullscreen_rotate_forward = AnimationUtils.loadAnimation(FullScreen.this, R.anim.fullscreen_rotate_forward);
        fullscreen_rotate_backward = AnimationUtils.loadAnimation(FullScreen.this, R.anim.fullscreen_rotate_backward);

        // isOpen true means the buttons are shown. They are animated away and disabled so hidden
        // buttons take no taps. The else branch reverses this.
        if (isOpen) {

            fullScreenQuickControlIcon.startAnimation(fullscreen_rotate_forward);
            fullScreenCategory.setAnimation(fullscreen_close);
            fullScreenFavorite.setAnimation(fullscreen_close);
            fullScreenShare.setAnimation(fullscreen_close);
            fullScreenSave.setAnimation(fullscreen_close);
            fullScreenWallpaper.setAnimation(fullscreen_close);

            fullScreenCategory.setEnabled(false);
            fullScreenFavorite.setEnabled(false);
            fullScreenShare.setEnabled(false);
            fullScreenSave.setEnabled(false);
            fullScreenWallpaper.setEnabled(false);

            isOpen = false;

        } else {

            fullScreenQuickControlIcon.startAnimation(fullscreen_rotate_backward);
            fullScreenCategory.setAnimation(fullscreen_open);
            fullScreenFavorite.setAnimation(fullscreen_open);
            fullScreenShare.setAnimation(fullscreen_open);
            fullScreenSave.setAnimation(fullscreen_open);
            fullScreenWallpaper.setAnimation(fullscreen_open);

            fullScreenCategory.setEnabled(true);
            fullScreenFavorite.setEnabled(true);
            fullScreenShare.setEnabled(true);
            fullScreenSave.setEnabled(true);
            fullScreenWallpaper.setEnabled(true);

            isOpen = true;
        }

    }

    /**
     * Reads the rows from first to last of the main table. Column 1 is the status string, column 2
     * the key and column 3 the quote text, and each row is appended to the three page lists in
     * cursor order.
     */
    public void viewCategoryAllData() {
        Cursor cursor = databaseSQLite.readData(first, last);
        if (cursor.getCount() == 0) {
            Toast.makeText(FullScreen.this, "No DATA FOUND!!!", Toast.LENGTH_SHORT).show();
        } else {
            while (cursor.moveToNext()) {
                statusList.add(cursor.getString(1));
                keyArrayList.add(cursor.getString(2));
                mainTextArray.add(cursor.getString(3));
            }
        }
        cursor.close();
    }

    /**
     * Same columns as the category read, plus column 4, the stored label (a category or author
     * name), and column 5, the icon resource id as a string. Callers must clear all five lists
     * first or entries are doubled.
     */
    public void viewFavouriteAllData() {
        Cursor cursor = favoriteSQLite.readData();
        if (cursor.getCount() == 0) {
            Toast.makeText(FullScreen.this, "NO DATA FOUND!!!", Toast.LENGTH_SHORT).show();
            // An empty table hides the quick-access bar and shows the no-favourites layout on a
            // grey background.
            rootFullScreen.setBackgroundColor(Color.parseColor("#DFDEDE"));
            fullScreenQuickAccess.setVisibility(View.INVISIBLE);
            noFavorite.setVisibility(View.VISIBLE);
        } else {
            while (cursor.moveToNext()) {
                categoryNameArray.add(cursor.getString(4));
                categoryIconArray.add(cursor.getString(5));
                statusList.add(cursor.getString(1));
                keyArrayList.add(cursor.getString(2));
                mainTextArray.add(cursor.getString(3));
            }
        }
        cursor.close();
    }

    public void viewAuthorAllData() {
        // Reads the main table rows that databaseSQLite.filter returns for authorName.
        Cursor cursor = databaseSQLite.filter(authorName);
        if (cursor.getCount() == 0) {
            Toast.makeText(FullScreen.this, "No DATA FOUND!!!", Toast.LENGTH_SHORT).show();
        } else {
            // A quote listed under two categories is kept once, with the status and key of its
            // first row, so the three lists stay in step and in cursor order.
            while (cursor.moveToNext()) {
                // Comparison is on the full stored text, so two entries that differ only in their
                // author suffix both stay.
                if (mainTextArray.contains(cursor.getString(3))) continue;
                statusList.add(cursor.getString(1));
                keyArrayList.add(cursor.getString(2));
                mainTextArray.add(cursor.getString(3));
            }
        }
        cursor.close();
    }

    /*--------------------------------------------------Start mainResume-----------------------------------------------------------*/

    public void mainResume() {
        // Leaves sqLiteDatabase on the main database until favoriteResume reassigns it.
        sqLiteDatabase = databaseSQLite.getWritableDatabase();
        String[] projections = {"_id", "false", DatabaseSQLite.UNIQUE_DATA, "quota"};
        // The cursor is kept open for the activity's life and closed in onDestroy.
        constanceCursor = sqLiteDatabase.query("main", projections, null, null, null, null, null);
    }

    /*---------------------------------------------start favoriteResume----------------------------------------------------------*/

    public void favoriteResume() {
        sqLiteDatabase = favoriteSQLite.getWritableDatabase();
        String[] projections = {"_id", "false", "quota"};
        favoriteCursor = sqLiteDatabase.query("favorite_table", projections, null, null, null, null, null);
    }

    /**
     * This reads the current number of favourites through a fresh cursor, closed again.
     */
    public int itemCount() {
        Cursor cursor = favoriteSQLite.readData();
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /*----------------------------------------------deleteData----------------------------------------------------------*/


    public void deleteData() {
        try {
            ArrayList<String> arrayList = new ArrayList<String>();
            // Looks up favourites by the current page's key and deletes the first match by its
            // _id, taken from column 0. With no match, get(0) throws and the catch leaves the
            // table unchanged.
            Cursor cursor = favoriteSQLite.searchData(keyArrayList.get(viewPager2.getCurrentItem()));
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    arrayList.add(cursor.getString(0));
                }
            }
            cursor.close();
            // sqLiteDatabase must be the favourites database here, which depends on favoriteResume
            // running after mainResume.
            sqLiteDatabase.delete("favorite_table", "_id=?", new String[]{arrayList.get(0)});
        } catch (Exception e) {

        }
    }

    /*----------------------------------------update main table -----------------------------------------------*/

    public void update(String flag) {
        try {
            ArrayList<String> arrayList = new ArrayList<String>();
            // Finds main table rows by the current page's key, and only the first row's id gets
            // the new flag. When nothing matches, a toast shows and get(0) then throws into the
            // empty catch.
            Cursor cursor = databaseSQLite.searchData(keyArrayList.get(viewPager2.getCurrentItem()));
            if (cursor.getCount() == 0) {
                Toast.makeText(FullScreen.this, "NO DATA FOUND", Toast.LENGTH_SHORT).show();
            } else {
                while (cursor.moveToNext()) {
                    arrayList.add(cursor.getString(0));
                }
            }
            cursor.close();
            databaseSQLite.updateData(arrayList.get(0), flag);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        // mainResume's failure is swallowed in onCreate, so its cursor may be missing
        if (constanceCursor != null) constanceCursor.close();
        // No null check is needed here because favoriteResume runs outside any try in onCreate.
        favoriteCursor.close();
        databaseSQLite.close();
        favoriteSQLite.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Maps the source code back to the screen that opened this one. Category and author
        // screens get their extra again so they reopen on the same list, and home and favourites
        // both go to MainActivity.
        Intent intent = null;

        if (activity == 1) {
            intent = new Intent(getApplicationContext(), MainActivity.class);
        } else if (activity == 2) {
            intent = new Intent(getApplicationContext(), CategoryQuota.class);
            intent.putExtra("categoryText", categoryText);
        } else if (activity == 3) {
            intent = new Intent(getApplicationContext(), AuthorQuota.class);
            intent.putExtra("authorName", authorName);
        } else if (activity == 4) {
            intent = new Intent(getApplicationContext(), MainActivity.class);
        }
        startActivity(intent);
        // finish replaces the default back handling, so this activity is removed rather than left
        // under the new one.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1 is handled. A denial shows a hint to grant it in settings, and a
        // grant does nothing here, so the user taps the button again.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(FullScreen.this, "Go to app setting and give Permission", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Pages are backed directly by mainTextArray. The toolbar listeners set in onBindViewHolder
     * live on activity views, not on the page.
     */
    class MainAdapter extends RecyclerView.Adapter<FullScreen.MainAdapter.mainViewHolder> {

        @NonNull
        @Override
        public FullScreen.MainAdapter.mainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fullscreen_flow_model, parent, false);
            return new FullScreen.MainAdapter.mainViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FullScreen.MainAdapter.mainViewHolder holder, int position) {

            // Cleared first because holders are recycled, and the author line may stay empty
            // below.
            holder.fullScreenTextAuthor.setText("");
            // Text and author are split at the first "*". For example "Be kind*Someone" shows "Be
            // kind" with "— Someone" under it. Without a "*", the whole entry is the quote, and "—
            // Unknown" appears only if that setting is on.
            if (mainTextArray.get(position).contains("*")) {
                int start = mainTextArray.get(position).indexOf("*");
                String text = mainTextArray.get(position).substring(0, start);
                holder.fullScreenText.setText(text);

                // The author line is filled only when that setting is on. Otherwise it stays
                // empty, as cleared above for a recycled page.
                if (easyAccess.getAuthorCheckBox()) {
                    String txt = mainTextArray.get(position).substring(start + 1);
                    holder.fullScreenTextAuthor.setText("—" + " " + txt);
                }
            } else {
                holder.fullScreenText.setText(mainTextArray.get(position));
                if (easyAccess.getUnknowCheckBox()) {
                    holder.fullScreenTextAuthor.setText("—" + " " + "Unknown");
                }
            }

            if (easyAccess.getWatermark()) {
                holder.watermarkText.setText(easyAccess.getWatermarkText());
            } else {
                holder.watermarkText.setText("");
            }

            fullScreenFavoriteCount.setText(String.valueOf(itemCount()));

            // The check before use keeps the index in range. The image follows bind order rather
            // than position: with three images, binds get 0, 1, 2, 0, so a revisited page can show
            // a different background.
            if (currentValue >= dataCollection.backgroundImg.length) {
                currentValue = 0;
            }

            holder.fullscreenImage.setImageResource(dataCollection.backgroundImg[currentValue]);
            currentValue++;

            // Every bind replaces the callback of the one before, so a single one runs per scroll.
            viewPager2.unregisterOnPageChangeCallback(pageChangeCallback);
            // The callback reads getCurrentItem rather than the scrolled position for the status
            // icon and header, so they follow the settled page.
            viewPager2.registerOnPageChangeCallback(pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                    // Once the user scrolls past page index 1, false is passed to
                    // setFullscreenAnimation and the hint overlay fades out over 500 ms; past
                    // index 5 the hand animation is cleared too.
                    if (position > 1) {
                        easyAccess.setFullscreenAnimation(false);
                        fullscreenAnimationLayout.animate().alpha(0.0f).setDuration(500);
                    }
                    if (position > 5) {
                        fullscreenHandAnimation.clearAnimation();
                    }
                    // Catches the out-of-range lookup when the lists are empty, such as after the
                    // last favourite is removed.
                    try {
                        if (statusList.get(viewPager2.getCurrentItem()).equals("true")) {
                            fullScreenFavoriteIcon.setImageResource(R.drawable.favorite_icon);
                        } else if (statusList.get(viewPager2.getCurrentItem()).equals("false")) {
                            fullScreenFavoriteIcon.setImageResource(R.drawable.unfavorite_icon);
                        }
                    } catch (Exception e) {
                    }

                    // Favourites come from many categories, so the header follows the current page
                    // instead of staying fixed; with the last favourite removed there is no page.
                    if (activity == 4 && viewPager2.getCurrentItem() < categoryNameArray.size()) {
                        fullScreenCategoryName.setText(categoryNameArray.get(viewPager2.getCurrentItem()));
                        // The stored icon string is a resource id saved with String.valueOf when
                        // the quote was liked.
                        fullScreenCategoryIcon.setImageResource(Integer.parseInt(categoryIconArray.get(viewPager2.getCurrentItem())));
                    }

                }
            });

            /*---------------------------------------intent category layout -----------------------------------------------------*/

            fullScreenCategory.setOnClickListener(v -> {
                easyAccess.playSound();
                String[] mainCategory = getResources().getStringArray(R.array.category);
                Intent intent = null;
                List<String> categoryTitle = new ArrayList<String>(Arrays.asList(mainCategory));
                if (categoryTitle.contains(fullScreenCategoryName.getText().toString())) {
                    intent = new Intent(getApplicationContext(), CategoryQuota.class);
                    intent.putExtra("categoryText", fullScreenCategoryName.getText().toString());
                } else {
                    intent = new Intent(getApplicationContext(), AuthorQuota.class);
                    intent.putExtra("authorName", fullScreenCategoryName.getText().toString());
                }
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            });

            /*--------------------------------------Add to favorite click -------------------------------------------------------------*/

            if (activity == 4) {
                fullScreenFavoriteIcon.setImageResource(R.drawable.favorite_icon);
            }
            // Acts on the page current at tap time, not on the position this bind was for.
            fullScreenFavorite.setOnClickListener(v -> {
                easyAccess.playSound();

                if (statusList.get(viewPager2.getCurrentItem()).equals("true")) {
                    // Remove followed by add at the same index replaces the status in place and
                    // keeps the lists in step.
                    statusList.remove(viewPager2.getCurrentItem());
                    statusList.add(viewPager2.getCurrentItem(), "false");

                    fullScreenFavoriteIcon.setImageResource(R.drawable.unfavorite_icon);

                    // Both calls read keyArrayList at the current item, so they must run before
                    // the lists are cleared below.
                    update("false");
                    deleteData();

                    if (activity == 4) {
                        // In favourites mode the unliked quote must vanish, so all five lists are
                        // rebuilt from the table. The removal is then announced at the current
                        // index, and the filled icon is restored for the next page.
                        mainTextArray.clear();
                        keyArrayList.clear();
                        statusList.clear();
                        categoryNameArray.clear();
                        categoryIconArray.clear();

                        favoriteCursor.requery();
                        viewFavouriteAllData();
                        notifyItemRemoved(viewPager2.getCurrentItem());
                        fullScreenFavoriteIcon.setImageResource(R.drawable.favorite_icon);

                        // With fewer than two favourites left there is nothing to swipe, so the
                        // hand hint fades out in 100 ms.
                        if (mainTextArray.size() < 2) {
                            fullscreenHandAnimation.animate().alpha(0.0f).setDuration(100);
                        }

                    }
                } else if (statusList.get(viewPager2.getCurrentItem()).equals("false")) {
                    statusList.remove(viewPager2.getCurrentItem());
                    statusList.add(viewPager2.getCurrentItem(), "true");

                    fullScreenFavoriteIcon.setImageResource(R.drawable.favorite_icon);
                    update("true");
                    // The label and icon saved are those of this screen. In author mode
                    // categoryText was set to the author name in onCreate, so tapping the header
                    // of that favourite later opens the author list.
                    favoriteSQLite.insertData("true",
                            keyArrayList.get(viewPager2.getCurrentItem()),
                            mainTextArray.get(viewPager2.getCurrentItem()),
                            categoryText, String.valueOf(categoryIcon));
                }
                fullScreenFavoriteCount.setText(String.valueOf(itemCount()));
            });


            /*--------------------------------------share, save and wallpaper ---------------------------------------------------------------*/

            fullScreenShare.setOnClickListener(v -> {
                easyAccess.playSound();
                // Passes the raw entry, including any "*" author part.
                hardAccess.share(mainTextArray.get(viewPager2.getCurrentItem()));
            });

            fullScreenSave.setOnClickListener(v -> {
                easyAccess.playSound();

                // Without the storage permission the request is made and nothing is saved; the
                // user taps again after granting.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), EasyAccess.getPermissionString()) == PackageManager.PERMISSION_GRANTED) {
                    // This call differs from the wallpaper path only in its last argument: false
                    // here, true there.
                    hardAccess.fullScreenSave(rootFullScreen, fullScreenQuickAccess,
                            keyArrayList.get(viewPager2.getCurrentItem()), false);
                } else {
                    easyAccess.requestStoragePermission(FullScreen.this);
                }
            });


            fullScreenWallpaper.setOnClickListener(v -> {
                easyAccess.playSound();
                if (ContextCompat.checkSelfPermission(getApplicationContext(), EasyAccess.getPermissionString()) == PackageManager.PERMISSION_GRANTED) {
                    // The dialog confirms before setting the wallpaper; the permission is checked
                    // first so the confirm step can proceed directly.
                    appWallpaper(FullScreen.this);
                } else {
                    easyAccess.requestStoragePermission(FullScreen.this);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Uses the text list as the page count; the status and key lists have the same length.
            return mainTextArray.size();
        }

        /*------------------------------------------------wallpaper bottom sheet dialog --------------------------------------------------*/


        public void appWallpaper(Context context) {
            // Reuses the exit dialog layout and only retitles its title and two buttons.
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
            bottomSheetDialog.setContentView(R.layout.app_exit);
            bottomSheetDialog.show();

            TextView titleDialog = bottomSheetDialog.findViewById(R.id.titleDialog);
            Button yesDialog = bottomSheetDialog.findViewById(R.id.yesDialog);
            Button noDialog = bottomSheetDialog.findViewById(R.id.noDialog);

            titleDialog.setText(getString(R.string.setWallpaper));
            yesDialog.setText(getString(R.string.wallpaper));
            noDialog.setText(getString(R.string.cancel));


            noDialog.setOnClickListener(v -> {
                easyAccess.playSound();
                bottomSheetDialog.cancel();
            });

            yesDialog.setOnClickListener(v -> {
                easyAccess.playSound();
                // Uses the page current when Yes is tapped, with true as the last argument, unlike
                // the plain save.
                hardAccess.fullScreenSave(rootFullScreen, fullScreenQuickAccess, keyArrayList.get(viewPager2.getCurrentItem()), true);
                bottomSheetDialog.cancel();
            });

        }

        /**
         * Caches the four page views once so each bind only sets text and the image.
         */
        public class mainViewHolder extends RecyclerView.ViewHolder {

            TextView fullScreenText, fullScreenTextAuthor, watermarkText;
            ImageView fullscreenImage;

            public mainViewHolder(@NonNull View itemView) {
                super(itemView);

                fullscreenImage = itemView.findViewById(R.id.fullScreenImage);
                fullScreenText = itemView.findViewById(R.id.fullScreenText);
                fullScreenTextAuthor = itemView.findViewById(R.id.fullScreenTextAuthor);
                watermarkText = itemView.findViewById(R.id.watermarkText);

            }
        }
    }
}
