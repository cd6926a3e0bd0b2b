/*
 * Response for the version check; its payload is a Data object with type, version, detail and url
 * strings, each left null when the JSON omits it.
 */
package com.quarero.girlknow.api.resp.checkversion;

import com.quarero.girlknow.api.resp.BaseResp;

public class GetCheckVersionResp extends BaseResp<GetCheckVersionResp.Data> {
    public static class Data {
        private String type;
        private String version;
        private String detail;
        private String url;

        public String getType() {
            return type;
        }

        public String getVersion() {
            return version;
        }

        public String getDetail() {
            return detail;
        }

        public String getUrl() {
            return url;
        }
    }
}
