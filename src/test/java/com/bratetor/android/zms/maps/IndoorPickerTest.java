/*
 * Feeds floor data to the indoor level picker as the engine's callback does. It checks the rows,
 * the checked row, the picker's visibility and the mapping from label to layer. It also checks
 * that IndoorLevel names each floor with the same label. A second test inflates the picker and row
 * layouts from the resources.
 */
package com.bratetor.android.zms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import com.bratetor.android.zms.maps.model.IndoorLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IndoorPickerTest {
    private final MapTestSupport s = new MapTestSupport();

    @Test
    public void engineFloorsBecomeRowsAndARowSelectsItsLayer() throws Exception {
        IndoorLevelPicker picker = s.find(IndoorLevelPicker.class);
        // The picker stays hidden until floor data arrives.
        assertEquals(View.INVISIBLE, picker.getVisibility());
        int[] layers = {1, 2, 3, 4};
        int[] floors = {30, 25, -10, 9999};
        BuildingInfo building = new BuildingInfo(7, 2, 1, "Tower", new IndoorLevel[0], false, true);
        // The engine's callback: layers, their floors, the displayed layer and the buildings.
        JniBridge.updateFloorLevel(s.view.getMapId(), layers, floors, 2, new BuildingInfo[] {building});
        MapTestSupport.idle();

        List<String> rows = new ArrayList<>();
        for (int i = 0; i < picker.getCount(); i++) {
            rows.add((String) picker.getItemAtPosition(i));
        }
        // One row per layer, in the order the layers were given, each with the label asserted
        // here.
        assertEquals(Arrays.asList("3F", "M3F", "B1F", "RF"), rows);
        // The displayed layer 2 is the second of the given layers, so row 1 is the checked one.
        assertEquals(1, picker.getCheckedItemPosition());
        assertEquals(View.VISIBLE, picker.getVisibility());
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(layers[i], picker.layerForLabel(rows.get(i)));
        }
        // A click sends layerForLabel of the row, checked above, to the engine's selectLayer.
        assertTrue(picker.performItemClick(null, 2, 2));

        // A level names its floor as the picker does.
        Constructor<IndoorLevel> level = IndoorLevel.class.getDeclaredConstructor(int.class, int.class, String.class);
        // setAccessible lets the test call this constructor whatever its access.
        level.setAccessible(true);
        for (int i = 0; i < floors.length; i++) {
            assertEquals(rows.get(i), level.newInstance(layers[i], floors[i], "L").getShortName());
        }
    }

    @Test
    public void pickerLayoutInflatesFromTheResources() {
        View picker = LayoutInflater.from(s.activity).inflate(R.layout.indoor_level_picker, null);
        // The layout's root is the picker class itself, and a list_item row carries the
        // list_item_text id.
        assertEquals(IndoorLevelPicker.class, picker.getClass());
        View row = LayoutInflater.from(s.activity).inflate(R.layout.list_item, null);
        assertEquals(R.id.list_item_text, row.getId());
    }
}
