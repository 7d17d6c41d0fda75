/*
 * Data access for City rows through a shared instance that i() creates on its first call.
 * getByBusinessKey finds one city by its city_id column.
 */
package belveto.event.dao;

import com.syrarel.acommon.activeandroid.ActiveAndroidDao;

import belveto.event.model.City;

public class CityDao extends ActiveAndroidDao<City> {
    private static CityDao instance = null;


    public static CityDao i() {
        if (instance == null) {
            instance = new CityDao();
        }
        return instance;
    }

    @Override
    public Class<City> getModelClass() {
        return City.class;
    }

    public City getByBusinessKey(Integer cityId) {
        return getOneWhere("city_id = ?", cityId);
    }

}
