/*
 * Plain data holder with public fields and no logic; whatever fills it sets errid and response
 * directly.
 */
package coda.model;

/**
 * Reply wrapper whose payload is the AppStatus from get-presets, alongside errid.
 */
public final class PresetsResponse extends BaseResponse {
	public String		errid;
	public AppStatus	response;
}
