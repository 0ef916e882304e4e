// Stand-in for the Azeroth middleware's AzerothManager: the Azeroth front under this name.
package com.kwai.middleware.azeroth;

public class AzerothManager extends Azeroth {
}
