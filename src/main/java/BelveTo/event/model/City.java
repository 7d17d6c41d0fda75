/*
 * ActiveAndroid table "city" that stores a city id and name, with an index on the city_id column
 * for lookups.
 */
package belveto.event.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * 城市（编号与名称，同 Const.City）。
 */
@Table(name = "city")
public class City extends Model implements Serializable {
	private static final long serialVersionUID = 0L;
	/**
	 * Boxed, so a row can hold a missing id as null.
	 */
	@Column(index = true, name = "city_id")
	private Integer cityId;
	@Column(name = "city_name")
	private String cityName;

	public Integer getCityId() {
		return cityId;
	}

	public void setCityId(Integer cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
