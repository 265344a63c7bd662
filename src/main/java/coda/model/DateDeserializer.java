/*
 * Gson deserializer that turns JSON strings in "yyyy-MM-dd HH:mm:ss" form into Date objects, read
 * as UTC. Text that does not parse gives null instead of an error.
 */
package coda.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class DateDeserializer implements JsonDeserializer<Date>
{
	/**
	 * One formatter per deserializer instance, reused for every parse.
	 */
	DateFormat				formatter	= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public final Date deserialize(final JsonElement element, final Type type, final JsonDeserializationContext context)
	{
		return parseDate(element);
	}
	
	public DateDeserializer()
	{
		// Setting the zone here means every parse reads the text as UTC rather than in the
		// device's zone.
		this.formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	
	private Date parseDate(final JsonElement date)
	{
		Date d = null;
		try
		{
			// Parses the element's string form; any text left after a valid date and time is
			// ignored by DateFormat.parse.
			d = this.formatter.parse(date.getAsString());
		}
		catch (final ParseException exception)
		{
		}
		return d;
	}
}
