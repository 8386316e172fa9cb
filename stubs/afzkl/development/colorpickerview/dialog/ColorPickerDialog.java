// Stand-in for a colour picker library's dialog
// (afzkl.development.colorpickerview.dialog.ColorPickerDialog): an AlertDialog with a swatch and
// one SeekBar each for red, green, blue and (when enabled) alpha, starting from the given colour.
package afzkl.development.colorpickerview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The colour is picked here on red, green, blue and alpha SeekBars, unlike the library's dialog,
 * which picks it on a hue and saturation panel.
 */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

    private final View mSwatch;
    private final SeekBar mRed;
    private final SeekBar mGreen;
    private final SeekBar mBlue;
    private final SeekBar mAlpha;
    private final LinearLayout mAlphaRow;

    public ColorPickerDialog(Context context, int color) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);

        mSwatch = new View(context);
        layout.addView(mSwatch, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, pad * 3));

        mRed = addBar(context, layout, "R", Color.red(color));
        mGreen = addBar(context, layout, "G", Color.green(color));
        mBlue = addBar(context, layout, "B", Color.blue(color));
        mAlpha = addBar(context, layout, "A", Color.alpha(color));
        mAlphaRow = (LinearLayout) mAlpha.getParent();
        mAlphaRow.setVisibility(View.GONE);

        mSwatch.setBackgroundColor(getColor());
        setView(layout);
    }

    private SeekBar addBar(Context context, LinearLayout layout, String label, int value) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        TextView text = new TextView(context);
        text.setText(label);
        row.addView(text);
        SeekBar bar = new SeekBar(context);
        bar.setMax(255);
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(this);
        row.addView(bar, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(row);
        return bar;
    }

    public void setAlphaSliderVisible(boolean visible) {
        mAlphaRow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * With the alpha slider hidden the colour keeps the alpha it started with.
     */
    public int getColor() {
        return Color.argb(mAlpha.getProgress(), mRed.getProgress(),
                mGreen.getProgress(), mBlue.getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mSwatch.setBackgroundColor(getColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
