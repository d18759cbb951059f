/*
 * Immutable snapshot of the map area a camera shows: four corner points plus a LatLngBounds that
 * contains them. All five fields are final and set once, either by the public constructor or from
 * a Parcel. Equality, hash code and toString cover all five fields and accept nulls, and the
 * Parcel form writes and reads them in the same fixed order.
 */
package com.bratetor.android.zms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class VisibleRegion implements Parcelable {

	/** このリージョンに対応するLatLngの領域を含む LatLngBounds */
	public final LatLngBounds latLngBounds;
	/** カメラの左上の角に見えるもののLatLng */
	public final LatLng farLeft;
	/** カメラの右上の角に見えるもののLatLng */
	public final LatLng farRight;
	/** カメラの左下の角に見えるもののLatLng */
	public final LatLng nearLeft;
	/** カメラの右下の角に見えるもののLatLng */
	public final LatLng nearRight;

    /** コンストラクタ */
    public VisibleRegion(		LatLng nearLeft,
									LatLng nearRight,
									LatLng farLeft,
									LatLng farRight,
									LatLngBounds latLngBounds
								) {
        // The parameter order is near-left, near-right, far-left, far-right, then bounds, which
        // differs from the Parcel order. Fields are matched here by name, not by position.
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.farLeft = farLeft;
        this.farRight = farRight;
        this.latLngBounds = latLngBounds;
    }

	@Override
	public final int hashCode() {
		// Uses the 31-multiplier combination over all five fields, counting null as 0, so regions
		// that are equal under equals get equal hashes.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((farLeft == null) ? 0 : farLeft.hashCode());
		result = prime * result + ((farRight == null) ? 0 : farRight.hashCode());
		result = prime * result + ((latLngBounds == null) ? 0 : latLngBounds.hashCode());
		result = prime * result + ((nearLeft == null) ? 0 : nearLeft.hashCode());
		result = prime * result + ((nearRight == null) ? 0 : nearRight.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		VisibleRegion other = (VisibleRegion) obj;
		// Each field is compared null-safely: two nulls match, but a null and a non-null do not.
		if (farLeft == null) {
			if (other.farLeft != null) return false;
		} else if (!farLeft.equals(other.farLeft)) return false;
		if (farRight == null) {
			if (other.farRight != null) return false;
		} else if (!farRight.equals(other.farRight)) return false;
		if (latLngBounds == null) {
			if (other.latLngBounds != null) return false;
		} else if (!latLngBounds.equals(other.latLngBounds)) return false;
		if (nearLeft == null) {
			if (other.nearLeft != null) return false;
		} else if (!nearLeft.equals(other.nearLeft)) return false;
		if (nearRight == null) {
			if (other.nearRight != null) return false;
		} else if (!nearRight.equals(other.nearRight)) return false;
		return true;
	}

	@Override
	public final String toString() {
		return "VisibleRegion [farLeft=" + farLeft + ", farRight=" + farRight + ", latLngBounds=" + latLngBounds + ", nearLeft=" + nearLeft
				+ ", nearRight=" + nearRight + "]";
	}

	@Override
	public final int describeContents() { return 0; }

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// The Parcel order is farLeft, farRight, latLngBounds, nearLeft, nearRight, which is
		// unlike the constructor's order. The Parcel constructor reads in this same order, so the
		// two must change together.
		dest.writeParcelable(farLeft, flags);
		dest.writeParcelable(farRight, flags);
		dest.writeParcelable(latLngBounds, flags);
		dest.writeParcelable(nearLeft, flags);
		dest.writeParcelable(nearRight, flags);
	}

	/** 逆シリアル化 */
	private VisibleRegion(Parcel source) {
		// Each value is read with its own class's loader so its Parcelable class can be found.
		// Null values written by writeToParcel come back as null.
		farLeft = source.readParcelable(LatLng.class.getClassLoader());
		farRight = source.readParcelable(LatLng.class.getClassLoader());
		latLngBounds = source.readParcelable(LatLngBounds.class.getClassLoader());
		nearLeft = source.readParcelable(LatLng.class.getClassLoader());
		nearRight = source.readParcelable(LatLng.class.getClassLoader());
	}

	/** Parcel インスタンス生成インターフェース */
	public static final Parcelable.Creator<VisibleRegion> CREATOR = new Parcelable.Creator<VisibleRegion>() {

		@Override
		public final VisibleRegion createFromParcel(Parcel source) {
			return new VisibleRegion(source);
		}

		@Override
		public final VisibleRegion[] newArray(int size) {
			return new VisibleRegion[size];
		}
	};
}
