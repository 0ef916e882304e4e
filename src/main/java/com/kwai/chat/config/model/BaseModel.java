/*
 * Empty base class that SearchResult extends.
 */
package com.kwai.chat.config.model;

public class BaseModel {
}
