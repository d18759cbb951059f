package com.bratetor.android.zms.maps.model;

public final class IndoorLevel
{
	private final String TAG = "IndoorLevel";
	private String m_name  = "";
	private String m_shortName = "";

	protected IndoorBuilding building;
	protected int layer;
	protected int floor;
	protected String name;

	protected IndoorLevel(int layer, int floor, String name)
	{
		this.layer = layer;
		this.floor = floor;
		this.name = name;
		// Name and short name are computed once here. Later changes to the protected name or floor
		// fields do not change what getName and getShortName return.
		m_name = this.name;
		m_shortName = Value2String(this.floor);
	}

	/**
	 * Activate the indoor level through its building.
	 */
	public void activate() 
	{
		building.activate(layer);
	}

	/**
	 * @return the name of the indoor level.
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * @return a short name for the indoor level built from its floor value,
	 *         such as '1F' or 'RF'.
	 */
	public String getShortName()
	{
		return m_shortName;
	}

	// convert the floor value to readable format.
	//
	private String Value2String(int val)
	{
		String str = "";
		if (val == 9999)
		{
			str += "R";
		}
		else 
		{
			// The last decimal digit of the floor value is a fraction. A nonzero digit adds an "M"
			// prefix and raises the number by one, so 20 gives "2F", 25 gives "M3F" and 9999 gives
			// "RF". Basements count from B1F: -10 gives "B1F" and -15 gives "MB2F".
			int num = Math.abs(val/10);
			int remainder = Math.abs(val % 10);
			if (remainder > 0)
			{
				str += "M";
				num += 1;
			}
			if (val < 0)
			{
				// set "B" basement floor
				//
				str += "B";
			}
			str += String.valueOf(num);
		}
		str += "F";

		return str;
	}
}
