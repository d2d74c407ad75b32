/*
 * Builds a square picture from layers and saves it as a JPEG. The background image sits in
 * ivphoto, movable StickerView layers are added to rlphoto, and ivframe is drawn above them. The
 * bottom buttons swap the asset list shown in rvselect, and tapping an item routes it by a keyword
 * in its path to the background, the pattern or a new sticker. Text mode (kindEdit 1) opens
 * rltext, where afltext previews the text, color, font, alignment and shadow; the toolbar confirm
 * item turns that preview into a bitmap, which either updates the sticker marked for editing or
 * becomes a new sticker. dispatchTouchEvent hit-tests the stickers from the top down before normal
 * dispatch. Saving goes through an interstitial, a progress dialog and a write-permission check,
 * and the saved file's path is passed to SaveActivity.
 */
package com.drarivel.smokegraffitynameart;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.permissions.request.handler.PermissionCallback;
import app.permissions.request.handler.PermissionRequester;
import com.drarivel.smokegraffitynameart.Stickerview.StickerView;
import com.drarivel.smokegraffitynameart.adapter.ColorAdapter;
import com.drarivel.smokegraffitynameart.adapter.ColorAdapter2;
import com.drarivel.smokegraffitynameart.adapter.FontAdapter;
import com.drarivel.smokegraffitynameart.adapter.GalleryAdapter;
import com.drarivel.smokegraffitynameart.bitmap.BitmapLoader;
import com.drarivel.smokegraffitynameart.bitmap.BitmapProcessing;
import com.drarivel.smokegraffitynameart.other.DisplayUtil;
import com.drarivel.smokegraffitynameart.other.Util;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.daimajia.numberprogressbar.OnProgressBarListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.grantland.widget.AutofitTextView;

/**
 * Implements OnProgressBarListener so that the save dialog's progress bar reports back through
 * onProgressChange, which ends the fake progress run.
 */
public class EditActivity extends BaseActivity implements OnProgressBarListener {
    /**
     * Replaced each time rvtext shows a new grid: three columns for fonts, four columns for
     * colors.
     */
    public GridLayoutManager layoutManager;
    /**
     * Asset paths now listed in rvselect. Each load method overwrites it with folder-prefixed
     * names such as "frames/thumb_...", so its content always matches the current galleryAdapter.
     */
    public String[] listItem;
    /**
     * ivphoto holds the background, the pattern or the cropped photo. ivframe is brought to the
     * front at the end of onCreate so it draws over the first sticker.
     */
    public ImageView ivphoto, ivframe;
    public RecyclerView rvselect, rvtext;
    public GalleryAdapter galleryAdapter;
    public ColorAdapter2 colorAdapter2;
    public boolean isNext;
    /**
     * Time in milliseconds of the last single tap on a sticker body. Together with firstTouch it
     * makes a second tap within 300 ms count as a double tap.
     */
    public long timetouch;
    /**
     * Read by onPrepareOptionsMenu: true shows the loader item and hides the crop item. It is
     * cleared in setupAppBar, set again in saveAndGo.onPreExecute and cleared after the save.
     */
    public boolean mShowLoader = true;
    public RelativeLayout rlphoto, rlcamera;
    /**
     * Absolute path of the last JPEG written by savePhoto, or "" when the write failed.
     */
    public String savePath;
    /**
     * Screen width in pixels. It is used as both sides of the square rlphoto, as the half-width
     * target size for new stickers, and as the width of the rvselect hit rectangle.
     */
    public int widthScreen;
    public ImageView icbackground, icpattern, iceffect, icsticker, ictext, icabc, icadmore;
    public RelativeLayout rltext;
    public AutofitTextView afltext;
    public EditText edtext;
    public boolean firstTouch = false;
    /**
     * onOptionsItemSelected and onKeyDown both branch on this value. Each branch that leaves a
     * mode sets it back to 0.
     */
    public int kindEdit = 0; //0 la tat,1 la sua text,2 la them anh
    /**
     * Hex strings read by Color.parseColor in loadSampleText. The same array feeds ColorAdapter
     * for the text preview and ColorAdapter2 for recoloring focused stickers.
     */
    public String[] listColor = new String[]{
            "#000000", "#515A5A", "#AAB7B8", "#FFFFFF",
            "#873600", "#DC7633", "#9C640C", "#9A7D0A",
            "#0E6655", "#1D8348", "#52BE80", "#48C9B0",
            "#1A5276", "#2980B9", "#5DADE2", "#5B2C6F",
            "#A569BD", "#C39BD3", "#7B241C", "#C0392B",
            "#E74C3C", "#FA8072", "#F08080"};
    /**
     * Asset font paths, refilled by loadFont on every call. Because the list is re-read each time,
     * the "fonts/" prefix is never added twice.
     */
    public String[] listfont;
    /**
     * Set on ACTION_DOWN when the touch lands on any part of a sticker. Read on ACTION_UP to
     * decide whether to clear sticker focus.
     */
    public boolean checkTouch;
    /**
     * The current text style. loadSampleText sets it, and addText and the confirm action copy it
     * into a StickerView.
     */
    public String colorsample = "#ffffff", fontsample, textsample;
    /**
     * Shadow on or off for the preview, mirrored into ivcircle's tag as 1 or 0.
     */
    public boolean style = false;
    /**
     * align holds the current preview alignment: 1 center, 2 left, 3 right. mToolBarHeight is 50dp
     * converted to pixels.
     */
    public int align = 1, mToolBarHeight;
    /**
     * The tags on these two views carry the Integer alignment and shadow flag. addText and the
     * confirm action cast them back with (Integer), so they must always hold Integer values.
     */
    public ImageView ivalign, ivcircle;
    public int mToolbarColor;
    public int mToolbarWidgetColor;
    public TextView toolbarTitle;
    public String mToolbarTitle;
    /**
     * dialog, bnp and timer are created together in clickSave. The timer is cancelled in
     * onProgressChange and again in onDestroy.
     */
    public Dialog dialog;
    public NumberProgressBar bnp;
    public Timer timer;
    public LinearLayout ll_button;
    /**
     * Bitmap of the default "Smoke Graffiti" text that onCreate places as the first text sticker.
     */
    public Bitmap bmText;
    /**
     * Number of gallery item taps since the last interstitial. loadInterstitital shows an ad when
     * it equals 5, and the ad callback resets it.
     */
    public Integer counter;
    public RelativeLayout banner_ad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The ad banner is shown before any editing views are set up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        banner_ad = (RelativeLayout) findViewById(R.id.banner_ad);

