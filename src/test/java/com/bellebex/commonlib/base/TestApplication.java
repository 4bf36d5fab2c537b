package com.bellebex.commonlib.base;

/** BaseApplication as the tests run it: Robolectric terminates the application after each test, so exitApp is recorded instead of ending the JVM. */
public class TestApplication extends BaseApplication {
    /**
     * Read by DeviceTest after onTerminate.
     */
    public boolean exited;

    @Override
    public void exitApp() {
        exited = true;
    }
}
