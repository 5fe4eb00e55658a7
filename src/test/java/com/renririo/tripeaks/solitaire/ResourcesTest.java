package com.renririo.tripeaks.solitaire;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The committed R.java and the resource package that aapt links are one: its ids find their values. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
    @Test
    public void committedIdsReachTheLinkedResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("TriPeaks Solitaire", app.getString(R.string.app_name));
        assertEquals("com.renririo.tripeaks.solitaire:xml/remote_config_defaults",
                app.getResources().getResourceName(R.xml.remote_config_defaults));
    }
}
