/*
 * Response whose payload is a list of collections, plus an error id.
 */
package coda.model;

import java.util.ArrayList;

public final class CollectionListResponse extends BaseResponse
{
	public String				errid;
	public ArrayList<Collection2>	response;
}
