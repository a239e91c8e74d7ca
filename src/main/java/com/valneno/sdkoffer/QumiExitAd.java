/*
 * Dialog that shows an exit ad image taken from a saved ad queue. setupAd reads the queue stored
 * as JSON under qupoptuarray and a position counter under qupoptu, and picks an entry through
 * AdQueueHelper.findIndex. It then schedules preloads for the two entries that follow and loads
 * the chosen picture from the local /qumi/ cache. Finally it posts a task that shows an
 * AlertDialog wrapping the image and advances the counter. When the cached picture is missing,
 * popReady is cleared and a retry is scheduled.
 */
package com.valneno.sdkoffer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oliveapp.camerasdk.R;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QumiExitAd extends Dialog {

    private Button firstButton, secondButton, thirdButton;
    private RelativeLayout layout;
    ImageView imageView;
    private Dialog dialog;
    private String storageRoot = "";
    private static String adUrlParams;
    /**
     * The Handler binds to the Looper of the thread that builds this object, normally the main
     * thread, and showDialogRunnable runs on that thread.
     */
    Handler handler = new Handler();
    Context context = null;
    private static String tempStoragePathDir = "/qumi/";
    private String tempStoragePathFile = null;

    public QumiExitAd(Context context) {
        super(context);
        this.context = context;
        layout = new RelativeLayout(this.context);
        imageView = new ImageView(this.context);

        firstButton = new Button(this.context);
        secondButton = new Button(this.context);
        thirdButton = new Button(this.context);

        // The value is copied once at construction, so later changes to
        // QuMiConnect.displayAdURLParams are not seen here.
        adUrlParams = QuMiConnect.displayAdURLParams;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            storageRoot = this.context.getFilesDir().getPath();
        }
    }

    /**
     * Only reads the cache and never downloads: it decodes the file named by the URL's last path
     * segment under /qumi/ and creates the directory when the file is absent. It returns null if
     * the file is missing or anything throws, including a null url.
     */
    private Bitmap loadBitmap(String url) {
        Bitmap bmp = null;

        try {
            String param = new URL(url).toString();
            String[] strs = param.split("/");

            tempStoragePathFile = tempStoragePathDir + strs[strs.length - 1];
            String filepath;

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + tempStoragePathFile;
            } else {
                String str = context.getFilesDir().getPath();
                filepath = str + tempStoragePathFile;
            }
			
            File nf = new File(filepath);
			if(nf.exists()) {
			    FileInputStream fis = new FileInputStream(nf);
			    fis.available();
			    fis.close();
			}else {
			    String str = null;
			    if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			        str = Environment.getExternalStorageDirectory().getAbsolutePath() + tempStoragePathDir;
			        File file = new File(str);
			        if(file != null)
			            file.mkdirs();
			    } else {
			        File file = new File(this.context.getFilesDir().getPath(), tempStoragePathDir);
			        if(file != null)
			            file.mkdirs();
			    }
			}

            // The finally block closes the stream even when decoding throws.
            if(nf.exists()) {
                FileInputStream in = new FileInputStream(nf);
                try {
                    bmp = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            }
        } catch (Exception e) {
        }
        return bmp;
    }

    /**
     * Shows the dialog that setupAd created, so setupAd must run first.
     */
    protected final void showDialog() {
        dialog.show();
    }

    /**
     * Built once with this instance; each setupAd call posts it again.
     */
    Runnable showDialogRunnable = new ShowDialogTask(this);

    public final void setupAd(Context con) {
        context = con;
        // Every call starts from a new layout, so views from an earlier dialog are not carried
        // over.
        if (layout != null) {
            layout.removeAllViews();
            layout = new RelativeLayout(context);
        } else {
            layout = new RelativeLayout(context);
        }

        final RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        final DisplayMetrics dm = new DisplayMetrics();
        DisplayMetrics dispaly = context.getResources().getDisplayMetrics();

        int width = dispaly.widthPixels;
        int height = dispaly.heightPixels;
        // width holds the longer side
        if (width <= height) {
            int tmp = width;
            width = height;
            height = tmp;
        }

        final RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(height * 7 / 10, width * 7 / 10);
        // The image sits in a fixed 400 by 400 pixel box, copied into layoutParams4 and centered
        // in the layout.
        final RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(400, 400);
        final RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) layoutParams1);
        layoutParams4.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        // The first drawable of the array is a placeholder image and is shown only when no saved
        // queue exists. The TypedArray is recycled once read.
        TypedArray placeholder = context.getResources().obtainTypedArray(R.array.oliveapp_camera_camera_flashmode_icons);
        imageView.setImageDrawable(placeholder.getDrawable(0));
        placeholder.recycle();

        int index = 0;
        PrefsHelper helper1 = new PrefsHelper(context, "qupoptuarray");
        String oldarr = helper1.getString("previousarr");
        PrefsHelper helper = new PrefsHelper(context, "qupoptu");
        int oldnu = helper.getInt("previous");
        if (oldarr != null) {
            JSONArray arr;
            String pictureUrl;
            try {
                arr = new JSONArray(oldarr);
                // A counter at or past the queue length is reduced by the length once; 7 with 5
                // entries becomes 2.
                if (oldnu >= arr.length()) oldnu -= arr.length();
                index = AdQueueHelper.findIndex(context, arr, oldnu);

                // Each preload search starts one past the previous result, so the two preloads
                // follow the chosen entry in queue order.
                int preindex1 = AdQueueHelper.findIndex(context, arr, index + 1);
                int preindex2 = AdQueueHelper.findIndex(context, arr, preindex1 + 1);
                String preloadurl1 = ((JSONObject) arr.get(preindex1)).getString("picture_url");
                String preloadurl2 = ((JSONObject) arr.get(preindex2)).getString("picture_url");
                Timer timer11 = new Timer();
                // The two preloads start one and two seconds later on separate Timer threads.
                timer11.schedule(new PreloadFirstTask(this, preloadurl1), 1000);
                Timer timer12 = new Timer();
                timer12.schedule(new PreloadSecondTask(this, preloadurl2), 2000);

                // A findIndex result of -1 falls back to the raw counter; the preload searches
                // above have then already started from index 0.
                if (index == -1) index = oldnu;
                JSONObject json = (JSONObject) arr.get(index);
                for (int i = 0; i < arr.length(); i++) {
                }
                pictureUrl = json.getString("picture_url");
            } catch (JSONException e1) {
                pictureUrl = null;
                e1.printStackTrace();
            }

            // A fresh ImageView replaces the one holding the placeholder.
            imageView = new ImageView(context);

            Bitmap qbitmap = loadBitmap(pictureUrl);

            // A missing cached image clears popReady and schedules one RetryImageTask a second
            // later. The dialog is still built, with a null bitmap.
            if (qbitmap == null) {
                QuMiConnect.popReady = false;
                Timer timer0 = new Timer();
                timer0.schedule(new RetryImageTask(this, pictureUrl), 1000);
            }
            imageView.setImageBitmap(qbitmap);
        }

        // A fixed view id lets code that holds the layout find the image with findViewById.
        imageView.setId(1789535535);
        layout.addView(imageView, layoutParams4);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog shown is a new AlertDialog, not this Dialog subclass. It is published through
        // QuMiConnect.mDia so canceldialog can dismiss it.
        dialog = new AlertDialog.Builder(context).setView(layout).create();
        QuMiConnect.mDia = dialog;

        // Showing is posted rather than done at once. The counter saved right after is one past
        // the chosen entry; index 2 stores 3, and with no saved queue it stores 1.
        handler.post(showDialogRunnable);
        helper.putInt("previous", index + 1);
    }


}
