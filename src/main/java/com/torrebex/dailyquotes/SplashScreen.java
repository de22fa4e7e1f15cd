/*
 * Start-up screen. It compares the number of rows read from the database with the size of
 * DataCollection.allDataList. If they differ, it rebuilds the "main" table on one thread while
 * another thread runs a slow progress animation that cycles category icons and titles; otherwise
 * only a short progress run happens. The two threads start independently in onCreate and do not
 * wait for each other. MainActivity opens when the progress loop ends. Database handles and
 * cursors are shared through fields, and onDestroy closes both cursors.
 */
package com.torrebex.dailyquotes;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torrebex.dailyquotes.Database.DatabaseSQLite;
import com.torrebex.dailyquotes.MainActivity.MainActivity;

public class SplashScreen extends AppCompatActivity {

    int[] iconArrayList;
    String[] titleArrayList;
    ImageView icon;
    TextView title;
    ProgressBar progressBar;

    DataCollection dataCollection;
    EasyAccess easyAccess;
    Thread thread;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        easyAccess = new EasyAccess(this);
        easyAccess.whiteStatus(this);
        dataCollection = new DataCollection(this);

        // Must be created before mainResume, which opens the writable database that
        // BackgroundThread later uses.
        mainSQLite = new DatabaseSQLite(this);
        icon = findViewById(R.id.loadIcon);
        title = findViewById(R.id.loadTitle);
        progressBar = findViewById(R.id.loadProgress);

        iconArrayList = easyAccess.categoryIcon;
        titleArrayList = getResources().getStringArray(R.array.category);
        mainResume();
        // The row count of this cursor, compared with allDataList.size(), decides both the rebuild
        // and which progress loop runs.
        cursor = mainSQLite.readData(0, dataCollection.allDataList.size());
        cursor.getCount();


        thread = new Thread(new Runnable(){
            @Override
            public void run() {
                openMainActivity();
            }
        });
        thread.start();

        // Counts that differ start the rebuild; equal counts keep the existing table.
        if(cursor.getCount() != dataCollection.allDataList.size()){
            new BackgroundThread().start();
        }

        startAnimation();
    }

    private void startAnimation(){
        ImageView imageView = findViewById(R.id.imageView);
        TextView textView = findViewById(R.id.textView);

        imageView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_top_down));
        imageView.setVisibility(View.VISIBLE);
        textView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_down_top));
        textView.setVisibility(View.VISIBLE);
    }

    public void openMainActivity(){

        // Slow path: 100 steps of 250 ms take about 25 s. Each step posts its view updates through
        // handler, which was created on the main thread. x is a copy of i because the lambda needs
        // an effectively final value.
        if(cursor.getCount() != dataCollection.allDataList.size()) {
            for(int i = 0; i < 100; i++) {
                try {
                    Thread.sleep(250);
                    int x = i;
                    handler.post(() -> {
                        progressBar.setProgress(x +1);
                        icon.setImageResource(iconArrayList[x +1]);
                        title.setText(titleArrayList[x +1]);
                    });

                }catch (InterruptedException ex){
                    ex.printStackTrace();
                    // An interrupt ends the loop early and goes straight on to MainActivity.
                    break;
                }
            }
        }else {
            // Fast path: 100 steps of 12 ms take about 1.2 s.
            for(int i = 0; i < 100; i++) {
                try {
                    Thread.sleep(12);
                    progressBar.setProgress(i +1);
                }catch (InterruptedException ex){
                    ex.printStackTrace();
                    break;
                }
            }
        }
        // Runs on the progress thread once either loop ends.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }




    // when data send to text view list ============================================

    DatabaseSQLite mainSQLite;

    SQLiteDatabase sqLiteDatabase;
    Cursor constanceCursor;
    Cursor cursor;

    /**
     * Opens the writable database and queries every row of "main" for four columns. The resulting
     * constanceCursor is closed only in onDestroy.
     */
    public void mainResume(){
        sqLiteDatabase = mainSQLite.getWritableDatabase();
        String[] tableColumns = new String[]{
                BaseColumns._ID, DatabaseSQLite.QUOTA_STATUS, DatabaseSQLite.UNIQUE_DATA, "quota"
        };
        constanceCursor = sqLiteDatabase.query("main",tableColumns,
                null,null,null, null,null);
    }


    //==============================================================================
    class BackgroundThread extends Thread {
        @Override
        public void run() {
           // Dropping and recreating the table discards all existing rows before the reinsert.
           sqLiteDatabase.execSQL("DROP TABLE IF EXISTS main");
           sqLiteDatabase.execSQL(DatabaseSQLite.CREATE_TABLE);
           for(int i = 0; i < dataCollection.allDataList.size(); i++){
               // Each entry is trimmed and stored with a 1-based label, so index 0 becomes
               // "img-1".
               mainSQLite.insertData("img-" + (i + 1), dataCollection.allDataList.get(i).trim());
           }

        }
    }

    @Override
    protected void onDestroy() {
        // Both cursors come from onCreate and are closed here when the activity is destroyed after
        // finish.
        cursor.close();
        constanceCursor.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back only shows the toast and the splash screen stays open.
        Toast.makeText(this, "Please Wait", Toast.LENGTH_SHORT).show();
    }
}
