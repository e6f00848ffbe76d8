/*
 * Lets the user pick up to eight images into fixed slots, fill in text fields for a report, and
 * export a PDF on a background thread while a non-cancelable progress dialog is shown. Each slot's
 * image URI is kept as a string in imageUris, and that array is the single record of which URIs
 * are still in use. loadImage writes to it and releaseUri reads it, so a persisted read grant is
 * given up only once no slot refers to that URI. pendingImageSlot marks which slot an open
 * photo-picker request is for. Both values are saved in onSaveInstanceState and restored in
 * onCreate.
 */
package com.teltaro.icamera;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.PickVisualMedia;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.activity.result.contract.ActivityResultContract;

import app.callbacks.IndexedCallback;
import app.layout.LayoutChangeListener;
import app.runtime.BackgroundExecutor;
import app.ui.ActivityRetryTask;
import app.ui.BaseToastActivity;
import app.ui.ClickActionListener;
import app.ui.DateFormatTextWatcher;
import app.ui.PdfPageLongClickListener;
import app.ui.ViewerInsetsListener;

import com.inspectorcampro.app.R;

import java.util.Arrays;

import viewcompat.ViewCompatUtil;

public class PdfActivity extends BaseToastActivity {
    public static final int defaultSlot = 0;
    /**
     * Sizes imageUris and bounds the slot loops; it has to match the eight ImageView and eight
     * TextView fields, which are listed by hand in several arrays.
     */
    private static final int MAX_IMAGES = 8;

    // 回应部分：图片选择按钮
    public ImageView imageSelect1, imageSelect2, imageSelect3, imageSelect4;
    public ImageView imageSelect5, imageSelect6, imageSelect7, imageSelect8;

    // 以下是图片上方的标识文字
    public TextView textSelect1, textSelect2, textSelect3, textSelect4;
    public TextView textSelect5, textSelect6, textSelect7, textSelect8;

    // 以下是图片上方的模型输入文本框
    public EditText modelInput;

    // 以下是基本信息部分
    public EditText dateInput;
    public EditText descriptionInput;
    public EditText authorInput;
    public EditText startLineInput;

    // 导出 PDF 时的进度弹窗
    public ProgressDialog savingDialog;
    /**
     * One entry per slot; null means the slot is empty, otherwise it holds the URI string
     * currently shown in that slot.
     */
    public final String[] imageUris = new String[MAX_IMAGES];
    /**
     * Holds defaultSlot when no pick is pending; pickImage refuses to start a new pick while it
     * holds any other value.
     */
    public int pendingImageSlot = defaultSlot;
    public final ClickActionListener clickListener = new ClickActionListener(this, 4);
    public final DateFormatTextWatcher dateTextWatcher = new DateFormatTextWatcher(this);
    /**
     * Registered as a field initializer so that registration happens before the activity starts,
     * which the Activity Result API requires.
     */
    public final ActivityResultLauncher photoPickerLauncher = registerForActivityResult(new ActivityResultContract(1), new IndexedCallback(this, 15));
    public ConstraintLayout rootLayout;
    /**
     * Read by onPDFCreatePressed as the page size; nothing in this class assigns these two fields.
     */
    public int pdfPageWidth;
    public int pdfPageHeight;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        View actionbar = findViewById(R.id.create_pdf_actionbar);
        // The action bar's padding and height are captured once, before any insets are applied,
        // and handed to the insets listener.
        final int paddingLeft = actionbar.getPaddingLeft();
        final int paddingTop = actionbar.getPaddingTop();
        final int paddingRight = actionbar.getPaddingRight();
        final int paddingBottom = actionbar.getPaddingBottom();
        final int height = actionbar.getLayoutParams().height;
        viewcompat.ViewInsetsCompat.setOnApplyWindowInsetsListener(actionbar, new ViewerInsetsListener(paddingLeft, paddingTop, paddingRight, paddingBottom, height, 2));
        // Asks for an insets pass now, so the listener runs without waiting for the next layout.
        ViewCompatUtil.requestApplyInsets(actionbar);

        // 初始化 rootLayout 和图片区域等组件
        rootLayout = findViewById(R.id.pdf_root);

        // 初始化 EditText 控件
        startLineInput = findViewById(R.id.start_line);
        modelInput = findViewById(R.id.edit_model);
        dateInput = findViewById(R.id.edit_date);
        descriptionInput = findViewById(R.id.edit_des);
        authorInput = findViewById(R.id.edit_author);

