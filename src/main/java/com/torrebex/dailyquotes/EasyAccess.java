/*
 * Keeps the app's user settings, plays the tap sounds, turns the status bar white and asks for
 * storage or image access. Every getter and setter reopens its own preferences file through the
 * stored context and leaves it in the shared store field. That field therefore only ever points at
 * the file of whichever setting was touched last. The sound methods read the tab sound setting
 * before playing. The permission request chooses its permission from the device's API level, so
 * the same call works on old and new releases.
 */
package com.torrebex.dailyquotes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Holds the app's display and behaviour settings. Each one lives in its own SharedPreferences file
 * whose name equals its key. The set* methods store a value and the get* methods read it back.
 */
public class EasyAccess {

    /**
     * Used for every preferences lookup and every MediaPlayer creation, so it must be non-null and
     * stay valid for as long as this object is used.
     */
    Context context;
    /**
     * Overwritten by each accessor before it is used, so no method depends on the value an earlier
     * call left here.
     */
    SharedPreferences store;

    public EasyAccess(Context context) {
        this.context = context;
    }

    /**
     * Callers look up icons by index, so reordering or inserting an entry changes which icon every
     * later index returns.
     */
    public int[] categoryIcon = {R.drawable.alone, R.drawable.amazing, R.drawable.angry, R.drawable.anniversary, R.drawable.attitute, R.drawable.awesome, R.drawable.beauty, R.drawable.best, R.drawable.bike, R.drawable.birthday, R.drawable.book, R.drawable.brack_up, R.drawable.brother, R.drawable.business, R.drawable.busy, R.drawable.car, R.drawable.change, R.drawable.child, R.drawable.childhood, R.drawable.chocolate_day, R.drawable.christmas, R.drawable.clever, R.drawable.cool, R.drawable.creative, R.drawable.cute, R.drawable.death, R.drawable.dreams, R.drawable.education, R.drawable.eid, R.drawable.emotional, R.drawable.exam, R.drawable.facebook, R.drawable.failure, R.drawable.family, R.drawable.famous, R.drawable.fathers_day, R.drawable.fitness, R.drawable.food, R.drawable.forgiveness, R.drawable.freedom, R.drawable.friendship, R.drawable.funny, R.drawable.future, R.drawable.good, R.drawable.good_afternoon, R.drawable.good_morning, R.drawable.good_night, R.drawable.graduation, R.drawable.gym, R.drawable.happy_new_year, R.drawable.happyness, R.drawable.heart_broken, R.drawable.hug, R.drawable.husband, R.drawable.idea, R.drawable.imagiration, R.drawable.inspirational, R.drawable.instagram, R.drawable.insult, R.drawable.intelligence, R.drawable.knowledge, R.drawable.life_gole, R.drawable.favorite_icon, R.drawable.marriage, R.drawable.memorial_day, R.drawable.miss_you, R.drawable.mom, R.drawable.money, R.drawable.mothers_day, R.drawable.motivational, R.drawable.moving_on, R.drawable.music, R.drawable.pain, R.drawable.parents, R.drawable.party, R.drawable.pet, R.drawable.propose, R.drawable.rain, R.drawable.relationship, R.drawable.relax, R.drawable.respact, R.drawable.romantic, R.drawable.rose_day, R.drawable.sad, R.drawable.school, R.drawable.selfies, R.drawable.selfish, R.drawable.shopping, R.drawable.sick, R.drawable.single, R.drawable.sister, R.drawable.smile, R.drawable.sorry, R.drawable.sports, R.drawable.sucess, R.drawable.sweet, R.drawable.sympathy, R.drawable.teacher, R.drawable.thank_you, R.drawable.tired, R.drawable.travel, R.drawable.trust, R.drawable.truth, R.drawable.valentines_day, R.drawable.war, R.drawable.wedding, R.drawable.whatsapp, R.drawable.wife, R.drawable.wish, R.drawable.winter, R.drawable.woman, R.drawable.work};

    /**
     * Holds ten colour ids, so the valid indices are 0 to 9.
     */
    public int[] categoryColor = {R.color.cat_color1, R.color.cat_color2, R.color.cat_color3, R.color.cat_color4, R.color.cat_color5, R.color.cat_color6, R.color.cat_color7, R.color.cat_color8, R.color.cat_color9, R.color.cat_color10};

