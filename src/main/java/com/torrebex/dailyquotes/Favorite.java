/*
 * Shows the quotes saved in the favorite table as a scrolling list of cards that can be unliked,
 * saved as an image, copied or shared. onCreate wires the views, reads the caller's extras and the
 * background mode, then calls resume to open the writable database before viewData fills four
 * parallel lists that the adapter reads by position. Unliking a card marks the quote "false" in
 * the main database, deletes its favorite row and rebuilds the lists. Back and category taps
 * restart another screen and finish this one.
 */
package com.torrebex.dailyquotes;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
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
import com.torrebex.dailyquotes.MainActivity.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class Favorite extends AppCompatActivity implements View.OnClickListener {

    //Declaring RecyclerView
    RecyclerView recyclerView;
    FavoriteAdapter adapter;

    //Declaring SQLiteDatabase
    SQLiteDatabase sqLiteDatabase;
    /**
     * Opened in resume and kept open until onDestroy closes it; the unlike handler requeries it
     * after each deletion.
     */
    Cursor mCursor;

    //Declaring SQLite
    FavoriteSQLite favoriteSQLite;
    DatabaseSQLite databaseSQLite;

    //Declaring other class
    HardAccess hardAccess;
    EasyAccess easyAccess;
    DataCollection dataCollection;

    //Declaring variable
    Point point,screenPoint;
    String categoryText,authorName;
    /**
     * activity selects the screen onBackPressed returns to; currentValue is one rotating index
     * into the background images shared by all rows, not a per-row value.
     */
    int activity,currentValue =0,SOLID_OR_RANDOM = 1;

    //Declaring Arraylist
    ArrayList<String> mainTextArray,categoryNameArray,categoryIconArray,keyArrayList;

    //Declaring Id
    ImageView backButtonId,screenMenu,click_top;
    TextView favoriteCountText;
    LinearLayout noFavorite;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        //Class Initialization
        favoriteSQLite = new FavoriteSQLite(this);
        databaseSQLite = new DatabaseSQLite(this);
        easyAccess = new EasyAccess(this);
        hardAccess = new HardAccess(this);
        // Runs before the views are looked up, so it depends only on the activity itself.
        easyAccess.whiteStatus(Favorite.this);
        dataCollection = new DataCollection(this);

        //Arraylist Initialization
        mainTextArray = new ArrayList<>();
        categoryNameArray = new ArrayList<>();
        categoryIconArray = new ArrayList<>();
        keyArrayList = new ArrayList<>();

        //Id Initialization
        backButtonId  = findViewById(R.id.backButtonId);
        screenMenu = findViewById(R.id.screenMenu);
        click_top = findViewById(R.id.click_top);
        noFavorite = findViewById(R.id.noFavorite);
        favoriteCountText = findViewById(R.id.mainCountId);

        //Id Clicked
        backButtonId.setOnClickListener(this);
        screenMenu.setOnClickListener(this);
        click_top.setOnClickListener(this);

        //Data receive
        Bundle bundle = getIntent().getExtras();
        // Without extras, categoryText and authorName stay null and activity stays 0.
        if (bundle != null){
            categoryText = bundle.getString("categoryText");
            authorName = bundle.getString("authorName");
            activity = bundle.getInt("activity");
        }

        //Background mode: 1 shows random images, 2 a solid color
        SOLID_OR_RANDOM = easyAccess.getSOLID_OR_RANDOM();

        adapter = new FavoriteAdapter();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        //By using the method data can be resume
        resume();

        //By using the method data can be view
        viewData();
    }

    @Override
    public void onClick(View v) {
        easyAccess.playSound();
        switch (v.getId()){
            case R.id.backButtonId:
                onBackPressed();
                break;
            case R.id.screenMenu:
                // Flips the mode between 1 and 2 and stores it before the popup opens, so the
                // popup gets the new value.
                if (SOLID_OR_RANDOM == 2){
                    SOLID_OR_RANDOM = 1;
                }else {
                    SOLID_OR_RANDOM = 2;
                }
                easyAccess.setSOLID_OR_RANDOM(SOLID_OR_RANDOM);
                // The popup is placed from the menu icon's on-screen coordinates.
                int[] location = new int[2];
                screenMenu.getLocationOnScreen(location);
                screenPoint = new Point();
                screenPoint.x = location[0];
                screenPoint.y = location[1];
                hardAccess.screenPopup(Favorite.this,screenPoint,0,
                        SOLID_OR_RANDOM,categoryText,4,recyclerView,adapter);
                break;
            case R.id.click_top:
                recyclerView.smoothScrollToPosition(0);
                break;
        }
    }

    //Data view method
    public void viewData(){
        // Each row adds to four parallel lists at the same index: key from column 2, quote from
        // column 3, category or author name from column 4 and icon resource id, as text, from
        // column 5. The lists are appended to, so callers clear them first to avoid duplicates.
        Cursor cur = favoriteSQLite.readData();
        if (cur.getCount() == 0) {
            // With no favorites the table is dropped and created again, and the empty-state view
            // is shown.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS favorite_table");
            sqLiteDatabase.execSQL(FavoriteSQLite.CREATE_TABLE);
            noFavorite.setVisibility(View.VISIBLE);
        }
        else {
            while (cur.moveToNext()) {
                keyArrayList.add(cur.getString(2));
                mainTextArray.add(cur.getString(3));
                categoryNameArray.add(cur.getString(4));
                categoryIconArray.add(cur.getString(5));
            }
        }
        // The count comes from the cursor, so it shows 0 in the empty case.
        favoriteCountText.setText(String.valueOf(cur.getCount()));
        cur.close();
    }

    //Data resume method
    public void resume() {
        // Keeps the writable handle that viewData and favoriteItemDelete later use.
        sqLiteDatabase = favoriteSQLite.getWritableDatabase();
        String[] columns = {"_id", "false",
                FavoriteSQLite.UNIQUE_DATA, "quota"};
        mCursor = sqLiteDatabase.query("favorite_table", columns,
                null, null, null, null, null);
    }

    //Data delete method
    public void favoriteItemDelete(FavoriteAdapter.favoriteViewHolder holder) {
        try{
            ArrayList<String> ID = new ArrayList<>();
            // Looks the favorite up by the row's key; the first matching _id is deleted.
            Cursor cursor = favoriteSQLite.searchData(keyArrayList.get(holder.getAdapterPosition()));
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    ID.add(cursor.getString(0));
                }
            }
            cursor.close();
            // When nothing matched, ID is empty and get(0) throws; the catch swallows it and
            // nothing is deleted.
            sqLiteDatabase.delete("favorite_table", "_id=?", new String[]{ID.get(0)});
        }catch (Exception e){
        }

    }

    //Data update method
    public void mainDatabaseUpdate(FavoriteAdapter.favoriteViewHolder holder) {
        try{
            ArrayList<String> ID = new ArrayList<>();
            // Same lookup as favoriteItemDelete but against the main database, whose first
            // matching row is set to "false".
            Cursor cursor = databaseSQLite.searchData(keyArrayList.get(holder.getAdapterPosition()));
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    ID.add(cursor.getString(0));
                }
            }
            cursor.close();
            databaseSQLite.updateData(ID.get(0),"false");
        }catch (Exception e){
        }
    }

    //Declaring RecyclerViewAdapter
    class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.favoriteViewHolder> {

        /**
         * Created with the application context, never shown, and handed to hardAccess with each
         * save and share.
         */
        TextView NumCount = new TextView(getApplicationContext());

        @NonNull
        @Override
        public favoriteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.model_list_layout, parent, false);
            return new favoriteViewHolder(view);
        }

        @SuppressLint({"RestrictedApi", "SetTextI18n"})
        @Override
        public void onBindViewHolder(favoriteViewHolder holder, int position) {

            //Declaring quote save directory
            String newPath= Environment.getExternalStoragePublicDirectory(Environment
                    .DIRECTORY_PICTURES).getPath() + "//" + getString(R.string.app_name) +
                    "/" + keyArrayList.get(position)+ ".jpeg";
            File file = new File(newPath);
            if (file.exists()){
                holder.saveIcon.setImageResource(R.drawable.saved_icon);
                holder.saveText.setText("Saved");
            }else {
                holder.saveIcon.setImageResource(R.drawable.download_icon);
                holder.saveText.setText("Save");
            }

            //Can get mainText and authorText; a recycled row drops its old author line first
            holder.authorTextId.setText("");
            // Quotes are stored as text, then "*", then author; splitting at the first "*" turns
            // "Stay curious*Author" into "Stay curious" and "— Author", the author shown only when
            // its checkbox setting is on.
            if (mainTextArray.get(position).contains("*")){
                int split = mainTextArray.get(position).indexOf("*");
                String mainText =mainTextArray.get(position).substring(0,split);
                holder.mainTextId.setText(mainText);
                if (easyAccess.getAuthorCheckBox()){
                    String authorText = mainTextArray.get(position).substring(split+1);
                    holder.authorTextId.setText("— "+authorText);
                }
            }else {
                holder.mainTextId.setText(mainTextArray.get(position));
                // Quotes without "*" get "— Unknown" only when that setting is on; otherwise the
                // line stays empty because of the reset above.
                if (easyAccess.getUnknowCheckBox()){
                    holder.authorTextId.setText("— Unknown");
                }
            }

            //Open and Close double text when make quotes
            if (easyAccess.getDoubleComma()){
                holder.firstComma.setVisibility(View.VISIBLE);
                holder.secondComma.setVisibility(View.VISIBLE);
            }

            //Show watermark quote in save
            if (easyAccess.getWatermark()){
                holder.watermarkText.setText(easyAccess.getWatermarkText());
            }else {
                holder.watermarkText.setText("");
            }
            holder.favouriteCategoryLayoutId.setVisibility(View.VISIBLE);
            holder.favoriteCategoryText.setText(categoryNameArray.get(position));

            //Set a rotating background image or the solid background color
            if (SOLID_OR_RANDOM == 1){
                if (currentValue >= dataCollection.backgroundImg.length) {
                    currentValue = 0;
                }
                holder.saveScreenImageId.setImageResource(dataCollection.backgroundImg[currentValue]);
                currentValue = currentValue + 1;
            }else {
                holder.saveScreenImageId.setImageResource(R.color.default_background_color);
            }
            holder.favoriteCategoryIcon.setColorFilter(Color.BLACK);
            // The icon column holds a resource id as text, so a non-numeric value throws
            // NumberFormatException here.
            holder.favoriteCategoryIcon.setImageResource(Integer.parseInt(categoryIconArray.get(position)));

            //Set favorite icon and text
            holder.likeText.setText("Liked");
            holder.likeIcon.setImageResource(R.drawable.favorite_icon);

            //Id clicked
            holder.favouriteCategoryLayoutId.setOnClickListener(v -> {
                easyAccess.playSound();
                holder.saveIcon.setImageResource(R.drawable.download_icon);
                holder.saveText.setText("Save");
                Intent intent;
                // A name found in the category array opens the category screen; any other name is
                // treated as an author.
                ArrayList<String> list = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.category)));
                if (list.contains(holder.favoriteCategoryText.getText().toString())){
                    intent = new Intent(getApplicationContext(), CategoryQuota.class);
                    intent.putExtra("categoryText",holder.favoriteCategoryText.getText().toString());
                }else {
                    intent = new Intent(getApplicationContext(), AuthorQuota.class);
                    intent.putExtra("authorName",holder.favoriteCategoryText.getText().toString());
                }
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                finish();
            });

            holder.saveScreenImageId.setOnClickListener(v -> {
                easyAccess.playSound();
                holder.saveIcon.setImageResource(R.drawable.download_icon);
                holder.saveText.setText("Save");
                // Advances the shared index before showing: with three images and currentValue 2,
                // it becomes 3, wraps to 0, shows image 0 and leaves 1 for the next tap.
                currentValue = currentValue + 1;
                if (currentValue < dataCollection.backgroundImg.length) {
                    holder.saveScreenImageId.setImageResource(dataCollection.backgroundImg[currentValue]);
                }else {
                    currentValue = 0;
                    holder.saveScreenImageId.setImageResource(dataCollection.backgroundImg[currentValue]);
                    currentValue = currentValue + 1;
                }
            });

            holder.linearLikeId.setOnClickListener(v -> {
                easyAccess.playSound2();
                holder.likeIcon.setImageResource(R.drawable.unfavorite_icon);
                holder.likeText.setText("Like");
                // Both lookups read keyArrayList at this position, so they must run before the
                // lists are cleared, and the main database is updated before the favorite row is
                // removed.
                mainDatabaseUpdate(holder);
                favoriteItemDelete(holder);
                // The lists are emptied and reloaded so positions match the table again before the
                // removal is announced to the adapter.
                mainTextArray.clear();
                keyArrayList.clear();
                categoryNameArray.clear();
                categoryIconArray.clear();
                viewData();
                mCursor.requery();
                adapter.notifyItemRemoved(holder.getAdapterPosition());
            });

            holder.linearSaveId.setOnClickListener(v -> {
                easyAccess.playSound2();
                // Saving needs the storage permission; without it the request is made and the row
                // keeps its Save label.
                if (ContextCompat.checkSelfPermission(getApplicationContext(),
                        EasyAccess.getPermissionString()) == PackageManager.PERMISSION_GRANTED) {
                    // Loads the card layout, watermark and key into hardAccess before imageSave
                    // writes the image.
                    hardAccess.setImageResource(holder.saveScreenId, holder.watermarkText,
                            NumCount,keyArrayList.get(holder.getAdapterPosition()));
                    hardAccess.imageSave(false);
                    holder.saveIcon.setImageResource(R.drawable.saved_icon);
                    holder.saveText.setText("Saved");
                } else {
                    easyAccess.requestStoragePermission(Favorite.this);
                }
            });

            holder.linearCopyId.setOnClickListener(v -> {
                easyAccess.playSound2();
                hardAccess.copy(mainTextArray.get(holder.getAdapterPosition()));
            });

            holder.linearShareId.setOnClickListener(v -> {
                easyAccess.playSound2();
                int[] location = new int[2];
                // The share popup is anchored at the row's view position, and the card is handed
                // over as well so an image can be shared.
                holder.view.getLocationOnScreen(location);
                point = new Point();
                point.x = location[0];
                point.y = location[1];
                hardAccess.showPopup(Favorite.this, point,
                        mainTextArray.get(holder.getAdapterPosition()));
                hardAccess.setImageResource(holder.saveScreenId, holder.watermarkText,
                        NumCount,keyArrayList.get(holder.getAdapterPosition()));
            });

            // Each bind replaces the single scroll listener, so the holder checked is the one
            // bound most recently; when its position is past 4, the sixth row or later, the
            // scroll-to-top button shows.
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
                recyclerView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    if (holder.getAdapterPosition() > 4) {
                        click_top.setVisibility(View.VISIBLE);
                    }else {
                        click_top.setVisibility(View.GONE);
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // The row count follows mainTextArray, so it must stay the same length as the other
            // three lists.
            return mainTextArray.size();
        }

        /**
         * Holds the views of one card, looked up once when the row is inflated and reused when the
         * row is recycled.
         */
        public class favoriteViewHolder extends RecyclerView.ViewHolder {

            TextView mainTextId,authorTextId,firstComma,secondComma,
                    watermarkText,copyText,likeText,saveText,favoriteCategoryText;
            ImageView saveScreenImageId,copyIcon,likeIcon,saveIcon,favoriteCategoryIcon;
            View view;
            LinearLayout linearLikeId,linearSaveId,linearCopyId,
                    linearShareId,favouriteCategoryLayoutId;
            RelativeLayout saveScreenId;

            public favoriteViewHolder(View itemView) {
                super(itemView);
                linearLikeId = itemView.findViewById(R.id.linearLikeId);
                linearSaveId = itemView.findViewById(R.id.linearSaveId);
                linearCopyId = itemView.findViewById(R.id.linearCopyId);
                linearShareId = itemView.findViewById(R.id.linearShareId);
                favouriteCategoryLayoutId = itemView.findViewById(R.id.favouriteCategoryLayoutId);
                saveScreenId = itemView.findViewById(R.id.saveScreenId);
                mainTextId = itemView.findViewById(R.id.mainTextId);
                authorTextId = itemView.findViewById(R.id.authorTextId);
                firstComma = itemView.findViewById(R.id.firstComma);
                secondComma = itemView.findViewById(R.id.secondComma);
                watermarkText = itemView.findViewById(R.id.watermarkText);
                saveScreenImageId  = itemView.findViewById(R.id.saveScreenImageId);
                view = itemView.findViewById(R.id.view);
                likeText = itemView.findViewById(R.id.likeText);
                saveText = itemView.findViewById(R.id.saveText);
                copyText = itemView.findViewById(R.id.copyText);
                likeIcon = itemView.findViewById(R.id.likeIcon);
                saveIcon = itemView.findViewById(R.id.saveIcon);
                copyIcon = itemView.findViewById(R.id.copyIcon);
                favoriteCategoryIcon = itemView.findViewById(R.id.favouriteCategoryIcon);
                favoriteCategoryText = itemView.findViewById(R.id.favouriteCategoryText);
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Closes the cursor from resume before the helpers that own the databases.
        mCursor.close();
        favoriteSQLite.close();
        databaseSQLite.close();
        super.onDestroy();
    }

    //Return to the screen that opened this one
    @Override
    public void onBackPressed() {
        Intent intent = null;
        // 1 returns to the main screen, 2 to the category screen with the category text, 3 to the
        // author screen with the author name.
        if (activity == 1){
            intent = new Intent(getApplicationContext(),MainActivity.class);
        }else if (activity == 2){
            intent = new Intent(getApplicationContext(),CategoryQuota.class);
            intent.putExtra("categoryText",categoryText);
        }else if (activity == 3){
            intent = new Intent(getApplicationContext(),AuthorQuota.class);
            intent.putExtra("authorName",authorName);
        }
        // The caller is started again rather than popped from the back stack, and this screen
        // finishes.
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        finish();
    }

    //Request Permission
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled; a denial shows a toast pointing to the app settings, and
        // a grant shows nothing.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(this, "Go to app setting and give Permission", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
