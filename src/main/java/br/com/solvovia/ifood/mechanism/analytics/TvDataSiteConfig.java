package br.com.solvovia.ifood.mechanism.analytics;

import java.util.HashMap;

/** The TV data tracker's configuration: the site it reports to. */
class TvDataSiteConfig extends HashMap<String, Object> {

    TvDataSiteConfig(String site) {
        put("site", site);
    }
}
