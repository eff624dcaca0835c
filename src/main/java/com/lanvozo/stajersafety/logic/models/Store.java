/*
 * Holds a store's identity, address, company, demo flag and list of feature toggles. createStore
 * builds one from a JSON object, refusing inactive stores with a localized message. It turns each
 * entry of the JSON features object into a Feature. Known feature keys get their StoreFeatures
 * type and a name resolved through the app context. Other keys are kept with a null type and the
 * raw key as the name.
 */
package com.lanvozo.stajersafety.logic.models;

import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.StajerSafetyApp;
import com.lanvozo.stajersafety.ui.tools.enums.StoreFeatures;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class Store {
    private static final String TAG = "Store";
    
    private int id;
    private String name;
    private boolean status;
    private boolean isDemo;
    private String address;
    private String company;
    /**
     * Never null after construction, because setFeatures replaces null with an empty list.
     * getFeatures returns this same list, so callers change it in place.
     */
    private List<Feature> features;

    /**
     * Constructor for Store class
     * @param id Store ID
     * @param name Store Name
     * @param status Store status
     * @param isDemo if it is demo store or not
     * @param address Store address
     * @param company Store company
     * @param features Store features as list
     */
    public Store(int id, String name, boolean status, boolean isDemo, String address, String company, List<Feature> features) {
        // Goes through the setters so the null-to-empty rule for features applies from the start.
        this.setId(id);
        this.setName(name);
        this.setStatus(status);
        this.setDemo(isDemo);
        this.setAddress(address);
        this.setCompany(company);
        this.setFeatures(features);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean getIsDemo() {
        return isDemo;
    }

    public void setDemo(boolean demo) {
        isDemo = demo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public void setFeatures(List<Feature> features) {
        if (features == null) {
            this.features = new ArrayList<>();
        } else {
            // The given list is kept by reference, not copied.
            this.features = features;
        }
    }

    public static Store createStore(JSONObject store) throws Exception {
        // Each get call throws JSONException if its key is missing or holds the wrong type, so
        // every field read here is required.
        int storeId = store.getInt("store_id");
        String storeName = store.getString("store_name");
        boolean storeStatus = store.getBoolean("store_active");
        // An inactive store is rejected before the remaining fields are read, so a Store built
        // here always has status true.
        if (!storeStatus) {
            throw new Exception(StajerSafetyApp.getAppContext().getString(R.string.store_is_inactive));
        }
        boolean demo = store.getBoolean("store_demo");
        String storeAddress = store.getString("store_address");
        String companyName = store.getString("company_name");

        List<Feature> featureList = new ArrayList<>();

        // features must be a JSON object, and every value must be readable as a boolean; a single
        // bad value aborts the whole parse.
        JSONObject features = store.getJSONObject("features");
        Iterator<String> keys = features.keys();
        // Adds one Feature per key, in the order that keys() yields them.
        while (keys.hasNext()) {
            String key = keys.next();
            boolean value = features.getBoolean(key);

            switch (key) {
                case "cleaning_log":
                    // Type and name come from the same constant; getNameById resolves the display
                    // name using the app context.
                    featureList.add(new Feature(StoreFeatures.cleaning_log, StoreFeatures.cleaning_log.getNameById(StajerSafetyApp.getAppContext()), value));
                    break;
                case "regular_check_log":
                    featureList.add(new Feature(StoreFeatures.regular_check_log, StoreFeatures.regular_check_log.getNameById(StajerSafetyApp.getAppContext()), value));
                    break;
                case "oil_usage_log":
                    featureList.add(new Feature(StoreFeatures.oil_usage_log, StoreFeatures.oil_usage_log.getNameById(StajerSafetyApp.getAppContext()), value));
                    break;
                case "refrigerator_temp_log":
                    featureList.add(new Feature(StoreFeatures.refrigerator_temp_log, StoreFeatures.refrigerator_temp_log.getNameById(StajerSafetyApp.getAppContext()), value));
                    break;
                case "animalbyproduct_log":
                    featureList.add(new Feature(StoreFeatures.animalbyproduct_log, StoreFeatures.animalbyproduct_log.getNameById(StajerSafetyApp.getAppContext()), value));
                    break;
                case "error_logs":
                    featureList.add(new Feature(StoreFeatures.error_logs, StoreFeatures.error_logs.getNameById(StajerSafetyApp.getAppContext()), value));
                    break;
                case "label_printing":
                    featureList.add(new Feature(StoreFeatures.label_printing, StoreFeatures.label_printing.getNameById(StajerSafetyApp.getAppContext()), value));
                    break;
                // Unknown keys are still kept: "new_log": true becomes an enabled Feature named
                // "new_log" with a null type, so callers of getType must handle null.
                default:
                    featureList.add(new Feature(key, value));
                    break;
            }
        }

        return new Store(
                storeId,
                storeName,
                storeStatus,
                demo,
                storeAddress,
                companyName,
                featureList
        );
    }
}
