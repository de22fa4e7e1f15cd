/*
 * Shows the quotes of one author, named by the Intent extra "authorName", as a RecyclerView of
 * cards, and lets each card be liked, saved as an image, copied or shared. onCreate opens the main
 * and favorite databases, then viewDataAllData fills three parallel lists (status, key, text) that
 * the inner adapter reads by position. Liking a card writes the new status to the main table
 * through update, and adds a favorite row or removes one through deleteData. The shared
 * sqLiteDatabase field is left pointing at the favorite database by favoriteResume, and deleteData
 * relies on that. currentValue is one background-image counter shared by every bind and every tap.
 */
package com.torrebex.dailyquotes;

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

public class AuthorQuota extends AppCompatActivity implements View.OnClickListener{

    ImageView backButtonId,
            screenMenu,
            click_top;

    TextView categoryName,
            mainCountId;

    Point screenPoint,
            point;

    RecyclerView recyclerView;
    CustomAdapter adapter;

    String authorName;
    /**
     * Stored as text in each favorite row that a like on this screen inserts.
     */
    int authorIcon = R.drawable.author;
    /**
     * Background mode: 1 cycles through dataCollection.backgroundImg and any other value uses the
     * solid default color. It is reloaded from easyAccess in onCreate and flipped between 1 and 2
     * by the menu button.
     */
    int SOLID_OR_RANDOM=1;

    /**
     * Row count of the favorite table, refreshed by itemCount after each like or unlike and passed
     * to the screen popup.
     */
    int favouriteCount;

    Cursor constanceCursor,
            favoriteCursor;

    EasyAccess easyAccess;
    HardAccess hardAccess;
    DatabaseSQLite mainSQLite;
    FavoriteSQLite favoriteSQLite;
    DataCollection dataCollection;
    /**
     * Set by mainResume and then replaced by favoriteResume, so after onCreate it is the favorite
     * database's handle. deleteData deletes through it.
     */
    SQLiteDatabase sqLiteDatabase;

    /**
     * The three lists are parallel. Index i of mainTextArray, keyArrayList and statusList all
     * describe the quote at adapter position i.
     */
    ArrayList<String> mainTextArray;
    ArrayList<String> keyArrayList;
    ArrayList<String> statusList;

