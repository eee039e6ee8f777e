/*
 * Immutable shutdown record whose five fields, date through area, are all plain strings.
 */
package bd.gov.bpdb.bidyutsheba.data

data class Shutdown(val date: String, val start: String, val end: String, val work: String, val area: String)
