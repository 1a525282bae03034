package com.lorravia.uo.wheelview;

/**
 * Receives the province, city and district confirmed in a
 * {@link com.lorravia.uo.dialog.CityPickerDialog}.
 */
public interface AddressPickerListener {
    /**
     * The three confirmed names, from the largest area to the smallest.
     */
    void onAddressSelected(String province, String city, String district);
}
