/*
 * Robolectric tests for app start-up. startSplash launches the activity behind the package's
 * launcher intent, waits for its worker thread and main looper, and returns the next activity it
 * starts. The test checks that the first start fills the main table from
 * DataCollection.allDataList and opens MainActivity with its category list. It then checks that a
 * second start reaches home within the time bound without adding rows.
 */
package com.torrebex.dailyquotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.dailyquotes.Database.DatabaseSQLite;
import com.torrebex.dailyquotes.MainActivity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /** Starts the app as the launcher does and returns what the splash screen opens. */
    static Intent startSplash() throws InterruptedException {
        // The launcher intent must name SplashScreen, so the test starts the app the way a device
        // would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.torrebex.dailyquotes");
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // Joining splash.thread waits for its work, and idling the main looper then runs anything
        // it posted, such as starting the next activity.
        splash.thread.join();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartFillsTheQuoteTableAndOpensHomeAndALaterStartTakesTheShortPath() throws Exception {
        List<String> quotes = new DataCollection(RuntimeEnvironment.getApplication()).allDataList;

        Intent first = startSplash();
        assertEquals(MainActivity.class.getName(), first.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, first).setup().get();
        RecyclerView categories = home.findViewById(R.id.categoryRecyclerView);
        // The home screen's category list has 112 entries.
        assertEquals(112, categories.getAdapter().getItemCount());

        DatabaseSQLite db = new DatabaseSQLite(RuntimeEnvironment.getApplication());
        Cursor rows = db.getReadableDatabase().rawQuery("SELECT * FROM main ORDER BY _id", null);
        assertEquals(quotes.size(), rows.getCount());
        // Each row i holds the flag "false", the key "img-(i+1)" and the i-th quote trimmed; row
        // 0, for example, has key "img-1".
        for (int i = 0; rows.moveToNext(); i++) {
            assertEquals("false", rows.getString(1));
            assertEquals("img-" + (i + 1), rows.getString(2));
            assertEquals(quotes.get(i).trim(), rows.getString(3));
        }

        // 100 × 250 ms is 25 s and 100 × 12 ms is 1.2 s, so a 10 s bound on the second start tells
        // the two paths apart.
        long start = System.nanoTime();
        Intent second = startSplash();
        assertEquals(MainActivity.class.getName(), second.getComponent().getClassName());
        // the short path steps 100 x 12 ms instead of 100 x 250 ms
        assertEquals(true, (System.nanoTime() - start) / 1_000_000 < 10_000);
        // The second start adds no rows, so the table still holds one row per quote.
        assertEquals(quotes.size(), db.getReadableDatabase().rawQuery("SELECT * FROM main", null).getCount());
    }
}
