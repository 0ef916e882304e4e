// Stand-in for the Kanas analytics SDK's reporter: passes events to Kanas.
package com.kwai.kanas;

import android.os.Bundle;

public final class KanasReporter {

  private static final KanasReporter INSTANCE = new KanasReporter();

  public static KanasReporter getInstance() {
    return INSTANCE;
  }

  public void reportEvent(String action, Bundle params) {
    Kanas.get().addTaskEvent(action, params);
  }
}
