// Stand-in for the utility library's file.FileCopier: the file helpers of io.FileCopier.
package com.velbeno.utility.file;

public class FileCopier extends com.velbeno.utility.io.FileCopier {
}
