/*
 * Creates an EGL context from the given EglBase.Context and binds it to the calling thread. The
 * context renders to a window surface taken from a SurfaceTexture or Surface, or to a dummy
 * surface, and can be torn down again. attach builds the EglBase and its surface once and makes
 * them current. The update methods replace only the surface and keep the context, swapBuffers
 * presents frames, and detach unbinds and releases everything. A non-null eglBase marks the
 * attached state, and the other methods do nothing or return false while it is null. Failures in
 * creation, makeCurrent and swapping are caught as RuntimeException, logged, and turned into a
 * false return or a no-op.
 */
package com.kwai.camerasdk.utils;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.support.annotation.Keep;
import android.view.Surface;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.render.OpengGL.EglBase;
import com.kwai.camerasdk.render.OpengGL.EglBase14;

@Keep
public class GlThreadAttacher {

    private final static String TAG = "GlThreadAttacher";

    private EglBase.Context context =null;
    private EglBase eglBase = null;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    /**
     * Selects EglBase.RECORDABLE_CONFIG instead of EglBase.CONFIG when attach creates the context.
     */
    private boolean recordable = false;

    private GlThreadAttacher(EglBase.Context context){
        this.context = context;
    }

    /**
     * The target is passed as Object. Anything other than a SurfaceTexture or Surface, null
     * included, is only logged and leaves both fields null, so attach later falls back to a dummy
     * surface.
     */
    private GlThreadAttacher(EglBase.Context context, Object o){
        this.context = context;
        if(o instanceof SurfaceTexture){
            this.surfaceTexture = (SurfaceTexture)o;
        }else if(o instanceof Surface){
            this.surface = (Surface)o;
        }else{
            Log.e(TAG,"GlThreadAttacher error : param is neither SurfaceTexture nor Surface ");
        }
    }

    private GlThreadAttacher(EglBase.Context context, Object o,boolean recordable){
        this(context,o);
        this.recordable = recordable;
    }

    private boolean attach() {
        // When already attached, attach reports success again without re-running makeCurrent.
        if (eglBase != null) {
            return true;
        }
        int[] configAttributes = recordable? EglBase.RECORDABLE_CONFIG:EglBase.CONFIG;
        try{
            eglBase = EglBase.create(context,configAttributes);
        }catch (RuntimeException e){
            Log.e(TAG,"Create egl context failed.");
            // eglBase is left null so that a later attach call can try again from scratch.
            eglBase = null;
            return false;
        }

        if (surfaceTexture != null) {
            // A released SurfaceTexture cannot back a window surface. isReleased exists only from
            // API 26, so on older versions this check is skipped.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && surfaceTexture.isReleased()){
                Log.e(TAG, "create surface failed, surfaceTexture is released");
                eglBase.release();
                eglBase = null;
                return false;
            }
            try {
                eglBase.createSurface(surfaceTexture);
            }catch (RuntimeException re){
                Log.e(TAG, "create surface failed, fallback to create dummy surface.");
                // The new context is released as well, which leaves the instance fully detached
                // rather than holding a context with no surface.
                eglBase.release();
                eglBase = null;
                return false;
            }

        } else if (surface != null && surface.isValid()){
            eglBase.createSurface(surface);
        } else {
            eglBase.createDummySurface();
        }

        // Success also requires binding to this thread. A failed makeCurrent returns false but
        // keeps eglBase, so the instance still counts as attached.
        return makeCurrent();
    }

    private void detach() {
        if (eglBase != null) {
            // The steps run in order: unbind, free the surface, then free the context. eglBase is
            // cleared even if one of them throws, so a later attach starts over.
            try{
                eglBase.detachCurrent();
                eglBase.releaseSurface();
                eglBase.release();
            }catch(RuntimeException e){
                Log.e(TAG,"detach current failed.");
            }
            eglBase = null;
        }
    }

    /**
     * Replaces the current surface with a dummy one, keeps the same context, and rebinds it.
     */
    private boolean updateNullSurface(){
        if(eglBase != null){
            eglBase.releaseSurface();
            eglBase.createDummySurface();
            return makeCurrent();
        }
        return false;
    }

    /**
     * Swaps a new window surface in under the same context. A null or invalid Surface gets a dummy
     * surface instead.
     */
    private boolean updateSurface(Surface surface){
        if(eglBase != null){
            eglBase.releaseSurface();
            if(surface == null || !surface.isValid()){
                eglBase.createDummySurface();
            }else {
                try {
                    eglBase.createSurface(surface);
                }catch(RuntimeException re){
                    Log.e(TAG, "create surface failed, fallback to create dummy surface.");
                    return false;
                }
            }
            return makeCurrent();
        }
        return false;
    }

    /**
     * Does the same as updateSurface, but for a SurfaceTexture. A null texture means a dummy
     * surface. A released texture returns false after the old surface is already gone.
     */
    private boolean updateSurfaceTexture(SurfaceTexture surfaceTexture){
        if(eglBase != null){
            eglBase.releaseSurface();
            if(surfaceTexture != null) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && surfaceTexture.isReleased()){
                    Log.e(TAG, "create surface failed, surfaceTexture is released");
                    return false;
                }
                try {
                    eglBase.createSurface(surfaceTexture);
                }catch(RuntimeException re){
                    Log.e(TAG, "create surface failed, fallback to create dummy surface.");
                    return false;
                }
            }else{
                eglBase.createDummySurface();
            }
            return makeCurrent();
        }
        return false;
    }

    /**
     * Dispatches on the runtime type. null gives a dummy surface. An unsupported type is logged
     * and returns false without touching the current surface.
     */
    private boolean updateSurfaceOrSurfaceTexture(Object o){
        if(o == null){
            return updateNullSurface();
        }else if(o instanceof SurfaceTexture){
            return updateSurfaceTexture((SurfaceTexture)o);
        }else if(o instanceof Surface){
            return updateSurface((Surface)o);
        }else{
            Log.e(TAG,"updateSurface error : param is neither SurfaceTexture nor Surface ");
        }
        return false;
    }

    /**
     * Binds eglBase to the calling thread and turns an EGL failure into false.
     */
    private boolean makeCurrent() {
        if (eglBase != null) {
            try{
                eglBase.makeCurrent();
                return true;
            }catch(RuntimeException e){
                Log.e(TAG,"make current failed.");
                return false;
            }

        }
        return false;
    }

    private void swapBuffers() {
        if (eglBase != null) {
            try{
                eglBase.swapBuffers();
            }catch(RuntimeException e){
                Log.e(TAG,"swap buffers failed.");
            }
        }
    }

    /**
     * Only EglBase14 offers a swap that takes timeStampNs. For other implementations the timestamp
     * is dropped and a plain swap is done.
     */
    private void swapBuffers(long timeStampNs) {
        if (eglBase != null) {
            if(eglBase instanceof EglBase14){
                try{
                    ((EglBase14)eglBase).swapBuffers(timeStampNs);
                }catch(RuntimeException e){
                    Log.e(TAG,"swap buffers failed.");
                }
            }else{
                swapBuffers();
            }
        }
    }

}
