/*
 * Lists the app's stored photos, videos and documents in one list, switched by three mode cards,
 * and lets the user select several files and act on them through the edit menu buttons. onCreate
 * wires the views and listeners, then obtains a MediaViewModel whose pending export list is
 * written to and read back from the saved instance state. onResume starts a one-time background
 * scan of three folders under the app's files directory, and onDestroy drops the dialog and any
 * queued handler messages. setMultiSelect and updateSelectionUi together keep the buttons, labels
 * and back handling in step with the adapter's selection.
 */
package com.teltaro.icamera;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.cardview.widget.CardView;
import androidx.emoji2.text.o_2;
import androidx.emoji2.text.u_2;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.contract.ActivityResultContract;

import com.inspectorcampro.app.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import viewcompat.ViewCompatUtil;
import viewcompat.WindowInsetsControllerImpl;
import viewcompat.WindowInsetsControllerApi26;
import viewcompat.ViewInsetsCompat;

import app.core.SensorControlManager;

import app.ui.BaseToastActivity;
import app.ui.ClickActionListener;
import app.ui.ExportDirectoryResultCallback;
import app.ui.MediaHandlerCallback;
import app.ui.MediaInsetsListener;
import app.ui.MediaLongClickListener;

import app.runtime.BackgroundExecutor;

import app.actions.ActionClickListener;
import app.list.MediaItemClickListener;
import app.media.MediaAdapter;
import app.observer.DataSetChangeObserver;
import systembars.EdgeToEdgeHelper;

import app.task.CallbackTask;

import app.data.MediaViewModel;

public class MediaActivity extends BaseToastActivity {
    /**
     * Current category: 1 for photos, 2 for videos, 3 for documents, matching the mode card that
     * updateSelectionUi marks selected; mode 3 also shows the report button and hides the save
     * button.
     */
    public int mode = 1;
    public boolean multiSelectMode = false;
    public View editMenu, photosToPdfButton, deleteButton, saveButton, shareButton;
    public TextView selectQuickText;
    public CardView photoModeCard, videoModeCard, docModeCard;
    public TextView  multiSelectLabel, backText, selectedCountText;
    public View createReportButton;
    public ListView listView;
    public MediaAdapter adapter;
    /**
     * Separate backing lists per category; items is set to one of them and handed to the adapter.
     */
    public final ArrayList photos = new ArrayList();
    public final ArrayList videos = new ArrayList();
    public final ArrayList documents = new ArrayList();
    public ArrayList items;
    /**
     * Set once the first background scan has started, so later resumes only refresh the adapter.
     */
    public boolean scanned = false;
    public AlertDialog dialog;
    public WeakReference selfRef;
    public OnBackPressedCallback backCallback;
    public MediaViewModel viewModel;
    public final ActivityResultLauncher permissionLauncher = registerForActivityResult(new ActivityResultContract(4), new ExportDirectoryResultCallback(this));
    /**
     * While true, the selection action buttons and the select-all text are disabled.
     */
    public boolean busy;
    /**
     * True when the quick-select text should select all; false once every listed item is selected,
     * so the text offers to deselect all.
     */
    public boolean selectAllPending = true;

    public static final int NO_REQUEST = 0;
    /**
     * Messages are handled by MediaHandlerCallback on the thread that created the activity;
     * onDestroy removes any still queued.
     */
    public final Handler uiHandler = new Handler(new MediaHandlerCallback(this));
    public void onActionbarBackPressed(View view) {
        if (multiSelectMode) exitMultiSelect();
        else finish();
    }

    public void onActionbarEditPressed(View view) {
        // Multi-select is refused while the view model is busy, while an export is still pending,
        // or when the list is empty.
        if (viewModel.isBusy() || !((ArrayList) viewModel.pending.target).isEmpty() || adapter.isEmpty()) return;
        setMultiSelect(true);
    }

