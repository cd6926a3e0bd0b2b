/*
 * Response for the home popup request, whose payload carries a single status string.
 */
package com.quarero.girlknow.api.resp.honepop;

import com.quarero.girlknow.api.resp.BaseResp;

public class GetHomePopResp extends BaseResp<GetHomePopResp.Data> {
    public static class Data {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
