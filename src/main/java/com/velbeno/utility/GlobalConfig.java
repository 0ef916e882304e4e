package com.velbeno.utility;

/**
 * The process-wide settings of {@link AppConfig}, under the name the application sets them by.
 */
public class GlobalConfig extends AppConfig {
}
