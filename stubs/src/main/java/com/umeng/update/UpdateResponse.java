// Stand-in for the Umeng update SDK (com.umeng.update.UpdateResponse), which no registry serves.
// The update info bean; the stand-in agent never produces one.
package com.umeng.update;

import java.io.Serializable;

public class UpdateResponse implements Serializable {
    public String version;
    public String updateLog;
    public boolean delta;
    public String size;
    public String target_size;
}
