/*
 * Forwards gravity, gyroscope, linear acceleration and rotation vector events to a native sensor
 * manager addressed by a long handle. Gravity is converted to g units and corrected for display
 * rotation. The rotation vector is sent both as a quaternion and as yaw, pitch and roll. The
 * constructor starts listening, onPause and onResume toggle registration, and release stops
 * everything for good. Event handling, pause, resume and release all synchronize on this object,
 * so they never interleave.
 */
package com.kwai.camerasdk.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.annotation.Keep;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.videoCapture.cameras.camera2.vendor.DeviceCompat;

@Keep
public class SensorUtils implements SensorEventListener {
    private final static String TAG = "DaenerysSensorUtils";
    /**
     * This is the address of the native object that every update goes to; release sets it to 0.
     */
    private long native_sensor_manager = 0;
    private Context context;
    private volatile boolean disposed = false;
    /**
     * Starts true so that the onResume call in the constructor performs the first registration.
     * Together with disposed, it keeps registering and unregistering from running twice.
     */
    private volatile boolean paused = true;
    private SensorManager sensorManager;
    private Sensor gyro_sensor_;
    private Sensor accelertion_sensor_;
    private Sensor gravity_sensor_;

    private Sensor rotation_sensor_;
    private Display display_;
    private long displayRotation = 0; // this is the value for Surface.ROTATION_0/ROTATION_90/ROTATION_180/ROTATION_270

    /**
     * When this is SCREEN_ORIENTATION_LANDSCAPE or SCREEN_ORIENTATION_PORTRAIT, gravity events
     * stop re-reading the display rotation and keep the last value.
     */
    private volatile int activityRequestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public SensorUtils(Context context, long native_sensor_manager){
        this.native_sensor_manager = native_sensor_manager;
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelertion_sensor_ = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        gyro_sensor_ = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        gravity_sensor_ = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);

        rotation_sensor_=sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

