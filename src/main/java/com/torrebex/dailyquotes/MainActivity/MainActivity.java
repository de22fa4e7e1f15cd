/*
 * Runs the app's home screen: a search field above either a category list or an author list, plus
 * a navigation drawer and a few dialogs. onCreate builds both lists and leaves the category list
 * visible. Each tab tap or layout toggle rebuilds the shown RecyclerView with a new adapter. Each
 * edit in the search field runs two text watchers, one filtering the author adapter and one the
 * category adapter; both read the adapter fields, so they follow each rebuild. The author list is
 * rebuilt from DataCollection by counting quotes per author, and the column count is read from and
 * saved back through EasyAccess.
 */
package com.torrebex.dailyquotes.MainActivity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.dailyquotes.DataCollection;
import com.torrebex.dailyquotes.EasyAccess;
import com.torrebex.dailyquotes.Favorite;
import com.torrebex.dailyquotes.R;
import com.torrebex.dailyquotes.Setting;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Acts as the drawer's item listener and as the shared click listener for editClean, viewToggle
 * and the two tab layouts.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    Toolbar toolbar;
    DrawerLayout drawerLayout;
    NavigationView navigationView;

    EasyAccess easyAccess = new EasyAccess(MainActivity.this);
    /**
     * Span count for both GridLayoutManagers, so 1 gives one column and 2 gives two columns. It is
     * loaded from EasyAccess in onCreate and saved again on each toggle.
     */
    int GRID_OR_LIST;

    RecyclerView categoryRecyclerView, authorRecyclerView;

    LinearLayout categorySelect, authorSelect;
    /**
     * Replaced on each author setup. The watcher added in onCreate reads this field, so it always
     * filters the newest author adapter.
     */
    AuthorAdapter authorAdapter;


    private CategoryAdapter categoryAdapter;
    private List<CategoryItem> arrayList;
    private EditText editText;
    private TextWatcher categoryWatcher;
    ImageView editClean, viewToggle;

    DataCollection dataCollection;

    /**
     * Holds 1 while categories are shown and 2 while authors are. Only the layout toggle reads it,
     * to decide which list to rebuild.
     */
    int CATEGORY_OR_AUTHOR = 1;

    ArrayList<String> mainTextArray;
    /**
     * Shared author rows: viewDataAllData clears and refills this same list, and each new
     * AuthorAdapter is handed it.
     */
    ArrayList<AuthorItem> filterArrayList;
    /**
     * Author counts sorted by number of quotes, highest first, kept from the last viewDataAllData
     * call.
     */
    List<Map.Entry<String, Integer>> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        easyAccess.whiteStatus(MainActivity.this);

        dataCollection = new DataCollection(this);

        editText = findViewById(R.id.editTextId);
        editClean = findViewById(R.id.editClean);
        viewToggle = findViewById(R.id.viewToggle);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_menu);
        toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle(getString(R.string.app_name));
        editClean.setOnClickListener(this);
        viewToggle.setOnClickListener(this);

        setSupportActionBar(toolbar);

        // setSupportActionBar just above makes the action bar non-null, so requireNonNull passes
        // here.
        Objects.requireNonNull(
                getSupportActionBar()).setDisplayShowHomeEnabled(true);
        navigationView.setNavigationItemSelectedListener(this);

        final ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(MainActivity.this, drawerLayout, toolbar, R.string.open, R.string.close);

        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        // A toggle built with a toolbar installs its own navigation click handler; this replaces
        // it so that a tap also plays the sound, then opens or closes the drawer.
        toolbar.setNavigationOnClickListener(v -> {

            easyAccess.playSound();
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);

            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        categoryRecyclerView = findViewById(R.id.categoryRecyclerView);
        categorySelect = findViewById(R.id.categorySelect);
        categorySelect.setOnClickListener(this);

        authorRecyclerView = findViewById(R.id.authorRecyclerView);
        authorSelect = findViewById(R.id.authorSelect);
        authorSelect.setOnClickListener(this);

        mainTextArray = new ArrayList<>();
        filterArrayList = new ArrayList<>();

        GRID_OR_LIST = easyAccess.getGRID_OR_LIST();
        // Author setup runs first and category setup second, so the category list ends up visible,
        // matching CATEGORY_OR_AUTHOR's start value of 1. Author setup also assigns authorAdapter
        // before the watcher below can use it.
        setUpAuthorRecyclerView(GRID_OR_LIST);
        setUpCategoryRecyclerView(GRID_OR_LIST);

        if (GRID_OR_LIST == 1) {
            viewToggle.setImageResource(R.drawable.listview);
        } else {
            viewToggle.setImageResource(R.drawable.gridview);
        }

        selection(true);

        // This watcher stays for the life of the activity and filters the author adapter on every
        // edit, even while categories are shown. The category watcher runs alongside it.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The query is lower-cased and trimmed, so "  Love " filters as "love". The
                // editClean check uses the untrimmed text, so a lone space still shows the clear
                // icon.
                String text = charSequence.toString().toLowerCase().trim();
                authorAdapter.getFilter().filter(text);

                if(!charSequence.toString().isEmpty()) {
                    editClean.setVisibility(View.VISIBLE);

                }else {
                    editClean.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    public void onClick(View v) {

        easyAccess.playSound();

        // The sound plays for every click before the branch on the view id.
        if (v.getId() == R.id.editClean) {

            // Emptying the field fires both watchers with an empty string, which clears both
            // filters and hides editClean.
            editText.setText(null);

        } else if (v.getId() == R.id.viewToggle) {

            // Flips between 2 and 1. Any stored value other than 2 becomes 2 on the first tap.
            if (GRID_OR_LIST == 2) {

                GRID_OR_LIST = 1;
                viewToggle.setImageResource(R.drawable.listview);
            } else {
                GRID_OR_LIST = 2;
                viewToggle.setImageResource(R.drawable.gridview);
            }

            // The new list keeps the search that is in the field.
            String search = editText.getText().toString().toLowerCase().trim();
            if (CATEGORY_OR_AUTHOR == 1) {

                setUpCategoryRecyclerView(GRID_OR_LIST);
                categoryAdapter.getFilter().filter(search);

            } else {
                setUpAuthorRecyclerView(GRID_OR_LIST);
                authorAdapter.getFilter().filter(search);
            }
            // Saved only after the rebuild, so the next onCreate starts with this column count.
            easyAccess.setGRID_OR_LIST(GRID_OR_LIST);

        } else if (v.getId() == R.id.categorySelect) {

            CATEGORY_OR_AUTHOR = 1;
            selection(true);

            // Clearing before the rebuild makes the new adapter start with every row. The
            // empty-string filter from the watchers runs on the old adapters.
            editText.setText(null);
            setUpCategoryRecyclerView(GRID_OR_LIST);

        } else if (v.getId() == R.id.authorSelect) {

            CATEGORY_OR_AUTHOR = 2;
            selection(false);

            editText.setText(null);
            setUpAuthorRecyclerView(GRID_OR_LIST);
        }

    }

    /**
     * true highlights the category tab and dims the author tab; false does the reverse. Both the
     * icon tint and the title color come from the two color resources, and the icon images are set
     * again on every call.
     */
    public void selection(boolean checking) {

        ImageView categoryIcon = findViewById(R.id.categoryIcon);
        TextView categoryTitle = findViewById(R.id.categoryTextTitle);
        ImageView authorIcon = findViewById(R.id.authorIconTitle);
        TextView authorTitle = findViewById(R.id.authorText);

        int SELECT_COLOR = getResources().getColor(R.color.select_color);
        int UNSELECT_COLOR = getResources().getColor(R.color.unselect_color);

        if (checking) {

            categoryIcon.setColorFilter(SELECT_COLOR, PorterDuff.Mode.SRC_IN);
            authorIcon.setColorFilter(UNSELECT_COLOR, PorterDuff.Mode.SRC_IN);
            categoryTitle.setTextColor(SELECT_COLOR);
            authorTitle.setTextColor(UNSELECT_COLOR);

        } else {

            categoryIcon.setColorFilter(UNSELECT_COLOR, PorterDuff.Mode.SRC_IN);
            authorIcon.setColorFilter(SELECT_COLOR, PorterDuff.Mode.SRC_IN);
            authorTitle.setTextColor(SELECT_COLOR);
            categoryTitle.setTextColor(UNSELECT_COLOR);

        }
        categoryIcon.setImageResource(R.drawable.category);
        authorIcon.setImageResource(R.drawable.author);
    }

    /**
     * Pairs icon i with title i. The loop runs over the icon array, so the category string array
     * needs at least as many entries or the index throws. A new list is built on each call, so
     * each category adapter gets its own.
     */
    private void setUpArrayList() {
        arrayList = new ArrayList<>();
        String[] arrayTitle = getResources().getStringArray(R.array.category);
        for (int i = 0; i < easyAccess.categoryIcon.length; i++) {
            arrayList.add(new CategoryItem(easyAccess.categoryIcon[i], arrayTitle[i]));
        }

    }

    private void setUpCategoryRecyclerView(int gridOrList) {

        setUpArrayList();

        // The author list is hidden as INVISIBLE here, while author setup hides the category list
        // as GONE.
        authorRecyclerView.setVisibility(View.INVISIBLE);
        categoryRecyclerView.setVisibility(View.VISIBLE);

        categoryRecyclerView.setHasFixedSize(true);
        categoryAdapter = new CategoryAdapter(this, arrayList, gridOrList);
        categoryRecyclerView.setLayoutManager(new GridLayoutManager(this, gridOrList));
        categoryRecyclerView.setAdapter(categoryAdapter);

        // Each call replaces the category watcher of the call before, so one runs on each edit. It
        // reads the categoryAdapter field, so it filters the newest category adapter.
        editText.removeTextChangedListener(categoryWatcher);
        editText.addTextChangedListener(categoryWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString().toLowerCase().trim();
                categoryAdapter.getFilter().filter(text);

                if(!s.toString().isEmpty()) {
                    editClean.setVisibility(View.VISIBLE);

                }else {
                    editClean.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void setUpAuthorRecyclerView(int gridOrList) {


        // Recounts authors on every setup, so both switching to the author tab and toggling the
        // layout redo the counting.
        viewDataAllData();

        categoryRecyclerView.setVisibility(View.GONE);
        authorRecyclerView.setVisibility(View.VISIBLE);

        authorRecyclerView.setHasFixedSize(true);

        authorAdapter = new AuthorAdapter(this, filterArrayList);

        authorRecyclerView.setLayoutManager(new GridLayoutManager(this, gridOrList));
        authorRecyclerView.setAdapter(authorAdapter);

    }

    /**
     * Counts quotes per author from DataCollection.allDataList and fills filterArrayList with one
     * row per author, most quotes first.
     */
    public void viewDataAllData() {

        ArrayList<String> listDataString = new ArrayList<>(dataCollection.allDataList);

        // Remove duplicates using HashSet
        Set<String> uniqueSet = new HashSet<>(listDataString);
        // After this step the same full quote string counts only once, and the list order follows
        // the HashSet.
        listDataString.clear();
        listDataString.addAll(uniqueSet);

        Map<String, Integer> countMap = new HashMap<>();
        for (int i = 0; i < listDataString.size(); i++) {

            String item = listDataString.get(i);
            String authorName;
            // Only the text after the first '*' counts as the author, trimmed, and lines without
            // '*' add nothing. For example, "Be kind * Ann", "Stay calm *Ann" and "Go * Bob" give
            // Ann=2 and Bob=1.
            if (item.contains("*")) {

                int startIndex = item.indexOf("*") + 1;
                int endIndex = item.length();

                authorName = item.substring(startIndex, endIndex).trim();

                if (countMap.containsKey(authorName)) {
                    int count = countMap.get(authorName);
                    count++;
                    countMap.put(authorName, count);
                } else {
                    countMap.put(authorName, 1);
                }
            }
        }
        Set<Map.Entry<String, Integer>> entrySet = countMap.entrySet();
        list = new ArrayList<>(entrySet);

        // The sort is stable, so authors with equal counts keep the HashMap's iteration order,
        // which has no set order.
        Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> entry1, Map.Entry<String, Integer> entry2) {
                return entry2.getValue().compareTo(entry1.getValue()); // Sort by value in descending order
            }
        });

        // Clearing reuses the same list object, so rows from earlier calls don't pile up.
        filterArrayList.clear();
        listDataString.clear();

        for (int i = 0; i < list.size(); i++) {

            // A HashMap entry's toString is key=value, so each row's text reads like "Ann=2".
            filterArrayList.add(new AuthorItem(list.get(i).toString()));
        }

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise it shows the exit dialog instead of leaving
        // straight away.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            appExit();
        }

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        easyAccess.playSound();
        switch (item.getItemId()) {

            case R.id.nav_facebook:

                try {
                    PackageManager packageManager = getPackageManager();
                    // getPackageInfo throws when the Facebook app is not installed, which sends
                    // control to the catch and opens the web link instead.
                    packageManager.getPackageInfo("com.facebook.katana", 0);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000"));
                    startActivity(intent);

                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.facebook_link))));
                }
                break;

            case R.id.nav_instagram:

                Uri uri = Uri.parse(getString(R.string.instagram_link));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Limits the intent to the Instagram app. Without that app, startActivity throws
                // ActivityNotFoundException and the same URI is opened without the package limit.
                intent.setPackage("com.instagram.android");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
                break;

            case R.id.nav_setting:

                startActivity(new Intent(getApplicationContext(), Setting.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                // Setting and Favorite both finish this activity after starting theirs, using a
                // fade transition.
                finish();
                break;

            case R.id.nav_privacy:

                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_link)));
                startActivity(i);
                break;

            case R.id.nav_share:

                share();
                break;

            case R.id.nav_rate:

                ratingDialog();
                break;

            case R.id.nav_feedback:

                String email = "feedback@mail.example";
                String subject = "Feedback for " + getString(R.string.app_name);
                String body = "";
                // The subject and body are Uri-encoded so spaces and symbols survive in the mailto
                // query; the body here is empty.
                String mailTo = "mailto:" + email + "?&subject=" + Uri.encode(subject) + "&body=" + Uri.encode(body);
                Intent emailIntent = new Intent(Intent.ACTION_VIEW);
                emailIntent.setData(Uri.parse(mailTo));
                // Without a mail app nothing opens.
                try {
                    startActivity(emailIntent);
                } catch (ActivityNotFoundException ignored) {
                }
                break;

            case R.id.nav_about:

                aboutDialog();
                break;

            case R.id.nav_favorite:

                Intent fIntent = new Intent(getApplicationContext(), Favorite.class);
                fIntent.putExtra("activity", 1);
                startActivity(fIntent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            default:

        }

        // Every item, including unmatched ones, closes the drawer afterwards.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }

        // Returning true tells NavigationView the item was handled, so it is shown as selected.
        return true;
    }

    public void aboutDialog() {
        Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.about_us_layout);
        dialog.findViewById(R.id.cancelBtnId).setOnClickListener(d -> {

            easyAccess.playSound();
            dialog.dismiss();

        });
        // The rating button dismisses the about dialog before opening the rating dialog, so only
        // one dialog is shown at a time.
        dialog.findViewById(R.id.ratingBtnId).setOnClickListener(r -> {

            easyAccess.playSound();
            dialog.dismiss();
            ratingDialog();
        });
        dialog.show();

    }

    public void ratingDialog() {

        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.rating_dialog_layout);

        dialog.show();
        // Back presses and outside taps don't close the dialog. Only the two buttons dismiss it,
        // and dismissing cancels the animator through the listener below.
        dialog.setCancelable(false);

        RatingBar ratingBar = dialog.findViewById(R.id.ratingBar);

        ImageView handAnimation = dialog.findViewById(R.id.handAnimation);
        handAnimation.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.rating_anim));

        // Animates RatingBar.setRating from 0 to 5 every 2.5 seconds, without end, until the dialog
        // is dismissed.
        ObjectAnimator animation = ObjectAnimator.ofFloat(ratingBar, "rating", 0f, 5f);
        animation.setDuration(2500);
        animation.setRepeatCount(ObjectAnimator.INFINITE);
        animation.start();
        dialog.setOnDismissListener(d -> animation.cancel());

        dialog.findViewById(R.id.ratingBtn).setOnClickListener(v -> {
            easyAccess.playSound();
            dialog.dismiss();


            try {
                // Opens the store page for this app's own package name. Any exception is
                // swallowed, so a device with no handler simply does nothing after the dialog
                // closes.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));

            } catch (Exception ignored) {

            }
        });
        dialog.findViewById(R.id.feedbackClose).setOnClickListener(r -> {

            easyAccess.playSound();
            dialog.dismiss();
        });

    }

    public void share() {

        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The shared text carries a store link built from this app's package name, in the same
            // form as the rating link.
            String textBody = "Enjoy Awesome Quotes Status and Caption: \nhttps://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "\n";
            shareIntent.putExtra(Intent.EXTRA_TEXT, textBody);
            // The chooser lists every app that accepts plain text. Failures are swallowed like the
            // rating link.
            startActivity(Intent.createChooser(shareIntent, "share with"));

        } catch (Exception ignored) {

        }
    }


    /**
     * Called from back when the drawer is closed. Yes dismisses the dialog and finishes the
     * activity; No only dismisses it, so the screen stays.
     */
    public void appExit() {

        Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.app_exit);

        dialog.show();

        Button yesButton = dialog.findViewById(R.id.yesDialog);
        Button noButton = dialog.findViewById(R.id.noDialog);

        yesButton.setOnClickListener(view -> {

            dialog.dismiss();
            finish();

        });
        noButton.setOnClickListener(view -> dialog.dismiss());
    }
}
