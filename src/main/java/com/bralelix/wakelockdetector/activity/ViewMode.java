/*
 * Three modes, ACTIVE, USAGE and ABC, with ordinals 0 to 2.
 */
package com.bralelix.wakelockdetector.activity;

public enum ViewMode {
	ACTIVE, USAGE, ABC;
}
