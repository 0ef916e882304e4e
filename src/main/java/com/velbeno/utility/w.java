package com.velbeno.utility;

/**
 * The string checks of {@link StringUtils} under short names, and two events that tell the chat
 * screen to reload its messages.
 */
public class w extends ac {

  /** Posted when the messages of a chat changed. */
  public static class b {
  }

  /** Posted when the chat's connection came back. */
  public static class d {
  }
}
