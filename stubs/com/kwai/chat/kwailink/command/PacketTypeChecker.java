// Stand-in for the long-connection client's command classes (outside library): which commands are pushes or go uncompressed.
package com.kwai.chat.kwailink.command;

public class PacketTypeChecker {
    public static final String PUSH_NOTIFIER = "Push.Notifier";

    public static boolean isPushCommand(String command) {
        return command != null && command.startsWith("Push.");
    }

    public static boolean isPushNotifier(String command) {
        return PUSH_NOTIFIER.equals(command);
    }

    public static boolean isUncompressedCommand(String command) {
        return "Basic.Ping".equals(command) || "Basic.Heartbeat".equals(command);
    }
}
