/*
 * Category entry from the album list with a name, a cover image URL and its programs; the list is
 * null when the JSON has none.
 */
package com.quarero.girlknow.api.resp.program;

import java.io.Serializable;
import java.util.List;

public class TopAodCategory implements Serializable {
    private String name;
    private String cover;
    private List<OverProgram> programs;

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public List<OverProgram> getPrograms() {
        return programs;
    }
}
