/*
 * Serializable bundle that AppConfig persists, pairing the current UserAccount with a DataMap of
 * server data. From the store's categor list it lazily builds parallel id and name arrays with an
 * extra all entry at index 0, and a map from each id to its index; update swaps in a new store and
 * drops these derived values so the next lookup rebuilds them. accept and getCityList read the
 * citys list of the same store.
 */
package com.brivonex.mobile.session;

import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
public final class RecommendFilter implements Serializable
{
	private UserAccount user = new UserAccount();
	private DataMap dataStore = new DataMap();
	private String[] categoryIds = null;
	private String[] categoryNames = null;
	private Map indexById = new HashMap();

	public void update(DataMap dataStore)
	{
		// A null store is ignored, keeping the current data and the cached arrays.
		if (dataStore != null)
		{
			this.dataStore = dataStore;
			categoryIds = null;
			categoryNames = null;
			indexById.clear();
		}
	}

	public DataMap getStore()
	{
		return dataStore;
	}

	public String[] getSubtypeIds()
	{
		ensureLoaded();
		return categoryIds;
	}

	public String[] getSubtypeNames()
	{
		ensureLoaded();
		return categoryNames;
	}

	public String getCategoryName(String id)
	{
		String categoryName = "";
		if (CollectionUtils.isEmpty(id))
			return categoryName;
		try
		{
			int index = indexOf(id);
			if (index >= 0)
			{
				categoryName = categoryNames[index];
			}
		} catch (Exception e)
		{
		}
		return categoryName;
	}

	public boolean accept(String city)
	{
		if (!CollectionUtils.isEmpty(city))
		{
			List list = dataStore.getList("citys");
			if (!CollectionUtils.isEmpty(list))
			{
				for (Iterator i = list.iterator(); i.hasNext(); )
				{
					DataMap tmp = (DataMap) i.next();
					if (tmp.getString("name").equals(city))
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	public List getCityList()
	{
		return dataStore.getList("citys");
	}

	public int indexOfSubtype(String categoryId)
	{
		int index = indexOf(categoryId);
		// Unknown or empty ids select index 0, the all entry.
		if (index < 0)
			index = 0;
		return index;
	}

	private int indexOf(String id)
	{
		ensureLoaded();
		if (!CollectionUtils.isEmpty(id))
		{
			try
			{
				// An unknown id yields null from the map, and unboxing that throws, which is
				// caught and turned into -1.
				return (Integer) indexById.get(id);
			} catch (Exception e)
			{
			}
		}
		return -1;
	}

	private void ensureLoaded()
	{
		// When the category list is empty the arrays stay null, so this rebuild is retried on
		// every call and the id and name getters return null.
		if (categoryIds != null && categoryNames != null)
			return;
		List tmp = dataStore.getList("categor");
		if (!CollectionUtils.isEmpty(tmp))
		{
			int i = tmp.size();
			// Example: three categories give arrays of length 4, with the second category at index
			// 2 and indexById mapping its id to 2.
			categoryIds = new String[i + 1];
			categoryNames = new String[i + 1];
			categoryIds[0] = "";
			categoryNames[0] = AppConfig.getContext().getResources().getString(R.string.label_recommend_subtype_all);
			for (i = 0; i < tmp.size(); i++)
			{
				categoryIds[i + 1] = ((DataMap) tmp.get(i)).getString("id");
				categoryNames[i + 1] = ((DataMap) tmp.get(i))
						.getString("name");
				if (indexById != null)
					indexById.put(categoryIds[i + 1], i + 1);
			}

		}
	}

	public RecommendFilter()
	{
	}

	public UserAccount getUser()
	{
		return user;
	}

	public void setUser(UserAccount user)
	{
		this.user = user;
	}

}
