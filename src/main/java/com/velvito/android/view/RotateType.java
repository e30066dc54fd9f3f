/*
 * Names the four quarter-turn rotations with their degree values; fromDegrees maps 90, 180 and 270
 * back to their constants and maps every other value, including 0 and negatives, to NONE.
 */
package com.velvito.android.view;

public enum RotateType {

    NONE(0),
    TURN_LEFT(270),
    TUEN_RIGHT(90),
    UP_SIDE_DOWN(180),;


    public final int degrees;

    RotateType(final int degrees) {
        this.degrees = degrees;
    }


    public static RotateType fromDegrees(int degrees) {
        switch (degrees) {
            case 90:
                return TUEN_RIGHT;
            case 180:
                return UP_SIDE_DOWN;
            case 270:
                return TURN_LEFT;
            case 0:
            default:
                return NONE;
        }
    }

}
