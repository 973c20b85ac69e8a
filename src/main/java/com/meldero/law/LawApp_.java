/*
 * Runs an empty init_ hook, then LawApp's own onCreate startup.
 */
package com.meldero.law;

public final class LawApp_
    extends LawApp
{


    public void onCreate() {
        init_();
        super.onCreate();
    }

    private void init_() {
    }

}
