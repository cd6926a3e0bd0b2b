package com.quarero.girlknow.api.resp.program;

import java.io.Serializable;
import java.util.List;

/**
 * An album with its programs.
 */
public class TopAodCategory implements Serializable {
    private String id;
    private String name;
    private String cover;
    private List<OverProgram> programs;

    public String getId() {
        return id;
    }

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
