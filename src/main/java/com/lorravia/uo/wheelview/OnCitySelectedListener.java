package com.lorravia.uo.wheelview;

/**
 * Receives the province, city and district confirmed in a
 * {@link com.lorravia.uo.dialog.CityPickerDialog}, for screens that only need the city.
 */
public interface OnCitySelectedListener {
    /**
     * Same three values, in the same order, as AddressPickerListener.
     */
    void onCitySelected(String province, String city, String district);
}
