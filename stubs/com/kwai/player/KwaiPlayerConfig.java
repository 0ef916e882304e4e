// SKELETON
package com.kwai.player;

public class KwaiPlayerConfig {
}