    public void onActionbarPDFPressed(View view) {
        startActivity(new Intent(this, PdfActivity.class));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        EdgeToEdgeHelper.enableEdgeToEdge(getWindow());
        setContentView(R.layout.activity_media);
        final View root = findViewById(R.id.media_root);
        MediaInsetsListener insetsListener = new MediaInsetsListener(
                root.getPaddingLeft(),
                root.getPaddingTop(),
                root.getPaddingRight(),
                root.getPaddingBottom(), 0);
        ViewInsetsCompat.setOnApplyWindowInsetsListener(root, insetsListener);
        // Pick the system bar controller that matches the platform version.
        final Window window = getWindow();
        final o_2 rootCompat = new o_2(root);
        final int sdk = Build.VERSION.SDK_INT;
        final WindowInsetsControllerImpl controller;
        if (sdk >= 30) {
            controller = new WindowInsetsControllerImpl(window.getInsetsController(), rootCompat);
            controller.window = window;
        } else if (sdk >= 26) {
            controller = new WindowInsetsControllerApi26(window, rootCompat);
        } else {
            controller = new WindowInsetsControllerImpl(window, rootCompat);
        }
        controller.setLightStatusBars(true);
        ViewCompatUtil.requestApplyInsets(root);
        selfRef = new WeakReference(this);
        editMenu = findViewById(R.id.edit_menu);
        photosToPdfButton = findViewById(R.id.photos_to_pdf);
        deleteButton = findViewById(R.id.file_del);
        saveButton = findViewById(R.id.file_save);
        shareButton = findViewById(R.id.photo_share);
        selectQuickText = findViewById(R.id.select_quick);
        listView = findViewById(R.id.media_list_listview);
        photoModeCard = findViewById(R.id.cv_photo_mode);
        videoModeCard = findViewById(R.id.cv_video_mode);
        docModeCard = findViewById(R.id.cv_doc_mode);
        multiSelectLabel = findViewById(R.id.tv_multi_select_mode);
        backText = findViewById(R.id.iv_action_back);
        selectedCountText = findViewById(R.id.inspector_selected_count);
        createReportButton = findViewById(R.id.inspector_create_report);
        items = documents;
        adapter = new MediaAdapter(items, listView);
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.inspector_empty_files));
        adapter.registerDataSetObserver(new DataSetChangeObserver(this, 2));
        updateSelectionUi();
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        photoModeCard.setOnClickListener(modeClickListener);
        videoModeCard.setOnClickListener(modeClickListener);
        docModeCard.setOnClickListener(modeClickListener);
        photosToPdfButton.setOnClickListener(actionClickListener);
        deleteButton.setOnClickListener(actionClickListener);
        saveButton.setOnClickListener(actionClickListener);
        shareButton.setOnClickListener(actionClickListener);
        selectQuickText.setOnClickListener(actionClickListener);
        // The "open_videos" extra simulates a tap on the video card, so it goes through the same
        // mode switch as a user click.
        if (getIntent().getBooleanExtra("open_videos", false)) videoModeCard.performClick();
        backCallback = new OnBackPressedCallback(this, 1);
        getOnBackPressedDispatcher().addCallback(this, backCallback);
        // Create the default view-model factory on first use.
        if (defaultFactory == null) {
            Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
            defaultFactory = new SavedStateViewModelFactory(getApplication(), this, extras);
        }
        viewModel = (MediaViewModel) new u_2(getViewModelStore(), defaultFactory, getDefaultViewModelCreationExtras()).A(MediaViewModel.class);
        // The restored flag lives in the view model, so saved ids are copied in only on the first
        // onCreate for that view model; after a configuration change the surviving view model
        // keeps its own list.
        if (!viewModel.restored) {
            viewModel.restored = true;
            if (savedInstanceState != null) {
                List ids = savedInstanceState.getStringArrayList("pending_media_export");
                // The saved list is taken only when it is non-empty and the view model has no
                // pending ids yet, and it is copied into a fresh ArrayList.
                if (ids != null && ((ArrayList) viewModel.pending.target).isEmpty() && !ids.isEmpty()) viewModel.pending.target = new ArrayList(ids);
            }
        }
        viewModel.events.observe(this, new DataSetChangeObserver(this, 2));
    }

    public final MediaItemClickListener itemClickListener = new MediaItemClickListener(this, 2);

    public final MediaLongClickListener itemLongClickListener =
            new MediaLongClickListener(this);
    public final ClickActionListener modeClickListener = new ClickActionListener(this, 3);

    public final ActionClickListener actionClickListener = new ActionClickListener(this, 4);

    @Override
    public final void onDestroy() {
        // Dismissing the dialog and clearing the handler here stop queued messages and an open
        // dialog from touching this activity after it is destroyed.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!scanned) {
            scanned = true;
            // Scan the app's media folders once in the background.
            BackgroundExecutor.executor.execute(new CallbackTask(
                    new File(getFilesDir() + "/Inspectorcam ProPhotos"),
                    new File(getFilesDir() + "/Inspectorcam ProVideos"),
                    new File(getFilesDir() + "/Inspectorcam ProDocuments"),
                    new SensorControlManager(this, 3), 1));
        }
        // Runs on every resume, including the first, so the list is redrawn from the adapter's
        // current data.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Copies the pending ids, so the bundle holds a snapshot rather than the view model's live
        // list.
        outState.putStringArrayList("pending_media_export", new ArrayList((ArrayList) viewModel.pending.target));
        super.onSaveInstanceState(outState);
    }

    public final void exitMultiSelect() {
        if (multiSelectMode) setMultiSelect(false);
    }

    /**
     * Recomputes all selection UI from the adapter: selected is the number of listed items and
     * selectedItems is how many of them are selected. With no items left during multi-select it
     * leaves through exitMultiSelect, whose setMultiSelect(false) calls back here once with the
     * mode off. For example, 5 listed and 5 selected gives selectAllPending false and "deselect
     * all", while 5 listed and 3 selected gives true. Action buttons are enabled only when
     * something is selected and the screen is not busy; otherwise they are dimmed to 0.35 alpha.
     */
    public final void updateSelectionUi(){int selected=adapter.currentList.size();if(selected==0&&multiSelectMode){exitMultiSelect();return;}multiSelectLabel.setVisibility(!multiSelectMode&&selected>0?View.VISIBLE:View.GONE);selectedCountText.setVisibility(multiSelectMode?View.VISIBLE:View.GONE);selectQuickText.setVisibility(multiSelectMode?View.VISIBLE:View.GONE);createReportButton.setVisibility(mode==3&&!multiSelectMode?View.VISIBLE:View.GONE);backText.setText(multiSelectMode?R.string.inspector_cancel:R.string.inspector_back);backText.setCompoundDrawablesRelativeWithIntrinsicBounds(multiSelectMode?0:R.drawable.inspector_back,0,0,0);int selectedItems=adapter.selection.pathsFor(adapter.currentList).size();selectedCountText.setText(getString(R.string.inspector_selected_count,selectedItems));selectAllPending=!(selected>0&&selectedItems==selected);selectQuickText.setText(selectAllPending?R.string.inspector_select_all:R.string.inspector_deselect_all);photoModeCard.setSelected(mode==1);videoModeCard.setSelected(mode==2);docModeCard.setSelected(mode==3);boolean has_selection=selectedItems>0&&!busy;View[] selection_buttons ={deleteButton,photosToPdfButton,saveButton,shareButton};for(View button:selection_buttons){button.setEnabled(has_selection);button.setAlpha(has_selection?1:0.35f);}selectQuickText.setEnabled(selected>0&&!busy);selectQuickText.setAlpha(selectQuickText.isEnabled()?1:0.4f);}

    /**
     * Empties the selection without leaving multi-select, then redraws the rows and the toolbar
     * state.
     */
    public final void clearSelection(){adapter.selection.keys.clear();adapter.notifyDataSetChanged();updateSelectionUi();}

    /**
     * The mode flag is set first because updateSelectionUi, called last, reads it.
     */
    public final void setMultiSelect(boolean enabled){
        multiSelectMode = enabled;
        editMenu.setVisibility(enabled ? View.VISIBLE : View.GONE);
        // The PDF button shows only in photo mode, and the save button is hidden in document mode.
        photosToPdfButton.setVisibility(mode==1 ? View.VISIBLE : View.GONE);
        saveButton.setVisibility(mode==3 ? View.GONE : View.VISIBLE);
        // System back is intercepted only during multi-select; the change callback, when set, is
        // told about the new enabled state.
        backCallback.enabled = enabled;
        if (backCallback.enabledChangedCallback != null) backCallback.enabledChangedCallback.invoke();
        adapter.selectionMode = enabled;
        // Entering or leaving multi-select always starts from an empty selection.
        adapter.selection.keys.clear();
        adapter.notifyDataSetChanged();
        updateSelectionUi();
    }
}
