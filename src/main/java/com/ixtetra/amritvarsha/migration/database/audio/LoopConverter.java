package com.ixtetra.amritvarsha.migration.database.audio;

/**
 * Named in AudioDatabase's type converters. No column of the version 5 schema holds a loop value,
 * so it converts nothing.
 */
public class LoopConverter {
}