        AdManager.getInstance().showBanner(banner_ad);

        // Starts at 0 so that the fifth gallery tap triggers the interstitial.
        counter = 0;
        // Must run before any click handler fires, because setupAppBar assigns the toolbarTitle
        // field that almost every handler writes to.
        setupViews(getIntent());
        isNext = false;
        widthScreen = DisplayUtil.getDisplayWidthPixels(this);//canh cua man hinh bang pixel

        rlphoto = findViewById(R.id.rlphoto);
        // The canvas is forced square at the screen width and centered. For example, a 1080 px
        // wide screen gives a 1080x1080 rlphoto, which is also the size of the saved snapshot.
        RelativeLayout.LayoutParams paramsRlphoto = new RelativeLayout.LayoutParams(widthScreen, widthScreen);
        paramsRlphoto.addRule(RelativeLayout.CENTER_IN_PARENT);

        rlphoto.setLayoutParams(paramsRlphoto);

        ivphoto = findViewById(R.id.ivphoto);
        ivframe = findViewById(R.id.ivframe);

        //add frame mac dinh
        addFrame("frames/thumb_background_00006.png");

        rvselect = findViewById(R.id.rvselect);
        // Horizontal strip for asset thumbnails. loadFrame fills it and attaches the click
        // routing.
        rvselect.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        //load frame mac dinh
        loadFrame();

        icbackground = (ImageView) findViewById(R.id.icbackground);
        // Each bottom button gets its own inner listener class that loads one asset folder.
        icbackground.setOnClickListener(new icbackground());

        icpattern = (ImageView) findViewById(R.id.icpattern);
        icpattern.setOnClickListener(new icpattern());

        iceffect = (ImageView) findViewById(R.id.iceffect);
        iceffect.setOnClickListener(new iceffect());

        icsticker = (ImageView) findViewById(R.id.icsticker);
        icsticker.setOnClickListener(new icsticker());

        icabc = (ImageView) findViewById(R.id.icabc);
        icabc.setOnClickListener(new icabc());

        ictext = (ImageView) findViewById(R.id.ictext);
        ictext.setOnClickListener(new ictext());

        rlcamera = (RelativeLayout) findViewById(R.id.rlcamera);
        icadmore = (ImageView) findViewById(R.id.icadmore);

        // The add button asks for camera permission first. ivcamera below opens the same picker
        // with no check.
        icadmore.setOnClickListener(new ADDImage());

        ((ImageView) findViewById(R.id.ivgallery)).setOnClickListener(new ivgallery());

        ((ImageView) findViewById(R.id.ivcamera)).setOnClickListener(new ivcamera());

        rltext = (RelativeLayout) findViewById(R.id.rltext);
        rvtext = findViewById(R.id.rvtext);

        afltext = (AutofitTextView) findViewById(R.id.afltext);
        afltext.setText(getString(R.string.edittext));
        // Initial typeface of the preview. loadSampleText replaces it when a font is picked.
        afltext.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/misproject.ttf"));

