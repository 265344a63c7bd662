/*
 * Plain result of an action: a numeric id and an error id.
 */
package coda.model;

public final class ActionResult {
	public int		id;
	public String	errid;
}
