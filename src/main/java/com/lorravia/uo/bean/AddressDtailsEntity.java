package com.lorravia.uo.bean;

import java.util.List;

/**
 * The result part of an AddressModel answer. Like ProvinceEntity, CityEntity and AreaEntity it
 * keeps the capitalised public fields of that answer.
 */
public class AddressDtailsEntity {

    /**
     * The capitalised name matches the answer's key, so renaming it would leave it unfilled.
     */
    public ProvinceItemsEntity ProvinceItems;

    public ProvinceItemsEntity getProvinceItems() {
        return ProvinceItems;
    }

    public void setProvinceItems(ProvinceItemsEntity ProvinceItems) {
        this.ProvinceItems = ProvinceItems;
    }

    /**
     * The provinces, each with its cities and areas.
     */
    public static class ProvinceItemsEntity {

        /**
         * This is null when the answer has no Province entry, so check it before iterating.
         */
        public List<ProvinceEntity> Province;

        public List<ProvinceEntity> getProvince() {
            return Province;
        }

        public void setProvince(List<ProvinceEntity> Province) {
            this.Province = Province;
        }
    }
}
