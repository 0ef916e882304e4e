/*
 * Tracks the camera lifecycle state, logs each requested transition against its expected previous
 * states, and reports changes to an optional listener. Public verbs such as open, startPreview and
 * close each map to one target state and go through setState. setState updates the state and
 * timestamp under the object lock, then calls the listener and drains tasks queued for the new
 * state outside that lock. Queries read the state under the same lock.
 */
package com.kwai.camerasdk.videoCapture;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.models.ErrorCode;

import java.util.HashMap;
import java.util.List;

public class CameraStateHolder {

  /**
   * Tasks waiting for a given state, kept per state in first-in-first-out order and guarded by
   * locking this map rather than the holder.
   */
  private HashMap<CameraController.CameraState, List<DeferredTask>> pendingCallbacks = new HashMap<>();
  private final CameraController.CameraStateListener stateListener;
  private CameraController.CameraState currentState;
  /**
   * Wall-clock time of the last real state change. Repeated requests for the current state leave
   * it untouched.
   */
  private long stateTimestamp;

  public interface DeferredTask {
    void run();
  }

  public CameraStateHolder(CameraController.CameraStateListener stateListener) {
    this.currentState = CameraController.CameraState.IdleState;
    this.stateTimestamp = System.currentTimeMillis();
    this.stateListener = stateListener;
  }

  public void open() {
    setState(CameraController.CameraState.OpeningState);
  }

  /**
   * The state always falls back to Idle. The listener hears about the open failure only for the
   * ERROR failure type, and other types end after the state change callback alone.
   */
  public void onFailure(CameraSession.FailureType failureType, ErrorCode errorCode, Exception e) {
    setState(CameraController.CameraState.IdleState);
    if (failureType == CameraSession.FailureType.ERROR && stateListener != null) {
      stateListener.onOpenCameraFailed(errorCode, e);
    }
  }

  public void startPreview() {
    setState(CameraController.CameraState.PreviewState);
  }

  public void close() {
    setState(CameraController.CameraState.ClosingState);
  }

  public void toIdle() {
    setState(CameraController.CameraState.IdleState);
  }

  public void startRecording() {
    setState(CameraController.CameraState.RecordingState);
  }

  public void stopRecording() {
    setState(CameraController.CameraState.PreviewState);
  }

  public void finishCapture() {
    setState(CameraController.CameraState.PreviewState);
  }

  /**
   * Reports the current state as both new and old, so a listener can be resynced without any
   * transition.
   */
  public void notifyStateChange() {
    if (stateListener != null) {
      stateListener.onStateChange(this.currentState, this.currentState);
    }
  }

  /**
   * A request for the state already held returns at once, with no callback, no timestamp update
   * and no deferred tasks. The checks only log: stopRecording while Idle logs an error, since
   * Preview expects Opening, Recording or Capturing, yet the state still becomes Preview. The
   * result is true on every path.
   */
  private boolean setState(CameraController.CameraState newState) {
    CameraController.CameraState oldState;
    synchronized (this) {
      Log.d("CameraStateHolder", "setState : currentState = " + this.currentState + " newState = " + newState);
      if (newState == this.currentState) return true;
      switch (newState) {
        case IdleState: {
          assertCurrentState(CameraController.CameraState.OpeningState, CameraController.CameraState.ClosingState);
          break;
        }
        case OpeningState: {
          assertCurrentState(CameraController.CameraState.IdleState);
          break;
        }
        case PreviewState: {
          assertCurrentState(CameraController.CameraState.OpeningState, CameraController.CameraState.RecordingState, CameraController.CameraState.CapturingState);
          break;
        }
        case RecordingState: {
          assertCurrentState(CameraController.CameraState.PreviewState);
          break;
        }
        case CapturingState: {
          assertCurrentState(CameraController.CameraState.PreviewState);
          break;
        }
        case ClosingState: {
          assertCurrentState(CameraController.CameraState.PreviewState, CameraController.CameraState.RecordingState, CameraController.CameraState.CapturingState);
          break;
        }
      }
      oldState = this.currentState;
      this.currentState = newState;
      this.stateTimestamp = System.currentTimeMillis();
    }
    // The listener and deferred tasks are called after the lock is released, so callbacks never
    // run while this holder's lock is held.
    if (stateListener != null) {
      stateListener.onStateChange(newState, oldState);
    }
    runDeferred(newState);
    return true;
  }

  /**
   * Returns quietly when currentState equals any argument. Otherwise it joins the expected states
   * with " || " and logs an error, and the caller carries on.
   */
  private void assertCurrentState(CameraController.CameraState... stateArray) {
    for (CameraController.CameraState state : stateArray) {
      if (currentState.equals(state)) {
        return;
      }
    }
    StringBuilder assertStatesStringBuilder = new StringBuilder();
    for (CameraController.CameraState state : stateArray) {
      if (assertStatesStringBuilder.length() > 0) {
        assertStatesStringBuilder.append(" || ");
      }
      assertStatesStringBuilder.append(state);
    }
    Log.e("CameraStateHolder", "error assertCurrentState : currentState = " + currentState + " assertStates = " + assertStatesStringBuilder.toString());
  }

  public synchronized CameraController.CameraState getState() {
    return currentState;
  }

  public synchronized long getStateTimestamp() {
    return stateTimestamp;
  }

  public synchronized boolean isIdle() {
    return currentState == CameraController.CameraState.IdleState;
  }

  public synchronized boolean isRecording() {
    return currentState == CameraController.CameraState.RecordingState;
  }

  /**
   * Active covers Preview, Recording and Capturing, the same three states that Closing may be
   * entered from.
   */
  public synchronized boolean isActive() {
    return currentState == CameraController.CameraState.PreviewState || currentState == CameraController.CameraState.RecordingState || currentState == CameraController.CameraState.CapturingState;
  }

  public synchronized boolean isPreview() {
    return currentState == CameraController.CameraState.PreviewState;
  }

  public synchronized boolean isNotPreview() {
    return currentState != CameraController.CameraState.PreviewState;
  }

  public synchronized boolean isOpening() {
    return currentState == CameraController.CameraState.OpeningState;
  }

  public synchronized boolean isClosing() {
    return currentState == CameraController.CameraState.ClosingState;
  }

  /**
   * Takes tasks one at a time, so the map lock is held only while polling and never while a task
   * runs. The loop ends once the list for this state is empty or absent.
   */
  private void runDeferred(CameraController.CameraState state) {
    DeferredTask deferredTask;
    while ((deferredTask = pollDeferred(state)) != null) {
      Log.d("CameraStateHolder", "runDeferExecute : state = " + state);
      deferredTask.run();
    }
  }

  private DeferredTask pollDeferred(CameraController.CameraState state) {
    synchronized (pendingCallbacks) {
      DeferredTask deferredTask = null;
      List<DeferredTask> stateTask = pendingCallbacks.get(state);
      if (stateTask != null && stateTask.size() != 0) {
        deferredTask = stateTask.remove(0);
      }
      return deferredTask;
    }
  }
}