        // 初始化图片选择按钮
        imageSelect1 = findViewById(R.id.image_select1);
        imageSelect2 = findViewById(R.id.image_select2);
        imageSelect3 = findViewById(R.id.image_select3);
        imageSelect4 = findViewById(R.id.image_select4);

        imageSelect5 = findViewById(R.id.image_select5);
        imageSelect6 = findViewById(R.id.image_select6);
        imageSelect7 = findViewById(R.id.image_select7);
        imageSelect8 = findViewById(R.id.image_select8);

        // 初始化文本
        textSelect1 = findViewById(R.id.text_select1);
        textSelect2 = findViewById(R.id.text_select2);
        textSelect3 = findViewById(R.id.text_select3);
        textSelect4 = findViewById(R.id.text_select4);

        textSelect5 = findViewById(R.id.text_select5);
        textSelect6 = findViewById(R.id.text_select6);
        textSelect7 = findViewById(R.id.text_select7);
        textSelect8 = findViewById(R.id.text_select8);

        // 初始化导出的弹窗器
        savingDialog = new ProgressDialog(this);
        savingDialog.setMessage(getString(R.string.text_pdf_saving));
        savingDialog.setCancelable(false);

        // 为可能唤起软件键盘的控件添加点击监听
        startLineInput.setOnClickListener(clickListener);
        modelInput.setOnClickListener(clickListener);
        dateInput.setOnClickListener(clickListener);
        descriptionInput.setOnClickListener(clickListener);
        authorInput.setOnClickListener(clickListener);

        // 设置图片选择按钮的点击监听器
        imageSelect1.setOnClickListener(clickListener);
        imageSelect2.setOnClickListener(clickListener);
        imageSelect3.setOnClickListener(clickListener);
        imageSelect4.setOnClickListener(clickListener);

        imageSelect5.setOnClickListener(clickListener);
        imageSelect6.setOnClickListener(clickListener);
        imageSelect7.setOnClickListener(clickListener);
        imageSelect8.setOnClickListener(clickListener);

        final ImageView[] pdfImageViews = {imageSelect1, imageSelect2, imageSelect3, imageSelect4,
                imageSelect5, imageSelect6, imageSelect7, imageSelect8};
        final TextView[] pdfImageLabels = {textSelect1, textSelect2, textSelect3, textSelect4,
                textSelect5, textSelect6, textSelect7, textSelect8};
        // Each long-click listener gets its own slot index plus the shared view and label arrays,
        // so one listener class can serve every slot.
        for (int i = 0; i < MAX_IMAGES; i++) {
            pdfImageViews[i].setOnLongClickListener(new PdfPageLongClickListener(this, i, pdfImageViews, pdfImageLabels));
        }


        // 日期输入框的文本监听
        dateInput.addTextChangedListener(dateTextWatcher);

        // Only a recreated activity has saved state; on a fresh launch every slot stays empty and
        // pendingImageSlot keeps its initial defaultSlot.
        if (savedInstanceState != null) {
            pendingImageSlot = savedInstanceState.getInt("pdf_image_slot", defaultSlot);
            String[] restoredUris = savedInstanceState.getStringArray("pdf_image_uris");
            if (restoredUris != null) {
                // Copies at most MAX_IMAGES entries, so a saved array of a different length cannot
                // overflow imageUris.
                System.arraycopy(restoredUris, 0, imageUris, 0, Math.min(restoredUris.length, imageUris.length));
                for (int i = 0; i < imageUris.length; i++) {
                    if (imageUris[i] != null) {
                        // On reload, previous and uri are the same string, so releaseUri finds it
                        // still held in imageUris and keeps the grant.
                        loadImage(i, Uri.parse(imageUris[i]));
                    }
                }
            }
        }

