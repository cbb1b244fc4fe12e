// Stand-in for the MPAndroidChart class PieChart, written for this app; not the real library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Draws plain pie slices, their formatted values and a legend row (or wrapped rows) below the
 * pie. Sizes given in the setters are dp, as in the library; there is no hole and no animation.
 */
public class PieChart extends View {
    private final Legend legend = new Legend();
    /**
     * Never drawn in this stub, unlike the library, which draws an enabled description's text in a
     * corner of the chart.
     */
    private final Description description = new Description();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;
    /**
     * No hole is drawn here; the flag only places value text at 0.75 rather than 0.65 of the
     * radius, where the library draws a centre hole when true.
     */
    private boolean drawHoleEnabled = true;
    /**
     * Here this turns off the value text; in the library it hides only the entry labels, and
     * values follow the data set's own setting.
     */
    private boolean drawEntryLabels = true;
    /**
     * Kept but never used for drawing, so entry label colour and size have no effect here, unlike
     * the library.
     */
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    /**
     * Stored only: there is no touch handling here, where the library turns touch gestures on or
     * off with it.
     */
    private boolean touchEnabled = true;

    public PieChart(Context context) { super(context); }

    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public Legend getLegend() { return legend; }

    public Description getDescription() { return description; }

    public void setDrawHoleEnabled(boolean enabled) { drawHoleEnabled = enabled; invalidate(); }

    public void setData(PieData data) { this.data = data; invalidate(); }

    public PieData getData() { return data; }

    public void setEntryLabelColor(int color) { entryLabelColor = color; invalidate(); }

    public void setDrawEntryLabels(boolean enabled) { drawEntryLabels = enabled; invalidate(); }

    public void setEntryLabelTextSize(float size) { entryLabelTextSize = size; invalidate(); }

    /** No animation in this stand-in; the chart is simply redrawn. */
    public void animateXY(int durationMillisX, int durationMillisY) { invalidate(); }

    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }

    private float dp(float value) { return value * getResources().getDisplayMetrics().density; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft(), top = getPaddingTop();
        float width = getWidth() - left - getPaddingRight();
        float height = getHeight() - top - getPaddingBottom();
        if (width <= 0 || height <= 0) return;

        List<LegendEntry> entries = legend.getEntries();
        paint.setTextSize(dp(legend.getTextSize()));
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float form = lineHeight * 0.6f, formGap = dp(4), xSpace = dp(legend.getXEntrySpace());
        float ySpace = dp(legend.getYEntrySpace());
        // First pass counts legend rows, the second draws them once the pie size is known.
        int rows = entries.isEmpty() ? 0 : layoutLegend(null, entries, left, 0, width, lineHeight, form, formGap, xSpace, ySpace);
        float legendHeight = rows == 0 ? 0 : rows * lineHeight + (rows - 1) * ySpace + dp(8);

        float diameter = Math.min(width, height - legendHeight);
        if (diameter > 0 && data != null && data.getDataSet() != null) {
            float cx = left + width / 2f, cy = top + diameter / 2f;
            oval.set(cx - diameter / 2f, top, cx + diameter / 2f, top + diameter);
            drawSlices(canvas, data.getDataSet(), cx, cy, diameter / 2f);
        }
        if (rows > 0) {
            paint.setTextSize(dp(legend.getTextSize()));
            float legendTop = top + Math.max(diameter, 0) + dp(8);
            layoutLegend(canvas, entries, left, legendTop, width, lineHeight, form, formGap, xSpace, ySpace);
        }
    }

    private void drawSlices(Canvas canvas, PieDataSet set, float cx, float cy, float radius) {
        List<PieEntry> values = set.getEntries();
        List<Integer> colors = set.getColors();
        float total = 0;
        for (PieEntry e : values) if (e.getValue() > 0) total += e.getValue();
        if (total <= 0) return;

        paint.setStyle(Paint.Style.FILL);
        float start = -90f;
        for (int i = 0; i < values.size(); i++) {
            float value = values.get(i).getValue();
            if (value <= 0) continue;
            float sweep = 360f * value / total;
            paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
        if (!drawEntryLabels) return;

        ValueFormatter formatter = set.getValueFormatter();
        paint.setColor(set.getValueTextColor());
        paint.setTextSize(dp(set.getValueTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        float baselineShift = -(paint.ascent() + paint.descent()) / 2f;
        start = -90f;
        for (int i = 0; i < values.size(); i++) {
            PieEntry entry = values.get(i);
            float value = entry.getValue();
            if (value <= 0) continue;
            float sweep = 360f * value / total;
            String text = formatter == null ? String.valueOf(value)
                    : formatter.getFormattedValue(value, entry, 0, viewPortHandler);
            if (text != null && !text.isEmpty()) {
                double mid = Math.toRadians(start + sweep / 2f);
                float r = radius * (drawHoleEnabled ? 0.75f : 0.65f);
                canvas.drawText(text, cx + (float) (r * Math.cos(mid)), cy + (float) (r * Math.sin(mid)) + baselineShift, paint);
            }
            start += sweep;
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }

    /** Lays out (and draws, when canvas is non-null) the legend; returns the number of rows. */
    private int layoutLegend(Canvas canvas, List<LegendEntry> entries, float left, float top, float width,
                             float lineHeight, float form, float formGap, float xSpace, float ySpace) {
        int rows = 1;
        float x = left, y = top;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (LegendEntry e : entries) {
            String label = e.label == null ? "" : e.label;
            float w = form + formGap + paint.measureText(label);
            if (legend.isWordWrapEnabled() && x > left && x + w > left + width) {
                rows++;
                x = left;
                y += lineHeight + ySpace;
            }
            if (canvas != null) {
                float formTop = y + (lineHeight - form) / 2f;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(e.formColor);
                canvas.drawRect(x, formTop, x + form, formTop + form, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(label, x + form + formGap, y - fm.ascent, paint);
            }
            x += w + xSpace;
        }
        return rows;
    }
}
