/*
 * Response for the album list: the payload holds a banner with an image URL and a list of
 * categories, each listing its programs. Gson maps the snake_case field names directly to JSON
 * keys.
 */
package com.quarero.girlknow.api.resp.program;

import com.quarero.girlknow.api.resp.BaseResp;

import java.util.List;

public class GetTopAodResp extends BaseResp<GetTopAodResp.Data> {
    public static class Data {
        private Banner banner;
        private List<TopAodCategory> album;

        public Banner getBanner() {
            return banner;
        }

        public List<TopAodCategory> getAlbum() {
            return album;
        }
    }

    public static class Banner {
        private String image_url;

        public String getImage_url() {
            return image_url;
        }
    }
}
