package com.weltario.pro.database;

import com.weltario.pro.model.AdsConfig;

/** The stored ads config, as the screens ask AppDatabase for it. */
public interface AdsConfigDao {
    AdsConfig getAdsConfig();
}
