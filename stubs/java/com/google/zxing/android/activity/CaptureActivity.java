package com.google.zxing.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zentera.brirotro.R;

/**
 * Stand-in for the QR code scanner screen of the scanning library, which needs a camera (a device
 * that is not here). Instead of a camera preview it takes the code's text from an input field and
 * answers as the scanner does: RESULT_OK with the text under "QRCode"; back answers RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText code = new EditText(this);
        code.setHint(R.string.scan_hint);
        Button use = new Button(this);
        use.setText(R.string.scan_confirm);
        use.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("QRCode", code.getText().toString()));
            finish();
        });
        root.addView(code);
        root.addView(use);
        setContentView(root);
    }
}
