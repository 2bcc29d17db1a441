/*
 * Stand-in for the AMap SDK's MapView (com.amap.api.maps): no tiles, only a plain ground with the
 * markers as dots and the shown info window's title and snippet; taps go to its AMap.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.Marker;

public class MapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8EEDC);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public AMap getMap() {
        return map;
    }

    //地图的生命周期：替身没有要启动或停止的渲染
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * Only lifting a finger counts, as a tap at that point. Unlike the AMap MapView, drags and
     * pinches here neither pan nor zoom the map.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.tap(event.getX(), event.getY());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Marker marker : map.markers) {
            float x = map.x(marker.getPosition()), y = map.y(marker.getPosition());
            paint.setColor(0xFFD32F2F);
            canvas.drawCircle(x, y, 10, paint);
            if (marker == map.shownInfoWindow) {
                paint.setColor(Color.BLACK);
                canvas.drawText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "  " + marker.getSnippet(), x + 14, y - 14, paint);
            }
        }
    }
}
