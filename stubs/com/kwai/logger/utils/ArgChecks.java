// Stand-in for the Kwai logger's ArgChecks: the null check of Preconditions.
package com.kwai.logger.utils;

public class ArgChecks extends Preconditions {
}
