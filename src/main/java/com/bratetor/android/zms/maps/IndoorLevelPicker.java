/*
 * Shows the floors of the indoor buildings in view as a list of labels such as 3F, B1F or RF, and
 * tracks which layer is displayed. updateFloorLevel takes parallel layer and floor arrays and
 * wraps each building. It then posts a LevelUpdater to the parent MapView, so the list is rebuilt,
 * resized and checked on that view's thread. layerForLabel maps a chosen label back to its layer
 * through the same arrays, and applyLayout positions the list and shows it only while floors
 * exist.
 */
package com.bratetor.android.zms.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.bratetor.android.zms.maps.model.IndoorBuilding;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class IndoorLevelPicker extends ListView {
	private ArrayAdapter<String> adapter;
	/**
	 * floors[i] and layers[i] describe the same level. Floors count in tens, with minus 5 for a
	 * mezzanine, negative values for basements and 9999 for the roof.
	 */
	private int[] floors = new int[0];
	private int[] layers = new int[0];
	private int dispLayer = 0;
	private int selectedLayer = 0;
	private BuildingInfo[] buildings;
	private List<Long> seqNos = new ArrayList<Long>();

	public IndoorLevelPicker(Context context) {
		super(context);
		init(context);
	}

	public IndoorLevelPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public IndoorLevelPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		adapter = new ArrayAdapter<String>(context, R.layout.list_item, R.id.list_item_text);
		setAdapter(adapter);
	}

	protected final void updateFloorLevel(int[] layers, int[] floors, int dispLayer, boolean indoorActive,
			BuildingInfo[] buildings) {
		// The picker must be a direct child of a MapView, or this cast throws.
		MapView parent = (MapView) getParent();
		this.floors = floors;
		this.layers = layers;
		this.buildings = buildings;
		this.dispLayer = dispLayer;

		// When indoor display is off, only the seqNo list is cleared and nothing is posted, so the
		// list keeps its current items and visibility.
		if (!indoorActive) {
			seqNos.clear();
		} else {
			List<Integer> indexes = new ArrayList<Integer>();
			List<Long> within = new ArrayList<Long>();

			List<IndoorBuilding> inBuildings = new ArrayList<IndoorBuilding>();
			/** 最初に全建物情報を作る */
			int leng = this.buildings.length;
			for (int i = 0; i < leng; i++) {
				this.buildings[i].setMapView(parent);
				inBuildings.add(new IndoorBuilding(this.buildings[i]));
				/** 範囲内の建物を保持しておく */
				if (this.buildings[i].isWithin()) {
					indexes.add(i);
					within.add(this.buildings[i].getSeqNo());
				}
			}
			/** 範囲内の建物のSEQIDリストを照合する */
			if (within.size() > 0 && seqNos.size() == within.size()) {
				for (long seq : within) {
					if (!seqNos.contains(seq)) {
						break;
					}
				}
			}
			seqNos = within;

			// メインスレッドに通知を行う
			parent.post(new LevelUpdater(floors, this.layers, this.dispLayer, null, inBuildings, indexes, this));
		}
	}

	final class LevelUpdater implements Runnable {
		private int[] floors = new int[0];
		private int[] layers = new int[0];
		private int selectedLayer = 0;
		private ZDCMap.OnIndoorStateChangeListener listener;
		private IndoorLevelPicker picker;
		private List<IndoorBuilding> buildings;
		private List<Integer> indices;
		private ListView listView;

		public LevelUpdater(int[] floors, int[] layers, int selectedLayer,
				ZDCMap.OnIndoorStateChangeListener listener, List<IndoorBuilding> buildings, List<Integer> indices,
				ListView listView) {
			picker = IndoorLevelPicker.this;
			this.floors = floors;
			this.layers = layers;
			this.selectedLayer = selectedLayer;
			this.listener = listener;
			this.buildings = buildings;
			this.indices = indices;
			this.listView = listView;
		}

		@Override
		public final void run() {
			if (floors != null && floors.length > 0) {
				picker.adapter.clear();
				int checkItem = -1;
				int num = floors.length;
				for (int i = 0; i < num; i++) {
					String item = toFloorLabel(floors[i]);
					picker.adapter.add(item);
					// checkItem stays -1 when no layer equals selectedLayer; layers must be at
					// least as long as floors.
					if (selectedLayer == layers[i]) {
						checkItem = i;
					}
				}

				/** フロアレベルリストの高さをItemの数に合わせる */
				View view = picker.adapter.getView(0, null, listView);
				int width = MeasureSpec.makeMeasureSpec(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				int height = MeasureSpec.makeMeasureSpec(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				view.measure(width, height);
				int h = view.getMeasuredHeight();

				ViewGroup.LayoutParams lp = listView.getLayoutParams();
				lp.height = h * num;
				if (lp.height > 500) {
					lp.height = 500;
				}
				listView.setLayoutParams(lp);

				// 選択位置を表示でのインデックスにあわせる
				picker.setItemChecked(checkItem, true);
				// picker.selectedLayer remembers the last layer applied, so the listener fires
				// only when the layer changes.
				if (picker.selectedLayer != selectedLayer) {
					if (listener != null) {
						listener.onIndoorLevelActivated(indices, buildings);
					}
					picker.selectedLayer = selectedLayer;
				}
				if (picker.getVisibility() == View.INVISIBLE) {
					picker.setVisibility(View.VISIBLE);
					picker.bringToFront();
				}
			} else {
				// With no floors the picker hides and resets its remembered layer, so the next
				// update counts as a change unless its layer is 0.
				picker.selectedLayer = 0;
				picker.setVisibility(View.INVISIBLE);
			}
		}
	}

	protected final int layerForLabel(String item) {
		Matcher basementMatcher;
		Matcher mezzanineMatcher;
		int value = 0;

		// Parses labels made by toFloorLabel back into floor values. "MB2F" loses the F, sets both
		// flags and leaves 2, which gives 2*10 = 20, minus 5 = 15, negated to -15. Any R gives
		// 9999, and leftover text that is not an integer makes parseInt throw.
		String label = item.replace("F", "");

		if (label.indexOf('R') != -1) {
			/* R階の場合 */
			value = 9999;
		} else {
			boolean basement = false;
			boolean mezzanine = false;
			if ((basementMatcher = Pattern.compile("B").matcher(label)) != null) {
				basement = basementMatcher.find();
			}
			if ((mezzanineMatcher = Pattern.compile("M").matcher(label)) != null) {
				mezzanine = mezzanineMatcher.find();
			}

			label = label.replace("B", "");
			label = label.replace("M", "");
			value = Integer.parseInt(label) * 10;

			/* 中二階の場合は、基準値マイナス５する */
			if (mezzanine) {
				value -= 5;
			}
			/* 地下の場合は、マイナスする */
			if (basement) {
				value *= -1;
			}
		}

		// When no floor matches, dispLayer keeps its previous value, and that value is returned.
		for (int i = 0; i < floors.length; i++) {
			if (floors[i] == value) {
				dispLayer = layers[i];
				break;
			}
		}
		return dispLayer;

	}

	protected static String toFloorLabel(int floor) {
		// Example: -15 gives num 1; the remainder -5 adds M and raises num to 2; the negative sign
		// adds B; the result is MB2F. 30 gives 3F and 25 gives M3F.
		int num = Math.abs(floor / 10);
		String item = "";
		if (floor == 9999) {
			item = item + "R";
		} else {
			if (Math.abs(floor % 10) > 0) {
				item = item + "M";
				num++;
			}
			if (floor < 0) {
				item = item + "B";
			}
			item = item + String.valueOf(num);
		}
		item = item + "F";

		return item;
	}

	protected final void applyLayout(int pos, UiSettings.Margin margin, boolean visible) {
		if (visible) {
			if (margin != null) {
				// Layout params are replaced only when a margin is given; otherwise the current
				// ones stay.
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				lp.gravity = pos;
				lp.setMargins(margin.left, margin.top, margin.right, margin.bottom);
				setLayoutParams(lp);
			}

			if (floors.length > 0) {
				setVisibility(View.VISIBLE);
				bringToFront();
			} else {
				this.setVisibility(View.INVISIBLE);
			}
		} else {
			this.setVisibility(View.INVISIBLE);
		}
	}

}
