/*
 * Declares an empty class with no members, constructor parameters or declared supertype.
 */
package es.zenvivex.laligatvott.common.room.typeconverters

class InactiveConverter
