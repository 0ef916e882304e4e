// Stand-in for the Azeroth middleware's AzerothClient: the Azeroth front under this name.
package com.kwai.middleware.azeroth;

public class AzerothClient extends Azeroth {
}
