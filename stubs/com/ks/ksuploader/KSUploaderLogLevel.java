// Stand-in for the file-upload SDK's log levels.
package com.ks.ksuploader;

public enum KSUploaderLogLevel {
    KSUploaderLogLevel_Debug, KSUploaderLogLevel_Info, KSUploaderLogLevel_Warn, KSUploaderLogLevel_Error
}
