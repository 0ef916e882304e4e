package com.kwai.chat.config;

/**
 * Empty base type for the configuration object that ConfigHolder keeps.
 */
public abstract class BaseConfig {

}
