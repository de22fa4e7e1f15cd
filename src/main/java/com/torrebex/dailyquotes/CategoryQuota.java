/*
 * Shows every quote of one category as a scrolling list of cards and lets the user like, save as
 * an image, copy or share each one. onCreate maps the category name from the intent to an index in
 * the category string array, sums the sizes of earlier categories to get an id range, and reads
 * that range from the main database into three parallel lists (like status, key, text) that the
 * adapter binds by position. Liking writes the new status to the main database, then inserts or
 * deletes a favorite-table row and recounts favorites for the screen menu popup. The
 * sqLiteDatabase field ends up on the favorite database because favoriteResume runs after
 * mainResume, and deleteData depends on that order.
 */
package com.torrebex.dailyquotes;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.dailyquotes.Database.DatabaseSQLite;
import com.torrebex.dailyquotes.Database.FavoriteSQLite;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as the click listener for the back, screen menu and scroll-to-top buttons, telling them
 * apart by view id in onClick.
 */
public class CategoryQuota extends AppCompatActivity implements View.OnClickListener {
    ImageView backButtonId, screenMenu, click_top;
    TextView categoryName, mainCountId;
    RecyclerView recyclerView;
    CustomAdapter adapter;
    EasyAccess easyAccess;
    DataCollection dataCollection;
    HardAccess hardAccess;
    /**
     * Parallel lists filled in one loop, so the same index always refers to the same quote;
     * statusList holds the strings "true" or "false".
     */
    ArrayList<String> mainTextArray, keyArrayList, statusList;
    String categoryText;
    Point point, screenPoint;
    String[] categoryNameList;
    /**
     * first and last bound the id range passed to mainSQLite.readData; currentValue is one index
     * into the background images shared by every card.
     */
    int categoryPosition = 1, first, last, length = 0, currentValue = 0, categoryIcon;
    DatabaseSQLite mainSQLite;
    FavoriteSQLite favoriteSQLite;
    Cursor constanceCursor, favoriteCursor;
    SQLiteDatabase sqLiteDatabase;
    /**
     * A value of 1 gives cards rotating background images and any other value the plain default
     * color; favouriteCount is the row count of the favorite table, refreshed by itemCount.
     */
    int SOLID_OR_RANDOM = 1, favouriteCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_quota);
        easyAccess = new EasyAccess(this);
        hardAccess = new HardAccess(this);
        dataCollection = new DataCollection(this);
        mainSQLite = new DatabaseSQLite(this);
        favoriteSQLite = new FavoriteSQLite(this);

        easyAccess.whiteStatus(this);

        backButtonId = findViewById(R.id.backButtonId);
        screenMenu = findViewById(R.id.screenMenu);
        categoryName = findViewById(R.id.categoryName);
        mainCountId = findViewById(R.id.mainCountId);
        click_top = findViewById(R.id.click_top);

        backButtonId.setOnClickListener(this);
        screenMenu.setOnClickListener(this);
        click_top.setOnClickListener(this);

        mainTextArray = new ArrayList<>();
        keyArrayList = new ArrayList<>();
        statusList = new ArrayList<>();

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CustomAdapter();
        recyclerView.setAdapter(adapter);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            categoryText = bundle.getString("categoryText");
        }
        categoryName.setText(categoryText);

        //get category position
        categoryNameList = getResources().getStringArray(R.array.category);
        // The loop keeps the category name equal to categoryText; if none matches, the default
        // position 1 stays.
        for (int i = 0; i < categoryNameList.length; i++) {
            if (categoryNameList[i].equals(categoryText)) {
                categoryPosition = i;
            }
        }
        // The icon found by the same index is stored with each favorite this screen inserts.
        categoryIcon = easyAccess.categoryIcon[categoryPosition];

        //position start id calculation
        for (int i = 0; i < categoryPosition; i++) {
            length += dataCollection.dataSize[i];
        }
        first = length + 1;
        last = length + dataCollection.dataSize[categoryPosition];
        // The saved display mode is loaded before any card is bound, because onBindViewHolder
        // reads it.
        SOLID_OR_RANDOM = easyAccess.getSOLID_OR_RANDOM();

        // A failure here is ignored, which leaves constanceCursor null; onDestroy checks for that.
        try {
            mainResume();
        } catch (Exception e) {
        }
        // Must come after mainResume so that sqLiteDatabase is left on the favorite database,
        // which deleteData uses.
        favoriteResume();
        viewDataAllData();
        // Counts favorites now so the screen menu popup has a value before any like is toggled.
        itemCount();
    }

    @Override
    public void onClick(View v) {
        easyAccess.playSound();
        int id = v.getId();
        if (id == R.id.backButtonId) {
            onBackPressed();
        } else if (id == R.id.screenMenu) {
            // Switches between modes 2 and 1, and any other stored value becomes 2; the choice is
            // saved so the next visit starts with it.
            if (SOLID_OR_RANDOM == 2) {
                SOLID_OR_RANDOM = 1;
            } else {
                SOLID_OR_RANDOM = 2;
            }
            easyAccess.setSOLID_OR_RANDOM(SOLID_OR_RANDOM);

            // The menu button's position on screen anchors the popup, which also receives the list
            // and adapter.
            int[] location = new int[2];
            screenMenu.getLocationOnScreen(location);
            screenPoint = new Point();
            screenPoint.x = location[0];
            screenPoint.y = location[1];
            hardAccess.screenPopup(this, screenPoint, favouriteCount, SOLID_OR_RANDOM, categoryText, 2, recyclerView, adapter);
        } else if (id == R.id.click_top) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    public void itemCount() {
        // Reads every favorite row only to count them; the cursor is closed right away.
        Cursor cursor = favoriteSQLite.readData();
        favouriteCount = cursor.getCount();
        cursor.close();
    }

    public void viewDataAllData() {
        Cursor cursor = mainSQLite.readData(first, last);
        // An empty range shows a toast and leaves the lists empty, so the count label reads 0.
        if (cursor.getCount() == 0) {
            Toast.makeText(this, "Something wrong.Please try again later", Toast.LENGTH_SHORT).show();
        } else {
            // Columns are read by index: 1 as like status, 2 as the quote key and 3 as the quote
            // text.
            while (cursor.moveToNext()) {
                statusList.add(cursor.getString(1));
                keyArrayList.add(cursor.getString(2));
                mainTextArray.add(cursor.getString(3));
            }
        }
        String itemCount = String.valueOf(cursor.getCount());
        mainCountId.setText(itemCount);
        cursor.close();
    }

    public void mainResume() {
        sqLiteDatabase = mainSQLite.getWritableDatabase();
        String[] strings = {"_id", "false", DatabaseSQLite.UNIQUE_DATA, "quota"};
        // This cursor is kept open for the life of the activity and closed in onDestroy.
        constanceCursor = sqLiteDatabase.query("main", strings, null, null, null, null, null);
    }

    public void favoriteResume() {
        sqLiteDatabase = favoriteSQLite.getWritableDatabase();
        String[] strings = {"_id", "false", "quota"};
        favoriteCursor = sqLiteDatabase.query("favorite_table", strings, null, null, null, null, null);
    }

    /**
     * Looks up favorite rows by the card's quote key and deletes only the first id found; if none
     * matches, idList.get(0) throws and the catch ends the call with nothing deleted.
     */
    public void deleteData(CustomAdapter.adapterViewHolder holder) {
        try {
            ArrayList<String> idList = new ArrayList<>();
            Cursor deleteCursor = favoriteSQLite.searchData(keyArrayList.get(holder.getAdapterPosition()));
            if (deleteCursor.getCount() != 0) {
                while (deleteCursor.moveToNext()) {
                    idList.add(deleteCursor.getString(0));
                }
            }
            deleteCursor.close();
            sqLiteDatabase.delete("favorite_table", "_id=?", new String[]{idList.get(0)});
        }catch (Exception e){

        }
    }

    /**
     * Looks up the main row by the card's key and writes the new status to the first match; with
     * no match a toast is shown, then idList.get(0) throws and the catch skips the update.
     */
    public void update(CustomAdapter.adapterViewHolder holder, String status) {
        try {
            ArrayList<String> idList = new ArrayList<>();
            Cursor updateCursor = mainSQLite.searchData(keyArrayList.get(holder.getAdapterPosition()));
            if (updateCursor.getCount() == 0) {
                Toast.makeText(CategoryQuota.this, "Something wrong.Please try again later", Toast.LENGTH_SHORT).show();
            } else {
                while (updateCursor.moveToNext()) {
                    idList.add(updateCursor.getString(0));
                }
            }
            updateCursor.close();
            mainSQLite.updateData(idList.get(0), status);
        }catch (Exception e){
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check covers an empty result array, which Android delivers when a permission
        // request is interrupted.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            Toast.makeText(this, "Go to app setting and give Permission", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // mainResume's failure is swallowed in onCreate, so its cursor may be missing
        if (constanceCursor != null) constanceCursor.close();
        // Cursors are closed before the helpers that own their databases.
        favoriteCursor.close();
        mainSQLite.close();
        favoriteSQLite.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        CategoryQuota.this.finish();
    }


    // RecyclerView adapter for the quote list
    class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.adapterViewHolder> {
        @NonNull
        @Override
        public adapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the card itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.model_list_layout, parent, false);
            return new CustomAdapter.adapterViewHolder(view);
        }

        @SuppressLint({"ClickableViewAccessibility", "NotifyDataSetChanged"})
        @Override
        public void onBindViewHolder(@NonNull adapterViewHolder holder, int position) {
            // show whether this quote's image is already saved
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "//" + getString(R.string.app_name) + "/" + keyArrayList.get(position) + ".jpeg";
            File file = new File(path);
            if (file.exists()) { //File is already exists
                holder.saveIcon.setImageResource(R.drawable.saved_icon);
                holder.saveText.setText("Saved");
            } else { //File is not exists
                holder.saveIcon.setImageResource(R.drawable.download_icon);
                holder.saveText.setText("Save");
            }

            // quote text and author are separated by "*"; a recycled card drops its old author line
            holder.authorTextId.setText("");
            if (mainTextArray.get(position).contains("*")) {
                // Only the first "*" splits the text; "Be kind*Someone" shows "Be kind" as the
                // quote and "— Someone" as the author.
                int starIndex = mainTextArray.get(position).indexOf("*");
                String mainTextData = mainTextArray.get(position).substring(0, starIndex);
                holder.mainTextId.setText(mainTextData);
                if (easyAccess.getAuthorCheckBox()) {
                    String authorName = mainTextArray.get(position).substring(starIndex + 1);
                    holder.authorTextId.setText("— " + authorName);
                }
            } else {
                holder.mainTextId.setText(mainTextArray.get(position));
                // A quote with no "*" gets an "Unknown" author line only when that preference is
                // on.
                if (easyAccess.getUnknowCheckBox()) {
                    holder.authorTextId.setText("— " + "Unknown");
                }
            }

            if (easyAccess.getWatermark()) {
                holder.watermarkText.setText(easyAccess.getWatermarkText());
            } else {
                // Cleared so a recycled card does not keep the watermark from an earlier bind.
                holder.watermarkText.setText("");
            }

            //set Number Count
            if (easyAccess.getQuoteCount()) {
                holder.numberSerialId.setVisibility(View.VISIBLE);
                // The serial is one-based, so position 0 shows 1.
                holder.numberSerialId.setText(String.valueOf(position + 1));
            } else {
                // INVISIBLE keeps the serial's space, so the layout does not shift when counts are
                // hidden.
                holder.numberSerialId.setVisibility(View.INVISIBLE);
            }

            //set Double Comma (" ")
            if (easyAccess.getDoubleComma()) {
                holder.firstComma.setVisibility(View.VISIBLE);
                holder.secondComma.setVisibility(View.VISIBLE);
            }

            //set background image
            if (SOLID_OR_RANDOM == 1) {
                // currentValue wraps to 0 at the end of the array and moves on with each bind, so
                // with three images the binds use 0, 1, 2, 0 and so on, and a card scrolled back
                // into view can get a different image.
                if (currentValue >= dataCollection.backgroundImg.length) {
                    currentValue = 0;
                }
                holder.saveScreenImageId.setImageResource(dataCollection.backgroundImg[currentValue]);
                currentValue++;
            } else {
                holder.saveScreenImageId.setImageResource(R.color.default_background_color);
            }

            // Tapping the image moves to the next background in the same shared rotation and marks
            // the card unsaved, since its picture has changed.
            holder.saveScreenImageId.setOnClickListener(view -> {
                easyAccess.playSound();
                holder.saveIcon.setImageResource(R.drawable.download_icon);
                holder.saveText.setText("Save");
                if (currentValue >= dataCollection.backgroundImg.length) {
                    currentValue = 0;
                }
                holder.saveScreenImageId.setImageResource(dataCollection.backgroundImg[currentValue]);
                currentValue++;
            });

            // A status that is neither "true" nor "false" leaves the like icon as the recycled
            // view had it.
            if (statusList.get(holder.getAdapterPosition()).equals("true")) {
                holder.likeIcon.setImageResource(R.drawable.favorite_icon);
                holder.likeText.setText("Liked");
            } else if (statusList.get(holder.getAdapterPosition()).equals("false")) {
                holder.likeIcon.setImageResource(R.drawable.unfavorite_icon);
                holder.likeText.setText("Like");
            }

            //// layout clicking
            holder.linearLikeId.setOnClickListener(v -> {
                easyAccess.playSound2();
                if (statusList.get(holder.getAdapterPosition()).equals("true")) {
                    // Removing and re-adding at the same index replaces the entry in place,
                    // keeping it aligned with keyArrayList and mainTextArray.
                    statusList.remove(holder.getAdapterPosition());
                    statusList.add(holder.getAdapterPosition(), "false");
                    holder.likeText.setText("Like");
                    holder.likeIcon.setImageResource(R.drawable.unfavorite_icon);
                    // Both calls find their rows by the card's key, so the main row and the
                    // favorite row stay paired.
                    update(holder, "false");
                    deleteData(holder);
                } else if (statusList.get(holder.getAdapterPosition()).equals("false")) {
                    statusList.remove(holder.getAdapterPosition());
                    statusList.add(holder.getAdapterPosition(), "true");
                    holder.likeText.setText("Liked");
                    holder.likeIcon.setImageResource(R.drawable.favorite_icon);

                    update(holder, "true");
                    // The favorite row stores the full text, the category name and the category
                    // icon id as a string, so it can be shown without the main table.
                    favoriteSQLite.insertData("true", keyArrayList.get(holder.getAdapterPosition()), mainTextArray.get(holder.getAdapterPosition()), categoryText, String.valueOf(categoryIcon));
                }
                // Recounts so the screen menu popup gets the current favorite count.
                itemCount();
            });

            holder.linearSaveId.setOnClickListener(v -> {
                easyAccess.playSound2();
                if (ContextCompat.checkSelfPermission(CategoryQuota.this.getApplicationContext(), EasyAccess.getPermissionString()) == PackageManager.PERMISSION_GRANTED) {
                    // Gives the card's layout, watermark, serial view and key to HardAccess, then
                    // saves the image; the label turns to Saved without checking the result.
                    hardAccess.setImageResource(holder.saveScreenId, holder.watermarkText, holder.numberSerialId, keyArrayList.get(position));
                    hardAccess.imageSave(false);
                    holder.saveIcon.setImageResource(R.drawable.saved_icon);
                    holder.saveText.setText("Saved");
                } else {
                    // Without storage permission nothing is saved; the answer to the request
                    // arrives in onRequestPermissionsResult.
                    easyAccess.requestStoragePermission(CategoryQuota.this);
                }
            });

            holder.linearCopyId.setOnClickListener(v -> {
                easyAccess.playSound2();
                // Copies the stored text as it is, including any "*" and author part.
                hardAccess.copy(mainTextArray.get(holder.getAdapterPosition()));
            });

            holder.linearShareId.setOnClickListener(v -> {
                easyAccess.playSound2();
                int[] location = new int[2];
                // The card's position on screen anchors the share popup, and the card's views are
                // handed over afterwards for the image.
                holder.view.getLocationOnScreen(location);
                point = new Point();
                point.x = location[0];
                point.y = location[1];
                hardAccess.showPopup(CategoryQuota.this, point, mainTextArray.get(holder.getAdapterPosition()));
                hardAccess.setImageResource(holder.saveScreenId, holder.watermarkText, holder.numberSerialId, keyArrayList.get(position));
            });

            // show the scroll-to-top button once past the first items
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Each bind replaces the list's single scroll listener, so the button follows the
                // position of the most recently bound card; the API check exists because
                // View.setOnScrollChangeListener needs API 23.
                recyclerView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    if (holder.getAdapterPosition() > 4) {
                        click_top.setVisibility(View.VISIBLE);
                    } else {
                        click_top.setVisibility(View.GONE);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from statusList, which always has the same length as the other two
            // lists because all three are filled together.
            return statusList.size();
        }

        /**
         * Holds each card's child views, looked up once when the card is inflated so later binds
         * reuse them.
         */
        public class adapterViewHolder extends RecyclerView.ViewHolder {
            LinearLayout linearLikeId, linearSaveId, linearCopyId, linearShareId;
            TextView mainTextId, authorTextId, likeText, saveText, copyText, numberSerialId, firstComma, secondComma, watermarkText;
            RelativeLayout saveScreenId;
            ImageView likeIcon, saveIcon, copyIcon, saveScreenImageId;
            View view;

            public adapterViewHolder(@NonNull View itemView) {
                super(itemView);
                linearLikeId = itemView.findViewById(R.id.linearLikeId);
                linearSaveId = itemView.findViewById(R.id.linearSaveId);
                linearCopyId = itemView.findViewById(R.id.linearCopyId);
                linearShareId = itemView.findViewById(R.id.linearShareId);
                saveScreenId = itemView.findViewById(R.id.saveScreenId);
                saveScreenImageId = itemView.findViewById(R.id.saveScreenImageId);
                numberSerialId = itemView.findViewById(R.id.numberSerialId);
                mainTextId = itemView.findViewById(R.id.mainTextId);
                authorTextId = itemView.findViewById(R.id.authorTextId);
                firstComma = itemView.findViewById(R.id.firstComma);
                secondComma = itemView.findViewById(R.id.secondComma);
                watermarkText = itemView.findViewById(R.id.watermarkText);
                view = itemView.findViewById(R.id.view);

                likeText = itemView.findViewById(R.id.likeText);
                saveText = itemView.findViewById(R.id.saveText);
                copyText = itemView.findViewById(R.id.copyText);

                likeIcon = itemView.findViewById(R.id.likeIcon);
                saveIcon = itemView.findViewById(R.id.saveIcon);
                copyIcon = itemView.findViewById(R.id.copyIcon);
            }
        }
    }
}
