/*
 * Serializable wrapper around a list of log items sent as one body.
 */
package com.valtalix.android.kinder.model.request;

import com.valtalix.android.kinder.model.LogItem;

import java.io.Serializable;
import java.util.List;

public class LogRequest implements Serializable {
    public List<LogItem> logList;
}
