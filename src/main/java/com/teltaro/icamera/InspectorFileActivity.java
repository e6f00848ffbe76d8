package com.teltaro.icamera;

import app.ui.BaseToastActivity;

/**
 * A file screen whose back button (ClickActionListener kind 0) finishes it and whose player
 * error listener shows a toast. Nothing starts it.
 */
public class InspectorFileActivity extends BaseToastActivity {
}