    /**
     * Next index into dataCollection.backgroundImg. It wraps to 0 when it reaches the array
     * length.
     */
    int currentValue = 0;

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
            authorName = bundle.getString("authorName");
        }

        categoryName.setText(authorName);

        // If getWritableDatabase fails, sqLiteDatabase stays null and the query throws. The empty
        // catch lets onCreate go on.
        try{
            mainResume();
        }catch (Exception e){

        }

        // Read after mainResume, so the saved mode decides the backgrounds of the first binds.
        SOLID_OR_RANDOM = easyAccess.getSOLID_OR_RANDOM();

        // The order matters. favoriteResume must run before any unlike so that sqLiteDatabase
        // targets the favorite table. If it throws, the list and the count are never loaded, and
        // the screen shows no cards.
        try{
            favoriteResume();
            viewDataAllData();
            itemCount();
        }catch (Exception e){

        }

    }

    @Override
    public void onClick(View v) {
        easyAccess.playSound();
        int id = v.getId();
        if (id == R.id.backButtonId) {
            onBackPressed();

        } else if (id == R.id.screenMenu) {

            // Any value other than 2 becomes 2. The new mode is saved before the popup opens.
            if(SOLID_OR_RANDOM ==2){
                SOLID_OR_RANDOM =1;
            }else{
                SOLID_OR_RANDOM =2;
            }

            easyAccess.setSOLID_OR_RANDOM(SOLID_OR_RANDOM);

            // The popup is placed from the button's on-screen coordinates: index 0 is x and index
            // 1 is y.
            int[] screenPos = new int[2];
            screenMenu.getLocationOnScreen(screenPos);

            screenPoint = new Point();
            screenPoint.x = screenPos[0];
            screenPoint.y = screenPos[1];

            hardAccess.screenPopup(this,screenPoint,favouriteCount,SOLID_OR_RANDOM,authorName,3,recyclerView,adapter);

        } else if (id == R.id.click_top) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Counts every row of the favorite table, not only the rows of this author.
     */
    public void itemCount(){
        Cursor cursor = favoriteSQLite.readData();
        favouriteCount = cursor.getCount();
        cursor.close();
    }

    /**
     * Loads the rows that mainSQLite.filter returns for authorName. Each quote text is kept once.
     * The counter shows the size after duplicates are dropped, or "0" after the toast when no row
     * matches.
     */
    public void viewDataAllData() {
        Cursor cursor = mainSQLite.filter(authorName);

        if (cursor.getCount() == 0) {
            Toast.makeText(this, "Something wrong.Please reinstall app", Toast.LENGTH_SHORT).show();

        } else {
            // Cursor columns 1, 2 and 3 are the status, key and text. Each row adds one entry to
            // each list, so the three lists share indexes. A quote listed under two categories is
            // kept once, with the status and key of its first row.
            while (cursor.moveToNext()) {

                if (mainTextArray.contains(cursor.getString(3))) continue;
                statusList.add(cursor.getString(1));
                keyArrayList.add(cursor.getString(2));
                mainTextArray.add(cursor.getString(3));

            }

        }

        mainCountId.setText(String.valueOf(mainTextArray.size()));
        cursor.close();

    }

    /**
     * Opens a cursor over the whole "main" table. It is kept in constanceCursor and closed only in
     * onDestroy.
     */
    public void mainResume(){
        try{
            sqLiteDatabase = mainSQLite.getWritableDatabase();
        }catch (Exception e){

        }

        String[] projection = {"_id", "false", DatabaseSQLite.UNIQUE_DATA, "quota"};

        constanceCursor = sqLiteDatabase.query(
                "main",
                projection, null, null, null,null, null
        );
    }

    /**
     * Same pattern for "favorite_table". The handle it leaves in sqLiteDatabase is the one
     * deleteData uses.
     */
    public void favoriteResume() {

        sqLiteDatabase = favoriteSQLite.getWritableDatabase();

        String[] projection = {"_id", "false", "quota"};

        favoriteCursor = sqLiteDatabase.query(
                "favorite_table",
                projection, null, null, null,null, null
        );

    }

    /**
     * Looks up the favorite rows whose key matches the card, takes column 0 of the first match as
     * the row id, and deletes that row. When nothing matches, get(0) throws and the catch ends the
     * call with no change.
     */
    public void deleteData(final CustomAdapter.adapterViewHolder holder){

        try{
            ArrayList<String> removeKey = new ArrayList<>();

            // getAdapterPosition gives the card's current index, so the key comes from
            // keyArrayList for that index.
            Cursor cursor = favoriteSQLite.searchData(keyArrayList.get(holder.getAdapterPosition()));
            if (cursor.getCount()!=0){
                while (cursor.moveToNext()){
                    removeKey.add(cursor.getString(0));
                }
            }
            cursor.close();
            //deleteData
            sqLiteDatabase.delete("favorite_table","_id=?",new String[]{removeKey.get(0)});

        }catch (Exception e){

        }

    }

    /**
     * Finds the main-table rows for the card's key and passes column 0 of the first one to
     * updateData together with the new "true" or "false" status. With no match the toast appears,
     * then get(0) throws and is swallowed, so nothing is written.
     */
    public void update(final CustomAdapter.adapterViewHolder holder,final String status){

        try{
            ArrayList<String> statusKey = new ArrayList<>();

            Cursor cursor = mainSQLite.searchData(keyArrayList.get(holder.getAdapterPosition()));
            if (cursor.getCount()==0){

                Toast.makeText(getApplicationContext(),"Something wrong.Please reinstall app",Toast.LENGTH_SHORT).show();

            }else{
                while (cursor.moveToNext()){
                    statusKey.add(cursor.getString(0));
                }

            }
            cursor.close();
            mainSQLite.updateData(statusKey.get(0),status);

        }catch (Exception e){

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1 is handled, and only a denial of the first permission shows the
        // toast. A grant does nothing here, so the user taps Save again.
        if (requestCode == 1) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {

                Toast.makeText(this, "Go to app setting and allow Permission", Toast.LENGTH_SHORT).show();

            }

        }

    }

    @Override
    protected void onDestroy() {
        // onCreate swallows the failures of both resume methods, so either cursor may be missing
        if (constanceCursor != null) constanceCursor.close();
        if (favoriteCursor != null) favoriteCursor.close();
        // The helpers are closed after the cursors that came from their databases.
        mainSQLite.close();
        favoriteSQLite.close();
        super.onDestroy();
    }

    /**
     * Finishes directly without calling super.
     */
    @Override
    public void onBackPressed(){
        finish();
    }

    /**
     * Binds the parallel lists into cards. The item count is mainTextArray's size, so all three
     * lists must be filled in step before the adapter is asked for rows.
     */
    class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.adapterViewHolder>{

        @NonNull
        @Override
        public adapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.model_list_layout,parent,false);

            return new adapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final adapterViewHolder holder, final int position) {

            // A card counts as saved when an image named after its key exists, for example
            // Pictures/<app_name>/<key>.jpeg. Every bind checks this again, so a recycled card
            // shows its own state.
            String path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).getPath() + "//" + getString(R.string.app_name)+"/"+keyArrayList.get(position)+".jpeg";
            File file = new File(path);

            if (file.exists()){
                holder.saveIcon.setImageResource(R.drawable.saved_icon);
                holder.saveText.setText("Saved");
            }else {
                holder.saveIcon.setImageResource(R.drawable.download_icon);
                holder.saveText.setText("Save");
            }

            // The text is split at its first "*": the part before is the quote and the part after
            // is the author. For example, "Be kind*Anon" shows "Be kind" and "— Anon". A recycled
            // card drops its old author line first.
            holder.authorTextId.setText("");
            if (mainTextArray.get(position).contains("*")) {

                int starIndex = mainTextArray.get(position).indexOf("*");
                String mainText = mainTextArray.get(position).substring(0, starIndex);
                holder.mainTextId.setText(mainText);
                // When this returns false, authorTextId stays empty in this bind.
                if(easyAccess.getAuthorCheckBox()) {
                    String authorText = mainTextArray.get(position).substring(starIndex + 1);
                    holder.authorTextId.setText("\u2014"+" "+authorText);
                }

            } else {

                holder.mainTextId.setText(mainTextArray.get(position));
                if(easyAccess.getUnknowCheckBox()) {
                    holder.authorTextId.setText("\u2014"+" "+"Unknown");
                }

            }

            // Serial numbers start at 1: position 0 shows "1".
            if(easyAccess.getQuoteCount()){
                holder.numberSerialId.setVisibility(View.VISIBLE);
                holder.numberSerialId.setText(String.valueOf(position+1));
            }else{
                holder.numberSerialId.setVisibility(View.INVISIBLE);
            }

            // The commas are only made visible here. When the setting is off, a card's commas keep
            // the visibility they already had.
            if(easyAccess.getDoubleComma()){
                holder.firstComma.setVisibility(View.VISIBLE);
                holder.secondComma.setVisibility(View.VISIBLE);
            }

            if(easyAccess.getWatermark()){
                holder.watermarkText.setText(easyAccess.getWatermarkText());
            }else{
                holder.watermarkText.setText("");
            }

            // set Background for every Item
            if (SOLID_OR_RANDOM ==1){

                // With 3 images, successive binds use indexes 0, 1, 2, 0, and so on. An image
                // depends on the order of binding, not on the position, so scrolling back can give
                // a card a different background.
                if(currentValue>=dataCollection.backgroundImg.length){
                    currentValue =0;
                }
                holder.saveScreenImageId.setImageResource(dataCollection.backgroundImg[currentValue]);
                currentValue +=1;
            }else {

                holder.saveScreenImageId.setImageResource(R.color.default_background_color);

            }

            // Tapping the card moves it to the next image in the same shared cycle and resets its
            // label to Save, because the picture on screen no longer matches a saved file.
            holder.saveScreenImageId.setOnClickListener((v)->{

                easyAccess.playSound();
                holder.saveIcon.setImageResource(R.drawable.download_icon);
                holder.saveText.setText("Save");
                holder.saveIcon.setImageResource(R.drawable.download_icon);

                if(currentValue>=dataCollection.backgroundImg.length){
                    currentValue =0;
                }
                holder.saveScreenImageId.setImageResource(dataCollection.backgroundImg[currentValue]);
                currentValue +=1;
            });

            // A status that is neither "true" nor "false" leaves the icon and text from the last
            // bind of this view.
            if(statusList.get(holder.getAdapterPosition()).equals("true")){
                holder.likeIcon.setImageResource(R.drawable.favorite_icon);
                holder.likeText.setText("Liked");
            }else if(statusList.get(holder.getAdapterPosition()).equals("false")){
                holder.likeIcon.setImageResource(R.drawable.unfavorite_icon);
                holder.likeText.setText("Like");
            }

            // The list entry is swapped in place (remove, then add at the same index), so the
            // parallel lists stay aligned. The label and icon change at once, and the database
            // writes follow.
            holder.linearLikeId.setOnClickListener((v)->{

                easyAccess.playSound2();
                if(statusList.get(holder.getAdapterPosition()).equals("true")){
                    statusList.remove(holder.getAdapterPosition());
                    statusList.add(holder.getAdapterPosition(),"false");
                    holder.likeText.setText("Like");
                    holder.likeIcon.setImageResource(R.drawable.unfavorite_icon);

                    // On unlike, the main row is marked "false" and the matching favorite row is
                    // removed.
                    update(holder,"false");
                    deleteData(holder);
                }else if(statusList.get(holder.getAdapterPosition()).equals("false")){

                    statusList.remove(holder.getAdapterPosition());
                    statusList.add(holder.getAdapterPosition(),"true");
                    holder.likeText.setText("Liked");
                    holder.likeIcon.setImageResource(R.drawable.favorite_icon);

                    update(holder,"true");
                    // On like, the main row is marked "true" and a favorite row is inserted with
                    // the key, the text, the author name and the icon id.
                    favoriteSQLite.insertData("true",keyArrayList.get(holder.getAdapterPosition()),mainTextArray.get(holder.getAdapterPosition()),authorName,String.valueOf(authorIcon));

                }

                // Recounts so that the next screen popup gets the current favorite total.
                itemCount();

            });

            // The image is built only when the storage permission is already granted. Otherwise
            // the permission request is made, and the card stays unsaved until Save is tapped
            // again.
            holder.linearSaveId.setOnClickListener((v)->{

                easyAccess.playSound2();
                if (ContextCompat.checkSelfPermission(getApplicationContext(),
                        EasyAccess.getPermissionString()) == PackageManager.PERMISSION_GRANTED) {

                    // This key comes from the position captured at bind time, while the other
                    // handlers read getAdapterPosition at tap time.
                    hardAccess.setImageResource(holder.saveScreenId, holder.watermarkText, holder.numberSerialId, keyArrayList.get(position));
                    hardAccess.imageSave(false);
                    holder.saveIcon.setImageResource(R.drawable.saved_icon);
                    holder.saveText.setText("Saved");

                } else {
                    easyAccess.requestStoragePermission(AuthorQuota.this);
                }

            });

            // Copies the stored text, including the "*" and the author part when present.
            holder.linearCopyId.setOnClickListener((v)->{

                easyAccess.playSound2();
                hardAccess.copy(mainTextArray.get(holder.getAdapterPosition()));
            });

            holder.linearShareId.setOnClickListener((v)->{

                easyAccess.playSound2();
                int[] screenPos = new int[2];
                holder.view.getLocationOnScreen(screenPos);

                point = new Point();
                point.x = screenPos[0];
                point.y = screenPos[1];

                hardAccess.showPopup(AuthorQuota.this,point,mainTextArray.get(holder.getAdapterPosition()));
                // Prepares the card's layout and key in hardAccess after the share popup has been
                // shown at the card's position.
                hardAccess.setImageResource(holder.saveScreenId, holder.watermarkText, holder.numberSerialId, keyArrayList.get(position));
            });

            // Each bind replaces the single scroll listener on the RecyclerView. The check below
            // therefore uses the most recently bound card.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                recyclerView.setOnScrollChangeListener(
                        (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    // Position above 4 means the sixth card or later has been bound. The
                    // scroll-to-top button then shows; otherwise it is hidden.
                    if(holder.getAdapterPosition()>4){
                        click_top.setVisibility(View.VISIBLE);
                    }else{
                        click_top.setVisibility(View.GONE);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mainTextArray.size();
        }

        /**
         * Holds the views of one card from model_list_layout. saveScreenId, watermarkText and
         * numberSerialId are handed to hardAccess to build the image for saving or sharing.
         */
        public class adapterViewHolder extends RecyclerView.ViewHolder {

            TextView mainTextId,
                    authorTextId,
                    numberSerialId,
                    copyText,
                    likeText,
                    saveText,
                    firstComma,
                    secondComma;

            LinearLayout linearLikeId,
                    linearSaveId,
                    linearCopyId,
                    linearShareId;

            ImageView copyIcon,
                    likeIcon,
                    saveIcon,
                    saveScreenImageId;

            RelativeLayout saveScreenId;

            TextView watermarkText;

            View view;

            public adapterViewHolder(View v) {
                super(v);

                linearLikeId = v.findViewById(R.id.linearLikeId);
                linearSaveId = v.findViewById(R.id.linearSaveId);
                linearCopyId = v.findViewById(R.id.linearCopyId);
                linearShareId = v.findViewById(R.id.linearShareId);

                saveScreenId = v.findViewById(R.id.saveScreenId);

                saveScreenImageId = v.findViewById(R.id.saveScreenImageId);
                firstComma = v.findViewById(R.id.firstComma);
                secondComma = v.findViewById(R.id.secondComma);

                watermarkText = v.findViewById(R.id.watermarkText);

                numberSerialId = v.findViewById(R.id.numberSerialId);

                mainTextId = v.findViewById(R.id.mainTextId);
                authorTextId = v.findViewById(R.id.authorTextId);

                view = v.findViewById(R.id.view);

                likeText = v.findViewById(R.id.likeText);
                saveText = v.findViewById(R.id.saveText);
                copyText = v.findViewById(R.id.copyText);

                likeIcon = v.findViewById(R.id.likeIcon);
                saveIcon = v.findViewById(R.id.saveIcon);
                copyIcon = v.findViewById(R.id.copyIcon);

            }
        }
    }

}
