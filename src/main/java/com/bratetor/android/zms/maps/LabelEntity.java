/*
 * Holds one map label on the Java side and keeps the native copy in step with it. The constructor
 * copies every value from LabelOptions, including a private copy of each icon bitmap. It checks
 * that the label has an icon or some non-empty text, then registers the whole object with
 * setLabel. After that, most setters store the value and send just that field to native under the
 * random labelId. remove recycles the icon copies and drops the label from both the MapView and
 * native.
 */
package com.bratetor.android.zms.maps;

import android.graphics.Bitmap;

import com.bratetor.android.zms.maps.model.Label;
import com.bratetor.android.zms.maps.model.LabelOptions;
import com.bratetor.android.zms.maps.model.LabelTextInfo;
import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.delegate.LabelOverlay;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class LabelEntity implements LabelOverlay {
    public Label label;

    /**
     * A fresh UUID per label is the key for every setUser* and removeLabel call, so each label
     * gets its own native entry.
     */
    private final String labelId = UUID.randomUUID().toString();
    private boolean removed = false;
    private final MapView mapView;

    private LatLng position; // position is not nullable; it must be specified in constructor
    private int drawPosition;
    private List<Bitmap> icons;
    private float bearing;
    private int zIndex;
    private boolean clickable;
    private boolean visible;
    private boolean force;
    private List<LabelTextInfo> textInfos;

    public LabelEntity(MapView mapView, final LabelOptions labelOptions) {
        this.mapView = mapView;

        // The position is copied field by field into a new LatLng, and getPosition and setPosition
        // copy again, so this entity never shares a LatLng instance with its callers.
        this.position = new LatLng(
                labelOptions.getPosition().latitude,
                labelOptions.getPosition().longitude
        );
        this.drawPosition = labelOptions.getDrawPosition();
        this.icons = new ArrayList<Bitmap>();
        for (Bitmap bitmap : labelOptions.getIcons()) {
            // Each bitmap is copied as a mutable bitmap with the same config. These copies belong
            // to the entity, which is why setIcons and remove can recycle them without touching
            // the caller's bitmaps.
            this.icons.add(bitmap.copy(bitmap.getConfig(), true));
        }
        this.bearing = labelOptions.getBearing();
        this.zIndex = labelOptions.getZIndex();
        this.clickable = labelOptions.isClickable();
        this.visible = labelOptions.isVisible();
        this.force = labelOptions.isForce();
        this.textInfos = new ArrayList<LabelTextInfo>(labelOptions.getLabelTextInfo());

        if (this.position == null) {
            throw new IllegalArgumentException();
        }

        // a label needs at least an icon or a non-empty text
        if (icons.size() == 0) {
            // For example, with no icons and the texts "" and "A", the second entry clears
            // bothEmpty and construction goes on; with no icons and no texts at all, the loop
            // never runs and the constructor throws.
            boolean bothEmpty = true;
            for (LabelTextInfo string : this.textInfos) {
                if (!"".equals(string.getText())) {
                    bothEmpty = false;
                }
            }
            if (bothEmpty) {
                throw new IllegalArgumentException();
            }
        }
        // Registration comes last, so native sees the entity only after every field is set and
        // validated; if validation throws, nothing has been sent.
        JniBridge.setLabel(mapView.getMapId(), this);
    }

    @Override
    public LatLng getPosition() {
        return new LatLng(this.position.latitude, this.position.longitude);
    }

    @Override
    public void setPosition(LatLng position) {
        this.position = new LatLng(position.latitude, position.longitude);
        JniBridge.setUserPosition(mapView.getMapId(), labelId, this.position);
    }

    @Override
    public int getDrawPosition() {
        return this.drawPosition;
    }

    @Override
    public void setDrawPosition(int drawPosition) {
        this.drawPosition = drawPosition;
        JniBridge.setUserDrawPosition(mapView.getMapId(), labelId, this.drawPosition);
    }

    @Override
    public void setIcons(List<Bitmap> icons) {
        // The old copies are recycled before the list is cleared, because only this entity holds
        // them.
        for (Bitmap bmp : this.icons) {
            bmp.recycle();
        }
        this.icons.clear();

        for (Bitmap bitmap : icons) {
            this.icons.add(bitmap.copy(bitmap.getConfig(), true));
        }

        // getIconsWidth, getIconsHeight and getIcons each walk the same list in the same order, so
        // index i describes the same bitmap in all three arrays.
        JniBridge.setUserIcon(mapView.getMapId(), labelId, getIconsWidth(), getIconsHeight(), getIcons());
    }

    @Override
    public float getBearing() {
        return bearing;
    }

    @Override
    public void setBearing(float bearing) {
        this.bearing = bearing;
        JniBridge.setUserBearing(mapView.getMapId(), labelId, this.bearing);
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        JniBridge.setUserVisible(mapView.getMapId(), labelId, this.visible);
    }

    @Override
    public int getZIndex() {
        return this.zIndex;
    }

    @Override
    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
        JniBridge.setUserZIndex(mapView.getMapId(), labelId, this.zIndex);
    }

    @Override
    public boolean isClickable() {
        return this.clickable;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    /**
     * Clickability is kept only on the Java side; unlike the other setters, this makes no native
     * call.
     */
    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public boolean isForce() {
        return this.force;
    }

    @Override
    public void setForce(boolean force) {
        this.force = force;
        JniBridge.setUserForce(mapView.getMapId(), labelId, this.force);
    }

    @Override
    public List<LabelTextInfo> getTexts() {
        // Returns a copy, so changing the returned list does not change the label; use setTexts to
        // push a change to native.
        return new ArrayList<LabelTextInfo>(textInfos);
    }

    @Override
    public void setTexts(List<LabelTextInfo> texts) {
        this.textInfos = new ArrayList<LabelTextInfo>(texts);
        JniBridge.setUserText(mapView.getMapId(), labelId, getLabelTextInfoArray());
    }

    @Override
    public String getId() {
        return labelId;
    }

    @Override
    public void remove() {
        // The icons are recycled and cleared here, so getIcons returns an empty array after
        // removal.
        removed = true;
        mapView.removeLabel(labelId);
        for (Bitmap bmp : this.icons) {
            bmp.recycle();
        }
        this.icons.clear();
        JniBridge.removeLabel(mapView.getMapId(), labelId);
    }

    public int[][] getIcons() {
        // Each inner array holds width * height ints in row order with a stride equal to the
        // width. For example, a 20 by 10 icon gives 200 ints, with pixel (x, y) at index y * 20 +
        // x.
        int[][] iconsPixels = new int[this.icons.size()][];
        for (int i = 0; i < this.icons.size(); i++) {
            Bitmap bitmap = this.icons.get(i);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            iconsPixels[i] = new int[width * height];
            bitmap.getPixels(iconsPixels[i], 0, width, 0, 0, width, height);
        }
        return iconsPixels;
    }

    public int[] getIconsWidth() {
        int[] iconsWidth = new int[this.icons.size()];
        for (int i = 0; i < this.icons.size(); i++) {
            iconsWidth[i] = this.icons.get(i).getWidth();
        }
        return iconsWidth;
    }

    public int[] getIconsHeight() {
        int[] iconsHeight = new int[this.icons.size()];
        for (int i = 0; i < this.icons.size(); i++) {
            iconsHeight[i] = this.icons.get(i).getHeight();
        }
        return iconsHeight;
    }

    public LabelTextInfo[] getLabelTextInfoArray() {
        // Passing a presized array lets toArray fill it instead of allocating another one.
        return this.textInfos.toArray(new LabelTextInfo[this.textInfos.size()]);
    }
}
