/*
 * Turns a city id into a display name and joins that name with a location string. One lazily
 * created instance is reached through i().
 */
package belveto.event.logic;

import belveto.event.common.Const;

public class CityLogic {

	private static CityLogic instance = null;
	public static final int NO_CITY = -1;

	public static CityLogic i() {
		if(instance == null) {
			instance = new CityLogic();
		}
		return instance;
	}

	/**
	 * 取得城市名称
	 * @param cityId
	 * @return
	 */
	public String getCityName(int cityId) {
		String cityName;
		// NO_CITY gives an empty name, one known id gives its own name, and any other id falls
		// back to a catch-all name.
		if(cityId == NO_CITY) {
			cityName = "";
		}
		else if (cityId == Const.City.DALIAN) {
			cityName = "大连";
		}
		else {
			cityName = "全国";
		}

		return cityName;
	}


	/**
	 * 取得城市位置信息
	 * @param cityId
	 * @return
	 */
	public String makeCityLocation(int cityId, String location) {
		StringBuilder sbCityLocation = new StringBuilder();
		// With NO_CITY the result begins with a single space before the location.
		sbCityLocation.append(getCityName(cityId)).append(" ").append(location);

		return sbCityLocation.toString();
	}


}
