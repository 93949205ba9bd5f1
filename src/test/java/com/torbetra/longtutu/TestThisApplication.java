package com.torbetra.longtutu;

import com.facebook.soloader.SoLoader;

/**
 * The application under Robolectric (picked by name for the manifest's ThisApplication): Fresco's native
 * loader is put in test mode before ThisApplication initialises Fresco.
 */
public class TestThisApplication extends ThisApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
