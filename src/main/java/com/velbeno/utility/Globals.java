package com.velbeno.utility;

/**
 * The process-wide settings of {@link AppConfig}, under the name some callers read them by.
 */
public class Globals extends AppConfig {
}
