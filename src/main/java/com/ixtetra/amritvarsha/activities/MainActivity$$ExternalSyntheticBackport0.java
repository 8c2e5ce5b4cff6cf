/*
 * Declares an empty final class in the activities package, with no members.
 */
package com.ixtetra.amritvarsha.activities;

public final class MainActivity$$ExternalSyntheticBackport0 {}
