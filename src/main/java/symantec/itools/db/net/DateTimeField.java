package symantec.itools.db.net;

/** A date or time field. Its value comes as plain shorts, year first, read by the field itself. */
public abstract class DateTimeField extends Field {
}