        // The rotation read here is the starting value used for gravity handling.
        display_ = getDisplay();
        if(display_ != null){
            displayRotation = display_.getRotation();
        }
        Log.i(TAG,"displayRotation = " + displayRotation);
        // Listening starts as soon as the object exists.
        onResume();
    }

    static {
        NativeLibraryLoader.loadAll();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        // Because this check runs under the same lock as release, no event reaches native code
        // after release has zeroed the handle.
        if(disposed || event.sensor==null)return;

        if(event.sensor.getType() == Sensor.TYPE_GRAVITY) {
            // Gravity is scaled to units of g with the sign flipped; for example, values (0, 9.81,
            // 0) become (0, -1, 0).
            float ax = -event.values[0]/G;
            float ay = -event.values[1]/G;
            float az = -event.values[2]/G;
            if(activityRequestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && activityRequestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                displayRotation = display_.getRotation();
            }
            // With the screen upside down, x and y are negated again. Rotations of 90 and 270 pass
            // through unchanged.
            if(displayRotation == Surface.ROTATION_180){
                ax = -ax;
                ay = -ay;
            }
            // When the DeviceCompat check on this line is true, x is negated once more.
            nativeSensorUpdateOrientation(native_sensor_manager,DeviceCompat.isVivoX9() ? -ax:ax,ay,az);
        }else if(event.sensor.getType() == Sensor.TYPE_GYROSCOPE){
            nativeSensorUpdateRotationRate(native_sensor_manager,event.values[0],event.values[1],event.values[2]);
        }else  if(event.sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION){
            nativeSensorUpdateAcceleration(native_sensor_manager,event.values[0],event.values[1],event.values[2]);
        }else if(event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR){
            float[] quaternion = new float[4];
            // getQuaternionFromVector receives at most 16 values. Longer vectors are cut to their
            // first 16 in a zero-filled array, and shorter ones of five or more are zero-padded.
            if(event.values.length > 4){
                float[] truncatedRotationVector = new float[16];
                if(event.values.length <= 16){
                    System.arraycopy(event.values, 0, truncatedRotationVector, 0, event.values.length);
                }else{
                    System.arraycopy(event.values, 0, truncatedRotationVector, 0, 16);
                }
                SensorManager.getQuaternionFromVector(quaternion, truncatedRotationVector);
            }else{
                SensorManager.getQuaternionFromVector(quaternion, event.values);
            }
            // Android returns the quaternion ordered w, x, y, z, while the native call takes x, y,
            // z, w, so the components are reordered.
            float x = quaternion[1];
            float y = quaternion[2];
            float z = quaternion[3];
            float w = quaternion[0];

            nativeSensorUpdateQuaternion(native_sensor_manager,x,y,z,w);

            // With a 16-element array, getRotationMatrixFromVector fills a 4x4 row-major matrix.
            // Indices 0, 1 and 2 form the first row, 6 is row 1 column 2, and 10 is row 2 column
            // 2.
            float[] rotationMatrix = new float[16];
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);

            float yaw    = (float)Math.atan2(rotationMatrix[6], rotationMatrix[10]);
            float pitch;
            float cos_yaw   = (float)Math.cos(yaw);
            float sin_yaw   = (float)Math.sin(yaw);

            // Divides by whichever of cos(yaw) and sin(yaw) is safe. For example, at yaw = π/2,
            // cos is about 0, so the sin branch is used, where sin is about 1.
            pitch = Math.abs(cos_yaw)<0.01f
                    ?(float)Math.atan2(-rotationMatrix[2], rotationMatrix[6]/sin_yaw)
                    :(float)Math.atan2(-rotationMatrix[2], rotationMatrix[10]/cos_yaw);

            float roll = (float)Math.atan2(rotationMatrix[1], rotationMatrix[0]);
            // Angles are in radians, and pitch is sent with its sign flipped.
            nativeSensorUpdateRotation(native_sensor_manager,yaw,-pitch,roll);
        }
    }

    /**
     * Unregistering happens only while resumed, so repeated pause calls do nothing.
     */
    public synchronized void onPause() {
        if(disposed || paused) {
            return;
        }
        paused = true;
        if(sensorManager != null) {
            sensorManager.unregisterListener(this,gyro_sensor_);
            sensorManager.unregisterListener(this,accelertion_sensor_);
            sensorManager.unregisterListener(this,rotation_sensor_);
            sensorManager.unregisterListener(this,gravity_sensor_);
            Log.i(TAG,"onPause unregisterListener");
        }
    }

    public synchronized void onResume() {
        if (disposed || !paused) {
            return;
        }
        paused = false;

        if(sensorManager != null){
            // Registration failures are logged and swallowed. Since paused is already false, a
            // later onResume will not retry until onPause runs.
            try {
                sensorManager.registerListener(this,accelertion_sensor_,SensorManager.SENSOR_DELAY_NORMAL);
                sensorManager.registerListener(this,gyro_sensor_,SensorManager.SENSOR_DELAY_NORMAL);
                sensorManager.registerListener(this,rotation_sensor_,SensorManager.SENSOR_DELAY_NORMAL);
                sensorManager.registerListener(this,gravity_sensor_,SensorManager.SENSOR_DELAY_NORMAL);
                Log.i(TAG,"registerListener");
            }catch (Exception e){
                e.printStackTrace();
                Log.e(TAG,"sensorManager register failed, the function may be not effect");
            }
        }
    }

    /**
     * Unregisters first, then marks the object disposed. From then on every public method returns
     * early, and onResume cannot revive it.
     */
    public synchronized void release() {
        if (disposed) {
            return;
        }
        onPause();
        disposed = true;
        sensorManager = null;
        native_sensor_manager = 0;
        Log.i(TAG,"release");
    }

    private Display getDisplay() {
        if (context == null) {
            return null;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return null;
        }
        Display display = windowManager.getDefaultDisplay();
        return display;
    }

    public void setActivityRequestedOrientation(int orientation){
        if(disposed) {
            return;
        }
        activityRequestedOrientation = orientation;
        Log.i(TAG,"setActivityRequestedOrientation = " + activityRequestedOrientation);
    }

    /**
     * Returns 360 minus the native angle: 90 gives 270, and 0 gives 360. After release it returns
     * 0.
     */
    public int getDisplayOrientationAngle(){
        if(disposed){
            return 0;
        }
        int displayAngle = nativeGetSensorOrientation90(native_sensor_manager);
        return 360 - displayAngle;
    }

    /**
     * Standard gravity in m/s², used to scale gravity readings to g.
     */
    private static final float G = 9.81f;

    private native void nativeSensorUpdateAcceleration(long native_sensor_manager,float x,float y,float z);
    private native void nativeSensorUpdateOrientation(long native_sensor_manager,float x,float y,float z);
    private native void nativeSensorUpdateQuaternion(long native_sensor_manager, float x, float y, float z, float w);
    private native void nativeSensorUpdateRotation(long native_sensor_manager, float x, float y, float z);
    private native void nativeSensorUpdateRotationRate(long native_sensor_manager,float x,float y,float z);
    private native int nativeGetSensorOrientation90(long native_sensor_manager);
}
