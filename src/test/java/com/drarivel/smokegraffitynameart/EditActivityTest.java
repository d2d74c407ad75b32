/*
 * Drives the editor screen end to end under Robolectric, reached the way a user reaches it:
 * splash, home, then the start button. Each test acts through clicks, synthetic touches, toolbar
 * menu actions and hand-delivered activity results. It then checks the editor's public fields, the
 * StickerView children of its photo container, and the intents and permission requests the editor
 * issued. All helpers share the editor from setUp. touch and tap take coordinates relative to the
 * photo container, while fingerOn aims at a view through the window.
 */
package com.drarivel.smokegraffitynameart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drarivel.smokegraffitynameart.Stickerview.StickerView;
import com.drarivel.smokegraffitynameart.adapter.ColorAdapter2;
import com.drarivel.smokegraffitynameart.adapter.FontAdapter;
import com.drarivel.smokegraffitynameart.other.Util;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import app.ads.AdManager;

/**
 * The custom runner keeps the app's own Apache HTTP classes. Native graphics gives real bitmap
 * encoding and decoding, which the picked-PNG and saved-JPEG checks rely on. The fixed 360×640 dp
 * screen keeps layout sizes and touch coordinates repeatable.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class EditActivityTest {
    private MainActivity home;
    /**
     * The editor opened in setUp; every helper and test acts on this one instance.
     */
    private EditActivity editor;

    @Before
    public void setUp() throws Exception {
        // Resets the server replacement and the ad state, so each test starts as at a first
        // launch.
        AppFlow.fresh();
        home = AppFlow.home();
        home.findViewById(R.id.btn_start).performClick();
        editor = AppFlow.next(home, EditActivity.class);
        // Waits for the interstitial to load, so the gallery test's fifth tap has an ad ready.
        ServerSetup.idleUntil(() -> AdManager.getInstance().isInterstitialLoaded());
    }

    /**
     * A RecyclerView creates holders only after layout, so this waits until the item at that
     * position exists, then clicks its row view.
     */
    private void tapItem(RecyclerView list, int position) throws InterruptedException {
        ServerSetup.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Returns the sticker added last by searching the photo container from its top-most child
     * down. Callers only use it when at least one sticker exists.
     */
    private StickerView lastSticker() {
        for (int i = editor.rlphoto.getChildCount() - 1; ; i--) {
            if (editor.rlphoto.getChildAt(i) instanceof StickerView) return (StickerView) editor.rlphoto.getChildAt(i);
        }
    }

    /**
     * Children of any other type in the photo container are skipped.
     */
    private int stickers() {
        int count = 0;
        for (int i = 0; i < editor.rlphoto.getChildCount(); i++) {
            if (editor.rlphoto.getChildAt(i) instanceof StickerView) count++;
        }
        return count;
    }

    /** A touch in the photo's coordinates, as the window delivers it. */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Shifts the photo-relative point by the container's offset, so the event lands on that
        // spot after the activity routes it down the view tree. For example, (10, 10) with the
        // container 56 px from the top becomes (10, 66).
        MotionEvent event = MotionEvent.obtain(now, now, action,
                x + Util.getRelativeLeft(editor.rlphoto), y + Util.getRelativeTop(editor.rlphoto), 0);
        // Dispatching through the activity sends the event down the same path a real touch takes,
        // rather than into one view.
        editor.dispatchTouchEvent(event);
    }

    /**
     * A down then an up at the same point, with no move between them.
     */
    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** A finger on the middle of that view, through the activity's window. */
    private void fingerOn(View view) {
        // getLocationInWindow gives the view's top-left corner in window coordinates; adding half
        // its width and height aims at its centre.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Going through the decor view lets the view tree pick the target, as on a device.
            editor.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        // Runs the work the touch posted to the main looper before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the toolbar and calls onPrepareOptionsMenu, so the items are in the state the
     * activity sets. It then fires the item with that id as if the user had chosen it.
     */
    private void menu(int id) throws InterruptedException {
        ServerSetup.idleUntil(() -> editor.findViewById(R.id.toolbar) != null);
        androidx.appcompat.widget.Toolbar toolbar = editor.findViewById(R.id.toolbar);
        editor.onPrepareOptionsMenu(toolbar.getMenu());
        toolbar.getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void homeOpensTheEditorWithTheDefaultBackgroundAndText() throws Exception {
        // The default background decodes to a 480-pixel-wide bitmap, and the only sticker is the
        // starting text.
        assertEquals(480, ((BitmapDrawable) editor.ivphoto.getDrawable()).getBitmap().getWidth());
        assertEquals(1, stickers());
        StickerView text = lastSticker();
        assertEquals("Smoke Graffiti", text.getText());
        // The content rectangle is empty until the sticker has been measured, so the test waits
        // for a non-zero width before checking that it lies inside the photo.
        ServerSetup.idleUntil(() -> text.getContentRect().width() > 0);
        assertTrue(new RectF(0, 0, editor.rlphoto.getWidth(), editor.rlphoto.getHeight()).contains(text.getContentRect()));
        assertEquals(Util.FONT_MAIN, text.getFont());
        assertEquals(getString(R.string.editphoto), editor.toolbarTitle.getText().toString());
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void galleriesListTheirFoldersAndEveryFifthTapShowsAnInterstitial() throws Exception {
        // Each row holds a toolbar icon id, the number of folders its gallery lists and the title
        // string it shows.
        int[][] icons = {{R.id.icbackground, 3, R.string.background}, {R.id.icpattern, 2, R.string.color},
                {R.id.iceffect, 2, R.string.stickers}, {R.id.icsticker, 1, R.string.hearts}, {R.id.icabc, 1, R.string.texts}};
        for (int[] icon : icons) {
            editor.findViewById(icon[0]).performClick();
            assertEquals(icon[1], editor.rvselect.getAdapter().getItemCount());
            assertEquals(getString(icon[2]), editor.toolbarTitle.getText().toString());
        }
        // Picks item 1 of the pattern gallery, then of the background gallery. The bitmap widths
        // 240 and then 480 show that each pick replaced the photo's image.
        editor.findViewById(R.id.icpattern).performClick();
        tapItem(editor.rvselect, 1);
        assertEquals(240, ((BitmapDrawable) editor.ivphoto.getDrawable()).getBitmap().getWidth());
        editor.findViewById(R.id.icbackground).performClick();
        tapItem(editor.rvselect, 1);
        assertEquals(480, ((BitmapDrawable) editor.ivphoto.getDrawable()).getBitmap().getWidth());
        // The effect and the heart sticker each add a StickerView, which makes three with the
        // starting text. The heart's tag is its asset path.
        editor.findViewById(R.id.iceffect).performClick();
        tapItem(editor.rvselect, 0);
        editor.findViewById(R.id.icsticker).performClick();
        tapItem(editor.rvselect, 0);
        assertEquals(3, stickers());
        assertEquals("arts/thumb_art_01.png", lastSticker().getTag());
        // The editor counts gallery taps: pattern, background, effect and sticker make four. The
        // fifth tap brings the counter back to zero.
        assertEquals(4, (int) editor.counter);
        tapItem(editor.rvselect, 0);
        ServerSetup.idleUntil(() -> editor.counter == 0);
        assertEquals(0, (int) editor.counter);
    }

    @Test
    public void textPanelAddsAndUpdatesTextStickers() throws Exception {
        // The text panel opens with the main font preselected, and text typed into edtext is
        // mirrored in the afltext preview.
        editor.findViewById(R.id.ictext).performClick();
        assertEquals(View.VISIBLE, editor.rltext.getVisibility());
        assertEquals(Util.FONT_MAIN, editor.fontsample);
        editor.edtext.setText("Hello");
        assertEquals("Hello", editor.afltext.getText().toString());
        // The font button fills rvtext with four fonts, and the colour button later fills the same
        // list with colours.
        editor.findViewById(R.id.ivchangefont).performClick();
        assertTrue(editor.rvtext.getAdapter() instanceof FontAdapter);
        assertEquals(4, editor.rvtext.getAdapter().getItemCount());
        tapItem(editor.rvtext, 2);
        assertEquals(editor.listfont[2], editor.fontsample);
        editor.findViewById(R.id.ivchangecolor).performClick();
        tapItem(editor.rvtext, 4);
        assertEquals("#873600", editor.colorsample);
        // Align gives the preview left gravity and circle gives it a shadow radius of 1.6. The
        // committed sticker records these as align 2 and circle 1.
        editor.ivalign.performClick();
        assertEquals(Gravity.LEFT, editor.afltext.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        editor.ivcircle.performClick();
        assertEquals(1.6f, editor.afltext.getShadowRadius(), 0.01f);
        // The preview must be measured before it can become a sticker, so the test waits for a
        // width.
        ServerSetup.idleUntil(() -> editor.afltext.getWidth() > 0);
        // While the text panel is open, menu_crop commits the text as a new sticker and closes the
        // panel.
        menu(R.id.menu_crop);
        assertEquals(View.GONE, editor.rltext.getVisibility());
        assertEquals(2, stickers());
        StickerView added = lastSticker();
        assertEquals("Hello", added.getText());
        assertEquals("#873600", added.getColor());
        assertEquals(editor.listfont[2], added.getFont());
        assertEquals(2, (int) added.getAlign());
        assertEquals(1, (int) added.getCircle());

        // The condition never holds, so this wait only lets queued layout work run before the
        // sticker's rectangle is read.
        ServerSetup.idleUntil(() -> false);
        RectF content = added.getContentRect();
        // Two taps on the sticker's centre reopen the text panel, loaded with that sticker's text.
        tap(content.centerX(), content.centerY());
        tap(content.centerX(), content.centerY());
        assertEquals(View.VISIBLE, editor.rltext.getVisibility());
        assertEquals("Hello", editor.edtext.getText().toString());
        editor.edtext.setText("World");
        ServerSetup.idleUntil(() -> false);
        // Committing again updates the same sticker in place. The count stays two, edit mode ends,
        // and align and circle carry over.
        menu(R.id.menu_crop);
        assertEquals(2, stickers());
        assertEquals("World", added.getText());
        assertFalse(added.isEdit());
        assertEquals(2, (int) added.getAlign());
        assertEquals(1, (int) added.getCircle());

        // Back while the panel is open closes only the panel and leaves the editor running.
        // menu_loader also closes the panel without adding a sticker.
        editor.findViewById(R.id.ictext).performClick();
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, editor.rltext.getVisibility());
        assertFalse(editor.isFinishing());
        editor.findViewById(R.id.ictext).performClick();
        editor.onOptionsItemSelected(((androidx.appcompat.widget.Toolbar) editor.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_loader));
        assertEquals(View.GONE, editor.rltext.getVisibility());
        assertEquals(2, stickers());
    }

    @Test
    public void stickersSelectMoveTurnFlipColourAndDelete() throws Exception {
        // Adds an effect sticker. It starts unfocused, and a tap on it gives it focus.
        editor.findViewById(R.id.iceffect).performClick();
        tapItem(editor.rvselect, 0);
        ServerSetup.idleUntil(() -> lastSticker().getContentRect().width() > 0);
        StickerView sticker = lastSticker();
        assertFalse(sticker.isFocusable());
        RectF start = sticker.getContentRect();
        tap(start.centerX(), start.centerY());
        assertTrue(sticker.isFocusable());

        // Dragging from the centre by (40, 30) moves the content rectangle by that offset, within
        // a pixel.
        touch(MotionEvent.ACTION_DOWN, start.centerX(), start.centerY());
        touch(MotionEvent.ACTION_MOVE, start.centerX() + 40, start.centerY() + 30);
        touch(MotionEvent.ACTION_UP, start.centerX() + 40, start.centerY() + 30);
        RectF moved = sticker.getContentRect();
        assertEquals(start.left + 40, moved.left, 1);
        assertEquals(start.top + 30, moved.top, 1);

        // Dragging the bottom-right corner out by a quarter of the size scales the sticker about
        // its centre. The corner ends w/4 further from a centre that was w/2 away, so the width
        // becomes 1.5w and centerX stays the same.
        touch(MotionEvent.ACTION_DOWN, moved.right, moved.bottom);
        touch(MotionEvent.ACTION_MOVE, moved.right + moved.width() / 4, moved.bottom + moved.height() / 4);
        touch(MotionEvent.ACTION_UP, moved.right + moved.width() / 4, moved.bottom + moved.height() / 4);
        RectF scaled = sticker.getContentRect();
        assertEquals(moved.width() * 1.5f, scaled.width(), 2);
        assertEquals(moved.centerX(), scaled.centerX(), 1);

        // The top-right handle starts as the edit control, and a tap on the bottom-left corner
        // switches it to delete.
        int right = (int) scaled.right, top = (int) scaled.top;
        assertTrue(sticker.isInEdit(right, top));
        tap(scaled.left, scaled.bottom);
        assertTrue(sticker.isInDelete(right, top));

        // A tap on the top-left corner fills rvselect with colours. Touching item 2 through the
        // window puts its colour on the sticker, which stays focused.
        tap(scaled.left, scaled.top);
        assertTrue(editor.rvselect.getAdapter() instanceof ColorAdapter2);
        ServerSetup.idleUntil(() -> editor.rvselect.findViewHolderForAdapterPosition(2) != null);
        fingerOn(editor.rvselect.findViewHolderForAdapterPosition(2).itemView);
        assertEquals("#AAB7B8", sticker.getColor());
        assertTrue(sticker.isFocusable());

        // A tap near the photo's corner, away from the sticker, clears focus. Selecting the
        // sticker again and tapping its delete handle removes it, which leaves only the starting
        // text.
        tap(5, 5);
        assertFalse(sticker.isFocusable());
        tap(scaled.centerX(), scaled.centerY());
        tap(right, top);
        assertEquals(1, stickers());
    }

    @Test
    public void photoAsksForTheCameraThenPicksCropsAndSetsTheBackground() throws Exception {
        // The photo icon asks for the camera with request 2011. Once that is granted, a chooser is
        // started for result 200.
        editor.findViewById(R.id.icadmore).performClick();
        assertEquals(2011, shadowOf(editor).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        editor.onRequestPermissionsResult(2011, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(200, pick.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());

        // Writes a real 120×80 PNG to the cache dir and returns its file Uri as the chooser's
        // result.
        File picture = new File(editor.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The pick leads to a crop request. Built with that intent, the crop activity finishes at
        // once, and its result code and intent are handed back, after which the photo is 120
        // pixels wide.
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        assertTrue(cropper.isFinishing());
        shadowOf(editor).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertEquals(120, editor.ivphoto.getDrawable().getIntrinsicWidth());

        // A Uri to a file that does not exist makes the editor ask for storage with request 201.
        // Denying that ends in a toast.
        Uri unreadable = Uri.fromFile(new File(editor.getCacheDir(), "gone.png"));
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(unreadable));
        assertEquals(201, shadowOf(editor).getLastRequestedPermission().requestCode);
        editor.onRequestPermissionsResult(201, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Cancelling, required permissions are not granted", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the save dialog from menu_crop. Its button row starts hidden, so it is polled for up
     * to 12 s (120 × 100 ms) while the main looper runs.
     */
    private Dialog saveDialog() throws InterruptedException {
        menu(R.id.menu_crop);
        ServerSetup.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_button).getVisibility());
        for (int i = 0; i < 120 && dialog.findViewById(R.id.ll_button).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_button).getVisibility());
        return dialog;
    }

    /** A cancelled timer takes no more tasks. */
    private static boolean cancelled(java.util.Timer timer) {
        // Scheduling on a cancelled java.util.Timer throws IllegalStateException, so a throw means
        // the timer is cancelled. On a live timer this call leaves an empty task due in 60 s.
        try {
            timer.schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                }
            }, 60000);
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    @Test
    public void saveWritesAJpegOfThePhotoAndOpensTheShareScreen() throws Exception {
        // Saving needs external storage reported as mounted.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Dialog dialog = saveDialog();
        // By the time the dialog's buttons show, the editor's timer has been cancelled; No then
        // closes the dialog.
        assertTrue(cancelled(editor.timer));
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());

        dialog = saveDialog();
        // Yes requests write permission with request 102. Once it is granted, the editor sets
        // savePath and starts SaveActivity with the file's path as data.
        dialog.findViewById(R.id.btn_yes).performClick();
        assertEquals(102, shadowOf(editor).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.onRequestPermissionsResult(102, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        ServerSetup.idleUntil(() -> editor.savePath != null);
        Intent save = AppFlow.started(editor, SaveActivity.class);
        File jpeg = new File(save.getData().getPath());
        // The file lands in the album folder under Pictures and starts with FF D8, the JPEG
        // start-of-image marker.
        assertTrue(jpeg.getParentFile().getPath().endsWith("Pictures/" + Util.ALBUM));
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(jpeg)) {
            assertEquals(2, in.read(head));
        }
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
        Bitmap saved = android.graphics.BitmapFactory.decodeFile(jpeg.getPath());
        // The saved image is as wide as the photo container.
        assertEquals(editor.rlphoto.getWidth(), saved.getWidth());
        assertNotEquals(0, saved.getHeight());
        assertNotNull(dialog);
    }
}
