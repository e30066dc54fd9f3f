/*
 * Maps each RotateType ordinal to a case number from 1 to 4 for switch statements over that enum.
 */
package app.download;

import com.velvito.android.view.RotateType;

class RotateTypeSwitchMap {
    static final int[] $SwitchMap$com$velvito$android$view$RotateType = new int[RotateType.values().length];

    static {
        // Each entry is set in its own try, so a constant missing at runtime leaves only its own
        // slot at 0.
        try {
            $SwitchMap$com$velvito$android$view$RotateType[RotateType.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e1) {
            // ignored
        }
        try {
            $SwitchMap$com$velvito$android$view$RotateType[RotateType.TUEN_RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
            // ignored
        }
        try {
            $SwitchMap$com$velvito$android$view$RotateType[RotateType.UP_SIDE_DOWN.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
            // ignored
        }
        try {
            $SwitchMap$com$velvito$android$view$RotateType[RotateType.TURN_LEFT.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
            // ignored
        }
    }
}
