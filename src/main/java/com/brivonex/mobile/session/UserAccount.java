/*
 * DataMap subclass holding the logged-in user's profile in typed fields that setState fills from a
 * server response. An account counts as logged in only while both userId and sessionId are
 * non-empty; logout clears them in the fields and in the map entries and then saves AppConfig's
 * filter. Location, district, province and city are set separately by callers, and getCity falls
 * back to a default city label from resources.
 */
package com.brivonex.mobile.session;

import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;

/**
 * 登录用户信息
 */
@SuppressWarnings({"JavaDoc", "serial", "all"})
public final class UserAccount extends DataMap
{
	private String userId = "";
	private String sessionId = "";
	private String photoUrl = "";
	private String weiboType = "";
	private String nickname = "";
	private String remark = "";
	private int state = 0;
	private String userType = "";
	private String token = "";

	private String weiboName;

	private String district;

	private String province;

	private String city;

	private String authInfo;

	private String latitude = "";

	private String longitude = "";

	public UserAccount()
	{
		super();
	}

	public final void setWeiboName(String weiboName)
	{
		this.weiboName = weiboName;
	}

	public final String getWeiboName()
	{
		return weiboName;
	}

	public void logout()
	{
		userId = "";
		sessionId = "";
		// saveCache writes AppConfig's current filter, so the cleared ids reach disk only if this
		// object is that filter's user.
		put("wwId", userId);
		put("sessionId", sessionId);
		AppConfig.saveCache();
	}

	public boolean isSelf(String uid)
	{
		// A null or empty uid never matches, even when userId is also empty.
		if (!CollectionUtils.isEmpty(uid) && uid.equals(userId))
			return true;
		else
			return false;
	}

	@Override
	public void setState(DataMap info)
	{
		super.setState(info);
		// userPhotoURL feeds getAvatarUrl, userType feeds getLevelIcon and authInfo feeds getJob;
		// latitude, longitude and city are not touched here.
		userId = info.getString("userId");
		sessionId = info.getString("sessionId");
		photoUrl = info.getString("userPhotoURL");
		weiboType = info.getString("weiboType");
		nickname = info.getString("nickname");
		userType = info.getString("userType");
		authInfo = info.getString("authInfo");
	}

	public boolean isLoggedIn()
	{
		return !CollectionUtils.isEmpty(userId)
				&& !CollectionUtils.isEmpty(sessionId);
	}

	public String getUserId()
	{
		return userId;
	}

	public String getSessionId()
	{
		return sessionId;
	}

	public String getAvatarUrl()
	{
		return photoUrl;
	}

	public boolean isSina()
	{
		// Constant-first equals gives false rather than throwing when weiboType is null.
		return "SINA".equals(weiboType);
	}

	public boolean isQq()
	{
		return "QQ".equals(weiboType);
	}

	public final void setDistrict(String district)
	{
		this.district = district;
	}

	public final void setProvince(String province)
	{
		this.province = province;
	}

	public final void setUserTitle(String name)
	{
		// The title is stored as the city, so getUserTitle shows the default city label until a
		// title is set.
		this.city = name;
	}

	public String getNickname()
	{
		return nickname;
	}

	public String getLevelIcon()
	{
		return userType;
	}

	public final String getUserTitle()
	{
		return getCity();
	}

	public final void setLocation(double latitude, double longitude)
	{
		// Stored as text, so 31.5 becomes the string 31.5; both fields hold empty strings until
		// the first call.
		this.latitude = String.valueOf(latitude);
		this.longitude = String.valueOf(longitude);
	}

	public final String getLatitude()
	{
		return latitude;
	}

	public final String getLongitude()
	{
		return longitude;
	}

	/**
	 * Stores the value under key; AppConfig.saveCache writes it to disk.
	 */
	public final void putFlag(String key, Boolean value)
	{
		put(key, value);
	}

	public final String getDistrict()
	{
		return district;
	}

	public final String getProvince()
	{
		return province;
	}

	/**
	 * 未设置城市时返回默认城市
	 */
	public final String getCity()
	{
		String result;
		if (CollectionUtils.isEmpty(this.city))
		{
			AppConfig.getFilter();
			// Needs AppConfig.init to have set the context, or this throws NullPointerException.
			result = AppConfig.getContext().getResources().getString(R.string.label_default_city);
		} else
		{
			result = this.city;
		}
		return result;
	}

	public final String getJob()
	{
		return authInfo;
	}
}
