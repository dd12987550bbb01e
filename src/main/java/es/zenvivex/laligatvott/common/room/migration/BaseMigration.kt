/*
 * Shared Room Migration base that only passes on the start and end schema versions.
 */
package es.zenvivex.laligatvott.common.room.migration

import androidx.room.migration.Migration

abstract class BaseMigration(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion)
