package com.bratetor.android.zms.maps.model;

import com.bratetor.android.zms.maps.model.delegate.IndoorBuildingDelegate;

import java.util.List;

/**
 * An indoor building with its levels.
 * 
 */
public final class IndoorBuilding
{
	private final String TAG = "IndoorBuilding";

	private IndoorBuildingDelegate delegate;

	public IndoorBuilding(IndoorBuildingDelegate _delegate)
	{
		delegate = _delegate;

		// let the levels know their owner
		//
		List<IndoorLevel> levels = delegate.getIndoorLevel();
		for (IndoorLevel indoorLevel : levels)
		{
			// IndoorLevel.activate dereferences building, so a level works only after this
			// back-reference is set. A level shared by two buildings points at the one constructed
			// last.
			indoorLevel.building = this;
		}
	}

	/**
	 * Called by IndoorLevel
	 */
	
	/* package */ protected void activate(int level)
	{
		// IndoorLevel passes its layer value here, not its list index.
		delegate.activate(level);
	}

	/**
	 * @return the index of the current active level within the array from 
	 *         getLevels(). Falls back to the default level index if the
	 *         displayed layer is not among the levels.
	 * @see #getLevels
	 * @see #activate
	 */
	public int getActiveLevelIndex()
	{
		int index = -1;
		
		// get display layer of the current map
		//
		int layer = delegate.getDispLayer();
		List<IndoorLevel> levels = delegate.getIndoorLevel();
		// The first level whose layer equals the displayed layer wins, and the list is fetched
		// from the delegate on every call.
		for (int i=0; i<levels.size(); i++)
		{
			IndoorLevel level = levels.get(i);
			if (layer == level.layer)
			{
				index = i;
				break;
			}
		}
		
		// With an empty list, or no match for either the displayed or the default layer, the
		// result is -1.
		if ( index == -1)
		{
			// layer not found in  levels.  Use default layer
			//
			index = getDefaultLevelIndex();
		}
		
		return index;
	}

	/**
	 * @return the index of the default level within the array from getLevels(). This will
	 *         return -1 if the default layer is not among the levels.
	 * @see #activate
	 */
	
	public int getDefaultLevelIndex()
	{
		int index = -1;
		
		// get default layer of the current map
		//
		int layer = delegate.getDefaultLayer();
		List<IndoorLevel> levels = delegate.getIndoorLevel();
		for (int i=0, n=levels.size(); i < n; i++)
		{
			IndoorLevel level = levels.get(i);
			if (layer == level.layer)
			{
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * @return a list of levels that are contained in this indoor building.
	 */
	public List<IndoorLevel> getLevels()
	{
		return delegate.getIndoorLevel();
	}

	/**
	 * @return true for underground building and false for aboveground building
	 */
	public boolean isUnderground()
	{
		return delegate.isUnderground();
	}

	/**
	 * @return building name
	 */
	public String getBuildingName() 
	{
		return delegate.getBldName();
	}
}
