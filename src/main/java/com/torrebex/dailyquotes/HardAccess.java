/*
 * Handles what the user can do with a quote: copy or share its text with each '*' turned into an
 * em dash, open two popup menus at a given point, and save a view as a JPEG in a folder named
 * after the app under the public Pictures directory. For a list item, setImageResource must run
 * first, because imageSave reads the views and file name it stores. showPopup's image action calls
 * imageSave(true) only when storage permission is already granted. fullScreenSave takes its views
 * as arguments and can also set the captured bitmap as the wallpaper.
 */
package com.torrebex.dailyquotes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helper for clipboard, text sharing, popup menus and saving captured layouts as JPEG files under
 * Pictures/<app_name>. The fields below are filled by setImageResource and read by imageSave.
 */
public class HardAccess {

    /**
     * Used by copy, share, imageSave and fullScreenSave. The two popup methods take their own
     * Activity named context, which shadows this field inside them and their click handlers.
     */
    private final Context context;
    EasyAccess easyAccess;
    /**
     * Set only by setImageResource. imageSave uses these views before its try block, so it needs
     * them set first.
     */
    TextView watermarkText, numOfItem;
    RelativeLayout screen;
    String fileName;

    HardAccess(Context context) {
        this.context = context;
        easyAccess = new EasyAccess(context);
    }


