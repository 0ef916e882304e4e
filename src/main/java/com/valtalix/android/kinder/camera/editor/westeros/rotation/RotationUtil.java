/*
 * Converts rotation mode codes to degrees: 1 gives -90, 2 gives 90, 3 gives 180, and any other
 * value gives 0.
 */
package com.valtalix.android.kinder.camera.editor.westeros.rotation;

public class RotationUtil {
    public static int getRotationDegrees(int rotationMode) {
        int rotationDegrees = 0;
        switch (rotationMode) {
            case 1:
                rotationDegrees = -90;
                break;

            case 2:
                rotationDegrees = 90;
                break;

            case 3:
                rotationDegrees = 180;
                break;
        }
        return rotationDegrees;
    }

    /**
     * True exactly for the modes that getRotationDegrees maps to ±90 degrees.
     */
    public static boolean isQuarterTurn(int rotationMode){
        return rotationMode == 2 || rotationMode == 1;
    }
}
