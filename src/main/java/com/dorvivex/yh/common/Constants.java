package com.dorvivex.yh.common;

import com.dorvivex.lib.BootstrapApplication;
import com.squareup.picasso.Picasso;

/**
 * App-wide values: the API and picture hosts (replaced at start by the address service's answer)
 * and the running application.
 */
public class Constants {

    /** Retrofit endpoint of the backend API. */
    public static String URL_BASE = "http://www.app-backend.example/api";

    /** Host of the static files; a picture is URL_PIC_BASE + "/" + its name. */
    public static String URL_PIC_BASE = "http://www.app-backend.example/static";

    /** The running application; must be set when the application starts. */
    public static BootstrapApplication sApplication;

    public static Picasso getPicasso() {
        // Needs sApplication to be set, which BootstrapApplication.onCreate does; Picasso.with
        // returns one shared instance.
        return Picasso.with(sApplication);
    }
}
