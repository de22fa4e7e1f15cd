package com.torrebex.dailyquotes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.torrebex.dailyquotes.Database.DatabaseSQLite;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared set-up of the app's tests: tap sounds the host can play, the quote table, clicks. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** Tap sounds started since the test began. */
    protected int sounds;
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void host() {
        // One storage root, as on a device: the host keeps Pictures apart from it.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds++;
            return new ShadowMediaPlayer.MediaInfo(50, 0);
        });
    }

    /** Fills table main as the splash screen does on a first start. */
    protected List<String> fillQuotes() {
        DatabaseSQLite db = new DatabaseSQLite(app);
        List<String> quotes = new DataCollection(app).allDataList;
        db.getWritableDatabase().beginTransaction();
        for (int i = 0; i < quotes.size(); i++) {
            db.insertData("img-" + (i + 1), quotes.get(i).trim());
        }
        db.getWritableDatabase().setTransactionSuccessful();
        db.getWritableDatabase().endTransaction();
        return quotes;
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** Waits for work that a background thread hands to the main thread, such as a list filter. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    protected <T extends View> T popupView(int id) {
        return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
