/*
 * Groups three nested contracts: Resolver builds an Info from config and refresh flag; Callback
 * receives one.
 */
package tracking.api;

import com.renvozo.mtaigid.gidlogic.content.AppConfig;

public interface ProbeApi {


    interface Callback {

        void onResult(Info info);
    }

    interface Info {

        String getName();

        int getVersion();
    }

    interface Resolver {

        Info create(AppConfig appConfig, boolean refresh);
    }

}
