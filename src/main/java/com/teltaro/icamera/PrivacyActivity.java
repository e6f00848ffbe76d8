/*
 * Shows the privacy text from an app asset in either Norwegian or English, then offers
 * agree/decline, or just close when opened with "read_only". It draws edge to edge and picks a
 * window insets controller by SDK level to get dark status-bar icons. If the text cannot be read,
 * the activity finishes with result 0 (the platform's RESULT_CANCELED value). Backing out does the
 * same unless the activity is read-only.
 */
package com.teltaro.icamera;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.emoji2.text.o_2;

import app.common.LocaleHelper;
import app.listeners.IndexedListener;
import app.ui.BaseToastActivity;
import app.ui.PrivacyClickListener;
import systembars.EdgeToEdgeHelper;

import com.inspectorcampro.app.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import viewcompat.ViewCompatUtil;
import viewcompat.ViewInsetsCompat;
import viewcompat.WindowInsetsControllerImpl;
import viewcompat.WindowInsetsControllerApi26;

public class PrivacyActivity extends BaseToastActivity {
    public static final int defaultResult = 0;
    public boolean readOnly;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The flag defaults to false, so a caller that omits it gets the agree/decline variant.
        readOnly = intent.getBooleanExtra("read_only", false);
        // Edge-to-edge is turned on before the layout is inflated; the root's insets listener then
        // handles the system bars.
        EdgeToEdgeHelper.enableEdgeToEdge(getWindow());
        setContentView(R.layout.activity_privacy);
        View root = findViewById(R.id.inspector_privacy_root);
        ViewInsetsCompat.setOnApplyWindowInsetsListener(root, new IndexedListener(23));

        // 按系统版本创建窗口 insets 控制器
        Window window = getWindow();
        o_2 keyboardController = new o_2(root);
        int sdk = Build.VERSION.SDK_INT;
        WindowInsetsControllerImpl insetsController;
        // On API 30 and above, the platform's own insets controller is wrapped and the window is
        // also stored on it. API 26 to 29 use the Api26 variant, and older releases use the
        // window-based constructor.
        if (sdk >= 30) {
            insetsController = new WindowInsetsControllerImpl(window.getInsetsController(), keyboardController);
            insetsController.window = window;
        } else if (sdk >= 26) {
            insetsController = new WindowInsetsControllerApi26(window, keyboardController);
        } else {
            insetsController = new WindowInsetsControllerImpl(window, keyboardController);
        }
        insetsController.setLightStatusBars(true);
        ViewCompatUtil.requestApplyInsets(root);

        findViewById(R.id.inspector_page_back).setOnClickListener(new PrivacyClickListener(this, 0));
        TextView content = findViewById(R.id.inspector_privacy_content);

        // Only the exact language code "nb" selects the Norwegian text; every other locale gets
        // English.
        boolean norwegian = "nb".equals(LocaleHelper.getLocale(this).getLanguage());
        try (InputStream input = getAssets().open(norwegian ? "privacynb.txt" : "privacyen.txt");
                ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            // Reads in 4096-byte chunks until read returns -1, then decodes the whole buffer as
            // UTF-8. Decoding all at once means multibyte characters split across chunks are not
            // broken.
            for (int read; (read = input.read(buffer)) != -1; ) {
                output.write(buffer, 0, read);
            }
            content.setText(new String(output.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            showToast(getString(R.string.inspector_privacy_load_failed));
            setResult(defaultResult);
            finish();
            // Returning here skips the button setup, since the activity is already finishing.
            return;
        }

        TextView continueButton = findViewById(R.id.inspector_privacy_continue);
        // In read-only mode, the main button just closes, and the decline button is removed from
        // the layout.
        continueButton.setText(readOnly ? R.string.inspector_privacy_close : R.string.inspector_privacy_agree);
        continueButton.setOnClickListener(new PrivacyClickListener(this, 1));
        View declineButton = findViewById(R.id.inspector_privacy_decline);
        declineButton.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        declineButton.setOnClickListener(new PrivacyClickListener(this, 2));
    }

    @Override
    public final void onBackPressed() {
        // A read-only viewing leaves the result untouched; otherwise backing out is reported the
        // same way as a load failure.
        if (!readOnly) {
            setResult(defaultResult);
        }
        super.onBackPressed();
    }
}
