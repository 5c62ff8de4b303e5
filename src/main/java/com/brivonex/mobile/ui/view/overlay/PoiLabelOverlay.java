/*
 * A Baidu map POI overlay that also draws each item's name on a popup background above its marker.
 * setData keeps a parallel copy of the POI list so draw can look up names by item index. draw
 * first lets the base overlay paint its markers, then paints labels from the last item to the
 * first.
 */
package com.brivonex.mobile.ui.view.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.PoiOverlay;
import com.baidu.mapapi.Projection;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.session.AppConfig;

import java.util.ArrayList;
import java.util.Iterator;

public final class PoiLabelOverlay extends PoiOverlay {
    private Context context;
    /**
     * Parallel to the overlay items: draw takes entry i to describe getItem(i).
     */
    private ArrayList poiInfos = new ArrayList();
    
    public PoiLabelOverlay(Activity activity, MapView mapview) {
        super(activity, mapview);

        context = activity;
    }

    @Override
    public final void draw(Canvas canvas, MapView mapView,
            boolean shadow) {
        super.draw(canvas, mapView, shadow);
        Projection projection = mapView.getProjection();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(AppConfig.getContext().getResources().getColor(R.color.vdyan_user_name));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16.0F);
        
        int count = size();
        // Last to first, so lower-index labels are painted over higher ones.
        for (int i = count - 1; i >= 0; --i) {
            OverlayItem item = getItem(i);
            Point point = projection.toPixels(
                    item.getPoint(), null);

            Rect bounds = new Rect();
            paint.getTextBounds(item.getTitle(), 0,
                    1, bounds);
            String name = ((MKPoiInfo) this.poiInfos.get(i)).name;
            
            // Popup background is the label width plus padding, centred over the point
            float width = 50.0F + paint.measureText(name);
            // Example: a name 100 px wide gives width 150; with point.x 300, centerLeft is 225,
            // left 220 and right 370.
            int centerLeft = (int) (point.x - width / 2.0F);
            int left = -5 + centerLeft;
            int anchorY = point.y - 51;

            // Extra lift above the anchor depends on AppConfig scale: 47 above 1.0, 30 at exactly
            // 1.0, 24 below.
            int ext = 47;
            if (AppConfig.getScale() == 1.0) {
                ext = 30;
            }
            else if (AppConfig.getScale() < 1.0) {
                ext = 24;
            }
            
            // With point.y 400 and scale 1.0: anchorY 349, top 319, bottom 370 and textY 327.
            int top = anchorY - ext;
            int textY = point.y - 51 - 22;
            int right = (int) (left + width);
            int bottom = (int) (top + 51.0F);
            Drawable popup = this.context.getResources().getDrawable(
                    R.drawable.map_pop);

            popup.setBounds(left, top, right, bottom);

            popup.draw(canvas);
            canvas.drawText(name, point.x - 5, textY, paint);
        }
    }

    @Override
    public final void setData(ArrayList data) {
        // Copies the entries after the base class takes them, replacing any earlier list.
        super.setData(data);
        this.poiInfos.clear();
        Iterator it = data.iterator();
        while (it.hasNext()) {
            this.poiInfos.add(it.next());    
        }
    }
}