    /**
     * Acts only on API 24 and later, because the check is strictly greater than M. Setting the
     * light status bar flag draws the status bar icons dark so they stay visible on the white bar
     * set next. setSystemUiVisibility replaces the whole flag set with this one flag.
     */
    public void whiteStatus(Activity c) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            c.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            c.getWindow().setStatusBarColor(ContextCompat.getColor(c, android.R.color.white));
        }
    }

    public void setGRID_OR_LIST(int layout) {
        store = context.getSharedPreferences("GRID_OR_LIST", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = store.edit();
        edit.putInt("GRID_OR_LIST", layout);
        edit.apply();
    }

    /**
     * Returns 2 until a layout has been saved.
     */
    public int getGRID_OR_LIST() {
        store = context.getSharedPreferences("GRID_OR_LIST", Context.MODE_PRIVATE);
        return store.getInt("GRID_OR_LIST", 2);
    }

    public void setSOLID_OR_RANDOM(int layout) {
        store = context.getSharedPreferences("SOLID_OR_RANDOM", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = store.edit();
        edit.putInt("SOLID_OR_RANDOM", layout);
        edit.apply();
    }

    /**
     * Returns 1 until a value has been saved.
     */
    public int getSOLID_OR_RANDOM() {
        store = context.getSharedPreferences("SOLID_OR_RANDOM", Context.MODE_PRIVATE);
        return store.getInt("SOLID_OR_RANDOM", 1);
    }

    public void setTabSound(boolean isChecked) {
        store = context.getSharedPreferences("tabSound", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = store.edit();
        edit.putBoolean("tabSound", isChecked);
        edit.apply();
    }

    /**
     * Defaults to true, so sounds play on a fresh install until setTabSound(false) is called.
     */
    public boolean getTabSound() {
        store = context.getSharedPreferences("tabSound", Context.MODE_PRIVATE);
        return store.getBoolean("tabSound", true);
    }

    /**
     * Plays only while tab sound is on, which it is until the user turns it off. Each call creates
     * a new player, released once it has played.
     */
    public void playSound() {
        if (getTabSound()) play(MediaPlayer.create(context, R.raw.sound));
    }

    /**
     * Checks the same tab sound setting as playSound, but plays the second clip.
     */
    public void playSound2() {
        if (getTabSound()) play(MediaPlayer.create(context, R.raw.sound2));
    }

    /**
     * Registers the completion listener before start, so the player is already set to release
     * itself when even a very short clip finishes. This frees the native player that each
     * playSound call creates.
     */
    private static void play(MediaPlayer player) {
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }

    public void setQuoteCount(boolean isChecked) {
        store = context.getSharedPreferences("quoteCount", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = store.edit();
        edit.putBoolean("quoteCount", isChecked);
        edit.apply();
    }

    /**
     * Defaults to true when nothing has been stored.
     */
    public boolean getQuoteCount() {
        store = context.getSharedPreferences("quoteCount", Context.MODE_PRIVATE);
        return store.getBoolean("quoteCount", true);
    }

    public void setDoubleComma(boolean isChecked) {
        store = context.getSharedPreferences("doubleComma", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = store.edit();
        edit.putBoolean("doubleComma", isChecked);
        edit.apply();
    }

    /**
     * Unlike the other boolean settings here, this one defaults to false, so it is off until the
     * user turns it on.
     */
    public boolean getDoubleComma() {
        store = context.getSharedPreferences("doubleComma", Context.MODE_PRIVATE);
        return store.getBoolean("doubleComma", false);
    }

    public void setWatermark(boolean isChecked) {
        store = context.getSharedPreferences("watermark", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = store.edit();
        edit.putBoolean("watermark", isChecked);
        edit.apply();
    }

    /**
     * Defaults to true, so the watermark is on until it is turned off.
     */
    public boolean getWatermark() {
        store = context.getSharedPreferences("watermark", Context.MODE_PRIVATE);
        return store.getBoolean("watermark", true);
    }

    /**
     * SharedPreferences treats putString with null as a removal, so saving null makes
     * getWatermarkText return its default again.
     */
    public void setWatermarkText(String text) {
        store = context.getSharedPreferences("watermarkText", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = store.edit();
        edit.putString("watermarkText", text);
        edit.apply();
    }

    /**
     * Returns the built-in text until the user saves their own, or after null has been saved.
     */
    public String getWatermarkText() {
        store = context.getSharedPreferences("watermarkText", Context.MODE_PRIVATE);
        return store.getString("watermarkText", "Daily Quotes and Status");
    }

    public void setAuthorCheckBox(boolean isChecked) {
        store = context.getSharedPreferences("authorCheckBox", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = store.edit();
        edit.putBoolean("authorCheckBox", isChecked);
        edit.apply();
    }

    /**
     * Defaults to true when never set.
     */
    public boolean getAuthorCheckBox() {
        store = context.getSharedPreferences("authorCheckBox", Context.MODE_PRIVATE);
        return store.getBoolean("authorCheckBox", true);
    }

    public void setUnknowCheckBox(boolean isChecked) {
        store = context.getSharedPreferences("unknowCheckBox", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = store.edit();
        edit.putBoolean("unknowCheckBox", isChecked);
        edit.apply();
    }

    /**
     * Defaults to true when never set.
     */
    public boolean getUnknowCheckBox() {
        store = context.getSharedPreferences("unknowCheckBox", Context.MODE_PRIVATE);
        return store.getBoolean("unknowCheckBox", true);
    }

    public void setFullscreenAnimation(boolean isChecked) {
        store = context.getSharedPreferences("fullscreenAnimation", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = store.edit();
        edit.putBoolean("fullscreenAnimation", isChecked);
        edit.apply();
    }

    /**
     * Defaults to true, so the animation runs until the user turns it off.
     */
    public boolean getFullscreenAnimation() {
        store = context.getSharedPreferences("fullscreenAnimation", Context.MODE_PRIVATE);
        return store.getBoolean("fullscreenAnimation", true);
    }

    /**
     * Both paths use request code 1, and the result comes back to the activity's
     * onRequestPermissionsResult. Pressing Cancel in the dialog only closes it and makes no
     * request.
     */
    public void requestStoragePermission(final Activity activity) {
        // Chosen once here so that the dialog button and the direct request both ask for the same
        // permission.
        String permission = getPermissionString();
        //This will return true if permission is denied already
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            //Show dialog to request the permission
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.permission_sub)
                    .setMessage(R.string.permission_full)
                    .setPositiveButton(R.string.ok, (dialog, which) ->
                            ActivityCompat.requestPermissions(activity, new String[]{permission}, 1))
                    .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                    .create()
                    .show();
        } else {
            //Directly request permission
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
        }
    }

    /**
     * Static, so callers can check the permission without building an instance. API 32 gives
     * WRITE_EXTERNAL_STORAGE, and API 33 or higher gives READ_MEDIA_IMAGES.
     */
    public static String getPermissionString() {
        return Build.VERSION.SDK_INT < 33 ?
                Manifest.permission.WRITE_EXTERNAL_STORAGE :
                Manifest.permission.READ_MEDIA_IMAGES;
    }

}
