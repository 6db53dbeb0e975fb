package com.valvano.matrix.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The cell grid drawn over a video wall's tile. row is the number of cells in a row (the wall's
 * columns) and colum the number of cells in a column (its rows): the callers pass
 * row = column and colum = raw. rxList holds the wall's RX MACs in cell order.
 */
public class MyCanvas extends View {
    private int row = 1;
    private int colum = 1;
    private List<byte[]> rxList = new ArrayList<>();
    private final Paint paint = new Paint();

    public MyCanvas(Context context) {
        this(context, null);
    }

    public MyCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
        invalidate();
    }

    public int getColum() {
        return colum;
    }

    public void setColum(int colum) {
        this.colum = colum;
        invalidate();
    }

    public List<byte[]> getRxList() {
        return rxList;
    }

    public void setRxList(List<byte[]> rxList) {
        this.rxList = rxList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // Only the inner split lines: a 1x1 wall draws nothing.
        for (int i = 1; i < row; i++) {
            float x = w * i / row;
            canvas.drawLine(x, 0, x, h, paint);
        }
        for (int j = 1; j < colum; j++) {
            float y = h * j / colum;
            canvas.drawLine(0, y, w, y, paint);
        }
    }
}
