// Stand-in for Google Maps' MapView (Google Maps is a service and a renderer, served only for
// AndroidX): hands its GoogleMap to getMapAsync's callback, draws the map's polygons and markers
// around the camera (Web Mercator, 256 dp tiles) on a plain background, and turns a tap on a
// marker into a click on its info window, any other tap into a map click at the tapped position.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;

public class MapView extends FrameLayout {
    private final GoogleMap mMap = new GoogleMap(this);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDownX;
    private float mDownY;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * These lifecycle calls do nothing here, whereas the library's MapView needs each one
     * forwarded from its host to create, resume, pause and release the map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mMap);
            }
        });
    }

    private double scale() {
        return 256 * getResources().getDisplayMetrics().density * Math.pow(2, mMap.getCameraPosition().zoom);
    }

    private static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** The position shown at a point of the view. */
    LatLng fromScreen(float x, float y) {
        LatLng target = mMap.getCameraPosition().target;
        double wx = worldX(target.longitude) + (x - getWidth() / 2f) / scale();
        double wy = worldY(target.latitude) + (y - getHeight() / 2f) / scale();
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy)))), wx * 360 - 180);
    }

    /** The point of the view where a position is shown. */
    private float[] toScreen(LatLng position) {
        LatLng target = mMap.getCameraPosition().target;
        return new float[]{(float) ((worldX(position.longitude) - worldX(target.longitude)) * scale() + getWidth() / 2f),
                (float) ((worldY(position.latitude) - worldY(target.latitude)) * scale() + getHeight() / 2f)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xE8, 0xF0, 0xE0));
        float density = getResources().getDisplayMetrics().density;
        for (Polygon polygon : mMap.getPolygons()) {
            Path path = new Path();
            for (LatLng point : polygon.getPoints()) {
                float[] xy = toScreen(point);
                if (path.isEmpty()) {
                    path.moveTo(xy[0], xy[1]);
                } else {
                    path.lineTo(xy[0], xy[1]);
                }
            }
            path.close();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(polygon.getFillColor());
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(polygon.getStrokeWidth());
            mPaint.setColor(polygon.getStrokeColor());
            canvas.drawPath(path, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(12 * density);
        for (Marker marker : mMap.getMarkers()) {
            float[] xy = toScreen(marker.getPosition());
            mPaint.setColor(Color.RED);
            canvas.drawCircle(xy[0], xy[1], 8 * density, mPaint);
            if (marker.getTitle() != null) {
                mPaint.setColor(Color.BLACK);
                canvas.drawText(marker.getTitle(), xy[0] + 10 * density, xy[1], mPaint);
            }
        }
    }

    /** The marker nearest to a point of the view, within 16 dp of it, or null. */
    private Marker markerAt(float x, float y) {
        Marker nearest = null;
        double best = 16 * getResources().getDisplayMetrics().density;
        for (Marker marker : mMap.getMarkers()) {
            float[] xy = toScreen(marker.getPosition());
            double distance = Math.hypot(xy[0] - x, xy[1] - y);
            if (distance <= best) {
                best = distance;
                nearest = marker;
            }
        }
        return nearest;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            // A tap on a marker goes straight to the info-window listener here. In the library,
            // the first tap opens the info window, and only a tap on that window reaches the
            // listener.
            Marker marker = markerAt(event.getX(), event.getY());
            if (marker != null) {
                mMap.infoWindowClick(marker);
            } else {
                mMap.click(fromScreen(event.getX(), event.getY()));
            }
            performClick();
        }
        // Drags beyond the touch slop are consumed without moving the camera, unlike the library,
        // whose gestures pan and zoom the map.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