        // 监听布局发生变化
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new LayoutChangeListener(this, 4));
    }

    public void onPDFCreatePressed(View view) {
        // The page size is read on the UI thread and passed by value, so the background task never
        // touches these fields.
        int pageWidth = pdfPageWidth;
        int pageHeight = pdfPageHeight;
        startLineInput.clearFocus();
        modelInput.clearFocus();
        dateInput.clearFocus();
        descriptionInput.clearFocus();
        authorInput.clearFocus();
        // The dialog is shown before the task is queued. Because it is not cancelable, it stays up
        // until other code dismisses it.
        savingDialog.show();

        // 创建PDF
        Runnable pdf_ = new ActivityRetryTask(this, pageWidth, pageHeight, 2);
        BackgroundExecutor.executor.execute(pdf_);
    }

    public void onPdfActionbarBackPressed(View view) {
        finish();
    }


    @Override
    public final void onDestroy() {
        // Grants are released only when the activity is really finishing. On a configuration
        // change, the URIs are kept for the recreated instance.
        if (isFinishing()) {
            String[] snapshot = imageUris.clone();
            // The array must be cleared before releasing. Otherwise releaseUri would find each URI
            // still held in imageUris and release nothing.
            Arrays.fill(imageUris, null);
            for (String uri : snapshot) {
                releaseUri(uri);
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Saves the pending slot and all URIs so that an in-flight pick and the shown images
        // survive recreation.
        outState.putInt("pdf_image_slot", pendingImageSlot);
        outState.putStringArray("pdf_image_uris", imageUris);
        super.onSaveInstanceState(outState);
    }

    /**
     * Shows uri in the given slot and keeps imageUris in step with what is actually displayed. A
     * failed load, whether it throws or yields no drawable, puts the old image back and shows a
     * toast.
     */
    public final void loadImage(int slot, Uri uri) {
        String previous = imageUris[slot];
        ImageView[] pdfImageViews = {imageSelect1, imageSelect2, imageSelect3, imageSelect4,
                imageSelect5, imageSelect6, imageSelect7, imageSelect8};
        ImageView imageView = pdfImageViews[slot];
        // Kept so that a failed load can put back exactly what was shown before.
        Drawable previousDrawable = imageView.getDrawable();
        try {
            imageView.setImageURI(uri);
        } catch (RuntimeException e) {
            imageView.setImageDrawable(null);
        }
        // A null drawable after setImageURI counts as a failure, just as an exception caught above
        // does.
        boolean loaded = imageView.getDrawable() != null;
        if (loaded) {
            imageUris[slot] = uri.toString();
        } else {
            imageView.setImageDrawable(previousDrawable);
            // The slot goes back to its old URI only if something was actually showing. For
            // example, if the slot was empty (no drawable) and the load fails, it stays null.
            imageUris[slot] = previousDrawable == null ? null : previous;
            Toast.makeText(this, R.string.text_image_load_failed, Toast.LENGTH_SHORT).show();
        }

        TextView[] pdfImageLabels = {textSelect1, textSelect2, textSelect3, textSelect4,
                textSelect5, textSelect6, textSelect7, textSelect8};
        // The label above a slot is visible only while that slot has no image.
        pdfImageLabels[slot].setVisibility(imageView.getDrawable() == null ? View.VISIBLE : View.GONE);
        // If the load succeeded with a new URI, the old one's grant is dropped unless another slot
        // still holds it. If the load failed, previous is still in the array, so nothing happens.
        releaseUri(previous);
        if (!loaded)
            releaseUri(uri.toString());
    }

    /**
     * Gives up the persisted read grant for uri, but only when no slot still refers to it. A null
     * uri is ignored, and a SecurityException from the resolver is swallowed.
     */
    public final void releaseUri(String uri) {
        if (uri == null)
            return;
        for (String retained : imageUris)
            if (uri.equals(retained))
                return;
        try {
            getContentResolver().releasePersistableUriPermission(Uri.parse(uri), Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (SecurityException ignored) {
        }
    }

    public final void pickImage(int slot) {
        // Only one pick can be outstanding. Any non-default value means a result is still
        // expected.
        if (pendingImageSlot != defaultSlot)
            return;
        pendingImageSlot = slot;
        try {
            PickVisualMediaRequest request = new PickVisualMediaRequest();
            request.mediaType = PickVisualMedia.IMAGE_ONLY;
            photoPickerLauncher.launch(request);
        } catch (ActivityNotFoundException e) {
            // If no picker activity exists, the slot marker is reset so later picks are not
            // blocked forever.
            pendingImageSlot = defaultSlot;
            Toast.makeText(this, R.string.text_photo_picker_unavailable, Toast.LENGTH_SHORT).show();
        }
    }
}