    //===================== copy text to clipboard ==========================================
    public void copy( String copiedValue) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each '*' becomes U+2014 before copying, so "Be kind *Anon" is copied as "Be kind —Anon".
        ClipData clipData = ClipData.newPlainText("key", copiedValue.replace("*","\u2014"));
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
    }
    //======================== floating button opation ====================================
    public void screenPopup(final Activity context, Point point, int favouriteCount, final int colorfulBackground, final String categoryName,
                       final int activityNumber, RecyclerView rv, Object adapter){


        // With a non-null viewGroup, inflate attaches the new views to it and returns viewGroup
        // itself. With null, it returns the root of screen_access.
        LinearLayout viewGroup = context.findViewById(R.id.screenAccess);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View layout=inflater.inflate(R.layout.screen_access,viewGroup);

        TextView fullScreenText = layout.findViewById(R.id.fullScreen);
        TextView colorfulBgT = layout.findViewById(R.id.backgroundColor);
        RelativeLayout relativeLayout = layout.findViewById(R.id.favouriteListLayout);
        TextView favouriteT = layout.findViewById(R.id.favouriteList);
        TextView favouriteCountText = layout.findViewById(R.id.favouriteCount);

        // Only the value 1 gives the "Colorful Background" label; any other value gives "Single
        // Background". Clicking the option installs the passed adapter either way.
        if(colorfulBackground == 1){
            colorfulBgT.setText("Colorful Background");
        }else{
            colorfulBgT.setText("Single Background");
        }
        // activityNumber 4 hides the favourites row, so only the full-screen and background
        // options show.
        if(activityNumber == 4){
            relativeLayout.setVisibility(View.GONE);
        }

        favouriteCountText.setText(String.valueOf(favouriteCount));

        final PopupWindow popup = new PopupWindow(context);
        popup.setContentView(layout);
        // Width and height are raw pixels, not dp.
        popup.setWidth(550);
        popup.setHeight(480);
        popup.setFocusable(true);
        // The empty background drawable, together with setFocusable(true), lets a touch outside
        // the popup or the back key dismiss it.
        popup.setBackgroundDrawable(new BitmapDrawable());

        // With NO_GRAVITY, point.x and point.y place the popup's top-left corner in window
        // coordinates.
        popup.showAtLocation(layout, Gravity.NO_GRAVITY, point.x ,point.y);

        // Screen 2 passes categoryName as "categoryText", screen 3 passes it as "authorName", and
        // other screens pass no name. "activity" always carries the number. The calling activity
        // then finishes.
        fullScreenText.setOnClickListener(v -> {
            easyAccess.playSound();
            popup.dismiss();
            Intent intent = new Intent(context, FullScreen.class);
            if(activityNumber ==2) {
                intent.putExtra("categoryText", categoryName);
            }else if(activityNumber == 3){
                intent.putExtra("authorName", categoryName);
            }
            intent.putExtra("activity", activityNumber);
            context.startActivity(intent);
            context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            context.finish();
        });

        colorfulBgT.setOnClickListener(v -> {
            popup.dismiss();
            easyAccess.playSound();
            // adapter arrives as Object and is cast here, so a value that is not a
            // RecyclerView.Adapter throws ClassCastException when this option is clicked.
            rv.setAdapter((RecyclerView.Adapter) adapter);
        });

        // Uses the same extras and the same finish as the full-screen option, but opens Favorite.
        favouriteT.setOnClickListener(v -> {
            easyAccess.playSound();
            popup.dismiss();
            Intent intent = new Intent(context, Favorite.class);
            if(activityNumber ==2) {
                intent.putExtra("categoryText", categoryName);
            }else if(activityNumber ==3){
                intent.putExtra("authorName", categoryName);
            }
            intent.putExtra("activity", activityNumber);
            context.startActivity(intent);
            context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            context.finish();
        });
    }

    //======================= image popup =====================================================
    public void showPopup(final Activity context, Point p, final String positionString) {

          LinearLayout viewGroup = context.findViewById(R.id.popup);

         LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         @SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.image_popup_layout, viewGroup);

         final PopupWindow popup = new PopupWindow(context);
         popup.setContentView(layout);
         popup.setWidth(450);
         popup.setHeight(300);
         popup.setFocusable(true);
         popup.setBackgroundDrawable(new BitmapDrawable());

         // Anchored at the top-right, 25 px in from the right edge, with its top 10 px above the
         // tap; p.y of 400 puts it at y 390.
         popup.showAtLocation(layout, Gravity.TOP|Gravity.RIGHT, 25,p.y-10);

         TextView shareText = layout.findViewById(R.id.shareText);
         TextView shareImage = layout.findViewById(R.id.shareImage);

         shareText.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 easyAccess.playSound();
                 popup.dismiss();
                 share(positionString);
             }
         });

         shareImage.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 easyAccess.playSound();
                 popup.dismiss();
                 // Without the permission, this click only asks for it and saves nothing.
                 if(ContextCompat.checkSelfPermission(context, EasyAccess.getPermissionString()) == PackageManager.PERMISSION_GRANTED){
                     imageSave(true);
                 }else {
                     easyAccess.requestStoragePermission( context);
                 }

             }
         });

    }

    public void share(String textBody){
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Uses the same '*' to em dash replacement as copy; the chooser is titled "Send to".
        sendIntent.putExtra(Intent.EXTRA_TEXT,textBody.replace("*","\u2014"));
        context.startActivity(Intent.createChooser(sendIntent, "Send to"));
    }

    @SuppressLint("SetTextI18n")
    public void setImageResource(RelativeLayout captureScreen, TextView watermark, TextView countText, String imageName){
        // Stores references only; nothing is drawn or written until imageSave runs.
        this.screen = captureScreen;
        this.watermarkText = watermark;
        this.numOfItem = countText;
        this.fileName = imageName;

    }
    public void imageSave(boolean share){
        // A freshly built VmPolicy has no checks. Setting it replaces the process-wide VM policy,
        // which removes any file-URI exposure check that would reject the Uri.fromFile intents
        // below.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // mkdir creates only the last folder level and its result is ignored. A missing folder
        // shows up later, when the output stream fails to open.
        File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
        if(!path.exists()){
            //noinspection ResultOfMethodCallIgnored
            path.mkdir();
        }
        // The watermark is shown and the count hidden only for the capture, so the image has the
        // watermark and no count.
        watermarkText.setVisibility(View.VISIBLE);
        numOfItem.setVisibility(View.INVISIBLE);
        screen.setDrawingCacheEnabled(true);
        // createBitmap copies the cache, so the bitmap stays valid after the cache is switched off
        // on the next line.
        Bitmap bitmap = Bitmap.createBitmap(screen.getDrawingCache());
        screen.setDrawingCacheEnabled(false);
        // Once captured, the watermark hides again and the count shows again, the count only
        // while the quote-count setting is on; a failed save below keeps this too.
        watermarkText.setVisibility(View.INVISIBLE);
        if(easyAccess.getQuoteCount()) {
            numOfItem.setVisibility(View.VISIBLE);
        }

        // File normalises the doubled separator, giving .../Pictures/<app_name>/<fileName>.jpeg.
        // Saving under the same fileName overwrites the earlier image.
        path = new File(path + "//" + context.getString(R.string.app_name));
        if(!path.exists()){
            //noinspection ResultOfMethodCallIgnored
            path.mkdir();
        }
        path = new File(path + "/" + fileName + ".jpeg");
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(path);
            // Quality 100 is the maximum JPEG setting; JPEG stores no alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

            // Asks the media scanner to index the new file so galleries can list it.
            Intent in = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(path);
            in.setData(uri);
            context.sendBroadcast(in);

            if(share){
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                // NEW_TASK lets startActivity work even when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From API 24 on, the file is passed as a FileProvider content URI with a read
                // grant. getUriForFile throws if the authority does not match a provider declared
                // for the app. Older versions receive a plain file URI.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,"com.torrebex.dailyquotes.provider",path));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(Intent.createChooser(intent, "Share image via"));
                }else{
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(path));
                    context.startActivity(Intent.createChooser(intent,"share"));
                }

            }else {
                // The saved toast appears only when not sharing; when sharing, the chooser takes
                // its place.
                Toast.makeText(context, "Image Saved successful", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // A failed save is told.
            e.printStackTrace();
            Toast.makeText(context, "Something wrong.Please try again later", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works like imageSave but uses the given views and title, and hides infoLayout during the
     * capture instead of switching a watermark.
     */
    public void fullScreenSave(RelativeLayout captureLayout,  LinearLayout infoLayout, String imageTitle, boolean wallpaper){

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
        if(!path.exists()){
            //noinspection ResultOfMethodCallIgnored
            path.mkdir();
        }
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        infoLayout.setVisibility(View.INVISIBLE);
        captureLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(captureLayout.getDrawingCache());
        captureLayout.setDrawingCacheEnabled(false);
        // Shown again once captured, whether or not the save below succeeds.
        infoLayout.setVisibility(View.VISIBLE);

        path = new File(path + "//" + context.getString(R.string.app_name));
        if(!path.exists()){
            //noinspection ResultOfMethodCallIgnored
            path.mkdir();
        }
        path = new File(path + "/" + imageTitle + ".jpeg");
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(path);
            // The JPEG is written before the wallpaper step. The stream is flushed and closed only
            // after that step.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

            try{
                if(wallpaper) {

                    // The wallpaper comes from the in-memory bitmap, not from the file being
                    // written. The toast shows only once setBitmap has not thrown.
                    wallpaperManager.setBitmap(bitmap);
                    Toast.makeText(context, "Wallpaper set successful", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context, "Image Saved successful", Toast.LENGTH_SHORT).show();
                }
            }catch (IOException ea){
                ea.printStackTrace();
                Toast.makeText(context, "Something wrong.Please try again later", Toast.LENGTH_SHORT).show();
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            // The file is scanned whether it was saved as an image or set as the wallpaper.
            Intent in = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(path);
            in.setData(uri);
            context.sendBroadcast(in);

        } catch (Exception e) {
            // A failed save is told.
            e.printStackTrace();
            Toast.makeText(context, "Something wrong.Please try again later", Toast.LENGTH_SHORT).show();
        }
    }

}
