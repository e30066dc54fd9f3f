/*
 * Wraps the "reason" extra of an Intent so that the reason can be compared directly against a
 * plain string.
 */
package app.download;

import android.content.Intent;

/**
 * 关闭原因，取自 Intent 的 reason 字段。
 */
public class CloseReason {

    public final String reason;

    CloseReason(Intent intent) {
        reason = intent.getStringExtra("reason");
    }

    /**
     * A String argument matches when it equals the stored reason. A null argument or a type other
     * than String or CloseReason returns false.
     */
    @Override
    public boolean equals(Object o) {
        boolean output = false;
        if (o != null) {
            if (o instanceof String) {
                output = o.equals(reason);
            } else if (o instanceof CloseReason) {
                output = o.equals(reason);
            }
        }
        return output;
    }

    @Override
    public String toString() {
        return "[" + super.toString() + "]" + " reason: " + reason;
    }
}
