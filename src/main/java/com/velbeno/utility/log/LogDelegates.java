/*
 * Static backing for Logger2.LogDelegate that does nothing: every setter and log call discards its
 * arguments, isEnabled reports true, isDebug reports false and getTag returns null.
 */
package com.velbeno.utility.log;

public abstract class LogDelegates {
        public static void logVerbose(Logger2.LogDelegate logDelegate, String text){

        }
        public static void setEnabled(Logger2.LogDelegate logDelegate, boolean enabled){

        }
        /**
         * Always true, whatever setEnabled was given, because setEnabled stores nothing.
         */
        public static boolean isEnabled(Logger2.LogDelegate logDelegate){
            return true;
        }

        public static void logInfo(Logger2.LogDelegate logDelegate, String text){

        }
        public static void setDebug(Logger2.LogDelegate logDelegate, boolean debug){

        }

        public static boolean isDebug(Logger2.LogDelegate logDelegate){
            return false;
        }

        public static String getTag(Logger2.LogDelegate logDelegate){
            return null;
        }
        public static void setTag(Logger2.LogDelegate logDelegate, String tag){

        }
        public static void logError(Logger2.LogDelegate logDelegate, String text){

        }

}