        edtext = (EditText) findViewById(R.id.edtext);
        ((ImageView) findViewById(R.id.ivchangetext)).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // Switches the text panel to typing mode. The option grid is hidden, and edtext
                // gets focus and the soft keyboard.
                rvtext.setVisibility(View.GONE);
                edtext.setVisibility(View.VISIBLE);
                edtext.requestFocus();
                //hien ban phim ao
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edtext, InputMethodManager.SHOW_IMPLICIT);

            }
        });

        edtext.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
        // Copies every keystroke into afltext. The preview therefore always holds the text that
        // the confirm action turns into a bitmap.
        edtext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                afltext.setText(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ((ImageView) findViewById(R.id.ivchangefont)).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // Font mode: the grid replaces the input box and the keyboard is closed before the
                // font list loads.
                rvtext.setVisibility(View.VISIBLE);
                edtext.setVisibility(View.GONE);

                closeKeyboard();

                // This horizontal manager is replaced at once by loadFont's three-column grid.
                rvtext.setLayoutManager(new LinearLayoutManager(EditActivity.this, LinearLayoutManager.HORIZONTAL, false));
                loadFont();
            }
        });

        ((ImageView) findViewById(R.id.ivchangecolor)).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                rvtext.setVisibility(View.VISIBLE);
                edtext.setVisibility(View.GONE);

                closeKeyboard();

                // This horizontal manager is replaced two lines later by a four-column grid.
                rvtext.setLayoutManager(new LinearLayoutManager(EditActivity.this, LinearLayoutManager.HORIZONTAL, false));
                ColorAdapter colorAdapter = new ColorAdapter(listColor, EditActivity.this);

                layoutManager = new GridLayoutManager(EditActivity.this, 4);

                rvtext.setLayoutManager(layoutManager);
                rvtext.setAdapter(colorAdapter);

                colorAdapter.setOnItemClickListener(new ColorPickListener());
            }

            // Passes only a color. The empty font and text make loadSampleText leave those two
            // unchanged.
            public class ColorPickListener implements ColorAdapter.OnRecyclerViewItemClickListener {

                @Override
                public void onItemClick(View view, String color) {
                    loadSampleText(color, "", "");
                }
            }
        });

        ivalign = (ImageView) findViewById(R.id.ivalign);
        ivalign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAlignText();
            }
        });

        ivcircle = (ImageView) findViewById(R.id.ivcircle);
        ivcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCircleText();
            }
        });

        //add text mac dinh
        fontsample = Util.FONT_MAIN;
        // Default style for the first sticker. Alignment tag 1 means center and circle tag 0 means
        // no shadow, matching align = 1 and style = false.
        textsample = "Smoke Graffiti";
        ivalign.setTag(1);
        ivcircle.setTag(0);
        // Draws the default text in white at size 150 with the main font, then adds the result as
        // the first text sticker.
        bmText = Util.textAsBitmap(textsample, 150f, Color.WHITE, Typeface.createFromAsset(getAssets(), Util.FONT_MAIN));
        addText(bmText);
        // Keeps the frame image above the sticker just added. Stickers added later are placed
        // after it in rlphoto.
        ivframe.bringToFront();
    }

    /**
     * Toggles the preview shadow. On sets radius 1.6 with a 4 px offset in both directions; off
     * sets radius 0, which removes it. The tag is updated last so addText and the confirm action
     * read the new state.
     */
    private void setCircleText() {
        if (!style) {
            ivcircle.setImageResource(R.drawable.iccirclepressed);
            style = true;
            afltext.setShadowLayer(1.6f,
                    4.0f,
                    4.0f,
                    Color.WHITE);
        } else {
            if (style == true) {
                style = false;
                ivcircle.setImageResource(R.drawable.iccircle);
                afltext.setShadowLayer(0,
                        0,
                        0,
                        Color.WHITE);
            }
        }
        ivcircle.setTag(style ? 1 : 0);
    }

    /**
     * Cycles the preview alignment center → left → right → center. align always names the state
     * after the click: 1 goes to LEFT and stores 2. This matches how dispatchTouchEvent maps a
     * sticker's alignment back to a gravity. A value outside 1 to 3 changes nothing.
     */
    private void setAlignText() {
        if (align == 1) {
            afltext.setGravity(Gravity.LEFT);
            ivalign.setImageResource(R.drawable.icalignleft);
            align = 2;
        } else {
            if (align == 2) {
                afltext.setGravity(Gravity.RIGHT);
                ivalign.setImageResource(R.drawable.icalignright);
                align = 3;
            } else {
                if (align == 3) {
                    afltext.setGravity(Gravity.CENTER);
                    ivalign.setImageResource(R.drawable.iccentertextalignment);
                    align = 1;
                }
            }
        }
        ivalign.setTag(align);
    }

    /**
     * Lists every entry in the "fonts" asset folder and prefixes it with "fonts/". If listing
     * fails the first time, listfont stays null and the method returns without touching rvtext.
     */
    private void loadFont() {
        try {
            listfont = getAssets().list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (listfont == null) return;
        for (int i = 0; i < listfont.length; i++) {
            listfont[i] = "fonts/" + listfont[i];
        }

        FontAdapter fontAdapter = new FontAdapter(listfont, this);
        layoutManager = new GridLayoutManager(this, 3);

        rvtext.setLayoutManager(layoutManager);
        rvtext.setAdapter(fontAdapter);
        // A font pick passes only the font, so the color and text stay as they are.
        fontAdapter.setOnItemClickListener(new FontAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String font) {
                loadSampleText("", font, "");
            }
        });
    }

    /**
     * Applies each non-empty argument to the preview and stores it in the matching style field.
     * Each part has its own try, so an unparsable color does not stop a font from loading. For
     * example, loadSampleText("#C0392B", "", "") changes only the color and colorsample.
     */
    private void loadSampleText(String color, String font, String text) {
        try {
            //load text
            if (!text.equals("")) {
                afltext.setText(text);
                edtext.setText(text);
                // Selecting everything means the first keystroke replaces the loaded text instead
                // of appending to it.
                edtext.setSelectAllOnFocus(true);
                edtext.selectAll();
                textsample = text;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //load mau text
        try {
            if (!color.equals("")) {
                afltext.setTextColor(Color.parseColor(color));
                colorsample = color;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            //load font text
            if (!font.equals("")) {
                afltext.setTypeface(Typeface.createFromAsset(getAssets(), font));
                fontsample = font;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    private void closeKeyboard() {
        //dong ban phim ao
        View view = EditActivity.this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) EditActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Keeps only names containing "thumb_". Taps later strip that marker to load the full image;
     * for example, "frames/thumb_background_00006.png" becomes "frames/background_00006.png".
     */
    private void loadFrame() {
        AssetManager assetManager = getAssets();
        try {
            listItem = assetManager.list("frames");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (listItem == null) return;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < listItem.length; i++) {
            if (listItem[i].contains("thumb_")) {
                list.add("frames/" + listItem[i]);
            }
        }
        listItem = list.toArray(new String[list.size()]);
        galleryAdapter = new GalleryAdapter(listItem, this);
        rvselect.setAdapter(galleryAdapter);

        // The click listener belongs to the adapter instance, so it must be attached again after
        // each new GalleryAdapter.
        setClick();
    }

    /**
     * Routes a tapped path by keyword: background thumbnails replace the background, sticker, text
     * and art names become new stickers, and pattern names replace the background. Taps are
     * ignored while the text or camera panel is visible, but they still count toward the
     * interstitial.
     */
    private void setClick() {
        //add anh yeu to len man hinh
        //them fream vao anh
        galleryAdapter.setOnItemClickListener(new GalleryAdapter.OnRecyclerViewItemClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onItemClick(View view, String path) {
                counter++;
                loadInterstitital();
                if (rltext.getVisibility() == View.GONE && rlcamera.getVisibility() == View.GONE) {
                    // "thumb_background_" is tested first. A path matching none of the keywords
                    // does nothing.
                    if (path.contains("thumb_background_")) {
                        addFrame(path);
                    } else if (path.contains("sticker_")) {
                        addSnap(path);
                    } else if (path.contains("text_")) {
                        addSnap(path);
                    } else if (path.contains("art_")) {
                        addSnap(path);
                    } else if (path.contains("pattern_")) {
                        addPattern(path);
                    }
                }
            }
        });
    }

    /**
     * Same flow as loadFrame, but for the "arts" folder. Its items reach addSnap through the
     * "art_" keyword.
     */
    private void loadHeart() {
        AssetManager assetManager = getAssets();
        try {
            listItem = assetManager.list("arts");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (listItem == null) return;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < listItem.length; i++) {
            if (listItem[i].contains("thumb_")) {
                list.add("arts/" + listItem[i]);
            }
        }
        listItem = list.toArray(new String[list.size()]);
        galleryAdapter = new GalleryAdapter(listItem, this);
        rvselect.setAdapter(galleryAdapter);

        setClick();
    }

    private void loadABC() {
        AssetManager assetManager = getAssets();
        try {
            listItem = assetManager.list("texts");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (listItem == null) return;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < listItem.length; i++) {
            if (listItem[i].contains("thumb_")) {
                list.add("texts/" + listItem[i]);
            }
        }
        listItem = list.toArray(new String[list.size()]);
        galleryAdapter = new GalleryAdapter(listItem, this);
        rvselect.setAdapter(galleryAdapter);

        setClick();
    }

    /**
     * Unlike the other loaders, this one has no "thumb_" filter, so every entry is listed. Taps
     * act only on names containing "pattern_", and replace("thumb_", "") leaves names without the
     * marker unchanged.
     */
    private void loadPattern() {
        AssetManager assetManager = getAssets();
        try {
            listItem = assetManager.list("pattern");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (listItem == null) return;
        for (int i = 0; i < listItem.length; i++) {
            listItem[i] = "pattern/" + listItem[i];
        }
        galleryAdapter = new GalleryAdapter(listItem, this);
        rvselect.setAdapter(galleryAdapter);

        setClick();
    }

    private void loadSticker() {
        AssetManager assetManager = getAssets();
        try {
            listItem = assetManager.list("stickers");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (listItem == null) return;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < listItem.length; i++) {
            if (listItem[i].contains("thumb_")) {
                list.add("stickers/" + listItem[i]);
            }
        }
        listItem = list.toArray(new String[list.size()]);
        galleryAdapter = new GalleryAdapter(listItem, this);
        rvselect.setAdapter(galleryAdapter);
        setClick();
    }

    /**
     * Replaces the background with the full pattern image, passing 1440x1440 as the requested
     * size.
     */
    private void addPattern(String pathProduct) {
        Bitmap bitmap = BitmapLoader.loadFromAsset(this, new int[]{1440, 1440}, pathProduct.replace("thumb_", ""));
        ivphoto.setImageBitmap(bitmap);
    }

    /**
     * Replaces ivphoto's content. Stickers stay on top, and a cropped photo set earlier is
     * overwritten.
     */
    private void addFrame(String path) {
        //lay duong dan anh
        Bitmap bitmap = BitmapLoader.loadFromAsset(this, new int[]{1440, 1440}, path.replace("thumb_", ""));
        ivphoto.setImageBitmap(bitmap);
    }

    /**
     * Adds a non-text StickerView that covers rlphoto and holds the image with the "thumb_" marker
     * removed. The path is stored as the view's tag.
     */
    private void addSnap(String pathProduct) {
        final StickerView stickerView = new StickerView(this, false);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.image);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.image);
        rlphoto.addView(stickerView, params);

        Bitmap bitmap = BitmapLoader.loadFromAsset(this, new int[]{512, 512}, pathProduct.replace("thumb_", ""));

        //set vi tri main ban dau
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            bitmap = BitmapProcessing.resizeBitmap(bitmap, widthScreen / 2,
                    widthScreen / 2 * bitmap.getHeight() / bitmap.getWidth());
        } else {
            bitmap = BitmapProcessing.resizeBitmap(bitmap, widthScreen / 2 * bitmap.getWidth() / bitmap.getHeight(), widthScreen / 2);
        }
        stickerView.setWaterMark(bitmap, true);
        //them tag
        stickerView.setTag(pathProduct);
    }

    /**
     * Adds a text StickerView and copies the current text, color, font, alignment tag and shadow
     * tag into it. This lets a later edit restore the preview from the sticker.
     */
    private void addText(final Bitmap bitmap) {
        final StickerView stickerView = new StickerView(this, true);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.image);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.image);
        rlphoto.addView(stickerView, params);

        stickerView.setWaterMark(bitmap, true);
        stickerView.setTag("text");
        stickerView.setColor(colorsample);
        stickerView.setFont(fontsample);
        stickerView.setText(textsample);
        stickerView.setAlign((Integer) ivalign.getTag());
        stickerView.setCircle((Integer) ivcircle.getTag());
    }

    //tat focus cho stickerview
    private void resetStickersFocus() {
        for (int i = 0; i < rlphoto.getChildCount(); i++) {
            try {
                if (rlphoto.getChildAt(i) instanceof StickerView) {
                    rlphoto.getChildAt(i).setFocusable(false);
                }
            } catch (Exception e) {
                Log.i("Photos to Collage", e.getMessage());
            }
        }
    }

    /**
     * Clears every edit mark, so a cancelled edit leaves no sticker for the next confirm to
     * overwrite.
     */
    private void resetEditSticker() {
        for (int i = 0; i < rlphoto.getChildCount(); i++) {
            try {
                if (rlphoto.getChildAt(i) instanceof StickerView) {
                    ((StickerView) rlphoto.getChildAt(i)).setEdit(false);
                }
            } catch (Exception e) {
                Log.i("Photos to Collage", e.getMessage());
            }
        }
    }

    /**
     * Shows the background thumbnails from "frames" under the background title.
     */
    public class icbackground implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            toolbarTitle.setText(getResources().getString(R.string.background));
            loadFrame();
        }
    }

    /**
     * Lists the "pattern" folder under the color title.
     */
    public class icpattern implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            toolbarTitle.setText(getResources().getString(R.string.color));
            loadPattern();
        }
    }

    /**
     * Lists the "stickers" folder under the stickers title.
     */
    public class iceffect implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            toolbarTitle.setText(getResources().getString(R.string.stickers));
            loadSticker();
        }
    }

    /**
     * Lists the "arts" folder under the hearts title.
     */
    public class icsticker implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            toolbarTitle.setText(getResources().getString(R.string.hearts));
            loadHeart();
        }
    }

    /**
     * Opens the text panel in mode 1 without marking any sticker for editing, so the confirm
     * action adds a new sticker.
     */
    public class ictext implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            kindEdit = 1;
            rltext.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lists the "texts" folder under the texts title.
     */
    public class icabc implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            toolbarTitle.setText(getResources().getString(R.string.texts));
            loadABC();
        }
    }


    /**
     * Asks for camera permission through PermissionRequester, and opens the image picker in the
     * granted callback.
     */
    public class ADDImage implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            PermissionRequester.check(EditActivity.this, Manifest.permission.CAMERA, null, new PermissionCallback() {
                @Override
                public void onGranted() {
                    CropImage.startPickImageActivity(EditActivity.this);
                }
            });

        }
    }

    public class ivgallery implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Opens the picker directly. The result comes back to onActivityResult.
     */
    public class ivcamera implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            CropImage.startPickImageActivity(EditActivity.this);
        }
    }

    /**
     * Hit-testing runs only when neither the text panel nor the camera panel is visible. On
     * ACTION_DOWN it walks rlphoto's children from the last one, which is drawn on top, to the
     * first, and stops at the first sticker hit. The delete, controller, edit and flip areas count
     * only on a focused sticker; the body area counts on any sticker.
     */
    @SuppressLint("WrongConstant")
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (rltext.getVisibility() == View.GONE && rlcamera.getVisibility() == View.GONE) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                checkTouch = false;
                // Turns window coordinates into rlphoto-relative ones. For example, a touch at y
                // 700 with rlphoto's top at 400 becomes y 300.
                int xTouch = (int) event.getX() - Util.getRelativeLeft(rlphoto);
                int yTouch = (int) event.getY() - Util.getRelativeTop(rlphoto);
                //kiem tra vi tri cham tren cac sticker, tu tren xuong
                for (int i = rlphoto.getChildCount() - 1; i >= 0; i--) {
                    try {
                        if (rlphoto.getChildAt(i) instanceof StickerView) {
                            StickerView stickerView = (StickerView) rlphoto.getChildAt(i);
                            //neu nham dung icon delete
                            if (stickerView.isInDelete(xTouch, yTouch) && stickerView.isFocusable()) {
                                checkTouch = true;
                                break;
                            }
                            //neu nhacn dung vao control (zoom, xoay)
                            if (stickerView.isInController(xTouch, yTouch) && stickerView.isFocusable()) {
                                checkTouch = true;
                                break;
                            }

                            //neu nham dung icon edit
                            if (stickerView.isInEdit(xTouch, yTouch) && stickerView.isFocusable()) {
                                checkTouch = true;
                                // A non-empty text marks a text sticker, which opens the text
                                // panel loaded from that sticker. Other stickers instead get the
                                // ColorAdapter2 palette in rvselect.
                                if (!stickerView.getText().equals("")) {
                                    toolbarTitle.setText(getResources().getString(R.string.edittext));
                                    kindEdit = 1;
                                    stickerView.setEdit(true);
                                    rltext.setVisibility(View.VISIBLE);

                                    rvtext.setVisibility(View.GONE);
                                    edtext.setVisibility(View.VISIBLE);
                                    //set text edit
                                    ivalign.setTag(stickerView.getAlign());
                                    align = stickerView.getAlign();
                                    edtext.requestFocus();
                                    if (ivalign.getTag().equals(1)) {

                                        afltext.setGravity(Gravity.CENTER);
                                        ivalign.setImageResource(R.drawable.iccentertextalignment);
                                    } else
                                        if (ivalign.getTag().equals(2)) {
                                        afltext.setGravity(Gravity.LEFT);
                                        ivalign.setImageResource(R.drawable.icalignleft);
                                    } else
                                            if (ivalign.getTag().equals(3)) {
                                        afltext.setGravity(Gravity.RIGHT);
                                        ivalign.setImageResource(R.drawable.icalignright);
                                    }
                                    // Restores the shadow flag into both the tag and style, so
                                    // setCircleText toggles from the sticker's own state.
                                    ivcircle.setTag(stickerView.getCircle());
                                    style = stickerView.getCircle() == 1;
                                    if (ivcircle.getTag().equals(0)) {
                                        ivcircle.setImageResource(R.drawable.iccircle);

                                        afltext.setShadowLayer(0,
                                                0, 0,
                                                Color.WHITE);
                                    } else if (ivcircle.getTag().equals(1)) {
                                        ivcircle.setImageResource(R.drawable.iccirclepressed);

                                        afltext.setShadowLayer(1.6f,
                                                4.0f,
                                                4.0f,
                                                Color.WHITE);
                                    }
                                    // Loads the sticker's color, font and text into the preview
                                    // and the input box. Because the text is non-empty here, the
                                    // input box is also filled and selected.
                                    loadSampleText(stickerView.getColor(), stickerView.getFont(), stickerView.getText());

                                    //show ban phim ao
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(edtext, InputMethodManager.SHOW_IMPLICIT);
                                } else {
                                    // This palette recolors whichever sticker is focused.
                                    // ACTION_UP keeps focus for taps inside rvselect while it is
                                    // shown.
                                    colorAdapter2 = new ColorAdapter2(listColor, EditActivity.this, rvselect.getHeight());
                                    rvselect.setAdapter(colorAdapter2);
                                    colorAdapter2.setOnItemClickListener(new ColorList());
                                }
                                break;
                            }

                            //neu nhacn dung flip
                            if (stickerView.isInFlip(xTouch, yTouch) && stickerView.isFocusable()) {
                                checkTouch = true;
                                break;
                            }

                            //neu nhacn dung vao khung cua main
                            if (stickerView.getContentRect().contains(xTouch, yTouch)) {
                                checkTouch = true;
                                if (!stickerView.isFocusable()) {
                                    resetStickersFocus();
                                    stickerView.setFocusable(true);
                                    stickerView.bringToFront();
                                }
                                //click 2 lan de edit text
                                if (firstTouch && ((System.currentTimeMillis() - timetouch) <= 300L)) {
                                    firstTouch = false;
                                    if (!stickerView.getText().equals("")) {
                                        toolbarTitle.setText(getResources().getString(R.string.edittext));
                                        kindEdit = 1;
                                        stickerView.setEdit(true);
                                        rltext.setVisibility(View.VISIBLE);

                                        rvtext.setVisibility(View.GONE);
                                        edtext.setVisibility(View.VISIBLE);
                                        //set text edit
                                        ivalign.setTag(stickerView.getAlign());
                                        align = stickerView.getAlign();
                                        edtext.requestFocus();
                                        if (ivalign.getTag().equals(1)) {

                                            afltext.setGravity(Gravity.CENTER);
                                            ivalign.setImageResource(R.drawable.iccentertextalignment);
                                        } else if (ivalign.getTag().equals(2)) {

                                            afltext.setGravity(Gravity.LEFT);
                                            ivalign.setImageResource(R.drawable.icalignleft);
                                        } else if (ivalign.getTag().equals(3)) {

                                            afltext.setGravity(Gravity.RIGHT);
                                            ivalign.setImageResource(R.drawable.icalignright);
                                        }
                                        ivcircle.setTag(stickerView.getCircle());
                                        style = stickerView.getCircle() == 1;
                                        if (ivcircle.getTag().equals(0)) {
                                            ivcircle.setImageResource(R.drawable.iccircle);

                                            afltext.setShadowLayer(0,
                                                    0, 0,
                                                    Color.WHITE);
                                        } else if (ivcircle.getTag().equals(1)) {

                                            ivcircle.setImageResource(R.drawable.iccirclepressed);
                                            afltext.setShadowLayer(1.6f,
                                                    4.0f,
                                                    4.0f,
                                                    Color.WHITE);
                                        }
                                        loadSampleText(stickerView.getColor(), stickerView.getFont(), stickerView.getText());

                                        //show ban phim ao
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.showSoftInput(edtext, InputMethodManager.SHOW_IMPLICIT);
                                    }
                                    break;
                                }
                                // Records this tap as the first of a possible double tap.
                                firstTouch = true;
                                timetouch = System.currentTimeMillis();
                                break;
                            }

                        }
                    } catch (Exception e) {
                        Log.i("Photos to Collage", e.getMessage());
                    }
                }
            }
            // If ACTION_DOWN hit no sticker, focus is cleared on release. While the ColorAdapter2
            // palette is shown, a release inside the full-width band covered by rvselect keeps the
            // selection so a color can be applied.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Rect rect = new Rect(0, rvselect.getTop(), widthScreen, rvselect.getTop() + rvselect.getHeight());
                //neu click ra ngoai thi reset stickerview focus
                if (!checkTouch) {
                    if (rvselect.getAdapter() == colorAdapter2) {

                        if (!rect.contains((int) event.getX(), (int) event.getY())) {
                            resetStickersFocus();
                        }
                    } else {
                        resetStickersFocus();
                    }
                }

            }
        }


        // Normal dispatch always follows the hit test, so the stickers and buttons still get the
        // event. An exception thrown during dispatch is reported as not handled.
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Recolors every focusable sticker. After a body tap, dispatchTouchEvent leaves only one
     * focused.
     */
    public class ColorList implements ColorAdapter2.OnRecyclerViewItemClickListener {
        @Override
        public void onItemClick(View view, String color) {
            for (int i = 0; i < rlphoto.getChildCount(); i++) {
                if (rlphoto.getChildAt(i) instanceof StickerView && rlphoto.getChildAt(i).isFocusable()) {
                    ((StickerView) rlphoto.getChildAt(i)).setColor(color);
                }
            }
        }

    }

    @SuppressLint("PrivateResource")
    private void setupViews(Intent intent) {
        // 50dp in pixels, for example 150 px at a density of 3.0.
        mToolBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0f, getResources().getDisplayMetrics());
        mToolbarColor = intent.getIntExtra("com.yalantis.ucrop.ToolbarColor", ContextCompat.getColor(this, R.color.ucrop_color_toolbar));
        mToolbarWidgetColor = intent.getIntExtra("com.yalantis.ucrop.UcropToolbarWidgetColor", ContextCompat.getColor(this, R.color.ucrop_color_toolbar_widget));
        mToolbarTitle = intent.getStringExtra("com.yalantis.ucrop.UcropToolbarTitleText");
        mToolbarTitle = !TextUtils.isEmpty(mToolbarTitle) ? mToolbarTitle : getResources().getString(R.string.editphoto);
        setupAppBar();
    }

    /**
     * Styles the toolbar, puts the title in its own TextView and stores that view in toolbarTitle.
     * The action bar's built-in title is hidden so only one title shows.
     */
    private void setupAppBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(mToolbarColor);
        toolbar.setTitleTextColor(mToolbarWidgetColor);

        final TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTextColor(mToolbarWidgetColor);
        toolbarTitle.setText(mToolbarTitle);
        toolbarTitle.setTypeface(Typeface.createFromAsset(getAssets(), Util.FONT_MAIN));
        this.toolbarTitle = toolbarTitle;

        // Color buttons inside the Toolbar
        Drawable stateButtonDrawable = ContextCompat.getDrawable(this, R.drawable.ucrop_ic_cross).mutate();
        stateButtonDrawable.setColorFilter(mToolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(stateButtonDrawable);

        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        mShowLoader = false;
    }

    /**
     * Holds the picked image while the read-storage request with code 201 is pending.
     */
    public Uri mCropImageUri;

    /**
     * Opens the crop screen. Its result returns to onActivityResult under
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .start(this);
    }

    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's result. When the branch below holds, the URI is kept and read
        // permission is requested with 201, and cropping resumes in onRequestPermissionsResult.
        // Otherwise cropping starts at once.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {

            Uri imageUri = CropImage.getPickImageResultUri(this, data);
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                mCropImageUri = imageUri;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
            } else {
                startCropImageActivity(imageUri);
            }
        }
        // A successful crop replaces the background with the cropped image. An error shows a
        // toast, and any other result changes nothing.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                ivphoto.setImageURI(result.getUri());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Handles three request codes: 201 resumes cropping the held image,
     * PermissionRequester.REQUEST_CODE reopens the picker, and 102, which clickSave passes when
     * write access is missing, starts the save.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 201) {
            if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCropImageActivity(mCropImageUri);
            } else {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            }
        }
        if (requestCode == PermissionRequester.REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.startPickImageActivity(this);
            } else {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            }
        }

        if (requestCode == 102) {
            try {
                new saveAndGo().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Records the saved file in MediaStore by its path with a JPEG MIME type so media apps can
     * list it.
     */
    private void addImageGallery(String filePath) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    //Asyntask for saveAndGo
    public class saveAndGo extends AsyncTask<Void, Void, String> {

        /**
         * Flags the loader state that onPrepareOptionsMenu uses to show the loader item instead of
         * the crop item.
         */
        @Override
        public void onPreExecute() {
            mShowLoader = true;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String data) {
            // savePhoto is called from onPostExecute, so the snapshot and the file write run on
            // the main thread.
            savePath = savePhoto();
            mShowLoader = false;
            if (savePath.equals("")) {
                Toast.makeText(EditActivity.this, "Couldn't save photo, error", Toast.LENGTH_SHORT).show();
            } else {

                try {
                    // SaveActivity receives the file path as the intent data. It opens only when
                    // isOnline is true, or when that check throws.
                    if (isOnline()) {
                        Intent intent = new Intent().setClass(EditActivity.this, SaveActivity.class);
                        intent.setData(Uri.parse(savePath));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Intent intent = new Intent().setClass(EditActivity.this, SaveActivity.class);
                    intent.setData(Uri.parse(savePath));
                    startActivity(intent);
                }
            }
        }

        @Override
        public String doInBackground(Void... params) {
            return "";
        }
    }

    /**
     * Snapshots rlphoto, including the frame and all stickers, through its drawing cache. It
     * writes the snapshot as a JPEG at quality 100 into the album folder and returns the file
     * path, or "" if any step before that fails. The file name is the yyyyMMdd date string
     * followed by the epoch milliseconds and ".jpg".
     */
    @SuppressLint("WrongConstant")
    private String savePhoto() {
        String tempFile = "";
        rlphoto.setDrawingCacheEnabled(true);
        rlphoto.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap bitmap = rlphoto.getDrawingCache();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String startDate = sdf.format(new Date()); //get date
        String fileName = startDate + String.valueOf(System.currentTimeMillis()) + ".jpg";
        File pictureFolder = new File(pathtoSave());
        // Creates the album folder and any missing parent folders on first use.
        if (!pictureFolder.exists()) {
            pictureFolder.mkdirs();
        }
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            // Save to the album folder
            File file = new File(pictureFolder.getAbsolutePath() + File.separator + fileName);
            file.createNewFile();
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                fileOutputStream.write(byteArray);
                fileOutputStream.flush();
            }
            tempFile = pictureFolder.getAbsolutePath() + File.separator + fileName;
            try {
                // A failure to register the file in the gallery is only logged; the saved path is
                // still returned.
                addImageGallery(tempFile);
            } catch (Exception e) {
                Log.i("Photos to Collage", e.getMessage());
            } finally {
                try {
                    rlphoto.setDrawingCacheEnabled(false);
                } catch (Exception ex) {
                    Log.i("Photos to Collage", ex.getMessage());
                }
            }
        } catch (Exception e) {

            Log.i("Photos to Collage", e.getMessage());
        }
        return tempFile;
    }

    /**
     * Uses Pictures/ALBUM on external storage when it is mounted. Otherwise it uses an ALBUM
     * folder in the app's private files directory.
     */
    private String pathtoSave() {
        String path;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try {
                path = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + Util.ALBUM;
            } catch (Exception ex) {
                path = Environment.getExternalStorageDirectory() + File.separator + Util.ALBUM;
            }
        } else {
            path = getFilesDir() + File.separator + Util.ALBUM;
        }
        return path;
    }

    /**
     * The outcome depends on kindEdit. In mode 0, the crop item saves after an interstitial, and
     * any other item, including navigation, finishes after one. In mode 1, the crop item confirms
     * the text and the loader item cancels it. In mode 2, the camera panel closes. Every path ends
     * in the superclass call.
     */
    @SuppressLint("WrongConstant")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (kindEdit == 0) {
            if (item.getItemId() == R.id.menu_crop) {
                isNext = true;
                AdManager.getInstance().showInterstitial(new AdManager.InterstitialCallback() {
                    @Override
                    public void done() {
                        clickSave();
                    }
                });
            } else if (item.getItemId() == R.id.menu_loader) {
                isNext = false;
                AdManager.getInstance().showInterstitial(new AdManager.InterstitialCallback() {
                    @Override
                    public void done() {
                        finish();
                    }
                });
            } else {
                isNext = false;
                AdManager.getInstance().showInterstitial(new AdManager.InterstitialCallback() {
                    @Override
                    public void done() {
                        finish();
                    }
                });
            }
        } else if (kindEdit == 1) {
            if (item.getItemId() == R.id.menu_crop) {
                // Empty text skips creating or updating a sticker, but the panel still closes
                // below.
                textsample = afltext.getText().toString();
                if (!textsample.equals("")) {
                    afltext.setDrawingCacheEnabled(true);
                    afltext.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    // The bitmap is taken from the preview's drawing cache before the cache is
                    // turned off again.
                    Bitmap bm = Bitmap.createBitmap(afltext.getDrawingCache());
                    afltext.setDrawingCacheEnabled(false);
                    //neu co sticker dang sua thi cap nhat, neu khong thi them text moi
                    boolean check = false;
                    try {
                        for (int i = 0; i < rlphoto.getChildCount(); i++) {
                            try {
                                if (rlphoto.getChildAt(i) instanceof StickerView) {
                                    if (((StickerView) rlphoto.getChildAt(i)).isEdit()) {
                                        check = true;
                                        try {
                                            ((StickerView) rlphoto.getChildAt(i)).setEdit(false);
                                            ((StickerView) rlphoto.getChildAt(i)).setText(textsample);
                                            ((StickerView) rlphoto.getChildAt(i)).setColor(colorsample);
                                            ((StickerView) rlphoto.getChildAt(i)).setFont(fontsample);

                                            ((StickerView) rlphoto.getChildAt(i)).setAlign((Integer) ivalign.getTag());
                                            ((StickerView) rlphoto.getChildAt(i)).setCircle((Integer) ivcircle.getTag());

                                            ((StickerView) rlphoto.getChildAt(i)).setWaterMark(bm, false);
                                        } catch (Exception ex) {
                                            check = false;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Log.i("Photos to Collage", e.getMessage());
                            }
                        }
                    } catch (Exception exep) {
                        exep.printStackTrace();
                    }
                    if (!check) {
                        addText(bm);
                    }
                }
            } else if (item.getItemId() == R.id.menu_loader) {
                resetEditSticker();
            }
            // Confirm and cancel share these closing steps: hide the panel, return to mode 0,
            // restore the title, re-enable the buttons and close the keyboard.
            rltext.setVisibility(View.GONE);
            kindEdit = 0;
            toolbarTitle.setText(getResources().getString(R.string.editphoto));
            clickable(true);
            closeKeyboard();

        } else if (kindEdit == 2) {
            rlcamera.setVisibility(View.GONE);
            kindEdit = 0;
            toolbarTitle.setText(getResources().getString(R.string.editphoto));
            clickable(true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    @SuppressLint("PrivateResource")
    public boolean onCreateOptionsMenu(Menu menu) {
        // Tints both items with the widget color. The loader icon is started through a cast to
        // Animatable, so that icon must be an animated drawable.
        getMenuInflater().inflate(R.menu.ucrop_menu_activity, menu);
        // Retrieve the icons from the current menu using their IDs

        MenuItem menuItemLoader = menu.findItem(R.id.menu_loader);
        Drawable menuItemLoaderIcon = menuItemLoader.getIcon();
        if (menuItemLoaderIcon != null) {
            try {
                menuItemLoaderIcon.mutate();
                menuItemLoaderIcon.setColorFilter(mToolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);
                menuItemLoader.setIcon(menuItemLoaderIcon);
            } catch (IllegalStateException e) {
                Log.i("Photos to Collage", e.getMessage());
            }
            ((Animatable) menuItemLoader.getIcon()).start();
        }

        MenuItem menuItemCrop = menu.findItem(R.id.menu_crop);
        Drawable menuItemCropIcon = menuItemCrop.getIcon();
        if (menuItemCropIcon != null) {
            menuItemCropIcon.mutate();
            menuItemCropIcon.setColorFilter(mToolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);
            menuItemCrop.setIcon(menuItemCropIcon);
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Exactly one of the two items is visible, chosen by mShowLoader.
        menu.findItem(R.id.menu_crop).setVisible(!mShowLoader);
        menu.findItem(R.id.menu_loader).setVisible(mShowLoader);
        return super.onPrepareOptionsMenu(menu);
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen in mode 0. In modes 1 and 2 it closes the open panel, returns
        // false and keeps the activity open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (kindEdit == 0) {
                isNext = false;
                finish();
            } else if (kindEdit == 1) {
                resetEditSticker();
                kindEdit = 0;
                rltext.setVisibility(View.GONE);
                toolbarTitle.setText(getResources().getString(R.string.editphoto));
                clickable(true);
                return false;
            } else if (kindEdit == 2) {
                kindEdit = 0;
                rlcamera.setVisibility(View.GONE);
                clickable(true);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows a dialog that cannot be cancelled, with its buttons hidden. After a 3 s delay, a timer
     * adds 2 to the progress bar every 100 ms; with a max of 100 that takes 50 ticks, about 5
     * seconds. onProgressChange then shows the buttons.
     */
    private void clickSave() {
        try {
            dialog = new Dialog(EditActivity.this);
            //requestWindowFeature
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            //set view dialog custom
            dialog.setContentView(R.layout.custom_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //Layout -> custom_dialog

            Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
            Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);

            ll_button = (LinearLayout) dialog.findViewById(R.id.ll_button);
            ll_button.setVisibility(View.GONE);

            bnp = (NumberProgressBar) dialog.findViewById(R.id.number_progress_bar);
            bnp.setOnProgressBarListener(this);

            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {

                    // TimerTask runs on the timer's own thread, so the progress change is posted
                    // to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bnp.incrementProgressBy(2);
                        }
                    });

                }
            }, 3000, 100);

            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // Sets Util.KIND_REQUEST to 3. Without write permission, it requests it with code 102
            // so onRequestPermissionsResult starts the save; otherwise it saves at once. The
            // dialog closes in both cases.
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Util.KIND_REQUEST = 3;
                        if (ContextCompat.checkSelfPermission(EditActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    , getString(R.string.permission_write_storage_rationale),
                                    102);
                        } else {
                            new saveAndGo().execute();
                        }
                    } catch (Exception e) {
                        Log.i("Photos to Collage", e.getMessage());
                    }
                    dialog.cancel();

                }
            });
            dialog.show();

        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an ad only when the count is exactly 5. The ad's done callback resets the count to 0.
     */
    private void loadInterstitital() {
        if (counter == 5) {
            AdManager.getInstance().showInterstitial(new AdManager.InterstitialCallback() {
                @Override
                public void done() {
                    counter = 0;
                }
            });
        }
    }

    @Override
    public void onProgressChange(int current, int max) {
        // Runs when the bar reaches its max. The timer stops, the message changes to the saved
        // text and the buttons appear.
        if (current == max) {
            timer.cancel();
            // The message view is looked up in the dialog on each call, so the dialog from
            // clickSave must still exist.
            TextView textView = (TextView) dialog.findViewById(R.id.txt_dia);
            textView.setText("Image Saved Successfull..");
            textView.setTextColor(Color.GREEN);
            ll_button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns the bottom buttons and the canvas click handling on or off together. Both
     * onOptionsItemSelected and onKeyDown call it with true when a mode closes.
     */
    private void clickable(boolean is) {
        icbackground.setClickable(is);
        icpattern.setClickable(is);
        iceffect.setClickable(is);
        icsticker.setClickable(is);
        ictext.setClickable(is);
        icabc.setClickable(is);
        icadmore.setClickable(is);
        rlphoto.setClickable(is);
    }

    @Override
    public void onPause() {
        super.onPause();
        AdManager.getInstance().pauseBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.getInstance().resumeBanner();
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before the timer is stopped. If clickSave never ran, timer is
        // null and the resulting exception is caught and printed.
        AdManager.getInstance().destroyBanner();
        try {
            timer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
