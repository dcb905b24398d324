/*
 * Lets the user type a line of text and, on the done button, renders it into a bitmap that the
 * caller reads from the static field after RESULT_OK, then closes.
 */
package com.dorrinor.Navyphotosuits.Men_Bike.Activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.dorrinor.Navyphotosuits.R;

/**
 * Text screen: the typed text comes back drawn into the static textBitmap with RESULT_OK; an
 * empty text gives RESULT_CANCELED.
 */
public class AddTextActivity extends AppCompatActivity {
    /**
     * Static result shared with the caller; it keeps the last bitmap until it is replaced, so an
     * empty text leaves the earlier one in place.
     */
    public static Bitmap textBitmap;
    private EditText textInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        textInput = (EditText) findViewById(R.id.et_text);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so text made only of spaces counts as empty.
                String text = textInput.getText().toString().trim();
                if (text.isEmpty()) {
                    setResult(RESULT_CANCELED);
                } else {
                    textBitmap = drawText(text);
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
    }

    /**
     * The text in black at 64 px on a transparent bitmap just large enough to hold it.
     */
    private static Bitmap drawText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(64);
        paint.setColor(Color.BLACK);
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // Width is the measured advance rounded up, height the span from ascent to descent; each
        // is at least 1 because createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) Math.ceil(paint.measureText(text))),
                Math.max(1, metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
        // ascent is negative, so putting the baseline at -ascent brings the top of the tallest
        // glyphs to the bitmap's top edge.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
